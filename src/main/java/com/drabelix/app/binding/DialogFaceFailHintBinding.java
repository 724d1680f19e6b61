/*
 * Binds the dialog_face_fail_hint layout to one face-failure hint model. The model's title text,
 * message text and enabled flag sit in observation slots 0, 1 and 2. Changes to them, and
 * setDialogModel, OR bits 1, 2, 4 and 8 into dirtyFlags and ask for a rebind, with 16 meaning a
 * full refresh. executeBindings takes and clears the bits, shows the title text in messageText,
 * uses the message text as positiveButton's label, and shows or hides negativeButton from the
 * inverted enabled flag. It also attaches cached click listeners that are rebound to the current
 * model.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.R;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.dialog.DialogFaceFailHintViewModel;
import com.karlgao.materialroundbutton.MaterialButton;

public class DialogFaceFailHintBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Only the background image is found by id, at index 4; indices 0 to 3 are the bound views.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.iv_background, 4);
    }

    /**
     *  View Model
     */
    private DialogFaceFailHintViewModel dialogModel;
    /**
     *  View
     */
    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    public final SimpleDraweeView iconView;
    private final ConstraintLayout rootLayout;
    /**
     * Shows the model's title text (index 1).
     */
    private final TextView messageText;
    /**
     *  Listener in View Model
     */
    private DialogFaceFailHintBinding.NegativeClickListener negativeListener;
    /**
     * Created once, then rebound to each new model.
     */
    private DialogFaceFailHintBinding.PositiveClickListener positiveListener;
    /**
     *  Data Binding
     */
    private long dirtyFlags = - 1;

    /**
     * Constructor
     *
     * @param bindingComponent DataBindingComponent
     * @param root             The root view of the layout
     */
    public DialogFaceFailHintBinding(DataBindingComponent bindingComponent, View root) {
        // Three observation slots, matching the cases handled in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.positiveButton = (MaterialButton) bindings[2];
        this.positiveButton.setTag(null);
        this.negativeButton = (MaterialButton) bindings[3];
        this.negativeButton.setTag(null);
        // iconView comes from viewIds and keeps its tag; the bound views have theirs reset to
        // null.
        this.iconView = (SimpleDraweeView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with the full-refresh bit 16 and schedules the
        // first pass.
        invalidateAll();
    }

    /**
     * Creates the binding for a root view inflated from the dialog_face_fail_hint layout.
     */
    public static DialogFaceFailHintBinding bind(View root, DataBindingComponent bindingComp) {

        // A root without this exact tag, including a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/dialog_face_fail_hint_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new DialogFaceFailHintBinding(bindingComp, root);
    }

    /**
     * Listens when the property changes in the {@link DialogFaceFailHintViewModel#getNegativeHidden()}.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onEnabledChanged(ObservableBoolean observable, int property) {
        // Bit 4 feeds only mask 28, so only negativeButton's visibility is recomputed.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Listens when the property changes in the {@link DialogFaceFailHintViewModel#getHintText()}.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onTitleTextChanged(ObservableField<String> observable, int property) {
        // Bit 1 feeds mask 25, which refreshes the messageText view.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Listens when the property changes in the {@link DialogFaceFailHintViewModel#getPositiveText()}.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onMessageTextChanged(ObservableField<String> observable, int property) {
        // Bit 2 feeds mask 26, which refreshes positiveButton's label.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public void setDialogModel(DialogFaceFailHintViewModel model) {
        this.dialogModel = model;
        synchronized (this) {
            // Bit 8 is in every mask (24, 25, 26, 28 and 31), so a new model reads all three
            // fields again and rebinds the listeners.
            dirtyFlags |= 8;
        }
        // The model itself is not registered in any slot, only its three fields are, so any other
        // change on the model needs this setter called again.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Example: after only the message field changes, flags is 2. Masks 31 and 26 pass, but 24,
        // 25 and 28 do not, so only positiveButton's label is rewritten and the other locals keep
        // unused defaults.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DialogFaceFailHintViewModel dialogValue;
        String messageValue;
        NegativeClickListener negativeListener;
        boolean enabledValue;
        ObservableField<String> messageText;
        PositiveClickListener positiveListener;
        String titleValue;
        ObservableField<String> titleText;
        dialogValue = this.dialogModel;
        if ((31 & flags) != 0) {
            // With a null model both listeners stay null, so under mask 24 the buttons' click
            // listeners are cleared.
            if ((24 & flags) != 0 && dialogValue != null) {
                if (this.negativeListener == null) {
                    negativeListener = new NegativeClickListener();
                    this.negativeListener = negativeListener;
                }
                else {
                    negativeListener = this.negativeListener;
                }
                negativeListener = negativeListener.bind(dialogValue);
                if (this.positiveListener == null) {
                    positiveListener = new PositiveClickListener();
                    this.positiveListener = positiveListener;
                }
                else {
                    positiveListener = this.positiveListener;
                }
                positiveListener = positiveListener.bind(dialogValue);
            }
            else {
                negativeListener = null;
                positiveListener = null;
            }
            if ((25 & flags) != 0) {
                if (dialogValue != null) {
                    titleText = dialogValue.getTitleText();
                }
                else {
                    titleText = null;
                }
                // Slot 0 follows the current model's title field; a null model clears the slot.
                updateRegistration(0, titleText);
                if (titleText != null) {
                    titleValue = titleText.get();
                }
                else {
                    titleValue = null;
                }
            }
            else {
                titleValue = null;
            }
            if ((26 & flags) != 0) {
                if (dialogValue != null) {
                    messageText = dialogValue.getMessageText();
                }
                else {
                    messageText = null;
                }
                // Slot 1 follows the current model's message field.
                updateRegistration(1, messageText);
                if (messageText != null) {
                    messageValue = messageText.get();
                }
                else {
                    messageValue = null;
                }
            }
            else {
                messageValue = null;
            }
            if ((28 & flags) != 0) {
                ObservableBoolean enabledField;
                if (dialogValue != null) {
                    enabledField = dialogValue.getEnabled();
                }
                else {
                    enabledField = null;
                }
                // Slot 2 follows the current model's enabled field.
                updateRegistration(2, enabledField);
                // Without a value the inverted flag defaults to true
                enabledValue = enabledField != null ? !enabledField.get() : true;
            }
            else {
                // This default is used only when mask 28 is not met, and in that case the
                // visibility is not applied again.
                enabledValue = false;
            }
        }
        else {
            messageValue = null;
            titleValue = null;
            enabledValue = false;
            negativeListener = null;
            positiveListener = null;
        }
        if ((24 & flags) != 0) {
            this.positiveButton.setOnClickListener(positiveListener);
            this.negativeButton.setOnClickListener(negativeListener);
        }
        if ((26 & flags) != 0) {
            // The message field becomes the positive button's label.
            this.positiveButton.setText(messageValue);
        }
        if ((28 & flags) != 0) {
            // negativeButton's visibility follows the inverted enabled flag, which is true when no
            // field is available.
            ViewBindingAdapters.bindVisibility(this.negativeButton, enabledValue);
        }
        if ((flags & 25) != 0) {
            TextViewBindingAdapter.setText(this.messageText, titleValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning is enough, since 16 is in every mask.
            this.dirtyFlags = 16;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 title, 1 message,
        // 2 enabled; any other slot returns false.
        switch (localFieldId) {
            case 0: {
                return this.onTitleTextChanged((ObservableField)object, fieldId);
            }
            case 1: {
                return this.onMessageTextChanged((ObservableField)object, fieldId);
            }
            case 2: {
                return this.onEnabledChanged((ObservableBoolean)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 3 is accepted; any other id returns false and changes nothing.
        boolean bl = true;
        if (3 == variableId) {
            this.setDialogModel((DialogFaceFailHintViewModel)variable);
        }
        else {
            bl = false;
        }
        return bl;
    }

    /**
     * Click handler for positiveButton; onClick forwards to the model's onPositiveClick and needs
     * bind to have stored a non-null model first.
     */
    public static class PositiveClickListener
            implements View.OnClickListener {
        private DialogFaceFailHintViewModel mValue;

        // Returns null without a model, so no listener gets attached
        public DialogFaceFailHintBinding.PositiveClickListener bind(DialogFaceFailHintViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.mValue.onPositiveClick(view);
        }
    }

    /**
     * Click handler for negativeButton; it forwards to onNegativeClick on the model given to the
     * last bind.
     */
    public static class NegativeClickListener
            implements View.OnClickListener {
        private DialogFaceFailHintViewModel mValue;

        public DialogFaceFailHintBinding.NegativeClickListener bind(DialogFaceFailHintViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.mValue.onNegativeClick(view);
        }
    }
}
