/*
 * Supplies an SMS verification result as an SmsVerifyDTO via a_2's a method; the result holds a
 * code, a result message, one user entry and a verifycode value.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.SmsVerifyDTO;

public class MockVerifyCodeResult {
    private final String json =
            "{\"smsVerifyResult\":{\"code\":0,\"result\":\"\\u9a8c\\u8bc1\\u6210\\u529f\\uff01\",\"userInfoList\":[{\"assetMakeCode\":\"00003\",\"createdBy\":1,\"createdDate\":\"2017-06-02T20:05:32+08:00\",\"finConsultId\":2763991,\"finConsultNameChs\":\"\\u6d4b\\u8bd5\",\"firstLogin\":1,\"idCardNumber\":110101199001011234,\"lastUpdatedBy\":1,\"lastUpdatedDate\":\"2018-01-24T00:31:32+08:00\",\"loginName\":\"fc_demo001\",\"mobilePhone\":13000000000,\"password\":\"<password-hash>\",\"roleCode\":\"00124\",\"roleName\":\"Financial Consultant\",\"salt\":\"<salt>\",\"status\":1,\"userId\":101763,\"userName\":\"fc_demo001(\\u6d4b\\u8bd5)\"}],\"verifycode\":458181}}";

    public SmsVerifyDTO legal() {
        return new a_2().a(json, SmsVerifyDTO.class);
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(SmsVerifyDTO res) {

    }

    public void validate(Object o) {
        validate((SmsVerifyDTO) o);
    }
}
