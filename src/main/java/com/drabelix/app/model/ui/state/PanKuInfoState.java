/*
 * Wraps a list of PanKuState entries; the list is kept by reference in a public field.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class PanKuInfoState {

    public List<PanKuState> panKuStates;

    public PanKuInfoState(List<PanKuState> panKuStates) {
        this.panKuStates = panKuStates;
    }

    @Override
    public String toString() {
        return "PanKuInfoState{" +
                "panKuStates=" + panKuStates +
                '}';
    }
}
