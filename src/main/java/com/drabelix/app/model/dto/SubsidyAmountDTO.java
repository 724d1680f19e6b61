package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.SubsidyAmount;

/**
 * Describe: 贴息金额信息（Data Transfer Object）.
 */
public class SubsidyAmountDTO {

  /**
   * Holds a single SubsidyAmount, which stays null until assigned.
   */
  public SubsidyAmount subsidyAmount;
}
