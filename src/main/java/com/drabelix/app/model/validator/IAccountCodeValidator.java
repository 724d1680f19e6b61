/*
 * Contract for validating an account and a verification code, each by length and by full validity,
 * plus a combined check.
 */
package com.drabelix.app.model.validator;

public interface IAccountCodeValidator {

  boolean isAccountLengthValid(String account);

  boolean isAccountValid(String account);

  boolean isBothValid(String account, String password);

  boolean isCodeLengthValid(String password);

  boolean isCodeValid(String password);
}
