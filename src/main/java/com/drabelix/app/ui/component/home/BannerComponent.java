/*
 * Holds the display state of one banner image for the home page's banner pager: an image URL, a
 * resource id, and a size derived from the screen width. Its Factory either builds a new component
 * from a BannerState or rebinds a reused one to that state, and both paths go through bindState.
 */
package com.drabelix.app.ui.component.home;

import android.databinding.ObservableField;

import com.drabelix.app.binding.ItemBannerBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.state.BannerState;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class BannerComponent extends ViewComponent<ViewContext<BindingComponent<ItemBannerBinding>>> {

    public ObservableField<String> imageUrl = new ObservableField<>("");

    public int imageRes;

    /**
     * Half the screen width, fixed when the component is created. With a screen width of 1080 this
     * is 540, and itemHeight becomes (int)(540 * 1.9736) = 1065.
     */
    public int itemWidth = ResourceUtils.getScreenWidth() / 2;

    // Banner height keeps a fixed aspect ratio to its width
    public int itemHeight = (int) (itemWidth * 1.9736f);

    @Override
    public void onBind(ViewContext<BindingComponent<ItemBannerBinding>> context) {

    }

    private BannerComponent(BannerState banner) {
        bindState(banner);
    }

    /**
     * The URL is always replaced, but the resource id only when imageSrc is positive. A state with
     * 0 or a negative id leaves the previously bound imageRes in place, which matters when
     * fromExisting reuses a component.
     */
    public void bindState(BannerState bannerState) {
        imageUrl.set(bannerState.imageUrl);
        if (bannerState.imageSrc > 0) {
            this.imageRes = bannerState.imageSrc;
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory {

        private final BannerState state;

        public Factory(BannerState state) {
            this.state = state;
        }

        @Override
        public BannerComponent create(Class type) {
            return new BannerComponent(state);
        }

        @Override
        public BannerComponent fromExisting(Component component) {
            // The cast requires the reused component to be a BannerComponent, and that same
            // instance is returned after being rebound to this factory's state.
            final BannerComponent component1 = (BannerComponent) component;
            component1.bindState(state);
            return component1;
        }
    }
}
