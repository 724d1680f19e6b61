/*
 * Shows one uploaded photo with a caption chosen by image type. On tap it either runs a supplied
 * click listener or opens the photo in PhotoPreviewActivity. Params carries the type, the photo
 * URL, an optional listener and an optional height. bind turns these into the observable label and
 * photoUri that the layout reads, and keeps the listener and height for later use. The display
 * size is fixed from the screen width when the component is created, and applyHeight lets a caller
 * push the stored pixel height into the view's layout params. The Factory creates or rebinds
 * components from one Params.
 */
package com.drabelix.app.ui.component.poc;

import android.content.Context;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ItemPocImageBinding;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.ui.activity.PhotoPreviewActivity;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class PhotoUploadComponent extends ViewComponent<
        ViewContext<BindingComponent<ItemPocImageBinding>>> {

    /**
     * Takes 60% of the screen width, and height then gives a 3:2 box: a screen width of 1080
     * yields 648 by 432.
     */
    public final float width = ResourceUtils.getScreenWidth() * 0.6f;
    public final float height = width / 1.5f;
    private ObservableField<String> label = new ObservableField<>();
    private ObservableField<Uri> photoUri = new ObservableField<>();
    private View.OnClickListener clickListener = null;
    /**
     * Null means there is no height override, and applyHeight then does nothing.
     */
    private Integer heightPx = null;

    public PhotoUploadComponent(Params params) {
        bind(params);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ItemPocImageBinding>> context) {

    }

    public ObservableField<String> getLabel() {
        return label;
    }

    public ObservableField<Uri> getPhotoUri() {
        return photoUri;
    }

    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        } else {
            // Without a custom listener, the tap falls back to opening the preview.
            openPreview(view.getContext());
        }
    }

    // Applies the configured height, if any, to the view's layout params.
    public void applyHeight(ViewLifecycleOwner<View> view) {
        // Returns before the cast when the view has no layout params yet or no height was given.
        if (view.getView().getLayoutParams() == null ||
                heightPx == null) {
            return;
        }

        // The cast assumes the view's parent is a ConstraintLayout; any other kind of layout
        // params throws ClassCastException.
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) view.getView().getLayoutParams();
        if (heightPx != lp.height) {
            lp.height = heightPx;
        }
    }

    private void openPreview(Context context) {
        if (context != null) {
            // Passes only the path part of the stored Uri, not the full URI string.
            context.startActivity(PhotoPreviewActivity.createIntent(context,
                    photoUri.get().getPath(),
                    false));
        }
    }

    public void bind(Params params) {
        // A type other than FRONT, BACK or PBOC leaves label untouched: null on a new component,
        // or the previous caption on a rebound one.
        if (params.type == PocImageType.FRONT) {
            label.set(ResourceUtils.getString(R.string.upload_id_front));
        } else if (params.type == PocImageType.BACK) {
            label.set(ResourceUtils.getString(R.string.upload_id_back));
        } else if (params.type == PocImageType.PBOC) {
            label.set(ResourceUtils.getString(R.string.pboc_file));
        }
        photoUri.set(Uri.parse(params.url));
        clickListener = params.clickListener;
        // Params.height stays null unless setHeight is called, and a null height keeps applyHeight
        // a no-op.
        heightPx = params.height;
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private Params params;

        public Factory(Params params) {
            this.params = params;
        }

        @Override
        public PhotoUploadComponent fromExisting(Component component) {
            return bind((PhotoUploadComponent) component);
        }

        @Override
        public PhotoUploadComponent create(Class type) {
            return createComponent(type);
        }

        public PhotoUploadComponent bind(PhotoUploadComponent component) {
            component.bind(params);
            return component;
        }

        public PhotoUploadComponent createComponent(Class<PhotoUploadComponent> cls) {
            return new PhotoUploadComponent(params);
        }
    }

    public static class Params {
        private PocImageType type;
        private String url;
        private View.OnClickListener clickListener;
        private Integer height;

        public PocImageType getType() {
            return type;
        }

        public Params setHeight(int height) {
            this.height = height;
            return this;
        }

        public Params setType(PocImageType type) {
            this.type = type;
            return this;
        }

        public Params setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return url;
        }
    }
}
