/*
 * Holds vehicle and dealer fields and converts them into brand, make, model and dealer info
 * objects. Each converter returns null unless its required fields are present, so callers must
 * check for null. TextUtils.isEmpty treats both null and "" as missing.
 */
package com.drabelix.app.model.entity.poc;

import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

import java.util.Locale;

public class VehicleInformation {

    /**
     * 权益购置金额
     */
    public Float additionalAmt;
    /**
     * 品牌代码
     */
    public String assetBrandCode;
    /**
     * 品牌名称
     */
    public String assetBrandName;
    /**
     * 生产厂商代码
     */
    public String assetMakeCode;
    /**
     * 生产厂商名称
     */
    public String assetMakeName;
    /**
     * 车型代码
     */
    public String assetModelCode;
    /**
     * 车型名称
     */
    public String assetModelName;
    /**
     * 购车费用
     */
    public Float assetPriceAmt;
    /**
     * 经销商名称
     */
    public String dlrName;
    /**
     * 经销商ID
     */
    public Integer dlrId;
    /**
     * 经销店ID
     */
    public Integer dstId;
    /**
     * 经销店名称
     */
    public String dstName;

    /**
     * 经销商名称 + (经销店名称)
     */
    public String getFormattedDlrName() {
        // When dstName is non-empty, the store name is added in parentheses. For example, dlrName
        // "A" with dstName "B" gives "A(B)", and with no dstName gives "A".
        String name = StringHelper.nullToEmpty(dlrName);
        if (StringHelper.isNotEmpty(dstName)) {
            name = String.format(Locale.getDefault(), "%s(%s)", name, dstName);
        }
        return name;
    }

    public AssetBrandInfo toAssetBrandInfo() {
        AssetBrandInfo info = null;
        // Requires the make code, brand name and brand code, and copies exactly those three.
        if (!TextUtils.isEmpty(assetMakeCode)
                && !TextUtils.isEmpty(assetBrandName)
                && !TextUtils.isEmpty(assetBrandCode)) {
            info = new AssetBrandInfo();
            info.assetBrandCode = this.assetBrandCode;
            info.assetBrandName = this.assetBrandName;
            info.assetMakeCode = this.assetMakeCode;
        }
        return info;
    }

    public AssetMakeInfo toAssetMakeInfo() {
        AssetMakeInfo info = null;
        // Needs both the make code and the make name.
        if (!TextUtils.isEmpty(assetMakeCode)
                && !TextUtils.isEmpty(assetMakeName)) {
            info = new AssetMakeInfo();
            info.assetMakeCode = this.assetMakeCode;
            info.assetMakeName = this.assetMakeName;
        }
        return info;
    }

    public AssetModelInfo toAssetModelInfo() {
        AssetModelInfo info = null;
        // Requires the brand, make and model codes plus assetMakeName. assetModelName and
        // assetPriceAmt are copied without checks, so either may be null in the result.
        if (!TextUtils.isEmpty(assetBrandCode)
                && !TextUtils.isEmpty(assetMakeCode)
                && !TextUtils.isEmpty(assetModelCode)
                && !TextUtils.isEmpty(assetMakeName)) {
            info = new AssetModelInfo();
            info.assetBrandCode = this.assetBrandCode;
            info.assetMakeCode = this.assetMakeCode;
            info.assetModelCode = this.assetModelCode;
            info.assetModelName = this.assetModelName;
            info.assetPriceAmt = this.assetPriceAmt;
        }
        return info;
    }

    public DealerInfo toDealerInfo() {
        DealerInfo info = null;
        // Requires both ids and a non-empty dlrName, which goes into dlrNameChs. dstName is copied
        // unchecked.
        if (dlrId != null && dstId != null && !TextUtils.isEmpty(dlrName)) {
            info = new DealerInfo();
            info.dstId = this.dstId;
            info.dlrId = this.dlrId;
            info.dlrNameChs = this.dlrName;
            info.dstName = this.dstName;
        }
        return info;
    }

    @Override
    public String toString() {
        return "VehicleInformation{" +
                "additionalAmt=" + additionalAmt +
                ", assetBrandCode='" + assetBrandCode + '\'' +
                ", assetBrandName='" + assetBrandName + '\'' +
                ", assetMakeCode='" + assetMakeCode + '\'' +
                ", assetMakeName='" + assetMakeName + '\'' +
                ", assetModelCode='" + assetModelCode + '\'' +
                ", assetModelName='" + assetModelName + '\'' +
                ", assetPriceAmt=" + assetPriceAmt +
                ", dlrName='" + dlrName + '\'' +
                ", dlrId=" + dlrId +
                ", dstId=" + dstId +
                ", dstName='" + dstName + '\'' +
                '}';
    }
}
