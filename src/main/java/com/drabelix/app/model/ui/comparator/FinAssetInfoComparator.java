/*
 * Compares old and new entries of a form-style list by passing both checks to one
 * MultiTypeComparator that holds a BinderComparator for each of fourteen binder classes. Neither
 * method inspects the entries itself, so all per-type logic lives in the binders' own
 * BinderComparator classes.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.poc.ApplicantActionBinder;
import com.drabelix.app.model.ui.binder.poc.DurationBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormInfoTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormPickerBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetContentBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetHintBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormTextBinder;
import com.drabelix.app.model.ui.binder.poc.HintBinder;
import com.drabelix.app.model.ui.binder.poc.NeedDataHintBinder;
import com.drabelix.app.model.ui.binder.poc.RadioOptionBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class FinAssetInfoComparator extends DiffComparator<ComponentBinding> {


    /**
     * Built once in the constructor and shared by both comparison methods; being final, the field
     * is never replaced.
     */
    private final MultiTypeComparator<ComponentBinding> mHelper;

    public FinAssetInfoComparator(){
        // Each register call pairs a binder class with its comparator and returns the helper,
        // which is what lets the calls chain. A new binder type placed in this list needs its own
        // register line here, or the helper has no comparator registered for it.
        mHelper = new MultiTypeComparator<ComponentBinding>()
                .register(NeedDataHintBinder.class, new NeedDataHintBinder.BinderComparator())
                .register(FormExpandableBinder.class, new FormExpandableBinder.BinderComparator())
                .register(FormInputBinder.class, new FormInputBinder.BinderComparator())
                .register(FormPickerBinder.class, new FormPickerBinder.BinderComparator())
                .register(FormTextBinder.class, new FormTextBinder.BinderComparator())
                .register(FormSheetContentBinder.class, new FormSheetContentBinder.BinderComparator())
                .register(FormSheetHintBinder.class, new FormSheetHintBinder.BinderComparator())
                .register(FormSheetTitleBinder.class, new FormSheetTitleBinder.BinderComparator())
                .register(MaterialButtonCommonBinder.class, new MaterialButtonCommonBinder.BinderComparator())
                .register(DurationBinder.class, new DurationBinder.BinderComparator())
                .register(RadioOptionBinder.class, new RadioOptionBinder.BinderComparator())
                .register(ApplicantActionBinder.class, new ApplicantActionBinder.BinderComparator())
                .register(FormInfoTitleBinder.class, new FormInfoTitleBinder.BinderComparator())
                .register(HintBinder.class, new HintBinder.BinderComparator());
    }

    /**
     * The content answer comes entirely from the helper and the BinderComparator registered for
     * the entries' class.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {

        return mHelper.areContentsTheSame(oldItemPosition, newItemPosition, oldList, newList);
    }

    /**
     * Identity is decided the same way, through the helper, so the two checks always use the same
     * registrations.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        return mHelper.areItemsTheSame(oldItemPosition, newItemPosition, oldList, newList);
    }
}
