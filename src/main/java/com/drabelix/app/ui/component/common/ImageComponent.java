/*
 * Supplies an image resource id to a data-bound view and adjusts that view's constraint-layout
 * params from an ImageComponentBuilder. ImageComponentFactory creates each component from one
 * builder, which the component keeps. imageResId is copied into an observable field at
 * construction. applyLayoutParams instead reads the builder's circleRef, height, width and
 * elevation each time it is called.
 */
package com.drabelix.app.ui.component.common;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.drabelix.app.binding.ViewDividerBinding;
import com.drabelix.app.callback.ViewLifecycleOwner;

import java.util.UUID;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ImageComponent extends ViewComponent<ViewContext<BindingComponent<ViewDividerBinding>>> {

    public final ObservableField<Integer> imageResId;

    private final ImageComponentBuilder options;

    private ImageComponent(ImageComponentBuilder options) {
        this.options = options;
        // The resource id is read once here; later setImageResId calls on the builder do not
        // update this field.
        imageResId = new ObservableField(options.imageResId);
    }

    /**
     * Applies the configured constraint layout params to the view
     */
    public void applyLayoutParams(ViewLifecycleOwner<View> view) {
        View v = view.getView();
        // Requires a ConstraintLayout parent, since the cast throws for other layout params; with
        // null params nothing changes.
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (lp != null) {
            // circleRef, when set, becomes the dimension ratio; height and width are written only
            // when set and different from the current value.
            if (options.circleRef != null) {
                lp.dimensionRatio = options.circleRef;
            }

            if (options.height != null && lp.height != options.height) {
                lp.height = options.height;
            }

            if (options.width != null && lp.width != options.width) {
                lp.width = options.width;
            }

            // elevation is compared with and written to horizontalBias, and only after
            // setElevation was called, because the field stays null until then; for example
            // setElevation(0.5f) leads to a bias of 0.5.
            if (options.elevation != null && lp.horizontalBias != options.elevation) {
                lp.horizontalBias = options.elevation;
            }
        }
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewDividerBinding>> viewContext) {

    }

    public static class ImageComponentBuilder {

        /**
         * Null layout values and a null elevation mean applyLayoutParams leaves those params
         * alone; imageResId defaults to 0.
         */
        private String circleRef = null;
        private Integer height = null;
        private Integer width = null;
        private int imageResId = 0;
        private Float elevation = null;

        /**
         * Starts as a random UUID string, so each builder has a distinct key unless setUniqueKey
         * replaces it.
         */
        public String uniqueKey = UUID.randomUUID().toString();

        public ImageComponentBuilder setElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public ImageComponentBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public ImageComponentBuilder setUniqueKey(String key) {
            uniqueKey = key;
            return this;
        }

        public ImageComponentBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ImageComponentBuilder setCircleRef(String circleRef) {
            this.circleRef = circleRef;
            return this;
        }

        public ImageComponentBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    public static class ImageComponentFactory extends ComponentFactories.DefaultFactory<ImageComponent> {

        private final ImageComponentBuilder options;

        public ImageComponentFactory(ImageComponentBuilder options) {
            this.options = options;
        }

        @NonNull
        @Override
        public ImageComponent create(@NonNull Class<ImageComponent> type) {
            return new ImageComponent(options);
        }
    }

}
