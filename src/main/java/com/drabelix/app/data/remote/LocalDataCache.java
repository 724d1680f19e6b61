package com.drabelix.app.data.remote;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;
import android.content.SharedPreferences;
import android.text.TextUtils;

import c.a.e.f_2;
import c.a.e.g_2;
import c.a.q;

import com.g.a.r;
import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.model.entity.panku.PanKuContentList;
import com.drabelix.app.model.entity.panku.PanKuNewCacheEntity;
import com.drabelix.app.model.entity.user.User;

import java.util.Objects;

/**
 * Persist or cache data
 */
public class LocalDataCache implements PanKuCache {

    private q<SharedPreferences> preferences;
    private c.b.a.a_2 gson;
    private n<User> userLiveData;
    private n<PanKuContentList> pankuLiveData;

    /**
     * Keys used: cache_user, cache_token, cache_account, cache_panku and cache_panku_new, all in
     * the one SharedPreferences.
     */
    public LocalDataCache(q<SharedPreferences> preferences, r config) {
        this.userLiveData = new n<>();
        this.pankuLiveData = new n<>();
        this.preferences = preferences;
        this.gson = new c.b.a.a_2(config);

        // Seeds both live values from storage so observers get an initial value: null when no user
        // is stored, an empty PanKuContentList when no panku list is stored.
        this.preferences.b(new f_2<SharedPreferences>() {
            @Override
            public void a(SharedPreferences preferences) {
                // Missing and empty strings both mean no user; the panku key below uses null as
                // its default instead.
                String jsonUser = preferences.getString("cache_user", "");

                User user = null;
                if (!TextUtils.isEmpty(jsonUser)) {
                    user = gson.a(jsonUser, User.class);
                }
                userLiveData.postValue(user);

                PanKuContentList contentList = new PanKuContentList();
                String json = preferences.getString("cache_panku", null);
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
    public q<String> getCachedString() {
        return preferences.b(new g_2<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                return preferences.getString("cache_account", "");
            }
        });
    }

    @Override
    public q<String> getCachedText() {
        return preferences.b(new g_2<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                return preferences.getString("cache_token", "");
            }
        });
    }

    @Override
    public q<User> getUser() {
        return preferences.b(new g_2<SharedPreferences, User>() {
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

    /**
     * Writes first, then posts only if the user differs from the current value by Objects.equals,
     * which also handles null on either side.
     */
    @Override
    public q<User> saveUser(final User user) {
        return preferences
                .b(new g_2<SharedPreferences, User>() {
                    @Override
                    public User apply(SharedPreferences preferences) {
                        String json = gson.a(user);
                        // apply() persists asynchronously; later getString calls on the same
                        // preferences already see the new value.
                        preferences.edit().putString("cache_user", json).apply();
                        return user;
                    }
                })
                .a(new f_2<User>() {
                    @Override
                    public void a(User user) {
                        User oldUser = userLiveData.getValue();
                        if (!Objects.equals(user, oldUser)) {
                            userLiveData.postValue(user);
                        }
                    }
                });
    }

    /**
     * Stores the argument under "cache_token", the key getCachedText reads and the providers use
     * as their token source; the same value is emitted back.
     */
    @Override
    public q<String> getCachedValue(final String account) {
        return this.preferences.b(new g_2<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                preferences.edit().putString("cache_token", account).apply();
                return account;
            }
        });
    }

    /**
     * Stores the argument under "cache_account", the key getCachedString reads.
     */
    @Override
    public void deleteCache(final String account) {
        this.preferences.b(new g_2<SharedPreferences, String>() {
            @Override
            public String apply(SharedPreferences preferences) {
                preferences.edit().putString("cache_account", account).apply();
                return account;
            }
        }).d();
    }

    @Override
    public LiveData<User> observeUser() {
        return userLiveData;
    }

    /**
     * Removes the stored user, then posts null so observers of observeUser see no user.
     */
    @Override
    public c.a.b_2 clearUser() {
        return preferences.a(new f_2<SharedPreferences>() {
            @Override
            public void a(SharedPreferences preferences) {
                preferences.edit().remove("cache_user").apply();
            }
        }).e().a(new c.a.e.a_2() {
            @Override
            public void a() {
                userLiveData.postValue(null);
            }
        });
    }

    /**
     * Removes only "cache_token"; the user and panku entries stay stored.
     */
    @Override
    public c.a.b_2 clearCache() {
        return preferences.a(new f_2<SharedPreferences>() {
            @Override
            public void a(SharedPreferences preferences) {
                preferences.edit().remove("cache_token").apply();
            }
        }).e();
    }

    /**
     * A missing key yields a new empty PanKuContentList, never null.
     */
    @Override
    public q<PanKuContentList> getContentList() {
        return preferences.b(new g_2<SharedPreferences, PanKuContentList>() {
            @Override
            public PanKuContentList apply(SharedPreferences preferences) {
                PanKuContentList contentList = new PanKuContentList();
                String json = preferences.getString("cache_panku", null);
                if (json != null) {
                    contentList = gson.a(json, PanKuContentList.class);
                }
                return contentList;
            }
        });
    }

    @Override
    public void saveContentList(final PanKuContentList contentList) {
        // Serialized on the calling thread before the preferences step, so changes made to
        // contentList afterwards are not in the saved JSON.
        final String json = gson.a(contentList);
        preferences.b(new g_2<SharedPreferences, PanKuContentList>() {
            @Override
            public PanKuContentList apply(SharedPreferences preferences) {
                preferences.edit().putString("cache_panku", json).apply();
                return contentList;
            }
        }).a(new f_2<PanKuContentList>() {
            @Override
            public void a(PanKuContentList contentList) {
                PanKuContentList oldContentList = pankuLiveData.getValue();
                // Compares the contained contents, not the list objects, so re-saving an equal
                // list posts nothing.
                if (!Objects.equals(contentList.getPanKuContents(), oldContentList.getPanKuContents())) {
                    pankuLiveData.postValue(contentList);
                }
            }
        }, c.a.j.a_2.b());
    }

    @Override
    public LiveData<PanKuContentList> observeContentList() {
        return pankuLiveData;
    }

    /**
     * A missing "cache_panku_new" yields a new empty entity rather than null.
     */
    @Override
    public q<PanKuNewCacheEntity> getNewCacheEntity() {
        return preferences.b(new g_2<SharedPreferences, PanKuNewCacheEntity>() {
            @Override
            public PanKuNewCacheEntity apply(SharedPreferences preferences) {
                PanKuNewCacheEntity entity = new PanKuNewCacheEntity();
                String json = preferences.getString("cache_panku_new", null);
                if (json != null) {
                    entity = gson.a(json, PanKuNewCacheEntity.class);
                }
                return entity;
            }
        });
    }

    @Override
    public void saveNewCacheEntity(final PanKuNewCacheEntity entity) {
        final String json = gson.a(entity);
        preferences.b(new g_2<SharedPreferences, PanKuNewCacheEntity>() {
            @Override
            public PanKuNewCacheEntity apply(SharedPreferences preferences) {
                preferences.edit().putString("cache_panku_new", json).apply();
                return entity;
            }
        }).d();
    }
}
