/*
 * Stand-in for com.baidu.mapapi.map.UiSettings of the Baidu map SDK (not served by any registry
 * here): whether the user's gestures move the map. The code switches them all off, and the
 * stand-in map takes no gestures.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
