/*
 * Wraps a BusinessComponent for the item_business layout as a grid cell one span wide. It exposes
 * the builder's business state as a public field, which toString also prints.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.ui.component.home.BusinessComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class CreditCompletedItemBinder extends ComponentBinding<BusinessComponent> implements GridStyle {

    /**
     * Taken from settings.business once at construction, so later reassignment of that builder
     * field is not seen here.
     */
    public final BusinessState state;

    public CreditCompletedItemBinder(BusinessComponent.Builder settings) {
        super(R.layout.item_business, BusinessComponent.class,
                new BusinessComponent.Factory(settings), new Component.DefaultComponentFactory());
        this.state = settings.business;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public String toString() {
        return "BusinessItemBinder{" +
                "state=" + state +
                '}';
    }

}
