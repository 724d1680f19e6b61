/*
 * Binding adapter for an html attribute that renders HTML markup into a TextView.
 */
package com.drabelix.app.ui.binding;

import android.databinding.BindingAdapter;
import android.text.Html;
import android.widget.TextView;

import com.drabelix.app.util.StringHelper;

public class HtmlBindingAdapters {

  @SuppressWarnings("deprecation")
  @BindingAdapter("html")
  public static void bindHtml(TextView textView, String html) {

    if (textView != null) {
      // Null or empty markup clears the text instead of being parsed, and a null view is skipped.
      textView.setText(StringHelper.isNotEmpty(html) ? Html.fromHtml(html) : "");
    }
  }
}
