/*
 * Holds the map screen's observable location data together with a mutable flag named isAnimate,
 * both supplied by the caller; toString prints only locData.
 */
package com.drabelix.app.model.ui.state;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.baidu.mapapi.map.MyLocationData;

public class MapState {

    public LiveData<MyLocationData> locData;

    public MutableLiveData<Boolean> isAnimate;

    public MapState(LiveData<MyLocationData> locData, MutableLiveData<Boolean> isAnimate) {
        this.locData = locData;
        this.isAnimate = isAnimate;
    }

    @Override
    public String toString() {
        return "MapState{" +
                "locData=" + locData +
                '}';
    }
}
