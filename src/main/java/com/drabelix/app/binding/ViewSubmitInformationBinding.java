/*
 * Fills a submit-information layout from a SubmitInformationComponent, with no click handling.
 * titleText shows the model's message, applyNumberText shows its text formatted through a string
 * resource, and logo shows its icon drawable. Four observable slots are watched (0 message, 1
 * text, 2 model, 3 icon), each with its own dirty bit, plus 0x10 for a full rebind.
 * executeBindings tests each view against a mask of its own field bit, the model bit and the full
 * bit, so a change to one field refreshes only the view that uses it.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;

import com.drabelix.app.R;

public class ViewSubmitInformationBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id map is needed because every mapped view is tagged: root 0, logo 1, titleText 2,
     * applyNumberText 3.
     */
    private static final android.util.SparseIntArray viewIdMap = null;
    public final android.widget.ImageView logo;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView applyNumberText;
    public final android.widget.TextView titleText;
    // view models
    private com.drabelix.app.ui.component.poc.SubmitInformationComponent model;

    // runtime
    private long dirtyFlags = -1;


    public ViewSubmitInformationBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.logo = (android.widget.ImageView) bindings[1];
        this.logo.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.applyNumberText = (android.widget.TextView) bindings[3];
        this.applyNumberText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewSubmitInformationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_submit_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSubmitInformationBinding(bindingComponent, view);
    }

    /**
     * dirtyFlags bits are 0x1 for the message, 0x2 for the text, 0x4 for the model, 0x8 for the
     * icon and 0x10 for a full rebind; the constructor's call here replaces the initial -1 with
     * 0x10.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in all three view masks (0x15, 0x16, 0x1c), so every view is refreshed.
            dirtyFlags = 0x10L;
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
        if (3 == variableId) {
            setModel((com.drabelix.app.ui.component.poc.SubmitInformationComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.drabelix.app.ui.component.poc.SubmitInformationComponent Model) {
        // The model uses slot 2, leaving 0, 1 and 3 for the message, text and icon fields
        // registered in executeBindings.
        updateRegistration(2, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the message field registered in executeBindings; its handler sets bit
                // 0x1.
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeApplyNumber((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeModel((com.drabelix.app.ui.component.poc.SubmitInformationComponent) object, fieldId);
            case 3:
                return onChangeLogo((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModel(com.drabelix.app.ui.component.poc.SubmitInformationComponent Model, int fieldId) {
        // A whole-model change (field id 0) sets 0x4, which every view mask contains, so all three
        // views refresh.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeApplyNumber(android.databinding.ObservableField<java.lang.String> ApplyNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLogo(android.databinding.ObservableField<android.graphics.drawable.Drawable> Logo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and zeroed under the lock, and bits set while the views update wait
            // for the next pass.
            this.dirtyFlags = 0;
        }
        java.lang.String modelMessageGet = null;
        java.lang.String modelTextGet = null;
        com.drabelix.app.ui.component.poc.SubmitInformationComponent model = this.model;
        java.lang.String applyNumberString = null;
        android.databinding.ObservableField<java.lang.String> modelMessage = null;
        android.graphics.drawable.Drawable modelIconGet = null;
        android.databinding.ObservableField<java.lang.String> modelText = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> modelIcon = null;

        // 0x1f covers every bit, so this outer test skips work only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 means message, model or full rebind, so an icon-only change (0x8) leaves the
            // title and its registration untouched.
            if ((dirtyFlags & 0x15L) != 0) {

                if (model != null) {
                    // read model.message
                    modelMessage = model.message;
                }
                // Re-registers slot 0 on the current model's message field, or null when there is
                // no model.
                updateRegistration(0, modelMessage);


                if (modelMessage != null) {
                    // read model.message.get()
                    modelMessageGet = modelMessage.get();
                }
            }
            // Example: a text change sets 0x2, and 0x2 & 0x16 is nonzero while 0x2 & 0x15 and 0x2
            // & 0x1c are zero, so only applyNumberText is rebuilt.
            if ((dirtyFlags & 0x16L) != 0) {


                if (model != null) {
                    // read model.text
                    modelText = model.text;
                }
                updateRegistration(1, modelText);


                if (modelText != null) {
                    // read model.text.get()
                    modelTextGet = modelText.get();
                }


                // The text goes in as a format argument to the apply_br_num resource, read through
                // the TextView's resources; this runs even when the text is null.
                applyNumberString = this.applyNumberText.getResources().getString(R.string.apply_br_num, modelTextGet);
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                if (model != null) {
                    // read model.icon
                    modelIcon = model.icon;
                }
                // Slot 3 follows the current icon field, so setting a new drawable in it triggers
                // a rebind with bit 0x8.
                updateRegistration(3, modelIcon);


                if (modelIcon != null) {
                    // read model.icon.get()
                    modelIconGet = modelIcon.get();
                }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Each setter runs under the same mask as the block that computed its value, so a view
            // is never reset to the null default by an unrelated change.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logo, modelIconGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyNumberText, applyNumberString);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelMessageGet);
        }
    }
}
