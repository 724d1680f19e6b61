/*
 * Connects two view models to a home screen: a SwipeRefreshComponent to the refresh layout and a
 * HomeComponent to the recycler view. No data is read from either. Each is wrapped in a
 * ViewLifecycleAction (RefreshListener or RecyclerListener) that is handed to
 * ViewBindingAdapters.bindLifecycle. When that action is applied with a ViewLifecycleOwner, it
 * calls attachView or setupRecycler on its component. Each view model is observed in its own slot,
 * and bits 1 (list), 2 (refresh) and 4 (full invalidation) decide which view gets a fresh action.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.home.HomeComponent;

public class HomePageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The header text view is found by id at index 3 and is exposed but not bound.
        viewsWithIds.put(R.id.tv_header, 3);
    }

    /**
     * Both wrappers are created on first need and then reused; only the component they forward to
     * is replaced.
     */
    private RefreshListener refreshListener;
    private HomeComponent listViewModel;
    private SwipeRefreshComponent refreshViewModel;
    private RecyclerListener listListener;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView headerText;
    private long dirtyFlags = -1L;

    public HomePageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots: 0 for the list component and 1 for the refresh component.
        super(bindingComponent, root, 2);
        // Four mapped views: 0 is the root, 1 the refresh layout, 2 the recycler view and 3 the
        // header.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        refreshLayout = (SwipeRefreshLayout) bindings[1];
        refreshLayout.setTag(null);
        recyclerView = (RecyclerView) bindings[2];
        recyclerView.setTag(null);
        headerText = (TextView) bindings[3];
        

        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static HomePageBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/view_home_page_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new HomePageBinding(bindingComponent, root);
    }

    /**
     * Field id 0 sets bit 1, which only the recycler view's mask 5 contains.
     */
    private boolean onChangeListViewModel(HomeComponent listViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 is seen only by mask 6, so a notification from the refresh component leaves the
     * recycler's action alone.
     */
    private boolean onChangeRefreshViewModel(SwipeRefreshComponent refreshViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Variable id 3 selects this setter in setVariable.
     */
    public void setListViewModel(@Nullable HomeComponent listViewModel) {
        updateRegistration(0, listViewModel);
        this.listViewModel = listViewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Works apart from the list component: it has its own slot (1), its own bit (2) and its own
     * variable id (11).
     */
    public void setRefreshViewModel(@Nullable SwipeRefreshComponent refreshViewModel) {
        updateRegistration(1, refreshViewModel);
        this.refreshViewModel = refreshViewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both components are read once up front. No observable fields are read, so no
        // registrations change during the pass.
        HomeComponent listViewModel = this.listViewModel;
        SwipeRefreshComponent refreshViewModel = this.refreshViewModel;

        // batch finished
        if ((dirtyFlags & 6L) != 0L) {

            // 6 is 4|2. With no refresh component, null goes in place of an action; otherwise the
            // cached RefreshListener is pointed at the current component. For example,
            // setRefreshViewModel sets bit 2: 2 & 6 = 2 runs this call and 2 & 5 = 0 skips the
            // recycler.
            ViewBindingAdapters.bindLifecycle(this.refreshLayout, ((refreshViewModel) != null) ? ((refreshListener == null) ? (refreshListener = new RefreshListener()).bind(refreshViewModel) : refreshListener.bind(refreshViewModel)) : (null));
        }
        if ((dirtyFlags & 5L) != 0L) {

            // 5 is 4|1 and covers a new or notifying list component and a full invalidation.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, ((listViewModel) != null) ? ((listListener == null) ? (listListener = new RecyclerListener()).bind(listViewModel) : listListener.bind(listViewModel)) : (null));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks 6 and 5, so the first pass gives both views an action.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeListViewModel((HomeComponent) object, fieldId);
            case 1:
                return onChangeRefreshViewModel((SwipeRefreshComponent) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Two ids are accepted: 3 for the list component and 11 for the refresh component. Any
        // other id returns false.
        if (3 == variableId) {
            setListViewModel((HomeComponent) variable);
        }
        else if (11 == variableId) {
            setRefreshViewModel((SwipeRefreshComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Each apply passes its owner to setupRecycler on the component bound last. The instance is
     * reused, so an action handed out earlier also forwards to the newest component.
     */
    public static class RecyclerListener implements ViewLifecycleAction{
        private HomeComponent viewModel;

        public RecyclerListener bind(HomeComponent value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner arg0) {
            this.viewModel.setupRecycler(arg0);
        }
    }
    /**
     * Follows the same pattern for the refresh layout, calling attachView with the owner on the
     * component bound last.
     */
    public static class RefreshListener implements ViewLifecycleAction{
        private SwipeRefreshComponent viewModel;

        public RefreshListener bind(SwipeRefreshComponent value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner arg0) {
            this.viewModel.attachView(arg0);
        }
    }
}
