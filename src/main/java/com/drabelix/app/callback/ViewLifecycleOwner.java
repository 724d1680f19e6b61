/*
 * Gives a view its own lifecycle, driven by attach and detach, so lifecycle-aware observers can be
 * bound to the view. The constructor puts the registry in CREATED. Attaching resumes it, or it
 * resumes at once if the view is already attached, and detaching destroys it. Only one owner stays
 * wired per view: its listener is kept in a view tag, and a newer owner ends the older lifecycle
 * and unhooks it.
 */
package com.drabelix.app.callback;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.databinding.adapters.ListenerUtil;
import android.view.View;

import com.drabelix.app.R;

public class ViewLifecycleOwner<T extends View> implements LifecycleOwner
{
    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private final T view;

    public ViewLifecycleOwner(final T view) {
        this.view = view;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // drop the listener left by an earlier owner of the same view
        View.OnAttachStateChangeListener removeListener = ListenerUtil.getListener(view, R.id.onAttachListenerForLifecycleOwner);
        if (removeListener != null) {
            removeListener.onViewDetachedFromWindow(view);
            view.removeOnAttachStateChangeListener(removeListener);
        }

        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
        };
        view.addOnAttachStateChangeListener(listener);
        // A non-null window token means the view is already attached, so no attach callback will
        // come; resume here instead.
        if (view.getWindowToken() != null) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        // Storing the listener under this tag id is what lets the next owner built for the same
        // view find and remove it.
        ListenerUtil.trackListener(view, listener, R.id.onAttachListenerForLifecycleOwner);
    }
    
    public T getView() {
        return view;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
