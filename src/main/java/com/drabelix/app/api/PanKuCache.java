package com.drabelix.app.api;

import android.arch.lifecycle.LiveData;

import c.a.q;

import com.drabelix.app.model.entity.panku.PanKuContentList;
import com.drabelix.app.model.entity.panku.PanKuNewCacheEntity;
import com.drabelix.app.model.entity.user.User;

/**
 * Writes differ in form: saveUser returns the saved user, clearUser and clearCache return b_2, and
 * deleteCache, saveNewCacheEntity and saveContentList return void.
 */
public interface PanKuCache {

    q<PanKuContentList> getContentList();

    q<String> getCachedString();

    LiveData<PanKuContentList> observeContentList();

    q<PanKuNewCacheEntity> getNewCacheEntity();

    q<String> getCachedValue(String key);

    q<User> getUser();

    LiveData<User> observeUser();

    q<User> saveUser(User user);

    c.a.b_2 clearUser();

    c.a.b_2 clearCache();

    void deleteCache(String key);

    void saveNewCacheEntity(PanKuNewCacheEntity entity);

    void saveContentList(PanKuContentList contentList);

    q<String> getCachedText();

}
