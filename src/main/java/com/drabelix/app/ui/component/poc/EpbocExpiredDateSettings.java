package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.n;

/**
 * Immutable value implementation of {@link EpbocExpiredDateComponent.LiveSettings}.
 */
final class EpbocExpiredDateSettings
    extends EpbocExpiredDateComponent.LiveSettings {

  /**
   * Never null once built, so equals and hashCode use it directly.
   */
  private final n<String> liveText;

  private EpbocExpiredDateSettings(n<String> liveText) {
    this.liveText = liveText;
  }

  @Override
  public n<String> getLiveText() {
    return liveText;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof EpbocExpiredDateComponent.LiveSettings) {
      EpbocExpiredDateComponent.LiveSettings that = (EpbocExpiredDateComponent.LiveSettings) o;
      return liveText.equals(that.getLiveText());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return 0xf4243 ^ liveText.hashCode();
  }

  @Override
  public String toString() {
    return "Settings{epbocExpiredDate=" + liveText + "}";
  }

  /**
   * The error texts and toString call the single property epbocExpiredDate, not liveText.
   */
  static final class EpbocExpiredDateSettingsBuilder extends EpbocExpiredDateComponent.LiveSettings.Builder {
    private n<String> liveText;

    @Override
    public EpbocExpiredDateComponent.LiveSettings.Builder setLiveText(n<String> liveText) {
      if (liveText == null) {
        throw new NullPointerException("Null epbocExpiredDate");
      }
      this.liveText = liveText;
      return this;
    }

    @Override
    public EpbocExpiredDateComponent.LiveSettings build() {
      // Fails with "Missing required properties: epbocExpiredDate" when setLiveText was never
      // called.
      String missing = "";
      if (liveText == null) {
        missing = missing + " epbocExpiredDate";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new EpbocExpiredDateSettings(liveText);
    }
  }
}
