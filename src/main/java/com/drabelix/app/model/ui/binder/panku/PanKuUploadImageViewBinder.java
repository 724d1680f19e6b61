/*
 * Binds an ItemStatusComponent to the upload image view layout at a span of 4 and keeps its
 * ItemStatusParams for the comparator. Any two objects count as the same item, so only the content
 * check, which compares the params by equals, can tell them apart.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.ItemStatusComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PanKuUploadImageViewBinder extends ComponentBinding<ItemStatusComponent>
        implements GridStyle {
    /**
     * Read only by the nested comparator's content check.
     */
    private ItemStatusComponent.ItemStatusParams builder;

    public PanKuUploadImageViewBinder(ItemStatusComponent.ItemStatusParams builder) {
        super(R.layout.view_pan_ku_upload_image, ItemStatusComponent.class,
                new ItemStatusComponent.ItemStatusComponentFactory(builder),
                new BindingComponent.BindingComponentFactory());
        this.builder = builder;
    }

    @Override
    public int getSpan() {
        return 4;
    }

    public static class PanKuUploadImageTipsBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Returns true for any pair, including nulls and other types, because the type guard
            // exists only in the content check.
            return true;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null
                            || !(oldItem instanceof PanKuUploadImageViewBinder)
                            || !(newItem instanceof PanKuUploadImageViewBinder))
                return false;

            // Content equality depends entirely on ItemStatusParams.equals, which falls back to
            // reference identity unless it is overridden.
            return ((PanKuUploadImageViewBinder) oldItem).builder
                    .equals(((PanKuUploadImageViewBinder) newItem).builder);
        }
    }
}
