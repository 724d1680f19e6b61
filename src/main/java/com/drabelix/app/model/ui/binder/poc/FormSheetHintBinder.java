/*
 * Binds a SingleTextComponent showing a hint string to the view_form_sheet_hint layout. Static
 * checks are provided, and the nested BinderComparator forwards to them. Item identity is always
 * true, so any two binders passed in are treated as one entry. Only the hint text decides whether
 * the content differs.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.SingleTextComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormSheetHintBinder extends ComponentBinding<SingleTextComponent> {
    private final String hint;

    public FormSheetHintBinder(String hint) {
        super(R.layout.view_form_sheet_hint, SingleTextComponent.class, new SingleTextComponent.Factory(hint), new BindingComponent.BindingComponentFactory());
        this.hint = hint;
    }

    /**
     * Returns false when either side is null or not a FormSheetHintBinder. Otherwise it compares
     * the hints, with two null hints counted as equal.
     */
    public static boolean isContentTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof FormSheetHintBinder && b instanceof FormSheetHintBinder) {
            FormSheetHintBinder binderA = (FormSheetHintBinder) a;
            FormSheetHintBinder binderB = (FormSheetHintBinder) b;
            theSame = TextUtils.equals(binderA.hint, binderB.hint);
        }
        return theSame;
    }

    /**
     * Both arguments are ignored, so nulls and other binder types also return true.
     */
    public static boolean isTheSame(Object a, Object b) {
        // Any two entries count as the same item
        return true;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            return FormSheetHintBinder.isContentTheSame(o, t1);
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            return FormSheetHintBinder.isTheSame(o, t1);
        }
    }
}
