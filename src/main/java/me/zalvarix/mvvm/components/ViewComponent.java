/*
 * Base class for components that are observable binding sources and their own lifecycle owners.
 * The constructor moves the component's registry to CREATED. attach stores the view context, moves
 * to STARTED, runs onBind and then the listener, moves to RESUMED, and only then follows the host
 * owner through LifecycleHelper. When the host is destroyed, the helper calls destroy, which
 * clears the view and listener and moves the component to DESTROYED.
 */
package me.zalvarix.mvvm.components;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.BaseObservable;
import me.zalvarix.mvvm.components.context.ViewContext;

public abstract class ViewComponent<V extends ViewContext> extends BaseObservable implements LifecycleOwner, Component<V>, Component.Listener<V> {
    /**
     * Null before attach and after detach or destroy; isAttached and getView both read it.
     */
    private V attachedView;
    private LifecycleRegistry lifecycleRegistry;
    private LifecycleHelper lifecycleHelper;
    private final MutableLiveData<Void> signals = new MutableLiveData<Void>();
    private Listener<V> listener;

    /**
     * The registry starts out INITIALIZED, and this event moves it to CREATED, so a new component
     * already reports CREATED before any view is attached.
     */
    public ViewComponent() {
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.lifecycleHelper = new LifecycleHelper(this);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void attach(V viewContext, LifecycleOwner owner) {
        this.attachedView = viewContext;
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        this.onBind(attachedView);
        if (listener != null) {
            listener.onBind(attachedView);
        }
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // addObserver replays events up to the owner's current state, so the helper receives
        // ON_CREATE, ON_START and so on at once.
        this.lifecycleHelper.observe(owner.getLifecycle());
    }

    /**
     * Clears only the view and the listener and leaves the lifecycle state untouched, so the
     * component can still report RESUMED after detach.
     */
    public void detach(V view) {
        this.attachedView = null;
        this.listener = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public void destroy() {
        this.detach(this.attachedView);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public boolean isAttached() {
        return this.attachedView != null;
    }

    public V getView() {
        return this.attachedView;
    }

    /**
     * Follows the owner's lifecycle, relays its events and destroys the component when the owner is destroyed.
     */
    public static class LifecycleHelper implements LifecycleObserver, LifecycleOwner {
        /**
         * The component that onDestroy destroys when the observed lifecycle ends.
         */
        private ViewComponent owner;
        /**
         * The lifecycle currently being followed; observe replaces it and onDestroy clears it.
         */
        private Lifecycle observed;
        /**
         * Created on the first getLifecycle call; until then, dispatch drops every event.
         */
        private LifecycleRegistry registry;

        LifecycleHelper(ViewComponent owner) {
            this.owner = owner;
        }

        private void dispatch(Lifecycle.Event event) {
            if (registry != null) {
                registry.handleLifecycleEvent(event);
            }
        }

        /**
         * Removes itself from the previously observed lifecycle first, so reattaching to another
         * owner follows only the newest one.
         */
        void observe(Lifecycle lifecycle) {
            if (observed != null) {
                observed.removeObserver(this);
            }
            observed = lifecycle;
            lifecycle.addObserver(this);
        }

        @Override
        public Lifecycle getLifecycle() {
            if (registry == null) {
                registry = new LifecycleRegistry(this);
            }
            return registry;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        protected void onCreate() {
            dispatch(Lifecycle.Event.ON_CREATE);
        }

        /**
         * The event is relayed first, then the component is destroyed. Ceasing to observe the
         * destroyed lifecycle makes a repeated ON_DESTROY destroy it at most once.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        protected void onDestroy() {
            dispatch(Lifecycle.Event.ON_DESTROY);
            if (observed != null) {
                observed.removeObserver(this);
                observed = null;
            }
            if (owner != null) {
                // destroy also moves the component's own registry to DESTROYED, after this
                // helper's registry has already received ON_DESTROY.
                owner.destroy();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        protected void onPause() {
            dispatch(Lifecycle.Event.ON_PAUSE);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        protected void onResume() {
            dispatch(Lifecycle.Event.ON_RESUME);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        protected void onStart() {
            dispatch(Lifecycle.Event.ON_START);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        protected void onStop() {
            dispatch(Lifecycle.Event.ON_STOP);
        }
    }
}
