/*
 * Holds the text of a form detail card as observable strings and fills them from a
 * FormDetailBuilder. The constructor and the factory's fromExisting both go through bindFormData,
 * so a new component and a reused one end up with the same values for the same builder. Each
 * builder field is passed through StringHelper.nullToEmpty before it is stored.
 */
package com.drabelix.app.ui.component.card;

import android.databinding.ObservableField;

import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class FormDetailComponent extends ViewComponent<ViewContext<Component>> {
  private ObservableField<String> title = new ObservableField<>();
  private ObservableField<String> subtitle = new ObservableField<>();
  private ObservableField<String> date = new ObservableField<>();
  private ObservableField<String> remark = new ObservableField<>();
  private ObservableField<String> status = new ObservableField<>();

  public FormDetailComponent(FormDetailBuilder data) {
    bindFormData(data);
  }

  public ObservableField<String> getTitle() {
    return title;
  }

  /**
   * Overwrites all five fields on every call, so no value from an earlier builder survives a
   * rebind of a reused component.
   */
  public void bindFormData(FormDetailBuilder data) {
    title.set(StringHelper.nullToEmpty(data.title));
    subtitle.set(StringHelper.nullToEmpty(data.subtitle));
    date.set(StringHelper.nullToEmpty(data.date));
    // When StringHelper.isNotEmpty rejects the remark, the else branch sets the field to the empty
    // string directly.
    if (StringHelper.isNotEmpty(data.remark)) {
      remark.set(StringHelper.nullToEmpty(data.remark));
    } else {
      remark.set("");
    }
    status.set(StringHelper.nullToEmpty(data.status));
  }

  @Override
  public void onBind(ViewContext<Component> parent) {

  }

  public ObservableField<String> getSubtitle() {
    return subtitle;
  }

  public ObservableField<String> getRemark() {
    return remark;
  }

  public ObservableField<String> getStatus() {
    return status;
  }

  public static class FormDetailBuilder {

    /**
     * id is fixed by the constructor; the other fields start null and are filled by the chained
     * setters, each of which returns this.
     */
    private String id, title, subtitle, remark, date, status;

    public FormDetailBuilder(String id) {
      this.id = id;
    }

    public FormDetailBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public String getRemark() {
      return remark;
    }

    public String getId() {
      return id;
    }

    public FormDetailBuilder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public FormDetailBuilder setRemark(String remark) {
      this.remark = remark;
      return this;
    }

    public FormDetailBuilder setStatus(String status) {
      this.status = status;
      return this;
    }
  }

  public static class FormDetailComponentFactory extends ComponentFactories.DefaultFactory<FormDetailComponent> {
    /**
     * The same builder is read on every create and fromExisting call, so changes made to it after
     * the factory is built show up on the next bind.
     */
    private final FormDetailBuilder data;

    public FormDetailComponentFactory(FormDetailBuilder data) {
      this.data = data;
    }

    @Override
    public FormDetailComponent fromExisting(FormDetailComponent component) {
      // Rebinds the reused instance with this factory's builder instead of allocating a new
      // component.
      component.bindFormData(data);
      return component;
    }

    @Override
    public FormDetailComponent create(Class<FormDetailComponent> componentClass) {
      return new FormDetailComponent(data);
    }
  }
}
