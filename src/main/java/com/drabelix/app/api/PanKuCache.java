package com.drabelix.app.api;

import android.arch.lifecycle.LiveData;

import io.reactivex.Single;

import com.drabelix.app.model.entity.panku.PanKuContentList;
import com.drabelix.app.model.entity.panku.PanKuNewCacheEntity;
import com.drabelix.app.model.entity.user.User;

/**
 * Writes differ in form: saveUser returns the saved user, clearUser and clearCache return Completable, and
 * deleteCache, saveNewCacheEntity and saveContentList return void.
 */
public interface PanKuCache {

    Single<PanKuContentList> getContentList();

    Single<String> getCachedString();

    LiveData<PanKuContentList> observeContentList();

    Single<PanKuNewCacheEntity> getNewCacheEntity();

    Single<String> getCachedValue(String key);

    Single<User> getUser();

    LiveData<User> observeUser();

    Single<User> saveUser(User user);

    io.reactivex.Completable clearUser();

    io.reactivex.Completable clearCache();

    void deleteCache(String key);

    void saveNewCacheEntity(PanKuNewCacheEntity entity);

    void saveContentList(PanKuContentList contentList);

    Single<String> getCachedText();

}
