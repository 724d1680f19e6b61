/*
 * Holds a sub-industry type as three mutable strings (code, id and name) and passes it between
 * components as a Parcelable. The Parcel constructor reads the strings in the same order that
 * writeToParcel writes them.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class SubIndustryType implements Parcelable {

    /**
     * 次要行业类型编码
     */
    public String subIndustryTypeCode;

    /**
     * 次要行业类型ID
     */
    public String subIndustryTypeId;

    /**
     * 次要行业类型名称
     */
    public String subIndustryTypeName;


    public SubIndustryType() {
    }

    /**
     * The read order must stay code, id, name to match writeToParcel.
     */
    protected SubIndustryType(Parcel in) {
        subIndustryTypeCode = in.readString();
        subIndustryTypeId = in.readString();
        subIndustryTypeName = in.readString();
    }

    @Override
    public String toString() {
        return "SubIndustryType{" +
                "subIndustryTypeCode='" + subIndustryTypeCode + '\'' +
                ", subIndustryTypeId='" + subIndustryTypeId + '\'' +
                ", subIndustryTypeName='" + subIndustryTypeName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subIndustryTypeCode);
        dest.writeString(subIndustryTypeId);
        dest.writeString(subIndustryTypeName);
    }

    /**
     * Android rebuilds instances from a parcel through this creator.
     */
    public static final Parcelable.Creator<SubIndustryType> CREATOR = new Parcelable.Creator<SubIndustryType>() {
        @Override
        public SubIndustryType createFromParcel(Parcel in) {
            return new SubIndustryType(in);
        }

        @Override
        public SubIndustryType[] newArray(int size) {
            return new SubIndustryType[size];
        }
    };
}
