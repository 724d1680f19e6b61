/*
 * Wraps a list of POCImageState entries. The list reference is stored as passed, and the field
 * stays publicly reassignable.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class POCImageInfoState {

    public List<POCImageState> imageStates;

    public POCImageInfoState(List<POCImageState> imageStates) {
        this.imageStates = imageStates;
    }

    @Override
    public String toString() {
        return "POCImageInfoState{" +
                "imageStates=" + imageStates +
                '}';
    }
}
