/*
 * Defines a component that holds a data binding. Its factory binds the given view once and returns
 * a component that always hands back that same binding instance.
 */
package me.zalvarix.mvvm.components.context;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

public interface BindingComponent<V extends ViewDataBinding> extends Component{

    /**
     * Implements the raw ComponentFactory, so create returns a plain Component; createBinding
     * gives callers the typed result.
     */
    class BindingComponentFactory<V extends ViewDataBinding> implements ComponentFactory {

        public BindingComponent<V> createBinding(Context context, View view) {
            final V binding = DataBindingUtil.bind(view);

            return new BindingComponent<V>(){
                @Override
                public V getBinding() {
                    return binding;
                }
            };
        }

        @Override
        public Component create(Context context, View view) {
            // Delegates so that both entry points bind the view in the same way.
            return createBinding(context,view);
        }
    }

    V getBinding();
}
