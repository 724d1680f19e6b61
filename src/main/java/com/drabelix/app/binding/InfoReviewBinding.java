/*
 * Binds a SettingsComponent's two observable string fields to a review row: the content field
 * fills titleText and the title field fills detailText. The component sits in observer slot 1, and
 * each field has its own slot (0 for content, 2 for title), re-registered on every pass that reads
 * it. Notifications set bits in dirtyFlags: 1 for content, 2 for the component, 4 for title and 8
 * for a full invalidation. executeBindings then updates only the text views whose masks those bits
 * hit.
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
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.SettingsComponent;

public class InfoReviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The view with id tv_divider is found by id at index 3 and exposed as subtitleText; it is
        // not bound.
        viewsWithIds.put(R.id.tv_divider, 3);
    }

    private SettingsComponent viewModel;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    private long dirtyFlags = -1L;

    public InfoReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observer slots, matching onFieldChange cases 0 to 2.
        super(bindingComponent, root, 3);
        // Four mapped views: 0 is the root, 1 the detail text, 2 the title text and 3 the
        // id-mapped view.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        subtitleText = (TextView) bindings[3];
        detailText = (TextView) bindings[1];
        detailText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static InfoReviewBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/view_info_review_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new InfoReviewBinding(bindingComponent, root);
    }

    /**
     * Reached through slot 0, which executeBindings fills with the component's content field; it
     * sets bit 1 so only titleText is refreshed.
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

    private boolean onChangeViewModel(SettingsComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through slot 2, which holds the component's title field; it sets bit 4 so only
     * detailText is refreshed.
     */
    private boolean onChangeDetail(ObservableField<String> detail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SettingsComponent viewModel) {
        // Slot 1 follows the new component; variable id 3 routes here from setVariable.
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
        // Stays null unless the title field exists, so a missing component or field clears
        // detailText.
        String detailWithLink = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsComponent viewModel = this.viewModel;

        // read viewModel.content
        String viewModelTitleGet = null;

        // 15 is 8|4|2|1, so any pending bit enters this block.
        if ((dirtyFlags & 15L) != 0L) {

            // read viewModel.content
            ObservableField<String> viewModelTitle = null;

            // 11 is 8|2|1. For example, if only the content field changed, dirtyFlags is 1, so 1 &
            // 11 reads the content and 1 & 14 = 0 skips the title.
            if ((dirtyFlags & 11L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelTitle = viewModel.content;
                }
                // Re-registering follows the component to its current content field, or clears
                // slot 0 when there is none.
                updateRegistration(0, viewModelTitle);

                viewModelTitleGet = viewModelTitle != null ? viewModelTitle.get() : null;
            }
            // read viewModel.title
            if ((dirtyFlags & 14L) != 0L) {
                ObservableField<String> viewModelDetail = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelDetail = viewModel.title;
                }
                // Does the same for slot 2 and the title field.
                updateRegistration(2, viewModelDetail);

                if (viewModelDetail != null) {
                    detailWithLink = viewModelDetail.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 11L) != 0L) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 14L) != 0L) {

            TextViewBindingAdapter.setText(this.detailText, detailWithLink);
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
            // Bit 8 alone reaches both branches, because 11 and 14 both contain it.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number chosen in updateRegistration picks the handler.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModel((SettingsComponent) object, fieldId);
            case 2:
                return onChangeDetail((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((SettingsComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
