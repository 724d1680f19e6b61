/*
 * Binds a BusinessComponent for a business entry as a grid item one column wide. It keeps the
 * builder's business state for callers and for toString.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.ui.component.home.BusinessComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class BusinessItemBinder extends ComponentBinding<BusinessComponent> implements GridStyle {

    public final BusinessState state;

    public BusinessItemBinder(BusinessComponent.Builder builder) {
        super(R.layout.item_business, BusinessComponent.class, new BusinessComponent.Factory(builder), new Component.DefaultComponentFactory());
        // Holds the same BusinessState reference as the builder, so changes made to that object
        // show through this field.
        this.state = builder.business;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public String toString() {
        return "BusinessItemBinder{state=" + state + "}";
    }
}
