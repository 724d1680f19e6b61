/*
 * Connects a FinAssetInfoComponent to the single RecyclerView of the view_fin_asset_info layout.
 * setViewModel (or setVariable with id 3) stores the component, sets a dirty bit and asks for a
 * rebind. executeBindings later takes those bits and passes a reused AssetInfoListener to
 * ViewBindingAdapters.bindLifecycle. When that listener's apply runs, it calls setupRecyclerView
 * on the component. The only state these steps share is dirtyFlags: bit 1 marks a changed view
 * model and bit 2 marks a full invalidate, and each access to it holds the binding's own lock.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.FinAssetInfoComponent;

public class FinAssetInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    private FinAssetInfoComponent viewModel;
    private AssetInfoListener listener;
    private long dirtyFlags = -1L;

    public FinAssetInfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 1 sizes the observer slots, and slot 0 is the one setViewModel registers the
        // component in.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        // Clears the layout tag that mapBindings used to locate this view.
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        // Replaces the initial -1 with the invalidate bit 2, so the first pass runs the mask-3
        // work even before a component is set.
        this.invalidateAll();
    }

    @NonNull
    public static FinAssetInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag, null included, ends
        // in a RuntimeException.
        if ("layout/view_fin_asset_info_0".equals(view.getTag())) {
            return new FinAssetInfoBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    private boolean onChangeViewModel(FinAssetInfoComponent viewModel, int fieldId) {
        // Field id 0 stands for the component as a whole; any other id is reported as not handled
        // and marks nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    public void setViewModel(FinAssetInfoComponent viewModel) {
        // Moves slot 0 from the previous component to the new one, so later changes arrive through
        // onFieldChange.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets bits for the next pass instead of being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AssetInfoListener listenerSetViewModel = null;
        FinAssetInfoComponent variableViewModel = this.viewModel;
        // Mask 3 matches either a component change (1) or a full invalidate (2); with no component
        // the listener stays null.
        if ((dirty & 3) != 0 && variableViewModel != null) {
            AssetInfoListener existingListener = this.listener;
            if (existingListener == null) {
                AssetInfoListener createdListener = new AssetInfoListener();
                this.listener = createdListener;
            }

            // One listener instance is kept and pointed at the current component instead of being
            // created on every pass.
            listenerSetViewModel = this.listener.setViewModel(variableViewModel);
        }

        if ((dirty & 3) != 0L) {
            // This also runs when the component is null, and bindLifecycle then receives null.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, listenerSetViewModel);
        }

    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so earlier bits are dropped; bit 2 alone passes every
            // mask-3 check.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((FinAssetInfoComponent) object, fieldId);
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (3 == variableId) {
            this.setViewModel((FinAssetInfoComponent) variable);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Adapts the component to ViewLifecycleAction. setViewModel returns this only for a non-null
     * component, and apply relies on one having been set.
     */
    public static class AssetInfoListener implements ViewLifecycleAction {
        private FinAssetInfoComponent viewModel;

        public AssetInfoListener setViewModel(FinAssetInfoComponent value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner handler) {
            this.viewModel.setupRecyclerView(handler);
        }
    }
}
