/*
 * Carries face authenticity scores and their thresholds, filled from JSON by Moshi through the
 * snake_case @Json names, and passes them between components as a Parcelable. isVerifyPass turns
 * the seven numbers into a single pass or fail. The Parcel constructor and writeToParcel move all
 * seven floats in the same fixed order.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class FaceGenuineness implements Parcelable {
    @Json(name = "mask_confidence")
    public float maskConfidence;
    @Json(name = "screen_replay_confidence")
    public float screenReplayConfidence;
    @Json(name = "mask_threshold")
    public float maskThreshold;
    @Json(name = "synthetic_face_confidence")
    public float syntheticFaceConfidence;
    @Json(name = "synthetic_face_threshold")
    public float syntheticFaceThreshold;
    @Json(name = "screen_replay_threshold")
    public float screenReplayThreshold;
    /**
     * isVerifyPass compares this with 0 using ==, so any nonzero value fails verification.
     */
    @Json(name = "face_replaced")
    public float faceReplaced;

    public FaceGenuineness() {
    }

    /**
     * Reads the seven floats in writeToParcel's order; a mismatch would assign scores to the wrong
     * fields.
     */
    protected FaceGenuineness(Parcel in) {
        maskConfidence = in.readFloat();
        screenReplayConfidence = in.readFloat();
        maskThreshold = in.readFloat();
        syntheticFaceConfidence = in.readFloat();
        syntheticFaceThreshold = in.readFloat();
        screenReplayThreshold = in.readFloat();
        faceReplaced = in.readFloat();
    }

    public static final Creator<FaceGenuineness> CREATOR = new Creator<FaceGenuineness>() {
        @Override
        public FaceGenuineness createFromParcel(Parcel in) {
            return new FaceGenuineness(in);
        }

        @Override
        public FaceGenuineness[] newArray(int size) {
            return new FaceGenuineness[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes only when each of the three confidences is strictly below its own threshold and
     * faceReplaced is exactly 0. For example, a mask confidence of 0.2 against a threshold of 0.5
     * passes that check, while 0.5 against 0.5 fails it. A default instance, with every field at
     * 0, fails because 0 < 0 is false.
     */
    public boolean isVerifyPass() {
        return maskConfidence < maskThreshold
                && screenReplayConfidence < screenReplayThreshold
                && syntheticFaceConfidence < syntheticFaceThreshold
                && faceReplaced == 0;
    }

    @Override
    public String toString() {
        return "FaceGenuineness{" +
                "maskConfidence=" + maskConfidence +
                ", screenReplayConfidence='" + screenReplayConfidence + '\'' +
                ", maskThreshold=" + maskThreshold +
                ", syntheticFaceConfidence=" + syntheticFaceConfidence +
                ", syntheticFaceThreshold=" + syntheticFaceThreshold +
                ", screenReplayThreshold=" + screenReplayThreshold +
                ", faceReplaced=" + faceReplaced +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(maskConfidence);
        dest.writeFloat(screenReplayConfidence);
        dest.writeFloat(maskThreshold);
        dest.writeFloat(syntheticFaceConfidence);
        dest.writeFloat(syntheticFaceThreshold);
        dest.writeFloat(screenReplayThreshold);
        dest.writeFloat(faceReplaced);
    }
}
