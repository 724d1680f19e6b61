/*
 * Groups the PanKuInputState entries into one object; the list is stored by reference, not copied.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class PanKuInputInfoState {

    public List<PanKuInputState> inputStates;

    public PanKuInputInfoState(List<PanKuInputState> inputStates) {
        this.inputStates = inputStates;
    }

    @Override
    public String toString() {
        return "PanKuInputInfoState{" +
                "inputStates=" + inputStates +
                '}';
    }

}
