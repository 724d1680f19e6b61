/*
 * Supplies one asset make as an AssetMakeInfoDTO by passing the JSON text and the target class to
 * a_2's a in legal.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.AssetMakeInfoDTO;

public class MockAssetMakeInfoDTO {

    /**
     * The array has a single entry, and its make code 00003 differs from the 00002 used by the
     * brand and model payloads.
     */
    private String json = "{\"assetMakeInfoDTO\":[{\"assetMakeCode\":\"00003\",\"assetMakeId\":3,\"assetMakeName\":\"广汽乘用车GAC-motor\"}]}";

    public AssetMakeInfoDTO legal(){
        return new a_2().a(json, AssetMakeInfoDTO.class);
    }

    public void validate(AssetMakeInfoDTO assetMakeInfoDTO) {

    }
}
