/*
 * Binds an InputComponent to the input item layout at a span of 4 with the default component
 * factory. It keeps the Data so its comparator can compare the input type for identity and the
 * whole Data for content.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.InputComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class PanKuInputBinder extends ComponentBinding<InputComponent> implements GridStyle {
    /**
     * Read by the nested comparator for both the type field and the equals check.
     */
    private InputComponent.Data builder;

    public PanKuInputBinder(InputComponent.Data builder) {
        super(R.layout.item_pan_ku_input, InputComponent.class, new InputComponent.Factory(builder),
                new Component.DefaultComponentFactory());
        this.builder = builder;
    }

    @Override
    public int getSpan() {
        return 4;
    }

    public static class PanKuInputBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuInputBinder)
                    || !(newItem instanceof PanKuInputBinder)) return false;
            // The type field is compared with ==, so two inputs with the same type count as one
            // item even if other fields differ. The content check below catches those differences.
            return ((PanKuInputBinder) oldItem).builder.type
                    == ((PanKuInputBinder) newItem).builder.type;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuInputBinder)
                    || !(newItem instanceof PanKuInputBinder)) return false;
            return ((PanKuInputBinder) oldItem).builder
                    .equals(((PanKuInputBinder) newItem).builder);
        }
    }
}
