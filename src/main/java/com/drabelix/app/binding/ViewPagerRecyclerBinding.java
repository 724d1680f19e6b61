/*
 * Binds a RecyclerView inside a FrameLayout root to a PagerRecyclerComponent by passing
 * ViewBindingAdapters.bindLifecycle an action that calls the component's attachView with a
 * lifecycle owner. setComponent, or a change the component reports, sets bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags under the lock, and rebinds the action when
 * 0x1 or the full-invalidation bit 0x2 is set. One cached PagerRecyclerBinder2 is reused and
 * pointed at the current component on each such pass.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.PagerRecyclerComponent;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;

public class ViewPagerRecyclerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    private PagerRecyclerComponent mPagerComponent;

    // runtime flags
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mboundView0;

    public ViewPagerRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, slot 0, is used for the component.
        super(bindingComponent, root, 1);
        // Builds an array of 2 views (0 is the root, 1 is the RecyclerView); both are located by
        // tag, since sViewsWithIds is null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewPagerRecyclerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws rather than binding to views of a different
        // layout.
        if (!"layout/view_pager_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPagerRecyclerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls within the 0x3 mask, so the first pass binds the action even with no
                // component set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled; any other id returns false.
        if (3 == variableId) {
            setComponent((PagerRecyclerComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComponent(@Nullable PagerRecyclerComponent Component) {
        // Slot 0 observes the new component; passing null drops the observer on the previous one.
        updateRegistration(0, Component);
        this.mPagerComponent = Component;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onComponentChanged((PagerRecyclerComponent) object, fieldId);
        }
        return false;
    }
    private boolean onComponentChanged(PagerRecyclerComponent Component, int fieldId) {
        // Only fieldId 0 marks the component dirty; any other id returns false and no rebind
        // follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.binding.ViewPagerRecyclerBinding.PagerRecyclerBinder2 componentJavaLangObject = null;
        com.drabelix.app.ui.component.common.PagerRecyclerComponent component = mPagerComponent;

        // 0x3 is the component bit or full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {

                    // With a null component, the action stays null, and null is what reaches
                    // bindLifecycle.
                    if (component != null) {
                        // read component::attachView
                        componentJavaLangObject = (((componentBinder == null) ? (componentBinder = new com.drabelix.app.binding.ViewPagerRecyclerBinding.PagerRecyclerBinder2()) : componentBinder).setValue(component));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs after each component change, so the action on the RecyclerView always targets
            // the component bound at that time.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, componentJavaLangObject);
        }
    }
    // Listener Stub Implementations
    public static class PagerRecyclerBinder2 implements ViewLifecycleAction{
        private com.drabelix.app.ui.component.common.PagerRecyclerComponent value;
        public PagerRecyclerBinder2 setValue(com.drabelix.app.ui.component.common.PagerRecyclerComponent value) {
            this.value = value;
            // Returns null for a null component, so no action holding a null component is handed
            // out.
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void apply(ViewLifecycleOwner arg0) {
            // attachView receives the lifecycle owner passed to the action.
            this.value.attachView(arg0); 
        }
    }
    /**
     * Created on first need in executeBindings and then only pointed at new components.
     */
    private  com.drabelix.app.binding.ViewPagerRecyclerBinding.PagerRecyclerBinder2 componentBinder;
    /* flag mapping
        flag 0 (0x1L): component
        flag 1 (0x2L): null
    flag mapping end*/
}
