/*
 * Binds the face recognition screen layout to a FaceRecognitionActivity. It finds the layout's
 * views once, exposes them as final fields, and wires the start button's clicks to the activity.
 * setActivity stores the activity, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings then takes and clears both bits under the binding's lock and, if
 * either was set, installs or clears the button's listener. One StartClickListener is created
 * lazily and reused, with only its target changing between passes. No observable fields are
 * watched, so changes inside the activity never trigger a rebind by themselves.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.FaceRecognitionActivity;

public class ActivityFaceRecognitionBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots of the array mapBindings returns. Slots 0 (root) and 1 (start
        // button) are not listed here, and 11 is the highest index, so the array needs 12 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_header, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.space_recognition, 4);
        sViewsWithIds.put(R.id.view_bg_recognition, 5);
        sViewsWithIds.put(R.id.space_corner, 6);
        sViewsWithIds.put(R.id.iv_corner_top_left, 7);
        sViewsWithIds.put(R.id.iv_corner_top_right, 8);
        sViewsWithIds.put(R.id.iv_corner_bottom_right, 9);
        sViewsWithIds.put(R.id.iv_corner_bottom_left, 10);
        sViewsWithIds.put(R.id.tv_hint, 11);
    }

    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageView cornerBottomLeft;
    @NonNull
    public final ImageView cornerBottomRight;
    @NonNull
    public final ImageView cornerTopLeft;
    @NonNull
    public final ImageView cornerTopRight;
    @NonNull
    public final Space cornerSpace;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final View recognitionBackground;
    @NonNull
    public final Space recognitionSpace;
    @NonNull
    public final Button startButton;
    private StartClickListener listener;
    private FaceRecognitionActivity activity;
    /**
     * Holds the pending change bits: 0x1 means the activity was set and 0x2 means a full rebind.
     * The -1 start value is overwritten with 0x2 by invalidateAll at the end of the constructor.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityFaceRecognitionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.startButton = (Button) bindings[1];
        this.startButton.setTag((Object) null);
        this.backButton = (ImageButton) bindings[3];
        this.cornerBottomLeft = (ImageView) bindings[10];
        this.cornerBottomRight = (ImageView) bindings[9];
        this.cornerTopLeft = (ImageView) bindings[7];
        this.cornerTopRight = (ImageView) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.cornerSpace = (Space) bindings[6];
        this.recognitionSpace = (Space) bindings[4];
        this.headerText = (TextView) bindings[2];
        this.hintText = (TextView) bindings[11];
        this.recognitionBackground = (View) bindings[5];
        setRootTag(root);
        // Forces the first executeBindings to run the listener step even if setActivity is never
        // called; with no activity the button gets a null listener.
        invalidateAll();
    }

    @NonNull
    public static ActivityFaceRecognitionBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout: the root's tag must name this layout,
        // otherwise a RuntimeException carrying the actual tag is thrown.
        if (!"layout/activity_face_recognition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFaceRecognitionBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (3 == variableId) {
            setActivity((FaceRecognitionActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(@Nullable FaceRecognitionActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // The activity is not registered as an observed field, so only this setter or
        // invalidateAll marks the binding dirty.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the pending bits for 0 under the lock, so bits set while this pass runs are kept
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StartClickListener activityOnClickStartViewClickListener = null;
        FaceRecognitionActivity activity = this.activity;

        // Example: setActivity(null) leaves 0x1, and 0x1 & 0x3 is nonzero. Because the activity is
        // null the local stays null, and the button's click listener is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (activity != null) {
                // read activity::onClickStart
                if (listener == null) {
                    listener = new StartClickListener();
                }
                activityOnClickStartViewClickListener = listener.setActivity(activity);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.startButton.setOnClickListener(activityOnClickStartViewClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations

    public static class StartClickListener implements android.view.View.OnClickListener {
        private FaceRecognitionActivity value;

        public StartClickListener setActivity(FaceRecognitionActivity value) {
            this.value = value;
            // Returns null for a null activity, so the button is left with no listener rather than
            // one whose onClick would dereference null.
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the activity set by the latest binding pass.
            this.value.onClickStart(view);
        }
    }
}
