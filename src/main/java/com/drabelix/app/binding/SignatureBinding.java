/*
 * Binds the signature layout to a SignatureActivity. The clear and confirm texts forward clicks to
 * the activity, and the WebView receives a lifecycle callback that calls setupSignatureView.
 * tvSignatureText shows the value of the activity's observed formType field. Changes are recorded
 * as bits in mDirtyFlags (1 formType value, 2 activity, 4 full refresh) and applied in
 * executeBindings. Replacing the activity re-registers the formType observation, so the text
 * follows whichever activity is current.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.SignatureActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;

public class SignatureBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;

    private final ConstraintLayout rootLayout;
    private final TextView tvClear;
    public final Guideline guideline;
    public final TextView tvConfirm;
    public final WebView webSignature;
    public final TextView tvSignatureText;
    private SignatureActivity activity;

    private SignatureConfirmClickListener confirmClickHolder;
    private SignatureClearClickListener clearClickHolder;
    private SignatureResultCallback resultCallbackHolder;
    private long mDirtyFlags;

    public SignatureBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, used for activity.formType.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Six views are located: indices 0 to 4 carry binding tags, and the guideline at index 5
        // is found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.guideline = (Guideline) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvClear = (TextView) bindings[3];
        this.tvClear.setTag(null);
        this.tvConfirm = (TextView) bindings[2];
        this.tvConfirm.setTag(null);
        this.tvSignatureText = (TextView) bindings[1];
        this.tvSignatureText.setTag(null);
        this.webSignature = (WebView) bindings[4];
        this.webSignature.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static SignatureBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_signature_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new SignatureBinding(bindingComponent, view);
        }
    }

    /**
     * Reached when the observed formType reports a change. Bit 1 is inside mask 7 only, so
     * tvSignatureText is refreshed without rebuilding the listeners.
     */
    private boolean markTextDirty(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 2 is inside both mask 6 and mask 7, so both the listeners and the displayed formType are
     * refreshed.
     */
    public void setActivity(SignatureActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SignatureConfirmClickListener confirmListener = null;
        SignatureActivity activity = this.activity;
        String text = null;
        SignatureResultCallback callback = null;
        SignatureClearClickListener clearListener = null;

        // Example: after setActivity(a) the flags are 2; 2 & 6 is non-zero and a is non-null, so
        // haveActivity is true. After only a formType change (flags 1), haveActivity is false and
        // the listener block is skipped.
        boolean haveActivity = (6L & dirtyFlags) != 0L && activity != null;
        if ((dirtyFlags & 7L) != 0L) {
            ObservableField textField = null;
            if (activity != null) {
                textField = activity.formType;
            }

            // With no activity, a null field is registered, which stops observing the previous
            // activity's formType; text then stays null.
            this.updateRegistration(0, textField);
            if (textField != null) {
                text = (String) textField.get();
            }
        }

        if (haveActivity) {
            // Each holder is created once. The local variable is overwritten by the withActivity
            // result right after.
            if (this.clearClickHolder == null) {
                clearListener = new SignatureClearClickListener();
                this.clearClickHolder = clearListener;
            }

            clearListener = this.clearClickHolder.withActivity(activity);
            if (this.confirmClickHolder == null) {
                confirmListener = new SignatureConfirmClickListener();
                this.confirmClickHolder = confirmListener;
            }

            confirmListener = this.confirmClickHolder.withActivity(activity);
            if (this.resultCallbackHolder == null) {
                callback = new SignatureResultCallback();
                this.resultCallbackHolder = callback;
            }

            callback = this.resultCallbackHolder.withActivity(activity);
        }

        // Also runs with a null activity, which detaches both click listeners and hands the
        // WebView a null callback.
        if ((dirtyFlags & 6L) != 0L) {
            this.tvClear.setOnClickListener(clearListener);
            this.tvConfirm.setOnClickListener(confirmListener);
            ViewBindingAdapters.bindLifecycle(this.webSignature, callback);
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.tvSignatureText, text);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is inside masks 6 and 7, so one pass updates every bound view.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the formType field, is ever registered. Returning true asks the base class
        // to rebind.
        switch (localFieldId) {
            case 0:
                return this.markTextDirty((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            this.setActivity((SignatureActivity) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.guideline, 5);
    }

    public static class SignatureResultCallback implements ViewLifecycleAction {
        private SignatureActivity activity;

        public SignatureResultCallback() {
        }

        /**
         * Returns null for a null activity, so no callback is attached to the WebView.
         */
        public SignatureResultCallback withActivity(SignatureActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            this.activity.setupSignatureView(owner);
        }
    }

    public static class SignatureConfirmClickListener implements View.OnClickListener {
        private SignatureActivity activity;

        public SignatureConfirmClickListener() {
        }

        /**
         * Same null-returning contract as the other holders.
         */
        public SignatureConfirmClickListener withActivity(SignatureActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.activity.onConfirm(view);
        }
    }

    public static class SignatureClearClickListener implements View.OnClickListener {
        private SignatureActivity activity;

        public SignatureClearClickListener() {
        }

        /**
         * Same null-returning contract as the other holders.
         */
        public SignatureClearClickListener withActivity(SignatureActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.activity.onClear(view);
        }
    }
}
