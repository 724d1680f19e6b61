/*
 * Generic outcome of a check: success carries data and no message, and failure carries a message
 * and null data.
 */
package com.drabelix.app.model.ui.state;

public class CheckResultState<T> {

    public final T data;

    /**
     * data is final, but the flag and the message are public and mutable, so holders can change
     * the outcome after creation.
     */
    public boolean isSuccess;
    public String message;

    private CheckResultState(T data, boolean isSuccess, String message) {
        this.data = data;
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static <T> CheckResultState<T> fail(String message) {
        return new CheckResultState<T>(null, false, message);
    }

    public static <T> CheckResultState<T> success(T data) {
        return new CheckResultState<T>(data, true, null);
    }

    @Override
    public String toString() {
        return "CheckResultState{" +
                "data=" + data +
                ", isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                '}';
    }
}
