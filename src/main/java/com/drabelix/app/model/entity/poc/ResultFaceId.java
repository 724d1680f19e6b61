/*
 * Holds a confidence score and a map of named thresholds, and decides pass or fail by comparing
 * the score with one threshold entry. The Parcel layout is the score, an entry count, then key and
 * value pairs.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ResultFaceId implements Parcelable {

    public float confidence;
    public Map<String, Float> thresholds;

    public ResultFaceId() {
    }

    protected ResultFaceId(Parcel in) {
        this.confidence = in.readFloat();
        int size = in.readInt();
        // The map is created here in every case, so after unparceling thresholds is never null,
        // even when the writer held null.
        this.thresholds = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Float value = (Float) in.readValue(Float.class.getClassLoader());
            this.thresholds.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.confidence);
        if (this.thresholds == null) {
            // a missing map is written as an empty one
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.thresholds.size());
        // Pairs are written in HashMap iteration order; that order doesn't matter because each key
        // travels with its own value.
        for (Map.Entry<String, Float> entry : this.thresholds.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    public static final Creator<ResultFaceId> CREATOR = new Creator<ResultFaceId>() {
        @Override
        public ResultFaceId createFromParcel(Parcel source) {
            return new ResultFaceId(source);
        }

        @Override
        public ResultFaceId[] newArray(int size) {
            return new ResultFaceId[size];
        }
    };


    public boolean isVerifyPass() {
        // Passes only when the entry under the key "1e-3" exists, is non-null and is strictly
        // below confidence: with a threshold of 0.6, a confidence of 0.7 passes and 0.6 fails.
        if (thresholds == null || !thresholds.containsKey("1e-3"))
            return false;
        Float s = thresholds.get("1e-3");
        return s !=null && confidence > s;
    }

    @Override
    public String toString() {
        return "ResultFaceId{" +
                "confidence=" + confidence +
                ", thresholds=" + thresholds +
                '}';
    }
}
