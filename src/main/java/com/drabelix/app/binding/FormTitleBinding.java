/*
 * Binds an ArrowComponent to a title row. Its label field feeds titleText, its arrowIcon field
 * feeds iconView, and clicks on clickableView are forwarded to the component's onClick.
 * setViewModel and the observed fields set bits in dirtyFlags through onFieldChange: 1 for the
 * label, 2 for the view model, 4 for the icon and 8 for a full invalidation. executeBindings then
 * re-reads only what those bits select. One ViewClickListener is created lazily and rebound
 * whenever the component is rebound.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ArrowComponent;

public class FormTitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Only the top space is found by view id, at binding index 4; the other views are mapped
        // without an id entry.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.space_top, 4);
    }

    /**
     * Created on first use and then reused; bind only swaps the component it forwards to.
     */
    private ViewClickListener clickListener;
    private ArrowComponent viewModel;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final View clickableView;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final TextView titleText;
    @NonNull
    public final Space spaceTop;
    private long dirtyFlags = -1L;

    public FormTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observer slots: 0 for the label field, 1 for the view model and 2 for the icon
        // field.
        super(bindingComponent, root, 3);
        // Five mapped views: 0 is the root, 1 the clickable view, 2 the title, 3 the icon and 4
        // the top space.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        iconView = (ImageView) bindings[3];
        iconView.setTag(null);
        clickableView = (View) bindings[1];
        clickableView.setTag(null);
        // The space is exposed but never bound to data, so its tag is left as it is.
        spaceTop = (Space) bindings[4];
        

        setRootTag(root);
        // The first pass runs with bit 8, so the text, the icon and the listener are all set, to
        // null if no component is set yet.
        invalidateAll();
    }

    @NonNull
    public static FormTitleBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/view_form_title_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new FormTitleBinding(bindingComponent, root);
    }

    /**
     * Field id 0 sets bit 1, so only the label is re-read; other ids return false.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 appears in all three masks, so a notification from the component re-reads the label
     * and the icon and rebinds the click listener.
     */
    private boolean onChangeViewModel(ArrowComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 makes the next pass re-read the icon field only.
     */
    private boolean onChangeIcon(ObservableField<Drawable> icon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ArrowComponent viewModel) {
        // Slot 1 now watches the new component, so its notifications arrive at onFieldChange as
        // localFieldId 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and reset in one locked step, so bits set during the pass are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ArrowComponent viewModel = this.viewModel;

        // read viewModel.label
        String viewModelTitleGet = null;
        // read viewModel.arrowIcon
        android.graphics.drawable.Drawable viewModelIconGet = null;

        if ((dirtyFlags & 15L) != 0L) {

            // read viewModel.label
            ObservableField<String> viewModelTitle = null;
            // read viewModel.arrowIcon
            ObservableField<Drawable> viewModelIcon = null;

            // 11 is 8|2|1. For example, an icon change leaves only bit 4, so 4 & 11 = 0 and the
            // label is left alone.
            if ((dirtyFlags & 11L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelTitle = viewModel.label;
                }
                updateRegistration(0, viewModelTitle);

                viewModelTitleGet = viewModelTitle != null ? viewModelTitle.get() : null;
            }
            // read viewModel.arrowIcon
            if ((dirtyFlags & 14L) != 0L) {
                // 14 is 8|4|2 and selects the icon re-read.
                if (viewModel != null) {
                    // read viewModel.arrowIcon
                    viewModelIcon = viewModel.arrowIcon;
                }
                // Slot 2 follows the icon field the component holds now, or is cleared when there
                // is no component.
                updateRegistration(2, viewModelIcon);

                viewModelIconGet = viewModelIcon != null ? viewModelIcon.get() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 11L) != 0L) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 14L) != 0L) {

            ImageViewBindingAdapter.setImageDrawable(this.iconView, viewModelIconGet);
        }
        // 10 is 8|2. The listener depends only on which component is set, so label or icon changes
        // (bits 1 and 4) never touch it.
        if ((dirtyFlags & 10L) != 0L) {

            // With no component the click listener is cleared to null. Otherwise the single cached
            // ViewClickListener is pointed at the current component and set again.
            this.clickableView.setOnClickListener(((viewModel) != null) ? ((clickListener == null) ? (clickListener = new ViewClickListener()).bind(viewModel) : clickListener.bind(viewModel)) : (null));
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
            // Bit 8 alone selects every branch, because masks 11, 14 and 10 all contain it.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModel((ArrowComponent) object, fieldId);
            case 2:
                return onChangeIcon((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 is the id that setViewModel reports through notifyPropertyChanged.
        if (3 == variableId) {
            setViewModel((ArrowComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Holds one component at a time and passes each click, with the clicked view, to that
     * component's onClick.
     */
    public static class ViewClickListener implements android.view.View.OnClickListener{
        private ArrowComponent viewModel;

        public ViewClickListener bind(ArrowComponent value) {
            this.viewModel = value;
            // Returning null for a null component lets the result go straight to
            // setOnClickListener and clear it.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onClick(arg0);
        }
    }
}
