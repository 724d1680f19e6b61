/*
 * Wraps one MaxAmountInfo in a final field and makes it Parcelable. The Moshi @Json name pins the
 * JSON key to maxAmountDTO even if the field is renamed. Instances come either from the
 * constructor or from a Parcel.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.drabelix.app.model.entity.poc.MaxAmountInfo;

public class MaxAmountDTO implements Parcelable {
    @Json(name = "maxAmountDTO")
    public final MaxAmountInfo maxAmountDTO;


    public MaxAmountDTO(MaxAmountInfo maxAmountDTO) {
        this.maxAmountDTO = maxAmountDTO;
    }

    protected MaxAmountDTO(Parcel in) {
        // Reading with MaxAmountInfo's class loader restores the one value that writeToParcel
        // writes.
        maxAmountDTO = in.readParcelable(MaxAmountInfo.class.getClassLoader());
    }

    public static final Creator<MaxAmountDTO> CREATOR = new Creator<MaxAmountDTO>() {
        @Override
        public MaxAmountDTO createFromParcel(Parcel in) {
            return new MaxAmountDTO(in);
        }

        @Override
        public MaxAmountDTO[] newArray(int size) {
            return new MaxAmountDTO[size];
        }
    };

    @Override
    public String toString() {
        return "MaxAmountDTO{" +
                "maxAmountDTO=" + maxAmountDTO +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with the Parcel constructor, since the final field is filled only from
        // this one value.
        parcel.writeParcelable(maxAmountDTO, i);
    }
}
