/*
 * Supplies one payment-plan entry as a PaymentPlanDTO through a_2's a method, and its figures
 * agree: benxi 8606.18 equals principal 8107.02 plus interest 499.16.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.PaymentPlanDTO;

public class MockPaymentPlanDTO {
    private String json = "" +
            "{" +
            "\"benxi\":8606.18," +
            "\"interest\":499.16," +
            "\"monthacive\":\".06\"," +
            "\"numOfPeriod\":0," +
            "\"principal\":8107.02" +
            "}";

    public PaymentPlanDTO legal() {
        return new a_2().a(this.json, PaymentPlanDTO.class);
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(PaymentPlanDTO res) {

    }

    public void validate(Object o) {
        // The cast selects the typed overload; a non-PaymentPlanDTO argument throws
        // ClassCastException.
        validate((PaymentPlanDTO) o);
    }
}
