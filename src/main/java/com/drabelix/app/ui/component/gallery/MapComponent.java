/*
 * Shows the device's position on an embedded map that follows each location fix. Params supplies a
 * LiveData of location fixes, a recenter flag and a click listener. bindArgs subscribes to the
 * fixes with this component as lifecycle owner, and initMap must supply the map before any fix is
 * applied. Each fix moves the camera, and a set recenter flag briefly restarts the my-location
 * layer. detach clears the map and destroys the map view.
 */
package com.drabelix.app.ui.component.gallery;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.view.View;

import io.reactivex.Observable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.drabelix.app.binding.MapItemBinding;
import com.drabelix.app.callback.ViewLifecycleOwner;

import java.util.concurrent.TimeUnit;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class MapComponent extends ViewComponent<ViewContext<BindingComponent<MapItemBinding>>> {
    public static class Params {
        private LiveData<MyLocationData> location;
        private MutableLiveData<Boolean> recenterFlag;
        private View.OnClickListener clickListener;

        public LiveData<MyLocationData> getLocation() {
            return location;
        }

        public Params setLocation(LiveData<MyLocationData> location) {
            this.location = location;
            return this;
        }

        public Params setRecenterFlag(MutableLiveData<Boolean> flag) {
            this.recenterFlag = flag;
            return this;
        }

        public Params setClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
            return this;
        }

        /**
         * Equality and hashCode use only the location LiveData, compared by equals; the recenter
         * flag and the listener are ignored.
         */
        @Override
        public boolean equals(Object o) {
            boolean result;
            if (this == o) result = true;
            else {
                if (o == null || getClass() != o.getClass()) result = false;
                else {
                    Params set = (Params) o;
                    result = location != null ? location.equals(set.location) : set.location == null;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return location != null ? location.hashCode() : 0;
        }
    }

    private View.OnClickListener clickListener = null;
    private BaiduMap map = null;
    /**
     * True until the first applied fix, which is the only one that sets a zoom level.
     */
    private boolean firstFix = true;
    private MutableLiveData<Boolean> pendingRecenter;

    public MapComponent(Params args) {
        super();
        bindArgs(args);
    }

    private void bindArgs(Params args) {
        this.clickListener = args.clickListener;
        this.pendingRecenter = args.recenterFlag;
        // Observing with this component as owner ties delivery of fixes to its lifecycle.
        args.location.observe(this, locationObserver);
    }

    public void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Configures a normal map with the my-location layer in following mode and all gestures off,
     * so the user cannot pan or zoom it by touch.
     */
    public void initMap(ViewLifecycleOwner<MapView> mapViewOwner) {
        map = mapViewOwner.getView().getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, null);
        map.setMyLocationConfiguration(configuration);
        map.getUiSettings().setAllGesturesEnabled(false);
    }

    private Observer<MyLocationData> locationObserver = new Observer<MyLocationData>() {
        @Override
        public void onChanged(MyLocationData locationData) {
            // Fixes that arrive before initMap, and null fixes, are dropped rather than queued.
            if (map != null && locationData != null) {
                map.setMyLocationData(locationData);
                LatLng ll = new LatLng(locationData.latitude, locationData.longitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                // The first fix zooms to level 19; later fixes keep the current zoom and only move
                // the target, animated over 1000 ms.
                if (firstFix) {
                    firstFix = false;
                    builder.zoom(19.0f);
                }
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
                map.animateMapStatus(update, 1000);

                // When the flag is true, the my-location layer is switched off and turned back on
                // 200 ms later. The flag is then reset to false so that the following fixes do not
                // repeat this.
                if (pendingRecenter.getValue() != null && pendingRecenter.getValue()) {
                    // force refresh temporarily disable the MyLocation layer
                    map.setMyLocationEnabled(false);
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribe(new io.reactivex.functions.Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    map.setMyLocationEnabled(true);
                                }
                            });
                    pendingRecenter.setValue(false);
                }
            }
        }
    };

    @Override
    public void onBind(ViewContext<BindingComponent<MapItemBinding>> context) {
    }

    /**
     * Calls the superclass first, then clears the map and destroys the map view held by the
     * binding; it expects initMap to have set map.
     */
    @Override
    public void detach(ViewContext<BindingComponent<MapItemBinding>> context) {
        super.detach(context);
        map.clear();
        final MapView mapView = context.getComponent().getBinding().mapView;
        mapView.onDestroy();
    }

    /**
     * create subscribes a new component to the Params' location; fromExisting reapplies the Params
     * to a reused one.
     */
    public static class Factory extends DefaultFactory<MapComponent> {
        private Params args;

        public Factory(Params args) {
            this.args = args;
        }

        @Override
        public MapComponent fromExisting(MapComponent instance) {
            instance.bindArgs(args);
            return instance;
        }

        @Override
        public MapComponent create(Class<MapComponent> componentClass) {
            return new MapComponent(args);
        }
    }
}
