/*
 * Combines the info list and the image list into one detail object. It is made only through the
 * static create factory, which just forwards to the private constructor. Both parts are public and
 * mutable; toString labels the image part panKuImageState.
 */
package com.drabelix.app.model.ui.state;

public class PanKuDetailState {

    public PanKuInfoState panKuInfoState;
    public PanKuImagesState panKuImagesState;

    private PanKuDetailState(PanKuInfoState panKuInfoState, PanKuImagesState panKuImagesState) {
        this.panKuInfoState = panKuInfoState;
        this.panKuImagesState = panKuImagesState;
    }

    public static PanKuDetailState create(PanKuInfoState panKuInfoState, PanKuImagesState panKuImagesState) {
        return new PanKuDetailState(panKuInfoState, panKuImagesState);
    }

    @Override
    public String toString() {
        return "PanKuDetailState{" +
                "panKuInfoState=" + panKuInfoState +
                ", panKuImageState=" + panKuImagesState +
                '}';
    }
}
