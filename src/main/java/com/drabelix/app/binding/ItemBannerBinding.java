/*
 * Binds a single image view to a BannerComponent. When the view model is set or reports a change,
 * executeBindings reads its itemWidth, itemHeight and imageRes and passes them to
 * ImageBindingAdapters.bindResizedImageId. Only the view model object itself is watched. Changes
 * to those plain int fields therefore reach the view only when the model reports field id 0 or is
 * set again.
 */
package com.drabelix.app.binding;

import android.view.View;

public class ItemBannerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; the single view is found by its binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final com.facebook.drawee.view.SimpleDraweeView bannerImage;
    private com.drabelix.app.ui.component.home.BannerComponent viewModel;
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One watch slot, id 0, which holds the view model.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.bannerImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[0];
        this.bannerImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemBannerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBannerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; 0x1 marks a view model change, and executeBindings
            // reacts to either of them through the mask 0x3.
            mDirtyFlags = 0x2L;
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
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.component.home.BannerComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.component.home.BannerComponent ViewModel) {
        // Slot 0 now tracks the new model; any earlier model stops sending change notices.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.app.ui.component.home.BannerComponent) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.drabelix.app.ui.component.home.BannerComponent ViewModel, int fieldId) {
        // Only field id 0 sets the dirty bit; any other field id returns false and leads to no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelWidth = 0;
        int ViewModelHeight = 0;
        int ViewModelImageResId = 0;
        com.drabelix.app.ui.component.home.BannerComponent ViewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model, zero width, height and image id are passed on to the adapter.
                if (ViewModel != null) {
                    // read ViewModel.width
                    ViewModelWidth = ViewModel.itemWidth;
                    // read ViewModel.height
                    ViewModelHeight = ViewModel.itemHeight;
                    // read ViewModel.imageResId
                    ViewModelImageResId = ViewModel.imageRes;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.drabelix.app.ui.binding.ImageBindingAdapters.bindResizedImageId(this.bannerImage, ViewModelWidth, ViewModelHeight, ViewModelImageResId);
        }
    }
}
