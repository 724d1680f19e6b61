/*
 * Ties a SwipeRefreshComponent, made from the given holder, to the default component factory with
 * no layout resource id.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.ui.component.common.SwipeRefreshComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class SwipeRefreshBinder extends ComponentBinding<SwipeRefreshComponent> {
    public SwipeRefreshBinder(SwipeRefreshComponent.SwipeRefreshHolder holder) {
        // Passes -1 where the other binders pass a layout id, and the holder lives only in the
        // factory.
        super(-1, SwipeRefreshComponent.class,
                new SwipeRefreshComponent.SwipeRefreshComponentFactory(holder),
                new Component.DefaultComponentFactory()
        );
    }
}
