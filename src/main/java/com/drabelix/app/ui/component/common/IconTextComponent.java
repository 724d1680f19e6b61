/*
 * Holds the icon, text, text colour and text size shown by a data-bound icon-and-text view, plus
 * optional click and constraint-layout settings. IconTextComponentBuilder gathers the values with
 * defaults. IconTextComponentFactory either creates a component from the builder or reapplies it
 * to a reused one through applyOptions. The component keeps a reference to the builder, so
 * handleClick and applyLayoutParams read its listener, label, height and width at the moment they
 * run, not at construction.
 */
package com.drabelix.app.ui.component.common;

import android.databinding.ObservableField;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleOwner;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class IconTextComponent extends ViewComponent<ViewContext<Component>> {

    public final ObservableField<Drawable> icon = new ObservableField<>();
    public final ObservableField<String> text = new ObservableField<>();
    public final ObservableField<Integer> textColor = new ObservableField<>();
    public final ObservableField<Float> textSize = new ObservableField<>();

    /**
     * Kept after applyOptions because handleClick and applyLayoutParams read it later instead of
     * copying its values.
     */
    private IconTextComponentBuilder options;

    private IconTextComponent(IconTextComponentBuilder options) {
        applyOptions(options);
    }

    private void applyOptions(IconTextComponentBuilder options) {
        this.options = options;

        icon.set(options.icon);
        text.set(options.text);
        textColor.set(options.textColor);
        // The size is read from the dimension resource as a whole pixel offset and widened to
        // float, so the field holds pixels; with the default font_14 it is that resource's pixel
        // size.
        textSize.set(((float)App.getInstance().getResources()
                .getDimensionPixelOffset(options.textSizeRes)));
    }

    public void handleClick(View view) {
        if (options.onClickListener != null) {
            options.onClickListener.onClick(view);
        }
    }

    /**
     * Applies the configured constraint layout params to the view
     */
    public void applyLayoutParams(ViewLifecycleOwner<View> view) {
        View v = view.getView();
        // The view's parent must be a ConstraintLayout, since the cast throws for any other layout
        // params type; null params leave the view untouched.
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (lp != null) {
            // Each setting is optional: a null label, height or width leaves the matching layout
            // value as it is, and a non-null label is written as the constraint dimension ratio.
            if (options.label != null) {
                lp.dimensionRatio = options.label;
            }

            if (options.height != null && lp.height != options.height) {
                lp.height = options.height;
            }

            if (options.width != null && lp.width != options.width) {
                lp.width = options.width;
            }
        }
    }

    @Override
    public void onBind(@NonNull ViewContext<Component> viewContext) {

    }

    public static class IconTextComponentFactory extends ComponentFactories.DefaultFactory<IconTextComponent> {

        private final IconTextComponentBuilder options;

        public IconTextComponentFactory(IconTextComponentBuilder options) {
            this.options = options;
        }

        @NonNull
        @Override
        public IconTextComponent create(@NonNull Class<IconTextComponent> type) {
            return new IconTextComponent(options);
        }

        @NonNull
        @Override
        public IconTextComponent fromExisting(@NonNull IconTextComponent instance) {
            instance.applyOptions(options);
            return instance;
        }
    }

    public static class IconTextComponentBuilder {

        /**
         * Null means applyLayoutParams leaves the matching layout value unchanged.
         */
        private String label = null;
        private Integer height = null;
        private Integer width = null;

        /**
         * Defaults used when a setter is not called: a ColorDrawable of color 0, empty text, no
         * listener, black text and the font_14 dimension.
         */
        private Drawable icon = new ColorDrawable(0);
        private String text = "";
        private View.OnClickListener onClickListener = null;
        private int textColor = Color.BLACK;

        private int textSizeRes = R.dimen.font_14;

        public IconTextComponentBuilder setTextColor(int textColor) {
            this.textColor = textColor;

            return this;
        }

        public IconTextComponentBuilder setIcon(Drawable icon) {
            this.icon = icon;

            return this;
        }

        public IconTextComponentBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;

            return this;
        }

        public IconTextComponentBuilder setText(String text) {
            this.text = text;

            return this;
        }

        public IconTextComponentBuilder setLabel(String label) {
            this.label = label;

            return this;
        }

    }
}
