/*
 * Connects the views of one layout to a PanKuDetailActivity and a SwipeRefreshComponent. The
 * setters and the observable callbacks only record what changed as bits in mDirtyFlags and request
 * a rebind; executeBindings later reads those bits once and pushes just the affected values into
 * the views. The activity supplies the back-click handler, the title text, the loading flag and a
 * lifecycle action for the RecyclerView. The view model supplies a lifecycle action for the
 * SwipeRefreshLayout. Three observable slots are watched: 0 for the view model, 1 for the title
 * and 2 for the loading flag, and every access to mDirtyFlags is synchronized on the instance.
 */
package com.drabelix.app.binding;

import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.BR;

public class PanKuDetailBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageButton backButton;
    /**
     * rootLayout is used only in the constructor, where its tag is cleared; no bound value reaches
     * it.
     */
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final me.zhanghai.android.materialprogressbar.MaterialProgressBar progressBar;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleView;
    // variables
    private com.drabelix.app.ui.activity.PanKuDetailActivity activity;
    private com.drabelix.app.ui.component.common.SwipeRefreshComponent viewModel;
    /**
     * Each listener object is created the first time a bind has a non-null target, then kept and
     * re-pointed through setValue, so later binds allocate nothing new.
     */
    private com.drabelix.app.binding.PanKuDetailBinding.ActivityListenerImpl activityListener;
    private com.drabelix.app.binding.PanKuDetailBinding.ViewModelListenerImpl viewModelListener;
    private com.drabelix.app.binding.PanKuDetailBinding.BackClickListenerImpl backListener;
    // bit set of the values that still have to be bound
    private long mDirtyFlags = -1L;

    public PanKuDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 sets how many observable slots the base class keeps; it must match the
        // localFieldId cases 0–2 in onFieldChange and the indexes passed to updateRegistration.
        super(bindingComponent, root, 3);
        // mapBindings walks the view tree and returns the six tagged views indexed by binding tag,
        // with 0 the root; each one is cast to its widget type and its tag is then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.ImageButton) bindings[2];
        this.backButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[4];
        this.refreshLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.recyclerView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll queues the first full
        // bind, so the views hold bound values only after the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    public static PanKuDetailBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, including one with a null
        // tag, is rejected with a RuntimeException that shows the tag it found.
        if (!"layout/activity_pan_ku_details_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PanKuDetailBinding(bindingComponent, root);
    }

    /**
     * Bit layout: 0x1 view model, 0x2 title field, 0x4 loading field, 0x8 activity, 0x10 rebind
     * everything. Assigning 0x10 alone is enough because every mask tested in executeBindings
     * includes 0x10.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true until an executeBindings pass has cleared every bit; the constructor leaves
     * 0x10 set, so a new binding always reports pending work.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 3 is routed to setActivity and 11 to setViewModel; any other id returns false. A
     * value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((com.drabelix.app.ui.activity.PanKuDetailActivity) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.drabelix.app.ui.component.common.SwipeRefreshComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private boolean onChangeViewModel(com.drabelix.app.ui.component.common.SwipeRefreshComponent ViewModel, int fieldId) {
        // Only whole-object notifications (BR._all) mark the view-model bit; a notification for a
        // single property returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(android.databinding.ObservableField<Boolean> Loading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration, so 0 is the view model, 1
        // the title field and 2 the loading field; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.app.ui.component.common.SwipeRefreshComponent) object, fieldId);
            case 1 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeLoading((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }


    /**
     * The bit is set under the lock before the rebind is requested, so a pass that is already
     * running cannot erase it; the views change later, in executeBindings.
     */
    public void setActivity(@Nullable com.drabelix.app.ui.activity.PanKuDetailActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.drabelix.app.ui.component.common.SwipeRefreshComponent ViewModel) {
        // Slot 0 is moved to the new view model first, so its change notifications reach
        // onFieldChange and those from the previous one stop; passing null just empties the slot.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: bits that other threads set after this point
            // survive for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.activity.PanKuDetailActivity activity = this.activity;
        com.drabelix.app.ui.component.common.SwipeRefreshComponent viewModel = this.viewModel;
        boolean loadingGet;
        com.drabelix.app.binding.PanKuDetailBinding.BackClickListenerImpl backListener;
        java.lang.String titleGet;
        com.drabelix.app.binding.PanKuDetailBinding.ActivityListenerImpl activityListener;

        // Activity-derived values are recomputed only when the title, loading, activity or
        // full-rebind bit is set; otherwise they stay null or false, and each view write below
        // repeats its own mask, so no stale value is written.
        if (((dirtyFlags & 0x1eL) != 0)) {

            // Example: after setActivity(a) the flags are 0x8, so a is handed to both cached
            // listeners. If a is null, both stay null, and the back button and the RecyclerView
            // are left with no handler.
            if (((dirtyFlags & 0x18L) != 0) && activity != null) {
                if (this.backListener == null) {
                    this.backListener = new com.drabelix.app.binding.PanKuDetailBinding.BackClickListenerImpl();
                }
                backListener = this.backListener.setValue(activity);
                if (this.activityListener == null) {
                    this.activityListener = new com.drabelix.app.binding.PanKuDetailBinding.ActivityListenerImpl();
                }
                activityListener = this.activityListener.setValue(activity);
            } else {
                backListener = null;
                activityListener = null;
            }

            // The title is re-read on a title change or a new activity. updateRegistration(1, …)
            // then watches the field the activity returns now, which also drops the watch on the
            // old activity's field.
            if (((dirtyFlags & 0x1aL) != 0)) {
                android.databinding.ObservableField<java.lang.String> title;
                if (activity != null) {
                    title = activity.getTitleText();
                } else {
                    title = null;
                }
                updateRegistration(1, title);
                if (title != null) {
                    titleGet = title.get();
                } else {
                    titleGet = null;
                }
            } else {
                titleGet = null;
            }

            if (((dirtyFlags & 0x1cL) != 0)) {
                android.databinding.ObservableField<java.lang.Boolean> loading;
                if (activity != null) {
                    loading = activity.getIsEmpty();
                } else {
                    loading = null;
                }
                updateRegistration(2, loading);
                // safeUnbox turns a null field or a null value into false, so the progress bar is
                // bound with false instead of failing on unboxing.
                loadingGet = android.databinding.DynamicUtil.safeUnbox(loading != null ? loading.get() : null);
            } else {
                loadingGet = false;
            }
        } else {
            activityListener = null;
            loadingGet = false;
            backListener = null;
            titleGet = null;
        }

        com.drabelix.app.binding.PanKuDetailBinding.ViewModelListenerImpl viewModelListener;
        // The view-model listener depends only on bit 0x1 and the full-rebind bit; for example, a
        // title change (0x2) leaves the SwipeRefreshLayout binding untouched.
        if (((dirtyFlags & 0x11L) != 0) && viewModel != null) {
            if (this.viewModelListener == null) {
                this.viewModelListener = new com.drabelix.app.binding.PanKuDetailBinding.ViewModelListenerImpl();
            }
            viewModelListener = this.viewModelListener.setValue(viewModel);
        } else {
            viewModelListener = null;
        }

        // Each view write uses the same mask as the value it consumes. For example, flags of 0x2
        // lead only to the title text being set.
        if (((dirtyFlags & 0x18L) != 0)) {
            this.backButton.setOnClickListener(backListener);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, activityListener);
        }
        if (((dirtyFlags & 0x1cL) != 0)) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.progressBar, loadingGet);
        }
        if (((dirtyFlags & 0x11L) != 0)) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.refreshLayout, viewModelListener);
        }
        if (((dirtyFlags & 0x1aL) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }
    // Listener Stub Implementations
    public static class ActivityListenerImpl implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.PanKuDetailActivity value;
        /**
         * setValue re-points the shared instance and returns null for a null activity, so the view
         * gets no action at all rather than one with no target.
         */
        public ActivityListenerImpl setValue(com.drabelix.app.ui.activity.PanKuDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the lifecycle owner it receives to the activity's bindRecyclerView.
            value.bindRecyclerView(arg0);
        }
    }
    public static class ViewModelListenerImpl implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.component.common.SwipeRefreshComponent value;
        public ViewModelListenerImpl setValue(com.drabelix.app.ui.component.common.SwipeRefreshComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the lifecycle owner it receives to the view model's attachView.
            value.attachView(arg0);
        }
    }
    public static class BackClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.activity.PanKuDetailActivity value;
        public BackClickListenerImpl setValue(com.drabelix.app.ui.activity.PanKuDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.back(arg0);
        }
    }

}
