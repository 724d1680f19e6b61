/*
 * Base class whose two binding hooks do nothing unless a subclass overrides them.
 */
package com.b.resources.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("All")
public abstract class ViewCallbacks
{
    public void bind(View view) {}

    public void bindWithText(LinearLayout layout, TextView textView) {}
}
