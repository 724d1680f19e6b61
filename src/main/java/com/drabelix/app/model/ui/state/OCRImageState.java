/*
 * Bundles an image file with its OCR result state, the ImageSource it came from and a needOverride
 * flag into one immutable holder whose fields are public and final; the constructor stores the
 * four arguments exactly as given, with no checks.
 */
package com.drabelix.app.model.ui.state;

import java.io.File;

public class OCRImageState {

    public final File file;

    public final OCRResultState ocrResultState;

    public final ImageSource source;

    public final boolean needOverride;

    public OCRImageState(File file, OCRResultState state, ImageSource source, boolean needOverride) {
        this.file = file;
        this.ocrResultState = state;
        this.source = source;
        this.needOverride = needOverride;
    }

    @Override
    public String toString() {
        return "OCRImageState{" +
                "file=" + file +
                ", ocrResultState=" + ocrResultState +
                ", source=" + source +
                ", needOverride=" + needOverride +
                '}';
    }
}
