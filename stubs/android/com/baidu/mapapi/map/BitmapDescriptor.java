/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu map SDK (not served by any
 * registry here): a marker image. The code passes none (null), so the map draws its own location
 * marker.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
