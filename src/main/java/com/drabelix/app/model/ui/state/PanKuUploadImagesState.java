package com.drabelix.app.model.ui.state;

import java.util.List;

/**
 * Wraps the list of images to upload. The list reference is public.
 */
public class PanKuUploadImagesState {

    public List<PanKuUploadImageState> imageStates;

    public PanKuUploadImagesState(List<PanKuUploadImageState> imageStates) {
        this.imageStates = imageStates;
    }

    @Override
    public String toString() {
        return "PanKuUploadImagesState{" +
                "imageStates=" + imageStates +
                '}';
    }
}
