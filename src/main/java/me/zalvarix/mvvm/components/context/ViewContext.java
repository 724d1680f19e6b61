/*
 * Bundles a context, a view and a component behind one interface. ViewContextImpl is a factory
 * rather than a context: it holds the three values given to its constructor, and each create call
 * wraps them in a new anonymous ViewContext that returns them unchanged.
 */
package me.zalvarix.mvvm.components.context;

import android.content.Context;
import android.view.View;

public interface ViewContext<T extends Component> {
    Context getContext();

    View getView();

    T getComponent();

    class ViewContextImpl<T extends Component> implements ViewContextFactory<T>{

        private final Context context;
        private final View view;
        private final T component;

        public ViewContextImpl(Context context,View view, T component) {
            this.context = context;
            this.view = view;
            this.component = component;
        }

        @Override
        public ViewContext<T> create() {
            // Each call yields a distinct object, but all of them share the same three captured
            // references.
            return new ViewContext<T>(){
                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public View getView() {
                    return view;
                }

                @Override
                public T getComponent() {
                    return component;
                }
            };
        }
    }

    interface ViewContextFactory<T extends Component>{
        ViewContext<T> create();
    }
}
