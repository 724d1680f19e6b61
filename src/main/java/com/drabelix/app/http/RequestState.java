package com.drabelix.app.http;

/**
 * Keep record of each request state
 */
public enum RequestState {
  /**
   * Reordering these constants changes the values their ordinal() returns.
   */
  SUCCESS,
  LOADING,
  ERROR,
}
