/*
 * Binds a LabelComponent to a layout made of a ConstraintLayout root, a LabelledMarqueeEditText
 * and a TextView. The model's valueText fills the marquee field and its labelText fills the text
 * view. Setters and field-change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits and refreshes just the views whose bits are
 * set. Bit 0x1 marks valueText, 0x2 the model itself, 0x4 labelText and 0x8 a full invalidation.
 * Both ObservableFields are re-registered on each pass, so a later set() on either one reaches
 * onFieldChange.
 */
package com.drabelix.app.binding;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.ui.component.poc.LabelComponent;

public class MarqueeTextBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts and no views located by id alone, so mapBindings finds every
     * view by its binding tag.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final com.drabelix.app.widget.LabelledMarqueeEditText marqueeText;
    @NonNull
    public final TextView text;
    // variables
    @Nullable
    private LabelComponent viewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x8 before the
     * first bind. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public MarqueeTextBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots, matching local ids 0 (valueText), 1 (the model)
        // and 2 (labelText) used with updateRegistration.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag each view was located by, once mapping no longer needs it.
        this.rootLayout.setTag(null);
        this.marqueeText = (com.drabelix.app.widget.LabelledMarqueeEditText) bindings[2];
        this.marqueeText.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        // Attaches this binding to the root view; invalidateAll then schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only fieldId 0 is treated as a change of the field. Any other property id returns false, so
     * no rebind is reported.
     */
    private boolean onEditTextChanged(ObservableField<String> EditText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(LabelComponent ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLabelChanged(ObservableField<String> Label, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 3 is the only one accepted; any other id returns false and leaves the model as
     * it was. A value for id 3 that is not a LabelComponent throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (3 == variableId) {
                setViewModel((LabelComponent) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: pending bits are replaced by 0x8, which on its
                // own selects both view updates in executeBindings.
                mDirtyFlags = 0x8L;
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

    /**
     * Routes by observable slot: 0 is valueText, 1 the model, 2 labelText.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onEditTextChanged((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onViewModelChanged((LabelComponent) object, fieldId);
            }
            case 2: {
                return onLabelChanged((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    public void setViewModel(@Nullable LabelComponent ViewModel) {
        // Moves the slot-1 observation from the old model to the new one, so changes to a replaced
        // model no longer mark this binding dirty.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelLabelTextGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelLabelText = null;
        android.databinding.ObservableField<java.lang.String> viewModelValueText = null;
        java.lang.String viewModelValueTextGet = null;
        // Takes a snapshot of the flags and clears them under the lock. Changes that arrive while
        // views are being updated set fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.poc.LabelComponent viewModel = this.viewModel;

        if (((dirtyFlags & 0xfL) != 0)) {

                // 0xb is 0x1|0x2|0x8, so valueText is reread when that field, the model or
                // everything changed. For example, a labelText change alone gives 0x4, and 0x4 &
                // 0xb is 0, so the marquee text is left alone.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.valueText
                            viewModelValueText = viewModel.valueText;
                        }
                        // Runs even when the model is null; registering null drops the observation
                        // on the previous valueText.
                        updateRegistration(0, viewModelValueText);

                        if (viewModelValueText != null) {
                            // read viewModel.valueText.get()
                            viewModelValueTextGet = viewModelValueText.get();
                        }
                }
                // 0xe is 0x2|0x4|0x8, so the label is reread on a labelText, model or full change,
                // but not when only valueText changed.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelText
                            viewModelLabelText = viewModel.labelText;
                        }
                        updateRegistration(2, viewModelLabelText);

                        if (viewModelLabelText != null) {
                            // read viewModel.labelText.get()
                            viewModelLabelTextGet = viewModelLabelText.get();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // With a null model or a null field value, null is passed to setText.
            this.marqueeText.setText(viewModelValueTextGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, viewModelLabelTextGet);
        }
    }
    @NonNull
    public static MarqueeTextBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout tag. Any other tag, including none, throws a
        // RuntimeException that names the tag found.
        if (!"layout/view_marquee_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MarqueeTextBinding(bindingComponent, view);
    }
}
