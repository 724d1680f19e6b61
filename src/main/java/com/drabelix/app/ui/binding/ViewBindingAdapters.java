/*
 * Generic binding adapters: one wraps a view in ViewLifecycleOwner and hands it to a listener from
 * the layout, logging an error when the listener is null; one maps a boolean to visibility; and
 * one sets the hint text on an UploadImageGroup.
 */
package com.drabelix.app.ui.binding;

import android.databinding.BindingAdapter;
import android.view.View;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.widget.poc.UploadImageGroup;

import timber.log.Timber;

public class ViewBindingAdapters {

  @BindingAdapter("bindLifecycle")
  public static void bindLifecycle(View view, ViewLifecycleAction listener) {

    if (listener != null) {
      listener.apply(new ViewLifecycleOwner<>(view));
    } else {
      Timber.e("On bind lifecycle listener error : listener is null");
    }
  }

  @BindingAdapter("android:visibility")
  public static void bindVisibility(View view, boolean visibility) {
    // False gives GONE rather than INVISIBLE, so the hidden view takes no layout space.
    view.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @BindingAdapter("uig_hint")
  public static void bindHint(UploadImageGroup uploadImageGroup, String hint) {
    uploadImageGroup.setHintText(hint);
  }
}
