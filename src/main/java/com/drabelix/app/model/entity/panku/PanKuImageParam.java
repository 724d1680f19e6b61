/*
 * Pairs an image file with optional date and geo text and an Integer id that stays null until set.
 * PanKuNewParam treats a param whose id is still null as a failed upload.
 */
package com.drabelix.app.model.entity.panku;

import java.io.File;

/**
 * 类名 全称 PanKuImageParam
 */

public class PanKuImageParam {

    private File file;
    private String date;
    private String geo;
    /**
     * Boxed so that null can mean no id has been assigned, distinct from any number.
     */
    private Integer id;

    public PanKuImageParam(File file) {
        this.file = file;
    }

    public PanKuImageParam(File file, String date, String geo) {
        this.file = file;
        this.date = date;
        this.geo = geo;
    }

    public String getDate() {
        return date;
    }

    public File getFile() {
        return file;
    }

    public String getGeo() {
        return geo;
    }

    public Integer getId() {
        return id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
