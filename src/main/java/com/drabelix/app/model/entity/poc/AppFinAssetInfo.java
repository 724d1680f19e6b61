/*
 * Carries the asset part of a supplementary loan application: brand, maker and model as code and
 * name pairs, plus the vehicle price and add-on amounts such as insurance, warranty and purchase
 * tax. The class only stores and transports these values; no method here computes additionAmtTotal
 * or checks it against the parts. Instances cross component boundaries as Parcelables, with
 * CREATOR delegating to the Parcel constructor, which reads the same fourteen values in the same
 * order writeToParcel writes them.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 补充贷款信息(资产信息部分)
 *
 */
public class AppFinAssetInfo implements Parcelable {

    /**
     * 附加信息合计
     */
    public float additionAmtTotal;
    /**
     * 资产品牌
     */
    public String assetBrandCode;
    /**
     * Name paired with assetBrandCode; the two are set independently and nothing in this class
     * keeps them consistent.
     */
    public String assetBrandName;
    /**
     * 资产厂家
     */
    public String assetMakeCode;
    public String assetMakeName;
    /**
     * 资产型号
     */
    public String assetModelCode;
    public String assetModelName;
    /**
     * 精品大礼包
     */
    public float boutiqueAmt;
    /**
     * 延长保修
     */
    public float extendWarrantyAmt;
    /**
     * 保险费
     */
    public float insuranceAmt;
    /**
     * 保养费
     */
    public float maintainAmt;
    /**
     * 裸车售价
     */
    public float nudeCarPriceAmt;
    /**
     * 购买金额
     */
    public float purchaseAmt;
    /**
     * 购置税
     */
    public float purchaseTaxAmt;

    public AppFinAssetInfo() {
    }

    /**
     * Reads in writeToParcel's order: the total first, then the six strings, then the seven
     * amounts; a null string written by writeString comes back as null.
     */
    protected AppFinAssetInfo(Parcel in) {
        additionAmtTotal = in.readFloat();
        assetBrandCode = in.readString();
        assetBrandName = in.readString();
        assetMakeCode = in.readString();
        assetMakeName = in.readString();
        assetModelCode = in.readString();
        assetModelName = in.readString();
        boutiqueAmt = in.readFloat();
        extendWarrantyAmt = in.readFloat();
        insuranceAmt = in.readFloat();
        maintainAmt = in.readFloat();
        nudeCarPriceAmt = in.readFloat();
        purchaseAmt = in.readFloat();
        purchaseTaxAmt = in.readFloat();
    }

    public static final Creator<AppFinAssetInfo> CREATOR = new Creator<AppFinAssetInfo>() {
        @Override
        public AppFinAssetInfo createFromParcel(Parcel in) {
            return new AppFinAssetInfo(in);
        }

        @Override
        public AppFinAssetInfo[] newArray(int size) {
            return new AppFinAssetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // String fields print inside quotes, so a null value shows as 'null' and looks the same as
        // the literal text null.
        return "AppFinAssetInfo{" +
                "additionAmtTotal=" + additionAmtTotal +
                ", assetBrandCode='" + assetBrandCode + '\'' +
                ", assetBrandName='" + assetBrandName + '\'' +
                ", assetMakeCode='" + assetMakeCode + '\'' +
                ", assetMakeName='" + assetMakeName + '\'' +
                ", assetModelCode='" + assetModelCode + '\'' +
                ", assetModelName='" + assetModelName + '\'' +
                ", boutiqueAmt=" + boutiqueAmt +
                ", extendWarrantyAmt=" + extendWarrantyAmt +
                ", insuranceAmt=" + insuranceAmt +
                ", maintainAmt=" + maintainAmt +
                ", nudeCarPriceAmt=" + nudeCarPriceAmt +
                ", purchaseAmt=" + purchaseAmt +
                ", purchaseTaxAmt=" + purchaseTaxAmt +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings sit between the first float and the remaining floats, so a field moved
        // within this method must move identically in the Parcel constructor.
        dest.writeFloat(additionAmtTotal);
        dest.writeString(assetBrandCode);
        dest.writeString(assetBrandName);
        dest.writeString(assetMakeCode);
        dest.writeString(assetMakeName);
        dest.writeString(assetModelCode);
        dest.writeString(assetModelName);
        dest.writeFloat(boutiqueAmt);
        dest.writeFloat(extendWarrantyAmt);
        dest.writeFloat(insuranceAmt);
        dest.writeFloat(maintainAmt);
        dest.writeFloat(nudeCarPriceAmt);
        dest.writeFloat(purchaseAmt);
        dest.writeFloat(purchaseTaxAmt);
    }
}
