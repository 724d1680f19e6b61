/*
 * Keeps a six-cell sheet row in step with a ColoredTextComponent. Eight of the component's
 * observable fields feed the six grid texts, the cell backgrounds, and the bottom and divider
 * views. The constructor finds every view once through mapBindings and then asks for a full
 * refresh. setViewModel and the per-field change handlers only set bits in mDirtyFlags and lead to
 * a rebind. executeBindings then takes and clears those bits under the object lock, rereads only
 * the affected fields, re-registers their listeners and writes the results into the views. Bit 0x8
 * (new component) and bit 0x200 (invalidateAll) are part of every field mask, so either one
 * refreshes all views.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ColoredTextComponent;

public class FormSheetInterestBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource id of each view that no expression writes to onto its slot, 9 to 16, in
     * the bindings array. Slots 0 to 8 hold the root and the bound views.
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
    /**
     * May be null; executeBindings then leaves every text and color value it reads as null.
     */
    private ColoredTextComponent mViewModel;
    /**
     * Bits: 0x1 value, 0x2 note, 0x4 hint, 0x8 the component itself, 0x10 subtitle, 0x20
     * backgroundColor, 0x40 label, 0x80 extra, 0x100 borderColor, 0x200 full refresh. The field
     * starts as all ones, so the binding reads as pending until the constructor's invalidateAll
     * replaces the value with 0x200.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRoot;

    static {
        sViewsWithIds.put(R.id.space_sheet, 9);
        sViewsWithIds.put(R.id.view_line_left, 10);
        sViewsWithIds.put(R.id.view_line_right, 11);
        sViewsWithIds.put(R.id.view_grid_line_1, 12);
        sViewsWithIds.put(R.id.view_grid_line_2, 13);
        sViewsWithIds.put(R.id.view_grid_line_3, 14);
        sViewsWithIds.put(R.id.view_grid_line_4, 15);
        sViewsWithIds.put(R.id.view_grid_line_5, 16);
    }

    public FormSheetInterestBinding(DataBindingComponent bindingComponent, View root) {
        // 9 is the number of observable slots, 0 to 8, that onFieldChange dispatches on and that
        // updateRegistration fills.
        super(bindingComponent, root, 9);
        // 17 is the array length, covering slot 0 (root), slots 1 to 8 (bound views) and slots 9
        // to 16 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.mRoot = (ConstraintLayout) bindings[0];
        // Views in slots 0 to 8 have their tags cleared once found; the id-only views in slots 9
        // to 16 are left as the layout made them.
        this.mRoot.setTag(null);
        this.spaceSheet = (Space) bindings[9];
        this.tvGrid1 = (TextView) bindings[2];
        this.tvGrid1.setTag(null);
        this.tvGrid2 = (TextView) bindings[3];
        this.tvGrid2.setTag(null);
        this.tvGrid3 = (TextView) bindings[4];
        this.tvGrid3.setTag(null);
        this.tvGrid4 = (TextView) bindings[5];
        this.tvGrid4.setTag(null);
        this.tvGrid5 = (TextView) bindings[6];
        this.tvGrid5.setTag(null);
        this.tvGrid6 = (TextView) bindings[7];
        this.tvGrid6.setTag(null);
        this.viewBottom1 = (View) bindings[8];
        this.viewBottom1.setTag(null);
        this.viewDivider = (View) bindings[1];
        this.viewDivider.setTag(null);
        this.viewGridLine1 = (View) bindings[12];
        this.viewGridLine2 = (View) bindings[13];
        this.viewGridLine3 = (View) bindings[14];
        this.viewGridLine4 = (View) bindings[15];
        this.viewGridLine5 = (View) bindings[16];
        this.viewLineLeft = (View) bindings[10];
        this.viewLineRight = (View) bindings[11];
        // Tags the root with this binding, so the binding can later be looked up from the view.
        setRootTag(root);
        // Sets bit 0x200 so the first executeBindings pass fills every bound view.
        invalidateAll();
    }

    public static FormSheetInterestBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this layout tag is accepted; any other tag, including null,
        // throws.
        if (!"layout/view_form_sheet_interest_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormSheetInterestBinding(bindingComponent, view);
    }

    public void setViewModel(ColoredTextComponent viewModel) {
        // Slot 3 makes change notifications from the component arrive as onFieldChange case 3. A
        // new component replaces the one previously held in that slot.
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x8 is present in all eight field masks, so a new component makes executeBindings
            // reread every field.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 3 is the only variable id this binding accepts; any other id is reported as not set and
        // nothing changes.
        if (3 == variableId) {
            setViewModel((ColoredTextComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 512 is 0x200, the bit shared by every mask in executeBindings, so this forces a
            // complete pass.
            mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit has not yet been consumed by executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument given to updateRegistration, and each handler sets
        // its own bit. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeItemText1((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeItemText2((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeItemText3((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((ColoredTextComponent) object, fieldId);
            case 4 :
                return onChangeItemText4((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeItemColor1((ObservableField<Integer>) object, fieldId);
            case 6 :
                return onChangeItemText5((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeItemText6((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeItemColor2((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemText1(ObservableField<String> ItemText1, int fieldId) {
        // Only fieldId 0, the whole-object notification an ObservableField raises on set, marks
        // the field dirty. Returning true tells the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ColoredTextComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemText2(ObservableField<String> ItemText2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemText3(ObservableField<String> ItemText3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemText4(ObservableField<String> ItemText4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemColor1(ObservableField<Integer> ItemColor1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemText5(ObservableField<String> ItemText5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemText6(ObservableField<String> ItemText6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemColor2(ObservableField<Integer> ItemColor2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A change that arrives during this pass
        // sets a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<Integer> ViewModelItemColor2 = null;
        java.lang.String ItemText1 = null;
        java.lang.String ItemText2 = null;
        android.databinding.ObservableField<Integer> ViewModelItemColor1 = null;
        java.lang.String ItemText3 = null;
        java.lang.String ItemText4 = null;
        java.lang.String ItemText5 = null;
        android.databinding.ObservableField<String> ViewModelItemText6 = null;
        java.lang.Integer ItemColor2 = null;
        java.lang.String ItemText6 = null;
        java.lang.Integer ItemColor1 = null;
        android.databinding.ObservableField<String> ViewModelItemText2 = null;
        android.databinding.ObservableField<String> ViewModelItemText5 = null;
        android.databinding.ObservableField<String> ViewModelItemText3 = null;
        android.databinding.ObservableField<String> ViewModelItemText1 = null;
        android.databinding.ObservableField<String> ViewModelItemText4 = null;
        // The component is read once, so the whole pass works against one instance even if
        // setViewModel runs meanwhile.
        com.drabelix.app.ui.component.poc.ColoredTextComponent ViewModel = mViewModel;

        // 0x3ff covers all ten bits; with none set, no field is reread.
        if ((dirtyFlags & 0x3ff) != 0) {


            // 0x20a is 0x200, 0x8 and 0x2. If only note.set() fired, the flags are 0x2 and just
            // this block and the tvGrid6 update run. For example, 0x2 & 0x20c is 0, so hint is
            // skipped.
            if ((dirtyFlags & 0x20a) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemText2
                        ViewModelItemText2 = ViewModel.note;
                    }
                    // Registration follows each read so that slot 1 listens to whatever note
                    // object the current component holds. With no component it registers null.
                    updateRegistration(1, ViewModelItemText2);


                    if (ViewModelItemText2 != null) {
                        // read ViewModel.itemText2.get()
                        ItemText2 = ViewModelItemText2.get();
                    }
            }
            if ((dirtyFlags & 0x20c) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemText3
                        ViewModelItemText3 = ViewModel.hint;
                    }
                    updateRegistration(2, ViewModelItemText3);


                    if (ViewModelItemText3 != null) {
                        // read ViewModel.itemText3.get()
                        ItemText3 = ViewModelItemText3.get();
                    }
            }
            if ((dirtyFlags & 0x218) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemText4
                        ViewModelItemText4 = ViewModel.subtitle;
                    }
                    updateRegistration(4, ViewModelItemText4);


                    if (ViewModelItemText4 != null) {
                        // read ViewModel.itemText4.get()
                        ItemText4 = ViewModelItemText4.get();
                    }
            }
            // The background color is read as a boxed Integer from backgroundColor; the mask is
            // 0x228.
            if ((dirtyFlags & 0x228) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemColor1
                        ViewModelItemColor1 = ViewModel.backgroundColor;
                    }
                    updateRegistration(5, ViewModelItemColor1);


                    if (ViewModelItemColor1 != null) {
                        // read ViewModel.itemColor1.get()
                        ItemColor1 = ViewModelItemColor1.get();
                    }
            }
            if ((dirtyFlags & 0x248) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemText5
                        ViewModelItemText5 = ViewModel.label;
                    }
                    updateRegistration(6, ViewModelItemText5);


                    if (ViewModelItemText5 != null) {
                        // read ViewModel.itemText5.get()
                        ItemText5 = ViewModelItemText5.get();
                    }
            }
            if ((dirtyFlags & 0x288) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemText6
                        ViewModelItemText6 = ViewModel.extra;
                    }
                    updateRegistration(7, ViewModelItemText6);


                    if (ViewModelItemText6 != null) {
                        // read ViewModel.itemText6.get()
                        ItemText6 = ViewModelItemText6.get();
                    }
            }
            if ((dirtyFlags & 0x308) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemColor2
                        ViewModelItemColor2 = ViewModel.borderColor;
                    }
                    updateRegistration(8, ViewModelItemColor2);


                    if (ViewModelItemColor2 != null) {
                        // read ViewModel.itemColor2.get()
                        ItemColor2 = ViewModelItemColor2.get();
                    }
            }
            // value feeds tvGrid2, not tvGrid1. Its mask, 0x209, is checked last here but is
            // independent of the others.
            if ((dirtyFlags & 0x209) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.itemText1
                        ViewModelItemText1 = ViewModel.value;
                    }
                    updateRegistration(0, ViewModelItemText1);


                    if (ViewModelItemText1 != null) {
                        // read ViewModel.itemText1.get()
                        ItemText1 = ViewModelItemText1.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x248) != 0) {

            // tvGrid1 shows label; the text-to-cell mapping does not follow the grid numbering.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGrid1, ItemText5);
        }
        if ((dirtyFlags & 0x218) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGrid4, ItemText4);
        }
        if ((dirtyFlags & 0x288) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGrid5, ItemText6);
        }
        if ((dirtyFlags & 0x209) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGrid2, ItemText1);
        }
        // A single color, from backgroundColor, is converted and applied to all six grid cells.
        if ((dirtyFlags & 0x228) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGrid1, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGrid2, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGrid3, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGrid4, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGrid5, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGrid6, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor1));
        }
        if ((dirtyFlags & 0x20c) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGrid3, ItemText3);
        }
        if ((dirtyFlags & 0x20a) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGrid6, ItemText2);
        }
        // borderColor drives both the bottom view and the divider.
        if ((dirtyFlags & 0x308) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewBottom1, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor2));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewDivider, android.databinding.adapters.Converters.convertColorToDrawable(ItemColor2));
        }
    }
}
