/*
 * Immutable snapshot of a sign-in form: whether a request is running, whether the account and
 * password inputs passed validation, whether sign-in succeeded, and an error text. Static
 * factories produce the usual combinations of these flags.
 */
package com.drabelix.app.model.ui.state;

public class AuthState {
    public final boolean inProcess;
    public final boolean accountValid;
    public final boolean pwdValid;
    public final boolean success;
    public final String errorMessage;

    public AuthState(boolean inProcess, boolean accountValid, boolean pwdValid, boolean success, String errorMessage) {
        this.inProcess = inProcess;
        this.accountValid = accountValid;
        this.pwdValid = pwdValid;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    /**
     * A failure always clears both the in-process and success flags, and the caller says which
     * input was invalid.
     */
    public static AuthState fail(boolean accountValid, boolean pwdValid, String errorMessage) {
        return new AuthState(false, accountValid, pwdValid, false, errorMessage);
    }

    public static AuthState idle() {
        return new AuthState(false, true, true, false, "");
    }

    public static AuthState inProcess() {
        return new AuthState(true, true, true, false, "");
    }

    /**
     * Success keeps the in-process flag the caller passes, so a screen can show success while it
     * is still busy.
     */
    public static AuthState success(boolean inProcess) {
        return new AuthState(inProcess, true, true, true, "");
    }

    @Override
    public String toString() {
        return "AuthState{" +
                "inProcess=" + inProcess +
                ", accountValid=" + accountValid +
                ", pwdValid=" + pwdValid +
                ", success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
