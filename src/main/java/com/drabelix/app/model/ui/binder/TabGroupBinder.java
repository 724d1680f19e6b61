/*
 * Ties a BottomTabComponent to the tab group layout, handing both the tab view model and the tab
 * guard to its factory, with the binding component factory as the second factory.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.common.BottomTabComponent;
import com.drabelix.app.viewmodel.home.TabGroupViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class TabGroupBinder extends ComponentBinding<BottomTabComponent> {
    public TabGroupBinder(TabGroupViewModel model, BottomTabComponent.TabGuard guard) {
        super(R.layout.view_tag_group, BottomTabComponent.class,
                new BottomTabComponent.Factory(model, guard),
                new BindingComponent.BindingComponentFactory());
    }

}
