/*
 * Collects the request id and three image files for an upload request, as a plain object that is
 * not Parcelable. The constructor sets only the front and credit-report images, so requestId and
 * backImgUrl stay null until assigned directly.
 */
package com.drabelix.app.model.entity.poc;

import java.io.File;

/**
 * POC 生成 API 上传请求参数 <br>
 */
public class UploadPocImages {

    /**
     * requestId  req_id 请求ID
     */
    public String requestId;

    /**
     * personFront photo_name 身份证正面照
     */
    public File frontImgUrl;
    /**
     * personBack  photo_name 身份证反面照
     */
    public File backImgUrl;
    /**
     * creditCard photo_name 票据照
     */
    public File pbocImgUrl;

    public UploadPocImages(File frontImgUrl, File pbocImgUrl) {

        this.frontImgUrl = frontImgUrl;
        this.pbocImgUrl = pbocImgUrl;
    }

    @Override
    public String toString() {
        // Prints each file's absolute path, or "null" when the file is unset.
        return "UploadPocImages{" +
                "requestId='" + requestId + '\'' +
                ", frontImgUrl=" + (frontImgUrl == null ? "null" : frontImgUrl
                .getAbsolutePath()) +
                ", backImgUrl=" + (backImgUrl == null ? "null" : backImgUrl.getAbsolutePath()) +
                ", pbocImgUrl=" + (pbocImgUrl == null ? "null" : pbocImgUrl.getAbsolutePath()) +
                '}';
    }
}
