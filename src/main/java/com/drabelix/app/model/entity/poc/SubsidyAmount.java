/*
 * Holds one dealer subsidy amount as a float and passes it between components as a Parcelable. The
 * amount is written and read as a single float.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POC 模块
 * 提交POC->查看方案->返回的补贴金额 <br>
 */
public class SubsidyAmount implements Parcelable {

    /**
     * 经销商补贴金额
     */
    public float dlrAddlSubsidyAmount;


    public SubsidyAmount() {
    }

    /**
     * Reads the single float that writeToParcel writes.
     */
    protected SubsidyAmount(Parcel in) {
        dlrAddlSubsidyAmount = in.readFloat();
    }

    @Override
    public String toString() {
        return "SubsidyAmount{"
                + ", dlrAddlSubsidyAmount=" + dlrAddlSubsidyAmount
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(dlrAddlSubsidyAmount);
    }

    /**
     * Android rebuilds instances from a parcel through this creator.
     */
    public static final Parcelable.Creator<SubsidyAmount> CREATOR =
            new Parcelable.Creator<SubsidyAmount>() {
        @Override
        public SubsidyAmount createFromParcel(Parcel in) {
            return new SubsidyAmount(in);
        }

        @Override
        public SubsidyAmount[] newArray(int size) {
            return new SubsidyAmount[size];
        }
    };
}
