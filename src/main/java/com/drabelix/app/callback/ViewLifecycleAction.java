/*
 * Callback that acts on a view through its lifecycle owner.
 */
package com.drabelix.app.callback;

import android.view.View;

public interface ViewLifecycleAction<T extends View> {

    void apply(ViewLifecycleOwner<T> view);
}
