/*
 * Connects a SectionHeader to view_form_info_title: the title field fills titleText, and the
 * topSpaceVisible flag is passed to bindVisibility for dividerView. Three registration slots watch
 * topSpaceVisible (0), the header itself (1) and title (2). A change in one of them sets bit 1, 2
 * or 4 in dirtyFlags, and invalidateAll sets 8. executeBindings takes and clears the bits,
 * re-reads each field whose mask matched and pushes its value to that field's view. The setter,
 * the field callbacks and the binding pass share only dirtyFlags, used under the binding's lock.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.SectionHeader;

public class FormInfoTitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View dividerView;
    private SectionHeader viewModel;
    private long dirtyFlags = -1L;

    public FormInfoTitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 sizes the observer slots, 0 to 2, which are the cases handled in onFieldChange.
        super(bindingComponent, root, 3);
        // Indices follow the layout's tag order: the root at 0, the divider at 1 and the title at
        // 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag(null);
        this.setRootTag(root);
        // Sets bit 8, which both view masks contain, so the first pass fills both views.
        this.invalidateAll();
    }

    @NonNull
    public static FormInfoTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/view_form_info_title_0".equals(view.getTag())) {
            return new FormInfoTitleBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Handles slot 0, topSpaceVisible; bit 1 appears only in mask 11, the divider.
     */
    private boolean onChangeVisible(ObservableBoolean visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 2, title; bit 4 appears only in mask 14, the title text.
     */
    private boolean onChangeText(ObservableField<String> text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 1, the header itself; bit 2 appears in both masks, so both views refresh.
     */
    private boolean onChangeViewModel(SectionHeader viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    public void setViewModel(SectionHeader viewModel) {
        // Moves slot 1 to the new header so that changes to it as a whole reach onChangeViewModel.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        // 3 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    protected void executeBindings() {
        boolean topSpaceVisibleGet = false;
        String titleGet = null;
        long dirty;
        synchronized (this) {
            // The snapshot is taken and zeroed under the lock, so changes that arrive during the
            // pass set bits for the next pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SectionHeader variableViewModel = this.viewModel;
        // 15 covers all four bits (1, 2, 4, 8).
        if ((dirty & 15) != 0) {
            // Mask 11 is 8 + 2 + 1. For example, a topSpaceVisible change sets only bit 1, so it
            // enters this block and skips the mask-14 block, leaving the title untouched.
            if ((dirty & 11) != 0) {
                ObservableBoolean topSpaceVisible = null;
                if (variableViewModel != null) {
                    topSpaceVisible = variableViewModel.topSpaceVisible;
                }

                // This is called even with null, so slot 0 is released when there is no header or
                // no field.
                this.updateRegistration(0, topSpaceVisible);
                if (topSpaceVisible != null) {
                    // With no header or no field this stays false, and bindVisibility receives
                    // false.
                    topSpaceVisibleGet = topSpaceVisible.get();
                }
            }

            if ((dirty & 14) != 0) {
                ObservableField<String> title = null;
                if (variableViewModel != null) {
                    title = variableViewModel.title;
                }

                this.updateRegistration(2, title);
                if (title != null) {
                    // With no header or no title field this stays null, and setText receives null.
                    titleGet = title.get();
                }
            }
        }

        if ((dirty & 14) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }

        if ((dirty & 11) != 0) {
            ViewBindingAdapters.bindVisibility(this.dividerView, topSpaceVisibleGet);
        }

    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so earlier bits are dropped.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    /**
     * Maps each slot to its handler; an unknown slot returns false and marks nothing.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeVisible((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeViewModel((SectionHeader) object, fieldId);
            case 2:
                return this.onChangeText((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (3 == variableId) {
            this.setViewModel((SectionHeader) variable);
        } else {
            handled = false;
        }

        return handled;
    }
}
