/*
 * Binds a title row to a ServiceTitleComponent and shows the model's observable title in a
 * TextView. setModel or setVariable stores the model and marks it dirty, and observable changes
 * arrive through onFieldChange, which sets bits in dirtyFlags. executeBindings then takes and
 * clears those bits under the lock, re-registers on the current title field and pushes its text.
 * Bit 0 stands for the model, bit 1 for the title field and bit 2 for a full invalidation.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.ServiceTitleComponent;

public class ServiceTitleBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps the divider's id to slot 2 of the array that mapBindings builds, so that view is found
     * by id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_divider, 2);
    }

    private final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final View divider;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings.
     * The constructor's invalidateAll replaces this value with 4.
     */
    private long dirtyFlags = -1L;

    private ServiceTitleComponent viewModel;

    public ServiceTitleBinding(DataBindingComponent component, View view) {
        // The last argument is the number of observable slots: slot 0 for the model and slot 1 for
        // its title field.
        super(component, view, 2);
        Object[] os = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
        rootLayout = (ConstraintLayout) os[0];
        rootLayout.setTag(null);
        titleText = (TextView) os[1];
        titleText.setTag(null);
        divider = (View) os[2];
        setRootTag(view);
        invalidateAll();
    }

    public static ServiceTitleBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_service_title_0".equals(view.getTag())) {
            return new ServiceTitleBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Called when the title field registered in slot 1 reports a change. Only field id 0 sets bit
     * 1 and returns true; any other id is ignored.
     */
    private boolean onTitleChanged(ObservableField<String> field, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 1;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(ServiceTitleComponent model, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setModel(ServiceTitleComponent viewModel) {
        // Moves the slot 0 listener to the new model, so its later changes arrive as
        // onModelChanged.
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
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        String modelTitleGet = null;
        ServiceTitleComponent model = viewModel;
        ObservableField<String> modelTitle = null;
        // Mask 7 covers bits 0 to 2, so a new model, a title change or a full invalidation all
        // re-read the title. For example, flags 2 (only the title changed) gives 2 & 7 = 2, which
        // is nonzero.
        if ((flags & 7L) != 0) {
            if (model != null) {
                modelTitle = model.title;
            }
            // Registration is redone on each pass so that slot 1 follows the title field of the
            // current model. With a null model the slot receives null and the text is set to null.
            updateRegistration(1, modelTitle);
            if (modelTitle != null) {
                modelTitleGet = modelTitle.get();
            }
        }
        if ((flags & 7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, modelTitleGet);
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
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int i) {
        switch (index) {
            case 0:
                return onModelChanged((ServiceTitleComponent) object, i);
            case 1:
                return onTitleChanged((ObservableField<String>) object, i);
        }
        return false;
    }

    @Override
    public boolean setVariable(int index, Object object) {
        if (3 == index) {
            setModel((ServiceTitleComponent) object);
            return true;
        }
        return false;
    }
}
