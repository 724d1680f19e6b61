/*
 * Binds an image builder to a divider layout as a grid item whose span can be configured, with one
 * column by default. Two dividers are the same item when their builders' uniqueKey values match.
 * Their content is always treated as unchanged, so a matched divider never reports a content
 * change.
 */
package com.drabelix.app.model.ui.binder;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.ui.component.common.ImageComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class DividerBinder extends ComponentBinding<ImageComponent> implements GridStyle {
    private final int span;
    public final ImageComponent.ImageComponentBuilder builder;

    @Override
    public int getSpan() {
        return span;
    }

    public DividerBinder(ImageComponent.ImageComponentBuilder builder) {
        this(1, builder);
    }

    public DividerBinder(int span, ImageComponent.ImageComponentBuilder builder) {
        super(R.layout.view_divider, ImageComponent.class, new ImageComponent.ImageComponentFactory(builder), new BindingComponent.BindingComponentFactory());
        this.span = span;
        this.builder = builder;
    }


    /**
     * 分隔线的内容始终视为相同
     */
    public static boolean isContentTheSame(Object a, Object b) {
        return true;
    }

    /**
     * A null argument fails the instanceof check and returns false. Two null uniqueKeys count as
     * equal under TextUtils.equals.
     */
    public static boolean isTheSame(Object a, Object b) {
        if (!(a instanceof DividerBinder) || !(b instanceof DividerBinder)) {
            return false;
        }

        DividerBinder binderA = (DividerBinder) a;
        DividerBinder binderB = (DividerBinder) b;
        return TextUtils.equals(binderA.builder.uniqueKey, binderB.builder.uniqueKey);
    }
}
