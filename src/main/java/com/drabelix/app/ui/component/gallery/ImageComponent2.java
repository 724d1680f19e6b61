/*
 * Shows one local image file. Params give a file path and a click listener, and applyParams turns
 * the path into a file URI and a decoded bitmap held in observable fields. onBind later copies
 * that bitmap straight into the binding's imageView. ImageComponentFactory builds a component from
 * its params or re-applies them to an existing one.
 */
package com.drabelix.app.ui.component.gallery;

import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.drabelix.app.binding.ItemPanKuUploadImageBinding;
import com.drabelix.app.util.BitmapUtils;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ImageComponent2 extends ViewComponent<ViewContext<BindingComponent<ItemPanKuUploadImageBinding>>> {
    private ObservableField<Uri> imageUri = new ObservableField<>();
    private ObservableField<Bitmap> imageBitmap = new ObservableField<>();

    private View.OnClickListener clickListener = null;

    public ImageComponent2(ImageParams params) {
        applyParams(params);
    }

    private void applyParams(ImageParams params) {
        if (params.imagePath != null) {
            this.imageUri.set(Uri.parse("file://" + params.imagePath));
            this.imageBitmap.set(BitmapUtils.loadBitmap(params.imagePath));
        }

        this.clickListener = params.clickListener;

    }

    public ObservableField<Uri> getImageUri() {
        return this.imageUri;
    }

    public void handleClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    /**
     * Skipped while no bitmap is loaded, leaving the image view as it was.
     */
    @Override
    public void onBind(ViewContext<BindingComponent<ItemPanKuUploadImageBinding>> context) {
        if (this.imageBitmap.get() != null)
            getView().getComponent().getBinding().imageView.setImageBitmap(this.imageBitmap.get());
    }

    public static class ImageParams {

        private String imagePath;
        private View.OnClickListener clickListener;

        public ImageParams setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ImageParams setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    public static class ImageComponentFactory extends ComponentFactories.DefaultFactory {
        private ImageParams params;

        public ImageComponentFactory(ImageParams params) {
            this.params = params;
        }

        /**
         * Ignores the class argument and always builds from the stored params.
         */
        @Override
        public ImageComponent2 create(Class componentClass) {
            return new ImageComponent2(this.params);
        }

        /**
         * Expects an ImageComponent2; any other type throws ClassCastException at the cast.
         */
        @Override
        public Component fromExisting(Component existing) {
            return applyTo((ImageComponent2) existing);
        }

        public ImageComponent2 applyTo(ImageComponent2 component) {
            component.applyParams(this.params);
            return component;
        }
    }
}
