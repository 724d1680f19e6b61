/*
 * Exposes an image Uri and a click handler for a bound image item. Data carries a URI string and a
 * listener. bindArgs parses the string into the observable image field and stores the listener,
 * and it runs both at construction and when the Factory reuses an instance.
 */
package com.drabelix.app.ui.component.gallery;

import android.databinding.ObservableField;
import android.net.Uri;
import android.view.View;

import com.drabelix.app.binding.ItemPanKuImageBinding;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ImageComponent extends ViewComponent<ViewContext<BindingComponent<ItemPanKuImageBinding>>> {
    public static class Data {
        private String uri;
        private View.OnClickListener clickListener;

        public String getUri() {
            return uri;
        }

        public Data setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Data setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
    }

    /**
     * Observable, so a bound view is notified when a reused instance receives new Data.
     */
    private ObservableField<Uri> image = new ObservableField<>();
    private View.OnClickListener clickListener = null;

    public ObservableField<Uri> getImage() {
        return image;
    }


    public ImageComponent(Data args) {
        super();
        bindArgs(args);
    }

    /**
     * Clicks are dropped when the Data had no listener.
     */
    public void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bindArgs(Data args) {
        // Setting a new Uri on the field notifies bound views; the listener is replaced as given,
        // null included.
        image.set(Uri.parse(args.uri));
        this.clickListener = args.clickListener;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ItemPanKuImageBinding>> context) {
    }

    public static class Factory extends DefaultFactory<ImageComponent> {
        private Data args;

        public Factory(Data args) {
            this.args = args;
        }

        /**
         * Rebinding resets the image and the listener to this factory's Data values.
         */
        @Override
        public ImageComponent fromExisting(ImageComponent instance) {
            instance.bindArgs(args);
            return instance;
        }

        @Override
        public ImageComponent create(Class<ImageComponent> componentClass) {
            return new ImageComponent(args);
        }
    }
}
