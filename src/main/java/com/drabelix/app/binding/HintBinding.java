/*
 * Binds an UnderlineLinkComponent to a hint row. getSpannableText fills clickableText, getLinkText
 * fills descriptionText, and clicks on clickableText go to the component's onClick. Those values
 * are read through getters rather than observable fields, so the component itself in slot 0 is the
 * only observed object. A notification from it, a new component or invalidateAll makes
 * executeBindings refresh all three bindings together; bit 1 marks a component change and bit 2 a
 * full invalidation.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.UnderlineLinkComponent;

public class HintBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The icon text view is found by id at index 3 and is exposed but never bound.
        viewsWithIds.put(R.id.tv_icon, 3);
    }

    private HintClickListener clickListener;
    private UnderlineLinkComponent viewModel;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    private final TextView clickableText;
    @NonNull
    public final TextView iconText;
    private long dirtyFlags = -1L;

    public HintBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, used for the component.
        super(bindingComponent, root, 1);
        // Four mapped views: 0 is the root, 1 the description, 2 the clickable text and 3 the
        // icon.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        clickableText = (TextView) bindings[2];
        clickableText.setTag(null);
        descriptionText = (TextView) bindings[1];
        descriptionText.setTag(null);
        iconText = (TextView) bindings[3];
        

        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static HintBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/view_hint_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new HintBinding(bindingComponent, root);
    }

    /**
     * Field id 0 sets bit 1. Every binding here depends on that bit, so any such notification
     * rebinds everything.
     */
    private boolean onChangeViewModel(UnderlineLinkComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable UnderlineLinkComponent viewModel) {
        // Slot 0 follows the new component, and its notifications come back through onFieldChange
        // case 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Stays null when there is no component, which clears the description text.
        String textWithLink = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UnderlineLinkComponent viewModel = this.viewModel;

        SpannableString spannableText = null;

        // 3 is 2|1: either a component change or a full invalidation. Both getters are called
        // inside one check, so each pass calls each of them at most once.
        if ((dirtyFlags & 3L) != 0L) {

            if (viewModel != null) {
                // read viewModel.getLinkText()
                textWithLink = viewModel.getLinkText();
                // read viewModel.getSpannableText()
                spannableText = viewModel.getSpannableText();
            }
        }
        // batch finished
        if ((dirtyFlags & 3L) != 0L) {

            // The spannable goes on the clickable view, and the plain link text goes on the
            // description view two lines below.
            TextViewBindingAdapter.setText(this.clickableText, spannableText);
            // Clears the listener when there is no component. Otherwise the cached
            // HintClickListener is created on first need and pointed at the current component.
            this.clickableText.setOnClickListener(((viewModel) != null) ? ((clickListener == null) ? (clickListener = new HintClickListener()).bind(viewModel) : clickListener.bind(viewModel)) : (null));
            TextViewBindingAdapter.setText(this.descriptionText, textWithLink);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is enough on its own to pass the single mask 3 and run every update.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((UnderlineLinkComponent) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((UnderlineLinkComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Forwards each click to whichever component bind stored last.
     */
    public static class HintClickListener implements android.view.View.OnClickListener{
        private UnderlineLinkComponent viewModel;

        public HintClickListener bind(UnderlineLinkComponent value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onClick(arg0);
        }
    }
}
