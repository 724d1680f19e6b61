/*
 * Connects a SwipeRefreshLayout to a SwipeRefreshHolder. The layout's pull gesture is forwarded to
 * the holder's listener, and the holder's refreshCommand LiveData drives the layout's spinner. The
 * factory passes the same holder to new and reused components. attachView must run with the view
 * before either direction works.
 */
package com.drabelix.app.ui.component.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.command.SwipeRefreshCommand;
import com.drabelix.app.callback.ViewLifecycleOwner;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SwipeRefreshComponent
        extends ViewComponent<ViewContext<Component>>
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final class SwipeRefreshHolder {
        private final SwipeRefreshLayout.OnRefreshListener refreshListener;
        /**
         * Live data states refresh; listen to changes
         */
        private final MutableLiveData<SwipeRefreshCommand> refreshCommand = new MutableLiveData<>();

        public SwipeRefreshHolder(SwipeRefreshLayout.OnRefreshListener refreshListener) {
            this.refreshListener = refreshListener;
            // Starts idle, so a newly attached layout shows no spinner; because setValue is used
            // here, the holder must be built on the main thread.
            resetRefresh();
        }

        /**
         * Sets the command back to idle; an attached layout then stops its spinner through the
         * observer in attachView.
         */
        public void resetRefresh() {
            refreshCommand.setValue(SwipeRefreshCommand.idle());
        }
    }

    private SwipeRefreshHolder holder;

    private SwipeRefreshComponent(SwipeRefreshHolder holder) {
        setHolder(holder);
    }

    /**
     * Called by the layout on a pull; with no holder the pull is ignored, and the layout's spinner
     * stays until a command turns it off.
     */
    @Override
    public void onRefresh() {
        // Ask the holder to handle refresh
        if (holder != null) {
            holder.refreshListener.onRefresh();
        }
    }

    public void attachView(final ViewLifecycleOwner<SwipeRefreshLayout> owner) {
        // Send refresh event to this class
        owner.getView().setOnRefreshListener(this);

        owner.getView().setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));

        // Observers owned by this component are removed before observing, so only one observer
        // remains when attachView runs again after a rebind.
        if (holder != null) {
            // handle refresh state
            holder.refreshCommand.removeObservers(this);
            holder.refreshCommand.observe(this, new Observer<SwipeRefreshCommand>() {
                @Override
                public void onChanged(SwipeRefreshCommand value) {
                    if (value == null) { return; }
                    // Each non-null command sets the spinner from isRefreshing; null values are
                    // skipped.
                    owner.getView().setRefreshing(value.isRefreshing());
                }
            });
        }
    }

    /**
     * Changing the holder does not move an existing observer; attachView must run again for the
     * layout to follow the new holder's command.
     */
    public void setHolder(SwipeRefreshHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onBind(ViewContext<Component> viewContext) {

    }

    public static class SwipeRefreshComponentFactory extends ComponentFactories.DefaultFactory<SwipeRefreshComponent> {

        private final SwipeRefreshHolder holder;

        public SwipeRefreshComponentFactory(SwipeRefreshHolder holder) {
            this.holder = holder;
        }

        @NonNull
        @Override
        public SwipeRefreshComponent create(@NonNull Class<SwipeRefreshComponent> type) {
            return new SwipeRefreshComponent(holder);
        }

        @NonNull
        @Override
        public SwipeRefreshComponent fromExisting(@NonNull SwipeRefreshComponent instance) {
            instance.setHolder(holder);
            return instance;
        }
    }
}
