/*
 * Describes a submit request through static factories: idle, processing, fail with a message, and
 * success with or without the request and its result. All fields are final, so each change of
 * state means creating a new instance, and toString prints every field.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.PreacceptResult;

public class SubmitState {

    public final boolean inProcess;
    public final boolean isSuccess;
    public final PreacceptRequest requestParam;
    public final PreacceptResult result;
    public final String message;

    private SubmitState(boolean inProcess, boolean isSuccess, PreacceptRequest requestParam, PreacceptResult result, String message) {
        this.inProcess = inProcess;
        this.isSuccess = isSuccess;
        this.requestParam = requestParam;
        this.result = result;
        this.message = message;
    }

    public static SubmitState fail(String message){
        return new SubmitState(false,false,null,null, message);
    }

    public static SubmitState idle(){
        return new SubmitState(false,false,null,null,null);
    }

    public static SubmitState processing(){
        return new SubmitState(true,false,null,null,null);
    }

    public static SubmitState success(){
        return new SubmitState(false,true,null, null, null);
    }

    /**
     * Only this overload keeps the request and its result; the no-argument success leaves both
     * null, so code reading a success state has to null-check them.
     */
    public static SubmitState success(PreacceptRequest param, PreacceptResult result){
        return new SubmitState(false,true,param, result, null);
    }

    /**
     * True for idle, fail and both success forms, since only processing sets inProcess.
     */
    public boolean isIdle(){
        return !inProcess;
    }

    @Override
    public String toString() {
        return "SubmitState{" +
                "inProcess=" + inProcess +
                ", isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                ", requestParam=" + requestParam +
                ", result=" + result +
                '}';
    }
}
