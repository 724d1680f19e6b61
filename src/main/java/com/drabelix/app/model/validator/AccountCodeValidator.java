/*
 * Checks an account-and-code form: the account passes only as an 11-character string of digits
 * starting with 1, the code passes with exactly six characters of any kind, and isBothValid
 * requires both.
 */
package com.drabelix.app.model.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class AccountCodeValidator implements IAccountCodeValidator {

  /**
   * Anchored at both ends, so "13800000000" matches while a 10-digit or 12-digit string fails.
   */
  private final static Pattern MOBILE_PATTERN = Pattern.compile("^1[0-9]{10}$");

  public static boolean isMobile(String password) {
    return !TextUtils.isEmpty(password) && MOBILE_PATTERN.matcher(password).matches();
  }

  @Override public boolean isAccountLengthValid(String account) {
    return account != null && account.length() > 0;
  }

  @Override public boolean isAccountValid(String account) {
    return !TextUtils.isEmpty(account) && isAccountLengthValid(account) && isMobile(account);
  }

  @Override public boolean isBothValid(String account, String code) {
    return isAccountValid(account) && isCodeValid(code);
  }

  @Override public boolean isCodeLengthValid(String code) {
    return code != null && code.length() == 6;
  }

  @Override public boolean isCodeValid(String code) {
    return !TextUtils.isEmpty(code) && isCodeLengthValid(code);
  }
}
