/*
 * Contract for checking a password at two levels: a basic length rule and a stricter
 * strong-password rule.
 */
package com.drabelix.app.model.validator;

public interface IPasswordValidator {

  boolean isPasswordLengthValid(String password);

  boolean isPasswordValid(String password);

  boolean isStrongPassword(String password);

  boolean isStrongPasswordLengthValid(String password);
}
