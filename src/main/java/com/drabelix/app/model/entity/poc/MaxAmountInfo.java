/*
 * Holds four maximum amounts as final floats, read from JSON under key names that differ from the
 * fields, and carried between Android components through Parcel. The public constructor, the
 * Parcel constructor and writeToParcel all use the same order: the total, then the group A, B and
 * C values.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.json.annotation.JsonField;

public class MaxAmountInfo implements Parcelable {

    /**
     * Each JsonField value names a JSON key that differs from the Java field name, for example
     * maxTotalAmt pairs with maxAmountOfAllGroup.
     */
    @JsonField(value = "maxAmountOfAllGroup")
    public final float maxTotalAmt;
    @JsonField(value = "maxAmountOfGroupA")
    public final float maxInsuranceAmt;
    @JsonField(value = "maxAmountOfGroupB")
    public final float maxPurchaseTax;
    @JsonField(value = "maxAmountOfGroupC")
    public final float maxBtMtEwAmt;


    /**
     * The arguments are positional floats, so passing them in another order still compiles and
     * mixes up the limits.
     */
    public MaxAmountInfo(float maxTotalAmt, float maxInsuranceAmt, float maxPurchaseTax, float maxBtMtEwAmt) {
        this.maxTotalAmt = maxTotalAmt;
        this.maxInsuranceAmt = maxInsuranceAmt;
        this.maxPurchaseTax = maxPurchaseTax;
        this.maxBtMtEwAmt = maxBtMtEwAmt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are floats, so swapping two writes or two reads would not fail but would
        // silently exchange the limits.
        dest.writeFloat(this.maxTotalAmt);
        dest.writeFloat(this.maxInsuranceAmt);
        dest.writeFloat(this.maxPurchaseTax);
        dest.writeFloat(this.maxBtMtEwAmt);
    }

    protected MaxAmountInfo(Parcel in) {
        this.maxTotalAmt = in.readFloat();
        this.maxInsuranceAmt = in.readFloat();
        this.maxPurchaseTax = in.readFloat();
        this.maxBtMtEwAmt = in.readFloat();
    }

    public static final Creator<MaxAmountInfo> CREATOR = new Creator<MaxAmountInfo>() {
        @Override
        public MaxAmountInfo createFromParcel(Parcel source) {
            return new MaxAmountInfo(source);
        }

        @Override
        public MaxAmountInfo[] newArray(int size) {
            return new MaxAmountInfo[size];
        }
    };

    @Override
    public String toString() {
        return "MaxAmountInfo{" +
                "maxTotalAmt=" + maxTotalAmt +
                ", maxInsuranceAmt=" + maxInsuranceAmt +
                ", maxPurchaseTax=" + maxPurchaseTax +
                ", maxBtMtEwAmt=" + maxBtMtEwAmt +
                '}';
    }
}
