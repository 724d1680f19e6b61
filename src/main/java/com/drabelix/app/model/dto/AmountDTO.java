/*
 * Wraps one AmountInfo in a public field, and toString prints that value.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.AmountInfo;

public class AmountDTO {
    public AmountInfo amountDTO;

    @Override
    public String toString() {
        return "AmountDTO{" +
                "amountDTO=" + amountDTO +
                '}';
    }
}
