/*
 * Binds the QR-code dialog layout to a PocQrCodeDialog: the message text shows the dialog's
 * clientName value, and a click on the hint image calls onCloseClicked. Besides the model, the
 * binding watches clientName itself, an ObservableField registered in slot 0 through
 * updateRegistration. A set on that field therefore reaches onTextChanged, raises a dirty bit and
 * leads to a rebind. executeBindings reads the flags under the lock and refreshes the text
 * whenever any bit is set. It replaces the click listener only when the model changed or
 * everything was invalidated.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.R;
import com.drabelix.app.ui.dialog.PocQrCodeDialog;

public class DialogPocQrCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The background image, hint text and QR image have no binding expressions, so they are
        // located by id into slots 3 to 5 and keep their tags.
        sViewsWithIds.put(R.id.iv_background, 3);
        sViewsWithIds.put(R.id.tv_hint, 4);
        sViewsWithIds.put(R.id.iv_qr_code, 5);
    }
    // views
    @NonNull
    public final SimpleDraweeView backgroundImage;
    @NonNull
    public final ImageView hintImage;
    @NonNull
    public final SimpleDraweeView qrCodeImage;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView messageText;
    // variables
    @Nullable
    private PocQrCodeDialog mModel;
    // listeners
    @Nullable
    private PocQrClickHandler mModelOnCloseClickedAndroidViewViewV;
    // processed
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bit 0x1 is a clientName content change, 0x2 a new model and 0x4 a full invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogPocQrCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed-field slot, used for clientName.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backgroundImage = (SimpleDraweeView) bindings[3];
        this.hintImage = (ImageView) bindings[2];
        this.hintImage.setTag(null);
        this.qrCodeImage = (SimpleDraweeView) bindings[5];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.hintText = (TextView) bindings[4];
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogPocQrCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/dialog_poc_qr_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPocQrCodeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 passes both masks in executeBindings, so a single pass rebuilds the listener and
            // the text.
            mDirtyFlags = 0x4L;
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
        // As in the other bindings, id 3 is the model; other ids return false.
        if (3 == variableId) {
            setModel((PocQrCodeDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PocQrCodeDialog Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear that variable 3 changed before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so every notification from clientName
                // arrives here.
                return onTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onTextChanged(ObservableField<String> TextPrev, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-object notification an ObservableField sends on set. It
            // marks the text dirty, and returning true tells the base class to schedule a rebind.
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> textPrev = null;
        String modelClientName = null;
        PocQrClickHandler modelOnCloseClickedAndroidViewViewV = null;
        PocQrCodeDialog model = mModel;

        // Mask 0x7 matches any bit, so the text is re-read for all three causes.
        if ((dirtyFlags & 0x7L) != 0) {

            if (model != null) {
                // read model.clientName
                textPrev = model.clientName;
            }
            // Registering the field now in use, or null when there is no model, moves the slot-0
            // listener, so a replaced clientName object stops notifying this binding.
            updateRegistration(0, textPrev);

            if (textPrev != null) {
                // read model.clientName.get()
                modelClientName = textPrev.get();
            }

            // Mask 0x6 skips listener work when only the text changed. For example, a clientName
            // set leaves flags 0x1, and 0x1 & 0x6 is zero, so the hint image keeps its current
            // listener.
            if ((dirtyFlags & 0x6L) != 0 && model != null) {
                if (mModelOnCloseClickedAndroidViewViewV == null) {
                    mModelOnCloseClickedAndroidViewViewV = new PocQrClickHandler();
                }
                modelOnCloseClickedAndroidViewViewV = mModelOnCloseClickedAndroidViewViewV.setValue(model);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            this.hintImage.setOnClickListener(modelOnCloseClickedAndroidViewViewV);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null name, from a missing model or an unset field, is passed on to the text
            // adapter as it is.
            TextViewBindingAdapter.setText(this.messageText, modelClientName);
        }
    }
    // Listener Stub Implementations
    public static class PocQrClickHandler implements View.OnClickListener{
        @Nullable
        private PocQrCodeDialog value;
        public PocQrClickHandler setValue(@Nullable PocQrCodeDialog value) {
            this.value = value;
            // Null in gives null out, so a missing model clears the hint image's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Installed only after setValue received a non-null dialog, so value is set whenever
            // this runs.
            this.value.onCloseClicked(arg0);
        }
    }
}
