/*
 * Connects a layout to a PanKuPhotoPreviewActivity, which provides close and delete click handlers
 * and a lifecycle action for the ViewPager. It also provides an observable index text for the
 * title and an ObservableBoolean that decides whether the delete button is shown. Slot 0 watches
 * the title text and slot 1 the delete visibility; their callbacks and setActivity only set bits
 * in mDirtyFlags and request a rebind. executeBindings takes the bits once under the lock,
 * recomputes only the values whose inputs changed, and writes each view only when its mask
 * matches.
 */
package com.drabelix.app.binding;

import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.BR;

public class PanKuPhotoPreviewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageButton closeButton;
    public final android.widget.TextView deleteButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * titleView is private and is written only by executeBindings, which puts the index text into
     * it.
     */
    private final android.widget.TextView titleView;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity activity;
    private com.drabelix.app.binding.PanKuPhotoPreviewBinding.ActivityListenerImpl activityListener;
    private com.drabelix.app.binding.PanKuPhotoPreviewBinding.DeleteClickListenerImpl deleteListener;
    private com.drabelix.app.binding.PanKuPhotoPreviewBinding.CloseClickListenerImpl closeListener;
    // bit set of the values that still have to be bound
    private long mDirtyFlags = -1L;

    public PanKuPhotoPreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are two observable slots, matching cases 0 and 1 in onFieldChange. mapBindings
        // returns five tagged views, with index 0 the root.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeButton = (android.widget.ImageButton) bindings[2];
        this.closeButton.setTag(null);
        this.deleteButton = (android.widget.TextView) bindings[3];
        this.deleteButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[4];
        this.titleView.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[1];
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static PanKuPhotoPreviewBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's binding tag, including a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/activity_pan_ku_photo_preview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PanKuPhotoPreviewBinding(bindingComponent, root);
    }

    /**
     * Bit layout: 0x1 title field, 0x2 delete-visibility field, 0x4 activity, 0x8 rebind
     * everything. Every mask in executeBindings includes 0x8, so assigning it alone refreshes
     * every view.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted and routed to setActivity; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private boolean onChangeTitle(android.databinding.ObservableField<String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The ObservableBoolean is handled like the title field: a whole-object notification marks bit
     * 0x2, and anything else returns false.
     */
    private boolean onChangeDeleteVisible(android.databinding.ObservableBoolean DeleteVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the index-text field and slot 1 the delete-visibility field, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeDeleteVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }


    /**
     * Marks bit 0x4 under the lock before requesting the rebind, so a pass already in progress
     * cannot clear the mark.
     */
    public void setActivity(@Nullable com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity activity = this.activity;
        java.lang.String titleGet;
        int deleteVisibility;
        com.drabelix.app.binding.PanKuPhotoPreviewBinding.ActivityListenerImpl activityListener;
        com.drabelix.app.binding.PanKuPhotoPreviewBinding.CloseClickListenerImpl closeListener;
        com.drabelix.app.binding.PanKuPhotoPreviewBinding.DeleteClickListenerImpl deleteListener;

        if (((dirtyFlags & 0xfL) != 0)) {

            // All three listeners depend only on the activity or a full rebind. With a null
            // activity all three become null, and the close button, delete button and ViewPager
            // lose their handlers.
            if (((dirtyFlags & 0xcL) != 0) && activity != null) {
                if (this.activityListener == null) {
                    this.activityListener = new com.drabelix.app.binding.PanKuPhotoPreviewBinding.ActivityListenerImpl();
                }
                activityListener = this.activityListener.setValue(activity);
                if (this.deleteListener == null) {
                    this.deleteListener = new com.drabelix.app.binding.PanKuPhotoPreviewBinding.DeleteClickListenerImpl();
                }
                deleteListener = this.deleteListener.setValue(activity);
                if (this.closeListener == null) {
                    this.closeListener = new com.drabelix.app.binding.PanKuPhotoPreviewBinding.CloseClickListenerImpl();
                }
                closeListener = this.closeListener.setValue(activity);
            } else {
                activityListener = null;
                deleteListener = null;
                closeListener = null;
            }

            // The title is re-read on its own change (0x1), a new activity (0x4) or a full rebind
            // (0x8), and slot 0 then follows whatever getIndexText returns.
            if (((dirtyFlags & 0xdL) != 0)) {
                android.databinding.ObservableField<java.lang.String> title;
                if (activity != null) {
                    title = activity.getIndexText();
                } else {
                    title = null;
                }
                updateRegistration(0, title);

                if (title != null) {
                    titleGet = title.get();
                } else {
                    titleGet = null;
                }
            } else {
                titleGet = null;
            }

            if (((dirtyFlags & 0xeL) != 0)) {
                android.databinding.ObservableBoolean deleteVisible;
                if (activity != null) {
                    deleteVisible = activity.getVisibility();
                } else {
                    deleteVisible = null;
                }
                // Slot 1 now watches the activity's current visibility field, so toggling that
                // field later marks bit 0x2 through onChangeDeleteVisible.
                updateRegistration(1, deleteVisible);

                boolean deleteVisibleGet;
                if (deleteVisible != null) {
                    deleteVisibleGet = deleteVisible.get();
                } else {
                    deleteVisibleGet = false;
                }
                // Example: the field holds true, giving VISIBLE; it holds false, or the activity
                // or field is null, giving GONE.
                deleteVisibility = deleteVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0xeL) != 0) {
                    dirtyFlags |= deleteVisibleGet ? 0x20L : 0x10L;
                }
            } else {
                // This default is never written to a view, because the write below is guarded by
                // the same 0xe mask under which the real value is computed.
                deleteVisibility = 0;
            }
        } else {
            titleGet = null;
            closeListener = null;
            deleteVisibility = 0;
            activityListener = null;
            deleteListener = null;
        }

        // The ViewPager receives its lifecycle action through ViewBindingAdapters.bindLifecycle in
        // the same pass that sets both click listeners.
        if (((dirtyFlags & 0xcL) != 0)) {
            this.closeButton.setOnClickListener(closeListener);
            this.deleteButton.setOnClickListener(deleteListener);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.viewPager, activityListener);
        }
        if (((dirtyFlags & 0xeL) != 0)) {
            this.deleteButton.setVisibility(deleteVisibility);
        }
        // Example: after onChangeTitle only 0x1 is set, so only this text write runs; the delete
        // button and the listeners are left untouched.
        if (((dirtyFlags & 0xdL) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }
    // Listener Stub Implementations
    public static class CloseClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity value;
        public CloseClickListenerImpl setValue(com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity value) {
            this.value = value;
            // Returns null for a null activity, so the button gets no listener rather than one
            // with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCloseClick(arg0);
        }
    }
    public static class DeleteClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity value;
        public DeleteClickListenerImpl setValue(com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onDeleteClick(arg0);
        }
    }
    public static class ActivityListenerImpl implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity value;
        public ActivityListenerImpl setValue(com.drabelix.app.ui.activity.PanKuPhotoPreviewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the lifecycle owner it receives to the activity's setupViewPager.
            value.setupViewPager(arg0);
        }
    }

}
