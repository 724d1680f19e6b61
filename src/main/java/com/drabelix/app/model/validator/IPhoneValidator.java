/*
 * Contract for checking a phone number held by the implementing object, so methods take no
 * arguments.
 */
package com.drabelix.app.model.validator;

public interface IPhoneValidator {

  boolean isLengthValid();

  boolean isMobilePhoneValid();
}
