/*
 * Binds the form-details screen's layout to two variables: the screen object and a swipe-refresh
 * component. The back button and RecyclerView receive the screen's back and bindRecyclerView
 * methods, and the refresh layout receives the component's attachView. The progress bar's
 * visibility follows the screen's loading field. Setters and observed changes set bits in
 * mDirtyFlags and request a rebind; executeBindings snapshots and clears those bits, then updates
 * only the views they cover.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.FormDetailsActivity;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;

public class ActivityFormDetailsBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_header has no binding expression, so it takes index 5, right after the bound views at
        // 0 to 4.
        sViewsWithIds.put(R.id.tv_header, 5);
    }
    // views
    public final android.widget.ImageButton backButton;
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final me.zhanghai.android.materialprogressbar.MaterialProgressBar progress;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView headerText;
    // variables
    private FormDetailsActivity mActivity;
    /**
     * The model itself is observed in slot 0. The screen is not observed; only its loading field
     * is, in slot 1.
     */
    private SwipeRefreshComponent mModel;
    /**
     * These listener objects are cached and retargeted on each rebind, and each is created the
     * first time a non-null target is bound.
     */
    private ActivityFormDetailsBinding.ModelResultListener mModelResultListenerAndroidDatabindingViewLifecycleActionNullableVar;
    private ActivityFormDetailsBinding.ActivityResultListener mActivityResultListenerAndroidDatabindingViewLifecycleActionNullableVar;
    private ActivityFormDetailsBinding.BackClickListener mActivityBackClickViewOnClickListener;

    public ActivityFormDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Passes two observable slots (0 for the model, 1 for activity.loading) and requests six
        // views from mapBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress = (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[2];
        this.progress.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[3];
        this.refreshLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.headerText = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit, present in every mask executeBindings tests
                // (0xe, 0xc and 0x9).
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 sets the screen and id 11 the model. Other ids return false, and a wrong type fails
        // its cast.
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((FormDetailsActivity) variable);
        }
        else if (11 == variableId) {
            setModel((SwipeRefreshComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(FormDetailsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x4 covers the back click, the RecyclerView's lifecycle action and the loading
            // visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setModel(SwipeRefreshComponent Model) {
        // Moves slot 0 onto the new model before storing it. Bit 0x1 then reaches only the refresh
        // layout's lifecycle action.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 for the model, 1 for the loading field. Unknown
        // slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SwipeRefreshComponent) object, fieldId);
            case 1 :
                return onChangeActivityLoading((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SwipeRefreshComponent Model, int fieldId) {
        // A whole-object change of the model marks bit 0x1, just as setModel does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityLoading(android.databinding.ObservableField<java.lang.Boolean> ActivityLoading, int fieldId) {
        // ObservableField.set reports fieldId 0, so each new loading value sets bit 0x2 and reruns
        // the visibility binding.
        if (fieldId == 0) {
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
        // Snapshot and clear under the lock, so a change arriving mid-pass sets its bit again for
        // a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.activity.FormDetailsActivity activity = mActivity;
        boolean safeUnboxActivityLoading = false;
        android.databinding.ObservableField<java.lang.Boolean> activityLoading = null;
        com.drabelix.app.callback.ViewLifecycleAction modelResultListenerAndroidDatabindingViewLifecycleActionNullableVar = null;
        com.drabelix.app.callback.ViewLifecycleAction activityResultListenerAndroidDatabindingViewLifecycleActionNullableVar = null;
        android.view.View.OnClickListener activityBackClickViewOnClickListener = null;
        SwipeRefreshComponent model = mModel;

        // Mask 0xe matches the screen (0x4), the loading field (0x2) or a full refresh; the inner
        // 0xc test limits listener rebuilding to a new screen. For example, loading switching from
        // false to true gives flags 0x2, so only the progress bar's visibility is reapplied.
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                    if (activity != null) {
                        // read com.drabelix.app.callback.ViewLifecycleAction activityResultListenerAndroidDatabindingViewLifecycleActionNullableVar = (com.drabelix.app.callback.ViewLifecycleAction)activity::bindRecyclerView
                if (mActivityResultListenerAndroidDatabindingViewLifecycleActionNullableVar == null) {
                    mActivityResultListenerAndroidDatabindingViewLifecycleActionNullableVar = new ActivityFormDetailsBinding.ActivityResultListener();
                }
                // A null screen leaves both locals null, which clears the back click listener and
                // the RecyclerView action below.
                activityResultListenerAndroidDatabindingViewLifecycleActionNullableVar = mActivityResultListenerAndroidDatabindingViewLifecycleActionNullableVar.setValue(activity);
                        // read android.view.View.OnClickListener activityBackClickViewOnClickListener = (android.view.View.OnClickListener)activity::back
                if (mActivityBackClickViewOnClickListener == null) {
                    mActivityBackClickViewOnClickListener = new ActivityFormDetailsBinding.BackClickListener();
                }
                activityBackClickViewOnClickListener = mActivityBackClickViewOnClickListener.setValue(activity);
                    }
            }




            // read activity.loading
            activityLoading = null;
            if (activity != null) {
                // read activity.loading
                activityLoading = activity.loading;
            }

            // Slot 1 follows the current screen's loading field, and passing null drops the
            // previous observation.
            updateRegistration(1, activityLoading);


            if (activityLoading != null) {
                // read activity.loading.get()
                safeUnboxActivityLoading = DynamicUtil.safeUnbox(activityLoading.get());
            }
        }
        // Mask 0x9 matches the model (0x1) or a full refresh; with a null model the action stays
        // null.
        if ((dirtyFlags & 0x9L) != 0) {

                if (model != null) {
                    // read com.drabelix.app.callback.ViewLifecycleAction modelResultListenerAndroidDatabindingViewLifecycleActionNullableVar = (com.drabelix.app.callback.ViewLifecycleAction)model::attachView
                if (mModelResultListenerAndroidDatabindingViewLifecycleActionNullableVar == null) {
                    mModelResultListenerAndroidDatabindingViewLifecycleActionNullableVar = new ActivityFormDetailsBinding.ModelResultListener();
                }
                modelResultListenerAndroidDatabindingViewLifecycleActionNullableVar = mModelResultListenerAndroidDatabindingViewLifecycleActionNullableVar.setValue(model);
                }

        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.backButton.setOnClickListener(activityBackClickViewOnClickListener);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, activityResultListenerAndroidDatabindingViewLifecycleActionNullableVar);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs on a screen change, a loading change or a full refresh, always with the freshly
            // unboxed value.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.progress, safeUnboxActivityLoading);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Hands the refresh layout and the action wrapping the component's attachView to the
            // app's lifecycle adapter.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.refreshLayout, modelResultListenerAndroidDatabindingViewLifecycleActionNullableVar);
        }
    }
    // Listener Stub Implementations
    public static class ModelResultListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private SwipeRefreshComponent value;
        /**
         * Returns null for a null model, so no action is passed for the refresh layout.
         */
        public ModelResultListener setValue(SwipeRefreshComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the lifecycle owner supplied by the adapter to the component's attachView.
            this.value.attachView(arg0);
        }
    }
    public static class ActivityResultListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private FormDetailsActivity value;
        /**
         * Returns null for a null screen, so no action is passed for the RecyclerView.
         */
        public ActivityResultListener setValue(FormDetailsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the owner to the screen's bindRecyclerView.
            this.value.bindRecyclerView(arg0);
        }
    }
    public static class BackClickListener implements android.view.View.OnClickListener{
        private FormDetailsActivity value;
        public BackClickListener setValue(FormDetailsActivity value) {
            // Returns null for a null screen, so the back button's listener is cleared.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the screen's back method.
            this.value.back(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ActivityFormDetailsBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted. Any other tag, null included,
        // throws RuntimeException.
        if (!"layout/activity_form_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFormDetailsBinding(bindingComponent, view);
    }
}
