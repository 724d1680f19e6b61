/*
 * Checks an account-and-password form with no format rule on the account: any non-empty account
 * passes, and a password needs at least six characters because the test is length greater than
 * five; isBothValid requires both.
 */
package com.drabelix.app.model.validator;

import android.text.TextUtils;

public class AccountValidator implements IAccountValidator {

  @Override public boolean isAccountLengthValid(String account) {
    return account != null && account.length() > 0;
  }

  @Override public boolean isAccountValid(String account) {
    return !TextUtils.isEmpty(account) && isAccountLengthValid(account);
  }

  @Override public boolean isBothValid(String account, String password) {
    return isAccountValid(account) && isPasswordValid(password);
  }

  @Override public boolean isPasswordLengthValid(String password) {
    return password != null && password.length() > 5;
  }

  @Override public boolean isPasswordValid(String password) {
    return !TextUtils.isEmpty(password) && isPasswordLengthValid(password);
  }
}
