/*
 * Supplies the full terms of one finance product as a FinProductInfoDetailDTO via a_2's a in
 * legal.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.FinProductInfoDetailDTO;

public class MockFinProductInfoDetailDTO {

    /**
     * finProductInfoDTO is a single object, not an array. Its finProductId 1713 and finGroupId 7
     * match the last product of group 7 in the group payload. Amounts range from minFinAmt 40000
     * to maxFinAmt 550000, and both term limits are 12.
     */
    private String json = "{\"finProductInfoDTO\":{\"assetPlusInd\":\"T\",\"dealerSubsidyAmt\":0,\"dealerSubsidyPct\":100, " +
            "\"finGroupId\":7,\"finParameterId\":1069,\"finProductId\":1713,\"finProductName\":\"G百灵-精英信贷 C Attractive 12\\/2015\"," +
            "\"fixVarType\":\"F\",\"futureValueType\":\"R\",\"glFpCode\":203002,\"makerSubsidyAmt\":0,\"makerSubsidyPct\":0,\"maxFinAmt\":550000," +
            "\"maxFinAmtPct\":50,\"maxFinTerm\":12,\"minFinAmt\":40000,\"minFinTerm\":12, " +
            "\"promotionalInd\":\"F\",\"rvPct\":50,\"validFromDate\":\"2015-12-18T00:00:00+08:00\",\"validToDate\":\"2017-12-31T00:00:00+08:00\"}}\n";

    public FinProductInfoDetailDTO legal(){
        return new a_2().a(json, FinProductInfoDetailDTO.class);
    }

    public void validate(FinProductInfoDetailDTO finProductInfoDetailDTO) {

    }
}
