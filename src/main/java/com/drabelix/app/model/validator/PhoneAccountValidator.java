/*
 * Validates a phone-number account with a password: the account must match a mobile number pattern
 * and the password must have at least six characters.
 */
package com.drabelix.app.model.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneAccountValidator implements IAccountValidator {

  /**
   * Optional prefix 0, 86 or 17951, then one of the listed three-digit heads and eight digits;
   * "13812345678" and "8613812345678" both match, "12012345678" does not.
   */
  private final static Pattern MOBILE_PATTERN =
      Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$");

  public static boolean isMobile(String password) {
    return !TextUtils.isEmpty(password) && MOBILE_PATTERN.matcher(password).matches();
  }

  @Override public boolean isAccountLengthValid(String account) {
    return false;
  }

  @Override public boolean isAccountValid(String account) {
    return isMobile(account);
  }

  @Override public boolean isBothValid(String account, String password) {
    return isAccountValid(account) && isPasswordValid(password);
  }

  @Override public boolean isPasswordLengthValid(String password) {
    return false;
  }

  @Override public boolean isPasswordValid(String password) {
    return !TextUtils.isEmpty(password) && password.length() > 5;
  }
}
