/*
 * Holds the reply to an ID card upload: a status code, a message and a numeric epboc_id, each read
 * and set through plain getters and setters. The object can cross Android component boundaries as
 * a Parcelable. writeToParcel flattens the three fields, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.drabelix.app.model.entity.epboc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传身份证返回结果
 */
public class UploadIDcardResult implements Parcelable {

    private int status;
    private String message;
    private long epboc_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getEpboc_id() {
        return epboc_id;
    }

    public void setEpboc_id(long epboc_id) {
        this.epboc_id = epboc_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order int, string, long must match the reads in the Parcel constructor
        // exactly, because a Parcel stores no field names.
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeLong(this.epboc_id);
    }

    public UploadIDcardResult() {
    }

    protected UploadIDcardResult(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.epboc_id = in.readLong();
    }

    /**
     * Android looks up this static field by name when it unparcels the object.
     */
    public static final Parcelable.Creator<UploadIDcardResult> CREATOR = new Parcelable.Creator<UploadIDcardResult>() {
        @Override
        public UploadIDcardResult createFromParcel(Parcel source) {
            return new UploadIDcardResult(source);
        }

        @Override
        public UploadIDcardResult[] newArray(int size) {
            return new UploadIDcardResult[size];
        }
    };

    @Override
    public String toString() {
        return "UploadIDcardResult{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", epboc_id=" + epboc_id +
                '}';
    }
}
