/*
 * Holds a login form's account and password as final, never-null strings, since the private
 * constructor passes both through StringHelper.nullToEmpty; instances come from create for user
 * input or from empty for a blank form.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.util.StringHelper;

public class LoginState {

    public final String account;

    public final String password;

    /**
     * Normalising here lets readers of the public fields skip null checks.
     */
    private LoginState(String inputName, String inputPwd) {
        this.account = StringHelper.nullToEmpty(inputName);
        this.password = StringHelper.nullToEmpty(inputPwd);
    }

    public static LoginState create(String inputName, String inputPwd) {
        return new LoginState(inputName, inputPwd);
    }

    public static LoginState empty() {
        return new LoginState("", "");
    }

    @Override
    public String toString() {
        return "LoginState{" +
                "account='" + account + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
