/*
 * Wraps a list of DealerInfo in a public field, and toString prints the list.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.DealerInfo;

import java.util.List;

public class DealerInfoDTO {
    public List<DealerInfo> dealerInfoDTO;

    @Override
    public String toString() {
        return "DealerInfoDTO{" +
                "dealerInfoDTO=" + dealerInfoDTO +
                '}';
    }
}
