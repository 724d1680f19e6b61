/*
 * Couples an upload status with the request id returned on success. The factories build the
 * loading and success cases. Every other status goes through the public constructor, and valueOf
 * turns a RequestState into an UploadStatus.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.http.RequestState;

public class UploadPocImgState {

    public final UploadStatus status;
    public final String reqId;

    public UploadPocImgState(UploadStatus status, String reqId) {
        this.status = status;
        this.reqId = reqId;
    }

    public static UploadPocImgState loading(){
        return new UploadPocImgState(UploadStatus.LOADING, null);
    }

    /**
     * Only this factory stores a request id; loading leaves reqId null.
     */
    public static UploadPocImgState success(String reqId){
        return new UploadPocImgState(UploadStatus.SUCCESS, reqId);
    }

    // mapping from RequestState to UploadStatus
    public static UploadStatus valueOf(RequestState requestState){
        if (requestState == RequestState.SUCCESS) {
            return UploadStatus.SUCCESS;
        } else if (requestState == RequestState.ERROR) {
            return UploadStatus.ERROR;
        } else if (requestState == RequestState.LOADING) {
            return UploadStatus.LOADING;
        }
        // A null argument, or any RequestState other than the three checked above, throws here, so
        // CANCEL, ILLEGAL_SAVE, ILLEGAL_UPLOAD and OCR_NOT_VALID never come out of this mapping.
        throw new IllegalArgumentException("illegal status");
    }

    @Override
    public String toString() {
        return "UploadPocImgState{" +
                "status=" + status +
                ", reqId='" + reqId + '\'' +
                '}';
    }

    /**
     * Only SUCCESS, ERROR and LOADING can come from valueOf; the other constants have to be passed
     * to the constructor directly.
     */
    public enum UploadStatus {
        // 上传成功
        SUCCESS,
        // 上传失败
        ERROR,
        // 取消上传
        CANCEL,
        // 非法保存
        ILLEGAL_SAVE,
        // 非法上传
        ILLEGAL_UPLOAD,
        // 正在上传
        LOADING,
        // OCR数据无效
        OCR_NOT_VALID,
    }
}
