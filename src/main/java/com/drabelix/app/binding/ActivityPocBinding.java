/*
 * Binds a PocActivity to the views of the activity_poc layout: the constructor locates eleven
 * views, builds three option click callbacks and schedules a first full bind. Seven observable
 * fields of the activity are each watched in a registration slot, and a change in one sets its own
 * bit in mDirtyFlags; setActivity sets 0x80 and invalidateAll sets 0x100. executeBindings takes
 * and clears those bits, re-reads only the observables whose masks overlap them, and then pushes
 * text colors, visibility, text, on-state and click listeners into the views. Clicks reach the
 * activity through three reusable listener classes or through _internalCallbackOnClick, which
 * turns an option's source id into a step index.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.PocActivity;

/**
 * Implements OnClickListener.Listener so that the three option listeners built in the constructor
 * call back into _internalCallbackOnClick with their source id.
 */
public class ActivityPocBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression are found by that id; fragment_container is
     * stored at index 10 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fragment_container, 10);
    }
    // views
    public final android.widget.FrameLayout fragmentContainer;
    public final android.widget.ImageButton previousButton;
    public final android.widget.ImageButton closeButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView titleText;
    private final android.widget.TextView countText;
    public final com.drabelix.app.widget.poc.ProgressTitleTextView firstOptionView;
    public final android.widget.TextView editFastApplyText;
    public final com.drabelix.app.widget.poc.ProgressTitleTextView secondOptionView;
    public final android.widget.TextView descriptionText;
    public final com.drabelix.app.widget.poc.ProgressTitleTextView thirdOptionView;
    // variables
    private PocActivity activity;
    // listeners
    private PreviousClickListener previousListener;
    private EditFastApplyClickListener editFastApplyListener;
    private CloseClickListener closeListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll. Bits 0x1 to 0x40 follow registration slots 0 to 6, 0x80 is the activity
     * variable and 0x100 a full invalidate, as listed in the flag mapping at the end.
     */
    private long mDirtyFlags = -1L;

    /**
     * These listeners are final and built once with no activity reference;
     * _internalCallbackOnClick reads this.activity only when a click arrives. For that reason they
     * are attached only when bit 0x100 is set.
     */
    private final android.view.View.OnClickListener firstOptionClickListener;
    private final android.view.View.OnClickListener secondOptionClickListener;
    private final android.view.View.OnClickListener thirdOptionClickListener;

    public ActivityPocBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves seven observable registration slots, 0 to 6, which match the
        // updateRegistration calls in executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 7);
        // Finds the eleven views of the layout, either by their binding tags or by the ids in
        // sViewsWithIds; index 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.fragmentContainer = (android.widget.FrameLayout) bindings[10];
        this.previousButton = (android.widget.ImageButton) bindings[2];
        // Clears the tag that located this view. fragmentContainer keeps its tag because it was
        // found by id.
        this.previousButton.setTag(null);
        this.closeButton = (android.widget.ImageButton) bindings[3];
        this.closeButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[8];
        this.titleText.setTag(null);
        this.countText = (android.widget.TextView) bindings[9];
        this.countText.setTag(null);
        this.firstOptionView = (com.drabelix.app.widget.poc.ProgressTitleTextView) bindings[6];
        this.firstOptionView.setTag(null);
        this.editFastApplyText = (android.widget.TextView) bindings[4];
        this.editFastApplyText.setTag(null);
        this.secondOptionView = (com.drabelix.app.widget.poc.ProgressTitleTextView) bindings[5];
        this.secondOptionView.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[1];
        this.descriptionText.setTag(null);
        this.thirdOptionView = (com.drabelix.app.widget.poc.ProgressTitleTextView) bindings[7];
        this.thirdOptionView.setTag(null);
        setRootTag(root);
        // listeners
        firstOptionClickListener = new OnClickListener(this, 2);
        secondOptionClickListener = new OnClickListener(this, 1);
        thirdOptionClickListener = new OnClickListener(this, 3);
        // Must come last, because the rebind it requests reads every field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x100 alone is enough, because every mask tested in
                // executeBindings includes that bit, so all blocks run on the next pass.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the activity, is accepted. Any other id changes nothing and returns
        // false, so the caller can tell that the variable doesn't belong to this layout.
        if (3 == variableId) {
            setActivity((com.drabelix.app.ui.activity.PocActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The activity itself is not observed. Bit 0x80 is part of every mask except the bare 0x100
     * one, so the next pass re-reads all seven observables from the new activity and repoints the
     * three button listeners.
     */
    public void setActivity(PocActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration. Returning true marks the
        // binding dirty and leads to a rebind; returning false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onCountColorChanged((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onCloseVisibleChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onStepChanged((android.databinding.ObservableField<Integer>) object, fieldId);
            case 3 :
                return onDescriptionVisibleChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onEditTextChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onDescriptionTextChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 6 :
                return onTitleColorChanged((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds activity.stepThreeColor. Only fieldId 0, which the library uses for a change to
     * the whole observable, sets bit 0x1.
     */
    private boolean onCountColorChanged(android.databinding.ObservableInt Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds activity.fastApplyEditable; a change sets bit 0x2.
     */
    private boolean onCloseVisibleChanged(android.databinding.ObservableBoolean Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds activity.pocStep; a change sets bit 0x4.
     */
    private boolean onStepChanged(android.databinding.ObservableField<Integer> Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds activity.uploadHintVisible; a change sets bit 0x8.
     */
    private boolean onDescriptionVisibleChanged(android.databinding.ObservableBoolean Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds activity.titleText; a change sets bit 0x10.
     */
    private boolean onEditTextChanged(android.databinding.ObservableField<String> Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds activity.pocTypeText; a change sets bit 0x20.
     */
    private boolean onDescriptionTextChanged(android.databinding.ObservableField<String> Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds activity.stepTwoColor; a change sets bit 0x40.
     */
    private boolean onTitleColorChanged(android.databinding.ObservableInt Activity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits under the lock. A change that arrives during this pass then
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stepTwoColorActivityStepTwoColorGet = 0;
        java.lang.String pocTypeTextGet = null;
        android.databinding.ObservableField<java.lang.String> pocTypeText = null;
        boolean fastApplyEditable = false;
        int stepThreeColorActivityStepThreeColorGet = 0;
        android.databinding.ObservableInt stepThreeColor = null;
        android.databinding.ObservableField<java.lang.String> titleText = null;
        boolean uploadHintVisible = false;
        boolean activityPocStepZero = false;
        android.databinding.ObservableBoolean uploadHintVisible_1 = null;
        // Reads the activity once, so the whole pass uses a single reference even if setActivity
        // runs meanwhile.
        com.drabelix.app.ui.activity.PocActivity activityGet = this.activity;
        android.databinding.ObservableField<java.lang.Integer> pocStep = null;
        android.databinding.ObservableInt stepTwoColor = null;
        android.databinding.ObservableBoolean fastApplyEditable_1 = null;
        java.lang.String titleTextGet = null;
        boolean activityPocStepOne = false;
        boolean activityPocStepTwo = false;
        java.lang.Integer pocStep_1 = null;
        PreviousClickListener previousClick = null;
        EditFastApplyClickListener editFastApplyClick = null;
        CloseClickListener closeClick = null;

        // 0x1ff covers all nine bits. For example, a change to stepTwoColor alone gives 0x40: that
        // passes 0x1c0 but fails 0x181, 0x182 and the other masks, so only the stepTwoColor block
        // runs and only its two views are recolored.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // With a null activity the three listeners stay null. The setOnClickListener calls
            // further down then clear click handling on those buttons.
            if ((dirtyFlags & 0x180L) != 0 && activityGet != null) {
                    // Each listener object is created once and reused; setActivity only repoints
                    // it at the current activity.
                    if (previousListener == null) {
                        previousListener = new PreviousClickListener();
                    }
                    previousClick = previousListener.setActivity(activityGet);
                    if (editFastApplyListener == null) {
                        editFastApplyListener = new EditFastApplyClickListener();
                    }
                    editFastApplyClick = editFastApplyListener.setActivity(activityGet);
                    if (closeListener == null) {
                        closeListener = new CloseClickListener();
                    }
                    closeClick = closeListener.setActivity(activityGet);
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (activityGet != null) {
                    // read activity.stepThreeColor
                    stepThreeColor = activityGet.stepThreeColor;
                }
                // Runs even when stepThreeColor is null, so that the observable of an earlier
                // activity is released from slot 0.
                updateRegistration(0, stepThreeColor);

                // With no observable the color stays 0.
                if (stepThreeColor != null) {
                    // read activity.stepThreeColor.get()
                    stepThreeColorActivityStepThreeColorGet = stepThreeColor.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (activityGet != null) {
                    // read activity.fastApplyEditable
                    fastApplyEditable_1 = activityGet.fastApplyEditable;
                }
                updateRegistration(1, fastApplyEditable_1);

                if (fastApplyEditable_1 != null) {
                    // read activity.fastApplyEditable.get()
                    fastApplyEditable = fastApplyEditable_1.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (activityGet != null) {
                    // read activity.pocStep
                    pocStep = activityGet.pocStep;
                }
                updateRegistration(2, pocStep);

                // safeUnbox turns a null step into 0, so with no activity or no step value the
                // step-zero flag is true. For example, step 2 gives zero=false, one=false,
                // two=true.
                if (pocStep != null) {
                    // read activity.pocStep.get()
                    pocStep_1 = pocStep.get();
                }

                // read activity.pocStep.get() == 2
                activityPocStepTwo = ((android.databinding.ViewDataBinding.safeUnbox(pocStep_1)) == (2));
                // read activity.pocStep.get() == 1
                activityPocStepOne = ((android.databinding.ViewDataBinding.safeUnbox(pocStep_1)) == (1));
                // read activity.pocStep.get() == 0
                activityPocStepZero = ((android.databinding.ViewDataBinding.safeUnbox(pocStep_1)) == (0));
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (activityGet != null) {
                    // read activity.uploadHintVisible
                    uploadHintVisible_1 = activityGet.uploadHintVisible;
                }
                updateRegistration(3, uploadHintVisible_1);

                if (uploadHintVisible_1 != null) {
                    // read activity.uploadHintVisible.get()
                    uploadHintVisible = uploadHintVisible_1.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (activityGet != null) {
                    // read activity.titleText
                    titleText = activityGet.titleText;
                }
                updateRegistration(4, titleText);

                if (titleText != null) {
                    // read activity.titleText.get()
                    titleTextGet = titleText.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (activityGet != null) {
                    // read activity.pocTypeText
                    pocTypeText = activityGet.pocTypeText;
                }
                updateRegistration(5, pocTypeText);

                if (pocTypeText != null) {
                    // read activity.pocTypeText.get()
                    pocTypeTextGet = pocTypeText.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (activityGet != null) {
                    // read activity.stepTwoColor
                    stepTwoColor = activityGet.stepTwoColor;
                }
                updateRegistration(6, stepTwoColor);

                if (stepTwoColor != null) {
                    // read activity.stepTwoColor.get()
                    stepTwoColorActivityStepTwoColorGet = stepTwoColor.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180L) != 0) {
            // Null listeners, which come from a null activity, remove click handling from these
            // views.
            this.previousButton.setOnClickListener(previousClick);
            this.closeButton.setOnClickListener(closeClick);
            this.editFastApplyText.setOnClickListener(editFastApplyClick);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // closeButton's visibility follows fastApplyEditable from slot 1.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.closeButton, fastApplyEditable);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // stepTwoColor from slot 6 colors titleText and firstOptionView; stepThreeColor from
            // slot 0 colors countText and thirdOptionView.
            this.titleText.setTextColor(stepTwoColorActivityStepTwoColorGet);
            this.firstOptionView.setTextColor(stepTwoColorActivityStepTwoColorGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.countText.setTextColor(stepThreeColorActivityStepThreeColorGet);
            this.thirdOptionView.setTextColor(stepThreeColorActivityStepThreeColorGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only a full invalidate reaches here, because these listeners never change after
            // construction.
            this.firstOptionView.setOnClickListener(firstOptionClickListener);
            this.secondOptionView.setOnClickListener(secondOptionClickListener);
            this.thirdOptionView.setOnClickListener(thirdOptionClickListener);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // Step 1 turns on firstOption, step 0 secondOption and step 2 thirdOption. These match
            // the step indices their clicks send in _internalCallbackOnClick.
            this.firstOptionView.setStateOn(activityPocStepOne);
            this.secondOptionView.setStateOn(activityPocStepZero);
            this.thirdOptionView.setStateOn(activityPocStepTwo);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // The activity's titleText observable from slot 4 feeds editFastApplyText, not the
            // titleText view. TextViewBindingAdapter.setText leaves the view alone when the text
            // is unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editFastApplyText, titleTextGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // editFastApplyText is shown or hidden by uploadHintVisible from slot 3.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.editFastApplyText, uploadHintVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // pocTypeText from slot 5 becomes the text of descriptionText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, pocTypeTextGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.drabelix.app.ui.activity.PocActivity activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = (activity) != (null);
        // When the activity is null every case does nothing. For example, tapping secondOptionView
        // arrives with source id 1 and calls onStepClick(view, 0).
        switch (sourceId) {
            case 1:
                if (activityJavaLangObjectNull) {
                    activity.onStepClick(callbackArg_0, 0);
                }
                break;
            case 2:
                if (activityJavaLangObjectNull) {
                    activity.onStepClick(callbackArg_0, 1);
                }
                break;
            case 3:
                if (activityJavaLangObjectNull) {
                    activity.onStepClick(callbackArg_0, 2);
                }
                break;
            // Unknown source ids are ignored.
            default:
                break;
        }
    }
    /**
     * Forwards a previousButton click to onPreviousClick on the activity last passed to
     * setActivity. setActivity returns null for a null activity, so the button is then given no
     * listener at all.
     */
    public static class PreviousClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.PocActivity value;
        public PreviousClickListener setActivity(com.drabelix.app.ui.activity.PocActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPreviousClick(arg0); 
        }
    }
    /**
     * Forwards an editFastApplyText click to onClickEditFastApply; its setActivity returns null
     * for a null activity, in the same way.
     */
    public static class EditFastApplyClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.PocActivity value;
        public EditFastApplyClickListener setActivity(com.drabelix.app.ui.activity.PocActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickEditFastApply(arg0); 
        }
    }
    /**
     * Forwards a closeButton click to onCloseClick on the current activity.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.PocActivity value;
        public CloseClickListener setActivity(com.drabelix.app.ui.activity.PocActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClick(arg0); 
        }
    }
    /**
     * Only accepts a root tagged with this layout's marker string. Any other tag, including null,
     * throws before a binding is built.
     */
    public static ActivityPocBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/activity_poc_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPocBinding(bindingComponent, root);
    }
    // flag mapping
        // flag 0 (0x1L): activity.stepThreeColor
        // flag 1 (0x2L): activity.fastApplyEditable
        // flag 2 (0x4L): activity.pocStep
        // flag 3 (0x8L): activity.uploadHintVisible
        // flag 4 (0x10L): activity.titleText
        // flag 5 (0x20L): activity.pocTypeText
        // flag 6 (0x40L): activity.stepTwoColor
        // flag 7 (0x80L): activity
        // flag 8 (0x100L): invalidateAll
}
