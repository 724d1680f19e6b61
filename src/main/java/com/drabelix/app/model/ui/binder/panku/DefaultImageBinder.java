/*
 * Binds a ClickComponent to the default image layout with a span of 1, and offers a comparator
 * that treats every pair of objects as the same item with the same content.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.ClickComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class DefaultImageBinder extends ComponentBinding<ClickComponent> implements GridStyle {

    public DefaultImageBinder(ClickComponent.Builder builder) {
        super(R.layout.view_pan_ku_default_image,
                ClickComponent.class,
                new ClickComponent.Factory(builder),
                new Component.DefaultComponentFactory());
    }

    @Override
    public int getSpan() {
        // Span 1 is the narrowest value these binders return, while the map, detail, input and
        // upload-view binders return 4.
        return 1;
    }

        public static class DefaultImageBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Returns true without inspecting either argument, even for null or for objects of
            // other types.
            return true;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return true;
        }
    }
}
