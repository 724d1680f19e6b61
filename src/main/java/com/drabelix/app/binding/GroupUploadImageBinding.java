/*
 * Gives typed access to the six views of the upload-image group: the root, an upload view, a hint
 * text, an image, a shadow view and a donut progress. It binds no variables and watches no
 * observables, so executeBindings only clears the single dirty bit set by invalidateAll and
 * updates no view. Only the public fields expose these views.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;

public class GroupUploadImageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();
    static {
        // Every view except the root is found by id, so slots 1–5 come from this table and only
        // the root's tag is cleared.
        viewIdToIndex.put(R.id.upload_image_view, 1);
        viewIdToIndex.put(R.id.tv_hint, 2);
        viewIdToIndex.put(R.id.iv_id, 3);
        viewIdToIndex.put(R.id.view_shadow, 4);
        viewIdToIndex.put(R.id.dp_progress, 5);
    }
    // views
    @NonNull
    public final com.drabelix.app.widget.DonutProgress progress;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView image;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final com.drabelix.app.widget.poc.UploadImageView uploadImageView;
    @NonNull
    public final View shadowView;

    private long dirtyFlags = -1;

    public GroupUploadImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, since nothing here is watched.
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdToIndex);
        this.progress = (com.drabelix.app.widget.DonutProgress) bindings[5];
        this.image = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText = (android.widget.TextView) bindings[2];
        this.uploadImageView = (com.drabelix.app.widget.poc.UploadImageView) bindings[1];
        this.shadowView = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static GroupUploadImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout fails here with RuntimeException rather than at a cast in the
        // constructor.
        if (!"layout/group_upload_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupUploadImageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit this binding uses; it keeps hasPendingBindings true until the next
                // executeBindings clears it.
                dirtyFlags = 0x1L;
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
        // There are no variables, so nothing is stored whatever the id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits is all this pass does, which makes hasPendingBindings false
            // afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
