/*
 * Carries one asset make record (a code, a numeric id and a name) in public fields, with a Parcel
 * round trip and a toString that lists every field.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetMakeInfo implements Parcelable {

    /**
     * 资产厂商代码
     */
    public String assetMakeCode;

    /**
     * 资产厂商ID
     */
    public int assetMakeId;

    /**
     * 资产厂商名称
     */
    public String assetMakeName;

    public AssetMakeInfo() {
    }

    /**
     * Field order here must mirror writeToParcel: string, int, string; a mismatch makes every
     * later read land on the wrong value.
     */
    protected AssetMakeInfo(Parcel in) {
        assetMakeCode = in.readString();
        assetMakeId = in.readInt();
        assetMakeName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AssetMakeInfo{" +
                "assetMakeCode='" + assetMakeCode + '\'' +
                ", assetMakeId=" + assetMakeId +
                ", assetMakeName='" + assetMakeName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetMakeCode);
        dest.writeInt(assetMakeId);
        dest.writeString(assetMakeName);
    }

    /**
     * Looked up by name when Android restores an AssetMakeInfo from a Parcel; newArray backs typed
     * array reads.
     */
    public static final Creator<AssetMakeInfo> CREATOR = new Creator<AssetMakeInfo>() {
        @Override
        public AssetMakeInfo createFromParcel(Parcel in) {
            return new AssetMakeInfo(in);
        }

        @Override
        public AssetMakeInfo[] newArray(int size) {
            return new AssetMakeInfo[size];
        }
    };
}
