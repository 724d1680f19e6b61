/*
 * Fixes the payload type of BestSignResult to VerifyResult; toString prints the inherited errNo,
 * cost, data and errMsg under this class name.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.bestsign.BestSignResult;
import com.drabelix.app.model.entity.bestsign.VerifyResult;

/**
 * Description: 验证结果（Data Transfer Object）
 */
public class VerifyResultDTO extends BestSignResult<VerifyResult> {

  @Override
  public String toString() {
    return "VerifyResultDTO{"
        + "errNo=" + errNo
        + ", cost=" + cost
        + ", data=" + data
        + ", errMsg='" + errMsg + '\''
        + '}';
  }
}
