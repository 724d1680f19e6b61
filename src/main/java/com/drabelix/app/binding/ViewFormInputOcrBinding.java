/*
 * Binds an input row (title, edit field, two icon buttons) to an InputFieldComponent. Its four
 * observable fields and the component itself are registered as five local fields, ids 0 to 4. A
 * change reported on one of them raises one dirty bit through onFieldChange, and setViewModel and
 * invalidateAll raise their own. executeBindings clears the mask under the lock. For each group of
 * bits it re-reads and re-registers the matching field, then pushes values and listeners into the
 * views. Four nested listener classes, each created once and re-pointed at the current component,
 * forward clicks, editor actions and the lifecycle callback to it.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.ui.component.poc.InputFieldComponent;

public class ViewFormInputOcrBinding extends ViewDataBinding {
    /**
     * No included layouts and no id table: all five views are found through their layout tags, so
     * each has its tag cleared in the constructor.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray views = null;
    private InputFieldComponent viewModel;
    private CaptureClickListener captureListener;
    private ResultCallbackListener resultListener;
    private EditorActionListener editorListener;
    private ClearClickListener clearListener;
    /**
     * All bits set, so a pending pass is reported until the constructor's invalidateAll narrows
     * the mask to 0x20.
     */
    private long mDirtyFlags = -1L;
    public final EditText inputEditText;
    public final ImageView captureButton;
    public final ImageView clearButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final TextView titleText;

    public ViewFormInputOcrBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 here is the number of observable local fields, ids 0 to 4, that updateRegistration
        // and onFieldChange use.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, views);
        this.inputEditText = (EditText) bindings[4];
        this.inputEditText.setTag(null);
        this.captureButton = (ImageView) bindings[3];
        this.captureButton.setTag(null);
        this.clearButton = (ImageView) bindings[2];
        this.clearButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewFormInputOcrBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for any other layout would put the wrong views in the array slots, so it
        // is refused before construction.
        if (!"layout/view_form_input_ocr_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewFormInputOcrBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 rather than OR-ing it is enough because every mask tested in
                // executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only id 3 is handled; any other id returns false and leaves the current component in
            // place.
            if (3 == variableId) {
                setViewModel((com.drabelix.app.ui.component.poc.InputFieldComponent) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.component.poc.InputFieldComponent ViewModel) {
        // Registering the component at local id 3 means a whole-object change it reports sets bit
        // 0x8 and reruns every group that reads from it.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so case 0 is hint, 1 the field
        // read into viewModelVisible, 2 text, 3 the component and 4 the field read into
        // viewModelTitle.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHint((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisible((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((InputFieldComponent) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
        // Only a change reported with fieldId 0 raises the bit; any other property id returns
        // false, so no rebind is requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(InputFieldComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVisible(ObservableField<Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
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
        boolean viewModelVisibleGet = false;
        android.graphics.drawable.Drawable viewModelRightIconGet = null;
        boolean viewModelShowClearButtonGet = false;
        java.lang.String viewModelHintGet = null;
        android.widget.TextView.OnEditorActionListener viewModelOnEditorActionViewModel = null;
        java.lang.String viewModelTextGet = null;
        ResultCallbackListener viewModelSetLifecycleCallbackViewModel = null;
        android.view.View.OnClickListener viewModelOnClearClickViewModel = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged viewModelTextWatcher = null;
        java.lang.String viewModelTitleGet = null;
        android.view.View.OnClickListener viewModelOnOcrClickViewModel = null;
        com.drabelix.app.ui.component.poc.InputFieldComponent viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.Boolean> viewModelVisible = null;
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelHint = null;

        // 0x3f is the union of all six bits; each inner test adds 0x20 and 0x8 to one field's own
        // bit. Example: a hint change sets 0x1, and 0x1 & 0x29 is nonzero, so only the hint is
        // re-read and setHint runs; 0x1 & 0x28 is zero, so listeners are not touched.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.hint;
                }
                // Re-registering even when viewModelHint is null keeps slot 0 attached to
                // whichever hint field the current component holds, so a replaced component stops
                // feeding the old one.
                updateRegistration(0, viewModelHint);

                if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel.hint.get()
                    viewModelHintGet = viewModelHint != null ? viewModelHint.get() : null;
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.valid;
                }
                // safeUnbox below turns a missing field or a null Boolean into false, which
                // bindVisibility then receives for captureButton.
                updateRegistration(1, viewModelVisible);

                if ((dirtyFlags & 0x2aL) != 0) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = DynamicUtil.safeUnbox(viewModelVisible != null ? viewModelVisible.get() : null);
                }
            }
            // These members are read directly, not through observable fields, so they refresh only
            // on 0x20 or 0x8. With a null component they all stay null or false, and the views
            // below lose their listeners and icon.
            if ((dirtyFlags & 0x28L) != 0 && viewModel != null) {

                    // read viewModel::onClearClick
                    viewModelOnClearClickViewModel = ((clearListener == null) ? (clearListener = new ClearClickListener()) : clearListener).setValue(viewModel);
                // read viewModel.rightIcon
                viewModelRightIconGet = viewModel.icon;
                    // read viewModel::onEditorAction
                    viewModelOnEditorActionViewModel = ((editorListener == null) ? (editorListener = new EditorActionListener()) : editorListener).setValue(viewModel);
                    // read viewModel::onBind
                    viewModelSetLifecycleCallbackViewModel = ((resultListener == null) ? (resultListener = new ResultCallbackListener()) : resultListener).setValue(viewModel);
                    // read viewModel.textWatcher
                    viewModelTextWatcher = viewModel.textWatcher;
                // read viewModel.showClearButton
                viewModelShowClearButtonGet = viewModel.required;
                    // read viewModel::onOcrClick
                    viewModelOnOcrClickViewModel = ((captureListener == null) ? (captureListener = new CaptureClickListener()) : captureListener).setValue(viewModel);
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.text;
                }
                // Slot 2 follows the text field of the current component, so edits made through it
                // raise 0x4 and reach setText below.
                updateRegistration(2, viewModelText);

                if ((dirtyFlags & 0x2cL) != 0) {
                    // read viewModel.text.get()
                    viewModelTextGet = viewModelText != null ? viewModelText.get() : null;
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tag (the row's title, as ViewFormInputBinding's label shows it)
                    viewModelTitle = viewModel.tag;
                }
                // The field registered in slot 4 is the one whose get() fills titleText below.
                updateRegistration(4, viewModelTitle);

                if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle != null ? viewModelTitle.get() : null;
                }
            }
        }
        // Each block below uses the same mask as the read above it, so a view is written only when
        // one of its inputs changed or on a full pass.
        if ((dirtyFlags & 0x29L) != 0) {
            this.inputEditText.setHint(viewModelHintGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.inputEditText.setOnEditorActionListener(viewModelOnEditorActionViewModel);
            // The lifecycle hook receives the ResultCallbackListener, whose apply hands the owner
            // to the component's bind.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.inputEditText, viewModelSetLifecycleCallbackViewModel);
            // Only an after-text-changed callback is installed; the before and on-change callbacks
            // and the inverse listener are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, viewModelTextWatcher, (android.databinding.InverseBindingListener)null);
            // The camera icon (rightIcon, shown while editable) sits on clearButton and opens the
            // scanner; captureButton, shown once there is text, clears it.
            this.clearButton.setOnClickListener(viewModelOnOcrClickViewModel);
            this.captureButton.setOnClickListener(viewModelOnClearClickViewModel);
            // The clear button's visibility comes from the component's required flag and its image
            // from the icon field read above.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.clearButton, viewModelShowClearButtonGet);
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.clearButton, viewModelRightIconGet);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // The adapter leaves the field alone when the text is unchanged, which avoids
            // resetting the cursor when an edit flows back through the text field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText, viewModelTextGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.captureButton, viewModelVisibleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class CaptureClickListener implements android.view.View.OnClickListener{
        private InputFieldComponent viewModel;
        public CaptureClickListener setValue(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            // A null component yields a null listener, so the view it would be attached to gets
            // none.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onOcrClick; executeBindings attaches this listener to
            // clearButton.
            this.viewModel .onOcrClick(arg0) ;
        }
    }
    public static class ClearClickListener implements android.view.View.OnClickListener{
        private InputFieldComponent viewModel;
        public ClearClickListener setValue(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onClearClick; executeBindings attaches this listener to
            // captureButton.
            this.viewModel .onClearClick(arg0) ;
        }
    }
    public static class EditorActionListener implements android.widget.TextView.OnEditorActionListener{
        private InputFieldComponent viewModel;
        public EditorActionListener setValue(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            // Returns the component's own answer, which tells the editor whether the action was
            // consumed.
            return this.viewModel .onEditorAction(arg0, arg1, arg2);
        }
    }
    public static class ResultCallbackListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private InputFieldComponent viewModel;
        public ResultCallbackListener setValue(InputFieldComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Passes the owner from the lifecycle adapter to the component's bind method.
            this.viewModel .bind(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.hint
        flag 1 (0x2L): viewModel.visible
        flag 2 (0x4L): viewModel.text
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
