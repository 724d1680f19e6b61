/*
 * Describes the loan part of a supplementary loan application: the chosen financial product with
 * its lending limits, the term, rate, subsidies, payment split and monthly instalment. Besides
 * carrying these values between components as a Parcelable, it checks a proposed financed amount
 * against the product's limits. getMaxFinAmt caps the amount at the smaller of asset price times
 * the maximum ratio and the product's absolute maximum, and the two comparison methods test
 * against that cap and the product minimum. canAdditionLoan reads the product's own flag, separate
 * from the dealer flag in AppFinBasicInfo.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.squareup.moshi.Json;

import java.math.BigDecimal;

/**
 * 补充贷款信息(贷款信息部分)
 *
 */
public class AppFinLoanInfo implements Parcelable {

    /**
     * 是否有尾款
     */
    public boolean bailing323Flag;
    /**
     * 是否有尾款
     */
    public boolean bailingFlag;
    /**
     * 客户年化利率
     */
    public double customerRate;
    /**
     * 经销商补贴金额
     */
    public float dlrSubsidyAmt;
    /**
     * 首付金额
     */
    public float downPaymentAmt;
    /**
     * 首付金额比例
     */
    public float downPaymentPct;
    /**
     * 金融公司补贴金额
     */
    public float dstSubsidyAmt;
    /**
     * 是否等本等息
     */
    public String equalPrincipalInd;
    /**
     * 金融公司组id
     */
    public int finGroupId;
    /**
     * 金融公司组名
     */
    public String finGroupName;
    /**
     * 金融产品id
     */
    public int finProductId;
    /**
     * 金融产品最大借款金额
     */
    public float finProductMaxFinAmt;
    /**
     * 金融产品最小借款金额
     */
    public float finProductMinFinAmt;
    /**
     * 金融产品名
     */
    public String finProductName;
    /**
     * 金融产品最大借款比例
     */
    @Json(name = "finProdutMaxFinAmtPct")
    public float finProductMaxFinAmtPct;
    /**
     * 付款周期
     */
    public int finTerm;
    /**
     * 尾款
     */
    public float finalPaymentAmt;
    /**
     * 尾款比例
     */
    public float finalPaymentAmtPct;
    /**
     * 利息
     */
    public float interestAmt;
    /**
     * 贷款金额
     */
    public float loanPaymentAmt;
    /**
     * 贷款金额比例
     */
    public float loanPaymentAmtPct;
    /**
     * 客户月供
     */
    public float monthlyInstallment;
    /**
     * 补贴
     */
    public float subsidyAmt;
    /**
     * Flag read by canAdditionLoan; only the exact value "T" enables an additional loan.
     */
    public String finProducAssetPlusInd;

    public AppFinLoanInfo() {
    }

    /**
     * Reads twenty-four values in the exact sequence of writeToParcel: two flag bytes, the rate as
     * a double, then floats, ints and strings interleaved; one misplaced read shifts every later
     * field.
     */
    protected AppFinLoanInfo(Parcel in) {
        bailing323Flag = in.readByte() != 0;
        bailingFlag = in.readByte() != 0;
        customerRate = in.readDouble();
        dlrSubsidyAmt = in.readFloat();
        downPaymentAmt = in.readFloat();
        downPaymentPct = in.readFloat();
        dstSubsidyAmt = in.readFloat();
        equalPrincipalInd = in.readString();
        finGroupId = in.readInt();
        finGroupName = in.readString();
        finProductId = in.readInt();
        finProductMaxFinAmt = in.readFloat();
        finProductMinFinAmt = in.readFloat();
        finProductName = in.readString();
        finProductMaxFinAmtPct = in.readFloat();
        finTerm = in.readInt();
        finalPaymentAmt = in.readFloat();
        finalPaymentAmtPct = in.readFloat();
        interestAmt = in.readFloat();
        loanPaymentAmt = in.readFloat();
        loanPaymentAmtPct = in.readFloat();
        monthlyInstallment = in.readFloat();
        subsidyAmt = in.readFloat();
        finProducAssetPlusInd = in.readString();
    }

    public static final Creator<AppFinLoanInfo> CREATOR = new Creator<AppFinLoanInfo>() {
        @Override
        public AppFinLoanInfo createFromParcel(Parcel in) {
            return new AppFinLoanInfo(in);
        }

        @Override
        public AppFinLoanInfo[] newArray(int size) {
            return new AppFinLoanInfo[size];
        }
    };

    /**
     * Checks the product-level flag; TextUtils.equals is null-safe, so a null flag returns false
     * rather than throwing.
     */
    public boolean canAdditionLoan() {
        return TextUtils.equals(finProducAssetPlusInd, "T");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Multiplies with BigDecimals built from each float's decimal text, so the product follows the
     * printed digits rather than the binary float values; e.g. a price of 150000.0 and a ratio of
     * 0.8 give 120000, and with finProductMaxFinAmt at 100000 the result is 100000. A NaN or
     * infinite price or ratio makes the BigDecimal constructor throw NumberFormatException.
     */
    public float getMaxFinAmt(float assetPrice) {
        BigDecimal pct = new BigDecimal(String.valueOf(assetPrice)).multiply(new BigDecimal(String.valueOf(finProductMaxFinAmtPct)));
        return Math.min(pct.floatValue(), finProductMaxFinAmt);
    }

    /**
     * Strictly greater, so an amount equal to the cap is allowed. The cap is recomputed on each
     * call from the given assetPrice and the current product fields.
     */
    public boolean isLargerThanMaxFinAmt(float assetPrice, float finAmt) {
        return finAmt > getMaxFinAmt(assetPrice);
    }

    /**
     * Strictly less, so an amount equal to finProductMinFinAmt passes; with the minimum left at
     * its default 0, only negative amounts fail.
     */
    public boolean isLessThanMinFinAmt(float finAmt) {
        return finAmt < finProductMinFinAmt;
    }

    @Override
    public String toString() {
        return "AppFinLoanInfo{" +
                "bailing323Flag=" + bailing323Flag +
                ", bailingFlag=" + bailingFlag +
                ", customerRate=" + customerRate +
                ", dlrSubsidyAmt=" + dlrSubsidyAmt +
                ", downPaymentAmt=" + downPaymentAmt +
                ", downPaymentPct=" + downPaymentPct +
                ", dstSubsidyAmt=" + dstSubsidyAmt +
                ", equalPrincipalInd='" + equalPrincipalInd + '\'' +
                ", finGroupId=" + finGroupId +
                ", finGroupName='" + finGroupName + '\'' +
                ", finProductId=" + finProductId +
                ", finProductMaxFinAmt=" + finProductMaxFinAmt +
                ", finProductMinFinAmt=" + finProductMinFinAmt +
                ", finProductName='" + finProductName + '\'' +
                ", finProductMaxFinAmtPct=" + finProductMaxFinAmtPct +
                ", finTerm=" + finTerm +
                ", finalPaymentAmt=" + finalPaymentAmt +
                ", finalPaymentAmtPct=" + finalPaymentAmtPct +
                ", interestAmt=" + interestAmt +
                ", loanPaymentAmt=" + loanPaymentAmt +
                ", loanPaymentAmtPct=" + loanPaymentAmtPct +
                ", monthlyInstallment=" + monthlyInstallment +
                ", subsidyAmt=" + subsidyAmt +
                ", finProducAssetPlusInd='" + finProducAssetPlusInd + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes and the two flags come first; keep this sequence
        // identical to the Parcel constructor.
        dest.writeByte((byte) (bailing323Flag ? 1 : 0));
        dest.writeByte((byte) (bailingFlag ? 1 : 0));
        dest.writeDouble(customerRate);
        dest.writeFloat(dlrSubsidyAmt);
        dest.writeFloat(downPaymentAmt);
        dest.writeFloat(downPaymentPct);
        dest.writeFloat(dstSubsidyAmt);
        dest.writeString(equalPrincipalInd);
        dest.writeInt(finGroupId);
        dest.writeString(finGroupName);
        dest.writeInt(finProductId);
        dest.writeFloat(finProductMaxFinAmt);
        dest.writeFloat(finProductMinFinAmt);
        dest.writeString(finProductName);
        dest.writeFloat(finProductMaxFinAmtPct);
        dest.writeInt(finTerm);
        dest.writeFloat(finalPaymentAmt);
        dest.writeFloat(finalPaymentAmtPct);
        dest.writeFloat(interestAmt);
        dest.writeFloat(loanPaymentAmt);
        dest.writeFloat(loanPaymentAmtPct);
        dest.writeFloat(monthlyInstallment);
        dest.writeFloat(subsidyAmt);
        dest.writeString(finProducAssetPlusInd);
    }
}
