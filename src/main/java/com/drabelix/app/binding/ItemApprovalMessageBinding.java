/*
 * Binds an approval-message item to a FormDetailComponent, filling four TextViews from four String
 * observables on it. Five sources are watched: the status, remark, subtitle and title fields at
 * local ids 0, 1, 2 and 4, and the component itself at id 3, each change setting one dirty bit.
 * executeBindings re-reads only the fields whose own bit, the component bit 0x8 or the
 * full-refresh bit 0x20 is set, re-registers on the current observables and pushes the strings
 * into the views.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.card.FormDetailComponent;

public class ItemApprovalMessageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();
    static {
        // The two line views are found by id in slots 5 and 6 and keep their tags; the root and
        // four text views come from binding tags.
        viewIdToIndex.put(R.id.view_top_line, 5);
        viewIdToIndex.put(R.id.view_top_grey, 6);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final View topGreyLine;
    @NonNull
    public final View topLine;
    // variables
    @Nullable
    private FormDetailComponent viewModel;

    private long dirtyFlags = -1;

    public ItemApprovalMessageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observable slots, for local ids 0–4.
        super(bindingComponent, root, 5);
        // Seven slots: root 0, statusText 1, messageText 2, titleText 3, timeText 4, topLine 5,
        // topGreyLine 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdToIndex);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.messageText = (android.widget.TextView) bindings[2];
        this.messageText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[4];
        this.timeText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[1];
        this.statusText.setTag(null);
        this.topGreyLine = (View) bindings[6];
        this.topLine = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemApprovalMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_approval_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemApprovalMessageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so it alone refreshes every text
                // view.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the view model variable; other ids return false, and a value of another type
        // fails the cast.
        if (3 == variableId) {
            setViewModel((FormDetailComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FormDetailComponent viewModel) {
        // The component itself is observed in slot 3, so a change reported on it with field id 0
        // marks bit 0x8 and re-reads all four fields; registering a new component drops the
        // listener on the previous one.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 appears in all four field masks 0x29, 0x2a, 0x2c and 0x38.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 3 is the component; ids 0–2 and 4 are its fields, registered in
        // executeBindings; returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStatus((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRemark((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSubtitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModel((FormDetailComponent) object, fieldId);
            case 4 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatus(android.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        // Field id 0 is what ObservableField sends when its value is set; bit 0x1 then refreshes
        // timeText.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(FormDetailComponent ViewModel, int fieldId) {
        // Only field id 0 counts; a change reported for any other id leaves the texts as they
        // were.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRemark(android.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        // Bit 0x2 refreshes titleText.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(android.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        // Bit 0x4 refreshes messageText.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        // Bit 0x10 refreshes statusText.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits under the lock, so a change during the pass sets fresh
            // bits and triggers another bind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelRemarkGet = null;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.String viewModelStatusGet = null;
        com.drabelix.app.ui.component.card.FormDetailComponent viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelRemark = null;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatus = null;

        // 0x3f covers all six bits; e.g. a lone status change leaves flags 0x1, so 0x1 & 0x29 runs
        // the status block while 0x2a, 0x2c and 0x38 give 0 and skip.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    // Registers slot 0 on the current status field, replacing any earlier one;
                    // with no component null is passed and the slot is cleared.
                    updateRegistration(0, viewModelStatus);


                    // A null field leaves the text null for setText below.
                    if (viewModelStatus != null) {
                        // read viewModel.status.get()
                        viewModelStatusGet = viewModelStatus.get();
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.remark
                        viewModelRemark = viewModel.getRemark();
                    }
                    // Slot 1 tracks remark.
                    updateRegistration(1, viewModelRemark);


                    if (viewModelRemark != null) {
                        // read viewModel.remark.get()
                        viewModelRemarkGet = viewModelRemark.get();
                    }
            }
            if ((dirtyFlags & 0x2cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    // Slot 2 tracks subtitle.
                    updateRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Title uses slot 4, not 3, because slot 3 belongs to the component itself.
                    updateRegistration(4, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // titleText receives the remark value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelRemarkGet);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // messageText receives the subtitle value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // timeText receives the status value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelStatusGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // statusText receives the title value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelTitleGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel.remark
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): null
    flag mapping end*/
}
