/*
 * Image upload progress flags. Each of the five factories sets at most one of inProcess,
 * isSuccess, isAllSuccess or isFail. isSuccess and isAllSuccess are separate flags, so an
 * allSuccess state has isSuccess false. Only fail carries a message.
 */
package com.drabelix.app.model.ui.state;

public class UploadImageState {

    public boolean inProcess;
    public boolean isSuccess;
    public boolean isAllSuccess;
    public boolean isFail;
    public String message;

    private UploadImageState(boolean inProcess, boolean isSuccess, boolean isAllSuccess, boolean isFail, String message) {
        this.inProcess = inProcess;
        this.isSuccess = isSuccess;
        this.isAllSuccess = isAllSuccess;
        this.isFail = isFail;
        this.message = message;
    }

    public static UploadImageState allSuccess(){
        return new UploadImageState(false,false,true, false, null);
    }

    public static UploadImageState fail(String message){
        return new UploadImageState(false,false,false, true, message);
    }

    public static UploadImageState idle(){
        return new UploadImageState(false,false,false, false, null);
    }

    public static UploadImageState processing(){
        return new UploadImageState(true,false,false, false, null);
    }

    public static UploadImageState success(){
        return new UploadImageState(false,true,false, false, null);
    }

    /**
     * True for every factory except processing, so it cannot tell idle from a finished upload.
     */
    public boolean isIdle(){
        return !inProcess;
    }
}
