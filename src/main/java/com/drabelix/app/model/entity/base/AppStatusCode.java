/*
 * Collects business status values as string constants on an annotation type kept only in source.
 * The annotation is dropped from compiled classes, while its implicitly public static final
 * strings are inlined wherever they are used.
 */
package com.drabelix.app.model.entity.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 业务状态码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AppStatusCode {

  /** 审批状态 05 */
  String APPROVAL_UPDATE_1 = "05";
  /** 审批状态 06 */
  String APPROVAL_UPDATE_2 = "06";
  /** 审批状态 07 */
  String APPROVAL_MODIFY = "07";
  /** 审批状态 08 */
  String APPROVAL_WAIT = "08";
  /** 审批状态 09 */
  String APPROVAL_PASS = "09";
  /** 审批状态 10 */
  String APPROVAL_REFUSE = "10";
  /** 审批状态 11 */
  String APPROVAL_CANCEL = "11";
  /** 审批状态 12 */
  String APPROVAL_FAIL = "12";
  /** 审批状态 14 */
  String APPROVAL_INVALID = "14";
  /** 审批状态 15 */
  String APPROVAL_REVOKE = "15";
  /** 放款状态 51 */
  String LOAN_WAIT = "51";
  /** 放款状态 52 */
  String LOAN_UPDATE = "52";
  /** 放款状态 53 */
  String LOAN_PASS = "53";
  /** 放款状态 54 */
  String LOAN_DONE = "54";
  /** 放款状态 55 */
  String LOAN_FAIL = "55";
  /** 草稿 - 审批状态 42 */
  String APPROVAL_DRAFT_1 = "42";
  /** 草稿 - 审批状态 43 */
  String APPROVAL_DRAFT_2 = "43";
  /** 快审状态 */
  String FAST_INVALID = "快审-失效";
  /**
   * Unlike the two-digit approval (05 to 15), loan (51 to 55) and draft (42, 43) codes above, the
   * fast-review values are full text labels.
   */
  String FAST_ERROR = "快审-错误";
  String FAST_CANCEL = "快审-已取消";
  String FAST_DONE = "快审-已完成";
  String FAST_DRAFT = "快审-草稿";
  String FAST_UPDATE = "快审-补充资料";
}
