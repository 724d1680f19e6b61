/*
 * Immutable result value whose factories fix the code: 0 for loading and success, -1 for
 * errorMessage, and the caller's code for error and errorWithCode.
 */
package com.drabelix.app.http;

/**
 * A data struct that represents a network request result.
 * It has one of three states: loading, error or success.
 * If the network request fails, it carries an error message for the user.
 */
@SuppressWarnings("WeakerAccess")
public class Resource<T> {
    public final RequestState status;
    public final T data;
    public final int code;
    public final String message;

    public Resource(RequestState status, T data, int code, String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(RequestState.LOADING, null, 0, null);
    }

    /**
     * Unlike errorWithCode, this keeps data alongside the error status.
     */
    public static <T> Resource<T> error(int code, T data, String message) {
        return new Resource<>(RequestState.ERROR, data, code, message);
    }

    public static <T> Resource<T> errorWithCode(int code, String message) {
        return new Resource<>(RequestState.ERROR, null, code, message);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(RequestState.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> errorMessage(String s) {
        return new Resource<>(RequestState.ERROR, null, -1, s);
    }


    /**
     * Equality ignores code: errorWithCode(404, "x") equals errorMessage("x"), since both are
     * ERROR with null data and message "x".
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Resource)) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        if (data != null ? !data.equals(resource.data) : resource.data != null) return false;
        return message != null ? message.equals(resource.message) : resource.message == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal resources hash alike; status must be
        // non-null or this throws.
        int result = status.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
