/*
 * Adds checks that a new password and its confirmation are equal and meet the strong-password
 * rules.
 */
package com.drabelix.app.model.validator;

public interface IResetPswValidator extends IPasswordValidator {

  boolean isBothEqualsAndValid(String password, String confirm);

  boolean isConfirmValid(String password, String confirm);
}
