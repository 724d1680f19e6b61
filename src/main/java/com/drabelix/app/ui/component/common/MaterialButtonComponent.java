/*
 * Drives a data-bound button: text, colours, stroke width, enabled state, margins and a tagged
 * click callback. A MaterialButtonComponentBuilder collects the settings, and
 * MaterialButtonComponentFactory passes it to configure for a new or reused component. configure
 * copies the values, then applyStyle turns the ButtonStyle into observable colours and a stroke
 * width. onBind enables the button unless the style is DISABLED, and applyMargins and
 * applyTopMargin copy the stored margins onto views' constraint-layout params.
 */
package com.drabelix.app.ui.component.common;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ItemMaterialButtonCommonBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.karlgao.materialroundbutton.MaterialButton;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class MaterialButtonComponent
        extends ViewComponent<ViewContext<BindingComponent<ItemMaterialButtonCommonBinding>>> {

    /**
     * Passed back to the listener on each click so one listener can tell several buttons apart;
     * null unless the builder sets it.
     */
    public String tag;
    public ObservableField<String> text = new ObservableField<>("");
    /**
     * Initial values equal what applyStyle sets for FILL, except strokeWidth, which starts at px_2
     * while FILL sets it to 0.
     */
    public ObservableField<Integer> textColor = new ObservableField<>(-1);
    public ObservableField<Integer> backgroundColor = new ObservableField<>(ResourceUtils.getColor(R.color.colorPrimary));
    public ObservableField<Float> strokeWidth = new ObservableField<>(ResourceUtils.getDimension2(R.dimen.px_2));
    public ButtonStyle style = ButtonStyle.FILL;

    private TaggedClickListener clickListener;

    private int marginTop = 0, marginBottom = 0;

    public enum ButtonStyle {
        FILL,
        OUTLINE,
        DISABLED
    }

    /**
     * Each style sets all three observable values, so switching style on a reused component leaves
     * nothing from the previous style; OUTLINE is the only style with a non-zero stroke.
     */
    private void applyStyle(ButtonStyle style) {
        switch (style) {
            case OUTLINE:
                backgroundColor.set(ResourceUtils.getColor(R.color.grey_f0));
                textColor.set(ResourceUtils.getColor(R.color.colorPrimary));
                strokeWidth.set(ResourceUtils.getDimension2(R.dimen.px_2));
                break;
            case DISABLED:
                backgroundColor.set(ResourceUtils.getColor(R.color.grey_99));
                textColor.set(ResourceUtils.getColor(R.color.white));
                strokeWidth.set(0f);
                break;
            case FILL:
            default:
                backgroundColor.set(ResourceUtils.getColor(R.color.colorPrimary));
                textColor.set(-1);
                strokeWidth.set(0f);
                break;
        }
    }

    public MaterialButtonComponent(MaterialButtonComponentBuilder options) {
        configure(options);
    }

    public void handleClick(View view) {
        if (clickListener != null) {
            clickListener.onTaggedClick(view, tag);
        }
    }

    /**
     * Applies the configured top and bottom margins to the button
     */
    public void applyMargins(ViewLifecycleOwner<MaterialButton> view) {
        View v = view.getView();
        // The button must sit in a ConstraintLayout, or the cast throws; each margin is written
        // only when it differs from the stored value.
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (lp != null) {
            if (lp.topMargin != marginTop) {
                lp.topMargin = marginTop;
            }
            if (lp.bottomMargin != marginBottom) {
                lp.bottomMargin = marginBottom;
            }
        }
    }

    /**
     * applyStyle runs last so the style's colours replace whatever the fields held; a null style
     * from the builder makes the switch throw NullPointerException.
     */
    public void configure(MaterialButtonComponentBuilder options) {
        tag = options.tag;
        text.set(StringHelper.nullToEmpty(options.text));
        clickListener = options.clickListener;
        style = options.style;
        marginTop = options.marginTop;
        marginBottom = options.marginBottom;
        applyStyle(style);
    }

    public static class MaterialButtonComponentBuilder {

        public String text = "";
        public String tag = null;
        public TaggedClickListener clickListener = null;
        public ButtonStyle style = ButtonStyle.FILL;
        public int marginTop = 0;
        public int marginBottom = 0;

        public MaterialButtonComponentBuilder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public MaterialButtonComponentBuilder setClickListener(TaggedClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public MaterialButtonComponentBuilder setStyle(ButtonStyle style) {
            this.style = style;
            return this;
        }

        public MaterialButtonComponentBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public MaterialButtonComponentBuilder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public MaterialButtonComponentBuilder setText(String text) {
            this.text = text;
            return this;
        }
    }

    public static class MaterialButtonComponentFactory extends ComponentFactories.DefaultFactory<MaterialButtonComponent> {

        public final MaterialButtonComponentBuilder options;

        public MaterialButtonComponentFactory(MaterialButtonComponentBuilder options) {
            this.options = options;
        }

        @NonNull
        @Override
        public MaterialButtonComponent create(@NonNull Class<MaterialButtonComponent> type) {
            return new MaterialButtonComponent(options);
        }

        /**
         * Reconfigures a reused component with this factory's builder, restyling it and replacing
         * its tag, listener and margins.
         */
        @NonNull
        @Override
        public MaterialButtonComponent fromExisting(@NonNull MaterialButtonComponent instance) {
            instance.configure(options);
            return instance;
        }
    }

    /**
     * Runs on each bind and reads the button from the component's own view binding, so a reused
     * component picks up its new style's enabled state.
     */
    @Override
    public void onBind(ViewContext<BindingComponent<ItemMaterialButtonCommonBinding>> viewContext) {
        // disable button if style is disabled
        getView().getComponent().getBinding().button.setEnabled(style != ButtonStyle.DISABLED);
    }

    /**
     * Uses the bottom margin as the top margin of the given view
     */
    public void applyTopMargin(ViewLifecycleOwner<View> view) {
        // For example, after setMarginBottom(16) on the builder and configure, the given view's
        // top margin becomes 16, matching this button's bottom margin.
        View v = view.getView();
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (lp != null) {
            if (lp.topMargin != marginBottom) {
                lp.topMargin = marginBottom;
            }
        }
    }

    /**
     * Receives the clicked view and the component's tag, which may be null.
     */
    public interface TaggedClickListener {
        void onTaggedClick(View view, String tag);
    }
}
