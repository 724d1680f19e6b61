/*
 * Binds the ImageView in a ConstraintLayout root to a ClickComponent, so taps on the image call
 * the component's dispatchClick. Setting the component, or a change it reports, sets bit 0x1 and
 * requests a rebind. executeBindings snapshots and clears the flags under the lock and, when 0x1
 * or the full-invalidation bit 0x2 is set, installs a cached ImageClickListener pointed at the
 * current component. With no component, the image gets a null click listener.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.app.ui.component.gallery.ClickComponent;

public class ViewPanKuDefaultImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView imageView;
    // variables
    private ClickComponent mImageComponent;

    // runtime flags
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewPanKuDefaultImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, slot 0, for the component.
        super(bindingComponent, root, 1);
        // Builds 2 views (0 is the root, 1 is the image), both found by tag.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewPanKuDefaultImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws rather than binding to a different layout.
        if (!"layout/view_pan_ku_default_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPanKuDefaultImageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies within the 0x3 mask, so the first pass installs the click listener.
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
            setImageComponent((ClickComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageComponent(@Nullable ClickComponent ImageComponent) {
        // Slot 0 now observes this component; null drops the observer on the old one.
        updateRegistration(0, ImageComponent);
        this.mImageComponent = ImageComponent;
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
                return onImageComponentChanged((ClickComponent) object, fieldId);
        }
        return false;
    }
    private boolean onImageComponentChanged(ClickComponent ImageComponent, int fieldId) {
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
        // Snapshot and clear under the lock, so changes that arrive during the pass trigger
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.gallery.ClickComponent imageComponent = mImageComponent;
        com.drabelix.app.binding.ViewPanKuDefaultImageBinding.ImageClickListener imageComponentJavaLangObject = null;

        // 0x3 means the component changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

                // The listener is created once and reused; setValue returns null for a null
                // component, so the local stays null.
                if (imageComponent != null) {
                    // read imageComponent::dispatchClick
                    imageComponentJavaLangObject = (((imageClickListener == null) ? (imageClickListener = new com.drabelix.app.binding.ViewPanKuDefaultImageBinding.ImageClickListener()) : imageClickListener).setValue(imageComponent));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener leaves the image with no click handling.
            this.imageView.setOnClickListener(imageComponentJavaLangObject);
        }
    }
    // Listener Stub Implementations
    public static class ImageClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.gallery.ClickComponent value;
        public ImageClickListener setValue(com.drabelix.app.ui.component.gallery.ClickComponent value) {
            this.value = value;
            // Returns null for a null component, so no listener holding a null component is
            // installed.
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view on to dispatchClick of the bound component.
            this.value.dispatchClick(arg0); 
        }
    }
    /**
     * Created on first need and reused across rebinds.
     */
    private  com.drabelix.app.binding.ViewPanKuDefaultImageBinding.ImageClickListener imageClickListener;
    /* flag mapping
        flag 0 (0x1L): imageComponent
        flag 1 (0x2L): null
    flag mapping end*/
}
