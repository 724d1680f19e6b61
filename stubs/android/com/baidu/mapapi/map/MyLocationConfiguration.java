/*
 * Stand-in for com.baidu.mapapi.map.MyLocationConfiguration of the Baidu map SDK (not served by
 * any registry here): how the map shows the device's location: the mode (NORMAL only draws it,
 * FOLLOWING also keeps the map centred on it, COMPASS also turns the map to its direction),
 * whether the direction is drawn, and the marker image (null for the map's own).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode != null ? mode : LocationMode.NORMAL;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
