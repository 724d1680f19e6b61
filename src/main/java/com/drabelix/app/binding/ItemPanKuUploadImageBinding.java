/*
 * Keeps the image view of the item_pan_ku_upload_image layout in step with one ImageComponent2: it
 * shows the Uri from the item's getImageUri field and passes image clicks to the item's
 * handleClick. The setter and the change callbacks only set bits and request a rebind;
 * executeBindings takes and clears the bits and applies the image and the listener as they direct.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.ui.component.gallery.ImageComponent2;

/**
 * Binds an ImageComponent2 to item_pan_ku_upload_image. The dirty bits are 0x1 for the item,
 * 0x2 for its image Uri field and 0x4 for rebind everything.
 */
public class ItemPanKuUploadImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views are mapped, so the bindings array holds only the root and the image view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SimpleDraweeView imageView;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private ImageComponent2 imageItem;
    /**
     * Guarded by the lock on this; the -1 set in the constructor is replaced at once by
     * invalidateAll.
     */
    private long mDirtyFlags;
    /**
     * Single click handler, made on the first pass that has an item and repointed after that.
     */
    @Nullable
    private ItemPanKuUploadImageBinding.ClickHandler mHandler;

    /**
     * Two observable slots, 0 for the item and 1 for its Uri field, and two mapped views.
     */
    public ItemPanKuUploadImageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, ItemPanKuUploadImageBinding.sIncludes, ItemPanKuUploadImageBinding.sViewsWithIds);
        this.imageView = (SimpleDraweeView) bindings[1];
        this.imageView.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts only a root tagged with the item_pan_ku_upload_image layout marker; any other tag,
     * including null, raises a RuntimeException.
     */
    @NonNull
    public static ItemPanKuUploadImageBinding bind(@NonNull final View view, @NonNull final DataBindingComponent bindingComponent) {
        if (!"layout/item_pan_ku_upload_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPanKuUploadImageBinding(bindingComponent, view);
    }

    /**
     * Variable id 3 goes to setImageItem; any other id returns false.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (3 == variableId) {
            this.setImageItem((ImageComponent2) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Registers the item in slot 0 so its own change events mark bit 0x1; a null item later clears
     * the image and the click listener.
     */
    public void setImageItem(@Nullable final ImageComponent2 imageItem) {
        this.updateRegistration(0, imageItem);
        this.imageItem = imageItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Slot 0 is the item and slot 1 its Uri field; only fieldId 0 sets a bit and returns true.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object observable, final int fieldId) {
        boolean returns = false;
        switch (localFieldId) {
            case 0: {
                returns = this.onImageItemChanged((ImageComponent2) observable, fieldId);
                break;
            }
            case 1: {
                returns = this.onImageUriChanged((ObservableField<Uri>) observable, fieldId);
                break;
            }
        }
        return returns;
    }

    private boolean onImageItemChanged(@Nullable final ImageComponent2 imageItem, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onImageUriChanged(@Nullable final ObservableField<Uri> imageUri, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshot and clear under the lock, so changes made during the pass set bits for the next
     * one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        Uri imageItemGetImageUriGet = null;
        ItemPanKuUploadImageBinding.ClickHandler androidViewViewOnClickListenerBindingHandler = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ImageComponent2 imageItem = this.imageItem;
        // Example: a new Uri in the item's current field sets 0x2, so 0x7 matches and the image is
        // reloaded, but 0x5 does not, so the listener stays. A new item sets 0x1 and matches both.
        if ((dirtyFlags & 0x7L) != 0x0L) {
            ObservableField<Uri> imageItemGetImageUri = null;
            if (imageItem != null) {
                imageItemGetImageUri = imageItem.getImageUri();
            }
            // Re-registering slot 1 moves the listener onto the current item's Uri field, or drops
            // it when there is none.
            this.updateRegistration(1, imageItemGetImageUri);
            if (imageItemGetImageUri != null) {
                imageItemGetImageUriGet = imageItemGetImageUri.get();
            }
            if ((dirtyFlags & 0x5L) != 0x0L && imageItem != null) {
                if (this.mHandler == null) {
                    this.mHandler = new ItemPanKuUploadImageBinding.ClickHandler();
                }
                androidViewViewOnClickListenerBindingHandler = this.mHandler.setItem(imageItem);
            }
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.imageView.setOnClickListener(androidViewViewOnClickListenerBindingHandler);
        }
        if ((dirtyFlags & 0x7L) != 0x0L) {
            this.imageView.setImageURI(imageItemGetImageUriGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * 4 is the full-rebind bit, which is part of both masks, so the next pass redoes the image and
     * the listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    /**
     * setItem returns null for a null item, so no listener is set; onClick calls handleClick on
     * the last item given.
     */
    public static class ClickHandler implements View.OnClickListener {
        private ImageComponent2 item;

        public ItemPanKuUploadImageBinding.ClickHandler setItem(final ImageComponent2 item) {
            this.item = item;
            return (item == null) ? null : this;
        }

        @Override
        public void onClick(final View view) {
            this.item.handleClick(view);
        }
    }
}
