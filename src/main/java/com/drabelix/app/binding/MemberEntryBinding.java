/*
 * Binds a SubtitleComponent to a member row: the model's subtitle is used as the image URI of a
 * SimpleDraweeView, and its title fills a TextView. Two guidelines are located but not bound.
 * Dirty bits work as follows: 0x1 means the subtitle field changed, 0x2 the model changed, 0x4 the
 * title field changed and 0x8 a full invalidation. executeBindings uses the masks 0xb and 0xe to
 * refresh only the avatar or only the name when just one field changed. Each pass re-registers
 * both fields, so set() on them later triggers onFieldChange.
 */
package com.drabelix.app.binding;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.SubtitleComponent;

public class MemberEntryBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two guidelines have no bound expression, so they are found by resource id at binding
     * indexes 3 and 4; the root, avatar and name are found by tag at 0 to 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guide_left, 3);
        sViewsWithIds.put(R.id.guide_right, 4);
    }
    // views
    @NonNull
    public final android.support.constraint.Guideline guideStart;
    @NonNull
    public final android.support.constraint.Guideline guideEnd;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatar;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final TextView nameText;
    // variables
    @Nullable
    private SubtitleComponent viewModel;
    /**
     * Starts with every bit set, but is replaced by 0x8 in the constructor. It is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public MemberEntryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three observable slots (0 subtitle, 1 model, 2 title) but five views, hence 3
        // here and 5 for mapBindings.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Guidelines found by id keep their tags; only the views located by tag have their tags
        // cleared below.
        this.guideStart = (android.support.constraint.Guideline) bindings[3];
        this.guideEnd = (android.support.constraint.Guideline) bindings[4];
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only fieldId 0 marks the subtitle field dirty; other property ids return false.
     */
    private boolean onImageUrlChanged(ObservableField<String> ImageUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(SubtitleComponent ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onNameChanged(ObservableField<String> Name, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only id 3; a non-SubtitleComponent value for id 3 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (3 == variableId) {
                setViewModel((SubtitleComponent) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8, which passes both the 0xb and 0xe masks, so
                // both views are rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is subtitle, 1 the model, 2 title; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onImageUrlChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onViewModelChanged((SubtitleComponent) object, fieldId);
            case 2 :
                return onNameChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    public void setViewModel(@Nullable SubtitleComponent ViewModel) {
        // Re-points slot 1 at the new model before storing it, so changes on the previous model
        // stop reaching this binding.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelNameGet = null;
        java.lang.String viewModelImageUrlGet = null;
        // Copies and clears the flags atomically, so any change after this point schedules a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelImageUrl = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        com.drabelix.app.ui.component.home.SubtitleComponent viewModel = this.viewModel;

        if (((dirtyFlags & 0xfL) != 0)) {


                // 0xb is 0x1|0x2|0x8: a subtitle change, a model change or a full invalidation. A
                // title change alone (0x4) gives 0x4 & 0xb = 0, so no new image request is made.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelImageUrl = viewModel.subtitle;
                        }
                        // Registers even a null field; this drops the observation on the field
                        // read in an earlier pass.
                        updateRegistration(0, viewModelImageUrl);


                        if (viewModelImageUrl != null) {
                            // read viewModel.subtitle.get()
                            viewModelImageUrlGet = viewModelImageUrl.get();
                        }
                }
                // 0xe is 0x2|0x4|0x8, covering a title change, a model change or a full
                // invalidation.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelName = viewModel.title;
                        }
                        updateRegistration(2, viewModelName);


                        if (viewModelName != null) {
                            // read viewModel.title.get()
                            viewModelNameGet = viewModelName.get();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The subtitle string is used directly as the image URI; a null model or a null field
            // value passes null.
            this.avatar.setImageURI(viewModelImageUrlGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
        }
    }
    @NonNull
    public static MemberEntryBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; anything else throws a
        // RuntimeException that shows the tag found.
        if (!"layout/view_member_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MemberEntryBinding(bindingComponent, view);
    }
}
