/*
 * Keeps an approval message screen's views in step with the activity and refresh component it is
 * given. Setters and observed fields OR bits into dirtyFlags and request a rebind. executeBindings
 * takes and clears those bits under the lock, re-reads only the values whose bits are set, and
 * pushes them to the views. The click and lifecycle holders are built once and reused, so later
 * passes only swap their target.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.ApprovalMessageActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the approval message list to an ApprovalMessageActivity and the SwipeRefreshComponent
 * attached to its refresh layout. The activity's showLoading field follows the view model's
 * loading state and drives the progress bar; showEmpty follows the empty state. The list is
 * shown only while neither loading nor empty. Bits: 0x1 showLoading, 0x2 refresh binder, 0x4
 * showEmpty, 0x8 activity, 0x10 full rebind. 0x20 and 0x40 are added only inside
 * executeBindings.
 */
public class ActivityApprovalMessageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, for views located by id rather than by a
     * layout tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The header has no binding expression and is found by id at index 5.
        sViewsWithIds.put(R.id.tv_header, 5);
    }

    private final ConstraintLayout rootLayout;
    public final ImageButton backButton;
    private final MaterialProgressBar loadingBar;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final TextView headerText;
    private ApprovalMessageActivity activity;
    private SwipeRefreshComponent refreshBinder;
    private BackClickListener backClickListener;
    private ListListener listListener;
    private RefreshListener refreshListener;
    /**
     * The constructor's invalidateAll narrows this to 0x10, a bit that every mask in
     * executeBindings includes, so the first pass binds everything.
     */
    private long dirtyFlags = -1L;

    public ActivityApprovalMessageBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 showLoading, 1 refresh binder, 2 showEmpty.
        super(bindingComponent, root, 3);
        // Six slots. The root and indices 1 to 4 have their tags cleared below; index 5 comes
        // through sViewsWithIds, so the header's tag is left alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.loadingBar = (MaterialProgressBar) bindings[2];
        this.loadingBar.setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[3];
        this.swipeRefreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.headerText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityApprovalMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this layout string is accepted; any other tag, null
        // included, throws instead of binding the wrong views.
        if (!"layout/activity_approval_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityApprovalMessageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x10 alone makes every block in executeBindings run, so
            // earlier bits would add nothing.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 3 and 11 are BR.component and BR.refreshComponent. Any other id returns false, telling
        // the caller this layout has no such variable.
        if (3 == variableId) {
            setActivity((ApprovalMessageActivity) variable);
        } else if (11 == variableId) {
            setRefreshBinder((SwipeRefreshComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(ApprovalMessageActivity activity) {
        // The field is written before the 0x8 bit is set, so the pass that sees the bit reads this
        // activity. Its observable fields are registered on that pass, not here.
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setRefreshBinder(SwipeRefreshComponent refreshBinder) {
        // Slot 1 watches the component itself and drops the watch on any previous one; from then
        // on, only a whole-object change from it sets 0x2.
        updateRegistration(1, refreshBinder);
        this.refreshBinder = refreshBinder;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 map to bits 0x1, 0x2 and 0x4; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeFlag(0x1L, fieldId);
            case 1:
                return onChangeFlag(0x2L, fieldId);
            case 2:
                return onChangeFlag(0x4L, fieldId);
        }
        return false;
    }

    private boolean onChangeFlag(long flag, int fieldId) {
        // Field id 0 is BR._all, which ObservableBoolean.set notifies with; any other id leaves
        // the flags alone and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps any bit set while this pass runs for the next
        // pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApprovalMessageActivity activity = this.activity;
        SwipeRefreshComponent refreshBinder = this.refreshBinder;
        BackClickListener backListener = null;
        ListListener listAction = null;
        RefreshListener refreshAction = null;
        ObservableBoolean loadingState = null;
        ObservableBoolean emptyState = null;
        boolean loading = false;
        boolean notLoading = false;
        boolean empty = false;
        boolean showList = false;

        // 0x1d covers loading, empty, activity and full rebind, because showList depends on both
        // states. Example: showLoading true sets 0x20 and leaves notLoading false, so the 0x40
        // read below is skipped.
        if ((dirtyFlags & 0x1dL) != 0) {
            loadingState = (activity != null) ? activity.getShowLoading() : null;
            // Re-registering on every pass moves slot 0 to the current activity's field, or clears
            // the slot when there is no activity.
            updateRegistration(0, loadingState);
            if (loadingState != null) {
                loading = loadingState.get();
            }
            // A missing activity or field counts as not loading.
            notLoading = !loading;
            if (notLoading) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        }
        // 0x1 is not in 0x1c, so a change of the loading state alone skips this read.
        if ((dirtyFlags & 0x1cL) != 0) {
            emptyState = (activity != null) ? activity.getShowEmpty() : null;
            updateRegistration(2, emptyState);
            if (emptyState != null) {
                empty = emptyState.get();
            }
        }
        // Holders are filled only when there is an activity. With none, the locals stay null and
        // the views below receive null listeners, which removes the old ones.
        if ((dirtyFlags & 0x18L) != 0 && activity != null) {
            backListener = ((backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener).withActivity(activity);
            listAction = ((listListener == null) ? (listListener = new ListListener()) : listListener).withActivity(activity);
        }
        // 0x12: the refresh action depends only on the binder and a full rebind, not on the
        // activity.
        if ((dirtyFlags & 0x12L) != 0 && refreshBinder != null) {
            refreshAction = ((refreshListener == null) ? (refreshListener = new RefreshListener()) : refreshListener).withRefreshBinder(refreshBinder);
        }
        // Read again when only the loading state changed, so the list still knows about empty.
        if ((dirtyFlags & 0x40L) != 0) {
            if (activity != null) {
                emptyState = activity.getShowEmpty();
            }
            updateRegistration(2, emptyState);
            if (emptyState != null) {
                empty = emptyState.get();
            }
            showList = !empty;
        }
        // The list stays hidden while loading, whatever the empty state holds.
        if ((dirtyFlags & 0x1dL) != 0) {
            // Trace: loading false and empty false gives showList true; loading false and empty
            // true gives false; loading true gives false whatever empty holds.
            if (!notLoading) {
                showList = false;
            }
        } else {
            showList = false;
        }

        // Same mask as the holder block, so the views get exactly what that block built.
        if ((dirtyFlags & 0x18L) != 0) {
            this.backButton.setOnClickListener(backListener);
            ViewBindingAdapters.bindLifecycle(this.recyclerView, listAction);
        }
        // 0x4 is left out, so a change of the empty state alone does not touch the progress bar.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapters.bindVisibility(this.loadingBar, loading);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ViewBindingAdapters.bindLifecycle(this.swipeRefreshLayout, refreshAction);
        }
        // Applied on every pass that recomputed showList, using the value from the trace above.
        if ((dirtyFlags & 0x1dL) != 0) {
            ViewBindingAdapters.bindVisibility(this.recyclerView, showList);
        }
    }

    /**
     * Forwards clicks to ApprovalMessageActivity.back.
     */
    public static class BackClickListener implements View.OnClickListener {
        private ApprovalMessageActivity value;

        public BackClickListener withActivity(ApprovalMessageActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller install no listener at all
            // instead of one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Installed only after withActivity got a non-null activity; the clicked button is
            // passed on.
            this.value.back(view);
        }
    }

    /**
     * Lifecycle hook for the list that forwards to ApprovalMessageActivity.setupRecyclerView.
     */
    public static class ListListener implements ViewLifecycleAction {
        private ApprovalMessageActivity value;

        public ListListener withActivity(ApprovalMessageActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // The owner handed in by the list's lifecycle hook goes straight to the activity.
            this.value.setupRecyclerView(owner);
        }
    }

    /**
     * Lifecycle hook for the refresh layout that forwards to SwipeRefreshComponent.attachView.
     */
    public static class RefreshListener implements ViewLifecycleAction {
        private SwipeRefreshComponent value;

        public RefreshListener withRefreshBinder(SwipeRefreshComponent value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // Same pattern for the refresh layout: the owner goes to the component that was
            // current when the holder was last filled.
            this.value.attachView(owner);
        }
    }
}
