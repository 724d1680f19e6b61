/*
 * Wraps a list of AssetModelInfo in a public field. toString prints the list, or null when it is
 * unset.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.AssetModelInfo;

import java.util.List;

public class AssetModelInfoDTO {
    public List<AssetModelInfo> assetModelInfoDTO;

    @Override
    public String toString() {
        return "AssetModelInfoDTO{" +
                "assetModelInfoDTO=" + assetModelInfoDTO +
                '}';
    }
}
