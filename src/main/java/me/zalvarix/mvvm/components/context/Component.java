/*
 * Declares the marker type for view components, the factory interface that builds one from a
 * context and a view, and a default factory.
 */
package me.zalvarix.mvvm.components.context;

import android.content.Context;
import android.view.View;

public interface Component {
    class DefaultComponentFactory implements ComponentFactory<Component>{

        @Override
        public Component create(final Context context, final View view) {
            // Builds a new empty component on each call, with no state.
            return new Component() {
            };
        }
    }

    interface ComponentFactory<T extends Component> {
        T create(Context context,View view);
    }
}
