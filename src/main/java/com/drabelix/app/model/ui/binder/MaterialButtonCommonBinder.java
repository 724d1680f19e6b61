/*
 * Binds a material button builder to MaterialButtonComponent and keeps the builder's tag and text
 * for comparison. Buttons are the same item when their tags match and have the same content when
 * their texts match. The nested comparator exposes these two static checks through
 * IBinderComparator.
 */
package com.drabelix.app.model.ui.binder;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class MaterialButtonCommonBinder extends ComponentBinding<MaterialButtonComponent> {
    /**
     * Fixed tag strings. Two buttons whose builders carry the same tag count as the same item even
     * if their text differs.
     */
    public final static String TAG_NEXT_STEP = "tag_next_step";
    public final static String TAG_STASH = "tag_stash";
    /**
     * Delegates directly to the static checks, so both ways of comparing give identical answers.
     */
    public static class BinderComparator implements IBinderComparator{
        @Override
        public boolean areItemsTheSame(Object a, Object b) {
            return MaterialButtonCommonBinder.isTheSame(a, b);
        }

        @Override
        public boolean areContentsTheSame(Object a, Object b) {
            return MaterialButtonCommonBinder.isContentTheSame(a, b);
        }
    }
    private final String tag;
    private final String text;

    public MaterialButtonCommonBinder(MaterialButtonComponent.MaterialButtonComponentBuilder builder) {
        super(R.layout.item_material_button_common,
                MaterialButtonComponent.class,
                new MaterialButtonComponent.MaterialButtonComponentFactory(builder),
                new BindingComponent.BindingComponentFactory());

        this.tag = builder.tag;
        this.text = builder.text;
    }

    /**
     * Returns false if either argument is null or of another type. Otherwise it compares text with
     * TextUtils.equals; for example, "Next" against "Save" returns false.
     */
    public static boolean isContentTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof MaterialButtonCommonBinder) || !(b instanceof MaterialButtonCommonBinder)) {
            return false;
        }else {
            return TextUtils.equals(
                    ((MaterialButtonCommonBinder) a).text,
                    ((MaterialButtonCommonBinder) b).text);
        }
    }

    public static boolean isTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof MaterialButtonCommonBinder) || !(b instanceof MaterialButtonCommonBinder)) {
            return false;
        }else {
            return TextUtils.equals(
                    ((MaterialButtonCommonBinder) a).tag,
                    ((MaterialButtonCommonBinder) b).tag);
        }
    }

}
