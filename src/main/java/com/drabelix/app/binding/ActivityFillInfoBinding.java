/*
 * Connects the info form layout to a FillInfoActivity, with the same flow as the bank form. The
 * constructor captures five views, setActivity (or setVariable with id 3) stores the activity, and
 * executeBindings copies its callbacks and formType text into the views. Bit 0x1 in dirtyFlags
 * marks a formType change, 0x2 a new activity and 0x4 a full invalidate; masks 0x6 and 0x7 decide
 * which view updates run. Save, next-step and recycler-lifecycle callbacks are reusable nested
 * objects that forward to the activity.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityFillInfoBinding extends ViewDataBinding {
    /**
     * Neither included layouts nor id-only views exist, so all five views are found through
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final android.util.SparseIntArray VIEW_IDS = null;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private com.drabelix.app.ui.activity.FillInfoActivity activity;
    /**
     * All bits start set, keeping hasPendingBindings true until the first pass; the constructor's
     * invalidateAll replaces them with 0x4.
     */
    private long dirtyFlags = -1L;
    private com.drabelix.app.binding.ActivityFillInfoBinding.SaveClickListener saveListener;
    public final android.widget.Button nextStepButton;
    private com.drabelix.app.binding.ActivityFillInfoBinding.AdapterListener adapterListener;
    public final android.widget.Button saveButton;
    public final android.support.v7.widget.RecyclerView recyclerView;
    private com.drabelix.app.binding.ActivityFillInfoBinding.NextStepClickListener nextStepListener;
    public final android.widget.TextView valueText;


    public ActivityFillInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved; executeBindings puts activity.formType in slot 0.
        super(bindingComponent, root, 1);
        // Slot 0 is the root and slots 1 to 4 are the tagged children; the casts below rely on
        // those positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.nextStepButton = (android.widget.Button) bindings[2];
        // Tags are cleared on each captured view because they only served to locate it.
        this.nextStepButton.setTag(null);
        this.saveButton = (android.widget.Button) bindings[3];
        this.saveButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.valueText = (android.widget.TextView) bindings[1];
        this.valueText.setTag(null);
        // Records this binding on the root view before the first full pass is scheduled with bit
        // 0x4.
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityFillInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null, throws rather than binding an
        // unrelated view tree.
        if (!"layout/activity_fill_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFillInfoBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x4, which is inside both 0x6 and 0x7, so every
                // view update still runs on the next pass.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value, such as the initial -1, means a pass is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 is the only known variable and is cast to FillInfoActivity, so a wrong type throws
        // ClassCastException; other ids return false with no effect.
        switch(variableId) {
            case 3 :
                setActivity((com.drabelix.app.ui.activity.FillInfoActivity) variable);
                return true;
        }
        return false;
    }

    public void setActivity(com.drabelix.app.ui.activity.FillInfoActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x2 falls in both masks, so a new activity refreshes the listeners and re-reads
            // formType.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the formType observable, is handled; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onValueChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onValueChanged(android.databinding.ObservableField<java.lang.String> ValueObservableField, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole observable as changed. Setting 0x1 updates only the text:
            // 0x1 & 0x6 is 0 and 0x1 & 0x7 is 1. Returning true asks the base class for a rebind.
            case 0: {
                synchronized(this) {
                            dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that lands mid-pass sets new
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String valueGet = null;
        com.drabelix.app.ui.activity.FillInfoActivity activity = this.activity;
        com.drabelix.app.binding.ActivityFillInfoBinding.SaveClickListener activityOnClickSaveAndroidViewViewSaveButton = null;
        com.drabelix.app.binding.ActivityFillInfoBinding.AdapterListener activityRecyclerViewOnViewLifecycleReadyComDrabelixAppCallbackViewLifecycleOwner = null;
        com.drabelix.app.binding.ActivityFillInfoBinding.NextStepClickListener activityOnClickNextStepAndroidViewViewNextStepButton = null;

        // Triggered by a new activity (0x2) or an invalidate (0x4). A null activity leaves all
        // three callbacks null, which clears the button listeners and passes null to
        // bindLifecycle.
        if ((dirtyFlags & 0x6L) != 0) {

                // Listener objects are created once and re-pointed on later passes; they return
                // themselves here since the activity is non-null.
                if (activity != null) {
                    // read activity::onClickSave
                    activityOnClickSaveAndroidViewViewSaveButton = (((saveListener == null) ? (saveListener = new com.drabelix.app.binding.ActivityFillInfoBinding.SaveClickListener()) : saveListener)).setActivity(activity);
                    // read activity::onLifecycleReady
                    activityRecyclerViewOnViewLifecycleReadyComDrabelixAppCallbackViewLifecycleOwner = (((adapterListener == null) ? (adapterListener = new com.drabelix.app.binding.ActivityFillInfoBinding.AdapterListener()) : adapterListener)).setActivity(activity);
                    // read activity::onClickNextStep
                    activityOnClickNextStepAndroidViewViewNextStepButton = (((nextStepListener == null) ? (nextStepListener = new com.drabelix.app.binding.ActivityFillInfoBinding.NextStepClickListener()) : nextStepListener)).setActivity(activity);
                }
        }
        // Mask 0x7 adds bit 0x1, so formType changes alone refresh the text.
        if ((dirtyFlags & 0x7L) != 0) {

                // read activity.formType
                android.databinding.ObservableField<java.lang.String> activityFormType = ((activity != null) ? activity.formType : null);
                // Registering before reading subscribes slot 0 to formType; when the activity or
                // formType is null the slot is left without an observable.
                updateRegistration(0, activityFormType);
                // read activity.formType.get()
                valueGet = ((activityFormType != null) ? activityFormType.get() : null);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.nextStepButton.setOnClickListener(activityOnClickNextStepAndroidViewViewNextStepButton);
            this.saveButton.setOnClickListener(activityOnClickSaveAndroidViewViewSaveButton);
            // Hands the recycler a lifecycle action that calls activity.setupRecyclerView with the
            // owner it is given.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, activityRecyclerViewOnViewLifecycleReadyComDrabelixAppCallbackViewLifecycleOwner);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null activity, formType or value yields a null text argument.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, valueGet);
        }
    }
    // Listener Stub Implementations
    public static class SaveClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.FillInfoActivity activity;
        /**
         * Yields null when given a null activity, so no listener is installed, and otherwise
         * returns this for reuse.
         */
        public SaveClickListener setActivity(com.drabelix.app.ui.activity.FillInfoActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View callbackArg_0) {
            // Passes the clicked view to FillInfoActivity.onClickSave.
            this.activity.onClickSave(callbackArg_0);
        }
    }
    /**
     * Turns the activity's setupRecyclerView into the ViewLifecycleAction that bindLifecycle
     * takes.
     */
    public static class AdapterListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.FillInfoActivity activity;
        public AdapterListener setActivity(com.drabelix.app.ui.activity.FillInfoActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner) {
            this.activity.setupRecyclerView(lifecycleOwner);
        }
    }
    public static class NextStepClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.FillInfoActivity activity;
        /**
         * Follows the same null-or-this rule as the other listeners.
         */
        public NextStepClickListener setActivity(com.drabelix.app.ui.activity.FillInfoActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View callbackArg_0) {
            // Passes the clicked view to FillInfoActivity.onClickNextStep.
            this.activity.onClickNextStep(callbackArg_0);
        }
    }
}
