/*
 * Implements two password levels: basic validity needs six or more characters, while a strong
 * password needs eight or more characters mixing a letter, a digit and one listed symbol.
 */
package com.drabelix.app.model.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PasswordValidator implements IPasswordValidator {

  @Override public boolean isPasswordLengthValid(String password) {
    return password != null && password.length() > 5;
  }

  @Override public boolean isPasswordValid(String password) {
    return !TextUtils.isEmpty(password) && isPasswordLengthValid(password);
  }

  @Override public boolean isStrongPassword(String password) {
    // Lookaheads demand one letter, one digit and one listed symbol, and CASE_INSENSITIVE lets
    // [a-z] cover uppercase too, so "Abc123!x" passes while "abcdefgh" fails.
    Pattern pattern = Pattern.compile("^(?=.*[a-z])(?=.*\\d)(?=.*[!%&@#$^*?_~])[a-z\\d!%&@#$^*?_~]{8,}$",
        Pattern.CASE_INSENSITIVE);
    return pattern.matcher(password).matches();
  }

  @Override public boolean isStrongPasswordLengthValid(String password) {
    return password != null && password.length() >= 8;
  }
}
