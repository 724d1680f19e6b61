/*
 * Snapshot of a password reset form: whether a request is running, whether the new and
 * confirmation passwords are valid, success, and an error message. Factories cover the usual
 * cases. Only fail() can mark a password invalid, and it also clears the in-process flag.
 */
package com.drabelix.app.model.ui.state;

public class ResetPswState {

    public final boolean inProcess;

    public final boolean newPswValid;

    public final boolean confirmPswValid;

    public final boolean success;

    public final String errorMessage;

    public ResetPswState(boolean inProcess, boolean newPswValid, boolean confirmPswValid, boolean success, String errorMessage) {
        this.inProcess = inProcess;
        this.newPswValid = newPswValid;
        this.confirmPswValid = confirmPswValid;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public static ResetPswState fail(boolean newPswValid, boolean confirmPswValid, String errorMessage) {
        return new ResetPswState(false, newPswValid, confirmPswValid, false, errorMessage);
    }

    public static ResetPswState idle() {
        // Idle and in-process states treat both passwords as valid and use an empty message rather
        // than null.
        return new ResetPswState(false, true, true, false, "");
    }

    public static ResetPswState inProcess() {
        return new ResetPswState(true, true, true, false, "");
    }

    /**
     * Lets the caller keep inProcess true while already reporting success.
     */
    public static ResetPswState success(boolean inProcess) {
        return new ResetPswState(inProcess, true, true, true, "");
    }

    @Override
    public String toString() {
        return "ResetPswState{" +
                "inProcess=" + inProcess +
                ", newPswValid=" + newPswValid +
                ", confirmPswValid=" + confirmPswValid +
                ", success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

}
