package com.drabelix.app.model.ui.state;

/**
 * Url of one image to upload. The field is public and mutable.
 */
public class PanKuUploadImageState {

    public String url;

    public PanKuUploadImageState(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PanKuUploadImageState{" +
                ", url='" + url + '\'' +
                '}';
    }
}
