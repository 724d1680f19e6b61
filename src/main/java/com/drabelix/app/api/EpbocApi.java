/*
 * Retrofit interface for a multi-step flow whose calls are keyed by a long epboc_id or, for
 * matchUp, an ID-card number. It covers SMS send and verify, real-name checks by mobile or bank
 * card, ID-card and signature uploads, face recognition, and list and detail queries. Each method
 * returns an RxJava Single of the raw Retrofit Response, so callers see the HTTP status and must
 * read the body themselves. Every path starts with a slash, so Retrofit resolves it against the
 * host of the base URL and drops any path the base URL carries. The interface enforces no order
 * between these steps; sequencing is left to callers.
 */
package com.drabelix.app.api;

import io.reactivex.Single;

import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocListResult;
import com.drabelix.app.model.entity.epboc.FaceRecognizeResult;
import com.drabelix.app.model.entity.epboc.UploadIDcardResult;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.Response;

import java.util.Map;

public interface EpbocApi {
    /**
     * 发送短信验证码
     */
    @GET("/epboc/sms/send/{epboc_id}")
    Single<Response<ApiResult>> sendSms(@Path("epboc_id") long epbocId);

    /**
     * 实名认证 手机号
     */
    @GET("/epboc/real_name_auth/{epboc_id}/{mobile_number}")
    Single<Response<ApiResult>> realNameAuth(@Path("epboc_id") long epbocId,
                                 @Path("mobile_number") String mobileNumber
    );

    /**
     * 实名认证 银行卡
     */
    @GET("/epboc/real_name_auth/{epboc_id}/{bank_card_number}/{bank_mobile_number}")
    Single<Response<ApiResult>> bankCardAuth(@Path("epboc_id") long epbocId,
                                 @Path("bank_card_number") String bankCardNumber,
                                 @Path("bank_mobile_number") String bankMobileNumber
    );

    /**
     * 上传身份证
     */
    @Multipart
    @POST("/epboc/idcard_info_upload")
    Single<Response<UploadIDcardResult>> uploadIdCard(
            @Part MultipartBody.Part maand_idcard_front,
            @Part MultipartBody.Part maand_idcard_back,
            @Part("full_name") RequestBody full_name,
            @Part("idcard_number") RequestBody idcard_number,
            @Part("never_expired") Integer never_expired,
            @Part("expired_date") RequestBody expired_date,
            @Part("epboc_id") Long epboc_id
    );

    /**
     * 上传电子签名近图片
     */
    @Multipart
    @POST("/epboc/signature")
    Single<Response<ApiResult>> uploadSignature(
            @Part("epboc_id") Long epboc_id,
            @Part MultipartBody.Part signature_image
    );

    /**
     * 人脸识别
     */
    @Multipart
    @POST("/epboc/face_recognition")
    Single<Response<FaceRecognizeResult>> faceRecognition(
            @Part("epboc_id") Long epboc_id,
            @Part MultipartBody.Part img1,
            @Part MultipartBody.Part img2,
            @Part MultipartBody.Part img3,
            @Part MultipartBody.Part img4,
            @Part MultipartBody.Part img5,
            @Part("delta") RequestBody delta
            );


    /**
     * 对信用记录授权获取_身份证
     */
    @GET("/epboc/match_up")
    Single<Response<EpbocDetailResult>> matchUp(
            @Query("idcard_number") String idcard_number
    );


    /**
     * 征信申请列表
     */
    @GET("/epboc/my_epboc_list")
    Single<Response<EpbocListResult>> getEpbocList(
            @QueryMap Map<String, String> queries
    );

    /**
     * 征信详情
     */
    @GET("/epboc/epboc_detail")
    Single<Response<EpbocDetailResult>> getEpbocDetail(
            @Query("epboc_id") long epbocId
    );


    /**
     * 校验短信验证码
     */
    @GET("/epboc/sms/verify/{epboc_id}/{v_code}")
    Single<Response<ApiResult>> verifySmsCode(
            @Path("epboc_id") long epbocId,
            @Path("v_code") String smsCode
    );

}
