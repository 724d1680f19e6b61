/*
 * Supplies an interest breakdown as an InterestDetailDTO; legal gives the JSON and the target
 * class to a_2's a.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.InterestDetailDTO;

public class MockInterestDetailDTO {

    /**
     * actualRate and customerRate are both 10.69, and every subsidy figure is 0. bailingFlag is a
     * JSON boolean, while equalPrincipalInd uses a T/F string.
     */
    private String json = "{\"interestDetailDTO\": {\n" +
            "    \"actualRate\": 10.69,\n" +
            "    \"bailingFlag\": true,\n" +
            "    \"customeInterest\": 14452.59,\n" +
            "    \"customerRate\": 10.69,\n" +
            "    \"dealerSubsidyAmt\": 0,\n" +
            "    \"equalPrincipalInd\": \"F\",\n" +
            "    \"subsidyAmt\": 0,\n" +
            "    \"subsidyInterest\": 0,\n" +
            "    \"subsidyRate\": 0\n" +
            "}}";

    public InterestDetailDTO legal() {
        return new a_2().a(json, InterestDetailDTO.class);
    }

    public void validate(InterestDetailDTO interestDetailDTO) {

    }
}
