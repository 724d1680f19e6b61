/*
 * Wraps a list of AssetBrandInfo in a public field. toString prints the list, or null when it is
 * unset.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.AssetBrandInfo;

import java.util.List;

public class AssetBrandInfoDTO {
    public List<AssetBrandInfo> assetBrandInfoDTO;

    @Override
    public String toString() {
        return "AssetBrandInfoDTO{" +
                "assetBrandInfoDTO=" + assetBrandInfoDTO +
                '}';
    }
}
