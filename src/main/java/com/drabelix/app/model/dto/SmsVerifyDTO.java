/*
 * Wraps a single SmsVerifyResult for a response, and toString prints it inside the class label.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.login.SmsVerifyResult;

/**
 * Description: 短信校验结果（返回）
 */
public class SmsVerifyDTO {

  public SmsVerifyResult smsVerifyResult;

  @Override
  public String toString() {
    return "SmsVerifyDTO{"
        + "smsVerifyResult=" + smsVerifyResult
        + '}';
  }
}
