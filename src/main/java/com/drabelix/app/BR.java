/*
 * Integer ids for binding variables, used by setVariable and notifyPropertyChanged; _all (0) is
 * the field id for a change of the whole object, the only id the bindings' onFieldChange treats as
 * dirty.
 */
package com.drabelix.app;

public class BR {
  public static final int _all = 0;
  public static final int accountComponent = 1;
  public static final int codeComponent = 2;
  public static final int component = 3;
  public static final int confirmPswComponent = 4;
  public static final int homeTabComponent = 5;
  public static final int identityComponent = 6;
  public static final int messageTabComponent = 7;
  public static final int nameComponent = 8;
  public static final int passwordComponent = 9;
  public static final int pswComponent = 10;
  public static final int refreshComponent = 11;
  public static final int serviceTabComponent = 12;
  public static final int userTabComponent = 13;
}
