/*
 * Two-way outcome of an update: success carries no message, while fail keeps the given one. The
 * fields are public and mutable.
 */
package com.drabelix.app.model.ui.state;

public class UpdateResultState {
    public boolean isSuccess;
    public String message;

    private UpdateResultState(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static UpdateResultState fail(String message){
        return new UpdateResultState(false, message);
    }

    public static UpdateResultState success(){
        return new UpdateResultState(true,null);
    }
}
