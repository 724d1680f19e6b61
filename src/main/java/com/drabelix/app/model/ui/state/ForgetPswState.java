/*
 * Immutable UI state for a multi-step account form, usually made through four factories. idle and
 * inProcess mark both inputs valid with no error; fail carries each input's validity and a
 * message; success sets the success flag and a user list. Fields are public and final and are read
 * directly.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.model.entity.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForgetPswState {
    public final boolean inProcess;
    public final boolean accountValid;
    public final boolean codeValid;
    public final boolean success;
    public final List<User> users;
    public final String errorMessage;

    /**
     * users is copied into a new ArrayList, so later changes to the caller's list do not show
     * here; null becomes an empty immutable list, so readers never see a null list.
     */
    public ForgetPswState(boolean inProcess, boolean accountValid, boolean codeValid, boolean success, List<User> users, String errorMessage) {
        this.inProcess = inProcess;
        this.accountValid = accountValid;
        this.codeValid = codeValid;
        this.success = success;
        this.users = users == null ? Collections.emptyList() : new ArrayList<>(users);
        this.errorMessage = errorMessage;
    }

    /**
     * inProcess and success are both false and there is no user list; the caller decides which
     * input is invalid.
     */
    public static ForgetPswState fail(boolean accountValid, boolean codeValid, String errorMessage) {
        return new ForgetPswState(
                false,
                accountValid,
                codeValid,
                false,
                null,
                errorMessage
        );
    }

    public static ForgetPswState idle() {
        return new ForgetPswState(
                false,
                true,
                true,
                false,
                null,
                ""
        );
    }

    public static ForgetPswState inProcess() {
        return new ForgetPswState(
                true,
                true,
                true,
                false,
                null,
                ""
        );
    }

    /**
     * inProcess is passed through, so a successful state can still be flagged busy; both validity
     * flags are always true and the error message is empty.
     */
    public static ForgetPswState success(boolean inProcess, List<User> users) {
        return new ForgetPswState(
                inProcess,
                true,
                true,
                true,
                users,
                ""
        );
    }

    @Override
    public String toString() {
        return "ForgetPswState{" +
                "inProcess=" + inProcess +
                ", accountValid=" + accountValid +
                ", codeValid=" + codeValid +
                ", success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", users=" + users +
                '}';
    }
}
