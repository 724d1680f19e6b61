/*
 * Supplies finance groups with their products as a FinGroupSimpleDTO. legal passes the nested JSON
 * and the target class to a_2's a.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.FinGroupSimpleDTO;

public class MockFinGroupSimpleDTO {

    /**
     * Two groups, ids 5 and 7, each nest two products marked assetPlusInd T. The Java escape \\/
     * in product names puts \/ in the string, which JSON reads as a plain slash.
     */
    private String json = "{\"finGroupSimpleDTO\":[\n" +
            "{\"finGroupId\":5,\"finGroupName\":\"平衡信贷\",\"products\":[\n" +
            "{\"assetPlusInd\":\"T\",\"finProductId\":1690,\"finProductName\":\"G平衡-至尊信贷 C Dynamic 12\\/2015\"},\n" +
            "{\"assetPlusInd\":\"T\",\"finProductId\":1693,\"finProductName\":\"G平衡-精英信贷 C Attractive 12\\/2015\"}]},\n" +
            "{\"finGroupId\":7,\"finGroupName\":\"百灵信贷\",\"products\":[\n" +
            "{\"assetPlusInd\":\"T\",\"finProductId\":1701,\"finProductName\":\"G百灵-至尊信贷 C Dynamic 12\\/2015\"},\n" +
            "{\"assetPlusInd\":\"T\",\"finProductId\":1713,\"finProductName\":\"G百灵-精英信贷 C Attractive 12\\/2015\"}]}\n" +
            "]}";

    public FinGroupSimpleDTO legal(){
        return new a_2().a(json, FinGroupSimpleDTO.class);
    }

    public void validate(FinGroupSimpleDTO finGroupSimpleDTO) {

    }
}
