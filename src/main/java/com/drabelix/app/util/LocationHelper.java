/*
 * Wraps a Baidu location client. The constructor builds one listener, registers it with a client
 * created from the application context, and applies the fix options. locate installs a callback on
 * that listener and starts the client; each accepted fix is turned into a LocationEntity and then
 * a MyLocationData, and both are handed to the callback in that order. The listener's callback
 * field is the state shared between the caller and the SDK, and stopLocation clears it,
 * unregisters the listener and stops the client.
 */
package com.drabelix.app.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.drabelix.app.App;

/**
 * 百度定位辅助操作类
 *
 */
public class LocationHelper {
    /**
     * The one listener created per helper; locate and stopLocation change its callback rather than
     * replacing it.
     */
    private LocationReceiver receiver;
    private LocationClient locationClient = null;

    /**
     * The client must exist before configureOptions runs, because that method calls setLocOption
     * on it.
     */
    public LocationHelper() {
        initLocation();
        configureOptions();
    }

    /**
     * 初始化位置接收器
     */
    private void initLocation() {
        // Starts with no callback, so fixes that arrive before locate are built but not delivered.
        this.receiver = new LocationReceiver(new LocationEntity(), null);
        this.locationClient = new LocationClient(App.getContext());
        this.locationClient.registerLocationListener(this.receiver);
    }

    /**
     * 配置位置信息选项
     */
    public void configureOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks for fixes at 3000 ms intervals.
        option.setScanSpan(3000);
        option.setLocationNotify(false);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        // 定位指示信息
        option.setIsNeedLocationDescribe(true);
        // 定位周边信息
        option.setIsNeedLocationPoiList(false);
        option.setIsNeedAddress(true);
        option.disableCache(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setNeedDeviceDirect(false);
        option.setPriority(1);
        this.locationClient.setLocOption(option);
    }

    /**
     * 开始定位，并通过回调返回定位信息
     */
    public void locate(LocationCallback callback) {
        if (this.locationClient != null && this.receiver != null) {
            // The callback is set before start so that the first fix already reaches it.
            this.receiver.setCallback(callback);
            this.locationClient.start();
            locationClient.requestLocation();
        }
    }

    /**
     * 刷新位置信息
     */
    public void refresh() {
        if (this.locationClient != null) {
            // Starts the client only if it is not running, then asks for a fix either way.
            if (this.locationClient.isStarted()) {
                this.locationClient.requestLocation();
            } else {
                this.locationClient.start();
                this.locationClient.requestLocation();
            }
        }
    }

    /**
     * 停止接收位置信息
     */
    public void stopLocation() {
        if (this.receiver != null) {
            // Clearing the callback first means any fix already in flight reaches the receiver but
            // is not forwarded.
            this.receiver.setCallback(null);
        }
        if (this.locationClient != null && this.receiver != null) {
            this.locationClient.unRegisterLocationListener(this.receiver);
        }
        if (this.locationClient != null && this.locationClient.isStarted()) {
            this.locationClient.stop();
        }
    }

    /**
     * 百度定位的回调
     */
    public interface LocationCallback {

        /**
         * 将百度显示需要的位置信息返回
         *
         * @param data 百度需要的信息
         */
        void onLocationData(MyLocationData data);

        /**
         * 将定位信息实体返回
         *
         * @param entity 定位信息实体
         */
        void onLocationEntity(LocationEntity entity);
    }

    /**
     * Listener the SDK calls on each fix; it keeps the latest accepted entity and forwards results
     * to whatever callback is current.
     */
    public static class LocationReceiver extends BDAbstractLocationListener {
        private LocationEntity entity;
        private LocationCallback callback;

        public LocationReceiver(LocationEntity entity, LocationCallback callback) {
            this.entity = entity;
            this.callback = callback;
        }

        public void setCallback(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is accepted only when it is present, its type is not 167 and it names a city;
            // any other fix is dropped without a callback.
            if (location != null && location.getLocType() != 167 && location.getCity() != null) {
                timber.log.Timber.d("type: " + location.getLocType() + location.getLocTypeDescription(), new Object[0]);
                // A fresh entity is made for each fix, so an entity already passed to the callback
                // is not changed by later fixes.
                entity = new LocationEntity();
                entity.setCity(location.getCity());
                entity.setDate(location.getTime());
                // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
                entity.setLatitudeLongitude(location.getLongitude() + "," + location.getLatitude());
                // Types other than 61, 161 and 66 leave positionWay null.
                if (location.getLocType() == 61) {
                    entity.setPositionWay("GPS定位");
                } else if (location.getLocType() == 161) {
                    entity.setPositionWay("网络定位");
                } else if (location.getLocType() == 66) {
                    entity.setPositionWay("离线定位");
                }
                // The radius with a meters suffix; for example, radius 25.0 gives "25.0米".
                entity.setAccuracy(location.getRadius() + "米");
                entity.setAddress(location.getAddrStr());
                timber.log.Timber.e("location: " + entity.toString());
                // The entity is delivered before the map data built below.
                if (callback != null) {
                    callback.onLocationEntity(entity);
                }
                // The map display data reuses the raw fix values rather than the strings stored in
                // the entity.
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                if (callback != null) {
                    callback.onLocationData(locationData);
                }
            }
        }
    }

    /**
     * Plain string holder filled by the receiver; date has no getter, so it can only be read
     * through toString.
     */
    public static class LocationEntity {

        //城市
        private String city;
        //时间
        private String date;
        //经纬度
        private String latitudeLongitude;
        //定位方式
        private String positionWay;
        //定位准确度
        private String accuracy;
        //地址信息
        private String address;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLatitudeLongitude() {
            return latitudeLongitude;
        }

        public void setLatitudeLongitude(String latitudeLongitude) {
            this.latitudeLongitude = latitudeLongitude;
        }

        public String getPositionWay() {
            return positionWay;
        }

        public void setPositionWay(String positionWay) {
            this.positionWay = positionWay;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            return "LocationEntity{" +
                    "city='" + city + '\'' +
                    ", date='" + date + '\'' +
                    ", latitudeLongitude='" + latitudeLongitude + '\'' +
                    ", positionWay='" + positionWay + '\'' +
                    ", accuracy='" + accuracy + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

}
