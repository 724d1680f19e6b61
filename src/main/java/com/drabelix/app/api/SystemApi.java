/*
 * Declares Retrofit calls for session and account tasks: logout, password reset, sending and
 * checking SMS codes, current-user lookup, approval messages, a paged preaccept list, an app
 * version check and raw fetches by URL.
 */
package com.drabelix.app.api;

import io.reactivex.Single;

import com.drabelix.app.http.Resource;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.SmsVerifyDTO;
import com.drabelix.app.model.dto.SysUserInfoDTO;
import com.drabelix.app.model.entity.base.StatusResult;
import com.drabelix.app.model.entity.login.ResetPasswordBody;
import com.drabelix.app.model.entity.message.ApprovalMessageResult;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.version.UpdateVersionDTO;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Response;

public interface SystemApi {

    /**
     * Each Single<Response<...>> call here emits the HTTP response itself, so a non-2xx status
     * arrives as a value the caller must check rather than as an error.
     */
    @GET("auth/logout")
    Single<Response<StatusResult>> logout();

    /**
     * 分页查询预受理列表
     */
    @GET("kst/preacceptServer/rest/api/Application/findPreacceptPage/{pageNo}/{pageSize}/{status}")
    Single<Response<FormResult>> findPreacceptPage(@Path("pageNo") int pageNo, @Path("pageSize") int pageSize, @Path("status") int status);


    /**
     * 重设密码接口
     */
    @POST("kst/preacceptServer/rest/api/SysUserInfo/resetPassword")
    Single<Response<CommonInfoDTO>> resetPassword(@Body ResetPasswordBody resetPasswordBody);


    @GET
    Single<ResponseBody> fetchUrl(@Url String fileUrl);

    Single<Resource<String>> getStringResponse(String url, String token);

    @GET("kst/preacceptServer/rest/api/AuthCodeInfo/checkSmsCode/{mobilePhone}/{authCode}/{smsType}")
    Single<Response<SmsVerifyDTO>> checkSmsCode(@Path("mobilePhone") String mobilePhone, @Path("authCode") String authCode, @Path("smsType") String smsType);

    @GET("kst/preacceptServer/rest/api/SysUserInfo/findByLoginName")
    Single<Response<SysUserInfoDTO>> getSysUserInfo();

    /**
     * An absolute URL in the annotation replaces the base URL for this call only.
     */
    @GET("https://api.company.example/stockaudit/app/version")
    Single<Response<UpdateVersionDTO>> getUpdateVersion(@Query("app") String app);


    /**
     * 发送手机验证码
     */
    @GET("kst/preacceptServer/rest/api/notify/sendMobileSms/{mobilePhone}/{smsType}")
    Single<Response<CommonInfoDTO>> sendMobileSms(@Path("mobilePhone") String mobilePhone, @Path("smsType") String smsType);


    @GET("/kst/preacceptServer/rest/api/AppRovalResult/findAllNotDeleteList")
    Single<Response<ApprovalMessageResult>> getApprovalMessages();


}
