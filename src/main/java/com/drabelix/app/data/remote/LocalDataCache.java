/*
 * Keeps a user, two string values and two content objects in SharedPreferences, reached through a
 * Single so every read and write runs only when that Single emits. The constructor subscribes once
 * to load the stored user and content list into LiveData holders, and saveUser, clearUser and
 * saveContentList post to those holders so observers see later changes. Stored text is produced
 * and read back through the gson field. Most methods return lazy Singles or Completables that do
 * nothing until subscribed, while deleteCache, saveContentList and saveNewCacheEntity subscribe
 * themselves.
 */
package com.drabelix.app.data.remote;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.squareup.moshi.Moshi;
import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.model.entity.panku.PanKuContentList;
import com.drabelix.app.model.entity.panku.PanKuNewCacheEntity;
import com.drabelix.app.model.entity.user.User;

import java.util.Objects;

/**
 * Persist or cache data
 */
public class LocalDataCache implements PanKuCache {

    /**
     * Every method chains onto this Single, so if it fails or never emits, none of the reads or
     * writes take place.
     */
    private Single<SharedPreferences> preferences;
    private c.b.a.a_2 gson;
    /**
     * Holds the last user loaded by the constructor or posted by saveUser or clearUser; null means
     * no stored user.
     */
    private MutableLiveData<User> userLiveData;
    /**
     * Holds the content list loaded by the constructor and replaced by saveContentList when its
     * contents change.
     */
    private MutableLiveData<PanKuContentList> pankuLiveData;

    public LocalDataCache(Single<SharedPreferences> preferences, Moshi config) {
        this.userLiveData = new MutableLiveData<>();
        this.pankuLiveData = new MutableLiveData<>();
        this.preferences = preferences;
        this.gson = new c.b.a.a_2(config);

        // Subscribing here means building this object triggers the preferences Single; values go
        // out through postValue, so observers receive them on the main thread later rather than at
        // once.
        this.preferences.subscribe(new Consumer<SharedPreferences>() {
            @Override
            public void accept(SharedPreferences preferences) {
                String jsonUser = preferences.getString("cache_user", "");

                User user = null;
                // An empty "cache_user" value, which is also the default when the key is absent,
                // posts null without calling gson.a.
                if (!TextUtils.isEmpty(jsonUser)) {
                    user = gson.a(jsonUser, User.class);
                }
                userLiveData.postValue(user);

                PanKuContentList contentList = new PanKuContentList();
                String json = preferences.getString("cache_panku", null);
                // A missing "cache_panku" entry posts a new empty list; a stored entry posts
                // whatever gson.a returns for it.
                if (json == null) {
                    pankuLiveData.postValue(contentList);
                } else {
                    contentList = gson.a(json, PanKuContentList.class);
                    pankuLiveData.postValue(contentList);
                }
            }
        });
    }

    @Override
    public Single<String> getCachedString() {
        return preferences.map(new Function<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                // Returns "" when nothing is stored; deleteCache is the method that writes this
                // key.
                return preferences.getString("cache_account", "");
            }
        });
    }

    @Override
    public Single<String> getCachedText() {
        return preferences.map(new Function<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                // Returns "" when nothing is stored; getCachedValue writes this key and clearCache
                // removes it.
                return preferences.getString("cache_token", "");
            }
        });
    }

    @Override
    public Single<User> getUser() {
        return preferences.map(new Function<SharedPreferences, User>() {
            @Override
            public User apply(SharedPreferences preferences) {
                User user = null;
                String json = preferences.getString("cache_user", "");
                if (!TextUtils.isEmpty(json)) {
                    user = gson.a(json, User.class);
                }
                return user;
            }
        });
    }

    @Override
    public Single<User> saveUser(final User user) {
        return preferences
                .map(new Function<SharedPreferences, User>() {
                    @Override
                    public User apply(SharedPreferences preferences) {
                        String json = gson.a(user);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background; the Single then emits the same user object.
                        preferences.edit().putString("cache_user", json).apply();
                        return user;
                    }
                })
                .doOnSuccess(new Consumer<User>() {
                    @Override
                    public void accept(User user) {
                        User oldUser = userLiveData.getValue();
                        // Posts only when the new user differs by equals from the held one, so
                        // saving an unchanged user does not notify observers.
                        if (!Objects.equals(user, oldUser)) {
                            userLiveData.postValue(user);
                        }
                    }
                });
    }

    @Override
    public Single<String> getCachedValue(final String account) {
        return this.preferences.map(new Function<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                // Writes the argument under "cache_token" and emits it unchanged; nothing is
                // stored until the returned Single is subscribed.
                preferences.edit().putString("cache_token", account).apply();
                return account;
            }
        });
    }

    @Override
    public void deleteCache(final String account) {
        this.preferences.map(new Function<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                // Writes the argument under "cache_account", the key getCachedString reads;
                // because the chain is subscribed here, the caller does not need to subscribe.
                preferences.edit().putString("cache_account", account).apply();
                return account;
            }
        }).subscribe();
    }

    @Override
    public LiveData<User> observeUser() {
        return userLiveData;
    }

    @Override
    public io.reactivex.Completable clearUser() {
        // Removes "cache_user" and posts null to userLiveData only after that step completes;
        // nothing happens until the Completable is subscribed.
        return preferences.doOnSuccess(new Consumer<SharedPreferences>() {
            @Override
            public void accept(SharedPreferences preferences) {
                preferences.edit().remove("cache_user").apply();
            }
        }).ignoreElement().doOnComplete(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                userLiveData.postValue(null);
            }
        });
    }

    @Override
    public io.reactivex.Completable clearCache() {
        return preferences.doOnSuccess(new Consumer<SharedPreferences>() {
            @Override
            public void accept(SharedPreferences preferences) {
                // Removes only "cache_token"; the user, account string and content entries stay,
                // and no LiveData is touched.
                preferences.edit().remove("cache_token").apply();
            }
        }).ignoreElement();
    }

    @Override
    public Single<PanKuContentList> getContentList() {
        return preferences.map(new Function<SharedPreferences, PanKuContentList>() {
            @Override
            public PanKuContentList apply(SharedPreferences preferences) {
                PanKuContentList contentList = new PanKuContentList();
                String json = preferences.getString("cache_panku", null);
                // A missing entry yields a new empty PanKuContentList rather than null.
                if (json != null) {
                    contentList = gson.a(json, PanKuContentList.class);
                }
                return contentList;
            }
        });
    }

    @Override
    public void saveContentList(final PanKuContentList contentList) {
        // The conversion runs at once on the calling thread, before the preferences write is
        // scheduled.
        final String json = gson.a(contentList);
        preferences.map(new Function<SharedPreferences, PanKuContentList>() {
            @Override
            public PanKuContentList apply(SharedPreferences preferences) {
                preferences.edit().putString("cache_panku", json).apply();
                return contentList;
            }
        }).subscribe(new Consumer<PanKuContentList>() {
            @Override
            public void accept(PanKuContentList contentList) {
                PanKuContentList oldContentList = pankuLiveData.getValue();
                // Compares only the getPanKuContents() values of the new and held lists and posts
                // when they differ; errors from the chain go to RxJavaPlugins' global error
                // handler.
                if (!Objects.equals(contentList.getPanKuContents(), oldContentList.getPanKuContents())) {
                    pankuLiveData.postValue(contentList);
                }
            }
        }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    @Override
    public LiveData<PanKuContentList> observeContentList() {
        return pankuLiveData;
    }

    @Override
    public Single<PanKuNewCacheEntity> getNewCacheEntity() {
        return preferences.map(new Function<SharedPreferences, PanKuNewCacheEntity>() {
            @Override
            public PanKuNewCacheEntity apply(SharedPreferences preferences) {
                PanKuNewCacheEntity entity = new PanKuNewCacheEntity();
                String json = preferences.getString("cache_panku_new", null);
                // A missing "cache_panku_new" entry yields a new empty PanKuNewCacheEntity.
                if (json != null) {
                    entity = gson.a(json, PanKuNewCacheEntity.class);
                }
                return entity;
            }
        });
    }

    @Override
    public void saveNewCacheEntity(final PanKuNewCacheEntity entity) {
        // Converted on the calling thread and written when preferences emits; no LiveData holds
        // this entity, so observers are not told of the change.
        final String json = gson.a(entity);
        preferences.map(new Function<SharedPreferences, PanKuNewCacheEntity>() {
            @Override
            public PanKuNewCacheEntity apply(SharedPreferences preferences) {
                preferences.edit().putString("cache_panku_new", json).apply();
                return entity;
            }
        }).subscribe();
    }
}
