/*
 * Exposes a notice's text, and whether it is clickable, as observable fields for data binding. The
 * text mirrors a LiveData string, and clicks go to an optional listener. setSource runs at
 * construction and again on Factory reuse, which re-points the component at a new source and
 * listener. A separate one-shot timer can select and focus a text view, and detach cancels that
 * timer.
 */
package com.drabelix.app.ui.component.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;

import com.drabelix.app.binding.ViewNoticeBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;

import java.util.concurrent.TimeUnit;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class NoticeComponent extends ViewComponent<ViewContext<BindingComponent<ViewNoticeBinding>>> {
    @NonNull
    public ObservableField<String> text = new ObservableField<>("");
    /**
     * True exactly when a click listener is set; setSource keeps it in step.
     */
    public ObservableField<Boolean> flag = new ObservableField<>(false);
    private View.OnClickListener clickListener;
    /**
     * Pending delayed-focus timer, replaced by each requestFocusDelayed call and disposed in
     * detach.
     */
    private io.reactivex.disposables.Disposable disposable;

    private NoticeComponent(@NonNull LiveData<String> data, View.OnClickListener clickListener) {
        setSource(data, clickListener);
    }

    /**
     * Removes this owner's observers from the given LiveData before observing it. Calling again
     * with the same source therefore leaves one observer, not two.
     */
    public void setSource(@NonNull LiveData<String> text, View.OnClickListener clickListener) {
        text.removeObservers(this);
        text.observe(this, textObserver);
        this.clickListener = clickListener;
        flag.set(clickListener != null);
    }

    /**
     * Field initializers run before the constructor body, so this observer exists by the time the
     * constructor's setSource registers it.
     */
    private Observer<String> textObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String text) {
            // A null value becomes an empty string, so the bound text never receives null.
            NoticeComponent.this.text.set(StringHelper.nullToEmpty(text));
        }
    };

    public void onNoticeClick(View view) {
        // With no listener the click is ignored, matching flag being false.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void onCloseClick(View view) {
    }

    @Override
    public void detach(ViewContext<BindingComponent<ViewNoticeBinding>> viewContext) {
        super.detach(viewContext);
        // Cancels a pending focus timer so its callback cannot reach a view that is no longer
        // attached.
        DisposableUtils.dispose(disposable);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewNoticeBinding>> viewContext) {
    }

    // Selects and focuses the text view after one second.
    public void requestFocusDelayed(final ViewLifecycleOwner<TextView> owner) {
        // Disposing first means repeated calls restart the one-second countdown instead of firing
        // several times. Errors go to RxJavaPlugins' global handler.
        DisposableUtils.dispose(disposable);
        disposable = Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        owner.getView().setSelected(true);
                        owner.getView().setFocusable(true);
                        owner.getView().setFocusableInTouchMode(true);
                        owner.getView().requestFocus();
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /**
     * reuse calls setSource on an existing component, so it switches to this factory's data and
     * listener. create builds a fresh component from the same pair.
     */
    public static class Factory extends ComponentFactories.DefaultFactory {
        private final LiveData<String> data;
        private final View.OnClickListener listener;

        public Factory(@NonNull LiveData<String> data, View.OnClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @Override
        public Component fromExisting(Component component) {
            return this.reuse((NoticeComponent) component);
        }

        public NoticeComponent reuse(NoticeComponent component) {
            component.setSource(data, listener);
            return component;
        }

        @Override
        public Component create(Class type) {
            return createInstance(type);
        }

        public NoticeComponent createInstance(Class<NoticeComponent> klass) {
            return new NoticeComponent(data, listener);
        }
    }
}
