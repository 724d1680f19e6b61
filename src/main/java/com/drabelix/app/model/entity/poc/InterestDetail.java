/*
 * Carries rate, interest and subsidy figures as primitives and strings between Android components
 * through Parcel. The Parcel constructor reads the fields in exactly the order and type that
 * writeToParcel writes them, so the two must change together.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class InterestDetail implements Parcelable{

    /**
     * Rates and interest are doubles while most amounts are floats. A float keeps about seven
     * significant digits, so 123456.78 is stored as 123456.78125.
     */
    public double actualRate;
    public boolean bailingFlag;
    public double customeInterest;
    public double customerRate;
    public float dealerSubsidyAmt;
    public String equalPrincipalInd;
    public float subsidyAmt;
    public float subsidyInterest;
    public double subsidyRate;
    /**
     * A float here, while LoanInfo keeps its monthlyInstallment as a Double.
     */
    public float monthlyInstallment;
    public float maxManSubsidyAmt;
    /**
     * A String, not a boolean, carried as given; only bailingFlag is a real boolean.
     */
    public String isTotalFixSubsidy;
    public float totalFixedSubsidyAmt;
    public float additionalSubsidyAmount;
    public float dealerTotalSubsidyAmt;

    public InterestDetail(){

    }
    /**
     * Each read must pair with a write of the same type at the same position. Reading a float
     * where a double was written shifts every later field.
     */
    protected InterestDetail(Parcel in) {
        actualRate = in.readDouble();
        // Any nonzero byte means true; writeToParcel only ever writes 1 or 0.
        bailingFlag = in.readByte() != 0;
        customeInterest = in.readDouble();
        customerRate = in.readDouble();
        dealerSubsidyAmt = in.readFloat();
        // Parcel strings may be null, so equalPrincipalInd and isTotalFixSubsidy carry null
        // through unchanged.
        equalPrincipalInd = in.readString();
        subsidyAmt = in.readFloat();
        subsidyInterest = in.readFloat();
        subsidyRate = in.readDouble();
        monthlyInstallment = in.readFloat();
        maxManSubsidyAmt = in.readFloat();
        isTotalFixSubsidy = in.readString();
        totalFixedSubsidyAmt = in.readFloat();
        additionalSubsidyAmount = in.readFloat();
        dealerTotalSubsidyAmt = in.readFloat();
    }

    public static final Creator<InterestDetail> CREATOR = new Creator<InterestDetail>() {
        @Override
        public InterestDetail createFromParcel(Parcel in) {
            return new InterestDetail(in);
        }

        @Override
        public InterestDetail[] newArray(int size) {
            return new InterestDetail[size];
        }
    };

    @Override
    public String toString() {
        return "InterestDetail{" +
                "actualRate=" + actualRate +
                ", bailingFlag=" + bailingFlag +
                ", customeInterest=" + customeInterest +
                ", customerRate=" + customerRate +
                ", dealerSubsidyAmt=" + dealerSubsidyAmt +
                ", equalPrincipalInd='" + equalPrincipalInd + '\'' +
                ", subsidyAmt=" + subsidyAmt +
                ", subsidyInterest=" + subsidyInterest +
                ", subsidyRate=" + subsidyRate +
                ", monthlyInstallment=" + monthlyInstallment +
                ", maxManSubsidyAmt=" + maxManSubsidyAmt +
                ", isTotalFixSubsidy=" + isTotalFixSubsidy +
                ", totalFixedSubsidyAmt=" + totalFixedSubsidyAmt +
                ", additionalSubsidyAmount=" + additionalSubsidyAmount +
                ", dealerTotalSubsidyAmt=" + dealerTotalSubsidyAmt +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(actualRate);
        // The flag goes out as a single byte that the Parcel constructor turns back into a boolean
        // with != 0.
        dest.writeByte((byte) (bailingFlag ? 1 : 0));
        dest.writeDouble(customeInterest);
        dest.writeDouble(customerRate);
        dest.writeFloat(dealerSubsidyAmt);
        dest.writeString(equalPrincipalInd);
        dest.writeFloat(subsidyAmt);
        dest.writeFloat(subsidyInterest);
        dest.writeDouble(subsidyRate);
        dest.writeFloat(monthlyInstallment);
        dest.writeFloat(maxManSubsidyAmt);
        dest.writeString(isTotalFixSubsidy);
        dest.writeFloat(totalFixedSubsidyAmt);
        dest.writeFloat(additionalSubsidyAmount);
        dest.writeFloat(dealerTotalSubsidyAmt);
    }
}
