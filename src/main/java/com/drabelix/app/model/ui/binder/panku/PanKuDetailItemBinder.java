/*
 * Binds an InfoComponent to the info layout at a span of 4 and keeps the Data for its comparator.
 * Two binders are the same item when their titles match through StringHelper.equalsNonNull. They
 * have the same content when their Data objects are equal by equals.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.InfoComponent;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PanKuDetailItemBinder extends ComponentBinding<InfoComponent> implements GridStyle {
    /**
     * Final, and read only by the nested comparator, which can reach it even though it is private.
     */
    private final InfoComponent.Data builder;

    public PanKuDetailItemBinder(InfoComponent.Data builder) {
        super(R.layout.view_pan_ku_info, InfoComponent.class, new InfoComponent.Factory(builder),
                new BindingComponent.BindingComponentFactory());
        this.builder = builder;
    }

    @Override
    public int getSpan() {
        return 4;
    }

    public static class PanKuItemDetailBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Rejects nulls and other binder types before casting, so mixed lists compare as
            // different.
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuDetailItemBinder)
                    || !(newItem instanceof PanKuDetailItemBinder)) return false;
            return StringHelper.equalsNonNull(((PanKuDetailItemBinder) oldItem).builder.getTitle(),
                    ((PanKuDetailItemBinder) newItem).builder.getTitle());
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuDetailItemBinder)
                    || !(newItem instanceof PanKuDetailItemBinder)) return false;
            // Content equality rests entirely on InfoComponent.Data.equals, which falls back to
            // reference identity unless Data overrides it.
            return ((PanKuDetailItemBinder) oldItem).builder
                    .equals(((PanKuDetailItemBinder) newItem).builder);
        }
    }
}
