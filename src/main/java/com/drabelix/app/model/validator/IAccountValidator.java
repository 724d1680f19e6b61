/*
 * Contract for validating an account and a password, each by length and by full validity, plus a
 * combined check.
 */
package com.drabelix.app.model.validator;

public interface IAccountValidator {

  boolean isAccountLengthValid(String account);

  boolean isAccountValid(String account);

  boolean isBothValid(String account, String password);

  boolean isPasswordLengthValid(String password);

  boolean isPasswordValid(String password);
}
