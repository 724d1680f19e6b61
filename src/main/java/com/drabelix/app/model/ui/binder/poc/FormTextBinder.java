/*
 * Binds a TagComponent that shows a title and content pair. The layout is either hint-styled or
 * plain text, depending on which static factory is called. The constructor is private, so
 * hintStyle and textStyle are the only ways to build one, and they differ only in layout. The
 * nested BinderComparator identifies entries by the info's tag and treats content as unchanged
 * when both title and content match.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.TagComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormTextBinder extends ComponentBinding<TagComponent> {

    private final TagComponent.TagInfo mSettings;

    /**
     * Private, so every instance gets its layout from one of the two factories below.
     */
    private FormTextBinder(TagComponent.TagInfo settings, int layoutId) {
        super(layoutId, TagComponent.class, new TagComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        this.mSettings = settings;
    }

    public static FormTextBinder hintStyle(TagComponent.TagInfo config) {
        return new FormTextBinder(config, R.layout.view_form_text_hint_style);
    }

    public static FormTextBinder textStyle(TagComponent.TagInfo config) {
        return new FormTextBinder(config, R.layout.view_form_text);
    }

    /**
     * The comparator never looks at the layout, so the same TagInfo compares alike whichever
     * factory built the binder.
     */
    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof FormTextBinder && t1 instanceof FormTextBinder) {
                FormTextBinder a = (FormTextBinder) o;
                FormTextBinder b = (FormTextBinder) t1;
                // The tag is not compared here; only title and content count. For example, equal
                // titles with content "A" versus "B" give false.
                theSame = TextUtils.equals(a.mSettings.getTitle(), b.mSettings.getTitle()) && TextUtils.equals(a.mSettings.getContent(), b.mSettings.getContent());
            }
            return theSame;
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof FormTextBinder && t1 instanceof FormTextBinder) {
                FormTextBinder a = (FormTextBinder) o;
                FormTextBinder b = (FormTextBinder) t1;
                // Null or non-FormTextBinder arguments give false; two null tags match.
                theSame = TextUtils.equals(a.mSettings.getTag(), b.mSettings.getTag());
            }
            return theSame;
        }
    }
}
