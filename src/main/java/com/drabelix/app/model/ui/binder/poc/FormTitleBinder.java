/*
 * Binds an ArrowComponent, built from ArrowSettings, to the view_form_title layout and copies
 * three settings values into public fields for comparison. isTheSame compares binders by the click
 * value stored as tag. isContentTheSame compares the label text together with the checked flag. So
 * toggling expansion on the same title counts as changed content on the same item.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ArrowComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormTitleBinder extends ComponentBinding<ArrowComponent> {
    /**
     * Tag values that callers can place in the settings' clickValue; nothing in this class reads
     * them.
     */
    public static final String TAG_INTEREST_DETAIL = "tag_interest_detail";
    public static final String TAG_REPAYMENT_PLAN = "tag_repayment_plan";

    public final String tag;
    public final String text;
    public final boolean isExpanded;

    /**
     * Settings fields are read once at construction; later reassignment of those fields does not
     * reach tag, text or isExpanded.
     */
    public FormTitleBinder(ArrowComponent.ArrowSettings settings) {
        super(R.layout.view_form_title, ArrowComponent.class, new ArrowComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        this.tag = settings.clickValue;
        this.text = settings.label;
        this.isExpanded = settings.checked;
    }

    public static boolean isContentTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof FormTitleBinder && b instanceof FormTitleBinder) {
            FormTitleBinder binderA = (FormTitleBinder) a;
            FormTitleBinder binderB = (FormTitleBinder) b;
            // For example, the same label with isExpanded true versus false gives false.
            theSame = TextUtils.equals(binderA.text, binderB.text) && binderA.isExpanded == binderB.isExpanded;
        }
        return theSame;
    }

    public static boolean isTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof FormTitleBinder && b instanceof FormTitleBinder) {
            FormTitleBinder binderA = (FormTitleBinder) a;
            FormTitleBinder binderB = (FormTitleBinder) b;
            theSame = TextUtils.equals(binderA.tag, binderB.tag);
        }
        return theSame;
    }

}
