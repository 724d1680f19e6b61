/*
 * Holds static helpers that build a ViewContext in one step. The component factory runs first on
 * the context and view, and its result is wrapped by ViewContextImpl and handed out through a
 * ViewContextProvider.
 */
package me.zalvarix.mvvm.components.context;

import android.content.Context;
import android.view.View;

public class ViewContexts {
    public static <T extends Component> ViewContext<T> createViewContext(Context context, View view, Component.ComponentFactory<T> componentFactory){
        final T component = componentFactory.create(context,view);

        final ViewContext.ViewContextFactory<T> factory = new ViewContext.ViewContextImpl<T>(context,view,component);
        return new ViewContextProvider<T>(factory).provide();
    }

    public static  <T extends Component> ViewContext<T> createViewContext(View view, Component.ComponentFactory<T> componentFactory){
        // Takes the context from the view itself.
        return createViewContext(view.getContext(), view, componentFactory);
    }
}
