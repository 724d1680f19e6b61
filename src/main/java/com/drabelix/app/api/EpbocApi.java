package com.drabelix.app.api;

import c.a.q;

import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocListResult;
import com.drabelix.app.model.entity.epboc.FaceRecognizeResult;
import com.drabelix.app.model.entity.epboc.UploadIDcardResult;

import d.ac;
import d.x;

import f.c.l;
import f.c.o;
import f.c.s;
import f.c.t;
import f.c.u;
import f.m;

import java.util.Map;

public interface EpbocApi {
    /**
     * 发送短信验证码
     */
    @f.c.f_2(a = "/epboc/sms/send/{epboc_id}")
    q<m<ApiResult>> sendSms(@s(a = "epboc_id") long epbocId);

    /**
     * 实名认证 手机号
     */
    @f.c.f_2(a = "/epboc/real_name_auth/{epboc_id}/{mobile_number}")
    q<m<ApiResult>> realNameAuth(@s(a = "epboc_id") long epbocId,
                                 @s(a = "mobile_number") String mobileNumber
    );

    /**
     * 实名认证 银行卡
     */
    @f.c.f_2(a = "/epboc/real_name_auth/{epboc_id}/{bank_card_number}/{bank_mobile_number}")
    q<m<ApiResult>> bankCardAuth(@s(a = "epboc_id") long epbocId,
                                 @s(a = "bank_card_number") String bankCardNumber,
                                 @s(a = "bank_mobile_number") String bankMobileNumber
    );

    /**
     * 上传身份证
     */
    @l
    @o(a = "/epboc/idcard_info_upload")
    q<m<UploadIDcardResult>> uploadIdCard(
            @f.c.q x.b_2 maand_idcard_front,
            @f.c.q x.b_2 maand_idcard_back,
            @f.c.q(a = "full_name") ac full_name,
            @f.c.q(a = "idcard_number") ac idcard_number,
            @f.c.q(a = "never_expired") Integer never_expired,
            @f.c.q(a = "expired_date") ac expired_date,
            @f.c.q(a = "epboc_id") Long epboc_id
    );

    /**
     * 上传电子签名近图片
     */
    @l
    @o(a = "/epboc/signature")
    q<m<ApiResult>> uploadSignature(
            @f.c.q(a = "epboc_id") Long epboc_id,
            @f.c.q x.b_2 signature_image
    );

    /**
     * 人脸识别
     */
    @l
    @o(a = "/epboc/face_recognition")
    q<m<FaceRecognizeResult>> faceRecognition(
            @f.c.q(a = "epboc_id") Long epboc_id,
            @f.c.q x.b_2 img1,
            @f.c.q x.b_2 img2,
            @f.c.q x.b_2 img3,
            @f.c.q x.b_2 img4,
            @f.c.q x.b_2 img5,
            @f.c.q(a = "delta") ac delta
            );


    /**
     * 对信用记录授权获取_身份证
     */
    @f.c.f_2(a = "/epboc/match_up")
    q<m<EpbocDetailResult>> matchUp(
            @t(a = "idcard_number") String idcard_number
    );


    /**
     * 征信申请列表
     */
    @f.c.f_2(a = "/epboc/my_epboc_list")
    q<m<EpbocListResult>> getEpbocList(
            @u Map<String, String> queries
    );

    /**
     * 征信详情
     */
    @f.c.f_2(a = "/epboc/epboc_detail")
    q<m<EpbocDetailResult>> getEpbocDetail(
            @t(a = "epboc_id") long epbocId
    );


    /**
     * 校验短信验证码
     */
    @f.c.f_2(a = "/epboc/sms/verify/{epboc_id}/{v_code}")
    q<m<ApiResult>> verifySmsCode(
            @s(a = "epboc_id") long epbocId,
            @s(a = "v_code") String smsCode
    );

}
