/*
 * Wraps a ViewContext factory and returns a new context from it on each provide call.
 */
package me.zalvarix.mvvm.components.context;

public class ViewContextProvider<V extends Component> {
    private final ViewContext.ViewContextFactory<V> factory;

    public ViewContextProvider(ViewContext.ViewContextFactory<V> factory) {
        this.factory = factory;
    }

    public ViewContext<V> provide(){
        return factory.create();
    }
}
