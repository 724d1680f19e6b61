/*
 * Keeps a ConstraintLayout root and one TextView, found through the id table, in fields, and holds
 * a LiveTextComponent under variable id 3. Pending work is a set of bits in pendingFlags guarded
 * by the object lock: invalidateAll sets 0x2, a slot-0 change notice ORs in 0x1, and
 * executeBindings takes and clears the bits in one locked step.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.LiveTextComponent;

public class IdentityAuthBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Gives the view with id tv_business slot 1 in the mapBindings result; the root, found by its
     * binding tag, takes slot 0.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_business, 1);
    }
    // views
    private final ConstraintLayout rootLayout;
    public final TextView businessText;
    // variables
    private LiveTextComponent viewModel;

    public IdentityAuthBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, local field id 0, which onFieldChange routes to
        // onChangeViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Once mapped, the root's binding tag is cleared; setRootTag then links the root view back
        // to this binding.
        this.rootLayout.setTag(null);
        this.businessText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static IdentityAuthBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag differs, or is null, makes equals false, and the call throws before any
        // binding is built.
        if (!"layout/view_poc_identity_auth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IdentityAuthBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    private boolean onChangeViewModel(LiveTextComponent viewModel, int fieldId) {
        // Only fieldId 0 counts as a change to the component; any other property id returns false
        // and sets no bit.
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
                return onChangeViewModel((LiveTextComponent) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((LiveTextComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LiveTextComponent viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
    }
    // dirty flag
    private  long pendingFlags = -1L;
    /* flag bit map
      flag  0  (0x1L): viewModel
      flag  1  (0x2L): null
     flag mapping end*/
}
