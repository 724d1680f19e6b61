/*
 * Keeps the credit-authorization identity upload screen in step with its UploadIdentityActivity.
 * Four observed fields of the activity feed the two image groups, the visibility of the save and
 * submit buttons, and the title. Each change ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings takes and clears the bits under the lock, re-reads and re-registers just the
 * fields whose bits are set, then applies them. Three reused click holders forward photo, save and
 * submit clicks to the activity.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.UploadIdentityActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.widget.poc.UploadImageGroup;

import java.io.File;

/**
 * Binding for "layout/activity_upload_identity_file_0", the credit-authorization variant of the
 * identity upload screen. Dirty bits: 1 front image field (slot 0), 2 back image field (slot 1),
 * 4 canEdit (slot 2), 8 activity, 16 full invalidation, 32 tagType (slot 3).
 */
public class ActivityUploadIdentityFileBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Filled in the static block near the end, which runs at class initialization and so before
     * any constructor uses it.
     */
    private static final SparseIntArray viewIdMap;
    private final ConstraintLayout rootLayout;
    public final UploadImageGroup uploadFrontGroup;
    public final UploadImageGroup uploadBackGroup;
    public final Button btnSave;
    public final Button btnSubmit;
    public final TextView tvTitle;
    public final ImageButton toolbar;
    private UploadIdentityActivity activity;
    private UploadPhotoClickListener photoClickHolder;
    private UploadSubmitClickListener submitClickHolder;
    private UploadSaveClickListener saveClickHolder;
    /**
     * The constructor sets this to -1, then invalidateAll narrows it to 16, which every mask in
     * executeBindings includes.
     */
    private long dirtyFlags;

    public ActivityUploadIdentityFileBinding(DataBindingComponent bindingComponent, View root) {
        // Four observed slots: activity.frontFile, activity.backFile, activity.canEdit and
        // activity.tagType.
        super(bindingComponent, root, 4);
        this.dirtyFlags = -1L;
        // The root and indices 1 to 5 are tagged in the layout, and 6 is found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag((Object) null);
        this.tvTitle = ((TextView) bindings[1]);
        this.tvTitle.setTag((Object) null);
        this.uploadFrontGroup = ((UploadImageGroup) bindings[2]);
        this.uploadFrontGroup.setTag((Object) null);
        this.uploadBackGroup = ((UploadImageGroup) bindings[3]);
        this.uploadBackGroup.setTag((Object) null);
        this.btnSave = ((Button) bindings[4]);
        this.btnSave.setTag((Object) null);
        this.btnSubmit = ((Button) bindings[5]);
        this.btnSubmit.setTag((Object) null);
        // Located by id, so its tag is not cleared, and executeBindings never sets a listener on
        // it.
        this.toolbar = ((ImageButton) bindings[6]);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static ActivityUploadIdentityFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this exact layout string; a null or different tag
        // throws.
        if (!"layout/activity_upload_identity_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityUploadIdentityFileBinding(bindingComponent, view);
        }
    }

    private boolean markDirty(long flag, int fieldId) {
        // Only field id 0 (BR._all, the id ObservableField.set notifies with) marks the bit;
        // returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= flag;
            }

            return true;
        } else {
            return false;
        }
    }

    public void setActivity(UploadIdentityActivity activity) {
        // Written before the 8 bit so the next pass reads this activity; that pass, not this
        // setter, registers its fields.
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        // 3 is BR.component, the one id setVariable accepts.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        // Copy and clear under the lock, so bits set during this pass survive for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        UploadIdentityActivity activity = this.activity;
        UploadPhotoClickListener photoListener = null;
        UploadSubmitClickListener submitListener = null;
        UploadSaveClickListener saveListener = null;
        File frontImage = null;
        File backImage = null;
        boolean canEdit = false;
        String tagType = null;

        // 25 = 16|8|1. A null activity or a null field passes null to setImage.
        if ((dirtyFlags & 25L) != 0L) {
            ObservableField<File> frontField = (activity != null) ? activity.frontFile : null;
            // Registering on slot 0 drops the watch on a previous activity's field; with no
            // activity the slot is cleared.
            this.updateRegistration(0, frontField);
            if (frontField != null) {
                frontImage = frontField.get();
            }
        }

        // 26 = 16|8|2, the back-image counterpart of the front block.
        if ((dirtyFlags & 26L) != 0L) {
            ObservableField<File> backField = (activity != null) ? activity.backFile : null;
            this.updateRegistration(1, backField);
            if (backField != null) {
                backImage = backField.get();
            }
        }

        // 28 = 16|8|4. Without an activity the buttons are hidden.
        if ((dirtyFlags & 28L) != 0L) {
            // Only the 28 mask reads canEdit, so a change of the front or back image alone (bit 1
            // or 2) leaves the buttons as they are.
            ObservableBoolean canEditField = (activity != null) ? activity.canEdit : null;
            this.updateRegistration(2, canEditField);
            if (canEditField != null) {
                canEdit = canEditField.get();
            }
        }

        // 56 = 32|16|8. The title shows the business type the screen was opened for.
        if ((dirtyFlags & 56L) != 0L) {
            // Slot 3 maps to bit 32 because 8 and 16 are in use. Example: a tagType change sets
            // 32, which only the 56 mask holds, so only the title is rebound.
            ObservableField<String> tagTypeField = (activity != null) ? activity.tagType : null;
            this.updateRegistration(3, tagTypeField);
            if (tagTypeField != null) {
                tagType = tagTypeField.get();
            }
        }

        // 24 = 16|8: listeners change only with the activity or a full rebind. With no activity
        // the null locals remove the listeners below.
        if ((dirtyFlags & 24L) != 0L && activity != null) {
            // Holders are created once, and later passes only swap the activity.
            if (this.photoClickHolder == null) {
                this.photoClickHolder = new UploadPhotoClickListener();
            }
            photoListener = this.photoClickHolder.withActivity(activity);
            if (this.submitClickHolder == null) {
                this.submitClickHolder = new UploadSubmitClickListener();
            }
            submitListener = this.submitClickHolder.withActivity(activity);
            if (this.saveClickHolder == null) {
                this.saveClickHolder = new UploadSaveClickListener();
            }
            saveListener = this.saveClickHolder.withActivity(activity);
        }

        // Both upload groups share one photo listener, and onClickPhoto receives the clicked view.
        if ((dirtyFlags & 24L) != 0L) {
            this.btnSubmit.setOnClickListener(submitListener);
            this.btnSave.setOnClickListener(saveListener);
            this.uploadFrontGroup.setOnClickListener(photoListener);
            this.uploadBackGroup.setOnClickListener(photoListener);
        }

        if ((dirtyFlags & 25L) != 0L) {
            // Runs for a front-field change, a new activity or a full rebind, never for a
            // back-field change alone.
            this.uploadFrontGroup.setImage(frontImage);
        }

        if ((dirtyFlags & 26L) != 0L) {
            // Runs for a back-field change, a new activity or a full rebind, never for a
            // front-field change alone.
            this.uploadBackGroup.setImage(backImage);
        }

        if ((dirtyFlags & 28L) != 0L) {
            // Both buttons share one visibility: canEdit true shows them, false hides them.
            ViewBindingAdapters.bindVisibility(this.btnSave, canEdit);
            ViewBindingAdapters.bindVisibility(this.btnSubmit, canEdit);
        }

        if ((dirtyFlags & 56L) != 0L) {
            // Null whenever the activity or its tagType field is missing.
            TextViewBindingAdapter.setText(this.tvTitle, tagType);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, since 16 alone makes every block run.
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 use bits 1, 2 and 4, slot 3 uses 32, and any other slot is reported as no
        // change.
        switch (localFieldId) {
            case 0:
                return this.markDirty(1L, fieldId);
            case 1:
                return this.markDirty(2L, fieldId);
            case 2:
                return this.markDirty(4L, fieldId);
            case 3:
                return this.markDirty(32L, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.component is a variable here; other ids return false, and a value of another
        // class fails the cast.
        if (3 == variableId) {
            this.setActivity((UploadIdentityActivity) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        viewIdMap = new SparseIntArray();
        // iv_back is not tagged in the layout, so mapBindings finds it by id and puts it at index
        // 6.
        viewIdMap.put(R.id.iv_back, 6);
    }

    public static class UploadSubmitClickListener implements View.OnClickListener {
        private UploadIdentityActivity activity;

        public UploadSubmitClickListener withActivity(UploadIdentityActivity activity) {
            this.activity = activity;
            // Returning null for a null activity means no listener is installed rather than one
            // without a target.
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The holder is only installed after withActivity got a non-null activity; the clicked
            // button is passed on.
            this.activity.onClickSubmit(view);
        }
    }

    public static class UploadSaveClickListener implements View.OnClickListener {
        private UploadIdentityActivity activity;

        public UploadSaveClickListener withActivity(UploadIdentityActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Same forwarding for the save button, installed under the same condition as the
            // submit holder.
            this.activity.onClickSave(view);
        }
    }

    public static class UploadPhotoClickListener implements View.OnClickListener {
        private UploadIdentityActivity activity;

        public UploadPhotoClickListener withActivity(UploadIdentityActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Shared by both upload groups, so the view passed on tells the activity which side
            // was clicked.
            this.activity.onClickPhoto(view);
        }
    }
}
