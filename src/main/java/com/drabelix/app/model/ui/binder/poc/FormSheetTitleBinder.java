/*
 * Binds an EmptyComponent to one of two title layouts chosen from the sheet tag, using the same
 * tag test as the content binder. The tag is the only state kept. isTheSame matches titles by tag,
 * while isContentTheSame never reports a change. The nested BinderComparator forwards to those two
 * static methods.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.ui.component.poc.EmptyComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormSheetTitleBinder extends ComponentBinding<EmptyComponent> {
    public final String tag;

    /**
     * The same case-sensitive rule as the content binder applies: "REPAYMENT_PLAN" or
     * "monthly_installment_state" give view_form_sheet_title. Any other tag, including null, gives
     * view_form_sheet_interest_title.
     */
    private static int getLayoutId(String sheetType) {
        return (TextUtils.equals(FormSheetState.SheetType.REPAYMENT_PLAN.name(), sheetType) || TextUtils.equals("monthly_installment_state", sheetType)) ? R.layout.view_form_sheet_title: R.layout.view_form_sheet_interest_title;
    }

    public FormSheetTitleBinder(String tag) {
        super(getLayoutId(tag), EmptyComponent.class, new EmptyComponent.Factory(), new BindingComponent.BindingComponentFactory());
        this.tag = tag;
    }

    /**
     * The arguments are never inspected, so even null pairs return true.
     */
    public static boolean isContentTheSame(Object a, Object b) {
        // Titles carry no content to compare
        return true;
    }

    /**
     * Null or non-title arguments give false; two null tags count as the same title.
     */
    public static boolean isTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof FormSheetTitleBinder && b instanceof FormSheetTitleBinder) {
            FormSheetTitleBinder binderA = (FormSheetTitleBinder) a;
            FormSheetTitleBinder binderB = (FormSheetTitleBinder) b;
            theSame = TextUtils.equals(binderA.tag, binderB.tag);
        }
        return theSame;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            return FormSheetTitleBinder.isContentTheSame(o, t1);
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            return FormSheetTitleBinder.isTheSame(o, t1);
        }
    }
}
