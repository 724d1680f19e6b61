/*
 * Wraps a list of PaymentPlan in a public field, and toString prints the list.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.PaymentPlan;

import java.util.List;

public class PaymentPlanDTO {
    public List<PaymentPlan> paymentPlanDTO;

    @Override
    public String toString() {
        return "PaymentPlanDTO{" +
                "paymentPlanDTO=" + paymentPlanDTO +
                '}';
    }
}
