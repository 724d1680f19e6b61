package com.drabelix.app.model.ui.state;

/**
 * One title/value row of the PanKu detail. Either string may be null.
 */
public class PanKuState {

    public final String text;
    public final String message;

    public PanKuState(String text, String message) {
        this.text = text;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PanKuState{" +
                "text='" + text + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
