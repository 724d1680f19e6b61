/*
 * Stand-in for com.baidu.mapapi.map.UiSettings of the Baidu map SDK (not served by any registry
 * here): whether the user's gestures move the map. MapView reads it when it is touched.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean gesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    boolean isGesturesEnabled() {
        return gesturesEnabled;
    }
}
