/*
 * Holds the server's reply to saving a supplementary loan application: a message, the application
 * id and a status code, and reports success from that status. It is also a Parcelable, so the
 * reply can be handed on between components.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.drabelix.app.util.StringHelper;

/**
 * 保存申请补充贷款信息
 *
 */
public class AppFinInfoResult implements Parcelable {

    /**
     * 显示信息
     */
    @Json(name = "Message")
    public String message;
    /**
     * 申请单id
     */
    public int appId;
    /**
     * 状态码(0表示成功 1表示失败)
     */
    public String status;

    public AppFinInfoResult() {
    }

    protected AppFinInfoResult(Parcel in) {
        message = in.readString();
        appId = in.readInt();
        status = in.readString();
    }

    public static final Creator<AppFinInfoResult> CREATOR = new Creator<AppFinInfoResult>() {
        @Override
        public AppFinInfoResult createFromParcel(Parcel in) {
            return new AppFinInfoResult(in);
        }

        @Override
        public AppFinInfoResult[] newArray(int size) {
            return new AppFinInfoResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Success is judged by exclusion: any status the helper does not match to "1" counts as
     * success, so a code other than "0" or "1" is still treated as success.
     */
    public boolean isSuccess() {
        return !StringHelper.equalsNonNull(status, "1");
    }

    @Override
    public String toString() {
        return "AppFinInfoResult{" +
                "message='" + message + '\'' +
                ", appId=" + appId +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(appId);
        dest.writeString(status);
    }
}
