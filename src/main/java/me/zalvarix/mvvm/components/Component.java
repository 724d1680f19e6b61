/*
 * Contract for a component bound to a view context. attach hands it a view and a lifecycle owner,
 * and destroy releases it. Factory creates new instances or reuses existing ones.
 */
package me.zalvarix.mvvm.components;

import android.arch.lifecycle.LifecycleOwner;
import me.zalvarix.mvvm.components.context.ViewContext;

public interface Component<V extends ViewContext> {
    void attach(V view, LifecycleOwner owner);

    void destroy();

    interface Listener<V> {
        void onBind(V view);
    }

    interface Factory<T extends Component> {
        T create(Class<T> tClass);

        T fromExisting(T existedComponent);
    }
}
