/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by any registry
 * here): one location result as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final String locTypeDescription;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String time;
    private final String city;
    private final String addrStr;

    BDLocation(int locType, String locTypeDescription, double latitude, double longitude,
               float radius, float direction, String time, String city, String addrStr) {
        this.locType = locType;
        this.locTypeDescription = locTypeDescription;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.time = time;
        this.city = city;
        this.addrStr = addrStr;
    }

    /** 61 GPS fix, 161 network fix, 66 offline fix, 62 no fix could be made, 167 server error. */
    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
