/*
 * Binds a ZoomableDraweeViewSupport inside a ConstraintLayout root to a SaveImageComponent by
 * giving the view the component's DraweeController. Setting the component, or a change it reports,
 * sets bit 0x1 and requests a rebind. executeBindings snapshots and clears the flags under the
 * lock and, when 0x1 or the full-invalidation bit 0x2 is set, reads getController and passes it to
 * setController. The controller is read only on such passes, so a new controller reaches the view
 * after a reported change, a new component or invalidateAll.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.facebook.drawee.interfaces.DraweeController;
import com.drabelix.app.ui.component.gallery.SaveImageComponent;
import com.drabelix.app.widget.zoomable.ZoomableDraweeViewSupport;

public class ViewPanKuPhotoPreviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ZoomableDraweeViewSupport photoView;
    // variables
    private SaveImageComponent mPhotoComponent;

    // runtime flags
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewPanKuPhotoPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, slot 0, for the component.
        super(bindingComponent, root, 1);
        // Builds 2 views (0 is the root, 1 is the photo view), both found by tag.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.photoView = (ZoomableDraweeViewSupport) bindings[1];
        this.photoView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewPanKuPhotoPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws rather than binding to a different layout.
        if (!"layout/view_pan_ku_photo_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPanKuPhotoPreviewBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls within the 0x3 mask, so the first pass sets a controller, which is
                // null when no component is bound.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled; other ids return false.
        if (3 == variableId) {
            setPhotoComponent((SaveImageComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhotoComponent(@Nullable SaveImageComponent PhotoComponent) {
        // Slot 0 observes this component; null drops the observer on the previous one.
        updateRegistration(0, PhotoComponent);
        this.mPhotoComponent = PhotoComponent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPhotoComponentChanged((SaveImageComponent) object, fieldId);
        }
        return false;
    }
    private boolean onPhotoComponentChanged(SaveImageComponent PhotoComponent, int fieldId) {
        // Only fieldId 0 marks the component dirty and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during this pass lead to another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.gallery.SaveImageComponent photoComponent = mPhotoComponent;
        DraweeController draweeControllerB = null;

        // 0x3 means the component changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null component, draweeControllerB stays null.
                if (photoComponent != null) {
                    // read photoComponent.draweeController
                    draweeControllerB = photoComponent.getController();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Sets the controller on each qualifying pass, including null when there is no
            // component.
            this.photoView.setController(draweeControllerB);
        }
    }
    /* flag mapping
        flag 0 (0x1L): photoComponent
        flag 1 (0x2L): null
    flag mapping end*/
}
