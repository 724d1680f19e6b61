/*
 * Binds a layout with one divider view to an ImageComponent. The model's imageResId field is
 * turned into a color drawable for the divider's background. A lifecycle action that calls the
 * model's applyLayoutParams is handed to ViewBindingAdapters.bindLifecycle. The model sits in slot
 * 0 (bit 0), imageResId in slot 1 (bit 1), and bit 2 marks a full invalidation. executeBindings
 * re-reads the field on any of these bits but rebuilds the action only on bit 0 or 2.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.ImageComponent;

public class ViewDividerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;
    /**
     * Index 1 of the mapped array; its binding tag is cleared like the root's.
     */
    private final View divider;

    private ImageComponent viewModel;
    /**
     * Cached across passes and only retargeted through setViewModel.
     */
    private DividerSelectionListener listener;

    private long dirtyFlags = -1L;

    public ViewDividerBinding(DataBindingComponent component, View view) {
        super(component, view, 2);
        // Both views come from binding tags. No view is looked up by id, since sViewsWithIds is
        // null.
        Object[] os = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) os[0];
        this.rootLayout.setTag(null);
        this.divider = (View) os[1];
        this.divider.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static ViewDividerBinding bind(View view, DataBindingComponent component) {
        if ("layout/view_divider_0".equals(view.getTag())) {
            return new ViewDividerBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Called on a slot 1 change and sets bit 1, so only the background is recomputed, not the
     * lifecycle action.
     */
    private boolean onColorChanged(ObservableField<Integer> model, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 1;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(ImageComponent viewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(ImageComponent viewModel) {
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
        Integer modelOptionsGet = null;
        DividerSelectionListener listenerVal = null;
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        Drawable integerBackgroundDrawable = null;
        ImageComponent model = viewModel;
        if ((flags & 7L) != 0) {
            // Mask 5 is bits 0 and 2, meaning a new model or invalidateAll. A change of imageResId
            // alone (flags 2) gives 2 & 5 = 0 and leaves the action untouched.
            if ((flags & 5L) != 0) {
                if (model != null) {
                    if (listener == null) {
                        listener = new DividerSelectionListener();
                    }
                    listenerVal = listener.setViewModel(model);
                }

            }
            ObservableField<Integer> modelOptions = null;
            if (model != null) {
                modelOptions = model.imageResId;
            }
            // Re-registering moves slot 1 to the field of the current model, or to null when there
            // is none.
            updateRegistration(1, modelOptions);
            if (modelOptions != null) {
                modelOptionsGet = modelOptions.get();
            }

        }
        if ((flags & 7L) != 0) {
            // The stored integer goes to Converters.convertColorToDrawable, which wraps it in a
            // ColorDrawable, so it is used as a color value.
            integerBackgroundDrawable = Converters.convertColorToDrawable(modelOptionsGet);
            ViewBindingAdapter.setBackground(this.divider, integerBackgroundDrawable);
        }
        if ((flags & 5L) != 0) {
            // Receives null when the model is null, because listenerVal is only set for a non-null
            // model.
            ViewBindingAdapters.bindLifecycle(divider,
                listenerVal);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2, which falls in both mask 7 and mask 5, so a full pass refreshes
            // both the background and the action.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int i) {
        switch (index) {
            case 0:
                return onViewModelChanged((ImageComponent) object, i);
            case 1:
                return onColorChanged((ObservableField<Integer>) object, i);
        }
        return false;
    }

    @Override
    public boolean setVariable(int index, Object object) {
        if (3 == index) {
            setViewModel((ImageComponent) object);
            return true;
        }
        return false;
    }

    /**
     * Lifecycle action whose apply forwards the given owner to the stored model's
     * applyLayoutParams. setViewModel returns null for a null model, so no action is bound in that
     * case.
     */
    public static class DividerSelectionListener implements ViewLifecycleAction {
        private ImageComponent viewModel;

        public DividerSelectionListener setViewModel(ImageComponent model) {
            viewModel = model;
            return model == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner lifecycle) {
            viewModel.applyLayoutParams(lifecycle);
        }
    }
}
