/*
 * Bundles the input fields, the MapState and the upload images into one object. It is made only
 * through create, which forwards to the private constructor. All three references are public and
 * can be replaced later.
 */
package com.drabelix.app.model.ui.state;

public class PanKuNewState {

    public PanKuInputInfoState inputInfoState;
    public MapState mapState;
    public PanKuUploadImagesState imagesState;

    private PanKuNewState(PanKuInputInfoState inputInfoState, MapState mapState, PanKuUploadImagesState imagesState) {
        this.inputInfoState = inputInfoState;
        this.mapState = mapState;
        this.imagesState = imagesState;
    }

    public static PanKuNewState create(PanKuInputInfoState inputInfoState, MapState mapState, PanKuUploadImagesState imagesState) {
        return new PanKuNewState(inputInfoState, mapState, imagesState);
    }

    @Override
    public String toString() {
        return "PanKuNewState{" +
                "inputInfoState=" + inputInfoState +
                ", mapState=" + mapState +
                ", imagesState=" + imagesState +
                '}';
    }

}
