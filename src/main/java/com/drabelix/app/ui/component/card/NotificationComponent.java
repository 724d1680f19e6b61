/*
 * Turns a NotificationBuilder into observable fields for a message row: subtitle and content are
 * copied as given, while the kind string picks the title text, color and icon from app resources.
 * The constructor and the factory's fromExisting both call bindBuilder, so a fresh and a recycled
 * component are filled the same way, and performClick forwards clicks to the builder's listener.
 */
package com.drabelix.app.ui.component.card;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.ItemMessageBinding;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class NotificationComponent extends ViewComponent<ViewContext<BindingComponent<ItemMessageBinding>>> {
  public ObservableField<String> title = new ObservableField<>("");
  public ObservableField<String> subtitle = new ObservableField<>("");
  public ObservableField<String> content = new ObservableField<>("");
  public ObservableField<Integer> color = new ObservableField<>(0);
  /**
   * iconRes and icon start null and color starts at 0; only the two known kinds in bindBuilder
   * give them values.
   */
  public ObservableField<Integer> iconRes = new ObservableField<>();
  public ObservableField<Drawable> icon = new ObservableField<>();
  private View.OnClickListener clickListener;
  private NotificationBuilder builder;

  public NotificationComponent(NotificationBuilder builder) {
    bindBuilder(builder);
  }

  /**
   * Returns this so fromExisting can hand back the same instance in one expression. Only "system"
   * and "apply" set title, color, iconRes and icon; for any other kind, including the default
   * empty string, those four fields keep their previous values, which on a recycled instance are
   * the last builder's. The builder's own title is not copied here.
   */
  private NotificationComponent bindBuilder(NotificationBuilder builder) {
    this.builder = builder;
    this.clickListener = builder.clickListener;
    subtitle.set(builder.subtitle);
    content.set(builder.content);
    // TextUtils.equals accepts null on either side, so a null kind falls through both branches
    // without an exception.
    if (TextUtils.equals(builder.kind, "system")) {
      color.set(ContextCompat.getColor(App.getInstance(), R.color.orange_2c));
      title.set(App.getInstance().getString(R.string.system_notification));
      iconRes.set(R.drawable.ic_system_notification);
      icon.set(ContextCompat.getDrawable(App.getInstance(), R.drawable.ic_system_notification));
    } else if (TextUtils.equals(builder.kind, "apply")) {
      color.set(ContextCompat.getColor(App.getInstance(), R.color.green_6f));
      title.set(App.getInstance().getString(R.string.apply_notification));
      iconRes.set(R.drawable.ic_apply_notification);
      icon.set(ContextCompat.getDrawable(App.getInstance(), R.drawable.ic_apply_notification));
    }
    return this;
  }

  /**
   * Does nothing when the builder had no listener; the stored listener is replaced on every
   * bindBuilder call.
   */
  public void performClick(View view) {
    if (clickListener != null) {
      clickListener.onClick(view);
    }
  }

  public static class NotificationBuilder {
    private View.OnClickListener clickListener;

    /**
     * All four strings default to empty and title is set by the constructor, so a builder with no
     * setter calls still carries non-null text unless null is passed in.
     */
    private String kind = "", content = "", subtitle = "", title = "";

    public NotificationBuilder(String title) {
      this.title = title;
    }

    public NotificationBuilder setClickListener(View.OnClickListener listener) {
      this.clickListener = listener;
      return this;
    }

    public NotificationBuilder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public String getTitle() {
      return title;
    }

    public NotificationBuilder setKind(String kind) {
      this.kind = kind;
      return this;
    }

    public String getSubtitle() {
      return subtitle;
    }

    public NotificationBuilder setContent(String content) {
      this.content = content;
      return this;
    }
  }

  /**
   * A reused instance (a recycled row) takes the new builder's data.
   */
  public static class NotificationComponentFactory extends ComponentFactories.DefaultFactory<NotificationComponent> {
    private final NotificationBuilder builder;

    public NotificationComponentFactory(NotificationBuilder builder) {
      this.builder = builder;
    }

    @Override
    public NotificationComponent fromExisting(NotificationComponent component) {
      return component.bindBuilder(builder);
    }

    @Override
    public NotificationComponent create(Class<NotificationComponent> componentClass) {
      return new NotificationComponent(builder);
    }
  }

  @Override
  public void onBind(ViewContext<BindingComponent<ItemMessageBinding>> parent) {

  }
}
