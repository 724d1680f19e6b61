/*
 * Binds an ImageComponent2 to the upload image item layout at a span of 1 and keeps its
 * ImageParams for the comparator. Both the identity and content checks compare only getImagePath()
 * through StringHelper.equalsNonNull, so the image path alone decides both.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.ImageComponent2;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PanKuUploadImageBinder extends ComponentBinding<ImageComponent2> implements GridStyle {
    /**
     * Read by the nested comparator, which looks only at the image path.
     */
    private ImageComponent2.ImageParams builder;

    public PanKuUploadImageBinder(ImageComponent2.ImageParams builder) {
        super(R.layout.item_pan_ku_upload_image, ImageComponent2.class,
                new ImageComponent2.ImageComponentFactory(builder),
                new BindingComponent.BindingComponentFactory());
        this.builder = builder;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    /**
     * Shares its simple name with the comparator in PanKuImageBinder, so refer to it through this
     * enclosing class to tell the two apart.
     */
    public static class PanKuImageBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Nulls and other binder types give false before the casts.
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuUploadImageBinder)
                    || !(newItem instanceof PanKuUploadImageBinder)) return false;

            return StringHelper.equalsNonNull(
                    ((PanKuUploadImageBinder) oldItem).builder.getImagePath(),
                    ((PanKuUploadImageBinder) newItem).builder.getImagePath());
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null || !(oldItem instanceof PanKuUploadImageBinder)
                    || !(newItem instanceof PanKuUploadImageBinder)) return false;

            // This is identical to the identity check, so a change in any other ImageParams field
            // does not register as new content.
            return StringHelper.equalsNonNull(
                    ((PanKuUploadImageBinder) oldItem).builder.getImagePath(),
                    ((PanKuUploadImageBinder) newItem).builder.getImagePath());
        }
    }
}
