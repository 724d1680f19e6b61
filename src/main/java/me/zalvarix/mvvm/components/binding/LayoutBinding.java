/*
 * Holds a data-binding class for a layout with one root view and one variable, where nothing is
 * bound to any view. The static bind method checks the root's tag, and the constructor maps the
 * root, clears its tag and calls invalidateAll, which marks the binding dirty and requests a
 * rebind. executeBindings later takes and resets the dirty flags under the same lock that
 * hasPendingBindings reads.
 */
package me.zalvarix.mvvm.components.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class LayoutBinding extends ViewDataBinding {

    private Object data;

    /**
     * Starts with every bit set, so hasPendingBindings already reports pending work before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    private final android.view.View root;

    public LayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Maps one binding slot, the root, with no included layouts or view-id table, since both
        // static fields are null.
        final Object[] bindings = mapBindings(bindingComponent, view, 1, includedLayouts, sparseIntArray);
        this.root = ((android.view.View)bindings[0]);
        // Clears the tag that bind checked before constructing this object; setRootTag then
        // records this binding on the view.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public static LayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout string, including a view with no
        // tag at all.
        if (!"layout/layout_for_generate_variable_id_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBinding(bindingComponent, view);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for variable id 3; any other id leaves the binding unchanged and
        // returns false.
        boolean variableSet = true;
        // 3 is the generated id of the "data" variable
        if (3 == variableId) {
            setData(variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(Object Data) {
        // Only stores the value; it neither sets dirty flags nor requests a rebind.
        this.data = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one synchronized block means a concurrent
            // invalidateAll either lands before the reset and is consumed, or lands after it and
            // leaves the binding pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final android.util.SparseIntArray sparseIntArray = null;
}
