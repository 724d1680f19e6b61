/*
 * Binds a DurationInputComponent to a view with two text inputs, two clear icons and a title
 * label. Changes from the model or its observable fields arrive in onFieldChange, which sets one
 * dirtyFlags bit per local field id. setModel and invalidateAll also set bits and request a
 * rebind. executeBindings then takes and clears the bits under the lock. For each group of views
 * it reads the source and updates those views only when a bit in that group's mask is set. Every
 * mask includes 0x04 for the model and 0x80 for a full rebind, so replacing the model or
 * invalidating refreshes every view.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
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

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.DurationInputComponent;

public class DurationInputBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots so mapBindings puts the month and year labels in slots 6 and 7;
     * neither label is bound in executeBindings, which is why the constructor leaves their tags
     * alone.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_month, 6);
        sViewsWithIds.put(R.id.tv_year, 7);
    }

    public final EditText primaryInput;
    public final EditText secondaryInput;
    public final ImageView primaryClearIcon;
    public final ImageView secondaryClearIcon;
    public final TextView monthLabel;
    public final TextView titleLabel;
    public final TextView yearLabel;

    private final ConstraintLayout rootLayout;

    /**
     * May be null, in which case every bound value falls back to null or false and every listener
     * on the views is cleared.
     */
    private DurationInputComponent model;

    /**
     * Each listener is created on the first bind that has a model and is reused afterwards; every
     * rebind re-points it at the current model through withModel.
     */
    private TextChangeListener primaryTextWatcher;
    private InputChangeListener secondaryTextListener;
    private ClearMonthClickListener clearMonthListener;
    private ClearYearClickListener clearYearListener;
    private EditorActionListener editorActionListener;

    // One bit per observed field; 0x80 forces a full rebind
    private long dirtyFlags = -1L;

    /**
     * The 7 passed to super is the number of local field ids, 0 through 6, that onFieldChange
     * handles; mapBindings fills 8 slots, one per view including the root.
     */
    public DurationInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.primaryInput = (EditText) bindings[3];
        this.primaryInput.setTag(null);
        this.secondaryInput = (EditText) bindings[5];
        this.secondaryInput.setTag(null);
        this.primaryClearIcon = (ImageView) bindings[2];
        this.primaryClearIcon.setTag(null);
        this.secondaryClearIcon = (ImageView) bindings[4];
        this.secondaryClearIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.monthLabel = (TextView) bindings[6];
        this.titleLabel = (TextView) bindings[1];
        this.titleLabel.setTag(null);
        this.yearLabel = (TextView) bindings[7];
        // Stores this binding on root, then invalidateAll schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stays true from construction, when invalidateAll leaves 0x80, until executeBindings clears
     * the bits, and again whenever a later change sets one.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Overwrites rather than ORs the bits; 0x80 alone is enough because every mask tested in
     * executeBindings contains it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPrimaryTextChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onModelChanged((DurationInputComponent) object, fieldId);
            case 3:
                return onSecondaryTextChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onLabelChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onFlagChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 is treated as a change; any other id returns false and leaves the flags
     * untouched. Every handler below follows the same pattern with its own bit.
     */
    private boolean onEnabledChanged(ObservableBoolean model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onPrimaryTextChanged(ObservableField<String> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(DurationInputComponent model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagChanged(ObservableBoolean model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondaryTextChanged(ObservableField<String> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4 is registered to the model's title, so bit 0x10 ends up in the titleLabel text.
     */
    private boolean onHintChanged(ObservableField<String> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 5 is registered to the model's hint, so bit 0x20 updates the hint on both inputs.
     */
    private boolean onLabelChanged(ObservableField<String> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the new model under local id 2 so its own notifications set bit 0x04, notifies
     * variable id 3 (the id setVariable accepts) and schedules a rebind. Passing null drops the
     * registration of the previous model.
     */
    public void setModel(DurationInputComponent Model) {
        updateRegistration(2, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets bits in the field again and is picked up by a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DurationInputComponent componentModel = this.model;
        String componentLiveTextGet = null;
        String componentLiveSecondaryTextGet = null;
        String componentLabelLiveDataGet = null;
        String componentHintLiveDataGet = null;
        boolean primaryInputEnabledFlagGet = false;
        boolean componentSecondaryInputFlagGet = false;
        TextViewBindingAdapter.AfterTextChanged componentPrimaryTextWatcher = null;
        TextViewBindingAdapter.AfterTextChanged componentSecondaryTextWatcher = null;
        TextChangeListener componentPrimaryTextListener = null;
        InputChangeListener componentSecondaryTextListener = null;
        ClearMonthClickListener componentClearMonthListener = null;
        ClearYearClickListener componentClearYearListener = null;
        EditorActionListener componentEditorClickListener = null;

        // 0xff covers bits 0 to 7; with no bit set nothing is read and, since every later mask
        // lies inside 0xff, no view is touched.
        if ((dirtyFlags & 0xffL) != 0) {

            // Listeners are rebuilt only on a model change or full rebind (0x84) and only with a
            // model; with a null model the locals stay null and the views below get null
            // listeners.
            if ((dirtyFlags & 0x84L) != 0 && componentModel != null) {
                if (primaryTextWatcher == null) {
                    primaryTextWatcher = new TextChangeListener();
                }
                // withModel stores the model in the reused instance and returns it, so a listener
                // already attached to a view follows the new model.
                componentPrimaryTextListener = primaryTextWatcher.withModel(componentModel);
                componentPrimaryTextWatcher = componentModel.yearWatcher;
                componentSecondaryTextWatcher = componentModel.monthsWatcher;

                if (clearYearListener == null) {
                    clearYearListener = new ClearYearClickListener();
                }
                componentClearYearListener = clearYearListener.withModel(componentModel);

                if (editorActionListener == null) {
                    editorActionListener = new EditorActionListener();
                }
                componentEditorClickListener = editorActionListener.withModel(componentModel);

                if (clearMonthListener == null) {
                    clearMonthListener = new ClearMonthClickListener();
                }
                componentClearMonthListener = clearMonthListener.withModel(componentModel);

                if (secondaryTextListener == null) {
                    secondaryTextListener = new InputChangeListener();
                }
                componentSecondaryTextListener = secondaryTextListener.withModel(componentModel);
            }
            // Example: yearText changes, onPrimaryTextChanged sets 0x01, and 0x01 & 0x85 is
            // nonzero, so yearText is re-registered, read and later set on primaryInput; 0x01 &
            // 0x84 is zero, so the listeners are left alone.
            if ((dirtyFlags & 0x85L) != 0) {
                ObservableField<String> componentLiveText = null;
                if (componentModel != null) {
                    componentLiveText = componentModel.yearText;
                }
                // Registering under the same id moves the observer from the previous model's field
                // to the current one; with a null model the registration is dropped and the text
                // stays null.
                updateRegistration(0, componentLiveText);

                if (componentLiveText != null) {
                    componentLiveTextGet = componentLiveText.get();
                }
            }
            if ((dirtyFlags & 0x86L) != 0) {
                ObservableBoolean componentPrimaryInputEnabledFlag = null;
                if (componentModel != null) {
                    componentPrimaryInputEnabledFlag = componentModel.yearValid;
                }
                updateRegistration(1, componentPrimaryInputEnabledFlag);

                if (componentPrimaryInputEnabledFlag != null) {
                    primaryInputEnabledFlagGet = componentPrimaryInputEnabledFlag.get();
                }
            }
            if ((dirtyFlags & 0x8cL) != 0) {
                ObservableField<String> componentLiveSecondaryText = null;
                if (componentModel != null) {
                    componentLiveSecondaryText = componentModel.monthText;
                }
                updateRegistration(3, componentLiveSecondaryText);

                if (componentLiveSecondaryText != null) {
                    componentLiveSecondaryTextGet = componentLiveSecondaryText.get();
                }
            }
            if ((dirtyFlags & 0x94L) != 0) {
                ObservableField<String> componentLabelLiveData = null;
                if (componentModel != null) {
                    componentLabelLiveData = componentModel.title;
                }
                updateRegistration(4, componentLabelLiveData);

                if (componentLabelLiveData != null) {
                    componentLabelLiveDataGet = componentLabelLiveData.get();
                }
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                ObservableField<String> componentHintLiveData = null;
                if (componentModel != null) {
                    componentHintLiveData = componentModel.hint;
                }
                updateRegistration(5, componentHintLiveData);

                if (componentHintLiveData != null) {
                    componentHintLiveDataGet = componentHintLiveData.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableBoolean componentSecondaryInputFlag = null;
                if (componentModel != null) {
                    componentSecondaryInputFlag = componentModel.monthValid;
                }
                updateRegistration(6, componentSecondaryInputFlag);

                if (componentSecondaryInputFlag != null) {
                    componentSecondaryInputFlagGet = componentSecondaryInputFlag.get();
                }
            }
        }
        // Runs only for a model change or full rebind; setTextWatcher receives just the model's
        // after-change watchers, with the before-change, on-change and inverse slots left null.
        if ((dirtyFlags & 0x84L) != 0) {
            // bindLifecycle receives TextChangeListener, whose apply passes the owner to
            // bindYearField; the secondary input gets InputChangeListener, which calls
            // bindMonthField instead.
            ViewBindingAdapters.bindLifecycle(this.primaryInput, componentPrimaryTextListener);
            this.primaryInput.setOnEditorActionListener(componentEditorClickListener);
            TextViewBindingAdapter.setTextWatcher(this.primaryInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, componentPrimaryTextWatcher, (android.databinding.InverseBindingListener) null);
            ViewBindingAdapters.bindLifecycle(this.secondaryInput, componentSecondaryTextListener);
            TextViewBindingAdapter.setTextWatcher(this.secondaryInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, componentSecondaryTextWatcher, (android.databinding.InverseBindingListener) null);
            // The primary clear icon calls clearYear and the secondary clear icon calls
            // clearMonth.
            this.primaryClearIcon.setOnClickListener(componentClearYearListener);
            this.secondaryClearIcon.setOnClickListener(componentClearMonthListener);
        }
        // Both inputs share the single hint string from the model.
        if ((dirtyFlags & 0xa4L) != 0) {
            this.primaryInput.setHint(componentHintLiveDataGet);
            this.secondaryInput.setHint(componentHintLiveDataGet);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.primaryInput, componentLiveTextGet);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            TextViewBindingAdapter.setText(this.secondaryInput, componentLiveSecondaryTextGet);
        }
        // yearValid drives the primary clear icon; monthValid, below, drives the secondary one.
        if ((dirtyFlags & 0x86L) != 0) {
            ViewBindingAdapters.bindVisibility(this.primaryClearIcon, primaryInputEnabledFlagGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewBindingAdapters.bindVisibility(this.secondaryClearIcon, componentSecondaryInputFlagGet);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, componentLabelLiveDataGet);
        }
    }

    /**
     * Accepts only a root whose tag names this layout; any other tag, including null, throws
     * before a binding is built.
     */
    public static DurationInputBinding bind(View view, DataBindingComponent component) {
        if (!"layout/view_duration_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DurationInputBinding(component, view);
    }

    /**
     * Only variable id 3, the model, is accepted; the cast throws ClassCastException for an object
     * of another type, and other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 3: {
                setModel((DurationInputComponent) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards editor actions to the model and returns its result. withModel returns null for a
     * null model, so the view gets no listener rather than one without a model.
     */
    public static class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
        private DurationInputComponent model;

        @Override
        public boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent event) {
            return model.onEditorAction(textView, actionId, event);
        }

        public EditorActionListener withModel(DurationInputComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }

    /**
     * Lifecycle action given to bindLifecycle for the primary input; apply passes the owner on to
     * the model's bindYearField.
     */
    public static class TextChangeListener implements ViewLifecycleAction {
        private DurationInputComponent model;

        @Override
        public void apply(ViewLifecycleOwner owner) {
            model.bindYearField(owner);
        }

        public TextChangeListener withModel(DurationInputComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }

    /**
     * Click handler for the secondary clear icon; it forwards the clicked view to clearMonth.
     */
    public static class ClearMonthClickListener implements android.view.View.OnClickListener {
        private DurationInputComponent model;

        @Override
        public void onClick(android.view.View view) {
            model.clearMonth(view);
        }

        public ClearMonthClickListener withModel(DurationInputComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }

    /**
     * Click handler for the primary clear icon; it forwards the clicked view to clearYear.
     */
    public static class ClearYearClickListener implements android.view.View.OnClickListener {
        private DurationInputComponent model;

        @Override
        public void onClick(android.view.View view) {
            model.clearYear(view);
        }

        public ClearYearClickListener withModel(DurationInputComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }

    /**
     * Lifecycle action given to bindLifecycle for the secondary input; apply passes the owner on
     * to the model's bindMonthField.
     */
    public static class InputChangeListener implements ViewLifecycleAction {
        private DurationInputComponent model;

        @Override
        public void apply(ViewLifecycleOwner owner) {
            model.bindMonthField(owner);
        }

        public InputChangeListener withModel(DurationInputComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }
}
