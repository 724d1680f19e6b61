/*
 * Binds one ColoredTextComponent, held in mContent, to a sheet layout of six text views and two
 * background views, and keeps those views current as the component's observable fields change. The
 * constructor takes the views out of the inflated root, then invalidateAll schedules a first full
 * pass. setSheetContent, or a field listener routed through onFieldChange, sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits, reads only
 * the fields whose bits are set, re-registers listeners on them and pushes the values to the
 * views. The synchronized blocks guard mDirtyFlags, which both paths share.
 */
package com.drabelix.app.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FormSheetContentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.drabelix.app.R.id.space_sheet, 9);
        sViewsWithIds.put(com.drabelix.app.R.id.view_line_left, 10);
        sViewsWithIds.put(com.drabelix.app.R.id.view_line_right, 11);
        sViewsWithIds.put(com.drabelix.app.R.id.view_grid_line_1, 12);
        sViewsWithIds.put(com.drabelix.app.R.id.view_grid_line_2, 13);
        sViewsWithIds.put(com.drabelix.app.R.id.view_grid_line_3, 14);
        sViewsWithIds.put(com.drabelix.app.R.id.view_grid_line_4, 15);
        sViewsWithIds.put(com.drabelix.app.R.id.view_grid_line_5, 16);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.support.v4.widget.Space spaceSheet;
    @NonNull
    public final android.widget.TextView textTitle;
    @NonNull
    public final android.widget.TextView textSubtitle;
    @NonNull
    public final android.widget.TextView textHint;
    @NonNull
    public final android.widget.TextView textValue1;
    @NonNull
    public final android.widget.TextView textValue2;
    @NonNull
    public final android.widget.TextView textValue3;
    @NonNull
    public final android.view.View viewBackground1;
    @NonNull
    public final android.view.View viewBackground2;
    @NonNull
    public final android.view.View viewGridLine1;
    @NonNull
    public final android.view.View viewGridLine2;
    @NonNull
    public final android.view.View viewGridLine3;
    @NonNull
    public final android.view.View viewGridLine4;
    @NonNull
    public final android.view.View viewGridLine5;
    @NonNull
    public final android.view.View viewLineLeft;
    @NonNull
    public final android.view.View viewLineRight;
    // variables
    @Nullable
    private com.drabelix.app.ui.component.poc.ColoredTextComponent mContent;

    public FormSheetContentBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 passed up is the number of listener slots, one for each local field id 0 to 8 that
        // onFieldChange switches on.
        super(bindingComponent, root, 9);
        // 17 is the length of the returned array: slots 0 to 8 hold the views found by binding
        // tag, and slots 9 to 16 hold those found by id through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Each tagged view has its binding tag cleared once it is captured; the id-only views from
        // slot 9 on carry no such tag, so they skip this step.
        this.rootLayout.setTag(null);
        this.spaceSheet = (android.support.v4.widget.Space) bindings[9];
        this.textTitle = (android.widget.TextView) bindings[2];
        this.textTitle.setTag(null);
        this.textSubtitle = (android.widget.TextView) bindings[3];
        this.textSubtitle.setTag(null);
        this.textHint = (android.widget.TextView) bindings[4];
        this.textHint.setTag(null);
        this.textValue1 = (android.widget.TextView) bindings[5];
        this.textValue1.setTag(null);
        this.textValue2 = (android.widget.TextView) bindings[6];
        this.textValue2.setTag(null);
        this.textValue3 = (android.widget.TextView) bindings[7];
        this.textValue3.setTag(null);
        this.viewBackground1 = (android.view.View) bindings[8];
        this.viewBackground1.setTag(null);
        this.viewBackground2 = (android.view.View) bindings[1];
        this.viewBackground2.setTag(null);
        this.viewGridLine1 = (android.view.View) bindings[12];
        this.viewGridLine2 = (android.view.View) bindings[13];
        this.viewGridLine3 = (android.view.View) bindings[14];
        this.viewGridLine4 = (android.view.View) bindings[15];
        this.viewGridLine5 = (android.view.View) bindings[16];
        this.viewLineLeft = (android.view.View) bindings[10];
        this.viewLineRight = (android.view.View) bindings[11];
        // Attaches this binding to the root view so the view can be mapped back to it.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 9 alone; every mask in
        // executeBindings includes 0x200, so the first pass reads and writes everything.
        invalidateAll();
    }

    public static FormSheetContentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's tag string is accepted; any other tag, null
        // included, throws before a binding is built.
        if (!"layout/view_form_sheet_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormSheetContentBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 9 alone already selects every block in
                // executeBindings.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the bit 9 left by the constructor's
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled; any other id leaves the binding unchanged and returns
        // false, so the caller knows it was not taken.
        if (3 == variableId) {
            setSheetContent((com.drabelix.app.ui.component.poc.ColoredTextComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSheetContent(@Nullable com.drabelix.app.ui.component.poc.ColoredTextComponent SheetContent) {
        // Slot 3 listens on the component itself, so a whole-object change comes back through
        // onSheetContentChanged; registering before assigning mContent drops the old component's
        // listener first.
        updateRegistration(3, SheetContent);
        this.mContent = SheetContent;
        synchronized(this) {
            // Bit 3 is part of all eight field masks in executeBindings, so swapping the component
            // re-reads every field.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 3 changed, and requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration; each case casts to the
        // type registered in that slot and returns whether a dirty bit was set, while an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSubtitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onHintChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onSheetContentChanged((com.drabelix.app.ui.component.poc.ColoredTextComponent) object, fieldId);
            case 4 :
                return onValueChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onColorChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 6 :
                return onLabelChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onDetailChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onIconColorChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> TitleObj, int fieldId) {
        // Only a notification that carries BR._all sets bit 0; any other property id is ignored
        // and reported as not handled. Each handler below follows the same rule with its own bit.
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSheetContentChanged(com.drabelix.app.ui.component.poc.ColoredTextComponent SheetContentObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(android.databinding.ObservableField<java.lang.String> SubtitleObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(android.databinding.ObservableField<java.lang.String> HintObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onValueChanged(android.databinding.ObservableField<java.lang.String> ValueObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onColorChanged(android.databinding.ObservableField<java.lang.Integer> ColorObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onLabelChanged(android.databinding.ObservableField<java.lang.String> LabelObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onDetailChanged(android.databinding.ObservableField<java.lang.String> DetailObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconColorChanged(android.databinding.ObservableField<java.lang.Integer> IconColorObj, int fieldId) {
        if (fieldId == com.drabelix.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change that arrives while
            // views are being written sets fresh bits and another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> SheetContentTitle = null;
        java.lang.String SubtitleGet = null;
        java.lang.Integer ColorGet = null;
        java.lang.String LabelGet = null;
        java.lang.String DetailGet = null;
        // The component is read once; every block below works from this local.
        com.drabelix.app.ui.component.poc.ColoredTextComponent SheetContent = mContent;
        java.lang.Integer IconColorGet = null;
        java.lang.String TitleGet = null;
        java.lang.String HintGet = null;
        java.lang.String ValueGet = null;

        // 0x3ff covers bits 0 to 9, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: a component swap sets 0x8, and 0x8 & 0x209 = 0x8, so this block runs; a
            // lone label change sets 0x40, and 0x40 & 0x209 = 0, so it is skipped. The block reads
            // SheetContent.value through slot 0, and that string is later written to textSubtitle.
            if ((dirtyFlags & 0x209L) != 0) {

                    if (SheetContent != null) {
                        // read SheetContent.title
                        SheetContentTitle = SheetContent.value;
                    }
                    // Passing null, when there is no component or no field, clears the slot-0
                    // listener so a detached field no longer triggers rebinds.
                    updateRegistration(0, SheetContentTitle);

                    if (SheetContentTitle != null) {
                        TitleGet = SheetContentTitle.get();
                    }
            }
            // Reads SheetContent.note through slot 1; the string goes to textValue3.
            if ((dirtyFlags & 0x20aL) != 0) {
                    android.databinding.ObservableField<java.lang.String> SheetContentSubtitle = null;

                    if (SheetContent != null) {
                        // read SheetContent.subtitle
                        SheetContentSubtitle = SheetContent.note;
                    }
                    updateRegistration(1, SheetContentSubtitle);

                    if (SheetContentSubtitle != null) {
                        SubtitleGet = SheetContentSubtitle.get();
                    }
            }
            // Reads SheetContent.hint through slot 2; the string goes to textHint.
            if ((dirtyFlags & 0x20cL) != 0) {
                    android.databinding.ObservableField<java.lang.String> SheetContentHint = null;

                    if (SheetContent != null) {
                        // read SheetContent.hint
                        SheetContentHint = SheetContent.hint;
                    }
                    updateRegistration(2, SheetContentHint);

                    if (SheetContentHint != null) {
                        HintGet = SheetContentHint.get();
                    }
            }
            // Reads SheetContent.subtitle through slot 4; the string goes to textValue1.
            if ((dirtyFlags & 0x218L) != 0) {
                    android.databinding.ObservableField<java.lang.String> SheetContentValue = null;

                    if (SheetContent != null) {
                        // read SheetContent.value
                        SheetContentValue = SheetContent.subtitle;
                    }
                    updateRegistration(4, SheetContentValue);

                    if (SheetContentValue != null) {
                        ValueGet = SheetContentValue.get();
                    }
            }
            // Reads SheetContent.backgroundColor through slot 5; this one value becomes the
            // background of all six text views.
            if ((dirtyFlags & 0x228L) != 0) {
                    android.databinding.ObservableField<java.lang.Integer> SheetContentColor = null;

                    if (SheetContent != null) {
                        // read SheetContent.color
                        SheetContentColor = SheetContent.backgroundColor;
                    }
                    updateRegistration(5, SheetContentColor);

                    if (SheetContentColor != null) {
                        ColorGet = SheetContentColor.get();
                    }
            }
            // Reads SheetContent.label through slot 6; the string goes to textTitle.
            if ((dirtyFlags & 0x248L) != 0) {
                    android.databinding.ObservableField<java.lang.String> SheetContentLabel = null;

                    if (SheetContent != null) {
                        // read SheetContent.label
                        SheetContentLabel = SheetContent.label;
                    }
                    updateRegistration(6, SheetContentLabel);

                    if (SheetContentLabel != null) {
                        LabelGet = SheetContentLabel.get();
                    }
            }
            // Reads SheetContent.extra through slot 7; the string goes to textValue2.
            if ((dirtyFlags & 0x288L) != 0) {
                    android.databinding.ObservableField<java.lang.String> SheetContentDetail = null;

                    if (SheetContent != null) {
                        // read SheetContent.detail
                        SheetContentDetail = SheetContent.extra;
                    }
                    updateRegistration(7, SheetContentDetail);

                    if (SheetContentDetail != null) {
                        DetailGet = SheetContentDetail.get();
                    }
            }
            // Reads SheetContent.borderColor through slot 8; the value colors both background
            // views.
            if ((dirtyFlags & 0x308L) != 0) {
                    android.databinding.ObservableField<java.lang.Integer> SheetContentIconColor = null;

                    if (SheetContent != null) {
                        // read SheetContent.iconColor
                        SheetContentIconColor = SheetContent.borderColor;
                    }
                    updateRegistration(8, SheetContentIconColor);

                    if (SheetContentIconColor != null) {
                        IconColorGet = SheetContentIconColor.get();
                    }
            }
        }
        // The write phase tests the same masks as the read phase, so a view is written only when
        // its value was just read; when a mask is clear the view keeps what it last showed.
        if ((dirtyFlags & 0x228L) != 0) {

            // Converters.convertColorToDrawable wraps the color integer in a drawable, and a
            // separate drawable is built for each of the six views.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.textTitle, android.databinding.adapters.Converters.convertColorToDrawable(ColorGet));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.textSubtitle, android.databinding.adapters.Converters.convertColorToDrawable(ColorGet));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.textHint, android.databinding.adapters.Converters.convertColorToDrawable(ColorGet));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.textValue1, android.databinding.adapters.Converters.convertColorToDrawable(ColorGet));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.textValue2, android.databinding.adapters.Converters.convertColorToDrawable(ColorGet));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.textValue3, android.databinding.adapters.Converters.convertColorToDrawable(ColorGet));
        }
        if ((dirtyFlags & 0x248L) != 0) {

            // A change to label alone (0x40) updates only this view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, LabelGet);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSubtitle, TitleGet);
        }
        if ((dirtyFlags & 0x20cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHint, HintGet);
        }
        if ((dirtyFlags & 0x218L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textValue1, ValueGet);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textValue2, DetailGet);
        }
        if ((dirtyFlags & 0x20aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textValue3, SubtitleGet);
        }
        // Set by bit 8, by a component swap (bit 3) or by a full refresh (bit 9); both background
        // views get the same color.
        if ((dirtyFlags & 0x308L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewBackground1, android.databinding.adapters.Converters.convertColorToDrawable(IconColorGet));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewBackground2, android.databinding.adapters.Converters.convertColorToDrawable(IconColorGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sheetContent.title
        flag 1 (0x2L): sheetContent.subtitle
        flag 2 (0x4L): sheetContent.hint
        flag 3 (0x8L): sheetContent
        flag 4 (0x10L): sheetContent.value
        flag 5 (0x20L): sheetContent.color
        flag 6 (0x40L): sheetContent.label
        flag 7 (0x80L): sheetContent.detail
        flag 8 (0x100L): sheetContent.iconColor
        flag 9 (0x200L): invalidate all
    flag mapping end*/
}
