/*
 * Outcome of an operation with no payload: success() yields a true flag with a null message, and
 * fail() a false flag with the given message.
 */
package com.drabelix.app.model.ui.state;

public class CommonResultState {
    /**
     * Both fields are public and non-final, so they can be changed after creation.
     */
    public boolean isSuccess;
    public String message;

    private CommonResultState(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static CommonResultState fail(String message) {
        return new CommonResultState(false, message);
    }

    public static CommonResultState success() {
        return new CommonResultState(true, null);
    }

    @Override
    public String toString() {
        return "CommonResultState{" +
                "isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                '}';
    }
}
