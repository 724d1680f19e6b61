/*
 * Holds one image's URL together with its PocImageType; both public fields are mutable, and
 * toString prints them.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.model.entity.poc.PocImageType;

public class POCImageState {

    public PocImageType type;
    public String url;

    public POCImageState(String url, PocImageType type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public String toString() {
        return "POCImageState{" +
                "url='" + url + '\'' +
                ", type=" + type +
                '}';
    }
}
