/*
 * Extends ApiResult with the request id returned by the upload; toString shows only that id.
 */
package com.drabelix.app.model.entity.poc;

import com.drabelix.app.model.entity.base.ApiResult;

/**
 * POC 生成 API 上传返回信息 <br>
 */
public class UploadPocImagesResult extends ApiResult {

    /**
     * 请求 ID
     */
    public String reqId;

    @Override
    public String toString() {
        return "UploadPocImagesResult{" +
                "reqId='" + reqId + '\'' +
                '}';
    }
}
