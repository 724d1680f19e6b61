/*
 * Shows an ItemStatusComponent's label and visibility state on a ConstraintLayout with four text
 * views. Change notices from the component and its three observables set bits in pendingFlags;
 * executeBindings takes them under the lock, re-reads only what those bits cover, and writes the
 * tip and image-name views under separate masks. The visible flag drives the two tips in opposite
 * ways and, together with labelVisibility, the image name.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.gallery.ItemStatusComponent;

/**
 * Binds layout view_pan_ku_upload_image to an ItemStatusComponent. It observes four values under
 * local field ids 0 label, 1 visible, 2 labelVisibility and 3 viewModel.
 */
public class UploadImageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Gives the view with id tv_upload_img slot 4 of the mapBindings result; it has no binding
     * tag, so its tag is not cleared.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_upload_img, 4);
    }
    // views
    public final TextView tipsOneText;
    public final TextView tipsTwoText;
    public final TextView imageNameText;
    public final TextView uploadImgText;
    private final ConstraintLayout rootLayout;
    // variables
    private ItemStatusComponent viewModel;

    public UploadImageBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, label, visible, labelVisibility and the component, each of which
        // sets bit 1<<slot when notified.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipsOneText = (TextView) bindings[1];
        this.tipsOneText.setTag(null);
        this.tipsTwoText = (TextView) bindings[2];
        this.tipsTwoText.setTag(null);
        this.imageNameText = (TextView) bindings[3];
        this.imageNameText.setTag(null);
        this.uploadImgText = (TextView) bindings[4];
        setRootTag(root);
        // Runs last so the first rebind is requested only once every view field is set.
        invalidateAll();
    }

    public static UploadImageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_pan_ku_upload_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UploadImageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits with 0x10 alone; each write mask below includes it, so a full
            // refresh follows.
            pendingFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    private boolean onChangeFlag(ObservableBoolean flag, int fieldId) {
        // Each handler reacts only to fieldId 0, the whole-value notice, and ORs in its slot's
        // bit: 0x2 for visible, 0x1 for label, 0x4 for labelVisibility, 0x8 for the component.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeText(ObservableField<String> text, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLabelVisibility(ObservableInt labelVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(ItemStatusComponent viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLabelVisibility((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModel((ItemStatusComponent) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ItemStatusComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ItemStatusComponent viewModel) {
        // Registering on slot 3 lets the component's own notices set 0x8; a null component drops
        // that listener.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 sits in 0x19, 0x1a and 0x1e, so a new component rewrites text and all
            // visibilities on the next pass.
            pendingFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // For example, a label change alone gives bits 0x1: 0x1f and 0x19 pass, so the label is
        // read and written, while 0x1e fails and no visibility is touched.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            // Copy and clear happen in one locked step, so a notice during the pass sets bits for
            // the next one.
            pendingFlags = 0;
        }
        ObservableField<String> viewModelLabel = null;
        // Stays false when the component or its visible observable is missing, which shows tips
        // one and hides tips two.
        boolean viewModelVisibleGet = false;
        ItemStatusComponent viewModel = this.viewModel;
        String viewModelLabelGet = null;
        int tipsOneVisibility;
        int imageNameVisibility;
        int tipsTwoVisibility;

        if ((0x1fL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // The label is read through getLabel only under 0x19, so a visibility-only change
                // leaves viewModelLabelGet null and skips the text write.
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
                // Passing a null observable drops slot 0's previous listener, so a label from an
                // earlier component stops setting bits.
                updateRegistration(0, viewModelLabel);
                if (viewModelLabel != null) {
                    // read viewModel.label.get()
                    viewModelLabelGet = viewModelLabel.get();
                }
            }
            // 0x1e = visible 0x2 | labelVisibility 0x4 | viewModel 0x8 | invalidate 0x10.
            if ((dirtyFlags & 0x1eL) != 0) {
                ObservableBoolean viewModelVisible;
                ObservableInt viewModelLabelVisibility;
                // Both observables are fetched together, so a change to either refetches both.
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getVisible();
                    // read viewModel.labelVisibility
                    viewModelLabelVisibility = viewModel.getLabelVisibility();
                } else {
                    viewModelLabelVisibility = null;
                    viewModelVisible = null;
                }
                // Both registrations run on each pass through this branch, even one caused only by
                // labelVisibility, so slots 1 and 2 follow the current component.
                updateRegistration(1, viewModelVisible);
                updateRegistration(2, viewModelLabelVisibility);
                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelVisibleGet) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x1eL) != 0) {
                    if (viewModelVisibleGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // read viewModel.labelVisibility.get()
                int viewModelLabelVisibilityGet = viewModelLabelVisibility != null ? viewModelLabelVisibility.get() : 0;
                // Tips one is the inverse of visible: true gives GONE and false gives VISIBLE.
                // When only labelVisibility changed (0x4), the mask fails, the value is VISIBLE, and it is
                // not written below.
                tipsOneVisibility = (dirtyFlags & 0x1aL) != 0 ? (viewModelVisibleGet ? View.GONE : View.VISIBLE) : View.VISIBLE;
                // With View.VISIBLE 0 and View.GONE 8, visible true makes the image name's value
                // equal labelVisibility, while visible false with labelVisibility 0 gives 8.
                if (viewModelVisibleGet) {
                    tipsTwoVisibility = View.VISIBLE;
                } else {
                    tipsTwoVisibility = View.GONE;
                }
                // the label visibility is combined bitwise with the second tip's visibility
                imageNameVisibility = viewModelLabelVisibilityGet | tipsTwoVisibility;
            } else {
                // Reached only when none of 0x1e is set; the writes guarded by 0x1a and 0x1e are
                // then skipped, so these zeros are not applied.
                tipsTwoVisibility = 0;
                imageNameVisibility = 0;
                tipsOneVisibility = 0;
            }
        } else {
            // No bit is set at all here, so none of the three guarded writes below runs.
            viewModelLabelGet = null;
            tipsTwoVisibility = 0;
            imageNameVisibility = 0;
            tipsOneVisibility = 0;
        }
        // Both tips depend on visible and viewModel only (0x1a), so a labelVisibility change leaves them
        // untouched.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.tipsOneText.setVisibility(tipsOneVisibility);
            this.tipsTwoText.setVisibility(tipsTwoVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The label is written as text only under 0x19; its visibility is set separately
            // below.
            TextViewBindingAdapter.setText(this.imageNameText, viewModelLabelGet);
        }
        // The image name's visibility also depends on labelVisibility, so it uses the wider mask 0x1e.
        if ((dirtyFlags & 0x1eL) != 0) {
            this.imageNameText.setVisibility(imageNameVisibility);
        }
    }
    // dirty flag
    private  long pendingFlags = -1L;
    /* flag bit map
      flag  0  (0x1L): viewModel.label
      flag  1  (0x2L): viewModel.visible
      flag  2  (0x4L): viewModel.labelVisibility
      flag  3  (0x8L): viewModel
      flag  4  (0x10L): null
      flag  5 (0x20L): viewModel.visible.get() is false (tips one)
      flag  6 (0x40L): viewModel.visible.get() is true (tips one)
      flag  7 (0x80L): viewModel.visible.get() is false (tips two)
      flag  8 (0x100L): viewModel.visible.get() is true (tips two)
     flag mapping end*/
}
