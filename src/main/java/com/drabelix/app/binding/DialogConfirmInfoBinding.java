/*
 * Binds the dialog_confirm_info layout to a confirm-dialog model and two text-input models, and
 * pushes their values into the views. The setters and the observable-change handlers only OR bits
 * into dirtyFlags under the object's lock and then ask for a rebind. executeBindings later takes
 * and clears those bits in one step and refreshes only the views whose masks overlap them. Five
 * observation slots follow the first model, the deadline field, both text fields and the second
 * model, and each pass re-points the field slots at whatever the current models hold. Click and
 * lifecycle listener objects are cached in fields and rebound to the current dialog model on each
 * pass that touches it.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.drabelix.app.ui.dialog.DialogConfirmInfoViewModel;
import com.karlgao.materialroundbutton.MaterialButton;

/**
 * Binds the dialog_confirm_info layout to one DialogConfirmInfoViewModel and two
 * TextInputComponent models. Dirty bits: 1 first model, 2 deadline text, 4 second model's text, 8
 * first model's text, 16 second model, 32 dialog model, 64 full refresh.
 */
public class DialogConfirmInfoBinding extends ViewDataBinding {

    /**
     *  Included layouts
     */
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps ids of views that carry no binding expression to their index (6 to 13) in the array
     * mapBindings returns; indices 0 to 5 are the bound views and are located without this table.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.iv_background, 6);
        viewIds.put(R.id.tv_title, 7);
        viewIds.put(R.id.tv_identity, 8);
        viewIds.put(R.id.tv_colon2, 9);
        viewIds.put(R.id.tv_name, 10);
        viewIds.put(R.id.tv_colon1, 11);
        viewIds.put(R.id.tv_deadline, 12);
        viewIds.put(R.id.tv_colon3, 13);
    }

    /**
     *  View
     */
    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    /**
     * inputField1 shows the second input model's text, runs that model's afterTextChanged callback
     * and receives the FirstValueListener lifecycle action.
     */
    public final EditText inputField1;
    /**
     * inputField2 shows the first input model's text, runs that model's afterTextChanged callback
     * and receives the SecondValueListener lifecycle action.
     */
    public final EditText inputField2;
    public final SimpleDraweeView backgroundImage;
    private final ConstraintLayout rootLayout;
    public final TextView colon1Label;
    public final TextView colon2Label;
    public final TextView colon3Label;
    public final TextView deadlineText;
    /**
     * Shows the dialog model's deadline text (index 3).
     */
    public final TextView validityText;
    public final TextView identityText;
    public final TextView nameText;
    public final TextView titleText;
    /**
     *  View Models
     */
    private TextInputComponent firstInputModel;
    private TextInputComponent secondInputModel;
    private DialogConfirmInfoViewModel dialogModel;
    /**
     *  Listener in View Model
     */
    private FirstValueListener firstValueListener;
    /**
     * These four listener objects are created on first need and then kept; later passes rebind
     * them to the new dialog model instead of replacing them.
     */
    private NegativeClickListener negativeListener;
    private PositiveClickListener positiveListener;
    private SecondValueListener secondValueListener;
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
    public DialogConfirmInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for five observation slots (0 to 4), which match the cases handled in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Collects 14 views: indices 0 to 5 are the bound views, and 6 to 13 come from viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, includedLayouts, viewIds);
        this.positiveButton = (MaterialButton) bindings[4];
        // The bound views get their tag reset to null once mapped; the views found by id
        // (background image, labels, title) keep theirs.
        this.positiveButton.setTag(null);
        this.negativeButton = (MaterialButton) bindings[5];
        this.negativeButton.setTag(null);
        this.inputField1 = (EditText) bindings[1];
        this.inputField1.setTag(null);
        this.inputField2 = (EditText) bindings[2];
        this.inputField2.setTag(null);
        this.backgroundImage = (SimpleDraweeView) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.colon1Label = (TextView) bindings[11];
        this.colon2Label = (TextView) bindings[9];
        this.colon3Label = (TextView) bindings[13];
        this.deadlineText = (TextView) bindings[12];
        this.validityText = (TextView) bindings[3];
        this.validityText.setTag(null);
        this.identityText = (TextView) bindings[8];
        this.nameText = (TextView) bindings[10];
        this.titleText = (TextView) bindings[7];
        setRootTag(root);
        // Replaces the all-ones starting value of dirtyFlags with the full-refresh bit 64 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Creates the binding for a root view inflated from the dialog_confirm_info layout.
     */
    public static DialogConfirmInfoBinding bind(View root, DataBindingComponent bindingComp) {

        // A root without this exact tag is rejected before any view is cast; a null tag also fails
        // the equals check.
        if (!"layout/dialog_confirm_info_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new DialogConfirmInfoBinding(bindingComp, root);
    }

    /**
     * Listens when the property changes in the {@link DialogConfirmInfoViewModel#getDeadlineText()}.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onTextFieldChanged(ObservableField<String> observable, int property) {
        // Field id 0 is the whole-value notification an ObservableField sends; any other id
        // returns false, so no rebind is requested.
        if (property == 0) {
            synchronized (this) {
                // Bit 2 re-reads the deadline text (mask 98).
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Listens when the property changes in the {@link DialogConfirmInfoBinding#firstInputModel}.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onInputModelChanged(TextInputComponent observable, int property) {
        // Bit 1 lands in masks 65 and 73, so the first model's callback and its text are both read
        // again.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Listens when the property changes in the {@link TextInputComponent#text} of the second input model.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onSecondTextFieldChanged(ObservableField<String> observable, int property) {
        // Bit 4 lands only in mask 84, so inputField1's text is refreshed while its watcher (mask
        // 80) is left as it is.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Listens when the property changes in the {@link DialogConfirmInfoBinding#secondInputModel}.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onSecondInputModelChanged(TextInputComponent observable, int property) {
        // Bit 16 is part of masks 84 and 80, so both inputField1's text and its afterTextChanged
        // watcher are refreshed.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Listens when the property changes in the {@link TextInputComponent#text} of the first input model.
     * @param observable The current object
     * @param property The id of the changed property
     * @return {@code true} tags the property changed, {@code false} otherwise
     */
    private boolean onThirdTextFieldChanged(ObservableField<String> observable, int property) {
        // Bit 8 lands only in mask 73: inputField2's text is rewritten, but its watcher (mask 65)
        // is kept.
        if (property == 0) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * The dialog model itself is never registered. Only its deadline field in slot 1 is observed,
     * so other changes on the model need this setter called again.
     */
    public void setDialogModel(DialogConfirmInfoViewModel model) {
        this.dialogModel = model;
        synchronized (this) {
            // Bit 32 feeds masks 98 and 96: the listeners are rebound, slot 1 moves to the new
            // deadline field and validityText is rewritten.
            dirtyFlags |= 32;
        }
        // Id 3 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setFirstInputModel(TextInputComponent model) {
        // Slot 0 now watches the new model; a model registered before stops reporting, and null
        // leaves the slot empty.
        updateRegistration(0, model);
        this.firstInputModel = model;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Id 8 matches the setFirstInputModel branch of setVariable.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setSecondInputModel(TextInputComponent model) {
        // Slot 4 watches the second model, so the model's own property changes set bit 16 through
        // onSecondInputModelChanged.
        updateRegistration(4, model);
        this.secondInputModel = model;
        synchronized (this) {
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits and schedules another pass, so it is not lost. Example: after only
        // setDialogModel, flags is 32, which meets masks 98 and 96 but not 73 or 84, so the input
        // fields are left untouched.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FirstValueListener firstValueListener = null;
        NegativeClickListener negativeClickListener = null;
        TextInputComponent first = this.firstInputModel;
        String deadline = null;
        String firstText = null;
        PositiveClickListener positiveClickListener = null;
        SecondValueListener secondValueListener = null;
        DialogConfirmInfoViewModel model = this.dialogModel;
        TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
        ObservableField<String> text = null;
        TextInputComponent second = this.secondInputModel;
        // A change to only the first model's text (bit 8) reads the text again but not the
        // callback, which needs mask 65.
        if ((73 & flags) != 0) {
            if ((65 & flags) != 0 && first != null) {
                afterTextChanged = first.afterTextChanged;
            }
            if (first != null) {
                text = first.text;
            }
            // Re-points slot 3 at the current model's text field, so the old field of a replaced
            // model no longer sets bit 8; with no model the slot is cleared.
            updateRegistration(3, text);
            if (text != null) {
                firstText = text.get();
            }
        }
        if ((98 & flags) != 0) {
            // Listeners are rebound only when the model itself changed or on a full refresh. A
            // deadline-only change (bit 2) leaves them null here, but they are applied only under
            // mask 96.
            if ((96 & flags) != 0 && model != null) {
                if (this.firstValueListener == null) {
                    firstValueListener = new FirstValueListener();
                    this.firstValueListener = firstValueListener;
                }
                else {
                    firstValueListener = this.firstValueListener;
                }
                // bind stores the model and returns the same instance, so one cached instance of
                // each kind serves every model set later.
                firstValueListener = firstValueListener.bind(model);
                if (this.negativeListener == null) {
                    negativeClickListener = new NegativeClickListener();
                    this.negativeListener = negativeClickListener;
                }
                else {
                    negativeClickListener = this.negativeListener;
                }
                negativeClickListener = negativeClickListener.bind(model);
                if (this.positiveListener == null) {
                    positiveClickListener = new PositiveClickListener();
                    this.positiveListener = positiveClickListener;
                }
                else {
                    positiveClickListener = this.positiveListener;
                }
                positiveClickListener = positiveClickListener.bind(model);
                if (this.secondValueListener == null) {
                    secondValueListener = new SecondValueListener();
                    this.secondValueListener = secondValueListener;
                }
                else {
                    secondValueListener = this.secondValueListener;
                }
                secondValueListener = secondValueListener.bind(model);
            }
            ObservableField<String> deadlineField;
            // The deadline field is fetched fresh on each pass; with a null model, slot 1 is
            // cleared and validityText receives null.
            if (model != null) {
                deadlineField = model.getDeadlineText();
            }
            else {
                deadlineField = null;
            }
            // While slot 1 holds the deadline field, its changes set bit 2.
            updateRegistration(1, deadlineField);
            if (deadlineField != null) {
                deadline = deadlineField.get();
            }
        }
        String secondText;
        TextViewBindingAdapter.AfterTextChanged afterTextChanged2;
        if ((84 & flags) != 0) {
            // The second model's callback is read only under mask 80; a text-only change (bit 4)
            // yields null here, but the watcher is not applied again in that case.
            if ((80 & flags) != 0 && second != null) {
                afterTextChanged2 = second.afterTextChanged;
            }
            else {
                afterTextChanged2 = null;
            }
            ObservableField<String> text2;
            if (second != null) {
                text2 = second.text;
            }
            else {
                text2 = null;
            }
            // Keeps slot 2 on the second model's current text field.
            updateRegistration(2, text2);
            if (text2 != null) {
                secondText = text2.get();
            }
            else {
                secondText = null;
            }
        }
        else {
            secondText = null;
            afterTextChanged2 = null;
        }
        // With a null model the listeners stay null, so the buttons lose their click listeners and
        // null is passed to bindLifecycle.
        if ((96 & flags) != 0) {
            this.positiveButton.setOnClickListener(positiveClickListener);
            this.negativeButton.setOnClickListener(negativeClickListener);
            // inputField1 receives the identity-input action and inputField2 the name-input
            // action.
            ViewBindingAdapters.bindLifecycle(this.inputField1, firstValueListener);
            ViewBindingAdapters.bindLifecycle(this.inputField2, secondValueListener);
        }
        if ((84 & flags) != 0) {
            // inputField1 shows the second model's text, while inputField2 below shows the first
            // model's text.
            TextViewBindingAdapter.setText(this.inputField1, secondText);
        }
        if ((80 & flags) != 0) {
            // Only an after-change callback is installed; the before-change, on-change and inverse
            // listeners are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.inputField1, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, afterTextChanged2, (InverseBindingListener) null);
        }
        if ((73 & flags) != 0) {
            TextViewBindingAdapter.setText(this.inputField2, firstText);
        }
        if ((65 & flags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField2, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, afterTextChanged, (InverseBindingListener) null);
        }
        if ((flags & 98) != 0) {
            TextViewBindingAdapter.setText(this.validityText, deadline);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the 64 that invalidateAll leaves.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because bit 64 belongs to every mask in
            // executeBindings.
            this.dirtyFlags = 64;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 first model, 1 deadline text, 2 second model's text, 3 first model's text, 4
        // second model.
        switch (localFieldId) {
            case 0: {
                return this.onInputModelChanged((TextInputComponent)object, fieldId);
            }
            case 1: {
                return this.onTextFieldChanged((ObservableField<String>)object, fieldId);
            }
            case 2: {
                return this.onSecondTextFieldChanged((ObservableField<String>)object, fieldId);
            }
            case 3: {
                return this.onThirdTextFieldChanged((ObservableField<String>)object, fieldId);
            }
            case 4: {
                return this.onSecondInputModelChanged((TextInputComponent)object, fieldId);
            }
            // Slots outside 0 to 4 report no change.
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 8, 3 and 6 go to the three setters; any other id returns false and changes nothing.
        // A value of the wrong type fails the cast with a ClassCastException.
        boolean bl = true;
        if (8 == variableId) {
            this.setFirstInputModel((TextInputComponent)variable);
        }
        else if (3 == variableId) {
            this.setDialogModel((DialogConfirmInfoViewModel)variable);
        }
        else if (6 == variableId) {
            this.setSecondInputModel((TextInputComponent)variable);
        }
        else {
            bl = false;
        }
        return bl;
    }

    /**
     * Lifecycle action attached to inputField2; apply passes the owner to the dialog model's
     * bindNameInput.
     */
    public static class SecondValueListener
            implements ViewLifecycleAction {
        private DialogConfirmInfoViewModel mValue;

        // Returns null without a model, so no listener gets attached
        public SecondValueListener bind(DialogConfirmInfoViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner viewLifecycleOwner) {
            // bind must have stored a model before apply runs, since mValue is dereferenced
            // directly.
            this.mValue.bindNameInput(viewLifecycleOwner);
        }
    }

    /**
     * Click handler for positiveButton; it forwards the click to onConfirmClick of the model given
     * to the last bind.
     */
    public static class PositiveClickListener
            implements View.OnClickListener {
        private DialogConfirmInfoViewModel mValue;

        public PositiveClickListener bind(DialogConfirmInfoViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.mValue.onConfirmClick(view);
        }
    }

    /**
     * Click handler for negativeButton; it forwards the click to onCancelClick of the model given
     * to the last bind.
     */
    public static class NegativeClickListener
            implements View.OnClickListener {
        private DialogConfirmInfoViewModel mValue;

        public NegativeClickListener bind(DialogConfirmInfoViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.mValue.onCancelClick(view);
        }
    }

    /**
     * apply forwards to bindIdentityInput on the model bound last.
     */
    public static class FirstValueListener
            implements ViewLifecycleAction {
        /**
         * Set by bind; the same instance is rebound on each model change instead of being
         * replaced.
         */
        private DialogConfirmInfoViewModel mValue;

        public FirstValueListener bind(DialogConfirmInfoViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner viewLifecycleOwner) {
            this.mValue.bindIdentityInput(viewLifecycleOwner);
        }
    }
}
