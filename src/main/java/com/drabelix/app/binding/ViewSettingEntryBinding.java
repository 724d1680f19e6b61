/*
 * Connects a setting-entry layout to a SettingEntryComponent. The constructor locates the views,
 * while setViewModel and the observable callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings later turns those bits into view updates. Slot 0 watches the view model and slot
 * 1 its valueText field. Clicks on the root layout are forwarded to the view model, and valueText
 * shows the field's string.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;

import com.drabelix.app.R;

public class ViewSettingEntryBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives the untagged guidelines slots 2 and 3 in the bindings array; the tagged views (root at
     * 0, valueText at 1) are found by their tags.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.guide_margin_left, 2);
        viewIdMap.put(R.id.guide_margin_right, 3);
    }

    public final android.support.constraint.Guideline guideMarginLeft;
    public final android.support.constraint.Guideline guideMarginRight;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView valueText;
    // view models
    private com.drabelix.app.ui.component.home.SettingEntryComponent viewModel;
    // listeners
    private SettingEntryClickListener listener;

    // runtime
    private long dirtyFlags = -1;


    public ViewSettingEntryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.guideMarginLeft = (android.support.constraint.Guideline) bindings[2];
        this.guideMarginRight = (android.support.constraint.Guideline) bindings[3];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueText = (android.widget.TextView) bindings[1];
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewSettingEntryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag, null included, throws
        // before a binding exists.
        if (!"layout/view_setting_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSettingEntryBinding(bindingComponent, view);
    }

    /**
     * dirtyFlags bits are 0x1 for a new view model, 0x2 for a text change and 0x4 for a full
     * rebind; the field starts at -1 and the constructor's call here sets it to 0x4.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because 0x4 alone falls in both the 0x7 and 0x5 masks, so
            // every view is refreshed.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 3 returns false, telling the caller the variable was not consumed.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.component.home.SettingEntryComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.component.home.SettingEntryComponent ViewModel) {
        // Slot 0 is registered before the field is stored, so the new model's change callbacks
        // reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.drabelix.app.ui.component.home.SettingEntryComponent) object, fieldId);
            case 1:
                return onChangeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.drabelix.app.ui.component.home.SettingEntryComponent ViewModel, int fieldId) {
        // Only field id 0 marks the model dirty; other property ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeText(android.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving during this pass sets bits
        // for the next one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTextGet = null;
        com.drabelix.app.ui.component.home.SettingEntryComponent viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        com.drabelix.app.binding.ViewSettingEntryBinding.SettingEntryClickListener viewModelAndroidViewViewOnClickListener = null;

        // Example: a text-only change leaves flags at 0x2, which passes this 0x7 test but not 0x5,
        // so valueText is reset while the click listener is untouched.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.value
                viewModelText = viewModel.valueText;
            }
            // Moves slot 1 to the current model's field, so an earlier model's field stops
            // triggering rebinds; with no model the slot gets null.
            updateRegistration(1, viewModelText);


            if (viewModelText != null) {
                // read viewModel.value.get()
                viewModelTextGet = viewModelText.get();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            if (viewModel != null) {
                // One listener is created lazily and reused, and each rebind only swaps the model
                // it forwards to.
                if (listener == null) {
                    listener = new com.drabelix.app.binding.ViewSettingEntryBinding.SettingEntryClickListener();
                }
                viewModelAndroidViewViewOnClickListener = listener.setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null view model the listener variable stays null, so the root's click
            // listener is set to null.
            this.rootLayout.setOnClickListener(viewModelAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelTextGet);
        }
    }
    // Listener Stub Implementations

    public static class SettingEntryClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.component.home.SettingEntryComponent viewModel;

        public SettingEntryClickListener setViewModel(com.drabelix.app.ui.component.home.SettingEntryComponent viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onClick(arg0);
        }
    }
}
