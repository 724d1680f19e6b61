/*
 * Wraps remote account calls from SystemApi and a local store from App.getCache() behind RxJava
 * types for login, logout, SMS codes, password reset, user info, file download, forms, messages
 * and update checks. Most public methods return an anonymous SimpleResourceObservable whose
 * createCall builds the request. Several turn an HTTP reply whose body reports failure into a
 * synthetic Response.error with code 500 and a message, so callers get business failures in the
 * same shape as HTTP errors. Login and getUserInfo save the user to the store and logout clears
 * cache then user; the user, logged-in and token getters read back from that same store.
 */
package com.drabelix.app.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.drabelix.app.App;
import com.drabelix.app.AppStorage;
import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.SimpleResourceObservable;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.SmsVerifyDTO;
import com.drabelix.app.model.dto.SysUserInfoDTO;
import com.drabelix.app.model.entity.base.StatusResult;
import com.drabelix.app.model.entity.login.ResetPasswordBody;
import com.drabelix.app.model.entity.message.ApprovalMessageResult;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.entity.version.UpdateVersionDTO;
import com.drabelix.app.model.entity.version.UpdateVersionEntity;
import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.api.SystemApi;
import com.drabelix.app.data.remote.AccountApiProvider;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.StringHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * UserRepository for login
 */
public class UserRepository {
    /**
     * Remote account endpoints; getInstance takes them from AccountApiProvider, but the public
     * constructor accepts any SystemApi.
     */
    private final SystemApi api;
    /**
     * Local store captured from App.getCache() at construction; login, getUserInfo and logout
     * write to it and the user and token getters read from it.
     */
    private final PanKuCache localStore;

    /**
     * Shared instance, built by the first getInstance call and reused afterwards; nothing in this
     * class resets it.
     */
    private static UserRepository instance;

    /**
     * The api is injectable, but the store is always App.getCache(), so callers cannot swap it.
     */
    public UserRepository(SystemApi systemApi) {
        this.api = systemApi;
        this.localStore = App.getCache();
    }

    /**
     * Returns the shared instance, building it on first use around AccountApiProvider's api.
     */
    public static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository(AccountApiProvider.getInstance());
        }
        return instance;
    }

    /**
     * Two-step login: the credential call must succeed before the user-info request runs, and
     * every outcome is folded into a Response<User> so createCall can treat it as one HTTP reply.
     * The Single errors only when a step itself errors; rejected credentials or a missing user
     * body come back as a 500 Response with a message.
     */
    private Single<Response<User>> requestLogin(final String name, final String password) {
        return api.getStringResponse(name, password)
                .flatMap(new Function<Resource<String>, SingleSource<Response<User>>>() {
                    @Override
                    public SingleSource<Response<User>> apply(Resource<String> response) {
                        //检查登录是否成功
                        if (response.status == RequestState.SUCCESS) {
                            // On success the Resource data is treated as a token and handed to
                            // localStore.getCachedValue before anything else happens.
                            return Single.just(response.data)
                                    .flatMap(new Function<String, SingleSource<String>>() {
                                        @Override
                                        public SingleSource<String> apply(String token) {
                                            // Only completion or error of this step matters:
                                            // ignoreElement drops the emitted string, and an error
                                            // here skips the user-info request and fails the
                                            // login.
                                            return localStore.getCachedValue(token);
                                        }
                                    })
                                    .ignoreElement()
                                    //发出获取用户信息的请求
                                    .andThen(api.getSysUserInfo())
                                    //转换结果
                                    .map(new Function<Response<SysUserInfoDTO>, Response<User>>() {
                                        @Override
                                        public Response<User> apply(Response<SysUserInfoDTO> response) {
                                            // Only a null body is treated as failure here; the
                                            // HTTP status of the user-info reply is not examined.
                                            SysUserInfoDTO userDTO = response.body();

                                            if (userDTO != null) {
                                                // Unwraps the User nested in the DTO; a non-null DTO
                                                // whose inner user is null still goes into
                                                // Response.success.
                                                return Response.success(userDTO.sysUserInfoDTO);
                                            } else {
                                                // A null body becomes a synthetic HTTP 500 whose
                                                // body text is the localized login_error string,
                                                // with no media type.
                                                return Response.error(500, ResponseBody.create(null, ResourceUtils.getString(R.string.login_error, new Object[0])));
                                            }
                                        }
                                    })
                                    ;
                        } else {
                            // A non-SUCCESS result keeps the server's message in a synthetic 500,
                            // so a rejection text from the server reaches the caller unchanged and
                            // no user-info request is made.
                            return Single.just(Response.error(500, ResponseBody.create(null, response.message)));
                        }
                    }
                });
    }


    /**
     * Each call builds a new observable bound to the given name and password; it runs requestLogin
     * and, on success, persists the user before emitting it.
     */
    public Observable<Resource<User>> login(final String name, final String password) {
        return new SimpleResourceObservable<User, User>() {

            @Override
            protected Single<User> castResult(Single<User> sourceObservable) {
                // Builds on the base castResult instead of replacing it, then adds the storage
                // step.
                return super.castResult(sourceObservable)
                        .flatMap(new Function<User, SingleSource<? extends User>>() {
                            @Override
                            public SingleSource<? extends User> apply(User user) {
                                //登录成功后，重置缓存，保存用户
                                localStore.deleteCache(user.loginName);
                                // deleteCache is called with the login name first; the emitted
                                // user is whatever saveUser's Single emits, so a failed save fails
                                // the login.
                                return localStore.saveUser(user);
                            }
                        });
            }

            // Returns true with no condition; resetPassword, verifySmsCode and sendVerifyCode
            // override it the same way, while getForm, logout, getUserInfo, getApprovalMessages
            // and checkUpdate keep the base behaviour.
            @Override
            protected boolean shouldFetch() {
                return true;
            }


            @Override
            protected Observable<Response<User>> createCall() {
                // The Single becomes a one-item Observable, the form createCall must return.
                return requestLogin(name, password).toObservable();
            }
        };
    }


    /**
     * Downloads url into a new file in AppStorage's storage directory and emits that file. The
     * whole body is read into memory with bytes() before writing, so a download needs that much
     * heap.
     */
    public Single<File> downloadFile(final String url) {
        return api.fetchUrl(url).map(new Function<ResponseBody, File>() {
            @Override
            public File apply(ResponseBody responseBody) throws IOException {
                String[] split = url.split("/");
                String filename = split[split.length - 1];
                // The millisecond prefix, e.g. 123_app.apk, keeps repeated downloads of one url
                // apart; only two downloads of the same name in the same millisecond would share a
                // file. File(parent, child) joins the leading separator onto the directory.
                File file = new File(AppStorage.getStorageDir(), File.separator + System.currentTimeMillis() + "_" + filename);
                // Logged at error level before writing, so exists normally prints false unless a
                // file of that name was already there.
                timber.log.Timber.e("downloadFile file:" + file.getAbsolutePath() + " file:" + file.exists());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // close runs in finally so the stream is released even when write throws; that
                // IOException then fails the Single.
                try {
                    fileOutputStream.write(responseBody.bytes());
                } finally {
                    fileOutputStream.close();
                }
                return file;
            }
        });
    }

    /**
     * Paged form query; the three ints go to findPreacceptPage in the order given, and the base
     * shouldFetch is kept.
     */
    public SimpleResourceObservable<FormResult, FormResult> getForm(final int PageSize, final int startIndex, final int pageIndex) {
        return new SimpleResourceObservable<FormResult, FormResult>() {
            @Override
            protected Observable<Response<FormResult>> createCall() {
                return api.findPreacceptPage(PageSize, startIndex, pageIndex).toObservable();
            }
        };
    }

    /**
     * Sends a password reset and turns any reply whose commonResult is missing or unsuccessful
     * into a 500 Response carrying a message.
     */
    public SimpleResourceObservable<CommonInfoDTO, CommonInfoDTO> resetPassword(final ResetPasswordBody body) {
        return new SimpleResourceObservable<CommonInfoDTO, CommonInfoDTO>() {

            @Override
            protected boolean shouldFetch() {
                return true;
            }

            @Override
            protected Observable<Response<CommonInfoDTO>> createCall() {
                return api.resetPassword(body).flatMap(new Function<Response<CommonInfoDTO>, SingleSource<Response<CommonInfoDTO>>>() {
                    @Override
                    public SingleSource<Response<CommonInfoDTO>> apply(Response<CommonInfoDTO> response) {
                        Single<Response<CommonInfoDTO>> result = null;
                        CommonInfoDTO commonInfoDTO = response.body();
                        if (commonInfoDTO != null
                                && commonInfoDTO.commonResult != null
                                && commonInfoDTO.commonResult.isSuccess()
                                ) {
                            // A fresh Response.success wraps the body, so the headers and status
                            // of the original reply are not carried on.
                            result = Single.just(Response.success(commonInfoDTO));
                        } else {
                            // code_verify_error is the fallback message for this call.
                            String defaultError = ResourceUtils.getString(R.string.code_verify_error, new Object[0]);
                            if (commonInfoDTO == null || commonInfoDTO.commonResult == null) {
                                result = Single.just(Response.error(500, ResponseBody.create(null, defaultError)));
                            } else {
                                // A non-empty server result text wins over the fallback: result
                                // "expired" gives a 500 with body "expired", while an empty result
                                // gives the code_verify_error string.
                                result = Single.just(Response.error(500, ResponseBody.create(null, StringHelper.isNotEmpty(commonInfoDTO.commonResult.result) ? commonInfoDTO.commonResult.result : defaultError)));
                            }
                        }
                        return result;
                    }
                }).toObservable();
            }
        };
    }

    /**
     * Checks an SMS code for a mobile number and type; success needs a successful smsVerifyResult
     * with at least one entry in userInfoList.
     */
    public SimpleResourceObservable<SmsVerifyDTO, SmsVerifyDTO> verifySmsCode(final String mobileNumber, final String smsCode, final String type) {
        return new SimpleResourceObservable<SmsVerifyDTO, SmsVerifyDTO>() {

            @Override
            protected boolean shouldFetch() {
                return true;
            }

            @Override
            protected Observable<Response<SmsVerifyDTO>> createCall() {
                return api.checkSmsCode(mobileNumber, smsCode, type).flatMap(new Function<Response<SmsVerifyDTO>, SingleSource<Response<SmsVerifyDTO>>>() {
                    @Override
                    public SingleSource<Response<SmsVerifyDTO>> apply(Response<SmsVerifyDTO> response) {
                        Single<Response<SmsVerifyDTO>> result = null;
                        SmsVerifyDTO smsVerifyDTO = response.body();
                        if (smsVerifyDTO != null
                                && smsVerifyDTO.smsVerifyResult != null
                                && smsVerifyDTO.smsVerifyResult.userInfoList != null
                                && smsVerifyDTO.smsVerifyResult.isSuccess()
                                && CollectionUtils.isNotEmpty(smsVerifyDTO.smsVerifyResult.userInfoList)
                                ) {
                            // Unlike resetPassword, the original Response passes through
                            // unchanged.
                            result = Single.just(response);
                        } else {
                            String defaultError = ResourceUtils.getString(R.string.code_verify_error, new Object[0]);
                            // A successful result with an empty userInfoList also lands in this
                            // branch, so the caller gets the server's result text or
                            // code_verify_error even though isSuccess was true.
                            if (smsVerifyDTO == null || smsVerifyDTO.smsVerifyResult == null) {
                                result = Single.just(Response.error(500, ResponseBody.create(null, defaultError)));
                            } else {
                                result = Single.just(Response.error(500, ResponseBody.create(null, StringHelper.isNotEmpty(smsVerifyDTO.smsVerifyResult.result) ? smsVerifyDTO.smsVerifyResult.result : defaultError)));
                            }
                        }
                        return result;
                    }
                }).toObservable();
            }
        };
    }

    /**
     * Logs out remotely and, only when the server reports success, clears local data before
     * emitting the original reply.
     */
    public SimpleResourceObservable<StatusResult, StatusResult> logout() {
        return new SimpleResourceObservable<StatusResult, StatusResult>() {
            @Override
            protected Observable<Response<StatusResult>> createCall() {
                return api.logout().flatMap(new Function<Response<StatusResult>, SingleSource<Response<StatusResult>>>() {
                    @Override
                    public SingleSource<Response<StatusResult>> apply(Response<StatusResult> response) {
                        StatusResult data = response.body();
                        // clearCache completes before clearUser starts, and the response is
                        // emitted only after both; if clearing the cache errors, clearUser is
                        // skipped and logout fails. A null body or failure status leaves cache and
                        // user untouched.
                        if (data != null && data.isSuccess()) {
                            //退出成功后，清除缓存
                            return localStore.clearCache()
                                    .andThen(localStore.clearUser())
                                    .andThen(Single.just(response))
                                    ;
                        } else {
                            // Any non-success becomes a 500 with the localized logout_error text;
                            // the server's own message is not used.
                            return Single.just(Response.error(500, ResponseBody.create(null, ResourceUtils.getString(R.string.logout_error, new Object[0]))));
                        }
                    }
                }).toObservable();
            }
        };
    }

    /**
     * Requests an SMS code for the number and type with send_code_error as the fallback message;
     * the success check matches resetPassword, but the original Response is passed through.
     */
    public SimpleResourceObservable<CommonInfoDTO, CommonInfoDTO> sendVerifyCode(final String mobileNumber, final String type) {
        return new SimpleResourceObservable<CommonInfoDTO, CommonInfoDTO>() {
            @Override
            protected boolean shouldFetch() {
                return true;
            }

            @Override
            protected Observable<Response<CommonInfoDTO>> createCall() {
                return api.sendMobileSms(mobileNumber, type).flatMap(new Function<Response<CommonInfoDTO>, SingleSource<Response<CommonInfoDTO>>>() {
                    @Override
                    public SingleSource<Response<CommonInfoDTO>> apply(Response<CommonInfoDTO> response) {
                        Single<Response<CommonInfoDTO>> result = null;
                        CommonInfoDTO commonInfoDTO = response.body();
                        if (commonInfoDTO != null
                                && commonInfoDTO.commonResult != null
                                && commonInfoDTO.commonResult.isSuccess()
                                ) {
                            result = Single.just(response);
                        } else {
                            String defaultError = ResourceUtils.getString(R.string.send_code_error, new Object[0]);
                            if (commonInfoDTO == null || commonInfoDTO.commonResult == null) {
                                result = Single.just(Response.error(500, ResponseBody.create(null, defaultError)));
                            } else {
                                result = Single.just(Response.error(500, ResponseBody.create(null, StringHelper.isNotEmpty(commonInfoDTO.commonResult.result) ? commonInfoDTO.commonResult.result : defaultError)));
                            }
                        }
                        return result;
                    }
                }).toObservable();
            }
        };
    }

    /**
     * 获取用户信息
     */
    public SimpleResourceObservable<SysUserInfoDTO, User> getUserInfo() {
        // Fetches user info and stores it; castResult here replaces the base mapping instead of
        // calling super as login does.
        return new SimpleResourceObservable<SysUserInfoDTO, User>() {
            @Override
            protected Observable<Response<SysUserInfoDTO>> createCall() {
                return api.getSysUserInfo().toObservable();
            }

            /**
             * 成功获取用户信息后，更新缓存
             */
            @Override
            protected Single<User> castResult(Single<SysUserInfoDTO> sourceObservable) {
                return sourceObservable
                        .map(new Function<SysUserInfoDTO, User>() {
                            @Override
                            public User apply(SysUserInfoDTO response) {
                                // The nested user becomes the stream value; if it is null,
                                // RxJava's map fails the Single with a NullPointerException and
                                // nothing is saved.
                                return response.sysUserInfoDTO;
                            }
                        })
                        .flatMap(new Function<User, SingleSource<? extends User>>() {
                            @Override
                            public SingleSource<? extends User> apply(User user) {
                                // Subscribers receive the user only after saveUser succeeds, and
                                // they get the value saveUser emits.
                                return localStore.saveUser(user);
                            }
                        })
                        ;
            }
        };
    }

    /**
     * Hands out the store's LiveData directly, so it follows whatever user the store publishes.
     */
    public LiveData<User> getLiveUser() {
        return localStore.observeUser();
    }

    public LiveData<Boolean> observeLoggedIn() {
        // Transformations.map recomputes on each emission of the user LiveData: a stored user
        // reads true, a null user reads false.
        return Transformations.map(localStore.observeUser(), new android.arch.core.util.Function<User, Boolean>() {
            @Override
            public Boolean apply(User user) {
                return user != null;
            }
        });
    }

    public Single<Boolean> isLoggedIn() {
        // Any error from the store's getUser is turned into false instead of reaching the
        // subscriber.
        return localStore.getUser().map(new Function<User, Boolean>() {
            @Override
            public Boolean apply(User user) throws Exception {
                return user != null;
            }
        }).onErrorReturnItem(Boolean.FALSE);
    }

    public Single<User> getUser() {
        return localStore.getUser();
    }

    public Single<String> getToken() {
        // defer postpones getCachedString until subscription, so each subscriber reads the current
        // token rather than one captured when getToken was called; subscribeOn runs that read on
        // the io scheduler.
        return Single.defer(new Callable<SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> call() throws Exception {
                return localStore.getCachedString();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Fetches approval messages with the base castResult and shouldFetch; no business-level
     * success check is applied.
     */
    public SimpleResourceObservable<ApprovalMessageResult, ApprovalMessageResult> getApprovalMessages() {
        return new SimpleResourceObservable<ApprovalMessageResult, ApprovalMessageResult>() {
            @Override
            protected Observable<Response<ApprovalMessageResult>> createCall() {
                return api.getApprovalMessages().toObservable();
            }
        };
    }

    /**
     * Checks for an app update by sending the fixed platform value android, and emits only the
     * entity from getData.
     */
    public SimpleResourceObservable<UpdateVersionDTO, UpdateVersionEntity> checkUpdate() {
        return new SimpleResourceObservable<UpdateVersionDTO, UpdateVersionEntity>() {
            @Override
            protected Single<UpdateVersionEntity> castResult(Single<UpdateVersionDTO> sourceObservable) {
                return sourceObservable.map(new Function<UpdateVersionDTO, UpdateVersionEntity>() {
                    @Override
                    public UpdateVersionEntity apply(UpdateVersionDTO updateVersionDTO) {
                        // A null data field fails the Single, since RxJava's map does not allow
                        // null results.
                        return updateVersionDTO.getData();
                    }
                });
            }

            @Override
            protected Observable<Response<UpdateVersionDTO>> createCall() {
                return api.getUpdateVersion("android").toObservable();
            }
        };
    }
}
