/*
 * Holds references to a fixed sheet header: the root ConstraintLayout plus seventeen child views,
 * all found by resource id, and nothing in this class writes to any of them. The EmptyComponent
 * given to setViewModel is only stored: no listener is registered and no rebind is requested for
 * it, so the views keep what the layout defines. invalidateAll and onChangeViewModel still
 * maintain mDirtyFlags, and executeBindings simply clears it. This keeps hasPendingBindings
 * consistent with the rebind cycle of the base class.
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

public class FormSheetInterestTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every child view has an entry here, mapping its id to slots 1 to 17; slot 0 is the root.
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
     * Bit 0x1 marks a component change and bit 0x2 a full refresh. The initial all-ones value
     * counts as pending until the constructor's invalidateAll sets it to 0x2.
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

    public FormSheetInterestTitleBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, which is the one onFieldChange handles.
        super(bindingComponent, root, 1);
        // 18 is the array length for the root at slot 0 plus the seventeen id-mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mRoot = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; children are found by id, so their tags stay as the
        // layout set them.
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

    public static FormSheetInterestTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged exactly with this layout's tag; a missing or different tag
        // throws.
        if (!"layout/view_form_sheet_interest_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormSheetInterestTitleBinding(bindingComponent, view);
    }

    public void setViewModel(EmptyComponent viewModel) {
        // Stores the component only; no flag, registration or rebind follows, and executeBindings
        // never reads it.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the only variable recognised; other ids return false and nothing is stored.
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
            // 2 is the full-refresh bit. The rebind this requests runs executeBindings, which
            // clears it again.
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
        // A whole-object notification (fieldId 0) sets bit 0x1; any other field id is ignored and
        // returns false.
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
        // Consumes and zeroes the flags under the lock; there is nothing to write, so this pass
        // only empties the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
