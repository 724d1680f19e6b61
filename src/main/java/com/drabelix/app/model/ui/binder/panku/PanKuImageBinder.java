/*
 * Binds an ImageComponent to the image item layout at a span of 1 and keeps the Data for its
 * comparator. Both checks compare only the URIs through StringHelper.equalsNonNull. So an item
 * whose URI is unchanged is also treated as having unchanged content.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.ImageComponent;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PanKuImageBinder extends ComponentBinding<ImageComponent> implements GridStyle {
    /**
     * Read by the nested comparator, which consults only its URI.
     */
    private ImageComponent.Data builder;

    public PanKuImageBinder(ImageComponent.Data builder) {
        super(R.layout.item_pan_ku_image, ImageComponent.class,
                new ImageComponent.Factory(builder),
                new BindingComponent.BindingComponentFactory());
        this.builder = builder;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    public static class PanKuImageBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Nulls and other binder types give false before any cast.
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuImageBinder)
                    || !(newItem instanceof PanKuImageBinder)) return false;

            return StringHelper.equalsNonNull(((PanKuImageBinder) oldItem).builder.getUri(),
                    ((PanKuImageBinder) newItem).builder.getUri());
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuImageBinder)
                    || !(newItem instanceof PanKuImageBinder)) return false;

            // This is the same test as the identity check, so changes to any Data field other than
            // the URI are not seen here.
            return StringHelper.equalsNonNull(((PanKuImageBinder) oldItem).builder.getUri(),
                    ((PanKuImageBinder) newItem).builder.getUri());
        }
    }
}
