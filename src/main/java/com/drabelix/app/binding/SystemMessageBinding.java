/*
 * Holds the system-message layout's back button, title and guideline, and accepts an activity
 * variable, but binds no expressions: executeBindings only takes and clears the flags. setActivity
 * stores the activity without setting a dirty bit or requesting a rebind.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.SystemMessageActivity;

public class SystemMessageBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    public final Guideline guideline;
    public final ImageButton btnBack;
    private final ConstraintLayout rootLayout;
    public final TextView tvTitle;
    private SystemMessageActivity activity;
    private long mDirtyFlags;

    public SystemMessageBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots, so onFieldChange has nothing to handle and always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four views are located: the root by its binding tag at index 0, and the other three by
        // id at indices 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.guideline = (Guideline) bindings[3];
        this.btnBack = (ImageButton) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static SystemMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_system_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new SystemMessageBinding(bindingComponent, view);
        }
    }

    public void setActivity(SystemMessageActivity activity) {
        // No dirty bit is set and no rebind is requested, since nothing in the layout reads the
        // activity.
        this.activity = activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value only makes hasPendingBindings report true until the empty executeBindings
            // pass resets it to 0.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the only variable accepted; any other id returns false.
        if (3 == variableId) {
            this.setActivity((SystemMessageActivity) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv_header, 1);
        viewIdMap.put(R.id.iv_back, 2);
        viewIdMap.put(R.id.guide_empty_loading, 3);
    }
}
