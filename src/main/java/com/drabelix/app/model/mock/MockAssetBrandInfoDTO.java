/*
 * Supplies a fixed list of asset brands as an AssetBrandInfoDTO. legal hands the JSON text in json
 * and the target class to the a method of a new a_2 and returns that call's result.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.AssetBrandInfoDTO;

public class MockAssetBrandInfoDTO {

    /**
     * The assetBrandInfoDTO array holds six brands. Each pairs a five-digit, zero-padded
     * assetBrandCode with the same number as its assetBrandId, for example code 01823 with id
     * 1823. All six share assetMakeCode 00002.
     */
    private String json = "{\"assetBrandInfoDTO\":[\n" +
            "{\"assetBrandCode\":\"00002\",\"assetBrandId\":2,\"assetBrandName\":\"雅力士YARIS\",\"assetMakeCode\":\"00002\"},\n" +
            "{\"assetBrandCode\":\"00006\",\"assetBrandId\":6,\"assetBrandName\":\"凯美瑞CAMRY\",\"assetMakeCode\":\"00002\"},\n" +
            "{\"assetBrandCode\":\"00007\",\"assetBrandId\":7,\"assetBrandName\":\"汉兰达HIGHLANDER\",\"assetMakeCode\":\"00002\"},\n" +
            "{\"assetBrandCode\":\"00017\",\"assetBrandId\":17,\"assetBrandName\":\"逸致E-ZHI\",\"assetMakeCode\":\"00002\"},\n" +
            "{\"assetBrandCode\":\"00040\",\"assetBrandId\":40,\"assetBrandName\":\"雷凌LEVIN\",\"assetMakeCode\":\"00002\"},\n" +
            "{\"assetBrandCode\":\"01823\",\"assetBrandId\":1823,\"assetBrandName\":\"致享YARISL\",\"assetMakeCode\":\"00002\"}\n" +
            "]}";

    public AssetBrandInfoDTO legal(){
        return new a_2().a(json, AssetBrandInfoDTO.class);
    }

    public void validate(AssetBrandInfoDTO assetBrandInfoDTO) {

    }
}
