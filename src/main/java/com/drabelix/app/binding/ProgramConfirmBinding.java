/*
 * Binds a RecyclerView, which is also the root view, to a ConfirmProgramComponent held under
 * variable id 3. setViewModel registers the component on observable slot 0, sets bit 0x1 and
 * requests a rebind; the component's own change notices set the same bit through onFieldChange.
 * executeBindings wraps the component in a reused ProgramListenerHolder, a ViewLifecycleAction
 * whose apply passes its owner to setupRecyclerView, and hands that action with the recycler view
 * to ViewBindingAdapters.bindLifecycle.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.ConfirmProgramComponent;

public class ProgramConfirmBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * No view is looked up by id; the RecyclerView is the tagged root and fills the single slot.
     */
    private static final SparseIntArray viewIds = null;

    // views
    public final RecyclerView recyclerView;
    // variables
    private ConfirmProgramComponent viewModel;
    // listeners
    private ProgramListenerHolder listenerHolder;

    public ProgramConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ProgramConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_poc_confirm_program_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgramConfirmBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate bit; executeBindings tests 0x3, so this alone forces the
            // action to be rebuilt and rebound.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    private boolean onChangeViewModel(ConfirmProgramComponent viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ConfirmProgramComponent) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ConfirmProgramComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ConfirmProgramComponent viewModel) {
        // Registering under local field id 0 makes a change notice from the component reach
        // onFieldChange and set 0x1; a null component drops that listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 3 changed before the rebind is queued.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        ProgramListenerHolder viewModelSetupRecyclerView = null;
        ConfirmProgramComponent viewModel = this.viewModel;

        // The holder is made once and reused on later passes; with a null component the action
        // stays null.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // read viewModel::setupRecyclerView
            viewModelSetupRecyclerView = ((listenerHolder == null) ? (listenerHolder = new ProgramListenerHolder()) : listenerHolder).bindViewModel(viewModel);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, after setViewModel(null) the pending bits are 0x1, the 0x3 test passes
            // and bindLifecycle receives the recycler view with a null action.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, viewModelSetupRecyclerView);
        }
    }
    // dirty flag
    private  long pendingFlags = -1L;
    /* flag bit map
      flag  0  (0x1L): viewModel
      flag  1  (0x2L): null
     flag mapping end*/
     public static class ProgramListenerHolder implements ViewLifecycleAction {
         private ConfirmProgramComponent value;
         /**
          * Stores the component and returns null for a null one, so the caller passes no action
          * rather than an empty holder.
          */
         public ProgramListenerHolder bindViewModel(ConfirmProgramComponent value) {
             this.value = value;
             return (value == null) ? null : this;
         }

         @Override
         public void apply(ViewLifecycleOwner owner) {
             this.value.setupRecyclerView(owner);
         }
     }
}
