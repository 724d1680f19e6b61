/*
 * Binds a picker row to a FormPickerComponent: a value text, an icon, a labelled edit field and a
 * clickable root. Five observable fields of the component and the component itself are registered
 * as six local fields, ids 0 to 5. Each change reported on one of them raises one dirty bit
 * through onFieldChange, while setViewModel and invalidateAll raise their own. executeBindings
 * clears the mask under the lock, re-reads and re-registers only the fields whose bits are set,
 * and writes text, colour, visibility and the click handler to the views. The single nested
 * listener forwards root clicks to the component's onClick.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.ui.component.poc.FormPickerComponent;
import com.drabelix.app.widget.LabelledMarqueeEditText;

public class ViewFormPickerBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * No id table: the four views come from their layout tags alone, and each tag is cleared once
     * the view is located.
     */
    private static final SparseIntArray views = null;
    private FormPickerComponent viewModel;
    private PickerClickListener pickerListener;
    /**
     * All bits set until the constructor's invalidateAll replaces the mask with 0x40.
     */
    private long mDirtyFlags = -1L;
    public final ImageView iconView;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final com.drabelix.app.widget.LabelledMarqueeEditText labelEditText;
    public final TextView valueText;

    public ViewFormPickerBinding(DataBindingComponent bindingComponent, View root) {
        // Six observable local fields are declared here while mapBindings below fills only four
        // view slots; the two counts are unrelated.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, views);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelEditText = (LabelledMarqueeEditText) bindings[3];
        this.labelEditText.setTag(null);
        this.valueText = (TextView) bindings[1];
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewFormPickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a root tagged for another layout before the constructor casts its slots.
        if (!"layout/view_form_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewFormPickerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings contains 0x40, so this single bit forces a
                // full pass.
                mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only id 3 is routed to setViewModel; any other id returns false.
            if (3 == variableId) {
                setViewModel((com.drabelix.app.ui.component.poc.FormPickerComponent) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.component.poc.FormPickerComponent ViewModel) {
        // Slot 3 watches the component itself, so a whole-object change it reports sets 0x8 and
        // refreshes every view.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateRegistration in executeBindings: 0 the field read into
        // viewModelVisible, 1 text colour, 2 the field read into viewModelLabel, 3 the component,
        // 4 the boolean read into viewModelEnabled and 5 the field read into viewModelValue.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisible((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTextColor((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelLabel((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((FormPickerComponent) object, fieldId);
            case 4 :
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelValue((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        // Only fieldId 0 raises the bit; any other id is ignored and returns false so no pass is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVisible(ObservableField<Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(FormPickerComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTextColor(ObservableField<Integer> ViewModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLabel(ObservableField<String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelValue(ObservableField<String> ViewModelValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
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
            mDirtyFlags = 0;
        }
        boolean viewModelEnabledGet = false;
        boolean viewModelVisibleGet = false;
        java.lang.String viewModelLabelGet = null;
        java.lang.String viewModelValueGet = null;
        int viewModelTextColorGet = 0;
        android.view.View.OnClickListener viewModelOnClickViewModel = null;
        com.drabelix.app.ui.component.poc.FormPickerComponent viewModel = this.viewModel;
        android.databinding.ObservableBoolean viewModelEnabled = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelVisible = null;
        android.databinding.ObservableField<java.lang.Integer> viewModelTextColor = null;
        android.databinding.ObservableField<java.lang.String> viewModelLabel = null;
        android.databinding.ObservableField<java.lang.String> viewModelValue = null;

        // Each inner mask is one field bit plus 0x8 and 0x40. Example: a text colour change sets
        // 0x2, and 0x2 & 0x4a is nonzero, so only the colour is re-read; 0x2 & 0x49 is zero, so
        // the click handler and icon visibility are left as they are.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x58L) != 0) {

                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.hasValue;
                }
                updateRegistration(4, viewModelEnabled);

                if ((dirtyFlags & 0x58L) != 0) {
                    // read viewModel.enabled.get()
                    viewModelEnabledGet = viewModelEnabled != null ? viewModelEnabled.get() : false;
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.canPick;
                }
                // Registering slot 0 on the current component's field means a change to it sets
                // 0x1, which also re-runs the click-listener block further down.
                updateRegistration(0, viewModelVisible);

                if ((dirtyFlags & 0x49L) != 0) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = DynamicUtil.safeUnbox(viewModelVisible != null ? viewModelVisible.get() : null);
                }
            }
            if ((dirtyFlags & 0x4aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.textColor
                    viewModelTextColor = viewModel.textColor;
                }
                updateRegistration(1, viewModelTextColor);

                if ((dirtyFlags & 0x4aL) != 0) {
                    // read viewModel.textColor.get()
                    viewModelTextColorGet = DynamicUtil.safeUnbox(viewModelTextColor != null ? viewModelTextColor.get() : null);
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.text;
                }
                updateRegistration(2, viewModelLabel);

                if ((dirtyFlags & 0x4cL) != 0) {
                    // read viewModel.label.get()
                    viewModelLabelGet = viewModelLabel != null ? viewModelLabel.get() : null;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.title;
                }
                // Slot 5 follows the field whose value valueText shows, so changes to it raise
                // 0x20.
                updateRegistration(5, viewModelValue);

                if ((dirtyFlags & 0x68L) != 0) {
                    // read viewModel.value.get()
                    viewModelValueGet = viewModelValue != null ? viewModelValue.get() : null;
                }
            }
            // The click listener is refreshed under the same 0x49 mask as the visibility it is
            // paired with, so the two are always written together.
            if ((dirtyFlags & 0x49L) != 0 && viewModel != null) {

                    // read viewModel::onClick
                    viewModelOnClickViewModel = ((pickerListener == null) ? (pickerListener = new PickerClickListener()) : pickerListener).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.iconView, viewModelVisibleGet);
            // The adapter sets the listener and makes the root clickable only while the visibility
            // value is true, so a row that hides its icon also stops responding to taps.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.rootLayout, viewModelOnClickViewModel, viewModelVisibleGet);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // Written directly with setText rather than through the text adapter used for
            // valueText.
            this.labelEditText.setText(viewModelLabelGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            this.labelEditText.setTextColor(viewModelTextColorGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // The label field is shown or hidden by the boolean read from the component,
            // independently of its text.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.labelEditText, viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The adapter skips the write when the text has not changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelValueGet);
        }
    }
    // Listener Stub Implementations
    public static class PickerClickListener implements android.view.View.OnClickListener{
        private FormPickerComponent viewModel;
        public PickerClickListener setValue(FormPickerComponent viewModel) {
            this.viewModel = viewModel;
            // A null component gives a null listener, so the root gets no click handler rather
            // than one that would dereference null.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped root view to the component's onClick.
            this.viewModel .onClick(arg0) ;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.visible
        flag 1 (0x2L): viewModel.textColor
        flag 2 (0x4L): viewModel.label
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.enabled
        flag 5 (0x20L): viewModel.value
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
