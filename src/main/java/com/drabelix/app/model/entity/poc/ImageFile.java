/*
 * Plain holder of three image URL strings; toString prints each inside quotes, showing an unset
 * one as null.
 */
package com.drabelix.app.model.entity.poc;

public class ImageFile {

    public String backImgUrl;
    public String frontImgUrl;
    public String pbocImgUrl;

    @Override
    public String toString() {
        return "ImageFile{" +
                "backImgUrl='" + backImgUrl + '\'' +
                ", frontImgUrl='" + frontImgUrl + '\'' +
                ", pbocImgUrl='" + pbocImgUrl + '\'' +
                '}';
    }

}
