/*
 * Wraps one RemainSubsidyAmount in a public field.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.RemainSubsidyAmount;

public class RemainSubsidyAmountDTO {
  public RemainSubsidyAmount remainSubsidyAmount;
}
