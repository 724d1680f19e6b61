/*
 * Holds one asset brand record as public mutable fields that callers set directly, and flattens it
 * to and from an Android Parcel so it can be passed between components.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetBrandInfo implements Parcelable {

    /** 品牌代码 */
    public String assetBrandCode;
    /** 品牌 ID */
    public int assetBrandId;
    /** 品牌名称 */
    public String assetBrandName;
    /**
     * 厂商代码
     */
    public String assetMakeCode;

    public AssetBrandInfo() {
    }

    /**
     * Reads the four values in the same order writeToParcel writes them; changing one order
     * without the other shifts every later field.
     */
    protected AssetBrandInfo(Parcel in) {
        assetBrandCode = in.readString();
        assetBrandId = in.readInt();
        assetBrandName = in.readString();
        assetMakeCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetBrandCode);
        dest.writeInt(assetBrandId);
        dest.writeString(assetBrandName);
        dest.writeString(assetMakeCode);
    }

    /**
     * Android finds this static field by name to rebuild instances.
     */
    public static final Creator<AssetBrandInfo> CREATOR = new Creator<AssetBrandInfo>() {
        @Override
        public AssetBrandInfo createFromParcel(Parcel in) {
            return new AssetBrandInfo(in);
        }

        @Override
        public AssetBrandInfo[] newArray(int size) {
            return new AssetBrandInfo[size];
        }
    };
}
