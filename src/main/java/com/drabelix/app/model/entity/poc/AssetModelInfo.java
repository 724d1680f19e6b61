/*
 * Describes one asset model, linked to its brand and make through their code strings, with a
 * reference price and an engine size, and moves it through a Parcel field by field. The
 * constructor taking a Parcel and writeToParcel form a pair that must list the seven fields in
 * identical order and with matching types.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetModelInfo implements Parcelable {

    /** 资产品牌代码 */
    public String assetBrandCode;
    /** 资产厂商代码 */
    public String assetMakeCode;
    /** 资产型号代码 */
    public String assetModelCode;
    /** 资产型号ID */
    public int assetModelId;
    /** 资产型号名称 */
    public String assetModelName;
    /** 参考价 */
    public float assetPriceAmt;
    /** 排气量 */
    public int engineSizeNum;

    public AssetModelInfo() {
    }

    protected AssetModelInfo(Parcel in) {
        assetBrandCode = in.readString();
        assetMakeCode = in.readString();
        assetModelCode = in.readString();
        assetModelId = in.readInt();
        assetModelName = in.readString();
        // The price is a float on both sides, so it keeps only float precision; switching to
        // double here without also using writeDouble would break decoding of the int that follows.
        assetPriceAmt = in.readFloat();
        engineSizeNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AssetModelInfo{" +
                "assetBrandCode='" + assetBrandCode + '\'' +
                ", assetMakeCode='" + assetMakeCode + '\'' +
                ", assetModelCode='" + assetModelCode + '\'' +
                ", assetModelId=" + assetModelId +
                ", assetModelName='" + assetModelName + '\'' +
                ", assetPriceAmt=" + assetPriceAmt +
                ", engineSizeNum=" + engineSizeNum +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetBrandCode);
        dest.writeString(assetMakeCode);
        dest.writeString(assetModelCode);
        dest.writeInt(assetModelId);
        dest.writeString(assetModelName);
        dest.writeFloat(assetPriceAmt);
        dest.writeInt(engineSizeNum);
    }

    /**
     * Static creator Android resolves by name; each call to createFromParcel builds a fresh
     * instance.
     */
    public static final Creator<AssetModelInfo> CREATOR = new Creator<AssetModelInfo>() {
        @Override
        public AssetModelInfo createFromParcel(Parcel in) {
            return new AssetModelInfo(in);
        }

        @Override
        public AssetModelInfo[] newArray(int size) {
            return new AssetModelInfo[size];
        }
    };
}
