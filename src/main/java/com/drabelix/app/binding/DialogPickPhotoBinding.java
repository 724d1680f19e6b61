/*
 * Connects the pick-photo dialog layout to a PickPhotoDialog, so that its camera, album and cancel
 * buttons call that dialog's onCameraClick, onAlbumClick and onCancelClick. The view fields are
 * filled once in the constructor from the array that mapBindings returns. The dialog arrives later
 * through setModel or setVariable. The setter and invalidateAll only raise bits in mDirtyFlags and
 * request a rebind; executeBindings later takes and clears those bits under the object's lock and
 * installs one reusable listener object per button. While no dialog is set, each button's click
 * listener is set to null.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.widget.PickPhotoDialog;
import com.karlgao.materialroundbutton.MaterialButton;

public class DialogPickPhotoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The two spaces have no binding expressions, so they are found by id and stored at slots
        // 4 and 5 of the bindings array; slots 0 to 3 hold the tagged root and the three buttons.
        sViewsWithIds.put(R.id.view_offset, 4);
        sViewsWithIds.put(R.id.view_offset2, 5);
    }
    // views
    @NonNull
    public final MaterialButton pickCameraButton;
    @NonNull
    public final MaterialButton pickAlbumButton;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final Space viewOffset;
    @NonNull
    public final Space viewOffset2;
    // variables
    @Nullable
    private PickPhotoDialog mModel;
    // listeners
    @Nullable
    private CameraClickListenerImpl mModelOnCameraClickAndroidViewV;
    @Nullable
    private CancelClickListenerImpl mModelOnCancelClickAndroidViewV;
    @Nullable
    private AlbumClickListenerImpl mModelOnAlbumClickAndroidViewV;
    // processed
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks a new model and bit 0x2 a full invalidation. The all-ones start value never
     * reaches executeBindings, because the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogPickPhotoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is zero because this layout watches no observable fields, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.pickCameraButton = (MaterialButton) bindings[1];
        // Only views found through their binding tag have the tag cleared; the two spaces were
        // found by id and keep theirs.
        this.pickCameraButton.setTag(null);
        this.pickAlbumButton = (MaterialButton) bindings[3];
        this.pickAlbumButton.setTag(null);
        this.cancelButton = (MaterialButton) bindings[2];
        this.cancelButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewOffset = (Space) bindings[4];
        this.viewOffset2 = (Space) bindings[5];
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings pass sets the button listeners even before a
        // model arrives.
        invalidateAll();
    }

    @NonNull
    public static DialogPickPhotoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root that was not inflated from this layout, so a wrong view fails here with
        // its tag in the message rather than on a later cast.
        if (!"layout/dialog_pick_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPickPhotoBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x2 alone already passes the only mask
            // executeBindings tests, so older bits would add nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the model; any other id leaves the binding unchanged and returns false. A value
        // of another type makes the cast throw ClassCastException.
        if (3 == variableId) {
            setModel((PickPhotoDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PickPhotoDialog Model) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a change that arrives while
            // bindings run sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CameraClickListenerImpl modelOnCameraClickAndroidViewV = null;
        CancelClickListenerImpl modelOnCancelClickAndroidViewV = null;
        AlbumClickListenerImpl modelOnAlbumClickAndroidViewV = null;
        PickPhotoDialog model = mModel;

        // Mask 0x3 covers both the model bit and the invalidate bit. For example, after setModel
        // alone the flags are 0x1, and 0x1 & 0x3 is nonzero. The listener objects are created once
        // and afterwards only retargeted.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            if (mModelOnCameraClickAndroidViewV == null) {
                mModelOnCameraClickAndroidViewV = new CameraClickListenerImpl();
            }
            modelOnCameraClickAndroidViewV = mModelOnCameraClickAndroidViewV.setValue(model);
            if (mModelOnCancelClickAndroidViewV == null) {
                mModelOnCancelClickAndroidViewV = new CancelClickListenerImpl();
            }
            modelOnCancelClickAndroidViewV = mModelOnCancelClickAndroidViewV.setValue(model);
            if (mModelOnAlbumClickAndroidViewV == null) {
                mModelOnAlbumClickAndroidViewV = new AlbumClickListenerImpl();
            }
            modelOnAlbumClickAndroidViewV = mModelOnAlbumClickAndroidViewV.setValue(model);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the locals stay null, so this step removes the buttons' listeners
            // instead of leaving ones that point at an earlier dialog.
            this.pickCameraButton.setOnClickListener(modelOnCameraClickAndroidViewV);
            this.pickAlbumButton.setOnClickListener(modelOnAlbumClickAndroidViewV);
            this.cancelButton.setOnClickListener(modelOnCancelClickAndroidViewV);
        }
    }
    // Listener Stub Implementations
    public static class AlbumClickListenerImpl implements View.OnClickListener{
        @Nullable
        private PickPhotoDialog value;
        public AlbumClickListenerImpl setValue(@Nullable PickPhotoDialog value) {
            this.value = value;
            // Returning null for a null dialog lets the caller pass the result straight to
            // setOnClickListener to clear it. executeBindings calls this only with a non-null
            // dialog, so onClick is reached only with value set.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onAlbumClick(arg0);
        }
    }
    public static class CameraClickListenerImpl implements View.OnClickListener{
        @Nullable
        private PickPhotoDialog value;
        public CameraClickListenerImpl setValue(@Nullable PickPhotoDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // The three listener classes differ only in which dialog method they forward the
            // clicked view to.
            this.value.onCameraClick(arg0);
        }
    }
    public static class CancelClickListenerImpl implements View.OnClickListener{
        @Nullable
        private PickPhotoDialog value;
        public CancelClickListenerImpl setValue(@Nullable PickPhotoDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCancelClick(arg0);
        }
    }
}
