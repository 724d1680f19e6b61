/*
 * Holds one PanKu record as received. It has a numeric id and type, plus text fields for
 * timestamps, frame number, outlets, position and how the position was fixed, image id, shooter
 * name, a combined latitude-longitude string, a date and an address. The setters store values
 * exactly as given, with no parsing or checks. As a Parcelable, writeToParcel and the Parcel
 * constructor move all thirteen fields in one fixed order. CREATOR lets Android rebuild instances,
 * including those nested in PanKuDetail and PanKuContentList.
 */
package com.drabelix.app.model.entity.panku;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类名 全称 PanKuContent
 */

public class PanKuContent implements Parcelable {

    private int id;
    /**
     * The timestamps stay as raw strings, so any comparison or formatting must parse them first.
     */
    private String createdAt;
    private String updatedAt;
    private String frameNumber;
    private String outlets;
    private String position;
    private String imageId;
    private String positionWay;
    private String shootName;
    /**
     * Latitude and longitude share one string, and splitting it is left to the caller.
     */
    private String latitudeLongitude;
    private String date;
    private String address;
    private int type;

    /**
     * The no-argument constructor lets a JSON adapter such as Moshi's create the object before
     * filling its fields, as happens when it is read inside PanKuDetail.
     */
    public PanKuContent() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getOutlets() {
        return outlets;
    }

    public void setOutlets(String outlets) {
        this.outlets = outlets;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getPositionWay() {
        return positionWay;
    }

    public void setPositionWay(String positionway) {
        this.positionWay = positionway;
    }

    public String getShootName() {
        return shootName;
    }

    public void setShootName(String shootName) {
        this.shootName = shootName;
    }

    public String getLatitudeLongitude() {
        return latitudeLongitude;
    }

    public void setLatitudeLongitude(String latitudelongitude) {
        this.latitudeLongitude = latitudelongitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Strings are printed in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "PanKuContent{" +
                "id=" + id +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", frameNumber='" + frameNumber + '\'' +
                ", outlets='" + outlets + '\'' +
                ", position='" + position + '\'' +
                ", imageId='" + imageId + '\'' +
                ", positionWay='" + positionWay + '\'' +
                ", shootName='" + shootName + '\'' +
                ", latitudeLongitude='" + latitudeLongitude + '\'' +
                ", date='" + date + '\'' +
                ", address='" + address + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven strings sit between two ints. Adding, removing or reordering a field here
        // requires the same change in the Parcel constructor; otherwise every later field is read
        // from the wrong slot.
        dest.writeInt(this.id);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.frameNumber);
        dest.writeString(this.outlets);
        dest.writeString(this.position);
        dest.writeString(this.imageId);
        dest.writeString(this.positionWay);
        dest.writeString(this.shootName);
        dest.writeString(this.latitudeLongitude);
        dest.writeString(this.date);
        dest.writeString(this.address);
        dest.writeInt(this.type);
    }

    protected PanKuContent(Parcel in) {
        // Reads fields back in write order: id, then the eleven strings, then type.
        this.id = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.frameNumber = in.readString();
        this.outlets = in.readString();
        this.position = in.readString();
        this.imageId = in.readString();
        this.positionWay = in.readString();
        this.shootName = in.readString();
        this.latitudeLongitude = in.readString();
        this.date = in.readString();
        this.address = in.readString();
        this.type = in.readInt();
    }

    /**
     * PanKuContentList uses this through createTypedArrayList, and PanKuDetail through
     * readParcelable. newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<PanKuContent> CREATOR = new Parcelable.Creator<PanKuContent>() {
        @Override
        public PanKuContent createFromParcel(Parcel source) {
            return new PanKuContent(source);
        }

        @Override
        public PanKuContent[] newArray(int size) {
            return new PanKuContent[size];
        }
    };
}
