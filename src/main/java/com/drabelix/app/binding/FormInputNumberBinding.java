/*
 * Binds a number-entry form row to one InputFieldComponent view model; the row is a label
 * TextView, a clickable ImageView and an EditText. The view model sits in registration slot 3, and
 * its hint, valid, text and tag fields sit in slots 0, 1, 2 and 4. Each change callback sets one
 * bit in dirtyFlags and returns true, so the base class schedules a rebind. executeBindings then
 * takes and clears the flags under the instance lock, re-reads only the fields whose bits are set,
 * and pushes those values and the cached listener objects onto the views.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.InputFieldComponent;

public class FormInputNumberBinding extends ViewDataBinding {
    /**
     * Both null: the layout has no included layouts and no views found by id, so mapBindings
     * locates all four views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final EditText editText;
    public final ImageView imageView;
    private final ConstraintLayout rootLayout;

    public final TextView textView;
    /**
     * The three handlers are created on the first rebind that has a view model and reused
     * afterwards; each rebind only swaps in the current view model through withViewModel.
     */
    private FormInputNumberBinding.ClickHandler clickHandler;
    private FormInputNumberBinding.ValueChangeHandler valueChangeHandler;
    private FormInputNumberBinding.EditorActionHandler editorActionHandler;

    /**
     * A null view model makes the next rebind write null hint, text and label, false visibility
     * and null listeners.
     */
    private InputFieldComponent viewModel;
    // Bits 0-4: hint, valid, text, view model, tag; bit 5: full rebind.
    private long dirtyFlags = -1;

    public FormInputNumberBinding(DataBindingComponent component, View view) {
        // 5 is the number of observable slots used by updateRegistration, ids 0 to 4.
        super(component, view, 5);
        // Four views indexed by binding tag: 0 root layout, 1 label, 2 image, 3 edit text.
        Object[] bindings = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        editText = (EditText) bindings[3];
        // The binding tag is cleared once the view is captured, and the same is done for each
        // mapped view.
        editText.setTag(null);
        imageView = (ImageView) bindings[2];
        imageView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        textView = (TextView) bindings[1];
        textView.setTag(null);
        setRootTag(view);
        // Replaces the initial -1 with only the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    public static FormInputNumberBinding bind(View view, DataBindingComponent component) {
        // Any other tag, including null, fails equals and throws instead of mapping a mismatched
        // layout.
        if (!"layout/view_form_input_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FormInputNumberBinding(component, view);
        }
    }

    /**
     * Slot 0 callback: only a whole-object change (property id 0) sets bit 1 and returns true to
     * request a rebind; any other property id returns false and leaves the flags alone.
     */
    private boolean onChangeHint(ObservableField<String> observableField, int fieldId) {
        boolean retVal = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return retVal;
        } else {
            retVal = false;
            return retVal;
        }
    }

    /**
     * Slot 3 callback for the view model itself; bit 8 is part of every mask in executeBindings,
     * so all values are re-read.
     */
    private boolean onChangeViewModel(InputFieldComponent viewModel, int fieldId) {
        boolean retVal = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return retVal;
        } else {
            retVal = false;
            return retVal;
        }
    }

    /**
     * Slot 1 callback for the valid field; bit 2 drives only the image visibility.
     */
    private boolean onChangeVisible(ObservableField<Boolean> observableField, int fieldId) {
        boolean retVal = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return retVal;
        } else {
            retVal = false;
            return retVal;
        }
    }

    /**
     * Slot 2 callback for the text field; bit 4 re-applies only the edit text content.
     */
    private boolean onChangeText(ObservableField<String> observableField, int fieldId) {
        boolean retVal = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return retVal;
        } else {
            retVal = false;
            return retVal;
        }
    }

    /**
     * Slot 4 callback for the tag field; bit 16 re-applies only the label text.
     */
    private boolean onChangeUnit(ObservableField<String> observableField, int fieldId) {
        boolean retVal = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            return retVal;
        } else {
            retVal = false;
            return retVal;
        }
    }

    public void setViewModel(InputFieldComponent viewModel) {
        // Registration comes before storing the field, so the view model's own change events reach
        // onChangeViewModel through slot 3.
        this.updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Snapshot and clear happen in one locked step, so a change arriving during this pass sets
        // bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ObservableField<String> field = null;
        InputFieldComponent viewModel = this.viewModel;
        String hint = null;
        TextViewBindingAdapter.AfterTextChanged textWatcher = null;
        EditorActionHandler editorAction = null;
        ValueChangeHandler valueChange = null;
        FormInputNumberBinding.ClickHandler click = null;
        String text = null;
        String label = null;
        boolean clearVisible = false;
        // 63 covers all six bits.
        if ((flags & 63L) != 0L) {
            String value;
            // 41 = full rebind 32 + view model 8 + hint 1. After a hint-only change the flags are
            // 1: 1 & 41 is nonzero, while 1 & 42, 1 & 40, 1 & 44 and 1 & 56 are all zero, so only
            // the hint is read and written.
            if ((flags & 41L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.hint;
                }

                // Moves slot 0 to the current hint field so its later changes reach onChangeHint;
                // with no view model the slot gets null.
                this.updateRegistration(0, field);
                if (field != null) {
                    value = field.get();
                    hint = value;
                }
            }

            if ((flags & 42L) != 0L) {
                ObservableField<Boolean> validField = null;
                if (viewModel != null) {
                    validField = viewModel.valid;
                }

                this.updateRegistration(1, validField);
                Boolean valid = null;
                if (validField != null) {
                    valid = validField.get();
                }

                // A null field or null value unboxes to false.
                clearVisible = DynamicUtil.safeUnbox(valid);
            }

            // 40 = 32 + 8: the listeners depend only on the view model. With a null view model
            // they stay null, and the write below removes them from the views.
            if ((flags & 40L) != 0L && viewModel != null) {
                if (this.clickHandler == null) {
                    click = new FormInputNumberBinding.ClickHandler();
                    this.clickHandler = click;
                } else {
                    click = this.clickHandler;
                }

                // withViewModel returns the handler itself here, because viewModel is known to be
                // non-null.
                click = click.withViewModel(viewModel);
                if (this.valueChangeHandler == null) {
                    valueChange = new FormInputNumberBinding.ValueChangeHandler();
                    this.valueChangeHandler = valueChange;
                } else {
                    valueChange = this.valueChangeHandler;
                }

                valueChange = valueChange.withViewModel(viewModel);
                if (this.editorActionHandler == null) {
                    editorAction = new FormInputNumberBinding.EditorActionHandler();
                    this.editorActionHandler = editorAction;
                } else {
                    editorAction = this.editorActionHandler;
                }

                editorAction = editorAction.withViewModel(viewModel);
                textWatcher = viewModel.textWatcher;
            }

            // field may still hold the hint field from above. It is only overwritten when the view
            // model is non-null, and with a null view model it was never assigned, so slot 2 then
            // gets null.
            if ((flags & 44L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.text;
                }

                this.updateRegistration(2, field);
                if (field != null) {
                    value = field.get();
                    text = value;
                }
            }

            if ((flags & 56L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.tag;
                }

                this.updateRegistration(4, field);
                if (field != null) {
                    value = field.get();
                    label = value;
                }
            }
        }

        // Every write uses the same mask as its read, so a value is written only in a pass that
        // read it.
        if ((flags & 41L) != 0L) {
            this.editText.setHint(hint);
        }

        if ((flags & 40L) != 0L) {
            // On a full rebind this runs before the text write below, so the new listeners are
            // already attached when the text is applied.
            this.editText.setOnEditorActionListener(editorAction);
            ViewBindingAdapters.bindLifecycle(this.editText, valueChange);
            // Only an after-text-changed callback is installed; the before, on-change and
            // inverse-binding arguments are null.
            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, textWatcher, (InverseBindingListener) null);
            this.imageView.setOnClickListener(click);
        }

        if ((flags & 44L) != 0L) {
            TextViewBindingAdapter.setText(this.editText, text);
        }

        if ((flags & 42L) != 0L) {
            ViewBindingAdapters.bindVisibility(this.imageView, clearVisible);
        }

        if ((flags & 56L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, label);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit, including the full-rebind bit, still waits for executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 32 alone matches every mask in executeBindings.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // The slot numbers match the updateRegistration calls; an unknown slot returns false, so
        // no rebind is requested.
        switch (localFieldId) {
            case 0:
                result = this.onChangeHint((ObservableField) object, fieldId);
                break;
            case 1:
                result = this.onChangeVisible((ObservableField) object, fieldId);
                break;
            case 2:
                result = this.onChangeText((ObservableField) object, fieldId);
                break;
            case 3:
                result = this.onChangeViewModel((InputFieldComponent) object, fieldId);
                break;
            case 4:
                result = this.onChangeUnit((ObservableField) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    public boolean setVariable(int variable, Object value) {
        boolean retVal = true;
        // Only variable id 3 is accepted; other ids return false with no effect, and a value of
        // another type fails the cast.
        if (3 == variable) {
            this.setViewModel((InputFieldComponent) value);
        } else {
            retVal = false;
        }

        return retVal;
    }

    /**
     * Lifecycle action handed to bindLifecycle for the edit text; apply forwards the owner to the
     * view model's bind.
     */
    public static class ValueChangeHandler implements ViewLifecycleAction {
        private InputFieldComponent viewModel;

        public ValueChangeHandler() {
        }

        public FormInputNumberBinding.ValueChangeHandler withViewModel(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model, so the caller would install nothing.
            return viewModel == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // viewModel is set here, because executeBindings installs this handler only after
            // withViewModel received a non-null view model.
            this.viewModel.bind(owner);
        }
    }

    /**
     * Click listener on the image; it forwards the clicked view to onClearClick.
     */
    public static class ClickHandler implements View.OnClickListener {
        private InputFieldComponent viewModel;

        public ClickHandler() {
        }

        public FormInputNumberBinding.ClickHandler withViewModel(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onClearClick(view);
        }
    }

    /**
     * Editor action listener on the edit text; the view model's boolean result is returned as
     * whether the action was handled.
     */
    public static class EditorActionHandler implements TextView.OnEditorActionListener {
        private InputFieldComponent viewModel;

        public EditorActionHandler() {
        }

        public FormInputNumberBinding.EditorActionHandler withViewModel(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            return this.viewModel.onEditorAction(view, actionId, event);
        }
    }
}
