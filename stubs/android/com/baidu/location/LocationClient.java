/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served by any
 * registry here). A device here has no location hardware, so the fix comes from a setting: the
 * System properties "app.location.lat" and "app.location.lng" (degrees, in the coordinate type
 * asked for), with the optional "app.location.city", "app.location.address" and
 * "app.location.radius" (metres). Without a latitude and longitude every request reports type 62
 * (no fix could be made). Fixes are reported on the main thread to every registered listener,
 * once per requestLocation() and, while started with a scan span of 1000 ms or more, again after
 * each span.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    public static final String PROPERTY_LATITUDE = "app.location.lat";
    public static final String PROPERTY_LONGITUDE = "app.location.lng";
    public static final String PROPERTY_CITY = "app.location.city";
    public static final String PROPERTY_ADDRESS = "app.location.address";
    public static final String PROPERTY_RADIUS = "app.location.radius";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (started && option.scanSpan >= 1000) {
                deliver();
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (option.scanSpan >= 1000) {
            handler.postDelayed(repeat, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one fix now. Returns 0 when the request is taken, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Double latitude = readDouble(PROPERTY_LATITUDE);
        Double longitude = readDouble(PROPERTY_LONGITUDE);
        if (latitude == null || longitude == null) {
            return new BDLocation(62, "无法获取有效定位依据，定位失败", 4.9E-324, 4.9E-324, 0f, 0f, time, null, null);
        }
        Double radius = readDouble(PROPERTY_RADIUS);
        int type = option.openGps ? 61 : 161;
        String description = type == 61 ? "GPS定位结果" : "网络定位结果";
        String city = System.getProperty(PROPERTY_CITY, "");
        String address = option.needAddress ? System.getProperty(PROPERTY_ADDRESS) : null;
        return new BDLocation(type, description, latitude, longitude,
                radius != null ? radius.floatValue() : 0f, 0f, time, city, address);
    }

    private static Double readDouble(String property) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
