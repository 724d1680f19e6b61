/*
 * Binds two text views, primary and secondary, in a ConstraintLayout root to the title and
 * subtitle ObservableFields of an InfoComponent. Three observer slots are used: 0 for the
 * component, 1 for the title field and 2 for the subtitle field. Each change sets its own bit, so
 * executeBindings can refresh one text without touching the other. The field references are read
 * from the component again and re-registered on every pass that needs them, which keeps the
 * observers on the current component's fields.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.ui.component.gallery.InfoComponent;

public class ViewPanKuInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    // variables
    private InfoComponent mInfoComponent;

    // runtime flags
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewPanKuInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 observer slots: component, title field and subtitle field.
        super(bindingComponent, root, 3);
        // Builds 3 views (0 is the root, 1 the primary text, 2 the secondary text), all found by
        // tag.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryText = (TextView) bindings[2];
        this.secondaryText.setTag(null);
        this.primaryText = (TextView) bindings[1];
        this.primaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewPanKuInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws rather than binding to a different layout.
        if (!"layout/view_pan_ku_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPanKuInfoBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies within both text masks (0xb and 0xd), so the first pass sets both
                // texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled; other ids return false.
        if (3 == variableId) {
            setInfoComponent((InfoComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfoComponent(@Nullable InfoComponent InfoComponent) {
        // Slot 0 observes the new component; null drops the observer on the old one.
        updateRegistration(0, InfoComponent);
        this.mInfoComponent = InfoComponent;
        synchronized(this) {
            // 0x1 lies within both 0xb and 0xd, so a new component refreshes both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects the slot, and the handlers set 0x1, 0x2 or 0x4 respectively, each
        // only when fieldId is 0.
        switch (localFieldId) {
            case 0 :
                return onInfoComponentChanged((InfoComponent) object, fieldId);
            case 1 :
                return onPrimaryTextChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onSecondaryTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onInfoComponentChanged(InfoComponent InfoComponent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPrimaryTextChanged(ObservableField<String> PrimaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondaryTextChanged(ObservableField<String> SecondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so changes made during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.gallery.InfoComponent infoComponent = mInfoComponent;
        java.lang.String secondaryTextGet = null;
        java.lang.String primaryTextGet = null;
        android.databinding.ObservableField<java.lang.String> primaryText = null;
        android.databinding.ObservableField<java.lang.String> secondaryText = null;

        // 0xf is the union of all bits; when none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb covers the component (0x1), the title field (0x2) and full refresh (0x8). For
            // example, a change to only the subtitle (0x4) gives 0x4 & 0xb = 0, which skips this
            // block, and 0x4 & 0xd = 0x4, so only the secondary text updates.
            if ((dirtyFlags & 0xbL) != 0) {


                    if (infoComponent != null) {
                        // read infoComponent.primaryText
                        primaryText = infoComponent.getTitle();
                    }
                // Slot 1 is re-registered to whatever getTitle returns now, or dropped when it is
                // null.
                updateRegistration(1, primaryText);


                // A null component or title field leaves primaryTextGet null, and the view is set
                // to null.
                if (primaryText != null) {
                    // read infoComponent.primaryText.get()
                    primaryTextGet = primaryText.get();
                }
            }
            // 0xd covers the component (0x1), the subtitle field (0x4) and full refresh (0x8).
            if ((dirtyFlags & 0xdL) != 0) {


                    if (infoComponent != null) {
                        // read infoComponent.secondaryText
                        secondaryText = infoComponent.getSubtitle();
                    }
                // Slot 2 now tracks the current subtitle field, so a later subtitle change sets
                // 0x4.
                updateRegistration(2, secondaryText);


                if (secondaryText != null) {
                    // read infoComponent.secondaryText.get()
                    secondaryTextGet = secondaryText.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // This uses the same mask as the subtitle read, so secondaryTextGet is current
            // whenever it is applied.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, secondaryTextGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // This uses the same mask as the title read; null text is passed through unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, primaryTextGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): infoComponent
        flag 1 (0x2L): infoComponent.primaryText
        flag 2 (0x4L): infoComponent.secondaryText
        flag 3 (0x8L): null
    flag mapping end*/
}
