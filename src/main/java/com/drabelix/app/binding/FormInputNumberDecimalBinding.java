/*
 * Binds a decimal number form row to one InputFieldComponent view model; the row is a label
 * TextView, a suffixView TextView fed from the view model's title field, a clickable ImageView and
 * an EditText. Six registration slots are used: 0 hint, 1 valid, 2 text, 3 the view model, 4 tag
 * and 5 title. Each change callback sets its own bit in dirtyFlags, and bit 64 forces a full
 * rebind. executeBindings swaps the flags to zero under lock, re-reads only the fields whose masks
 * match, then writes those values and the cached listeners to the views.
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

public class FormInputNumberDecimalBinding extends ViewDataBinding {
    /**
     * Both null: no included layouts and no views found by id, so all five views are located
     * through binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final EditText editText;

    public final ImageView imageView;

    private final ConstraintLayout rootLayout;

    public final TextView suffixView;

    public final TextView textView;
    /**
     * The three handlers are built lazily on the first rebind with a view model, then reused with
     * the current view model swapped in.
     */
    private ClickHandler clickHandler;
    private ValueChangeHandler valueChangeHandler;
    private EditorActionHandler editorActionHandler;

    /**
     * A null view model makes the next rebind clear every text, hide nothing beyond false
     * visibility, and remove all listeners.
     */
    private InputFieldComponent viewModel;
    // Bits 0-5: hint, valid, text, view model, tag, title; bit 6: full rebind.
    private long dirtyFlags = -1;

    public FormInputNumberDecimalBinding(DataBindingComponent component, View view) {
        // 6 observable slots, ids 0 to 5; slot 5 is the title field.
        super(component, view, 6);
        // Five views by binding tag: 0 root, 1 label, 2 suffixView, 3 image, 4 edit text; these
        // indexes differ from FormInputNumberBinding for the image and edit text.
        Object[] bindings = mapBindings(component, view, 5, sIncludes, sViewsWithIds);
        editText = (EditText) bindings[4];
        editText.setTag(null);
        imageView = (ImageView) bindings[3];
        imageView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        textView = (TextView) bindings[1];
        textView.setTag(null);
        suffixView = (TextView) bindings[2];
        suffixView.setTag(null);
        setRootTag(view);
        // Replaces the initial -1 with only bit 64 and schedules the first executeBindings.
        invalidateAll();
    }

    public static FormInputNumberDecimalBinding bind(View view, DataBindingComponent component) {
        // A root with any other tag, or none, throws before any view is mapped.
        if (!"layout/view_form_input_number_decimal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FormInputNumberDecimalBinding(component, view);
        }
    }

    /**
     * Slot 0 callback: only a whole-object change (property id 0) sets bit 1 and returns true,
     * which leads the base class to request a rebind; other property ids return false.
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
     * Slot 3 callback for the view model; bit 8 appears in every mask below, so every value is
     * re-read.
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
     * Slot 1 callback for the valid field; bit 2 only affects the image visibility.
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
     * Slot 2 callback for the text field; bit 4 only re-applies the edit text.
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
     * Slot 4 callback for the tag field; bit 16 only re-applies the label.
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

    /**
     * Slot 5 callback for the title field. Bit 32 is read only by the suffixView branch: 32 & 104
     * is nonzero, while 32 & 73, 74, 72, 76 and 88 are all zero.
     */
    private boolean onChangeSuffix(ObservableField<String> observableField, int fieldId) {
        boolean retVal = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

            return retVal;
        } else {
            retVal = false;
            return retVal;
        }
    }

    public void setViewModel(InputFieldComponent viewModel) {
        // Registers slot 3 first so change events from the new view model reach onChangeViewModel,
        // then marks bit 8 and requests a rebind.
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
        // Reading and zeroing together under the lock means a change during this pass sets bits
        // for the next one.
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
        ClickHandler click = null;
        String text = null;
        String label = null;
        String suffix = null;
        boolean clearVisible = false;
        // 127 covers all seven bits.
        if ((flags & 127L) != 0L) {
            String value;
            // 73 = 64 + 8 + 1. setViewModel leaves the flags at 8, and 8 matches 73, 74, 72, 76,
            // 88 and 104, so a new view model re-reads and rewrites every value and listener.
            if ((flags & 73L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.hint;
                }

                // Points slot 0 at the current hint field, or at null when there is no view model.
                this.updateRegistration(0, field);
                if (field != null) {
                    value = field.get();
                    hint = value;
                }
            }

            if ((flags & 74L) != 0L) {
                ObservableField<Boolean> validField = null;
                if (viewModel != null) {
                    validField = viewModel.valid;
                }

                this.updateRegistration(1, validField);
                Boolean valid = null;
                if (validField != null) {
                    valid = validField.get();
                }

                // A null field or value yields false.
                clearVisible = DynamicUtil.safeUnbox(valid);
            }

            // 72 = 64 + 8: the listeners and text watcher change only with the view model. With a
            // null view model all four stay null, and the write below detaches them.
            if ((flags & 72L) != 0L && viewModel != null) {
                if (this.clickHandler == null) {
                    click = new ClickHandler();
                    this.clickHandler = click;
                } else {
                    click = this.clickHandler;
                }

                // Returns the handler itself, since viewModel is non-null inside this branch.
                click = click.withViewModel(viewModel);
                if (this.valueChangeHandler == null) {
                    valueChange = new ValueChangeHandler();
                    this.valueChangeHandler = valueChange;
                } else {
                    valueChange = this.valueChangeHandler;
                }

                valueChange = valueChange.withViewModel(viewModel);
                if (this.editorActionHandler == null) {
                    editorAction = new EditorActionHandler();
                    this.editorActionHandler = editorAction;
                } else {
                    editorAction = this.editorActionHandler;
                }

                editorAction = editorAction.withViewModel(viewModel);
                textWatcher = viewModel.textWatcher;
            }

            // field may still hold an earlier field, but it is reassigned whenever the view model
            // is non-null; with a null view model it is still null, so slot 2 is cleared.
            if ((flags & 76L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.text;
                }

                this.updateRegistration(2, field);
                if (field != null) {
                    value = field.get();
                    text = value;
                }
            }

            // 88 = 64 + 16 + 8: the label follows the view model's tag field.
            if ((flags & 88L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.tag;
                }

                this.updateRegistration(4, field);
                if (field != null) {
                    value = field.get();
                    label = value;
                }
            }

            // 104 = 64 + 32 + 8: the title field is read into suffix and registered in slot 5.
            if ((flags & 104L) != 0L) {
                if (viewModel != null) {
                    field = viewModel.title;
                }

                this.updateRegistration(5, field);
                if (field != null) {
                    value = field.get();
                    suffix = value;
                }
            }
        }

        // Writes use the same masks as the reads above, so only values read in this pass are
        // pushed.
        if ((flags & 73L) != 0L) {
            this.editText.setHint(hint);
        }

        if ((flags & 72L) != 0L) {
            // On a full rebind the listeners are attached before the text write below.
            this.editText.setOnEditorActionListener(editorAction);
            ViewBindingAdapters.bindLifecycle(this.editText, valueChange);
            // Installs only the after-text-changed callback; the other arguments are null.
            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, textWatcher, (InverseBindingListener) null);
            this.imageView.setOnClickListener(click);
        }

        if ((flags & 76L) != 0L) {
            TextViewBindingAdapter.setText(this.editText, text);
        }

        if ((flags & 74L) != 0L) {
            ViewBindingAdapters.bindVisibility(this.imageView, clearVisible);
        }

        if ((flags & 88L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, label);
        }

        if ((flags & 104L) != 0L) {
            // suffixView shows the title value read under mask 104.
            TextViewBindingAdapter.setText(this.suffixView, suffix);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 64 alone, replacing any other bits, because it matches every mask in
            // executeBindings.
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // The slot numbers match the updateRegistration calls; an unknown slot returns false and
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
            case 5:
                result = this.onChangeSuffix((ObservableField) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    public boolean setVariable(int variable, Object value) {
        boolean retVal = true;
        // Only variable id 3 is handled; other ids return false, and a value that is not an
        // InputFieldComponent fails the cast.
        if (3 == variable) {
            this.setViewModel((InputFieldComponent) value);
        } else {
            retVal = false;
        }

        return retVal;
    }

    /**
     * Lifecycle action given to bindLifecycle for the edit text; apply forwards the owner to the
     * view model's bind.
     */
    public static class ValueChangeHandler implements ViewLifecycleAction {
        private InputFieldComponent viewModel;

        public ValueChangeHandler() {
        }

        public FormInputNumberDecimalBinding.ValueChangeHandler withViewModel(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            // Null in gives null out, so no action would be installed.
            return viewModel == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // viewModel is non-null here, because the handler is installed only after
            // withViewModel received a non-null view model.
            this.viewModel.bind(owner);
        }
    }

    /**
     * Click listener on the image that forwards the view to onClearClick.
     */
    public static class ClickHandler implements View.OnClickListener {
        private InputFieldComponent viewModel;

        public ClickHandler() {
        }

        public FormInputNumberDecimalBinding.ClickHandler withViewModel(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onClearClick(view);
        }
    }

    /**
     * Editor action listener on the edit text; whether the action counts as handled is the view
     * model's boolean result.
     */
    public static class EditorActionHandler implements TextView.OnEditorActionListener {
        private InputFieldComponent viewModel;

        public EditorActionHandler() {
        }

        public FormInputNumberDecimalBinding.EditorActionHandler withViewModel(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            return this.viewModel.onEditorAction(view, actionId, event);
        }
    }
}
