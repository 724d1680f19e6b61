/*
 * Declares the values sent when uploading an ID card and a Builder for them. The @Nullable
 * accessors expiredDate and epbocId are optional; the other five must be set before build().
 */
package com.drabelix.app.model.entity.epboc;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.io.File;

/**
 * 上传身份证时需要传递的参数
 */
@AutoValue
public abstract class UploadIDcardInfo {

    /**
     * Returns a new AutoValue_UploadIDcardInfo.Builder whose setters reject null for required
     * values but accept it for expiredDate and epbocId.
     */
    public static Builder builder() {
        return new AutoValue_UploadIDcardInfo.Builder();
    }

    /**
     * 身份证正面图片
     */
    public abstract File frontImg();

    /**
     * 身份证反面图片
     */
    public abstract File backImg();

    /**
     * 姓名
     */
    public abstract String fullName();

    /**
     * 身份证号
     */
    public abstract String idcardNum();

    /**
     * 身份证有效期
     */
    @Nullable
    public abstract String expiredDate();

    /**
     * 身份证是否长期有效
     */
    public abstract Integer neverExpired();

    /**
     * 可为空
     */
    @Nullable
    public abstract Long epbocId();

    /**
     * build() throws IllegalStateException naming every unset required value, such as frontImg or
     * neverExpired.
     */
    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder frontImg(File file);

        public abstract Builder backImg(File file);

        public abstract Builder fullName(String name);

        public abstract Builder idcardNum(String idcardNum);

        public abstract Builder expiredDate(String expiredDate);

        public abstract Builder neverExpired(Integer neverExpired);

        public abstract Builder epbocId(Long epbocId);

        public abstract UploadIDcardInfo build();

    }

}
