/*
 * Defines a binding component that also exposes its hosting activity. The nested factory binds the
 * given view with DataBindingUtil and captures the context, and getActivity casts that context to
 * whichever Activity subtype the caller asks for.
 */
package me.zalvarix.mvvm.components.context;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

public interface ActivityComponent<V extends ViewDataBinding> extends BindingComponent<V> {

    class ActivityComponentFactory<V extends ViewDataBinding> implements ComponentFactory<ActivityComponent<V>> {

        @Override
        public ActivityComponent<V> create(Context context, View view) {
            final V binding = DataBindingUtil.bind(view);

            return new ActivityComponent<V>() {
                @Override
                public <T extends Activity> T getActivity() {
                    // After erasure this cast checks only against Activity; a context of the wrong
                    // subtype fails where the caller assigns the result.
                    return (T) context;
                }

                @Override
                public V getBinding() {
                    return binding;
                }
            };
        }
    }

    public <T extends Activity> T getActivity();
}
