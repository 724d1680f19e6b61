/*
 * Tracks a save operation as one of four states, each built by a static factory over the private
 * constructor. Only fail carries a message, success sets isSuccess and processing sets inProcess.
 * The fields are public and not final, so a caller can still change a state after it is created.
 */
package com.drabelix.app.model.ui.state;

public class SavePreAcceptState {

    public boolean inProcess;
    public boolean isSuccess;
    public String message;

    private SavePreAcceptState(boolean inProcess, boolean isSuccess, String message) {
        this.inProcess = inProcess;
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static SavePreAcceptState fail(String message) {
        return new SavePreAcceptState(false, false, message);
    }

    public static SavePreAcceptState idle() {
        return new SavePreAcceptState(false, false, null);
    }

    public static SavePreAcceptState processing() {
        return new SavePreAcceptState(true, false, null);
    }

    public static SavePreAcceptState success() {
        return new SavePreAcceptState(false, true, null);
    }

    /**
     * Returns true for idle, fail and success alike, because it checks only inProcess; use
     * isSuccess or message to tell those apart.
     */
    public boolean isIdle() {
        return !inProcess;
    }

    @Override
    public String toString() {
        return "SavePreAcceptState{" +
                "inProcess=" + inProcess +
                ", isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                '}';
    }
}
