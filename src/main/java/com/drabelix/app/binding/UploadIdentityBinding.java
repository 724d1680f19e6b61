/*
 * Binds the identity-upload layout to an UploadIdentityActivity. The two UploadImageGroup views
 * show the files held in the activity's observed frontFile and backFile fields. Clicks on either
 * group or on the submit button are forwarded to the activity. Dirty bits are 1 front file, 2 back
 * file, 4 activity and 8 full refresh; executeBindings takes a snapshot of them and touches each
 * view only when its mask matches. Setting a new activity re-registers both file observations, so
 * the images follow the current activity.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.R;
import com.drabelix.app.ui.activity.UploadIdentityActivity;
import com.drabelix.app.widget.poc.DottedLineView;
import com.drabelix.app.widget.poc.UploadImageGroup;

import java.io.File;

public class UploadIdentityBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    public final Button btnSubmit;
    public final UploadImageGroup uploadFrontGroup;
    public final SimpleDraweeView ivBackground;
    public final ImageButton btnExit;
    public final UploadImageGroup uploadBackGroup;
    private final ConstraintLayout rootLayout;
    public final TextView tvTitle;
    public final DottedLineView dividerView;
    private UploadIdentityActivity activity;
    private UploadPhotoClickListener photoClickHolder;
    private UploadSubmitClickListener submitClickHolder;
    private long dirtyFlags;

    public UploadIdentityBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed slots, for activity.frontFile and activity.backFile.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        // Eight views are located: indices 0 to 3 through binding tags, which are then cleared,
        // and indices 4 to 7 through the ids in viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        Object boundView = bindings[3];
        this.btnSubmit = ((Button) boundView);
        this.btnSubmit.setTag((Object) null);
        boundView = bindings[2];
        this.uploadFrontGroup = ((UploadImageGroup) boundView);
        this.uploadFrontGroup.setTag((Object) null);
        boundView = bindings[6];
        this.ivBackground = ((SimpleDraweeView) boundView);
        boundView = bindings[5];
        this.btnExit = ((ImageButton) boundView);
        boundView = bindings[1];
        this.uploadBackGroup = ((UploadImageGroup) boundView);
        this.uploadBackGroup.setTag((Object) null);
        boundView = bindings[0];
        this.rootLayout = ((ConstraintLayout) boundView);
        this.rootLayout.setTag((Object) null);
        boundView = bindings[4];
        this.tvTitle = ((TextView) boundView);
        boundView = bindings[7];
        this.dividerView = ((DottedLineView) boundView);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static UploadIdentityBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_upload_identity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new UploadIdentityBinding(bindingComponent, view);
        }
    }

    /**
     * Serves slot 0, frontFile. Bit 1 is inside mask 13 (and the outer mask 15) but not mask 14,
     * so a new front file updates only uploadFrontGroup's image.
     */
    private boolean markFrontImageDirty(ObservableField<File> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Serves slot 1, backFile. Bit 2 is inside mask 14 only, so only uploadBackGroup's image is
     * updated.
     */
    private boolean markBackImageDirty(ObservableField<File> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 4 is inside masks 12, 13 and 14, so the listeners are rebuilt and both images are
     * re-read from the new activity.
     */
    public void setActivity(UploadIdentityActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        UploadPhotoClickListener photoListener = null;
        UploadIdentityActivity activity = this.activity;
        File frontImage = null;
        File backImage = null;
        UploadSubmitClickListener submitListener = null;

        // Example: a back-file change leaves flags at 2. 2 & 15 is non-zero, so the outer block
        // runs. 2 & 13 is zero, so the front field is neither re-registered nor read. 2 & 14 is
        // non-zero, so the back file is read.
        boolean anyDirty = (15L & dirtyFlags) != 0L;
        boolean haveActivity = (12L & dirtyFlags) != 0L && activity != null;
        ObservableField backImageText;
        if (anyDirty) {
            ObservableField frontText = null;
            if ((dirtyFlags & 13L) != 0L) {
                frontText = null;
                if (activity != null) {
                    frontText = activity.frontFile;
                }

                // With no activity, null is registered, which drops observation of the earlier
                // activity's field. frontImage then stays null and the group is given a null
                // image.
                this.updateRegistration(0, frontText);
                if (frontText != null) {
                    frontImage = (File) frontText.get();
                }
            }

            backImageText = null;
            if ((dirtyFlags & 14L) != 0L) {
                backImageText = null;
                if (activity != null) {
                    backImageText = activity.backFile;
                }

                this.updateRegistration(1, backImageText);
                if (backImageText != null) {
                    backImage = (File) backImageText.get();
                }
            }
        }

        if (haveActivity) {
            // Both holders are created once and then re-pointed at the current activity by
            // withActivity.
            if (this.photoClickHolder == null) {
                photoListener = new UploadPhotoClickListener();
                this.photoClickHolder = photoListener;
            }

            photoListener = this.photoClickHolder.withActivity(activity);
            if (this.submitClickHolder == null) {
                submitListener = new UploadSubmitClickListener();
                this.submitClickHolder = submitListener;
            }

            submitListener = this.submitClickHolder.withActivity(activity);
        }

        // Both upload groups share one photo listener, so the view passed to onClickPhoto is the
        // only thing that tells them apart. With no activity, all three views receive a null
        // listener.
        if ((dirtyFlags & 12L) != 0L) {
            this.btnSubmit.setOnClickListener(submitListener);
            this.uploadFrontGroup.setOnClickListener(photoListener);
            this.uploadBackGroup.setOnClickListener(photoListener);
        }

        if ((dirtyFlags & 13L) != 0L) {
            this.uploadFrontGroup.setImage(frontImage);
        }

        if ((dirtyFlags & 14L) != 0L) {
            this.uploadBackGroup.setImage(backImage);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is inside masks 12, 13, 14 and 15, so the next pass refreshes every bound
            // view.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings. Returning true
        // requests a rebind.
        switch (localFieldId) {
            case 0:
                return this.markFrontImageDirty((ObservableField) object, fieldId);
            case 1:
                return this.markBackImageDirty((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the only variable accepted; any other id returns false and the activity is left
        // unchanged.
        if (3 == variableId) {
            this.setActivity((UploadIdentityActivity) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv_header, 4);
        viewIdMap.put(R.id.iv_exit, 5);
        viewIdMap.put(R.id.iv_background, 6);
        viewIdMap.put(R.id.view_divider, 7);
    }

    public static class UploadSubmitClickListener implements View.OnClickListener {
        private UploadIdentityActivity activity;

        public UploadSubmitClickListener() {
        }

        /**
         * Returns null for a null activity, so the submit button is left without a listener.
         */
        public UploadSubmitClickListener withActivity(UploadIdentityActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.activity.onClickSubmit(view);
        }
    }

    public static class UploadPhotoClickListener implements View.OnClickListener {
        private UploadIdentityActivity activity;

        public UploadPhotoClickListener() {
        }

        /**
         * Same contract as UploadSubmitClickListener.withActivity; the one instance serves both
         * upload groups.
         */
        public UploadPhotoClickListener withActivity(UploadIdentityActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.activity.onClickPhoto(view);
        }
    }
}
