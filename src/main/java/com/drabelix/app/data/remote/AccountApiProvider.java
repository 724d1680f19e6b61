/*
 * Supplies one process-wide SystemApi whose calls are routed to one of two services built when the
 * implementation is constructed. getInstance creates the implementation on its first call and
 * returns that same object afterwards. Most calls go through authApi, whose HTTP client is given
 * the cached token Single, while password reset and the SMS send and check calls go through
 * retrofitApi and are subscribed on the io scheduler. getStringResponse builds a fresh AuthApi
 * from the supplied user and password on each call and turns the login response into a Resource
 * holding either the token header or an error message.
 */
package com.drabelix.app.data.remote;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.api.AuthApi;
import com.drabelix.app.api.SystemApi;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.ApiClients;
import com.drabelix.app.http.ApiServices;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.SmsVerifyDTO;
import com.drabelix.app.model.dto.SysUserInfoDTO;
import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.base.StatusResult;
import com.drabelix.app.model.entity.login.ResetPasswordBody;
import com.drabelix.app.model.entity.message.ApprovalMessageResult;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.version.UpdateVersionDTO;
import com.drabelix.app.util.StringHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Responsible for generating SystemApi
 */
public class AccountApiProvider {
    /**
     * Shared instance; stays null until getInstance first runs.
     */
    private static SystemApi instance;

    /**
     * The first call constructs AccountApiImpl, which reaches App.getLocalCache(); later calls
     * return the stored object without building new services.
     */
    public static SystemApi getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    private static class AccountApiImpl implements SystemApi {

        /**
         * Service whose client is built from tokenSource; it handles logout, the preaccept page,
         * URL fetches, user info, version checks and approval messages.
         */
        private SystemApi authApi;
        /**
         * Service created from configuration alone, with no token source; it handles
         * resetPassword, checkSmsCode and sendMobileSms, each of which adds subscribeOn(io).
         */
        private SystemApi retrofitApi;
        private SystemApi rxApi;

        /**
         * Token Single taken from the local cache; this constructor hands the Single itself to the
         * client and never subscribes to it.
         */
        private Single<String> tokenSource;

        public AccountApiImpl() {
            tokenSource = App.getLocalCache().getCachedText();
            // tokenSource must be assigned on the line above first, because createTokenClient
            // receives it here.
            authApi = ApiServices.createServiceWithDefaults(ApiClients.createTokenClient(tokenSource),
                    SystemApi.class);
            retrofitApi = ApiServices.createServiceFromConfig(SystemApi.class);
            rxApi = (SystemApi) new c.b.b.a.c_2.b_2<>().a(SystemApi.class).a();
        }

        @Override
        public Single<Response<StatusResult>> logout() {
            return authApi.logout();
        }

        @Override
        public Single<Response<FormResult>> findPreacceptPage(int statusId, int pageNo, int pageSize) {
            return authApi.findPreacceptPage(statusId, pageNo, pageSize);
        }

        @Override
        public Single<Response<CommonInfoDTO>> resetPassword(ResetPasswordBody resetPasswordBody) {
            // Unlike the authApi calls, this request is subscribed on the io scheduler, so the
            // network work leaves the caller's thread even if the caller adds no scheduler.
            return retrofitApi.resetPassword(resetPasswordBody)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        @Override
        public Single<ResponseBody> fetchUrl(String url) {
            return authApi.fetchUrl(url);
        }

        @Override
        public Single<Resource<String>> getStringResponse(String user, String pwd) {
            // A new client and AuthApi are built for every login from the given credentials, so
            // nothing carries over between attempts; any error in the chain becomes the generic
            // R.string.login_error message instead of an error signal.
            return ApiServices.createServiceWithDefaults(
                    ApiClients.createSignedClient(user, pwd),
                    AuthApi.class)
                    .login()
                    .map(new Function<Response<Void>, Resource<String>>() {
                        @Override
                        public Resource<String> apply(Response<Void> response) {
                            // An empty or missing "x-auth-token" header counts as no token.
                            String token = response.headers().get("x-auth-token");
                            boolean hasToken = !TextUtils.isEmpty(token);

                            ResponseBody errorBody = response.errorBody();
                            ApiResult result = null;
                            // The error body is read only when no token came back; any exception
                            // while reading or converting it leaves result null, so the generic
                            // message is used.
                            if (!hasToken && errorBody != null) {
                                try {
                                    c.b.a.a_2 gson = new c.b.a.a_2();
                                    result = gson.a(errorBody.string(), ApiResult.class);
                                } catch (Exception ignored) {
                                }
                            }
                            // A non-success ApiResult supplies its own message, with a null
                            // message turned into an empty string.
                            if (result != null && !result.isSuccess() && !hasToken) {
                                return Resource.errorMessage(StringHelper.nullToEmpty(result.message));
                            }

                            // Example: a header value present gives success(token); no header and
                            // no usable error body gives the R.string.login_error text.
                            return hasToken
                                    ? Resource.success(token)
                                    : Resource.<String>errorMessage(ResourceUtils.getString(R.string.login_error, new Object[0]));
                        }
                    })
                    .onErrorReturnItem(Resource.<String>errorMessage(ResourceUtils.getString(R.string.login_error, new Object[0])));
        }

        @Override
        public Single<Response<SmsVerifyDTO>> checkSmsCode(String mobile, String smsCode, String smsBizType) {
            // Runs on the io scheduler, like the other two retrofitApi calls.
            return retrofitApi.checkSmsCode(mobile, smsCode, smsBizType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        @Override
        public Single<Response<SysUserInfoDTO>> getSysUserInfo() {
            return authApi.getSysUserInfo();
        }

        @Override
        public Single<Response<UpdateVersionDTO>> getUpdateVersion(String version) {
            return authApi.getUpdateVersion(version);
        }

        @Override
        public Single<Response<CommonInfoDTO>> sendMobileSms(String mobile, String bizType) {
            // Goes through retrofitApi on the io scheduler; no token client is involved.
            return retrofitApi.sendMobileSms(mobile, bizType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        @Override
        public Single<Response<ApprovalMessageResult>> getApprovalMessages() {
            return authApi.getApprovalMessages();
        }
    }
}
