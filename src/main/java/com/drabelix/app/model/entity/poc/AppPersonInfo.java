/*
 * Builds the request that saves or submits an application's contact persons: an application id, a
 * request id, an operation type and the list of person records. The fields are final and are set
 * only through Builder, either fresh or seeded from an existing instance, and build() requires an
 * operation type and substitutes an empty list when none was added. The class is also Parcelable,
 * restoring the list into a new ArrayList.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.drabelix.app.model.dto.AppPersonDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 保存申请单联系人
 *
 */
public class AppPersonInfo implements Parcelable {

    private final int appId;
    private final long reqId;
    private final String operationType;
    /**
     * The annotation names the JSON key explicitly, so the key stays fixed if the field is
     * renamed.
     */
    @Json(name = "appPersonDtoList")
    private final List<AppPersonDTO> appPersonDtoList;

    protected AppPersonInfo(Parcel in) {
        appId = in.readInt();
        reqId = in.readLong();
        operationType = in.readString();
        // The list must exist before readList fills it; a new ArrayList also makes the
        // parcel-built instance's list mutable, unlike the empty list build() may supply.
        appPersonDtoList = new ArrayList<>();
        in.readList(appPersonDtoList, AppPersonDTO.class.getClassLoader());
    }

    /**
     * Takes the builder's list reference as is, so later add or clear calls on the same builder
     * also change this instance's list.
     */
    private AppPersonInfo(Builder builder) {
        appId = builder.appId;
        reqId = builder.reqId;
        operationType = builder.operationType;
        appPersonDtoList = builder.appPersonDtoList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The new builder gets a copy of info's list, so adding or clearing through it leaves info
     * as it is.
     */
    public static Builder newBuilder(AppPersonInfo info) {
        Builder builder = new Builder();
        builder.appId = info.getAppId();
        builder.reqId = info.getReqId();
        builder.operationType = info.getOperationType();
        builder.appPersonDtoList = new ArrayList<>(info.getAppPersonDtoList());
        return builder;
    }

    public static final Creator<AppPersonInfo> CREATOR = new Creator<AppPersonInfo>() {
        @Override
        public AppPersonInfo createFromParcel(Parcel in) {
            return new AppPersonInfo(in);
        }

        @Override
        public AppPersonInfo[] newArray(int size) {
            return new AppPersonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppId() {
        return appId;
    }

    public List<AppPersonDTO> getAppPersonDtoList() {
        return appPersonDtoList;
    }

    public String getOperationType() {
        return operationType;
    }

    public long getReqId() {
        return reqId;
    }

    @Override
    public String toString() {
        return "AppPersonInfo{" +
                "appId=" + appId +
                ", reqId=" + reqId +
                ", operationType='" + operationType + '\'' +
                ", appPersonDtoList=" + appPersonDtoList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeLong(reqId);
        dest.writeString(operationType);
        dest.writeList(appPersonDtoList);
    }

    /**
     * Setters return the builder for chaining; appId and reqId default to 0 when not set, while
     * operationType has no default.
     */
    public static final class Builder {
        /**
         * 保存
         */
        public static final String OPERATION_TYPE_SAVE = "1";
        /**
         * 提交
         */
        public static final String OPERATION_TYPE_SUBMIT = "2";

        private int appId;
        private long reqId;
        private String operationType;
        private List<AppPersonDTO> appPersonDtoList;

        private Builder() {
        }

        /**
         * Creates the list lazily on first use; passing a null list makes addAll throw
         * NullPointerException. Elements are appended, so repeated calls accumulate duplicates.
         */
        public Builder addAllAppPersonDtoList(List<AppPersonDTO> appPersonDtoList) {
            if (this.appPersonDtoList == null) {
                this.appPersonDtoList = new ArrayList<AppPersonDTO>();
            }
            this.appPersonDtoList.addAll(appPersonDtoList);
            return this;
        }

        public Builder addAppPersonDtoList(AppPersonDTO appPersonDtoList) {
            if (this.appPersonDtoList == null) {
                this.appPersonDtoList = new ArrayList<AppPersonDTO>();
            }
            this.appPersonDtoList.add(appPersonDtoList);
            return this;
        }

        /**
         * Fails fast with NullPointerException if no operation type was set, e.g.
         * OPERATION_TYPE_SAVE or OPERATION_TYPE_SUBMIT; any other string is accepted unchecked.
         */
        public AppPersonInfo build() {
            Objects.requireNonNull(operationType, "operationType cannot be null");
            if (appPersonDtoList == null) {
                appPersonDtoList = Collections.emptyList();
            }
            return new AppPersonInfo(this);
        }

        /**
         * Leaves the builder with an empty list either way, reusing the existing list when one is
         * present.
         */
        public Builder clearAppPersonDtoList() {
            if (this.appPersonDtoList == null) {
                this.appPersonDtoList = new ArrayList<>();
            } else {
                this.appPersonDtoList.clear();
            }
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setOperationType(String operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }
    }
}
