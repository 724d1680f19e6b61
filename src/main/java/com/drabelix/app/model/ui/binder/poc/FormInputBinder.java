/*
 * Binds an InputFieldComponent as a form row whose layout variant is chosen from the field tag
 * before the superclass is built. The binder copies the tag, an outer mainTag, the settings' tag
 * as title, the required flag and the value LiveData. These feed three content checks that differ.
 * The nested comparator compares current values and the flag; isContentTheSame compares the
 * LiveData holders instead of their values; isFormDetailContentTheSame compares values but ignores
 * the flag. Identity always uses tag and mainTag together.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.ui.component.poc.InputFieldComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormInputBinder extends ComponentBinding<InputFieldComponent> implements FormStyle {

    /**
     * The default layout for tags that getLayoutId does not route elsewhere; it is public, so it
     * can be referenced outside this class.
     */
    public static final int LAYOUT_ID = R.layout.view_form_input;

    private final String title;
    private final String tag;
    private final String mainTag;

    private final boolean enableEdit;
    /**
     * Held by reference, so comparisons that call getValue see the value at comparison time rather
     * than at construction.
     */
    private final MutableLiveData<String> inputLiveData;

    public FormInputBinder(String tag, InputFieldComponent.InputFieldSettings settings) {
        // Uses an empty mainTag, so a binder built this way matches only others whose mainTag is
        // also empty, not one whose mainTag is null.
        this("", tag, settings);
    }

    public FormInputBinder(String mainTag, String tag, InputFieldComponent.InputFieldSettings settings) {
        // getLayoutId is static because it runs inside the super call, before any instance field
        // is set.
        super(getLayoutId(tag), InputFieldComponent.class,
                new InputFieldComponent.InputFieldFactory(settings),
                new BindingComponent.BindingComponentFactory());
        this.tag = tag;
        this.mainTag = mainTag;

        // title takes settings.tag and enableEdit takes settings.required; these are the fields
        // the content checks compare.
        title = settings.tag;
        enableEdit = settings.required;
        inputLiveData = settings.valueLiveData;
    }

    // Picks the input layout (keyboard type) that fits the field's tag.
    public static int getLayoutId(String tag) {
        // Each tag appears in only one branch, so the first match is the only match, and a null or
        // unlisted tag falls through to LAYOUT_ID. Enum entries compare by name(), so
        // LoanFormType.LOAN_PERIODS matches the string "LOAN_PERIODS" and selects
        // view_form_input_number, while "family_email" selects view_form_input_email.
        int layoutId;
        if (TextUtils.equals(tag, FormInfoState.ClientFormType.MOBILE_PHONE.name()) ||
                TextUtils.equals(tag, "fin_asset_base_info_fin_consult_mobile") ||
                TextUtils.equals(tag, "base_info_phone") ||
                TextUtils.equals(tag, "fill_info_tag_phone")) {
            layoutId = R.layout.view_form_input_mobile;
        } else if (TextUtils.equals(tag, "department_phone") ||
                TextUtils.equals(tag, "family_phone") ||
                TextUtils.equals(tag, "urgency_contact_phone")) {
            layoutId = R.layout.view_form_input_fixed_phone;

        } else if (TextUtils.equals(tag, FormInfoState.ClientFormType.DISPOSABLE_INCOME.name()) ||
                TextUtils.equals(tag, FormInfoState.CarFormType.PRICE.name()) ||
                TextUtils.equals(tag, FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name()) ||
                TextUtils.equals(tag, FormInfoState.LoanFormType.ADDITION_AMOUNT.name()) ||
                TextUtils.equals(tag, "insurance_amount") ||
                TextUtils.equals(tag, "purchase_tax") ||
                TextUtils.equals(tag, "boutique_amount") ||
                TextUtils.equals(tag, "maintain_amount") ||
                TextUtils.equals(tag, "extended_warranty_amount") ||
                TextUtils.equals(tag, "after_tax_income") ||
                TextUtils.equals(tag, "income_info_monthly_payment") ||
                TextUtils.equals(tag, "other_income") ||
                TextUtils.equals(tag, "non_dept_expense") ||
                TextUtils.equals(tag, "rent_expense") ||
                TextUtils.equals(tag, "total_monthly_payment") ||
                TextUtils.equals(tag, FormInfoState.LoanFormType.LOAN_AMOUNT.name())) {
            layoutId = R.layout.view_form_input_number_decimal;
        } else if (TextUtils.equals(tag, FormInfoState.LoanFormType.LOAN_PERIODS.name()) ||
                TextUtils.equals(tag, "department_zip_code") ||
                TextUtils.equals(tag, "family_zip_code")) {
            layoutId = R.layout.view_form_input_number;
        } else if (TextUtils.equals(tag, "identity_num") ||
                TextUtils.equals(tag, "fill_info_tag_bank_card")) {
            layoutId = R.layout.view_form_input_ocr;
        } else if (TextUtils.equals(tag, "family_email")) {
            layoutId = R.layout.view_form_input_email;
        } else {
            layoutId = LAYOUT_ID;
        }
        return layoutId;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Reads both LiveData values now, so a new value in either holder marks the row
            // changed; for example, "100" against "120" with equal title and flag returns false.
            boolean contentTheSame = false;
            if (oldItem != null && newItem != null
                    && oldItem instanceof FormInputBinder && newItem instanceof FormInputBinder) {
                FormInputBinder oBinder = (FormInputBinder) oldItem;
                FormInputBinder nBinder = (FormInputBinder) newItem;
                String oValue = oBinder.inputLiveData.getValue();
                String nValue = nBinder.inputLiveData.getValue();
                contentTheSame = TextUtils.equals(oBinder.title, nBinder.title) &&
                        TextUtils.equals(oValue, nValue) &&
                        oBinder.enableEdit == nBinder.enableEdit;
            }
            return contentTheSame;
        }

    }

    /**
     * Compares the LiveData holders with Objects.equals rather than their current values, so a
     * value change inside a shared LiveData is not seen as a content change.
     */
    public static boolean isContentTheSame(Object oldItem, Object newItem) {
        boolean contentTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormInputBinder && newItem instanceof FormInputBinder) {
            FormInputBinder oBinder = (FormInputBinder) oldItem;
            FormInputBinder nBinder = (FormInputBinder) newItem;
            contentTheSame = TextUtils.equals(oBinder.title, nBinder.title) &&
                    Objects.equals(oBinder.inputLiveData, nBinder.inputLiveData) &&
                    oBinder.enableEdit == nBinder.enableEdit;
        }
        return contentTheSame;
    }

    /**
     * Works like the comparator's check but without enableEdit, so two fields with equal title and
     * value match even if only one is required.
     */
    public static boolean isFormDetailContentTheSame(Object oldItem, Object newItem) {
        boolean contentTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormInputBinder && newItem instanceof FormInputBinder) {
            FormInputBinder oBinder = (FormInputBinder) oldItem;
            FormInputBinder nBinder = (FormInputBinder) newItem;
            String oValue = oBinder.inputLiveData.getValue();
            String nValue = nBinder.inputLiveData.getValue();
            contentTheSame = TextUtils.equals(oBinder.title, nBinder.title) &&
                    TextUtils.equals(oValue, nValue);
        }
        return contentTheSame;
    }

    /**
     * Needs both tag and mainTag to match, so the same field tag under two different mainTags
     * counts as two items.
     */
    public static boolean isTheSame(Object oldItem, Object newItem) {
        boolean isTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormInputBinder && newItem instanceof FormInputBinder) {
            FormInputBinder oBinder = (FormInputBinder) oldItem;
            FormInputBinder nBinder = (FormInputBinder) newItem;

            isTheSame = TextUtils.equals(oBinder.tag, nBinder.tag) &&
                    TextUtils.equals(oBinder.mainTag, nBinder.mainTag);
        }
        return isTheSame;
    }
}
