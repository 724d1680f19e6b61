/*
 * Carries the fields of a password reset request: login name, new password, verification code and
 * mobile number. Each setter returns the same instance so calls can be chained, and the public
 * fields can also be read or written directly.
 */
package com.drabelix.app.model.dto;

import java.io.Serializable;

/**
 * Describe: 密码重置（Data Transfer Object）
 */
public class ResetPasswordDTO implements Serializable {

  public String loginName;
  public String newPassword;
  public String verifycode;
  public String mobileNumber;

  /**
   * Set the {@link #loginName}
   */
  public ResetPasswordDTO setLoginName(final String loginName) {
    this.loginName = loginName;
    return this;
  }

  /**
   * Set the {@link #mobileNumber}
   */
  public ResetPasswordDTO setMobileNumber(final String mobileNumber) {
    this.mobileNumber = mobileNumber;
    return this;
  }

  /**
   * Set the {@link #newPassword}
   */
  public ResetPasswordDTO setNewPassword(final String newPassword) {
    this.newPassword = newPassword;
    return this;
  }

  /**
   * Set the {@link #verifycode}
   */
  public ResetPasswordDTO setVerifycode(final String verifycode) {
    this.verifycode = verifycode;
    return this;
  }

  @Override
  public String toString() {
    // The label for verifycode is printed as verifyCode, so log output differs in case from the
    // field name.
    return "ResetPasswordDTO{"
        + "loginName='" + loginName + '\''
        + ", newPassword='" + newPassword + '\''
        + ", verifyCode='" + verifycode + '\''
        + ", mobileNumber='" + mobileNumber + '\''
        + '}';
  }
}
