/*
 * Keeps an editable text field in step with a LiveData source and reports user edits to a
 * callback. bindData stores the callback and observes the source with this component as lifecycle
 * owner; values from the source go into text, while edits from the view go out through
 * afterTextChanged to the listener.
 */
package com.drabelix.app.ui.component.edit;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class TextInputComponent extends ViewComponent<ViewContext<Component>> {
  public ObservableField<String> text = new ObservableField<>();

  private AfterTextChangedListener listener = null;

  /**
   * textObserver is a field initializer, and those run before the constructor body, so it is
   * already set when bindData registers it here.
   */
  public TextInputComponent(AfterTextChangedListener listener, LiveData<String> data) {
    bindData(listener, data);
  }

  private void bindData(AfterTextChangedListener source, LiveData<String> data) {
    this.listener = source;
    data.observe(this, textObserver);
  }

  private final Observer<String> textObserver = new Observer<String>() {
    @Override
    public void onChanged(String s) {
      // ObservableField.set notifies whenever the reference changes, even for an equal string, so
      // equal values are skipped: text holding "abc" and the source sending another "abc" leaves
      // the field and its observers untouched.
      if (!TextUtils.equals(text.get(), s)) {
        text.set(StringHelper.nullToEmpty(s));
      }
    }
  };

  @Override
  public void onBind(ViewContext<Component> viewContext) {

  }

  public TextViewBindingAdapter.AfterTextChanged afterTextChanged = new TextViewBindingAdapter.AfterTextChanged() {
    @Override
    public void afterTextChanged(Editable s) {
      // Edits made while no listener is bound are dropped.
      if (listener != null) {
        listener.onTextChanged(s);
      }
    }
  };

  public interface AfterTextChangedListener {
    void onTextChanged(Editable editable);
  }

  public static class TextInputComponentFactory extends ComponentFactories.DefaultFactory<TextInputComponent> {
    private final AfterTextChangedListener listener;
    private final LiveData<String> source;

    public TextInputComponentFactory(AfterTextChangedListener listener, LiveData<String> source) {
      this.listener = listener;
      this.source = source;
    }

    @Override
    public TextInputComponent fromExisting(TextInputComponent component) {
      component.bindData(listener, source);
      return component;
    }

    @Override
    public TextInputComponent create(Class<TextInputComponent> componentClass) {
      return new TextInputComponent(listener, source);
    }
  }
}
