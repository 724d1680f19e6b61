/*
 * Binds a scrolling form with submit and cancel buttons and three image-picker groups to a
 * PocImageUploadComponent held under variable id 3. Nine observables sit in local field slots 0 to
 * 8; a change notice on slot n sets bit 1<<n in pendingFlags, with the component itself on slot 3
 * (0x8) and 0x200 meaning a full refresh. executeBindings takes the bits under the lock, re-reads
 * only the observables whose bit, 0x8 or 0x200 is set, re-registers them, and then writes each
 * view property only when its own mask matches. Three small listener classes forward clicks from
 * the buttons and image groups to the component.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.PocImageUploadComponent;
import com.drabelix.app.widget.poc.DottedLineView;
import com.drabelix.app.widget.poc.UploadImageGroup;
import com.karlgao.materialroundbutton.MaterialButton;

import java.io.File;

public class UploadFileBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slots 6 to 12 of the mapBindings result come from this id table; these views carry no
     * binding tag, so the constructor does not clear their tags.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_id, 6);
        viewIds.put(R.id.view_step_line, 7);
        viewIds.put(R.id.dlv_id, 8);
        viewIds.put(R.id.view_space, 9);
        viewIds.put(R.id.tv_pboc, 10);
        viewIds.put(R.id.view_step_line2, 11);
        viewIds.put(R.id.tv_tips, 12);
    }
    // views
    public final com.karlgao.materialroundbutton.MaterialButton submitButton;
    public final com.karlgao.materialroundbutton.MaterialButton cancelButton;
    public final com.drabelix.app.widget.poc.DottedLineView dottedLine;
    public final TextView idLabel;
    public final TextView pbocLabel;
    public final TextView tipsLabel;
    public final com.drabelix.app.widget.poc.UploadImageGroup frontImageGroup;
    public final com.drabelix.app.widget.poc.UploadImageGroup backImageGroup;
    public final com.drabelix.app.widget.poc.UploadImageGroup handImageGroup;
    public final View spaceView;
    public final View stepLineView;
    public final View stepLineTwoView;
    private final ScrollView scrollRoot;
    // variables
    private PocImageUploadComponent viewModel;
    // listeners
    private ButtonOneClickListener clickListenerOne;
    /**
     * Listener instances are created on first use in executeBindings and kept, so rebinding the
     * same component reuses them.
     */
    private ButtonTwoClickListener clickListenerTwo;
    private ButtonThreeClickListener clickListenerThree;

    public UploadFileBinding(DataBindingComponent bindingComponent, View root) {
        // Nine observable slots, local field ids 0 to 8, matching the cases in onFieldChange.
        super(bindingComponent, root, 9);
        // Thirteen slots: 0 is the ScrollView root, 1 to 5 are the tagged image groups and
        // buttons, and 6 to 12 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        this.submitButton = (MaterialButton) bindings[4];
        // Binding tags on slots 0 to 5 are cleared once the view is held in a field; setRootTag
        // then links the root to this binding.
        this.submitButton.setTag(null);
        this.cancelButton = (MaterialButton) bindings[5];
        this.cancelButton.setTag(null);
        this.dottedLine = (DottedLineView) bindings[8];
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.idLabel = (TextView) bindings[6];
        this.pbocLabel = (TextView) bindings[10];
        this.tipsLabel = (TextView) bindings[12];
        this.frontImageGroup = (UploadImageGroup) bindings[2];
        this.frontImageGroup.setTag(null);
        this.backImageGroup = (UploadImageGroup) bindings[1];
        this.backImageGroup.setTag(null);
        this.handImageGroup = (UploadImageGroup) bindings[3];
        this.handImageGroup.setTag(null);
        this.spaceView = (View) bindings[9];
        this.stepLineView = (View) bindings[7];
        this.stepLineTwoView = (View) bindings[11];
        setRootTag(root);
        // Runs last so the first rebind is requested only once every view field is set.
        invalidateAll();
    }

    public static UploadFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, so a view from another layout is never wrapped.
        if (!"layout/view_poc_upload_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UploadFileBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is included in every mask tested in executeBindings, so after this call each
            // view property is rewritten.
            pendingFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the bits, and again after any
            // change notice.
            return pendingFlags != 0;
        }
    }

    private boolean onChangeFlag(ObservableBoolean flag, int fieldId) {
        // Each onChange handler reacts only to fieldId 0, the whole-value notice an observable
        // field sends, and ORs in the single bit for its slot; other ids return false and schedule
        // nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x80L;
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

    private boolean onChangeViewModel(PocImageUploadComponent viewModel, int fieldId) {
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

    private boolean onChangeFileOne(ObservableField<File> file, int fieldId) {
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

    private boolean onChangeTextTwo(ObservableField<String> text, int fieldId) {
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

    private boolean onChangeTextThree(ObservableField<String> text, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFileTwo(ObservableField<File> file, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTextFour(ObservableField<String> text, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFileThree(ObservableField<File> file, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id n is routed to the handler that sets bit 1<<n; for example id 7, the
        // ocrEnabled flag, sets 0x80. The casts rely on updateRegistration having stored that type
        // in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFileOne((ObservableField<File>) object, fieldId);
            case 2 :
                return onChangeTextTwo((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((PocImageUploadComponent) object, fieldId);
            case 4 :
                return onChangeTextThree((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeFileTwo((ObservableField<File>) object, fieldId);
            case 6 :
                return onChangeTextFour((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeFlag((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeFileThree((ObservableField<File>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((PocImageUploadComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PocImageUploadComponent viewModel) {
        // Registers the component on slot 3 so its own change notices set 0x8; a null component
        // drops the listener.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is part of every read and write mask, so a new component refreshes all views on
            // the next pass.
            pendingFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 3 changed before the rebind is queued.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits are copied and cleared in one locked step, so a notice arriving during the pass
            // sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        ButtonTwoClickListener viewModelOnImageGroupClick = null;
        String viewModelBackLabelGet = null;
        // Read once into a local so every branch in this pass works on the same component
        // reference.
        PocImageUploadComponent viewModel = this.viewModel;
        ButtonOneClickListener viewModelOnSubmitClick = null;
        File viewModelBackImageFileGet;
        File viewModelPbocImageFileGet;
        String viewModelButtonTextGet;
        boolean viewModelOcrEnabledGet;
        File viewModelFrontImageFileGet;
        String viewModelSelectLabelGet;
        String viewModelFrontLabelGet;
        ButtonThreeClickListener viewModelOnFillInfoClick;

        // For example, when only ocrEnabled fires the bits are 0x80: this test passes, only the
        // 0x288 branch reads a value, and below only the two bindVisibility calls run.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Listeners are rebound only when the component itself changed or everything is
            // invalidated; a change inside one observable keeps the current listeners.
            if ((dirtyFlags & 0x208L) != 0 && viewModel != null) {
                // read viewModel::onFillInfoClick
                viewModelOnFillInfoClick = ((clickListenerThree == null) ? (clickListenerThree = new ButtonThreeClickListener()) : clickListenerThree).bindViewModel(viewModel);
                // read viewModel::onImageGroupClick
                viewModelOnImageGroupClick = ((clickListenerTwo == null) ? (clickListenerTwo = new ButtonTwoClickListener()) : clickListenerTwo).bindViewModel(viewModel);
                // read viewModel::onSubmitClick
                viewModelOnSubmitClick = ((clickListenerOne == null) ? (clickListenerOne = new ButtonOneClickListener()) : clickListenerOne).bindViewModel(viewModel);
            } else {
                // With no component the listeners are null, so the click handlers are cleared
                // below.
                viewModelOnFillInfoClick = null;
                viewModelOnImageGroupClick = null;
                viewModelOnSubmitClick = null;
            }
            if ((dirtyFlags & 0x209L) != 0) {
                // read viewModel.backLabel
                ObservableField<String> viewModelBackLabel = viewModel != null ? viewModel.backLabel : null;
                updateRegistration(0, viewModelBackLabel);
                if (viewModelBackLabel != null) {
                    // read viewModel.backLabel.get()
                    viewModelBackLabelGet = viewModelBackLabel.get();
                }
            }
            if ((dirtyFlags & 0x20aL) != 0) {
                // read viewModel.backImageFile
                ObservableField<File> viewModelBackImageFile = viewModel != null ? viewModel.backImageFile : null;
                // Re-registering on each pass keeps slot 1 pointed at the current component's
                // field, so a replaced component's field stops setting bits.
                updateRegistration(1, viewModelBackImageFile);
                // read viewModel.backImageFile.get()
                viewModelBackImageFileGet = viewModelBackImageFile != null ? viewModelBackImageFile.get() : null;
            } else {
                // When none of 0x2, 0x8 or 0x200 is set the file is not read, and the matching
                // write guard below skips this null.
                viewModelBackImageFileGet = null;
            }
            if ((dirtyFlags & 0x20cL) != 0) {
                // read viewModel.frontLabel
                ObservableField<String> viewModelFrontLabel = viewModel != null ? viewModel.frontLabel : null;
                updateRegistration(2, viewModelFrontLabel);
                // read viewModel.frontLabel.get()
                viewModelFrontLabelGet = viewModelFrontLabel != null ? viewModelFrontLabel.get() : null;
            } else {
                viewModelFrontLabelGet = null;
            }
            if ((dirtyFlags & 0x218L) != 0) {
                // read viewModel.selectLabel
                ObservableField<String> viewModelSelectLabel = viewModel != null ? viewModel.selectLabel : null;
                updateRegistration(4, viewModelSelectLabel);
                // read viewModel.selectLabel.get()
                viewModelSelectLabelGet = viewModelSelectLabel != null ? viewModelSelectLabel.get() : null;
            } else {
                viewModelSelectLabelGet = null;
            }
            if ((dirtyFlags & 0x228L) != 0) {
                // read viewModel.pbocImageFile
                ObservableField<File> viewModelPbocImageFile = viewModel != null ? viewModel.pbocImageFile : null;
                updateRegistration(5, viewModelPbocImageFile);
                // read viewModel.pbocImageFile.get()
                viewModelPbocImageFileGet = viewModelPbocImageFile != null ? viewModelPbocImageFile.get() : null;
            } else {
                viewModelPbocImageFileGet = null;
            }
            if ((dirtyFlags & 0x248L) != 0) {
                // read viewModel.buttonText
                ObservableField<String> viewModelButtonText = viewModel != null ? viewModel.buttonText : null;
                updateRegistration(6, viewModelButtonText);
                // read viewModel.buttonText.get()
                viewModelButtonTextGet = viewModelButtonText != null ? viewModelButtonText.get() : null;
            } else {
                viewModelButtonTextGet = null;
            }
            if ((dirtyFlags & 0x288L) != 0) {
                // read viewModel.ocrEnabled
                ObservableBoolean viewModelOcrEnabled = viewModel != null ? viewModel.ocrEnabled : null;
                updateRegistration(7, viewModelOcrEnabled);
                // read viewModel.ocrEnabled.get()
                viewModelOcrEnabledGet = viewModelOcrEnabled != null && viewModelOcrEnabled.get();
            } else {
                viewModelOcrEnabledGet = false;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                // read viewModel.frontImageFile
                ObservableField<File> viewModelFrontImageFile = viewModel != null ? viewModel.frontImageFile : null;
                // Slot 8 is the last registration; with slots 0 to 8 each tied to one field, one
                // notice marks exactly one bit.
                updateRegistration(8, viewModelFrontImageFile);
                // read viewModel.frontImageFile.get()
                viewModelFrontImageFileGet = viewModelFrontImageFile != null ? viewModelFrontImageFile.get() : null;
            } else {
                viewModelFrontImageFileGet = null;
            }
        } else {
            // Java requires these locals to be definitely assigned; with no bit set, none of the
            // guarded writes below runs, so these values are never applied.
            viewModelBackImageFileGet = null;
            viewModelPbocImageFileGet = null;
            viewModelButtonTextGet = null;
            viewModelFrontLabelGet = null;
            viewModelOcrEnabledGet = false;
            viewModelBackLabelGet = null;
            viewModelFrontImageFileGet = null;
            viewModelSelectLabelGet = null;
            viewModelOnFillInfoClick = null;
        }
        if ((dirtyFlags & 0x288L) != 0) {
            // Both buttons are passed the same ocrEnabled value through
            // ViewBindingAdapters.bindVisibility.
            ViewBindingAdapters.bindVisibility(this.submitButton, viewModelOcrEnabledGet);
            ViewBindingAdapters.bindVisibility(this.cancelButton, viewModelOcrEnabledGet);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            // A null listener, from a null component, clears the click handler; the three image
            // groups share one listener, which hands the clicked view to onImageGroupClick.
            this.submitButton.setOnClickListener(viewModelOnSubmitClick);
            this.cancelButton.setOnClickListener(viewModelOnFillInfoClick);
            this.frontImageGroup.setOnClickListener(viewModelOnImageGroupClick);
            this.backImageGroup.setOnClickListener(viewModelOnImageGroupClick);
            this.handImageGroup.setOnClickListener(viewModelOnImageGroupClick);
        }
        if ((dirtyFlags & 0x248L) != 0) {
            // Runs for 0x40, 0x8 or 0x200, so a button text change alone touches only this call.
            this.submitButton.setText(viewModelButtonTextGet);
        }
        // Each group's hint and image come from separate observables with separate masks, so a
        // change to one label or file rewrites just that one property.
        if ((dirtyFlags & 0x209L) != 0) {
            ViewBindingAdapters.bindHint(this.frontImageGroup, viewModelBackLabelGet);
        }
        // For example, after backImageFile is set the bits are 0x2; 0x20a matches here and no
        // other write mask does, so only this setImage call runs with the new file.
        if ((dirtyFlags & 0x20aL) != 0) {
            this.frontImageGroup.setImage(viewModelBackImageFileGet);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            ViewBindingAdapters.bindHint(this.backImageGroup, viewModelFrontLabelGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.backImageGroup.setImage(viewModelFrontImageFileGet);
        }
        if ((dirtyFlags & 0x218L) != 0) {
            ViewBindingAdapters.bindHint(this.handImageGroup, viewModelSelectLabelGet);
        }
        if ((dirtyFlags & 0x228L) != 0) {
            // The hand group uses the selectLabel and pbocImageFile observables, under masks 0x218
            // and 0x228.
            this.handImageGroup.setImage(viewModelPbocImageFileGet);
        }
    }
    // dirty flag
    private  long pendingFlags = -1L;
    /* flag bit map
      flag  0  (0x1L): viewModel.backLabel
      flag  1  (0x2L): viewModel.backImageFile
      flag  2  (0x4L): viewModel.frontLabel
      flag  3  (0x8L): viewModel
      flag  4  (0x10L): viewModel.selectLabel
      flag  5 (0x20L): viewModel.pbocImageFile
      flag  6 (0x40L): viewModel.buttonText
      flag  7 (0x80L): viewModel.ocrEnabled
      flag  8 (0x100L): viewModel.frontImageFile
      flag  9 (0x200L): null
     flag mapping end*/
     public static class ButtonOneClickListener implements android.view.View.OnClickListener {
         /**
          * Holds the component whose onSubmitClick handles clicks; one instance per binding is
          * reused and rebound on each pass that sets 0x8 or 0x200.
          */
         private PocImageUploadComponent value;
         public ButtonOneClickListener bindViewModel(PocImageUploadComponent value) {
             this.value = value;
             // Returns null for a null component so the view gets no listener rather than one with
             // nothing to forward to.
             return (value == null) ? null : this;
         }

         @Override
         public void onClick(android.view.View view) {
             this.value.onSubmitClick(view);
         }
     }
     public static class ButtonTwoClickListener implements android.view.View.OnClickListener {
         /**
          * Same pattern as the submit listener, shared by the three image groups and forwarding to
          * onImageGroupClick.
          */
         private PocImageUploadComponent value;
         public ButtonTwoClickListener bindViewModel(PocImageUploadComponent value) {
             this.value = value;
             return (value == null) ? null : this;
         }

         @Override
         public void onClick(android.view.View view) {
             this.value.onImageGroupClick(view);
         }
     }
     public static class ButtonThreeClickListener implements android.view.View.OnClickListener {
         /**
          * Same pattern again, attached to the cancel button and forwarding to onFillInfoClick.
          */
         private PocImageUploadComponent value;
         public ButtonThreeClickListener bindViewModel(PocImageUploadComponent value) {
             this.value = value;
             return (value == null) ? null : this;
         }

         @Override
         public void onClick(android.view.View view) {
             this.value.onFillInfoClick(view);
         }
     }
}
