/*
 * Stand-in for com.baidu.mapapi.map.MyLocationConfiguration of the Baidu map SDK (not served by
 * any registry here): how the map shows the device's location: the mode (NORMAL only draws it,
 * FOLLOWING also keeps the map centred on it). The stand-in draws no direction and its own marker,
 * as the code asks (no direction, marker image null).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING
    }

    public final LocationMode locationMode;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode != null ? mode : LocationMode.NORMAL;
    }
}
