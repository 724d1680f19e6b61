/*
 * Shows two strings from a TagComponent: its title field in textPrimary and its content field in
 * textSecondary. With no id table, mapBindings finds the root and both text views by their tags.
 * setViewModel and the field-change handlers set bits in mDirtyFlags, and a rebind follows.
 * executeBindings takes and clears those bits under the lock, rereads only the affected
 * ObservableField, re-registers its listener and sets the text. Bit 0x2 (new component) and bit
 * 0x8 (invalidateAll) sit in both masks, so either one refreshes both views.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.ui.component.poc.TagComponent;

public class FormTextBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView textPrimary;
    public final TextView textSecondary;
    private TagComponent mViewModel;
    /**
     * Bits: 0x1 title, 0x2 component, 0x4 content, 0x8 full refresh. All ones at start reads as
     * pending until the constructor sets 0x8.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRoot;

    public FormTextBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for title, 1 for the component and 2 for content.
        super(bindingComponent, root, 3);
        // 3 is the array length: root at 0, textSecondary at 1, textPrimary at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.textPrimary = (TextView) bindings[2];
        // Bound views have their tags cleared once located through them.
        this.textPrimary.setTag(null);
        this.textSecondary = (TextView) bindings[1];
        this.textSecondary.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FormTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged exactly for this layout is accepted; anything else throws.
        if (!"layout/view_form_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormTextBinding(bindingComponent, view);
    }

    public void setViewModel(TagComponent viewModel) {
        // Slot 1 routes the component's own change notifications to onFieldChange case 1,
        // replacing any earlier component.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 is in both masks, 0xb and 0xe, so a new component rereads both title and
            // content.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is handled; other ids return false.
        if (3 == variableId) {
            setViewModel((TagComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8 is 0x8, included in both masks, so every view is rewritten on the next pass.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are the slot numbers used with updateRegistration; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTextPrimary((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((TagComponent) object, fieldId);
            case 2 :
                return onChangeTextSecondary((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTextPrimary(ObservableField<String> TextPrimary, int fieldId) {
        // fieldId 0 is the whole-object notification from ObservableField.set; returning true
        // makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(TagComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextSecondary(ObservableField<String> TextSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together under the lock means a change arriving mid-pass
        // is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> TextPrimary = null;
        java.lang.String viewModelTextPrimaryGet = null;
        android.databinding.ObservableField<java.lang.String> TextSecondary = null;
        com.drabelix.app.ui.component.poc.TagComponent ViewModel = mViewModel;
        java.lang.String viewModelTextSecondaryGet = null;

        // 0xf covers all four bits; with none set, neither field is reread.
        if ((dirtyFlags & 0xf) != 0) {


            // 0xb is 0x8, 0x2 and 0x1. A title change alone (0x1) reruns only this block and the
            // textPrimary update, since 0x1 & 0xe is 0.
            if ((dirtyFlags & 0xb) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.textPrimary
                        TextPrimary = ViewModel.title;
                    }
                    // Slot 0 now listens to the title object of the current component, or holds
                    // nothing if the component is null.
                    updateRegistration(0, TextPrimary);


                    if (TextPrimary != null) {
                        // read ViewModel.textPrimary.get()
                        viewModelTextPrimaryGet = TextPrimary.get();
                    }
            }
            // 0xe is 0x8, 0x4 and 0x2, so content is reread on a content change, a new component
            // or a full refresh.
            if ((dirtyFlags & 0xe) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.textSecondary
                        TextSecondary = ViewModel.content;
                    }
                    // Slot 2 tracks the current content object, so later set() calls on it mark
                    // bit 0x4.
                    updateRegistration(2, TextSecondary);


                    if (TextSecondary != null) {
                        // read ViewModel.textSecondary.get()
                        viewModelTextSecondaryGet = TextSecondary.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xb) != 0) {

            // When the component or its title field is null, null is passed as the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textPrimary, viewModelTextPrimaryGet);
        }
        if ((dirtyFlags & 0xe) != 0) {

            // textSecondary receives content; with no component the value passed is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSecondary, viewModelTextSecondaryGet);
        }
    }
}
