/*
 * Binds a BannerState to a BannerComponent as a grid item whose column span can be configured.
 * Equality and hashing delegate to the state. Two binders built from equal states are therefore
 * equal whatever their spans.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.state.BannerState;
import com.drabelix.app.ui.component.home.BannerComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class BannerItemBinder extends ComponentBinding<BannerComponent> implements GridStyle {
    public final BannerState bannerState;

    private final int span;

    @Override
    public int getSpan() {
        return span;
    }

    /**
     * Sets the span to one column by default.
     */
    public BannerItemBinder(BannerState bannerState) {
        this(1, bannerState);
    }

    public BannerItemBinder(int span, BannerState bannerState) {
        // Reads bannerState.id before the field is assigned, so passing a null state throws
        // NullPointerException here.
        super(bannerState.id, R.layout.item_banner, BannerComponent.class, new BannerComponent.Factory(bannerState), new BindingComponent.BindingComponentFactory());

        this.bannerState = bannerState;
        this.span = span;
    }

    @Override
    public int hashCode() {
        return bannerState.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BannerItemBinder)) return false;
        BannerItemBinder other = (BannerItemBinder) obj;
        return bannerState.equals(other.bannerState);
    }
}
