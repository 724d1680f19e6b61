/*
 * Binds an icon-and-text builder to IconTextComponent with the common button layout. It keeps no
 * fields, so it offers no comparison of its own.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.common.IconTextComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ButtonCommonBinder extends ComponentBinding<IconTextComponent> {
    public ButtonCommonBinder(IconTextComponent.IconTextComponentBuilder icon) {
        super(R.layout.button_common,
                IconTextComponent.class,
                new IconTextComponent.IconTextComponentFactory(icon),
                new BindingComponent.BindingComponentFactory());
    }
}
