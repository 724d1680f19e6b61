/*
 * Binds the handwritten signature screen's clear and confirm buttons to a HandWriteActivity.
 * setActivity sets a change bit and requests a rebind. executeBindings then gives each button a
 * listener that forwards clicks to the activity's onClickClear or onClickConfirm. The header, back
 * button and signature view are only located by id and exposed as fields, and nothing is bound to
 * them here. No observables are tracked, so the views change only through setActivity or
 * invalidateAll.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.HandWriteActivity;

public class ActivityHandWriteSignatureBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the header, back button and handwriting view ids to indexes 3, 4 and 5 of the bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.tv_header, 3);
        ActivityHandWriteSignatureBinding.sViewsWithIds.put(R.id.iv_back, 4);
        ActivityHandWriteSignatureBinding.sViewsWithIds.put(R.id.view_handwriting, 5);
    }

    public final Button clearButton;
    public final Button confirmButton;
    public final ImageButton backButton;
    public final TextView titleText;
    public final View signatureView;
    private HandWriteActivity activity;
    private ClearClickListener clearClickListener;
    private ConfirmClickListener confirmClickListener;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks an activity change and bit 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public ActivityHandWriteSignatureBinding(final DataBindingComponent bindingComponent, final View root) {
        // Zero observable slots, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.clearButton = (Button) bindings[2];
        this.clearButton.setTag(null);
        this.confirmButton = (Button) bindings[1];
        this.confirmButton.setTag(null);
        // Views located by id keep their tags; only the views found by tag have their tags
        // cleared.
        this.backButton = (ImageButton) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.signatureView = (View) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static ActivityHandWriteSignatureBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/activity_hand_write_signature_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHandWriteSignatureBinding(bindingComponent, view);
    }

    /**
     * Stores the activity, sets bit 0x1 and notifies variable id 3 before requesting a rebind.
     */
    public void setActivity(final HandWriteActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        ConfirmClickListener confirmClick = null;
        long dirtyFlags;
        // Takes a snapshot of the pending bits and clears them under the lock.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final HandWriteActivity activity = this.activity;
        ClearClickListener clearClick;
        // Listeners are built only when there is an activity. With a null activity both stay null,
        // and the buttons below lose their click listeners.
        if ((dirtyFlags & 0x3L) != 0x0L && activity != null) {
            if (this.clearClickListener == null) {
                clearClick = (this.clearClickListener = new ClearClickListener()).init(activity);
            }
            else {
                clearClick = this.clearClickListener.init(activity);
            }
            if (this.confirmClickListener == null) {
                confirmClick = (this.confirmClickListener = new ConfirmClickListener()).init(activity);
            }
            else {
                confirmClick = this.confirmClickListener.init(activity);
            }
        }
        else {
            clearClick = null;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.clearButton.setOnClickListener(clearClick);
            this.confirmButton.setOnClickListener(confirmClick);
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
            // Setting 0x2 makes the 0x3 check in executeBindings pass, so both buttons are
            // rebound.
            this.dirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only id 3 is accepted, as the activity; anything else returns false.
        boolean handled = true;
        if (3 == variableId) {
            this.setActivity((HandWriteActivity) variable);
        }
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * Sends confirm clicks to onClickConfirm; init returns null for a null activity, so no
     * listener is set.
     */
    public static class ConfirmClickListener implements View.OnClickListener {
        private HandWriteActivity activity;

        public ConfirmClickListener init(final HandWriteActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            this.activity.onClickConfirm(view);
        }
    }

    /**
     * Sends clear clicks to onClickClear, and init follows the same null rule.
     */
    public static class ClearClickListener implements View.OnClickListener {
        private HandWriteActivity activity;

        public ClearClickListener init(final HandWriteActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            this.activity.onClickClear(view);
        }
    }
}
