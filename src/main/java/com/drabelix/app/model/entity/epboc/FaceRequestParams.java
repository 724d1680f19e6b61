/*
 * Declares the seven values of a face request and a Builder for them, with the AutoValue
 * annotation marking the class and $AutoValue_FaceRequestParams supplying the behaviour. builder()
 * returns a fresh builder each time. Every value must be set before build(), or build() throws
 * IllegalStateException, and each setter throws NullPointerException on null.
 */
package com.drabelix.app.model.entity.epboc;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.io.File;

/**
 * 实人识别需要传递的参数
 */
@AutoValue
public abstract class FaceRequestParams implements Parcelable {

    /**
     * Each call returns a new, independent builder, so values set on one builder never leak into
     * another request.
     */
    public static Builder builder() {
        return new $AutoValue_FaceRequestParams.Builder();
    }

    public abstract String delta();

    public abstract Long epbocId();

    /**
     * 最佳照片
     */
    public abstract File imageBest();

    /**
     * 动作照片1
     */
    public abstract File imageAction1();

    /**
     * 动作照片2
     */
    public abstract File imageAction2();

    /**
     * 动作照片3
     */
    public abstract File imageAction3();

    /**
     * 环境照片
     */
    public abstract File imageEnv();

    /**
     * The abstract setters return Builder for chaining, and build() is the only way to obtain an
     * instance.
     */
    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder delta(String delta);

        public abstract Builder epbocId(Long epbocId);

        public abstract Builder imageAction1(File image);

        public abstract Builder imageAction2(File image);

        public abstract Builder imageAction3(File image);

        public abstract Builder imageBest(File image);

        public abstract Builder imageEnv(File image);

        public abstract FaceRequestParams build();

    }

}
