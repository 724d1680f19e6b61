/*
 * Builds a ToggleComponent from a tab builder. It uses the super constructor that takes no layout
 * resource, together with the default component factory.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.ui.component.home.ToggleComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

/**
 * 首页底部Tab的Binder
 */
public class BottomTabBinder extends ComponentBinding<ToggleComponent> {
    public BottomTabBinder(ToggleComponent.Builder builder) {
        super(ToggleComponent.class,
                new ToggleComponent.Factory(builder),
                new Component.DefaultComponentFactory());
    }
}
