/*
 * Connects a sign-in tips layout to a ClickableTextComponent. setModel and the observable
 * callbacks set bits in dirtyFlags and request a rebind, and executeBindings turns those bits into
 * updates of tipsText and of the button's click listener. Slot 0 watches the model and slot 1 the
 * field returned by getText(), so a change to either the model or the string reaches the screen.
 * Button clicks go through one reused listener to the model's handleClick.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;

import com.drabelix.app.R;

public class ViewSignInTipsBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 3 to 5 of the six-entry bindings array hold the untagged guidelines and logo; root
     * (0), tipsText (1) and button (2) are found by their tags.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.guide_line1, 3);
        viewIdMap.put(R.id.guide_line2, 4);
        viewIdMap.put(R.id.iv_logo, 5);
    }

    public final com.karlgao.materialroundbutton.MaterialButton button;
    public final android.support.constraint.Guideline guideLine1;
    public final android.support.constraint.Guideline guideLine2;
    public final android.widget.ImageView logo;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView tipsText;
    // view models
    private com.drabelix.app.ui.component.common.ClickableTextComponent model;
    // listeners
    private SignInTipsClickListener listener;

    // runtime
    private long dirtyFlags = -1;


    public ViewSignInTipsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.button = (com.karlgao.materialroundbutton.MaterialButton) bindings[2];
        this.button.setTag(null);
        this.guideLine1 = (android.support.constraint.Guideline) bindings[3];
        this.guideLine2 = (android.support.constraint.Guideline) bindings[4];
        this.logo = (android.widget.ImageView) bindings[5];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipsText = (android.widget.TextView) bindings[1];
        this.tipsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewSignInTipsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's, or is null, throws instead of being bound.
        if (!"layout/view_sign_in_tips_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSignInTipsBinding(bindingComponent, view);
    }

    /**
     * dirtyFlags bits are 0x1 for a new model, 0x2 for a text change and 0x4 for a full rebind;
     * the constructor's call here replaces the initial -1 with 0x4.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted; other ids return false, and a value of another type
        // fails the cast.
        if (3 == variableId) {
            setModel((com.drabelix.app.ui.component.common.ClickableTextComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.drabelix.app.ui.component.common.ClickableTextComponent Model) {
        // Slot 0 is moved to the new model first, so the old model's callbacks stop and the new
        // one's reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot passed to updateRegistration; a slot other than 0 or 1 reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.drabelix.app.ui.component.common.ClickableTextComponent) object, fieldId);
            case 1:
                return onChangeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(com.drabelix.app.ui.component.common.ClickableTextComponent Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeText(android.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so bits set during this pass survive for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelTextGet = null;
        com.drabelix.app.ui.component.common.ClickableTextComponent model = this.model;
        com.drabelix.app.binding.ViewSignInTipsBinding.SignInTipsClickListener modelAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> modelText = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // The listener is refreshed only when the model changed or everything is rebound
            // (0x5); a text-only change (0x2) skips it.
            if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    if (listener == null) {
                        listener = new com.drabelix.app.binding.ViewSignInTipsBinding.SignInTipsClickListener();
                    }
                    // With a null model this is skipped and the variable stays null, so the
                    // button's click listener is set to null below.
                    modelAndroidViewViewOnClickListener = listener.setModel(model);
                }
            }

            if (model != null) {
                // read model.text
                modelText = model.getText();
            }
            // getText() is read on each pass and slot 1 is re-registered to whatever field it
            // returns, so a model that hands back a different field is still watched; with no
            // model the slot gets null.
            updateRegistration(1, modelText);


            if (modelText != null) {
                // read model.text.get()
                modelTextGet = modelText.get();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.button.setOnClickListener(modelAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any dirty bit, so tipsText also gets null when there is no model or field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tipsText, modelTextGet);
        }
    }
    // Listener Stub Implementations

    public static class SignInTipsClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.component.common.ClickableTextComponent model;

        public SignInTipsClickListener setModel(com.drabelix.app.ui.component.common.ClickableTextComponent model) {
            this.model = model;
            // Returns null for a null model, so no listener is handed out that has no model to
            // call.
            return (model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.handleClick(arg0);
        }
    }
}
