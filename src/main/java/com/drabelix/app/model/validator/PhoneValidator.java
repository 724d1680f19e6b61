/*
 * Holds one phone string from construction and checks it: isLengthValid needs exactly 11
 * characters, and isMobilePhoneValid further requires a 1 followed by ten digits.
 */
package com.drabelix.app.model.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneValidator implements IPhoneValidator {

  private final static Pattern MOBILE_PATTERN =
      Pattern.compile("^1[0-9]{10}$");

  private final String phoneStr;

  public PhoneValidator(String phoneStr) {
    this.phoneStr = phoneStr;
  }

  @Override public boolean isLengthValid() {
    return !TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11;
  }

  @Override public boolean isMobilePhoneValid() {
    return phoneStr != null && isLengthValid() && MOBILE_PATTERN.matcher(phoneStr).matches();
  }
}
