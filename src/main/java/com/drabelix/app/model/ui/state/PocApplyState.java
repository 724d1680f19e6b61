/*
 * Three shared instances stand for the steps upload file, upload info and select program, at
 * positions 0, 1 and 2.
 */
package com.drabelix.app.model.ui.state;

public class PocApplyState {

    public static final PocApplyState UPLOAD_FILE = new PocApplyState(0);
    public static final PocApplyState UPLOAD_INFO = new PocApplyState(1);
    public static final PocApplyState SELECT_PROGRAM = new PocApplyState(2);

    private String title;
    private int position;

    private PocApplyState(int position) {
        this.position = position;
    }

    /**
     * Any position other than 1 or 2, such as -1 or 5, maps to UPLOAD_FILE.
     */
    public static PocApplyState getStateByPosition(int position) {
        switch (position) {
            case 1:
                return UPLOAD_INFO;
            case 2:
                return SELECT_PROGRAM;
            default:
                return UPLOAD_FILE;
        }
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * These setters change the shared constants, so a new position or title is seen by every
     * holder of that instance. The title stays null until set.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
