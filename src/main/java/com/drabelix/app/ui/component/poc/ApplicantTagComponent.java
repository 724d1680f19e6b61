/*
 * Presents one applicant as a selectable, removable tag. bind turns an ApplicantTagSettings into
 * observable fields (name, icon, background, text colour and the required flag) that the
 * data-bound layout reads, choosing each resource from isSelected. The two click handlers forward
 * the tag's type and local id to the listener carried in the settings. The factory either builds a
 * new component or rebinds an existing one with its settings. Settings are values made by a
 * builder that requires a local id and passes the name through StringHelper.nullToEmpty; their
 * equality and hash leave out the listener.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ViewApplicantTagBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import java.util.Objects;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ApplicantTagComponent
    extends ViewComponent<ViewContext<BindingComponent<ViewApplicantTagBinding>>> {

  //region observable
  public final ObservableField<Drawable> backgroundDrawable = new ObservableField<>(new ColorDrawable(0));
  /**
   * Initial values only hold until the constructor's bind call replaces them.
   */
  public final ObservableField<Drawable> iconDrawable = new ObservableField<>(new ColorDrawable(0));
  public final ObservableInt textColor = new ObservableInt(0);
  public final ObservableField<String> name = new ObservableField<>("");
  //endregion

  private ApplicantTagSettings settings;
  /**
   * Cached from the settings at bind time; may be null, which both click handlers check for.
   */
  private ApplicantTagListener listener;
  /**
   * Mirrors settings.isRequired() for the layout; it is set last in bind.
   */
  public final ObservableBoolean isRequired = new ObservableBoolean(false);

  public ApplicantTagComponent(ApplicantTagSettings settings) {
    bind(settings);
  }

  /**
   * Overwrites every observable field, so a recycled component rebound with new settings shows
   * none of its previous applicant's state.
   */
  public void bind(ApplicantTagSettings settings) {
    this.settings = settings;
    listener = this.settings.getListener();

    name.set(this.settings.getName());
    // Selected tags get the white remove icon, unselected ones the plain icon.
    iconDrawable.set(ResourceUtils.getDrawable(this.settings.isSelected()
        ? R.drawable.ic_remove_applicant_white : R.drawable.ic_remove_applicant));

    // For example isSelected true gives ripple_applicant_tag_selected and white text; false gives
    // ripple_appliicant_tag_unselected and orange_48 text.
    backgroundDrawable.set(ResourceUtils.getDrawable(this.settings.isSelected()
        ? R.drawable.ripple_applicant_tag_selected : R.drawable.ripple_appliicant_tag_unselected));

    textColor.set(ResourceUtils.getColor(this.settings.isSelected() ? R.color.white : R.color.orange_48));

    isRequired.set(this.settings.isRequired());
  }

  @Override
  public void onBind(
      ViewContext<BindingComponent<ViewApplicantTagBinding>> binding) {

  }

  /**
   * Reports the tag's type and local id rather than anything read from the view; does nothing
   * before bind or without a listener.
   */
  public void onRemoveClick(View view) {
    if (settings != null && listener != null) {
      listener.onRemove(view, settings.getType(), settings.getLocalId());
    }
  }

  /**
   * Same guard as onRemoveClick; selecting and removing are told apart only by which listener
   * method runs.
   */
  public void onSelectClick(View view) {
    if (settings != null && listener != null) {
      listener.onSelect(view, settings.getType(), settings.getLocalId());
    }
  }

  /**
   * create builds a new tag from the held settings; fromExisting rebinds a reused tag and casts
   * it, so another component type throws ClassCastException.
   */
  public static class ApplicantTagComponentFactory extends DefaultFactory {
    private final ApplicantTagSettings settings;

    public ApplicantTagComponentFactory(ApplicantTagSettings settings) {
      this.settings = settings;
    }

    public ApplicantTagComponent injectSettings(ApplicantTagComponent instance) {
      instance.bind(settings);
      return instance;
    }

    public ApplicantTagComponent createComponent(Class<ApplicantTagComponent> cls) {
      return new ApplicantTagComponent(this.settings);
    }

    @Override
    public Component fromExisting(Component existing) {
      return injectSettings((ApplicantTagComponent) existing);
    }

    @Override
    public Component create(Class cls) {
      return createComponent(cls);
    }
  }

  /**
   * Value object, with every field final and set from the builder.
   */
  public static class ApplicantTagSettings {
    private final int type;
    private final boolean isRequired;
    private final boolean isSelected;
    private final String name;
    private final String localId;
    /**
     * Not part of equals or hashCode, so two settings differing only in listener count as equal.
     */
    private final ApplicantTagListener applicantActionListener;

    private ApplicantTagSettings(ApplicantTagSettingsBuilder builder) {
      type = builder.type;
      isRequired = builder.isRequired;
      isSelected = builder.isSelected;
      name = builder.name;
      localId = builder.localId;
      applicantActionListener = builder.listener;
    }

    public static ApplicantTagSettingsBuilder builder() {
      return new ApplicantTagSettingsBuilder();
    }

    public int getType() {
      return type;
    }

    public boolean isRequired() {
      return isRequired;
    }

    public boolean isSelected() {
      return isSelected;
    }

    public String getName() {
      return name;
    }

    public String getLocalId() {
      return localId;
    }

    public ApplicantTagListener getListener() {
      return applicantActionListener;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o instanceof ApplicantTagSettings) {
        ApplicantTagSettings that = (ApplicantTagSettings) o;

        // Name and local id are compared null-safely: both null counts as equal, one null does
        // not.
        return getType() == that.getType()
            && isRequired() == that.isRequired()
            && isSelected() == that.isSelected()
            && (getName() != null ? getName().equals(that.getName()) : that.getName() == null)
            && (this.getLocalId() != null ? this.getLocalId().equals(that.getLocalId()) : that.getLocalId() == null);

      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the five compared fields with multiplier 31. For example type 2, required true,
      // selected false, name and id null give 2·31+1=63, then 1953, 60543, and finally 1876833.
      int result = getType();
      result = 31 * result + (isRequired() ? 1 : 0);
      result = 31 * result + (isSelected() ? 1 : 0);
      result = 31 * result + (getName() != null ? getName().hashCode() : 0);
      result = 31 * result + (this.getLocalId() != null ? this.getLocalId().hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "Settings{" +
          "type=" + type +
          ", isRequired=" + isRequired +
          ", isSelected=" + isSelected +
          ", name='" + name + '\'' +
          ", localId='" + localId + '\'' +
          ", applicantActionListener=" + applicantActionListener +
          '}';
    }

    /**
     * Unset fields keep Java defaults: type 0, both flags false, name, id and listener null.
     */
    public static final class ApplicantTagSettingsBuilder {
      private int type;
      private boolean isRequired;
      private boolean isSelected;
      private String name;
      private String localId;
      private ApplicantTagListener listener;

      private ApplicantTagSettingsBuilder() {
      }

      public ApplicantTagSettingsBuilder setType(int type) {
        this.type = type;
        return this;
      }

      public ApplicantTagSettingsBuilder setListener(ApplicantTagListener listener) {
        this.listener = listener;
        return this;
      }

      public ApplicantTagSettingsBuilder setLocalId(String applicantId) {
        this.localId = applicantId;
        return this;
      }

      public ApplicantTagSettingsBuilder setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
      }

      public ApplicantTagSettingsBuilder setName(String applicantName) {
        // Only the name is normalised; other setters store their argument as given.
        this.name = StringHelper.nullToEmpty(applicantName);
        return this;
      }

      public ApplicantTagSettingsBuilder setRequired(boolean isRequired) {
        this.isRequired = isRequired;
        return this;
      }

      /**
       * localId is the only field checked, since it identifies the applicant in the listener
       * callbacks.
       */
      public ApplicantTagSettings build() {
        Objects.requireNonNull(localId, "localId cannot be null");
        return new ApplicantTagSettings(this);
      }
    }
  }

  /**
   * Both callbacks receive the clicked view plus the type and local id of the bound settings.
   */
  public interface ApplicantTagListener {
    void onSelect(View view, int type, String localId);

    void onRemove(View view, int type, String localId);
  }

}
