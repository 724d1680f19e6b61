/*
 * Binds pager settings to PagerRecyclerComponent as a grid item whose span can be configured, with
 * one column by default. The settings are kept public for callers.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.ui.component.common.PagerRecyclerComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PagerRecyclerBinder extends ComponentBinding<PagerRecyclerComponent> implements GridStyle {
    /**
     * Equals the layout resource that the constructor passes to super below.
     */
    public final static int LAYOUT_ID = R.layout.view_pager_recycler;

    private final int span;

    @Override
    public int getSpan() {
        return span;
    }

    public final PagerRecyclerComponent.PagerSettings pagerSettings;

    /**
     * Uses a span of one column by default.
     */
    public PagerRecyclerBinder(PagerRecyclerComponent.PagerSettings pagerSettings) {
        this(1, pagerSettings);
    }

    public PagerRecyclerBinder(int span, PagerRecyclerComponent.PagerSettings pagerSettings) {
        super(R.layout.view_pager_recycler,
                PagerRecyclerComponent.class,
                new PagerRecyclerComponent.PagerRecyclerComponentFactory(pagerSettings),
                new BindingComponent.BindingComponentFactory());
        // Stores the span as given, with no range check, so zero or negative values reach getSpan
        // unchanged.
        this.span = span;
        this.pagerSettings = pagerSettings;
    }

}
