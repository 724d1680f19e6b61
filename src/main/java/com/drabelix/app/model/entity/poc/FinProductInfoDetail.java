/*
 * Carries the full parameters of one financing product: subsidy amounts and percentages, term and
 * amount limits, rvPct, valid-from and valid-to strings, and several code strings. These are
 * passed through a Parcel. isBalloon and isDealerAdditionAmtShow compare codes, while isBailing323
 * and isNotBailing323 build on isBalloon by comparing maxFinAmtPct with rvPct. The Parcel
 * constructor and writeToParcel must list all 22 fields in the same order and with the same types.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FinProductInfoDetail implements Parcelable {

    /**
     * The futureValueType code that isBalloon treats as a balloon product.
     */
    private final static String FUTURE_VALUE_TYPE_BALLOON = "R";
    public String assetPlusInd;
    public int dealerSubsidyAmt;
    public int dealerSubsidyPct;
    public int finGroupId;
    public int finParameterId;
    public int finProductId;
    public String finProductName;
    public String fixVarType;
    public String futureValueType;
    public int glFpCode;
    public float makerSubsidyAmt;
    public int makerSubsidyPct;
    public float maxFinAmt;
    public double maxFinAmtPct;
    public int maxFinTerm;
    public float minFinAmt;
    public int minFinTerm;
    public String promotionalInd;
    public double rvPct;
    public String validFromDate;
    public String validToDate;
    public String subsidyTypeCde;

    public FinProductInfoDetail() {
    }

    /**
     * Field types are mixed (ints, floats, doubles, strings), so each read must match
     * writeToParcel in both order and type. For example, reading maxFinAmtPct with readFloat
     * instead of readDouble would consume only 4 of its 8 bytes and shift every later field.
     */
    protected FinProductInfoDetail(Parcel in) {
        assetPlusInd = in.readString();
        dealerSubsidyAmt = in.readInt();
        dealerSubsidyPct = in.readInt();
        finGroupId = in.readInt();
        finParameterId = in.readInt();
        finProductId = in.readInt();
        finProductName = in.readString();
        fixVarType = in.readString();
        futureValueType = in.readString();
        glFpCode = in.readInt();
        makerSubsidyAmt = in.readFloat();
        makerSubsidyPct = in.readInt();
        maxFinAmt = in.readFloat();
        maxFinAmtPct = in.readDouble();
        maxFinTerm = in.readInt();
        minFinAmt = in.readFloat();
        minFinTerm = in.readInt();
        promotionalInd = in.readString();
        rvPct = in.readDouble();
        validFromDate = in.readString();
        validToDate = in.readString();
        subsidyTypeCde = in.readString();
    }

    public boolean isBalloon() {
        return TextUtils.equals(futureValueType, FUTURE_VALUE_TYPE_BALLOON);
    }

    /**
     * True only when subsidyTypeCde is exactly "F"; null or any other code gives false.
     */
    public boolean isDealerAdditionAmtShow() {
        return TextUtils.equals(subsidyTypeCde, "F");
    }

    /**
     * True for a balloon product whose maxFinAmtPct is strictly greater than rvPct, for example
     * 0.8 against 0.3. It is never true for a non-balloon product.
     */
    public boolean isBailing323() {
        return isBalloon() && maxFinAmtPct > rvPct;
    }

    /**
     * True for a balloon product whose rvPct exactly equals maxFinAmtPct and is above zero, for
     * example 0.3 and 0.3; both at 0 gives false. It cannot be true together with isBailing323,
     * which needs maxFinAmtPct to be strictly larger. Both return false when rvPct exceeds
     * maxFinAmtPct.
     */
    public boolean isNotBailing323() {
        return isBalloon() && rvPct == maxFinAmtPct && rvPct > 0;
    }

    public static final Creator<FinProductInfoDetail> CREATOR = new Creator<FinProductInfoDetail>() {
        @Override
        public FinProductInfoDetail createFromParcel(Parcel in) {
            return new FinProductInfoDetail(in);
        }

        @Override
        public FinProductInfoDetail[] newArray(int size) {
            return new FinProductInfoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FinProductInfoDetail{" +
                "assetPlusInd='" + assetPlusInd + '\'' +
                ", dealerSubsidyAmt=" + dealerSubsidyAmt +
                ", dealerSubsidyPct=" + dealerSubsidyPct +
                ", finGroupId=" + finGroupId +
                ", finParameterId=" + finParameterId +
                ", finProductId=" + finProductId +
                ", finProductName='" + finProductName + '\'' +
                ", fixVarType='" + fixVarType + '\'' +
                ", futureValueType='" + futureValueType + '\'' +
                ", glFpCode=" + glFpCode +
                ", makerSubsidyAmt=" + makerSubsidyAmt +
                ", makerSubsidyPct=" + makerSubsidyPct +
                ", maxFinAmt=" + maxFinAmt +
                ", maxFinAmtPct=" + maxFinAmtPct +
                ", maxFinTerm=" + maxFinTerm +
                ", minFinAmt=" + minFinAmt +
                ", minFinTerm=" + minFinTerm +
                ", promotionalInd='" + promotionalInd + '\'' +
                ", rvPct=" + rvPct +
                ", validFromDate='" + validFromDate + '\'' +
                ", validToDate='" + validToDate + '\'' +
                ", subsidyTypeCde='" + subsidyTypeCde + '\'' +
                '}';
    }

    /**
     * The order here defines the Parcel layout that the protected constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetPlusInd);
        dest.writeInt(dealerSubsidyAmt);
        dest.writeInt(dealerSubsidyPct);
        dest.writeInt(finGroupId);
        dest.writeInt(finParameterId);
        dest.writeInt(finProductId);
        dest.writeString(finProductName);
        dest.writeString(fixVarType);
        dest.writeString(futureValueType);
        dest.writeInt(glFpCode);
        dest.writeFloat(makerSubsidyAmt);
        dest.writeInt(makerSubsidyPct);
        dest.writeFloat(maxFinAmt);
        dest.writeDouble(maxFinAmtPct);
        dest.writeInt(maxFinTerm);
        dest.writeFloat(minFinAmt);
        dest.writeInt(minFinTerm);
        dest.writeString(promotionalInd);
        dest.writeDouble(rvPct);
        dest.writeString(validFromDate);
        dest.writeString(validToDate);
        dest.writeString(subsidyTypeCde);
    }
}
