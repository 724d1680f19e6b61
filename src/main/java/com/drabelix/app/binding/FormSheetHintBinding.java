/*
 * Binds the text field of one SingleTextComponent to the single TextView in a hint layout. The
 * constructor takes the root and the text view from the inflated layout and calls invalidateAll.
 * setSheetHint, or a whole-object change on the component or its text field, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then clears the bits, re-registers the
 * listener on the current text field and writes its value.
 */
package com.drabelix.app.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FormSheetHintBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view here is found by id alone, so there is no id map and mapBindings returns only
        // the two tagged views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView textHint;
    // variables
    @Nullable
    private com.drabelix.app.ui.component.poc.SingleTextComponent mContent;

    public FormSheetHintBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two listener slots: slot 0 for the text field and slot 1 for the component.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textHint = (android.widget.TextView) bindings[1];
        this.textHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FormSheetHintBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_form_sheet_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormSheetHintBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 marks a full refresh and falls inside the 0x7 mask of executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled; other ids return false.
        if (3 == variableId) {
            setSheetHint((com.drabelix.app.ui.component.poc.SingleTextComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSheetHint(@Nullable com.drabelix.app.ui.component.poc.SingleTextComponent SheetHint) {
        // Slot 1 watches the component itself, so a whole-object change reaches
        // onSheetHintChanged; bit 2 marks a full refresh.
        updateRegistration(1, SheetHint);
        this.mContent = SheetHint;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSheetHintChanged((com.drabelix.app.ui.component.poc.SingleTextComponent) object, fieldId);
        }
        return false;
    }
    private boolean onTextChanged(android.databinding.ObservableField<java.lang.String> TextObj, int fieldId) {
        // Only BR._all notifications set the bit; other property ids return false.
        // onSheetHintChanged below follows the same rule.
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSheetHintChanged(com.drabelix.app.ui.component.poc.SingleTextComponent SheetHintObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the bits under the lock means a change that arrives while the
            // text is being written sets new bits rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String TextGet = null;
        com.drabelix.app.ui.component.poc.SingleTextComponent SheetHint = mContent;

        // 0x7 covers all three bits, so a change to the text, a component swap or a full refresh
        // each re-reads the text. With a null component the read is skipped and the view receives
        // null text.
        if ((dirtyFlags & 0x7L) != 0) {
                android.databinding.ObservableField<java.lang.String> SheetHintText = null;

                    if (SheetHint != null) {
                        // read SheetHint.text
                        SheetHintText = SheetHint.text;
                    }
                    // Null drops the slot-0 listener when there is no text field to watch.
                    updateRegistration(0, SheetHintText);

                    if (SheetHintText != null) {
                        TextGet = SheetHintText.get();
                    }
        }
        // Uses the same mask as the read above, so the view is written only in a pass that has
        // just read the text.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHint, TextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sheetHint.text
        flag 1 (0x2L): sheetHint
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
