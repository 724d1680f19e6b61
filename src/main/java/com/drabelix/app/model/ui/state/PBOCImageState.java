/*
 * Pairs an image file with the ImageSource it came from. Both fields are final and are stored
 * without checks, so either may be null.
 */
package com.drabelix.app.model.ui.state;

import java.io.File;

public class PBOCImageState {

    public final ImageSource source;
    public final File file;

    public PBOCImageState(File file, ImageSource source) {
        this.file = file;
        this.source = source;
    }

    @Override
    public String toString() {
        return "PBOCImageState{" +
                "file=" + file +
                ", source=" + source +
                '}';
    }

}
