/*
 * Wraps a list of AssetMakeInfo in a public field. toString prints the list, or null when it is
 * unset.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.AssetMakeInfo;

import java.util.List;

public class AssetMakeInfoDTO {
    public List<AssetMakeInfo> assetMakeInfoDTO;

    @Override
    public String toString() {
        return "AssetMakeInfoDTO{" +
                "assetMakeInfoDTO=" + assetMakeInfoDTO +
                '}';
    }
}
