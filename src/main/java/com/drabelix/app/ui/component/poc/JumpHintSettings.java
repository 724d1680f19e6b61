/*
 * Carries the hint text, jump-hint text and click listener for UnderlineLinkComponent as one
 * value. Each builder setter throws NullPointerException on null, and build reports every property
 * never set in a single IllegalStateException. equals accepts any LinkSettings implementation and
 * hashCode mixes the same three properties in the same order.
 */
package com.drabelix.app.ui.component.poc;

import android.view.View;

/**
 * Immutable value implementation of {@link UnderlineLinkComponent.LinkSettings}; all properties are required.
 */
final class JumpHintSettings
    extends UnderlineLinkComponent.LinkSettings {

  private final String hint;
  private final String jumpHint;
  /**
   * Compared with equals, which for a listener that does not override it means the same instance.
   */
  private final View.OnClickListener onClickListener;

  private JumpHintSettings(String hint, String jumpHint, View.OnClickListener onClickListener) {
    this.hint = hint;
    this.jumpHint = jumpHint;
    this.onClickListener = onClickListener;
  }

  @Override
  public String getHint() {
    return hint;
  }

  @Override
  public String getJumpHint() {
    return jumpHint;
  }

  @Override
  public View.OnClickListener getOnClickListener() {
    return onClickListener;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Comparing against the LinkSettings base type lets another implementation with equal
    // properties count as equal.
    if (o instanceof UnderlineLinkComponent.LinkSettings) {
      UnderlineLinkComponent.LinkSettings that = (UnderlineLinkComponent.LinkSettings) o;
      return hint.equals(that.getHint())
          && jumpHint.equals(that.getJumpHint())
          && onClickListener.equals(that.getOnClickListener());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from hint's hash XOR a constant, then for jumpHint and the listener multiplies by
    // 1000003 and XORs in the next hash; int overflow wraps silently, and the field order matches
    // equals.
    return ((hint.hashCode() ^ 0xf4243) * 1000003 ^ jumpHint.hashCode()) * 1000003 ^ onClickListener.hashCode();
  }

  @Override
  public String toString() {
    return "Settings{hint=" + hint + ", jumpHint=" + jumpHint + ", onClickListener=" + onClickListener + "}";
  }

  static final class JumpHintSettingsBuilder extends UnderlineLinkComponent.LinkSettings.Builder {
    private String hint;
    private String jumpHint;
    private View.OnClickListener onClickListener;

    @Override
    public UnderlineLinkComponent.LinkSettings.Builder setOnClickListener(View.OnClickListener onClickListener) {
      if (onClickListener == null) {
        throw new NullPointerException("Null onClickListener");
      }
      this.onClickListener = onClickListener;
      return this;
    }

    @Override
    public UnderlineLinkComponent.LinkSettings.Builder setHint(String hint) {
      if (hint == null) {
        throw new NullPointerException("Null hint");
      }
      this.hint = hint;
      return this;
    }

    @Override
    public UnderlineLinkComponent.LinkSettings build() {
      // For example, with only hint set the message reads "Missing required properties: jumpHint
      // onClickListener".
      String missing = "";
      if (hint == null) {
        missing = missing + " hint";
      }
      if (jumpHint == null) {
        missing = missing + " jumpHint";
      }
      if (onClickListener == null) {
        missing = missing + " onClickListener";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new JumpHintSettings(hint, jumpHint, onClickListener);
    }

    @Override
    public UnderlineLinkComponent.LinkSettings.Builder setJumpHint(String jumpHint) {
      if (jumpHint == null) {
        throw new NullPointerException("Null jumpHint");
      }
      this.jumpHint = jumpHint;
      return this;
    }
  }
}
