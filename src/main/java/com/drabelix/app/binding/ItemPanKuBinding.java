/*
 * Keeps the views of the item_pan_ku layout in step with one ActionButtonComponent. Its hint,
 * primary text and secondary text fill tvName, tvPrice and tvDescription. A click on the root or
 * on tvAdd goes to the component's handleClick. Setting the component, or a change in one of its
 * observed string fields, only sets a bit in mDirtyFlags and asks for a rebind; executeBindings
 * later takes and clears those bits and refreshes just the views whose mask they hit. The bits are
 * 0x1 hint field, 0x2 component, 0x4 primary text field, 0x8 secondary text field and 0x10 rebind
 * everything, so each view's mask is its own field bit plus 0x2 and 0x10.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.gallery.ActionButtonComponent;

public class ItemPanKuBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; the static block below fills it so that
     * mapBindings puts ivCar at index 5 of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivCar;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvAdd;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPrice;
    @Nullable
    private ActionButtonComponent mViewModel;
    /**
     * Pending-update bits, read and cleared only under the lock on this; the -1 start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Click listener reused across passes: it is created on the first pass that has a component
     * and is only repointed after that.
     */
    @Nullable
    private ItemPanKuBinding.ClickHandler mHandler;

    static {
        // Views that have an id but no binding expression.
        sViewsWithIds.put(R.id.iv_car, 5);
    }

    /**
     * Declares four observable slots (ids 0 to 3) and maps six views from root. Clearing the tags
     * on the bound views removes their binding markers, and invalidateAll then schedules a first
     * full pass.
     */
    public ItemPanKuBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, ItemPanKuBinding.sIncludes, ItemPanKuBinding.sViewsWithIds);
        this.ivCar = (ImageView) bindings[5];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.tvDescription = (TextView) bindings[2];
        this.tvDescription.setTag((Object) null);
        this.tvAdd = (TextView) bindings[3];
        this.tvAdd.setTag((Object) null);
        this.tvName = (TextView) bindings[4];
        this.tvName.setTag((Object) null);
        this.tvPrice = (TextView) bindings[1];
        this.tvPrice.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts only a root whose tag is exactly the item_pan_ku layout marker; any other tag, null
     * included, raises a RuntimeException that names the tag it found.
     */
    @NonNull
    public static ItemPanKuBinding bind(@NonNull final View view, @NonNull final DataBindingComponent bindingComponent) {
        if (!"layout/item_pan_ku_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPanKuBinding(bindingComponent, view);
    }

    /**
     * Only variable id 3 is known here: it is routed to setViewModel and true is returned. Every
     * other id returns false and changes nothing, and a non-null value of another type fails the
     * cast.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (3 == variableId) {
            this.setViewModel((ActionButtonComponent) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Registers the component in slot 1 so its own change events reach onFieldChange, stores it,
     * marks bit 0x2, announces property 3 and asks for a rebind. A null component is allowed; it
     * later clears all three texts and both click listeners.
     */
    public void setViewModel(@Nullable final ActionButtonComponent viewModel) {
        this.updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Routes a change from registration slot localFieldId to its flag setter, as registered in
     * executeBindings: slot 0 is the hint field, 1 the component, 2 the primary text field and 3
     * the secondary text field. Ids outside 0 to 3 return false.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object observable, final int fieldId) {
        boolean returns = false;
        switch (localFieldId) {
            case 0: {
                returns = this.onTitleChanged((ObservableField<String>) observable, fieldId);
                break;
            }
            case 1: {
                returns = this.onViewModelChanged((ActionButtonComponent) observable, fieldId);
                break;
            }
            case 2: {
                returns = this.onValueChanged((ObservableField<String>) observable, fieldId);
                break;
            }
            case 3: {
                returns = this.onSubtitleChanged((ObservableField<String>) observable, fieldId);
                break;
            }
        }
        return returns;
    }

    /**
     * Sets bit 0x1 only when fieldId is 0, the id an ObservableField reports for a new value; any
     * other field id leaves the flags alone and returns false.
     */
    private boolean onTitleChanged(@Nullable final ObservableField<String> title, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 1: a whole-object change of the component marks bit 0x2, which rereads
     * every field and redoes the listener.
     */
    private boolean onViewModelChanged(@Nullable final ActionButtonComponent viewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onValueChanged(@Nullable final ObservableField<String> value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(@Nullable final ObservableField<String> subtitle, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the pending bits in one locked step and zeroes them, so a change that arrives mid-pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String viewModelGetPrimaryTextGet = null;
        String viewModelGetHintGet = null;
        ItemPanKuBinding.ClickHandler androidViewViewOnClickListenerBindingHandler = null;
        String viewModelGetSecondaryTextGet = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ActionButtonComponent viewModel = this.mViewModel;
        // Reads only what is dirty. Example: if just the secondary text changed, the bits are 0x8.
        // Masking with 0x13, 0x16 and 0x12 each gives 0, but 0x1a gives 0x8, so only the secondary
        // field is read and only tvDescription is rewritten.
        if ((dirtyFlags & 0x1fL) != 0x0L) {
            if ((dirtyFlags & 0x13L) != 0x0L) {
                ObservableField<String> viewModelGetHint = null;
                if (viewModel != null) {
                    viewModelGetHint = viewModel.getHint();
                }
                // Re-registering slot 0 on each read moves the listener to whichever hint field
                // the current component returns, or drops it when there is none.
                this.updateRegistration(0, viewModelGetHint);
                if (viewModelGetHint != null) {
                    viewModelGetHintGet = viewModelGetHint.get();
                }
            }
            if ((dirtyFlags & 0x16L) != 0x0L) {
                ObservableField<String> viewModelGetPrimaryText = null;
                if (viewModel != null) {
                    viewModelGetPrimaryText = viewModel.getPrimaryText();
                }
                this.updateRegistration(2, viewModelGetPrimaryText);
                if (viewModelGetPrimaryText != null) {
                    viewModelGetPrimaryTextGet = viewModelGetPrimaryText.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0x0L) {
                ObservableField<String> viewModelGetSecondaryText = null;
                if (viewModel != null) {
                    viewModelGetSecondaryText = viewModel.getSecondaryText();
                }
                this.updateRegistration(3, viewModelGetSecondaryText);
                if (viewModelGetSecondaryText != null) {
                    viewModelGetSecondaryTextGet = viewModelGetSecondaryText.get();
                }
            }
            // With no component the handler value stays null, so the listeners set below are
            // removed from both views.
            if ((dirtyFlags & 0x12L) != 0x0L && viewModel != null) {
                if (this.mHandler == null) {
                    this.mHandler = new ItemPanKuBinding.ClickHandler();
                }
                androidViewViewOnClickListenerBindingHandler = this.mHandler.setItem(viewModel);
            }
        }
        // The root and tvAdd share one listener, and both are refreshed on a component change or a
        // full rebind.
        if ((dirtyFlags & 0x12L) != 0x0L) {
            this.mboundView0.setOnClickListener(androidViewViewOnClickListenerBindingHandler);
            this.tvAdd.setOnClickListener(androidViewViewOnClickListenerBindingHandler);
        }
        if ((dirtyFlags & 0x1aL) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvDescription, viewModelGetSecondaryTextGet);
        }
        if ((dirtyFlags & 0x13L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvName, viewModelGetHintGet);
        }
        if ((dirtyFlags & 0x16L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvPrice, viewModelGetPrimaryTextGet);
        }
    }

    /**
     * True while any bit, including the full-rebind bit, is waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * 16 is bit 0x10, which is part of every mask in executeBindings, so the next pass refreshes
     * every view and re-registers every field.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    /**
     * Forwards clicks to the component it was last given; setItem returns null for a null item, so
     * nothing gets installed as a listener in that case.
     */
    public static class ClickHandler implements View.OnClickListener {
        private ActionButtonComponent item;

        public ItemPanKuBinding.ClickHandler setItem(final ActionButtonComponent item) {
            this.item = item;
            return (item == null) ? null : this;
        }

        /**
         * Runs only on views it was attached to, and it is attached only after setItem with a
         * non-null component.
         */
        @Override
        public void onClick(final View view) {
            this.item.handleClick(view);
        }
    }
}
