package com.drabelix.app.api;

import c.a.q;

import com.drabelix.app.http.Resource;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.SmsVerifyDTO;
import com.drabelix.app.model.dto.SysUserInfoDTO;
import com.drabelix.app.model.entity.base.StatusResult;
import com.drabelix.app.model.entity.login.ResetPasswordBody;
import com.drabelix.app.model.entity.message.ApprovalMessageResult;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.version.UpdateVersionDTO;

import d.ae;

import f.c.o;
import f.c.s;
import f.c.t;
import f.c.x;
import f.m;

/**
 * findPreacceptPage repeats the declaration in PreacceptApi with the same path and argument types.
 */
public interface SystemApi {

    @f.c.f_2(a = "auth/logout")
    q<m<StatusResult>> logout();

    /**
     * 分页查询预受理列表
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Application/findPreacceptPage/{pageNo}/{pageSize}/{status}")
    q<m<FormResult>> findPreacceptPage(@s(a = "pageNo") int pageNo, @s(a = "pageSize") int pageSize, @s(a = "status") int status);


    /**
     * 重设密码接口
     */
    @o(a = "kst/preacceptServer/rest/api/SysUserInfo/resetPassword")
    q<m<CommonInfoDTO>> resetPassword(@f.c.a_2 ResetPasswordBody resetPasswordBody);


    /**
     * The annotation carries no path, so the whole address comes from fileUrl at call time.
     */
    @f.c.f_2
    q<ae> fetchUrl(@x String fileUrl);

    /**
     * This is the only method here without any request annotation. Both url and token are ordinary
     * arguments.
     */
    q<Resource<String>> getStringResponse(String url, String token);

    /**
     * The mobile number and the code typed by the user both travel as path segments.
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/AuthCodeInfo/checkSmsCode/{mobilePhone}/{authCode}/{smsType}")
    q<m<SmsVerifyDTO>> checkSmsCode(@s(a = "mobilePhone") String mobilePhone, @s(a = "authCode") String authCode, @s(a = "smsType") String smsType);

    /**
     * The path names a login-name lookup yet takes no argument.
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/SysUserInfo/findByLoginName")
    q<m<SysUserInfoDTO>> getSysUserInfo();

    /**
     * Unlike every other path here, this one is a full address on its own host. The app value goes
     * through a separate annotation.
     */
    @f.c.f_2(a = "https://api.company.example/stockaudit/app/version")
    q<m<UpdateVersionDTO>> getUpdateVersion(@t(a = "app") String app);


    /**
     * 发送手机验证码
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/notify/sendMobileSms/{mobilePhone}/{smsType}")
    q<m<CommonInfoDTO>> sendMobileSms(@s(a = "mobilePhone") String mobilePhone, @s(a = "smsType") String smsType);


    @f.c.f_2(a = "/kst/preacceptServer/rest/api/AppRovalResult/findAllNotDeleteList")
    q<m<ApprovalMessageResult>> getApprovalMessages();


}
