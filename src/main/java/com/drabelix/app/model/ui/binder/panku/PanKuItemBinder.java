/*
 * Binds an ActionButtonComponent to the item layout and keeps the ActionButtonParams for its
 * comparator. Unlike the other panku binders it does not implement GridStyle, so it reports no
 * span. Identity compares getType() with ==, and content compares the params by equals.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.ActionButtonComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PanKuItemBinder extends ComponentBinding<ActionButtonComponent> {
    /**
     * Final, and read only by the nested comparator.
     */
    private final ActionButtonComponent.ActionButtonParams builder;

    public PanKuItemBinder(ActionButtonComponent.ActionButtonParams builder) {
        super(R.layout.item_pan_ku, ActionButtonComponent.class,
                new ActionButtonComponent.ActionButtonComponentFactory(builder),
                new BindingComponent.BindingComponentFactory());
        this.builder = builder;
    }

    public static class PanKuItemBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Nulls and other binder types are never a match, which guards the casts below.
            if (oldItem == null
                            || newItem == null
                            || !(oldItem instanceof PanKuItemBinder)
                            || !(newItem instanceof PanKuItemBinder))
                return false;
            // Example: two params with the same type that are unequal by equals are one item whose
            // content changed.
            return ((PanKuItemBinder) oldItem).builder.getType()
                    == ((PanKuItemBinder) newItem).builder.getType();
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null
                            || newItem == null
                            || !(oldItem instanceof PanKuItemBinder)
                            || !(newItem instanceof PanKuItemBinder))
                return false;
            // Whether content counts as changed depends wholly on ActionButtonParams.equals.
            return ((PanKuItemBinder) oldItem).builder.equals(
                    ((PanKuItemBinder) newItem).builder
            );
        }
    }
}
