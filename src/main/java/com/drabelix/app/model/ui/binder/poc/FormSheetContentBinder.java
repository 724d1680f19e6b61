/*
 * Binds a ColoredTextComponent into one of two form-sheet layouts, picked from the sheet tag. It
 * also supplies the identity and content checks used to compare these binders. The constructor
 * chooses the layout through getLayoutId and keeps the tag and style in public fields. isTheSame
 * matches on the tag plus the base-class id, and isContentTheSame matches on the style alone. The
 * nested BinderComparator only forwards to those two static methods.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.ui.component.poc.ColoredTextComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormSheetContentBinder extends ComponentBinding<ColoredTextComponent> {

    public String tag;
    public ColoredTextComponent.Style settings;

    /**
     * The match is case-sensitive: "REPAYMENT_PLAN" or "monthly_installment_state" select
     * view_form_sheet_content. Any other tag, including null or "repayment_plan", selects
     * view_form_sheet_interest.
     */
    private static int getLayoutId(String sheetType) {
        return (TextUtils.equals(FormSheetState.SheetType.REPAYMENT_PLAN.name(), sheetType) || TextUtils.equals("monthly_installment_state", sheetType)) ? R.layout.view_form_sheet_content : R.layout.view_form_sheet_interest;
    }

    public FormSheetContentBinder(int id, String tag, ColoredTextComponent.Style settings) {
        // The int id becomes the base-class id as a string, so 7 becomes "7". The factory receives
        // the same style object that is kept in settings.
        super(String.valueOf(id), getLayoutId(tag), ColoredTextComponent.class, new ColoredTextComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        this.tag = tag;
        this.settings = settings;
    }

    public static boolean isContentTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof FormSheetContentBinder && b instanceof FormSheetContentBinder) {
            FormSheetContentBinder binderA = (FormSheetContentBinder) a;
            FormSheetContentBinder binderB = (FormSheetContentBinder) b;
            // Equality here rests on Style.equals; without an override, only the same instance
            // matches.
            theSame = Objects.equals(binderA.settings, binderB.settings);
        }
        return theSame;
    }

    public static boolean isTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof FormSheetContentBinder && b instanceof FormSheetContentBinder) {
            FormSheetContentBinder binderA = (FormSheetContentBinder) a;
            FormSheetContentBinder binderB = (FormSheetContentBinder) b;
            // Both tag and id must match; two null tags count as equal under TextUtils.equals.
            theSame = TextUtils.equals(binderA.tag, binderB.tag) && TextUtils.equals(binderA.getId(), binderB.getId());
        }
        return theSame;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            return FormSheetContentBinder.isContentTheSame(o, t1);
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            return FormSheetContentBinder.isTheSame(o, t1);
        }
    }
}
