/*
 * Validates a password reset on the strong-password rules: the new password must have eight or
 * more characters, match the strong pattern and equal its confirmation exactly.
 */
package com.drabelix.app.model.validator;

import android.text.TextUtils;

public class ResetPswValidator extends PasswordValidator implements IResetPswValidator {

  @Override public boolean isBothEqualsAndValid(String password, String confirm) {
    return password != null && confirm != null && isStrongPasswordLengthValid(password)
        && isStrongPassword(password) && TextUtils.equals(password, confirm);
  }

  @Override public boolean isConfirmValid(String password, String confirm) {
    return isStrongPasswordLengthValid(password) && isStrongPasswordLengthValid(confirm)
        && isBothEqualsAndValid(password, confirm);
  }
}
