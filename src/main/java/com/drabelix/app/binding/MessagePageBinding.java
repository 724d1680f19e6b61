/*
 * Connects two models to a message screen: a MessageListViewModel for the RecyclerView and a
 * SwipeRefreshComponent for the SwipeRefreshLayout. Neither view receives data directly. Each
 * model is wrapped in a reusable ViewLifecycleAction (ListItemsBinder or RefreshBinder) and
 * passed, together with its view, to ViewBindingAdapters.bindLifecycle. The action's apply calls
 * bindRecyclerView or attachView on the model with a ViewLifecycleOwner. The setters set dirty bit
 * 0x1 (list) or 0x2 (refresh), invalidateAll sets 0x4, and executeBindings turns those bits into
 * the matching bindLifecycle calls.
 */
package com.drabelix.app.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.home.MessageListViewModel;

public class MessagePageBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_header, 3);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final TextView headerText;
    // variables
    @Nullable
    private MessageListViewModel listViewModel;
    @Nullable
    private SwipeRefreshComponent refreshViewModel;
    /**
     * Created when the first non-null list model is bound and reused afterward; it holds the model
     * last passed to it.
     */
    @Nullable
    private com.drabelix.app.binding.MessagePageBinding.ListItemsBinder listItemsBinder;
    /**
     * Created and reused in the same way as listItemsBinder, but for the refresh model.
     */
    @Nullable
    private com.drabelix.app.binding.MessagePageBinding.RefreshBinder refreshBinder;
    /**
     * Replaced by 0x4 in the constructor; bits 0x1 and 0x2 follow the two setters. It is guarded
     * by synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public MessagePageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the list model and 1 for the refresh model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.headerText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * A whole-object change (fieldId 0) on the list model sets 0x1 and reruns its bindLifecycle;
     * other property ids are ignored.
     */
    private boolean onListViewModelChanged(MessageListViewModel ListViewModel, int fieldId) {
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
    /**
     * The same as onListViewModelChanged, but for the refresh model with bit 0x2.
     */
    private boolean onRefreshViewModelChanged(SwipeRefreshComponent RefreshViewModel, int fieldId) {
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

    /**
     * Id 3 sets the list model and id 11 the refresh model; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (3 == variableId) {
                setListViewModel((MessageListViewModel) variable);
            }
            else if (11 == variableId) {
                setRefreshViewModel((SwipeRefreshComponent) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which passes both the 0x5 and 0x6 masks, so both
                // views are rebound.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onListViewModelChanged((MessageListViewModel) object, fieldId);
            case 1 :
                return onRefreshViewModelChanged((SwipeRefreshComponent) object, fieldId);
        }
        return false;
    }

    public void setListViewModel(@Nullable MessageListViewModel ListViewModel) {
        // Observes the new list model in slot 0 and drops the observation on the previous one.
        updateRegistration(0, ListViewModel);
        this.listViewModel = ListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setRefreshViewModel(@Nullable SwipeRefreshComponent RefreshViewModel) {
        // Observes the new refresh model in slot 1 and drops the observation on the previous one.
        updateRegistration(1, RefreshViewModel);
        this.refreshViewModel = RefreshViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.drabelix.app.binding.MessagePageBinding.ListItemsBinder listViewModelViewLifecycleBinderBindViewModelListViewModel = null;
        com.drabelix.app.binding.MessagePageBinding.RefreshBinder refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModel = null;
        // Snapshot and clear under the lock, so a change during the pass sets bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.home.MessageListViewModel listViewModel = this.listViewModel;
        com.drabelix.app.ui.component.common.SwipeRefreshComponent refreshViewModel = this.refreshViewModel;

        // 0x5 is 0x1|0x4: the list model was set or changed, or everything was invalidated. With a
        // null model the action stays null, and bindLifecycle below receives null.
        if (((dirtyFlags & 0x5L) != 0)) {

                if (listViewModel != null) {
                    // read listViewModel
                    boolean listViewModelViewLifecycleBinderBindViewModelListViewModelNull = (listItemsBinder == null);
                    com.drabelix.app.binding.MessagePageBinding.ListItemsBinder listViewModelViewLifecycleBinderBindViewModelListViewModelNewListItemsBinder = null;
                    // Only one ListItemsBinder is ever created per binding; later passes only
                    // rebind the model into it.
                    if (listViewModelViewLifecycleBinderBindViewModelListViewModelNull) {
                        listViewModelViewLifecycleBinderBindViewModelListViewModelNewListItemsBinder = new com.drabelix.app.binding.MessagePageBinding.ListItemsBinder();
                        listItemsBinder = listViewModelViewLifecycleBinderBindViewModelListViewModelNewListItemsBinder;
                    }
                    listViewModelViewLifecycleBinderBindViewModelListViewModel = listItemsBinder.bindViewModel(listViewModel);
                }
        }
        // 0x6 is 0x2|0x4: the refresh model was set or changed, or everything was invalidated. A
        // change to the list model alone (0x1) gives 0x1 & 0x6 = 0.
        if (((dirtyFlags & 0x6L) != 0)) {

                if (refreshViewModel != null) {
                    // read refreshViewModel
                    boolean refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModelNull = (refreshBinder == null);
                    com.drabelix.app.binding.MessagePageBinding.RefreshBinder refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModelNewRefreshBinder = null;
                    if (refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModelNull) {
                        refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModelNewRefreshBinder = new com.drabelix.app.binding.MessagePageBinding.RefreshBinder();
                        refreshBinder = refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModelNewRefreshBinder;
                    }
                    refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModel = refreshBinder.bindViewModel(refreshViewModel);
                }
        }
        // When both bits are dirty, the refresh layout is bound before the recycler view.
        if ((dirtyFlags & 0x6L) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.refreshLayout, refreshViewModelViewLifecycleBinderBindViewModelRefreshViewModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, listViewModelViewLifecycleBinderBindViewModelListViewModel);
        }
    }
    @NonNull
    public static MessagePageBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's tag, throwing a RuntimeException that
        // shows the tag found.
        if (!"layout/view_message_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessagePageBinding(bindingComponent, view);
    }
    /**
     * A ViewLifecycleAction that, when applied, attaches the held SwipeRefreshComponent to the
     * given lifecycle owner.
     */
    public static class RefreshBinder implements ViewLifecycleAction {
        private SwipeRefreshComponent viewModel;

        public RefreshBinder() {
        }

        public RefreshBinder bindViewModel(SwipeRefreshComponent ViewModel) {
            this.viewModel = ViewModel;
            // Returns itself only while it holds a model and null otherwise, so a caller receives
            // an action only when there is a model to apply.
            return (this.viewModel == null) ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // Uses the model from the most recent bindViewModel call, not the one held when this
            // action was first handed out.
            viewModel.attachView(owner);
        }

    }
    /**
     * A ViewLifecycleAction that, when applied, lets the held MessageListViewModel bind its
     * recycler view through the given owner.
     */
    public static class ListItemsBinder implements ViewLifecycleAction {
        private MessageListViewModel viewModel;

        public ListItemsBinder() {
        }

        public ListItemsBinder bindViewModel(MessageListViewModel ViewModel) {
            this.viewModel = ViewModel;
            // Returns null for a null model, so the caller gets no action to apply.
            return (this.viewModel == null) ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // Uses the model from the most recent bindViewModel call.
            viewModel.bindRecyclerView(owner);
        }

    }
}
