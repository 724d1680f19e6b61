/*
 * Holds the list of BusinessState entries for a page; the constructor keeps the reference it is
 * given rather than copying it.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class ServicePageState {

    public List<BusinessState> businesses;

    public ServicePageState(List<BusinessState> businesses) {
        this.businesses = businesses;
    }

    @Override
    public String toString() {
        return "ServicePageState{" +
                "businesses=" + businesses +
                '}';
    }
}
