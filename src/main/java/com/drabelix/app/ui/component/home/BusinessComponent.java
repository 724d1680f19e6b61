/*
 * Backs one tile in the home page's business grid: a title, an icon drawable, an enabled flag, and
 * a click forwarded together with the tile's Business.Type. A Builder gathers the business state,
 * enabled flag and listener. The Factory either constructs a new component from that Builder or
 * calls bind on a reused one, so both paths set every field from the same Builder.
 */
package com.drabelix.app.ui.component.home;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.home.Business;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class BusinessComponent extends ViewComponent<ViewContext<me.zalvarix.mvvm.components.context.Component>> {

    public ObservableField<String> title = new ObservableField<>("");

    public ObservableField<Drawable> icon = new ObservableField<>();

    public ObservableField<Boolean> enabled = new ObservableField<>(true);

    private BusinessClickListener listener;

    private Business.Type type;

    @Override
    public void onBind(ViewContext<me.zalvarix.mvvm.components.context.Component> context) {

    }

    /**
     * Reports the click with the type captured at the last bind; if no listener is set, the click
     * is ignored.
     */
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view, type);
        }
    }

    private BusinessComponent(Builder builder) {
        bind(builder);
    }

    /**
     * builder.business must be set, since its name, iconRes and type are read directly; a null
     * name becomes an empty title. The listener is overwritten too, so rebinding with a Builder
     * that has no listener makes later clicks do nothing.
     */
    public void bind(Builder builder) {
        title.set(StringHelper.nullToEmpty(builder.business.name));
        icon.set(ResourceUtils.getDrawable(builder.business.iconRes));
        type = builder.business.type;
        listener = builder.listener;
        enabled.set(builder.enabled);
    }

    public interface BusinessClickListener {
        void onClick(View view, Business.Type type);
    }

    public static class Builder {
        public BusinessState business;
        /**
         * Defaults to true, so a Builder that never calls setEnabled yields an enabled tile.
         */
        public boolean enabled = true;
        public BusinessClickListener listener;

        public Builder setBusiness(BusinessState business) {
            this.business = business;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setListener(BusinessClickListener listener) {
            this.listener = listener;
            return this;
        }
    }


    public static class Factory extends ComponentFactories.DefaultFactory {

        private final Builder builder;

        public Factory(Builder builder) {
            this.builder = builder;
        }

        @Override
        public BusinessComponent create(Class type) {
            return new BusinessComponent(builder);
        }

        @Override
        public BusinessComponent fromExisting(Component component) {
            // Casts the reused component and rebinds it to this factory's Builder instead of
            // allocating a new one.
            final BusinessComponent component1 = (BusinessComponent) component;
            component1.bind(builder);
            return component1;
        }
    }
}
