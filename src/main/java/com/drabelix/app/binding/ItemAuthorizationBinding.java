/*
 * Binds an item row layout to an EpbocComponent view model. mapBindings finds nine views, and the
 * constructor then registers watch slots for the view model and seven observable fields on it.
 * Each reported change sets one bit in mDirtyFlags and calls for a rebind. executeBindings then
 * snapshots and clears those bits, re-reads only the values they select, and writes four badge
 * selections, three texts and the root click listener. setViewModel, the onChange handlers and
 * executeBindings share mDirtyFlags under the object's lock. The constructor ends with
 * invalidateAll so that the first pass writes every view.
 */
package com.drabelix.app.binding;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelix.app.R;

public class ItemAuthorizationBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; mapBindings uses this to find views by id
     * rather than by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // lly_info is the only view found by id, at slot 8; the other eight slots come from tagged
        // views.
        sViewsWithIds.put(R.id.lly_info, 8);
    }

    /**
     * May be null; executeBindings then leaves every read value at null or false and clears the
     * root click listener.
     */
    private com.drabelix.app.ui.component.poc.EpbocComponent viewModel;
    /**
     * Kept across passes so that each rebind re-points the same listener object instead of
     * allocating a new one.
     */
    private AuthorizationClickListener mViewModelAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to the
     * full-rebind bit 0x100.
     */
    private long mDirtyFlags = -1L;

    public final LinearLayout infoLayout;
    private final ConstraintLayout rootLayout;
    private final TextView idCardBadge;
    private final TextView realNameBadge;
    private final TextView faceBadge;
    private final TextView signBadge;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;

    public ItemAuthorizationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 8 is the number of watch slots: local field ids 0 to 7, shared by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 8);

        // Nine views are mapped and each index is a fixed slot, so bindings[0] is the root and
        // bindings[8] is the lly_info view.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.infoLayout = (android.widget.LinearLayout) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the tag is free for other
        // use.
        this.rootLayout.setTag(null);
        this.idCardBadge = (android.widget.TextView) bindings[3];
        this.idCardBadge.setTag(null);
        this.realNameBadge = (android.widget.TextView) bindings[4];
        this.realNameBadge.setTag(null);
        this.faceBadge = (android.widget.TextView) bindings[5];
        this.faceBadge.setTag(null);
        this.signBadge = (android.widget.TextView) bindings[6];
        this.signBadge.setTag(null);
        this.titleText = (android.widget.TextView) bindings[7];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    public static ItemAuthorizationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout's tag; any other view, or a view with no tag, throws
        // before a binding is built.
        if (!"layout/item_authorization_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAuthorizationBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every view's mask in executeBindings, so the next pass rereads and
            // rewrites all views, whatever other bits were set.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted, and it goes to setViewModel; any other id returns false and
        // leaves this binding unchanged.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.component.poc.EpbocComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.component.poc.EpbocComponent ViewModel) {
        // Puts the view model in slot 1, which replaces any earlier registration so changes from a
        // previous model stop arriving.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x2 is in every view's mask, so swapping the model makes the next pass re-read all
            // seven fields and rewrite all views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id tells which watched object changed; returning true marks the binding dirty
        // and calls for a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHasStage((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((com.drabelix.app.ui.component.poc.EpbocComponent) object, fieldId);
            case 2 :
                return onChangeHasSecondStage((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeStatus((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeFaceDone((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSignDone((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeSubtitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHasStage(android.databinding.ObservableBoolean hasStage, int fieldId) {
        // Each handler reacts only to field id 0 and ignores any other id, so nothing is marked
        // dirty for those.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(com.drabelix.app.ui.component.poc.EpbocComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHasSecondStage(android.databinding.ObservableBoolean hasSecondStage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(android.databinding.ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(android.databinding.ObservableBoolean Status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFaceDone(android.databinding.ObservableBoolean faceDone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSignDone(android.databinding.ObservableBoolean signDone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(android.databinding.ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, so a change that arrives during this
        // pass sets a bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean hasStage = null;
        boolean hasStageGet = false;
        android.databinding.ObservableBoolean faceDone = null;
        boolean faceDoneGet = false;
        android.databinding.ObservableBoolean Status = null;
        java.lang.String viewModelStatusStatusJavaLangString = null;
        boolean signDoneGet = false;
        android.databinding.ObservableBoolean hasSecondStage = null;
        android.databinding.ObservableField<java.lang.String> Title = null;
        java.lang.String TitleGet = null;
        java.lang.String SubtitleGet = null;
        boolean hasSecondStageGet = false;
        boolean StatusGet = false;
        android.view.View.OnClickListener viewModelAndroidViewViewOnClickListener = null;
        // Works on a local copy, so a setViewModel call during the pass does not mix values from
        // two models.
        com.drabelix.app.ui.component.poc.EpbocComponent ViewModel = this.viewModel;
        android.databinding.ObservableBoolean signDone = null;
        android.databinding.ObservableField<java.lang.String> Subtitle = null;

        // Dirty bits: 0x1 hasStage, 0x2 viewModel, 0x4 hasSecondStage, 0x8 title, 0x10 status,
        // 0x20 faceDone, 0x40 signDone, 0x80 subtitle, 0x100 full rebind; 0x1ff is any of them.
        // Each view's mask is its own bit plus 0x2 and 0x100. For example, a hasSecondStage change
        // alone gives 0x4, which matches only 0x106, so only realNameBadge is touched.
        if ((dirtyFlags & 0x1ffL) != 0) {


                if ((dirtyFlags & 0x103L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.hasStage
                            hasStage = ViewModel.hasStage;
                        }
                    // Registration runs even when hasStage is null, so slot 0 always follows the
                    // current model's field and drops the old one.
                    updateRegistration(0, hasStage);


                    // A null model or null field leaves hasStageGet false, so the idCard badge
                    // ends up deselected.
                    if (hasStage != null) {
                        // read ViewModel.hasStage.get()
                        hasStageGet = hasStage.get();
                    }
            }
                if ((dirtyFlags & 0x106L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.hasSecondStage
                            hasSecondStage = ViewModel.hasSecondStage;
                        }
                    updateRegistration(2, hasSecondStage);


                    if (hasSecondStage != null) {
                        // read ViewModel.hasSecondStage.get()
                        hasSecondStageGet = hasSecondStage.get();
                    }
            }
                if ((dirtyFlags & 0x10aL) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.title
                            Title = ViewModel.fullName;
                        }
                    // Slot 3 watches the model's fullName field, and its value goes to titleText.
                    updateRegistration(3, Title);


                    if (Title != null) {
                        // read ViewModel.title.get()
                        TitleGet = Title.get();
                    }
            }
                if ((dirtyFlags & 0x112L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.status
                            Status = ViewModel.isCompleted;
                        }
                    // Slot 4 watches isCompleted, which picks the status text.
                    updateRegistration(4, Status);


                    if (Status != null) {
                        // read ViewModel.status.get()
                        StatusGet = Status.get();
                    }
                if((dirtyFlags & 0x112L) != 0) {
                    // StatusGet stays false when the model or its isCompleted field is null, so
                    // statusText then shows the authorization_undone string.
                    if(StatusGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read statusText.getResources().getString(StatusGet ? R.string.authorization_done : R.string.authorization_undone)
                    viewModelStatusStatusJavaLangString = statusText.getResources().getString(StatusGet ? R.string.authorization_done : R.string.authorization_undone);
            }
                if ((dirtyFlags & 0x122L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.faceDone
                            faceDone = ViewModel.faceDone;
                        }
                    // Slot 5 watches faceDone; a null value gives false, which deselects
                    // faceBadge.
                    updateRegistration(5, faceDone);


                    if (faceDone != null) {
                        // read ViewModel.faceDone.get()
                        faceDoneGet = faceDone.get();
                    }
            }
                if ((dirtyFlags & 0x142L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.signDone
                            signDone = ViewModel.signDone;
                        }
                    updateRegistration(6, signDone);


                    if (signDone != null) {
                        // read ViewModel.signDone.get()
                        signDoneGet = signDone.get();
                    }
            }
                // The listener depends only on the model reference, so only 0x2 or a full rebind
                // touches it.
                if ((dirtyFlags & 0x102L) != 0) {


                    // A null model gives a null listener, so the root's click listener is cleared;
                    // otherwise the cached listener is pointed at the new model.
                    if (ViewModel == null) {
                        // read null
                        viewModelAndroidViewViewOnClickListener = (android.view.View.OnClickListener)null;
                    } else {
                        // read ViewModel::onViewClick
                        viewModelAndroidViewViewOnClickListener = (((mViewModelAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener == null) ? (mViewModelAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener = new AuthorizationClickListener()) : mViewModelAndroidViewViewOnClickListenerSetValueAndroidViewViewOnClickListener).setValue(ViewModel));
                    }
            }
                if ((dirtyFlags & 0x182L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.subtitle
                            Subtitle = ViewModel.lastUpdatedDate;
                        }
                    // Slot 7 watches lastUpdatedDate, and its value goes to subtitleText.
                    updateRegistration(7, Subtitle);


                    if (Subtitle != null) {
                        // read ViewModel.subtitle.get()
                        SubtitleGet = Subtitle.get();
                    }
            }
        }
        // All writes come after all reads and use the same masks, so a view is written only when
        // one of its inputs was marked dirty.
        if ((dirtyFlags & 0x103L) != 0) {
            this.idCardBadge.setSelected(hasStageGet);
        }
        if ((dirtyFlags & 0x106L) != 0) {
            this.realNameBadge.setSelected(hasSecondStageGet);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            this.faceBadge.setSelected(faceDoneGet);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            this.signBadge.setSelected(signDoneGet);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, TitleGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, SubtitleGet);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelStatusStatusJavaLangString);
        }
        if ((dirtyFlags & 0x102L) != 0) {
                // The root layout is the clickable target for the whole row.
                this.rootLayout.setOnClickListener(viewModelAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class AuthorizationClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.poc.EpbocComponent value;
        /**
         * Returns null for a null model, so the result can go straight to setOnClickListener and
         * clear the click handling.
         */
        public AuthorizationClickListener setValue(com.drabelix.app.ui.component.poc.EpbocComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the model stored by the latest setValue call.
            this.value.onViewClick(arg0); 
        }
    }

}
