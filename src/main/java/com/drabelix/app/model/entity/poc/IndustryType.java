/*
 * Carries three strings between Android components through Parcel. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class IndustryType implements Parcelable {

    public String industryTypeCode;
    /**
     * The id is a String here, not a number, and is carried unchanged as text.
     */
    public String industryTypeId;
    public String industryTypeName;


    @Override
    public String toString() {
        return "IndustryType{" +
                "industryTypeCode='" + industryTypeCode + '\'' +
                ", industryTypeId='" + industryTypeId + '\'' +
                ", industryTypeName='" + industryTypeName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order code, id, name must match the reads in the Parcel constructor. All three are
        // strings, so a swap would exchange values silently instead of failing.
        dest.writeString(industryTypeCode);
        dest.writeString(industryTypeId);
        dest.writeString(industryTypeName);
    }

    public IndustryType() {
    }

    protected IndustryType(Parcel in) {
        industryTypeCode = in.readString();
        industryTypeId = in.readString();
        industryTypeName = in.readString();
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<IndustryType> CREATOR = new Creator<IndustryType>() {
        @Override
        public IndustryType createFromParcel(Parcel in) {
            return new IndustryType(in);
        }

        @Override
        public IndustryType[] newArray(int size) {
            return new IndustryType[size];
        }
    };
}
