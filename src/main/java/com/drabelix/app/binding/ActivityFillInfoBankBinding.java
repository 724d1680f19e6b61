/*
 * Connects the bank-details form layout to a FillInfoBankActivity. The constructor captures five
 * views, setActivity (or setVariable with id 3) stores the activity and marks it dirty, and
 * executeBindings later pushes its state into the views. Pending work is kept as bits in
 * dirtyFlags: 0x1 when the activity's formType observable changes, 0x2 when a new activity is set,
 * and 0x4 for a full invalidate. Each block of executeBindings runs only when its mask overlaps
 * those bits. Click and lifecycle callbacks live in three reusable nested listener objects that
 * forward to the activity.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityFillInfoBankBinding extends ViewDataBinding {
    /**
     * Both lookups are null, so mapBindings finds every view through its binding tag rather than
     * by view id.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final android.util.SparseIntArray VIEW_IDS = null;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private com.drabelix.app.ui.activity.FillInfoBankActivity activity;
    /**
     * Starts with every bit set so hasPendingBindings is true before the first pass; the
     * constructor then narrows it to 0x4 through invalidateAll.
     */
    private long dirtyFlags = -1L;
    private com.drabelix.app.binding.ActivityFillInfoBankBinding.SaveClickListener saveListener;
    public final android.widget.Button nextStepButton;
    public final android.widget.Button saveButton;
    private com.drabelix.app.binding.ActivityFillInfoBankBinding.AdapterListener adapterListener;
    private com.drabelix.app.binding.ActivityFillInfoBankBinding.NextStepClickListener nextStepListener;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView valueText;


    public ActivityFillInfoBankBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observable slot, which executeBindings fills with
        // activity.formType under id 0.
        super(bindingComponent, root, 1);
        // Index 0 is the root layout and 1 to 4 are the tagged child views, so each cast below
        // relies on that position matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.nextStepButton = (android.widget.Button) bindings[2];
        // Each captured view has its tag cleared because the tag only served to locate it here.
        this.nextStepButton.setTag(null);
        this.saveButton = (android.widget.Button) bindings[3];
        this.saveButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.valueText = (android.widget.TextView) bindings[1];
        this.valueText.setTag(null);
        // Records this binding on the root view, then invalidateAll schedules the first full pass
        // with bit 0x4.
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityFillInfoBankBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other tag, including null, throws
        // before a view from another layout could be cast into these fields.
        if (!"layout/activity_fill_info_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFillInfoBankBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is harmless because 0x4 lies inside both masks
                // 0x6 and 0x7, so the next pass redoes listeners and text whatever else was
                // pending.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is recognised and is cast to FillInfoBankActivity, so a value of
        // another type throws ClassCastException; any other id returns false and changes nothing.
        switch(variableId) {
            case 3 :
                setActivity((com.drabelix.app.ui.activity.FillInfoBankActivity) variable);
                return true;
        }
        return false;
    }

    public void setActivity(com.drabelix.app.ui.activity.FillInfoBankActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x2 selects both the listener block (mask 0x6) and the text block (mask 0x7),
            // since a new activity brings new callbacks and a new formType observable.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; changes reported for any other slot are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onValueChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onValueChanged(android.databinding.ObservableField<java.lang.String> ValueObservableField, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole observable changed. Bit 0x1 refreshes only the text:
            // flags 0x1 & 0x6 is 0, so listeners are skipped, while 0x1 & 0x7 is 1, so valueText
            // is updated. Returning true lets the base class schedule the rebind.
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
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String valueGet = null;
        com.drabelix.app.ui.activity.FillInfoBankActivity activity = this.activity;
        com.drabelix.app.binding.ActivityFillInfoBankBinding.SaveClickListener activityOnClickSaveAndroidViewViewSaveButton = null;
        com.drabelix.app.binding.ActivityFillInfoBankBinding.AdapterListener activityRecyclerViewOnViewLifecycleReadyComDrabelixAppCallbackViewLifecycleOwner = null;
        com.drabelix.app.binding.ActivityFillInfoBankBinding.NextStepClickListener activityOnClickNextStepAndroidViewViewNextStepButton = null;

        // Runs after setActivity (0x2) or invalidateAll (0x4). With a null activity the three
        // locals stay null, so the buttons lose their click listeners and null reaches
        // bindLifecycle.
        if ((dirtyFlags & 0x6L) != 0) {

                // Each listener object is created on first use and afterwards only re-pointed at
                // the current activity; its setActivity returns the listener itself because the
                // activity is non-null here.
                if (activity != null) {
                    // read activity::onClickSave
                    activityOnClickSaveAndroidViewViewSaveButton = (((saveListener == null) ? (saveListener = new com.drabelix.app.binding.ActivityFillInfoBankBinding.SaveClickListener()) : saveListener)).setActivity(activity);
                    // read activity::onLifecycleReady
                    activityRecyclerViewOnViewLifecycleReadyComDrabelixAppCallbackViewLifecycleOwner = (((adapterListener == null) ? (adapterListener = new com.drabelix.app.binding.ActivityFillInfoBankBinding.AdapterListener()) : adapterListener)).setActivity(activity);
                    // read activity::onClickNextStep
                    activityOnClickNextStepAndroidViewViewNextStepButton = (((nextStepListener == null) ? (nextStepListener = new com.drabelix.app.binding.ActivityFillInfoBankBinding.NextStepClickListener()) : nextStepListener)).setActivity(activity);
                }
        }
        // Also runs on bit 0x1 alone, so a formType change re-reads the text without rebuilding
        // listeners.
        if ((dirtyFlags & 0x7L) != 0) {

                // read activity.formType
                android.databinding.ObservableField<java.lang.String> activityFormType = ((activity != null) ? activity.formType : null);
                // Registering slot 0 before the read routes later changes of formType to
                // onFieldChange; a null observable, from a missing activity or formType, leaves
                // the slot unsubscribed.
                updateRegistration(0, activityFormType);
                // read activity.formType.get()
                valueGet = ((activityFormType != null) ? activityFormType.get() : null);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.nextStepButton.setOnClickListener(activityOnClickNextStepAndroidViewViewNextStepButton);
            this.saveButton.setOnClickListener(activityOnClickSaveAndroidViewViewSaveButton);
            // The recycler's lifecycle action forwards to activity.setupRecyclerView with whatever
            // ViewLifecycleOwner it is applied to.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, activityRecyclerViewOnViewLifecycleReadyComDrabelixAppCallbackViewLifecycleOwner);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null valueGet, from a missing activity, formType or stored value, is passed on
            // unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, valueGet);
        }
    }
    // Listener Stub Implementations
    public static class SaveClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.FillInfoBankActivity activity;
        /**
         * Returns null for a null activity so the caller installs no listener with nothing to
         * call, and otherwise returns this so the same object is reused.
         */
        public SaveClickListener setActivity(com.drabelix.app.ui.activity.FillInfoBankActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View callbackArg_0) {
            // Forwards the clicked view to FillInfoBankActivity.onClickSave.
            this.activity.onClickSave(callbackArg_0);
        }
    }
    /**
     * Adapts the activity's setupRecyclerView to the ViewLifecycleAction callback that
     * bindLifecycle receives.
     */
    public static class AdapterListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.FillInfoBankActivity activity;
        public AdapterListener setActivity(com.drabelix.app.ui.activity.FillInfoBankActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner) {
            this.activity.setupRecyclerView(lifecycleOwner);
        }
    }
    public static class NextStepClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.FillInfoBankActivity activity;
        /**
         * Same null-or-this rule as the other listeners: a null activity yields no listener.
         */
        public NextStepClickListener setActivity(com.drabelix.app.ui.activity.FillInfoBankActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View callbackArg_0) {
            // Forwards the clicked view to FillInfoBankActivity.onClickNextStep.
            this.activity.onClickNextStep(callbackArg_0);
        }
    }
}
