/*
 * Binds a business entry row, made of a button and a label, to a BusinessComponent. The view model
 * uses watch slot 2, and its observable fields enabled, title and icon use slots 0, 1 and 3. Each
 * reported change sets one bit in mDirtyFlags and calls for a rebind. executeBindings snapshots
 * and clears those bits and re-reads only what they select. It then sets the button's click
 * listener and clickability, the label's top drawable and the label text.
 */
package com.drabelix.app.binding;

import android.view.View;

public class ItemBusinessBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no id map, every view is found by its binding tag.
        sViewsWithIds = null;
    }

    private com.drabelix.app.ui.component.home.BusinessComponent viewModel;
    /**
     * Reused across passes, with setValue re-pointing it at the current model.
     */
    private BusinessClickListener mViewModelClickAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;

    public final com.karlgao.materialroundbutton.MaterialButton button;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView label;

    public ItemBusinessBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four watch slots, ids 0 to 3, used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);

        // Three views: slot 0 is the root, slot 1 the button and slot 2 the label.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.button = (com.karlgao.materialroundbutton.MaterialButton) bindings[1];
        this.button.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemBusinessBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_business_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBusinessBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-rebind bit and is part of every mask in executeBindings, so the
            // first pass writes all views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted, and it goes to setViewModel; any other id returns false.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.component.home.BusinessComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.component.home.BusinessComponent ViewModel) {
        // Slot 2 holds the view model, and registering a new one drops the old one's notices.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x4 is in every view's mask, so a new model rewrites the button and both label
            // properties.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 3 are the enabled, title and icon fields, and id 2 is the model
        // itself; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.drabelix.app.ui.component.home.BusinessComponent) object, fieldId);
            case 3 :
                return onChangeIcon((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabled(android.databinding.ObservableField<java.lang.Boolean> Enabled, int fieldId) {
        // Only field id 0 marks the binding dirty; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(com.drabelix.app.ui.component.home.BusinessComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIcon(android.databinding.ObservableField<android.graphics.drawable.Drawable> Icon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.Boolean> Enabled = null;
        java.lang.Boolean EnabledGet = null;

        boolean EnabledUnboxed = false;
        android.graphics.drawable.Drawable IconGet = null;
        java.lang.String TitleGet = null;
        com.drabelix.app.ui.component.home.BusinessComponent ViewModel = this.viewModel;
        BusinessClickListener viewModelClickAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> Icon = null;
        android.databinding.ObservableField<java.lang.String> Title = null;

        // Bits: 0x1 enabled, 0x2 title, 0x4 viewModel, 0x8 icon, 0x10 full rebind, and 0x1f covers
        // all of them. For example, a title change alone gives 0x2. That matches only the mask
        // 0x16, so only the label text is set again.
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x15L) != 0) {
                        // The listener is read under the same mask as enabled, so an enabled
                        // change also re-points the listener at the current model.
                        if (ViewModel != null) {
                            // read ViewModel.enabled
                            Enabled = ViewModel.enabled;
                            // read ViewModel::onClick
                            viewModelClickAndroidViewViewOnClickListener = (((mViewModelClickAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener == null) ? (mViewModelClickAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener = new BusinessClickListener()) : mViewModelClickAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener).setValue(ViewModel));
                        }
                    // Registering even a null field keeps slot 0 tied to the current model's
                    // enabled field.
                    updateRegistration(0, Enabled);


                    // A null model or null value leaves EnabledGet null, and safeUnbox then turns
                    // it into false.
                    if (Enabled != null) {
                        // read ViewModel.enabled.get()
                        EnabledGet = Enabled.get();
                    }


                    // read ViewModel.enabled.get().booleanValue()
                    EnabledUnboxed = android.databinding.DynamicUtil.safeUnbox(EnabledGet);
            }
                if ((dirtyFlags & 0x16L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.title
                            Title = ViewModel.title;
                        }
                    // Slot 1 watches the title field, and a null value gives null text.
                    updateRegistration(1, Title);


                    if (Title != null) {
                        // read ViewModel.title.get()
                        TitleGet = Title.get();
                    }
            }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.icon
                            Icon = ViewModel.icon;
                        }
                    // Slot 3 watches the icon field, whose value becomes the label's top drawable.
                    updateRegistration(3, Icon);


                    if (Icon != null) {
                        // read ViewModel.icon.get()
                        IconGet = Icon.get();
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Sets the listener and the button's clickable state together; with a null model the
            // listener is null and clickable is false.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.button, viewModelClickAndroidViewViewOnClickListener, EnabledUnboxed);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Icon and text have separate masks, so an icon change leaves the label text alone and
            // a title change leaves the drawable alone.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.label, IconGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, TitleGet);
        }
    }
    // Listener Stub Implementations
    public static class BusinessClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.home.BusinessComponent value;
        public BusinessClickListener setValue(com.drabelix.app.ui.component.home.BusinessComponent value) {
            this.value = value;
            // A null model yields null, so the button gets no listener instead of one that would
            // forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the model's onClick, using the model from the latest setValue
            // call.
            this.value.onClick(arg0); 
        }
    }

}
