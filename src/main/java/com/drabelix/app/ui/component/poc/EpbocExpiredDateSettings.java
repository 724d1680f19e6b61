/*
 * Wraps one required MutableLiveData<String> as a LiveTextComponent.LiveSettings value. The
 * builder throws NullPointerException when setLiveText gets null, and build throws
 * IllegalStateException naming epbocExpiredDate when it was never set. equals accepts any
 * LiveSettings implementation and compares only the live data.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.MutableLiveData;

/**
 * Immutable value implementation of {@link LiveTextComponent.LiveSettings}.
 */
final class EpbocExpiredDateSettings
    extends LiveTextComponent.LiveSettings {

  /**
   * Held by reference, so the component and whoever built these settings share one LiveData
   * instance.
   */
  private final MutableLiveData<String> liveText;

  private EpbocExpiredDateSettings(MutableLiveData<String> liveText) {
    this.liveText = liveText;
  }

  @Override
  public MutableLiveData<String> getLiveText() {
    return liveText;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Compares with any LiveSettings, not just this class; LiveData does not override equals, so
    // this matches only the same instance.
    if (o instanceof LiveTextComponent.LiveSettings) {
      LiveTextComponent.LiveSettings that = (LiveTextComponent.LiveSettings) o;
      return liveText.equals(that.getLiveText());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes a fixed constant with the live data's hash so it stays consistent with equals.
    return 0xf4243 ^ liveText.hashCode();
  }

  @Override
  public String toString() {
    return "Settings{epbocExpiredDate=" + liveText + "}";
  }

  static final class EpbocExpiredDateSettingsBuilder extends LiveTextComponent.LiveSettings.Builder {
    private MutableLiveData<String> liveText;

    @Override
    public LiveTextComponent.LiveSettings.Builder setLiveText(MutableLiveData<String> liveText) {
      if (liveText == null) {
        throw new NullPointerException("Null epbocExpiredDate");
      }
      this.liveText = liveText;
      return this;
    }

    @Override
    public LiveTextComponent.LiveSettings build() {
      // Collects the names of unset properties; with none collected, build returns a new value.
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
