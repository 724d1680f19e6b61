/*
 * Builds the asset-info UI state for a financing application from AppFinInfoData and a
 * caller-supplied addition amount. When assetInfo is present, manufacturer, brand, model and the
 * cost breakdown are copied from it. An edit flag is derived from the basic info, the loan info
 * and the amount together.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.entity.poc.AppFinAssetInfo;
import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.ui.state.FinAssetAssetInfoState;
import com.drabelix.app.util.StringHelper;

public class FinAssetAssetInfoStateDataMapper {

    public FinAssetAssetInfoState transform(FinAssetAssetInfoState oldState,
                                            AppFinInfoData data,
                                            float additionAmount) {
        boolean enableEdit;
        //基础信息和贷款信息都允许追加贷款、存在资产信息且追加金额有效时才可编辑
        boolean basicConfig = data.basicInfo != null && data.basicInfo.canAdditionLoan();
        boolean loanConfig = data.loanInfo != null && data.loanInfo.canAdditionLoan();
        // Only the exact value -1 blocks editing here. An amount of 0, or any other negative
        // amount, still passes, so callers use -1 to mean there is no valid addition amount.
        enableEdit = basicConfig && loanConfig && data.assetInfo != null && additionAmount != -1;

        // These defaults apply when assetInfo is null: ids stay null, names become empty strings
        // and every amount is 0, so the view gets empty names rather than null.
        String manufacturerId = null;
        String manufacturerName = "";
        String brandId = null;
        String brandName = "";
        String modelId = null;
        String modelName = "";
        float nudeCarPriceAmt = 0f;
        float boutiqueAmt = 0f, extendWarrantyAmt = 0f, insuranceAmt = 0f, maintainAmt = 0f, purchaseTaxAmt = 0f;
        if (data.assetInfo != null) {
            AppFinAssetInfo assetInfo = data.assetInfo;
            manufacturerId = assetInfo.assetMakeCode;
            manufacturerName = StringHelper.nullToEmpty(assetInfo.assetMakeName);
            brandId = assetInfo.assetBrandCode;
            brandName = StringHelper.nullToEmpty(assetInfo.assetBrandName);
            modelId = assetInfo.assetModelCode;
            modelName = StringHelper.nullToEmpty(assetInfo.assetModelName);
            nudeCarPriceAmt = assetInfo.nudeCarPriceAmt;
            boutiqueAmt = assetInfo.boutiqueAmt;
            extendWarrantyAmt = assetInfo.extendWarrantyAmt;
            insuranceAmt = assetInfo.insuranceAmt;
            maintainAmt = assetInfo.maintainAmt;
            purchaseTaxAmt = assetInfo.purchaseTaxAmt;
        }

        // The addition amount is passed through unchanged, even when it is -1, so the state
        // carries the same value that switched editing off.
        return FinAssetAssetInfoState.newBuilder()
                .setManufacturerId(manufacturerId)
                .setManufacturerName(manufacturerName)
                .setBrandId(brandId)
                .setBrandName(brandName)
                .setModelId(modelId)
                .setModelName(modelName)
                .setNetCarPrice(nudeCarPriceAmt)
                .setAdditionAmount(additionAmount)
                .setEnableEdit(enableEdit)
                .setInsuranceAmount(insuranceAmt)
                .setPurchaseTax(purchaseTaxAmt)
                .setBoutiqueAmount(boutiqueAmt)
                .setMaintainAmount(maintainAmt)
                .setExtendedWarrantyAmount(extendWarrantyAmt)
                .build();
    }
}
