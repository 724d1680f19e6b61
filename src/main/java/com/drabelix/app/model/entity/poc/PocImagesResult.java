/*
 * Holds the stored relative paths of the front, back and credit-report images and turns each into
 * a full URL by prefixing the base URL from ApiConfig.
 */
package com.drabelix.app.model.entity.poc;

import com.drabelix.app.config.ApiConfig;

/**
 * poc图片对象
 */
public class PocImagesResult {
    /**
     * 证件正面图片的数据库URL<br>
     * 需要加上baseUrl才能使用
     */
    public String frontImgUrl;

    /**
     * 证件反面图片的数据库URL
     * 需要加上baseUrl才能使用
     */
    public String backImgUrl;

    /**
     * 征信报告图片的数据库URL
     * 需要加上baseUrl才能使用
     */
    public String pbocImgUrl;

    /**
     * 返回绝对的URL
     */
    public String getAbsoluteBackImgUrl() {
        // Plain string concatenation, so a null path yields the base URL followed by the text
        // null.
        return ApiConfig.getBaseUrl() + backImgUrl;
    }

    /**
     * 返回绝对的URL
     */
    public String getAbsoluteFrontImgUrl() {
        return ApiConfig.getBaseUrl() + frontImgUrl;
    }

    /**
     * 返回绝对的URL
     */
    public String getAbsolutePbocImgUrl() {
        return ApiConfig.getBaseUrl() + pbocImgUrl;
    }

    @Override
    public String toString() {
        // Prints the absolute URLs, not the raw stored paths.
        return "PocImagesResult{" +
                "frontImgUrl='" + getAbsoluteFrontImgUrl() + '\'' +
                ", backImgUrl='" + getAbsoluteBackImgUrl() + '\'' +
                ", pbocImgUrl='" + getAbsolutePbocImgUrl() + '\'' +
                '}';
    }
}
