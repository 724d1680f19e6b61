/*
 * Holds down-payment, final-payment and loan amounts with their percentages, and carries them
 * between Android components as a Parcelable. CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 头款信息
 *
 */
public class AmountInfo implements Parcelable {

    /**
     * 是否有尾款
     */
    public boolean bailingFlag;
    /**
     * 首付金额
     */
    public float downPaymentAmt;
    /**
     * 首付金额百分比
     */
    public float downPaymentPct;
    /**
     * 尾款金额
     */
    public float finalPaymentAmt;
    /**
     * 尾款金额百分比
     */
    public float finalPaymentPct;
    /**
     * 贷款金额(单位元)
     */
    public float loanAmt;
    /**
     * 贷款金额百分比
     */
    public double loanPct;
    /**
     * Kept as a double like loanPct, so it is parceled with readDouble and writeDouble rather than
     * as a float; changing its type means changing both sides.
     */
    public double maxDownPaymentPct;

    public AmountInfo() {
    }

    protected AmountInfo(Parcel in) {
        // The boolean travels as one byte: any nonzero byte reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        bailingFlag = in.readByte() != 0;
        downPaymentAmt = in.readFloat();
        downPaymentPct = in.readFloat();
        finalPaymentAmt = in.readFloat();
        finalPaymentPct = in.readFloat();
        loanAmt = in.readFloat();
        loanPct = in.readDouble();
        maxDownPaymentPct = in.readDouble();
    }

    public static final Creator<AmountInfo> CREATOR = new Creator<AmountInfo>() {
        @Override
        public AmountInfo createFromParcel(Parcel in) {
            return new AmountInfo(in);
        }

        @Override
        public AmountInfo[] newArray(int size) {
            return new AmountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AmountInfo{" +
                "bailingFlag=" + bailingFlag +
                ", downPaymentAmt=" + downPaymentAmt +
                ", downPaymentPct=" + downPaymentPct +
                ", finalPaymentAmt=" + finalPaymentAmt +
                ", finalPaymentPct=" + finalPaymentPct +
                ", loanAmt=" + loanAmt +
                ", loanPct=" + loanPct +
                ", maxDownPaymentPct=" + maxDownPaymentPct +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: inserting, removing or retyping a field needs the
        // same change at the same position in the Parcel constructor, or every later value is
        // misread.
        dest.writeByte((byte) (bailingFlag ? 1 : 0));
        dest.writeFloat(downPaymentAmt);
        dest.writeFloat(downPaymentPct);
        dest.writeFloat(finalPaymentAmt);
        dest.writeFloat(finalPaymentPct);
        dest.writeFloat(loanAmt);
        dest.writeDouble(loanPct);
        dest.writeDouble(maxDownPaymentPct);
    }
}
