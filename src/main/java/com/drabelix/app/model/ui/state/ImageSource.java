/*
 * Lists the places an image can come from and maps request codes to them.
 */
package com.drabelix.app.model.ui.state;

public enum ImageSource {
    OCR,
    CAMERA,
    ALBUM,
    SERVER;

    /**
     * Returns null for any code other than 666, 555 or 333, and no code maps to SERVER.
     */
    public static ImageSource valueOfRequestCode(int requestCode) {
        ImageSource result;
        switch (requestCode) {
            case 666:
                result = CAMERA;
                break;
            case 555:
                result = OCR;
                break;
            case 333:
                result = ALBUM;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
