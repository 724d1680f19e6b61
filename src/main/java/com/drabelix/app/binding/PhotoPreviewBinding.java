/*
 * Connects a photo preview layout to a PhotoPreviewActivity. On each bind it installs back and
 * repick click handlers, hands the zoomable view the activity's Drawee controller, and binds the
 * repick button's visibility to the activity's flag. No observable slots are used, so every value
 * is read once per pass, and changes inside the activity reach the views only after setActivity or
 * invalidateAll requests another pass. In mDirtyFlags, 0x1 marks a new activity and 0x2 a full
 * rebind.
 */
package com.drabelix.app.binding;

import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;

public class PhotoPreviewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The header text view is found by id at index 4 and takes no bound value, so its tag is
        // not cleared in the constructor.
        sViewsWithIds.put(R.id.tv_header, 4);
    }
    // views
    public final android.widget.ImageButton backButton;
    public final android.widget.TextView headerText;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final com.drabelix.app.widget.zoomable.ZoomableDraweeViewSupport zoomableView;
    public final android.widget.TextView repickButton;
    // variables
    private com.drabelix.app.ui.activity.PhotoPreviewActivity activity;
    private com.drabelix.app.binding.PhotoPreviewBinding.PreviousClickListenerImpl previousListener;
    private com.drabelix.app.binding.PhotoPreviewBinding.RepickClickListenerImpl repickListener;
    // bit set of the values that still have to be bound
    private long mDirtyFlags = -1L;

    public PhotoPreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are zero observable slots, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.zoomableView = (com.drabelix.app.widget.zoomable.ZoomableDraweeViewSupport) bindings[3];
        this.zoomableView.setTag(null);
        this.repickButton = (android.widget.TextView) bindings[2];
        this.repickButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static PhotoPreviewBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_photo_preview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PhotoPreviewBinding(bindingComponent, root);
    }

    /**
     * Assigning 0x2 is enough, since executeBindings tests only the combined 0x3 mask.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            setActivity((com.drabelix.app.ui.activity.PhotoPreviewActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Marks bit 0x1 under the lock and requests a rebind; the views change in executeBindings.
     */
    public void setActivity(@Nullable com.drabelix.app.ui.activity.PhotoPreviewActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        com.facebook.drawee.interfaces.DraweeController activityGetDraweeController = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showRepick = false;
        com.drabelix.app.ui.activity.PhotoPreviewActivity activity = this.activity;
        com.drabelix.app.binding.PhotoPreviewBinding.PreviousClickListenerImpl previousListener;
        com.drabelix.app.binding.PhotoPreviewBinding.RepickClickListenerImpl repickListener;

        // Both bits share one mask, so every pass recomputes and rewrites all four values
        // together.
        if (((dirtyFlags & 0x3L) != 0)) {
            java.lang.Boolean activityIsShowRepick;
            if (activity != null) {
                if (this.previousListener == null) {
                    this.previousListener = new com.drabelix.app.binding.PhotoPreviewBinding.PreviousClickListenerImpl();
                }
                previousListener = this.previousListener.setValue(activity);
                if (this.repickListener == null) {
                    this.repickListener = new com.drabelix.app.binding.PhotoPreviewBinding.RepickClickListenerImpl();
                }
                repickListener = this.repickListener.setValue(activity);
                // These are plain getters, not observables, so their results stay fixed in the
                // views until the next pass.
                activityIsShowRepick = activity.isShowRepick();
                activityGetDraweeController = activity.getDraweeController();
            } else {
                activityIsShowRepick = null;
                repickListener = null;
                previousListener = null;
            }
            // safeUnbox maps a null Boolean, including the null-activity case, to false.
            showRepick = android.databinding.DynamicUtil.safeUnbox(activityIsShowRepick);
        } else {
            repickListener = null;
            previousListener = null;
        }

        if (((dirtyFlags & 0x3L) != 0)) {
            this.backButton.setOnClickListener(previousListener);
            // With a null activity, the controller stays null and is passed to the view as it is.
            this.zoomableView.setController(activityGetDraweeController);
            this.repickButton.setOnClickListener(repickListener);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.repickButton, showRepick);
        }
    }
    // Listener Stub Implementations
    public static class PreviousClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.activity.PhotoPreviewActivity value;
        public PreviousClickListenerImpl setValue(com.drabelix.app.ui.activity.PhotoPreviewActivity value) {
            this.value = value;
            // Returns null for a null activity, so the back button is left without a listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onPreviousClick(arg0);
        }
    }
    public static class RepickClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.activity.PhotoPreviewActivity value;
        public RepickClickListenerImpl setValue(com.drabelix.app.ui.activity.PhotoPreviewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the activity's repickPhoto.
            value.repickPhoto(arg0);
        }
    }

}
