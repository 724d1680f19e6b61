/*
 * Holds one AppPersonInfo in a final field and can only be built through its Builder or from a
 * Parcel. newBuilder() starts empty, and newBuilder(existing) seeds a builder from another
 * instance, so a changed copy can be made without touching the original. build() rejects a builder
 * whose AppPersonInfo was never set, while parcel reading takes back whatever value was written.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.AppPersonInfo;

import java.util.Objects;

public class AppPersonInfoDTO implements Parcelable {
    private final AppPersonInfo appPersonInfoDTO;

    protected AppPersonInfoDTO(Parcel in) {
        appPersonInfoDTO = in.readParcelable(AppPersonInfo.class.getClassLoader());
    }

    private AppPersonInfoDTO(Builder builder) {
        // The builder's value is copied once here, so later setter calls on the same builder do
        // not change an instance that has already been built.
        appPersonInfoDTO = builder.appPersonInfo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(AppPersonInfoDTO appPersonInfoDTO) {
        // This copies the existing value into a new builder. Calling setAppPersonInfo and then
        // build yields a separate instance.
        Builder builder = new Builder();
        builder.appPersonInfo = appPersonInfoDTO.getAppPersonInfoDTO();
        return builder;
    }
    public static final Creator<AppPersonInfoDTO> CREATOR = new Creator<AppPersonInfoDTO>() {
        @Override
        public AppPersonInfoDTO createFromParcel(Parcel in) {
            return new AppPersonInfoDTO(in);
        }

        @Override
        public AppPersonInfoDTO[] newArray(int size) {
            return new AppPersonInfoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public AppPersonInfo getAppPersonInfoDTO() {
        return appPersonInfoDTO;
    }

    @Override
    public String toString() {
        return "AppPersonInfoDTO{" +
                "appPersonInfoDTO=" + appPersonInfoDTO +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appPersonInfoDTO, flags);
    }


    public static final class Builder {
        private AppPersonInfo appPersonInfo;

        /**
         * The private constructor means builders come only from the two newBuilder methods.
         */
        private Builder() {
        }

        public Builder setAppPersonInfo(AppPersonInfo appPersonInfo) {
            this.appPersonInfo = appPersonInfo;
            return this;
        }

        public AppPersonInfoDTO build() {
            // An unset value makes build throw NullPointerException with this message instead of
            // producing an empty wrapper.
            Objects.requireNonNull(appPersonInfo, "appPersonInfoDTO cannot be null");

            return new AppPersonInfoDTO(this);
        }
    }
}
