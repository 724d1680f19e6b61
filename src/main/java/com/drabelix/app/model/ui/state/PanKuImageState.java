/*
 * Holds a single image URL in a public mutable field.
 */
package com.drabelix.app.model.ui.state;

public class PanKuImageState {

    public String url;

    public PanKuImageState(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PanKuImageState{" +
                "url='" + url + '\'' +
                '}';
    }
}
