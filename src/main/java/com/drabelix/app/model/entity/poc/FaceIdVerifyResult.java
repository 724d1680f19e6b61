/*
 * Wraps the response of a face verification call: a request ID, the elapsed time, a ResultFaceId,
 * the FaceGenuineness scores and an error message, read from JSON by Moshi and moved between
 * components as a Parcelable. isVerifyPass combines the two nested results. The nested objects
 * travel inside the same Parcel through readParcelable and writeParcelable.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Face Verify Result
 *
 */

public class FaceIdVerifyResult implements Parcelable {


    @Json(name = "request_id")
    public String requestId;
    /**
     * Verify time cost
     */
    @Json(name = "time_used")
    public long timeUsed;
    @Json(name = "result_faceid")
    public ResultFaceId resultFaceId;
    @Json(name = "face_genuineness")
    public FaceGenuineness faceGenuineness;
    /**
     * If some error occurs, this parameter will return the error message.
     */
    @Json(name = "error_message")
    public String errorMessage;

    public FaceIdVerifyResult() {
    }

    /**
     * Field order must match writeToParcel. The class loaders let readParcelable find the nested
     * types, and a nested object written as null is read back as null.
     */
    protected FaceIdVerifyResult(Parcel in) {
        requestId = in.readString();
        timeUsed = in.readLong();
        resultFaceId = in.readParcelable(ResultFaceId.class.getClassLoader());
        faceGenuineness = in.readParcelable(FaceGenuineness.class.getClassLoader());
        errorMessage = in.readString();
    }

    public static final Parcelable.Creator<FaceIdVerifyResult> CREATOR = new Creator<FaceIdVerifyResult>() {
        @Override
        public FaceIdVerifyResult createFromParcel(Parcel in) {
            return new FaceIdVerifyResult(in);
        }

        @Override
        public FaceIdVerifyResult[] newArray(int size) {
            return new FaceIdVerifyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when both nested objects are present and each reports a pass. A null resultFaceId
     * or faceGenuineness fails, and errorMessage and timeUsed play no part.
     */
    public boolean isVerifyPass() {
        return faceGenuineness != null && faceGenuineness.isVerifyPass()
                && resultFaceId != null && resultFaceId.isVerifyPass();
    }

    @Override
    public String toString() {
        return "FaceIdVerifyResult{" +
                "requestId='" + requestId + '\'' +
                ", timeUsed=" + timeUsed +
                ", resultFaceId=" + resultFaceId +
                ", faceGenuineness=" + faceGenuineness +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeLong(timeUsed);
        dest.writeParcelable(resultFaceId, flags);
        dest.writeParcelable(faceGenuineness, flags);
        dest.writeString(errorMessage);
    }

    /**
     * Source-retained, so PASS and FAIL exist only as compile-time int constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        int PASS = 0;
        int FAIL = 1;
    }
}
