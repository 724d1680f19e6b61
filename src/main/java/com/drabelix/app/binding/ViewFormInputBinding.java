/*
 * Binds a form input layout (a root ConstraintLayout holding a label, an error line, an icon and
 * an EditText) to an InputFieldComponent through Android data binding. setViewModel and the
 * per-field change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits, reads the matching ObservableField values from the view
 * model, and writes each value to its view only when one of its bits is set. Each observed field
 * sits in its own local slot, so onFieldChange can route a change back to the right bit. Three
 * reusable handler objects forward icon clicks, editor actions and lifecycle binding to the
 * current view model.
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

public class ViewFormInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final EditText inputEdit;
    public final ImageView inputIcon;
    private final ConstraintLayout mboundView0;
    public final TextView labelText;
    public final TextView errorText;
    /**
     * Created lazily on the first rebind that has a view model, then kept; each later rebind only
     * repoints it with setValue.
     */
    private ClickHandler mClickListener;
    private TextChangeHandler mTextListener;
    private EditorActionHandler mEditorListener;
    /**
     * May be null; executeBindings then resolves every text to null, visibility to false and every
     * listener to null.
     */
    private InputFieldComponent mViewModel;
    // 1 hint, 2 valid, 4 text, 8 view model, 16 tag, 32 title, 64 invalidate all
    private long mDirtyFlags = -1L;

    /**
     * The 6 given to super is the number of observable slots (local ids 0 to 5) used by
     * updateRegistration. The 5 is the number of views mapBindings returns, in the order root,
     * label, error, icon, edit.
     */
    public ViewFormInputBinding(DataBindingComponent component, View root) {
        super(component, root, 6);
        Object[] objs = ViewDataBinding.mapBindings(component, root, 5, sIncludes, sViewsWithIds);
        this.inputEdit = (EditText) objs[4];
        this.inputEdit.setTag((Object) null);
        this.inputIcon = (ImageView) objs[3];
        this.inputIcon.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) objs[0];
        this.mboundView0.setTag((Object) null);
        this.labelText = (TextView) objs[1];
        this.labelText.setTag((Object) null);
        this.errorText = (TextView) objs[2];
        this.errorText.setTag((Object) null);
        // setRootTag stores this binding on the root view. invalidateAll then replaces the initial
        // -1 with just the 64 bit, so the first pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts only a root whose tag equals this layout's marker string, otherwise it throws
     * RuntimeException naming the tag found. A null tag also fails the equals check.
     */
    public static ViewFormInputBinding bind(View root, DataBindingComponent component) {
        if (!"layout/view_form_input_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        } else {
            return new ViewFormInputBinding(component, root);
        }
    }

    /**
     * The change callbacks only record a change. For property id 0 they OR in their bit under the
     * lock and return true, so the framework schedules a rebind. Any other id returns false and
     * leaves the flags as they are.
     */
    private boolean onChangeHint(ObservableField<String> field, int fieldId) {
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
     * Bit 8 is part of every mask in executeBindings, so a notification from the view model itself
     * re-reads all six bound values.
     */
    private boolean onChangeViewModel(InputFieldComponent mViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeIconVisible(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeInputText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets bit 16, which executeBindings reads from viewModel.tag and writes into labelText.
     */
    private boolean onChangeLabelText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets bit 32, which executeBindings reads from viewModel.title and writes into errorText.
     */
    private boolean onChangeErrorText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * updateRegistration runs first, moving the slot 3 listener to the new view model or dropping
     * it for null. The field and bit 8 are set before notifyPropertyChanged and requestRebind, so
     * the scheduled pass sees the new view model.
     */
    public void setViewModel(InputFieldComponent viewModel) {
        this.updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and zeroed under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost. Example: after only
        // viewModel.text changes, dirtyFlags is 4, which matches 127 and 76 but no other mask, so
        // only the EditText text is rewritten.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ObservableField<String> hint = null;
        InputFieldComponent viewModel = this.mViewModel;
        String hintGet = null;
        TextViewBindingAdapter.AfterTextChanged viewModelTextWatcher;
        String titleGet;
        String tagGet;
        String textGet;
        boolean validValue;
        TextChangeHandler viewModelTextChange;
        EditorActionHandler viewModelEditorAction;
        ClickHandler viewModelClick;
        if ((dirtyFlags & 127L) != 0L) {
            // 73 is bits 1, 8 and 64, so the hint is re-read on its own change, on a new view
            // model or on a full invalidate. Re-registering slot 0 here follows the view model to
            // a different hint field, and passing null unregisters it.
            if ((dirtyFlags & 73L) != 0L) {
                if (viewModel != null) {
                    hint = viewModel.hint;
                }

                this.updateRegistration(0, hint);
                if (hint != null) {
                    hintGet = hint.get();
                }
            }

            if ((dirtyFlags & 74L) != 0L) {
                ObservableField<Boolean> valid;
                if (viewModel != null) {
                    valid = viewModel.valid;
                } else {
                    valid = null;
                }

                this.updateRegistration(1, valid);
                // safeUnbox turns a null Boolean into false, whether the view model, the field or
                // its value is missing.
                validValue = DynamicUtil.safeUnbox(valid != null ? valid.get() : null);
            } else {
                validValue = false;
            }

            // Mask 72 is set only by a new view model or a full invalidate. With a null view model
            // the else branch nulls all four listeners, and those nulls are then passed on to the
            // views.
            if ((dirtyFlags & 72L) != 0L && viewModel != null) {
                ClickHandler clickHandler;
                if (this.mClickListener == null) {
                    clickHandler = new ClickHandler();
                    this.mClickListener = clickHandler;
                } else {
                    clickHandler = this.mClickListener;
                }

                viewModelClick = clickHandler.setValue(viewModel);
                TextChangeHandler textChangeHandler;
                if (this.mTextListener == null) {
                    textChangeHandler = new TextChangeHandler();
                    this.mTextListener = textChangeHandler;
                } else {
                    textChangeHandler = this.mTextListener;
                }

                viewModelTextChange = textChangeHandler.setValue(viewModel);
                EditorActionHandler editorActionHandler;
                if (this.mEditorListener == null) {
                    editorActionHandler = new EditorActionHandler();
                    this.mEditorListener = editorActionHandler;
                } else {
                    editorActionHandler = this.mEditorListener;
                }

                viewModelEditorAction = editorActionHandler.setValue(viewModel);
                // textWatcher is read as a plain field and never registered, so a replaced watcher
                // takes effect only on the next view-model or full rebind.
                viewModelTextWatcher = viewModel.textWatcher;
            } else {
                viewModelTextWatcher = null;
                viewModelEditorAction = null;
                viewModelTextChange = null;
                viewModelClick = null;
            }

            if ((dirtyFlags & 76L) != 0L) {
                ObservableField<String> text;
                if (viewModel != null) {
                    text = viewModel.text;
                } else {
                    text = null;
                }

                this.updateRegistration(2, text);
                if (text != null) {
                    textGet = text.get();
                } else {
                    textGet = null;
                }
            } else {
                textGet = null;
            }

            if ((dirtyFlags & 88L) != 0L) {
                ObservableField<String> tag;
                if (viewModel != null) {
                    tag = viewModel.tag;
                } else {
                    tag = null;
                }

                this.updateRegistration(4, tag);
                if (tag != null) {
                    tagGet = tag.get();
                } else {
                    tagGet = null;
                }
            } else {
                tagGet = null;
            }

            if ((dirtyFlags & 104L) != 0L) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.title;
                } else {
                    title = null;
                }

                this.updateRegistration(5, title);
                if (title != null) {
                    titleGet = title.get();
                } else {
                    titleGet = null;
                }
            } else {
                titleGet = null;
            }
        } else {
            // Nothing is dirty. Every mask below is a subset of 127, so no view is touched and
            // these defaults are never written.
            validValue = false;
            titleGet = null;
            hintGet = null;
            tagGet = null;
            viewModelEditorAction = null;
            viewModelTextChange = null;
            viewModelTextWatcher = null;
            textGet = null;
            viewModelClick = null;
        }

        // Views are written only after every value is read. Each write uses the same mask as its
        // read, so views whose inputs did not change keep their current state.
        if ((dirtyFlags & 73L) != 0L) {
            this.inputEdit.setHint(hintGet);
        }

        if ((dirtyFlags & 72L) != 0L) {
            this.inputEdit.setOnEditorActionListener(viewModelEditorAction);
            ViewBindingAdapters.bindLifecycle(this.inputEdit, viewModelTextChange);
            // Only the after-text-changed callback is bound; the before, on-change and inverse
            // listener slots get null.
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, viewModelTextWatcher, (InverseBindingListener) null);
            this.inputIcon.setOnClickListener(viewModelClick);
        }

        if ((dirtyFlags & 76L) != 0L) {
            TextViewBindingAdapter.setText(this.inputEdit, textGet);
        }

        if ((dirtyFlags & 74L) != 0L) {
            // false here also covers a missing view model or a null valid value, not only an
            // explicit false.
            ViewBindingAdapters.bindVisibility(this.inputIcon, validValue);
        }

        if ((dirtyFlags & 88L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText, tagGet);
        }

        if ((dirtyFlags & 104L) != 0L) {
            TextViewBindingAdapter.setText(this.errorText, titleGet);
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
            // Assigns rather than ORs. Since 64 appears in every mask, the next pass re-reads and
            // rewrites every view.
            this.mDirtyFlags = 64L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each slot id used with updateRegistration to its callback. Ids outside 0 to 5
        // return false.
        switch (localFieldId) {
            case 0:
                return this.onChangeHint((ObservableField<String>) object, fieldId);
            case 1:
                return this.onChangeIconVisible((ObservableField<Boolean>) object, fieldId);
            case 2:
                return this.onChangeInputText((ObservableField<String>) object, fieldId);
            case 3:
                return this.onChangeViewModel((InputFieldComponent) object, fieldId);
            case 4:
                return this.onChangeLabelText((ObservableField<String>) object, fieldId);
            case 5:
                return this.onChangeErrorText((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean handled = true;
        // Only variable id 3 is accepted and goes to setViewModel; other ids return false so the
        // caller knows nothing was set. A non-InputFieldComponent for id 3 throws
        // ClassCastException.
        if (3 == variableId) {
            this.setViewModel((InputFieldComponent) obj);
        } else {
            handled = false;
        }

        return handled;
    }

    public static class TextChangeHandler implements ViewLifecycleAction {
        private InputFieldComponent value;

        public TextChangeHandler setValue(InputFieldComponent value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings hand the view null instead
            // of a handler whose call would go through a null value.
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            value.bind(owner);
        }
    }

    /**
     * The view model's return value is passed back unchanged, so it decides whether the editor
     * action counts as consumed.
     */
    public static class EditorActionHandler implements TextView.OnEditorActionListener {
        private InputFieldComponent value;

        public EditorActionHandler setValue(InputFieldComponent value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            return value.onEditorAction(view, actionId, event);
        }
    }

    public static class ClickHandler implements View.OnClickListener {
        private InputFieldComponent value;

        public ClickHandler setValue(InputFieldComponent value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onClearClick(view);
        }
    }
}
