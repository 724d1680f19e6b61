/*
 * Wraps one FinProductInfoDetail in the public field finProductInfoDTO. toString prints that
 * value.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.FinProductInfoDetail;

public class FinProductInfoDetailDTO {
    public FinProductInfoDetail finProductInfoDTO;

    @Override
    public String toString() {
        return "FinProductInfoDetailDTO{" +
                "finProductInfoDTO=" + finProductInfoDTO +
                '}';
    }
}
