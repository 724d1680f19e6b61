/*
 * Supplies a one-dealer list as a DealerInfoDTO; legal passes the stored JSON and the target class
 * to a_2's a.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.DealerInfoDTO;

public class MockDealerInfoDTO {

    /**
     * The field is final and assigned only in the constructor, so every legal call on one instance
     * sends the same dealer text.
     */
    private final String json;

    public MockDealerInfoDTO() {
        json = "{\"dealerInfoDTO\":[{\"accountName\":\"示例车行\",\"assetPlusInd\":\"T\",\"cityCode\":\"00109\",\"dlrId\":2759322,\"dlrNameChs\":\"示例车行\",\"dlrNameEng\":\"Sample Motors Ltd.\",\"dstDlrCode\":\"DAHK030\",\"dstId\":4659,\"finConsultId\":2763991,\"stateCode\":\"00011\"}]}";
    }

    public DealerInfoDTO legal(){
        return new a_2().a(json, DealerInfoDTO.class);
    }

    public void validate(DealerInfoDTO dealerInfoDTO) {

    }
 }
