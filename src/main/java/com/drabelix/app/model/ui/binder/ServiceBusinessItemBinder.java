/*
 * Binds a BusinessComponent one column wide, like BusinessItemBinder but with the service business
 * layout. It keeps the builder's business state for callers and for toString.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.ui.component.home.BusinessComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class ServiceBusinessItemBinder extends ComponentBinding<BusinessComponent> implements GridStyle {

    public final BusinessState state;

    public ServiceBusinessItemBinder(BusinessComponent.Builder builder) {
        super(R.layout.item_service_business, BusinessComponent.class, new BusinessComponent.Factory(builder), new Component.DefaultComponentFactory());
        // Holds the builder's business reference itself, so later changes to that state show
        // through this field.
        this.state = builder.business;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public String toString() {
        return "ServiceBusinessItemBinder{state=" + state + "}";
    }
}
