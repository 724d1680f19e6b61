/*
 * Binds a PocUploadComponent to an upload view with two image groups, two buttons, a title, a
 * hint, a divider, a spacer and a framed background. Local field ids 0 to 4 map frontFile,
 * loading, the model, previewEnabled and backFile onto dirty bits 0x01, 0x02, 0x04, 0x08 and 0x10.
 * setModel and invalidateAll set bits and request a rebind. executeBindings takes the bits under
 * the lock, reads each source whose mask matches and updates only the views in that group. The
 * loading flag goes to bindVisibility for the title, and its negation for the divider, hint, image
 * groups and spacer; while it is true the frame has no background.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.PocUploadComponent;
import com.drabelix.app.widget.poc.DottedLineView;
import com.drabelix.app.widget.poc.UploadImageGroup;
import com.karlgao.materialroundbutton.MaterialButton;

import java.io.File;

public class EpbocUploadFileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every view is reached through its tag, and the constructor clears the tag on
     * every slot.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    public final DottedLineView dividerLine;
    public final View frameView;
    public final TextView titleText;
    public final TextView hintText;
    public final UploadImageGroup frontImageGroup;
    public final UploadImageGroup backImageGroup;
    public final View spacerView;

    private final ConstraintLayout rootLayout;

    private PocUploadComponent model;

    /**
     * Created on the first bind with a model and re-pointed through withModel on each later model
     * change or full rebind.
     */
    private ToggleClickListener clickListenerC;
    private SelectClickListener clickListenerB;
    private CancelClickListener clickListenerA;

    // One bit per observed field; 0x20 forces a full rebind
    private long dirtyFlags = -1L;

    /**
     * The 5 passed to super is the number of local field ids onFieldChange handles; mapBindings
     * fills 10 slots, one per view including the root.
     */
    public EpbocUploadFileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.positiveButton = (MaterialButton) bindings[8];
        this.positiveButton.setTag(null);
        this.negativeButton = (MaterialButton) bindings[9];
        this.negativeButton.setTag(null);
        this.dividerLine = (DottedLineView) bindings[5];
        this.dividerLine.setTag(null);
        this.frameView = (View) bindings[1];
        this.frameView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.hintText = (TextView) bindings[2];
        this.hintText.setTag(null);
        this.frontImageGroup = (UploadImageGroup) bindings[6];
        this.frontImageGroup.setTag(null);
        this.backImageGroup = (UploadImageGroup) bindings[4];
        this.backImageGroup.setTag(null);
        this.spacerView = (View) bindings[3];
        this.spacerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True from construction until executeBindings clears the bits, and again whenever a change
     * sets one.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * 0x20 alone is enough because every mask tested in executeBindings contains it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFileChanged((ObservableField<File>) object, fieldId);
            case 1:
                return onFlagChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onModelChanged((PocUploadComponent) object, fieldId);
            case 3:
                return onFlag2Changed((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onFile2Changed((ObservableField<File>) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 counts as a change; each handler below follows the same pattern with its own
     * bit.
     */
    private boolean onFileChanged(ObservableField<File> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagChanged(ObservableField<Boolean> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(PocUploadComponent model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlag2Changed(ObservableField<Boolean> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onFile2Changed(ObservableField<File> model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the model under local id 2, notifies variable id 3 (the id setVariable accepts)
     * and schedules a rebind; passing null drops the previous registration.
     */
    public void setModel(PocUploadComponent Model) {
        updateRegistration(2, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that changes arriving during this pass set fresh
        // bits for a later one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PocUploadComponent componentModel = this.model;
        Drawable componentFrameBgValue = null;
        File componentFileGet = null;
        File componentFile2Get = null;
        boolean modelLoadingGet = false;
        boolean componentNotLoading = false;
        boolean componentPreviewEnabledGet = false;
        CancelClickListener componentCancelClickListener = null;
        SelectClickListener componentImageClickListener = null;
        ToggleClickListener componentToggleClickListener = null;

        // 0x3f covers bits 0 to 5; every inner mask also includes 0x04 and 0x20, so a new model or
        // invalidateAll refreshes every view.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Listeners are built only with a model; without one the locals stay null and every
            // click listener below is cleared.
            if ((dirtyFlags & 0x24L) != 0 && componentModel != null) {
                if (clickListenerA == null) {
                    clickListenerA = new CancelClickListener();
                }
                componentCancelClickListener = clickListenerA.withModel(componentModel);

                if (clickListenerB == null) {
                    clickListenerB = new SelectClickListener();
                }
                componentImageClickListener = clickListenerB.withModel(componentModel);

                if (clickListenerC == null) {
                    clickListenerC = new ToggleClickListener();
                }
                componentToggleClickListener = clickListenerC.withModel(componentModel);
            }
            if ((dirtyFlags & 0x25L) != 0) {
                ObservableField<File> componentFile = null;
                if (componentModel != null) {
                    componentFile = componentModel.frontFile;
                }
                updateRegistration(0, componentFile);

                if (componentFile != null) {
                    componentFileGet = componentFile.get();
                }
            }
            // Example: loading turns true, bit 0x02 is set, and 0x02 & 0x26 is nonzero, so loading
            // is read as true, the frame background becomes null and componentNotLoading becomes
            // false.
            if ((dirtyFlags & 0x26L) != 0) {
                ObservableField<Boolean> componentLoading = null;
                if (componentModel != null) {
                    componentLoading = componentModel.getLoading();
                }
                updateRegistration(1, componentLoading);

                // safeUnbox turns both a missing field and a null value into false, so an unknown
                // loading state counts as not loading.
                modelLoadingGet = DynamicUtil.safeUnbox(componentLoading != null ? componentLoading.get() : null);
                if ((dirtyFlags & 0x26L) != 0) {
                    if (modelLoadingGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // The drawable is looked up through frameView each time this group runs with
                // loading false.
                componentFrameBgValue = modelLoadingGet
                        ? null
                        : getDrawableFromResource(frameView, R.drawable.corner_bg);
                componentNotLoading = DynamicUtil.safeUnbox(Boolean.valueOf(!modelLoadingGet));
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                ObservableField<Boolean> componentPreviewEnabled = null;
                if (componentModel != null) {
                    componentPreviewEnabled = componentModel.getPreviewEnabled();
                }
                updateRegistration(3, componentPreviewEnabled);

                // A missing or null previewEnabled likewise reads as false.
                componentPreviewEnabledGet = DynamicUtil.safeUnbox(componentPreviewEnabled != null ? componentPreviewEnabled.get() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<File> componentFile2 = null;
                if (componentModel != null) {
                    componentFile2 = componentModel.backFile;
                }
                updateRegistration(4, componentFile2);

                if (componentFile2 != null) {
                    componentFile2Get = componentFile2.get();
                }
            }
        }
        // Both image groups get the same SelectClickListener instance, so onImageGroupClick tells
        // them apart through its view argument.
        if ((dirtyFlags & 0x24L) != 0) {
            // positiveButton's ToggleClickListener calls onSaveAndNextClick, and negativeButton's
            // CancelClickListener calls onSaveClick.
            this.positiveButton.setOnClickListener(componentToggleClickListener);
            this.negativeButton.setOnClickListener(componentCancelClickListener);
            this.frontImageGroup.setOnClickListener(componentImageClickListener);
            this.backImageGroup.setOnClickListener(componentImageClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Both buttons follow the single previewEnabled value.
            ViewBindingAdapters.bindVisibility(this.positiveButton, componentPreviewEnabledGet);
            ViewBindingAdapters.bindVisibility(this.negativeButton, componentPreviewEnabledGet);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            ViewBindingAdapters.bindVisibility(this.dividerLine, componentNotLoading);
            // A null drawable clears the frame background while loading.
            ViewBindingAdapter.setBackground(this.frameView, componentFrameBgValue);
            ViewBindingAdapters.bindVisibility(this.titleText, modelLoadingGet);
            ViewBindingAdapters.bindVisibility(this.hintText, componentNotLoading);
            ViewBindingAdapters.bindVisibility(this.frontImageGroup, componentNotLoading);
            ViewBindingAdapters.bindVisibility(this.backImageGroup, componentNotLoading);
            ViewBindingAdapters.bindVisibility(this.spacerView, componentNotLoading);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // setImage receives null when the model or its frontFile value is null; the back
            // group, below, is handled the same way.
            this.frontImageGroup.setImage(componentFileGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.backImageGroup.setImage(componentFile2Get);
        }
    }

    /**
     * Accepts only a root whose tag names this layout; any other tag, including null, throws
     * before a binding is built.
     */
    public static EpbocUploadFileBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_epboc_upload_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EpbocUploadFileBinding(bindingComponent, view);
    }

    /**
     * Only variable id 3, the model, is accepted; other ids return false, and an object of another
     * type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 3: {
                setModel((PocUploadComponent) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Click handler for positiveButton that forwards the view to onSaveAndNextClick; withModel
     * returns null for a null model so no listener is attached.
     */
    public static class ToggleClickListener implements android.view.View.OnClickListener {
        private PocUploadComponent model;

        @Override
        public void onClick(android.view.View view) {
            model.onSaveAndNextClick(view);
        }

        public ToggleClickListener withModel(PocUploadComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }

    /**
     * Click handler shared by both image groups that forwards the clicked group to
     * onImageGroupClick.
     */
    public static class SelectClickListener implements android.view.View.OnClickListener {
        private PocUploadComponent model;

        @Override
        public void onClick(android.view.View view) {
            model.onImageGroupClick(view);
        }

        public SelectClickListener withModel(PocUploadComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }

    /**
     * Click handler for negativeButton that forwards the view to onSaveClick.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener {
        private PocUploadComponent model;

        @Override
        public void onClick(android.view.View view) {
            model.onSaveClick(view);
        }

        public CancelClickListener withModel(PocUploadComponent model) {
            this.model = model;
            return (model == null ? null : this);
        }
    }
}
