/*
 * Collects the fields of a new PanKu record as a body with plain getters and setters. It largely
 * matches PanKuContent's text fields, adds a radius, and has no id or timestamps. No setter
 * validates or converts its input, so empty or null strings pass through as given. It is
 * Serializable rather than Parcelable, so it moves by Java serialization.
 */
package com.drabelix.app.model.entity.panku;

import java.io.Serializable;

/**
 * 类名 全称 PanKuNewBody
 */

public class PanKuNewBody implements Serializable {

    private String address;
    private String date;
    private String frameNumber;
    private String imageId;
    private String latitudeLongitude;
    private String outlets;
    private String position;
    private String positionWay;
    /**
     * Radius is text, not a number, so any unit or format is up to the caller.
     */
    private String radius;
    private String shootName;
    /**
     * An int code that stays 0 until setType is called.
     */
    private int type;

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getImageId() {
        return imageId;
    }

    public String getLatitudeLongitude() {
        return latitudeLongitude;
    }

    public String getOutlets() {
        return outlets;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionWay() {
        return positionWay;
    }

    public String getRadius() {
        return radius;
    }

    public String getShootName() {
        return shootName;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLatitudeLongitude(String latitudeLongitude) {
        this.latitudeLongitude = latitudeLongitude;
    }

    public void setOutlets(String outlets) {
        this.outlets = outlets;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionWay(String positionWay) {
        this.positionWay = positionWay;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setShootName(String shootName) {
        this.shootName = shootName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The output covers every field except radius and wraps the int type in quotes, so type 2
     * prints as type='2'.
     */
    @Override
    public String toString() {
        return "PanKuNewBody{" +
                "date='" + date + '\'' +
                ", frameNumber='" + frameNumber + '\'' +
                ", imageId='" + imageId + '\'' +
                ", latitudeLongitude='" + latitudeLongitude + '\'' +
                ", outlets='" + outlets + '\'' +
                ", position='" + position + '\'' +
                ", positionWay='" + positionWay + '\'' +
                ", shootName='" + shootName + '\'' +
                ", address='" + address + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
