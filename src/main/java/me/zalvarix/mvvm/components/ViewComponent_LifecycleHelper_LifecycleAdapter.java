/*
 * Routes each lifecycle event to the matching LifecycleHelper method, so the lifecycle library can
 * call the helper's annotated handlers. At most one handler runs for each event.
 */
package me.zalvarix.mvvm.components;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Calls the annotated lifecycle methods of {@link ViewComponent.LifecycleHelper}.
 */
public class ViewComponent_LifecycleHelper_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The helper whose handlers are called; it is fixed for the adapter's life.
     */
    final ViewComponent.LifecycleHelper helper;

    ViewComponent_LifecycleHelper_LifecycleAdapter(ViewComponent.LifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The helper declares no catch-all handler, so the pass made for catch-all observers
        // returns without calling anything.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                helper.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                helper.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                helper.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                helper.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                helper.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                helper.onDestroy();
            }
            return;
        }
    }
}
