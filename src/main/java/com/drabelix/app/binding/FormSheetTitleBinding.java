/*
 * Wraps a fixed sheet title layout: the root ConstraintLayout and seventeen child views located by
 * resource id, none of which this class changes after lookup. setViewModel keeps the
 * EmptyComponent in a field without registering it or requesting a rebind, so the views keep their
 * layout values. mDirtyFlags is set by invalidateAll and onChangeViewModel and cleared by
 * executeBindings. hasPendingBindings therefore goes false once a rebind pass has run.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.EmptyComponent;

public class FormSheetTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 17 come from this id table, one per child view; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Space spaceSheet;
    public final TextView tvGrid1;
    public final TextView tvGrid2;
    public final TextView tvGrid3;
    public final TextView tvGrid4;
    public final TextView tvGrid5;
    public final TextView tvGrid6;
    public final View viewBottom1;
    public final View viewDivider;
    public final View viewGridLine1;
    public final View viewGridLine2;
    public final View viewGridLine3;
    public final View viewGridLine4;
    public final View viewGridLine5;
    public final View viewLineLeft;
    public final View viewLineRight;
    public final Space viewSpace;
    private EmptyComponent mViewModel;
    /**
     * 0x1 means the component changed and 0x2 means full refresh. All ones at start marks the
     * binding pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRoot;

    static {
        sViewsWithIds.put(R.id.view_divider, 1);
        sViewsWithIds.put(R.id.view_space, 2);
        sViewsWithIds.put(R.id.space_sheet, 3);
        sViewsWithIds.put(R.id.view_line_left, 4);
        sViewsWithIds.put(R.id.view_line_right, 5);
        sViewsWithIds.put(R.id.tv_grid_1, 6);
        sViewsWithIds.put(R.id.view_grid_line_1, 7);
        sViewsWithIds.put(R.id.tv_grid_2, 8);
        sViewsWithIds.put(R.id.view_grid_line_2, 9);
        sViewsWithIds.put(R.id.tv_grid_3, 10);
        sViewsWithIds.put(R.id.view_grid_line_3, 11);
        sViewsWithIds.put(R.id.tv_grid_4, 12);
        sViewsWithIds.put(R.id.view_grid_line_4, 13);
        sViewsWithIds.put(R.id.tv_grid_5, 14);
        sViewsWithIds.put(R.id.view_grid_line_5, 15);
        sViewsWithIds.put(R.id.tv_grid_6, 16);
        sViewsWithIds.put(R.id.view_bottom_1, 17);
    }

    public FormSheetTitleBinding(DataBindingComponent bindingComponent, View root) {
        // A single observable slot, numbered 0, which matches the only case in onFieldChange.
        super(bindingComponent, root, 1);
        // 18 slots: the root plus seventeen children from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mRoot = (ConstraintLayout) bindings[0];
        // The root's tag is cleared; children keep their own tags because they were found by id,
        // not by tag.
        this.mRoot.setTag(null);
        this.spaceSheet = (Space) bindings[3];
        this.tvGrid1 = (TextView) bindings[6];
        this.tvGrid2 = (TextView) bindings[8];
        this.tvGrid3 = (TextView) bindings[10];
        this.tvGrid4 = (TextView) bindings[12];
        this.tvGrid5 = (TextView) bindings[14];
        this.tvGrid6 = (TextView) bindings[16];
        this.viewBottom1 = (View) bindings[17];
        this.viewDivider = (View) bindings[1];
        this.viewGridLine1 = (View) bindings[7];
        this.viewGridLine2 = (View) bindings[9];
        this.viewGridLine3 = (View) bindings[11];
        this.viewGridLine4 = (View) bindings[13];
        this.viewGridLine5 = (View) bindings[15];
        this.viewLineLeft = (View) bindings[4];
        this.viewLineRight = (View) bindings[5];
        this.viewSpace = (Space) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FormSheetTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; otherwise, including when the tag is null,
        // a RuntimeException is thrown.
        if (!"layout/view_form_sheet_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormSheetTitleBinding(bindingComponent, view);
    }

    public void setViewModel(EmptyComponent viewModel) {
        // Only assigns the field; no dirty bit, listener or rebind is involved, and no method here
        // reads mViewModel afterwards.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 3 is accepted; any other id is rejected with false and leaves the binding
        // unchanged.
        if (3 == variableId) {
            setViewModel((EmptyComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 forces a refresh; requestRebind schedules executeBindings, which zeroes it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EmptyComponent) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(EmptyComponent ViewModel, int fieldId) {
        // Bit 0x1 is set only for fieldId 0; other field ids return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed together under the lock; no view is updated, so the pass only
        // resets the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
