/*
 * Holds one PanKu photo record and carries it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor move the four fields in one fixed order: id, then
 * createdAt, updatedAt and image. CREATOR hands each parcel to that constructor.
 */
package com.drabelix.app.model.entity.panku;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类名 全称 PanKuImage
 * An uploaded PanKu photo as the server returns it. image is the path relative to the server's
 * base URL.
 */

public class PanKuImage implements Parcelable {

    /**
     * The no-argument constructor leaves every field at its default, so id reads as 0 and the
     * strings as null. Only the Parcel constructor assigns these fields in this class.
     */
    private int id;
    private String createdAt;
    private String updatedAt;
    private String image;

    public PanKuImage() {
    }

    public int getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "PanKuImage{" +
                "id=" + id +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one int and then three strings. The Parcel constructor must read them back in the
     * same order, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.image);
    }

    protected PanKuImage(Parcel in) {
        this.id = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.image = in.readString();
    }

    public static final Parcelable.Creator<PanKuImage> CREATOR = new Parcelable.Creator<PanKuImage>() {
        @Override
        public PanKuImage createFromParcel(Parcel source) {
            return new PanKuImage(source);
        }

        @Override
        public PanKuImage[] newArray(int size) {
            return new PanKuImage[size];
        }
    };
}
