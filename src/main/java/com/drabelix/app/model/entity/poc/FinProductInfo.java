/*
 * Describes a single financing product by ID and name, plus an indicator that canAdditionLoan
 * turns into a yes or no. All three fields round-trip through a Parcel.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FinProductInfo implements Parcelable {

    /**
     * The only assetPlusInd value that enables additional loans.
     */
    private final static String ASSET_PLUS_ENABLED = "T";

    public String assetPlusInd;
    public int finProductId;
    public String finProductName;

    public FinProductInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes: indicator, ID, name.
     */
    protected FinProductInfo(Parcel in) {
        assetPlusInd = in.readString();
        finProductId = in.readInt();
        finProductName = in.readString();
    }

    /**
     * TextUtils.equals is exact and handles null, so "T" returns true while null, "" or a
     * lowercase "t" return false.
     */
    public boolean canAdditionLoan() {
        return TextUtils.equals(assetPlusInd, ASSET_PLUS_ENABLED);
    }

    public static final Creator<FinProductInfo> CREATOR = new Creator<FinProductInfo>() {
        @Override
        public FinProductInfo createFromParcel(Parcel in) {
            return new FinProductInfo(in);
        }

        @Override
        public FinProductInfo[] newArray(int size) {
            return new FinProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FinProductInfo{" +
                "assetPlusInd='" + assetPlusInd + '\'' +
                ", finProductId=" + finProductId +
                ", finProductName='" + finProductName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetPlusInd);
        dest.writeInt(finProductId);
        dest.writeString(finProductName);
    }
}
