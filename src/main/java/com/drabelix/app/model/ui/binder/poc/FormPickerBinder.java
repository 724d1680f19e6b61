/*
 * Binds a FormPickerComponent to the view_form_picker layout as a form row and keeps copies of the
 * settings used for list comparison. Identity needs both the tag and the value stored as mainTag.
 * Content is the title, the displayed value and the canPick flag. The nested comparator reads the
 * current LiveData values, while the static isContentTheSame compares the LiveData holders
 * themselves.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.FormPickerComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormPickerBinder extends ComponentBinding<FormPickerComponent> implements FormStyle {

    /**
     * The same layout the constructor passes directly, exposed as a public constant.
     */
    public static final int LAYOUT_ID = R.layout.view_form_picker;

    private final String title;
    private final String tag;
    private final String mainTag;

    private final boolean canPick;
    private final LiveData<String> inputLiveData;

    public FormPickerBinder(FormPickerComponent.FormPickerSettings settings) {
        super(R.layout.view_form_picker, FormPickerComponent.class,
                new FormPickerComponent.FormPickerFactory(settings),
                new BindingComponent.BindingComponentFactory());

        // mainTag takes settings.value, so two pickers with the same tag but different value
        // strings count as different items.
        mainTag = settings.value;
        tag = settings.tag;
        title = settings.title;

        canPick = settings.canPick;

        // Kept by reference, so the comparator reads the value current at comparison time.
        inputLiveData = settings.inputLiveData;
    }

    /**
     * Objects.equals on the LiveData holders means a value change inside a shared LiveData goes
     * unnoticed here.
     */
    public static boolean isContentTheSame(Object oldItem, Object newItem) {
        boolean contentTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormPickerBinder && newItem instanceof FormPickerBinder) {
            FormPickerBinder oBinder = (FormPickerBinder) oldItem;
            FormPickerBinder nBinder = (FormPickerBinder) newItem;
            contentTheSame = TextUtils.equals(oBinder.title, nBinder.title) &&
                    Objects.equals(oBinder.inputLiveData, nBinder.inputLiveData) &&
                    oBinder.canPick == nBinder.canPick;
        }
        return contentTheSame;
    }

    /**
     * TextUtils.equals lets null match null for both tag and mainTag.
     */
    public static boolean isTheSame(Object oldItem, Object newItem) {
        boolean isTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormPickerBinder && newItem instanceof FormPickerBinder) {
            FormPickerBinder oBinder = (FormPickerBinder) oldItem;
            FormPickerBinder nBinder = (FormPickerBinder) newItem;

            isTheSame = TextUtils.equals(oBinder.tag, nBinder.tag) &&
                    TextUtils.equals(oBinder.mainTag, nBinder.mainTag);
        }
        return isTheSame;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Example: two pickers with title "Term", canPick true and values "12" and "24" return
            // false, so the row counts as changed; equal values, including both null, return true.
            boolean contentTheSame = false;
            if (oldItem != null && newItem != null
                    && oldItem instanceof FormPickerBinder && newItem instanceof FormPickerBinder) {
                FormPickerBinder oBinder = (FormPickerBinder) oldItem;
                FormPickerBinder nBinder = (FormPickerBinder) newItem;
                String oValue = oBinder.inputLiveData.getValue();
                String nValue = nBinder.inputLiveData.getValue();
                contentTheSame = TextUtils.equals(oBinder.title, nBinder.title) &&
                        Objects.equals(oValue, nValue) &&
                        oBinder.canPick == nBinder.canPick;
            }
            return contentTheSame;
        }
    }
}
