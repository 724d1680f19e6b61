/*
 * Pairs one PanKuContent record with its list of PanKuImage entries. Moshi reads them from the
 * JSON keys dist_library and images, and the pair passes between components as a Parcelable.
 */
package com.drabelix.app.model.entity.panku;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * 类名 全称 PanKuDetail
 */

public class PanKuDetail implements Parcelable {

    @Json(name = "dist_library")
    private PanKuContent dist_library;
    @Json(name = "images")
    private List<PanKuImage> images;

    public PanKuDetail() {
    }

    public PanKuContent getDist_library() {
        return dist_library;
    }

    public void setDist_library(PanKuContent dist_library) {
        this.dist_library = dist_library;
    }

    public List<PanKuImage> getImages() {
        return images;
    }

    public void setImages(List<PanKuImage> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "PanKuDetail{" +
                "dist_library=" + dist_library +
                ", images=" + images +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the record, and readParcelable resolves
        // that name with PanKuContent's class loader. The record must be written before the image
        // list to match the read order, and its flags are fixed at 0.
        dest.writeParcelable(this.dist_library, 0);
        dest.writeTypedList(this.images);
    }

    protected PanKuDetail(Parcel in) {
        this.dist_library = in.readParcelable(PanKuContent.class.getClassLoader());
        // Rebuilds the images through PanKuImage.CREATOR; a null list written above comes back as
        // null.
        this.images = in.createTypedArrayList(PanKuImage.CREATOR);
    }

    public static final Parcelable.Creator<PanKuDetail> CREATOR = new Parcelable.Creator<PanKuDetail>() {
        @Override
        public PanKuDetail createFromParcel(Parcel source) {
            return new PanKuDetail(source);
        }

        @Override
        public PanKuDetail[] newArray(int size) {
            return new PanKuDetail[size];
        }
    };
}
