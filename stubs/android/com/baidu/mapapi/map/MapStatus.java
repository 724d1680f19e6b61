/*
 * Stand-in for com.baidu.mapapi.map.MapStatus of the Baidu map SDK (not served by any registry
 * here): where the map is centred and its zoom level, made with its Builder. A value left unset in
 * the Builder keeps the map's current one.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Centre of the map, or null to keep the current one. */
    public final LatLng target;
    /** Zoom level (3 to 21), or NaN to keep the current one. */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
