/*
 * Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu map SDK (not served by any registry
 * here), the map controller of a MapView. It keeps the map's state (type, centre and zoom, the
 * "my location" layer and its data) and has the MapView redraw when it changes.
 * Status updates are applied at once; the stand-in draws no tiles and holds no overlays.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NONE = 3;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng center = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
    private MyLocationData myLocationData;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        mapView.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        mapView.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The device's location; in FOLLOWING mode the map is centred on it. */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationEnabled
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            center = new LatLng(data.latitude, data.longitude);
        }
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** Moves the map to the update's status; the duration (ms) is not animated by this stand-in. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        if (update == null || update.status == null) {
            return;
        }
        if (update.status.target != null) {
            center = update.status.target;
        }
        if (!Float.isNaN(update.status.zoom)) {
            zoom = Math.max(3f, Math.min(21f, update.status.zoom));
        }
        mapView.invalidate();
    }

    /** Removes every overlay; the stand-in map holds none, so only a redraw follows. */
    public void clear() {
        mapView.invalidate();
    }

    LatLng center() {
        return center;
    }

    float zoom() {
        return zoom;
    }
}
