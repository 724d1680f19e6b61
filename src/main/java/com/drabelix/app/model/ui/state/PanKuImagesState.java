/*
 * Carries image entries together with a separate list of plain URL strings. Nothing here keeps the
 * two lists the same length or in the same order.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class PanKuImagesState {

    public List<PanKuImageState> panKuImageStates;
    public List<String> urls;

    public PanKuImagesState(List<PanKuImageState> panKuImageStates, List<String> urls) {
        this.panKuImageStates = panKuImageStates;
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "PanKuImagesState{" +
                "panKuImageStates=" + panKuImageStates +
                ", urls=" + urls +
                '}';
    }
}
