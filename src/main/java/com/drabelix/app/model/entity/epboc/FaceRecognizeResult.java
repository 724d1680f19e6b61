/*
 * Holds an int status, a message and retryCount, which is read from the JSON key retry_count. All
 * three round-trip through a Parcel in that order, so the writer and reader must stay in step.
 */
package com.drabelix.app.model.entity.epboc;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class FaceRecognizeResult implements Parcelable {

    private int status;
    private String message;
    @Json(name = "retry_count")
    private int retryCount;

    public FaceRecognizeResult() {

    }

    /**
     * Reads status, message and retryCount in the same order writeToParcel writes them.
     */
    protected FaceRecognizeResult(Parcel in) {
        status = in.readInt();
        message = in.readString();
        retryCount = in.readInt();
    }

    public static final Creator<FaceRecognizeResult> CREATOR = new Creator<FaceRecognizeResult>() {
        @Override
        public FaceRecognizeResult createFromParcel(Parcel in) {
            return new FaceRecognizeResult(in);
        }

        @Override
        public FaceRecognizeResult[] newArray(int size) {
            return new FaceRecognizeResult[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Success means status 0. Because status is a primitive int, an instance whose status was
     * never set also reports success.
     */
    public boolean isSuccess() {
        return status == 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FaceRecognizeResult{"
            + "status=" + status
            + ", message='" + message + '\''
            + ", retryCount=" + retryCount
            + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; message may be null, which writeString allows.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(retryCount);
    }

}
