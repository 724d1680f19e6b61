package com.drabelix.app.model.entity.base;

/**
 * Description<code>:
 * SIGNAL:unused, 不需要解析
 * </code>
 */
public enum Ignore {
  /**
   * Being the only constant, SIGNAL is the one non-null value of this type.
   */
  SIGNAL
}
