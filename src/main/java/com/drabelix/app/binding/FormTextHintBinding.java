/*
 * Binds a TagComponent's two observable string fields to the two text views of a constraint
 * layout. setViewModel stores and observes the component, and executeBindings also observes each
 * field it reads. Every change notification goes through onFieldChange and sets one bit in
 * dirtyFlags: 1 for the content field, 2 for the view model, 4 for the title field, 8 for a full
 * invalidation. The next executeBindings pass takes those bits, re-reads only the fields they
 * select and pushes the text into hintView or titleView.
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

import com.drabelix.app.ui.component.poc.TagComponent;

public class FormTextHintBinding extends ViewDataBinding {
    /**
     * Both lookup tables are null, so mapBindings finds all three views with no id table and no
     * included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    private TagComponent viewModel;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView hintView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 8.
     */
    private long dirtyFlags = -1L;

    public FormTextHintBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves three observer slots: 0 for the content field, 1 for the view model and 2 for
        // the title field, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // The array is indexed by binding position: 0 is the root, 1 the hint view and 2 the title
        // view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleView = (TextView) bindings[2];
        titleView.setTag(null);
        hintView = (TextView) bindings[1];
        hintView.setTag(null);
        

        setRootTag(root);
        // Queues the first pass, so both text views are filled before any view model is set, with
        // null text in that case.
        invalidateAll();
    }

    @NonNull
    public static FormTextHintBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag doesn't name this layout, so this binding is never attached to
        // another layout's views.
        if (!"layout/view_form_text_hint_style_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }

        return new FormTextHintBinding(bindingComponent, root);
    }

    /**
     * Only field id 0 counts; it sets bit 1 so the next pass re-reads the content field. Any other
     * id returns false and marks nothing.
     */
    private boolean onChangeHint(ObservableField<String> hint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 is in both text masks, so a notification from the component itself re-reads both
     * fields.
     */
    private boolean onChangeViewModel(TagComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TagComponent viewModel) {
        // Points observer slot 1 at the new component; null leaves the slot with nothing to
        // observe.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        // 3 is the same variable id that setVariable routes here.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TagComponent viewModel = this.viewModel;

        String viewModelHintGet = null;
        String viewModelTitleGet = null;

        if ((dirtyFlags & 15L) != 0L) {

            // read viewModel.content
            ObservableField<String> viewModelHint = null;
            // read viewModel.title
            ObservableField<String> viewModelTitle = null;

            // 11 is 8|2|1: a full invalidation, a new view model or a content change. For example,
            // a content change leaves dirtyFlags at 1, so 1 & 11 reads the content and 1 & 14 = 0
            // skips the title.
            if ((dirtyFlags & 11L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelHint = viewModel.content;
                }
                // Re-registering on each read makes slot 0 follow whichever content field the
                // component holds now, or none when there is no component.
                updateRegistration(0, viewModelHint);

                viewModelHintGet = viewModelHint != null ? viewModelHint.get() : null;
            }
            // read viewModel.title
            if ((dirtyFlags & 14L) != 0L) {
                // Mask 14 is 8|4|2: a full invalidation, a new view model or a title change.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                updateRegistration(2, viewModelTitle);

                viewModelTitleGet = viewModelTitle != null ? viewModelTitle.get() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 11L) != 0L) {

            // Null is passed on when there is no component or no field, so the old text is not
            // kept.
            TextViewBindingAdapter.setText(this.hintView, viewModelHintGet);
        }
        if ((dirtyFlags & 14L) != 0L) {

            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 8 left by invalidateAll, means a pass is still owed.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. Bit 8 alone is enough because masks 11 and 14 both
            // contain it.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that was passed to updateRegistration.
        switch (localFieldId) {
            case 0:
                return onChangeHint((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModel((TagComponent) object, fieldId);
            case 2:
                return onChangeTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this variable doesn't belong to this
        // layout.
        if (3 == variableId) {
            setViewModel((TagComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
