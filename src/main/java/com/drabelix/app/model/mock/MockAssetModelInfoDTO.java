/*
 * Supplies one asset model as an AssetModelInfoDTO; legal passes the JSON text and the target
 * class to a_2's a.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.AssetModelInfoDTO;

public class MockAssetModelInfoDTO {

    /**
     * The model object sits at the top level with no wrapper key. It refers to brand 00006 and
     * make 00002 from the brand payload, with assetPriceAmt 207800 and engineSizeNum 2000.
     */
    private String json = "{\"assetBrandCode\":\"00006\"," +
            "\"assetMakeCode\":\"00002\"," +
            "\"assetModelCode\":\"00032\"," +
            "\"assetModelId\":32," +
            "\"assetModelName\":\"*L6AT 2.0 G D-4S豪华版ASV51L-JETEHC GTM7203GE\"," +
            "\"assetPriceAmt\":207800," +
            "\"engineSizeNum\":2000}\n";

    public AssetModelInfoDTO legal(){
        return new a_2().a(json, AssetModelInfoDTO.class);
    }

    public void validate(AssetModelInfoDTO assetModelInfoDTO) {

    }
}
