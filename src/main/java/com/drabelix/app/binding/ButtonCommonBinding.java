/*
 * Binds a Button to an IconTextComponent model. The model's text, text color, text size and icon
 * are read from observable fields, and the icon is drawn as the button's background. Clicks go to
 * the model's handleClick, and a lifecycle action calling applyLayoutParams is passed to
 * ViewBindingAdapters.bindLifecycle. The model and each field sit in their own observed slot, and
 * a change in any of them sets that slot's dirty bit. executeBindings tests a per-property mask,
 * so it re-reads, re-registers and re-applies only the properties touched by the pending bits.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.drabelix.app.ui.component.common.IconTextComponent;

public class ButtonCommonBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are found by id; both views come from binding tags.
        sViewsWithIds = null;
    }

    public final Button button;
    private final ConstraintLayout rootLayout;
    /**
     * Holds the model last passed to setModel; executeBindings reads it once per pass into a
     * local.
     */
    private IconTextComponent model;
    /**
     * Cached listener objects, created on the first pass with a non-null model and re-pointed on
     * later passes.
     */
    private ModelListener modelListener;
    private ModelClickListener clickListener;

    // bit flags of the bindings that still have to be evaluated
    private long dirtyFlags = -1;

    public ButtonCommonBinding(DataBindingComponent bindingComponent, View root) {
        // Five observed slots: 0 text, 1 textColor, 2 the model itself, 3 textSize, 4 icon (drawn
        // as the background).
        // onFieldChange dispatches on these same indices.
        super(bindingComponent, root, 5);
        // Two views: the root in slot 0 and the button in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.button = (Button) bindings[1];
        this.button.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 text, 0x2 textColor, 0x4 model, 0x8 textSize, 0x10 icon, 0x20
            // full rebind. Each property's mask is its own bit plus 0x4 and 0x20, e.g. text 0x25 =
            // 0x20|0x4|0x1 and icon 0x34 = 0x20|0x10|0x4.
            dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the only one this layout declares; others return false.
        if (3 == variableId) {
            setModel((IconTextComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(IconTextComponent Model) {
        // Registering slot 2 before storing the model means the model's own change notifications
        // arrive through onChangeModel.
        updateRegistration(2, Model);
        this.model = Model;
        synchronized (this) {
            // 0x4 is inside every property mask, so swapping the model re-reads all fields and
            // rebuilds both listeners.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatch follows the slot numbers given in the constructor's comment.
        switch (localFieldId) {
            case 0:
                return onChangeModelText((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeModelTextColor((android.databinding.ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeModel((IconTextComponent) object, fieldId);
            case 3:
                return onChangeModelTextSize((android.databinding.ObservableField<Float>) object, fieldId);
            case 4:
                return onChangeModelIcon((android.databinding.ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelText(android.databinding.ObservableField<String> modelText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A model notification with field id 0 sets the model bit, forcing every property to be
     * re-read. Notifications for other field ids return false and change nothing.
     */
    private boolean onChangeModel(IconTextComponent modelValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelTextColor(android.databinding.ObservableField<Integer> modelTextColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelTextSize(android.databinding.ObservableField<Float> modelTextSize, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelIcon(android.databinding.ObservableField<Drawable> modelIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshot and cleared under the lock, so field changes during the pass
            // schedule another.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ModelClickListener modelViewOnClickListener = null;
        java.lang.String modelTextGet = null;
        // Defaults used when the model or a field is null: null text, color 0, size 0f, null icon.
        int modelTextColorGet = 0;
        ModelListener lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction = null;
        android.databinding.ObservableField<String> modelText = null;
        android.databinding.ObservableField<Integer> modelTextColor = null;
        IconTextComponent model = this.model;
        float modelTextSizeGet = 0f;
        android.databinding.ObservableField<Float> modelTextSize = null;
        android.graphics.drawable.Drawable modelIconGet = null;
        android.databinding.ObservableField<Drawable> modelIcon = null;

        // 0x3f covers every bit; each block below then narrows to one property's mask.
        if ((dirtyFlags & 0x3f) != 0) {


            // Example: a text change sets 0x1; 0x1 & 0x25 is non-zero but 0x1 & 0x26 is 0, so only
            // the text is re-read and re-applied.
            if ((dirtyFlags & 0x25) != 0) {

                if (model != null) {
                    // read model.text
                    modelText = model.text;
                }

                // Re-registering slot 0 follows the model's current text field, so a replaced
                // model's field stops driving this binding.
                updateRegistration(0, modelText);


                if (modelText != null) {
                    // read model.text.get()
                    modelTextGet = modelText.get();
                }
            }
            if ((dirtyFlags & 0x26) != 0) {

                if (model != null) {
                    // read model.textColor
                    modelTextColor = model.textColor;
                }

                updateRegistration(1, modelTextColor);


                if (modelTextColor != null) {
                    // read model.textColor.get()
                    modelTextColorGet = DynamicUtil.safeUnbox(modelTextColor.get());
                }
            }
            if ((dirtyFlags & 0x2c) != 0) {

                if (model != null) {
                    // read model.textSize
                    modelTextSize = model.textSize;
                }

                updateRegistration(3, modelTextSize);


                if (modelTextSize != null) {
                    // read model.textSize.get()
                    modelTextSizeGet = DynamicUtil.safeUnbox(modelTextSize.get());
                }
            }
            // Listeners depend only on the model itself, so they are rebuilt only for a model
            // change (0x4) or a full rebind (0x20).
            if ((dirtyFlags & 0x24) != 0) {
                if (model != null) {
                    // read ModelListener

                    lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction = (modelListener == null) ? (modelListener = new ModelListener()) : modelListener;

                    lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction = lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction.setModel(model);
                    // read ModelClickListener
                    modelViewOnClickListener = (clickListener == null) ? (clickListener = new ModelClickListener()) : clickListener;
                    // setModel returns the listener for a non-null model; with a null model both
                    // listeners stay null.
                    modelViewOnClickListener = modelViewOnClickListener.setModel(model);
                }

            }
            if ((dirtyFlags & 0x34) != 0) {

                if (model != null) {
                    // read model.icon
                    modelIcon = model.icon;
                }

                updateRegistration(4, modelIcon);


                if (modelIcon != null) {
                    // read model.icon.get()
                    modelIconGet = modelIcon.get();
                }
            }
        }
        if ((dirtyFlags & 0x34) != 0) {

            // The icon replaces the button's background drawable; a null icon is passed through as
            // well.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.button, modelIconGet);
        }
        if ((dirtyFlags & 0x24) != 0) {

            this.button.setOnClickListener(modelViewOnClickListener);
            // The same model-level mask governs the click listener and the lifecycle action, so
            // they are always replaced together.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.button, lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction);
        }
        if ((dirtyFlags & 0x25) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.button, modelTextGet);
        }
        if ((dirtyFlags & 0x26) != 0) {

            // A null color field yields 0, which as an ARGB color is fully transparent text.
            this.button.setTextColor(modelTextColorGet);
        }
        if ((dirtyFlags & 0x2c) != 0) {

            // Text size is applied through the data binding TextView adapter with the unboxed
            // float.
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.button, modelTextSizeGet);
        }
    }
    // Listener Stub Implementations
    public static class ModelClickListener implements android.view.View.OnClickListener {
        private IconTextComponent model;

        /**
         * Returning null for a null model lets executeBindings clear the click listener.
         */
        public ModelClickListener setModel(IconTextComponent value) {
            this.model = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.handleClick(arg0);
        }
    }

    public static class ModelListener implements com.drabelix.app.callback.ViewLifecycleAction {
        private IconTextComponent model;

        /**
         * Same null-in, null-out rule as the click listener, so bindLifecycle receives null when
         * there is no model.
         */
        public ModelListener setModel(IconTextComponent value) {
            this.model = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the lifecycle owner to the model so it can set the button's layout
            // parameters.
            this.model.applyLayoutParams(arg0);
        }
    }

    public static ButtonCommonBinding bind(View
                                                   view, DataBindingComponent bindingComponent) {
        // Rejects roots not tagged for this layout with a RuntimeException before any view mapping
        // happens.
        if (!"layout/button_common_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ButtonCommonBinding(bindingComponent, view);
    }
}
