/*
 * Connects the fast-apply layout to a FastApplyFragment. Four Boolean observables on the fragment
 * drive the step titles and a step line, three views forward clicks to its onTabClicked with a tab
 * index, and the pager gets a lifecycle action that calls the fragment's setupViewPager. Changes
 * only set bits in dirtyFlags and request a rebind; executeBindings later takes and clears those
 * bits and updates just the views whose bits are set. Bits 0–3 follow the observables through
 * onFieldChange, bit 4 follows setViewModel and bit 5 is the full refresh from invalidateAll.
 * Until a view model is set, every observable reads as false and the pager receives null.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.ui.applicant.FastApplyFragment;

/**
 * Also serves as the listener behind the three click callbacks, receiving each click in
 * _internalCallbackOnClick with the source id that callback was built with.
 */
public class FragmentFastApplyBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();
    static {
        viewIdToIndex.put(R.id.view_step_line, 8);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final com.drabelix.app.widget.poc.StepTitleTextView stepTitleOne;
    @NonNull
    public final com.drabelix.app.widget.poc.StepTitleTextView stepTitleTwo;
    @NonNull
    public final com.drabelix.app.widget.poc.StepTitleTextView stepTitleThree;
    @NonNull
    public final View stepLineOne;
    @NonNull
    public final com.drabelix.app.widget.DisableScrollViewPager scrollPager;
    @NonNull
    public final View stepLineTwo;
    @NonNull
    public final View nextButton;
    @NonNull
    public final View backButton;
    // variables
    @Nullable
    private FastApplyFragment viewModel;
    /**
     * Created on the first bind that has a view model and then reused, so each later rebind just
     * repoints it at the current fragment.
     */
    @Nullable
    private FastApplyViewModelListener listener;

    // OnClickListener
    @NonNull
    private final android.view.View.OnClickListener clickCallbackThree;
    @NonNull
    private final android.view.View.OnClickListener clickCallbackTwo;
    @NonNull
    private final android.view.View.OnClickListener clickCallbackOne;

    /**
     * Holds one bit per tracked source, as in the flag mapping at the end; it starts at -1, but
     * the constructor's invalidateAll replaces that with 0x20 before any bind runs.
     */
    private long dirtyFlags = -1;

    public FragmentFastApplyBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is how many observables this binding can watch at once, matching the local field
        // ids 0–3 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        // Collects 9 views into an array indexed by slot, from tagged views under root plus the id
        // entries in viewIdToIndex; each cast below assumes the layout puts that view type in that
        // slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewIdToIndex);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Each view found by its binding tag has that tag cleared once captured; stepLineTwo,
        // found by id, skips this step.
        this.rootLayout.setTag(null);
        this.stepTitleOne = (com.drabelix.app.widget.poc.StepTitleTextView) bindings[6];
        this.stepTitleOne.setTag(null);
        this.stepTitleTwo = (com.drabelix.app.widget.poc.StepTitleTextView) bindings[4];
        this.stepTitleTwo.setTag(null);
        this.stepTitleThree = (com.drabelix.app.widget.poc.StepTitleTextView) bindings[5];
        this.stepTitleThree.setTag(null);
        this.stepLineOne = (View) bindings[3];
        this.stepLineOne.setTag(null);
        this.scrollPager = (com.drabelix.app.widget.DisableScrollViewPager) bindings[7];
        this.scrollPager.setTag(null);
        this.stepLineTwo = (View) bindings[8];
        this.nextButton = (View) bindings[2];
        this.nextButton.setTag(null);
        this.backButton = (View) bindings[1];
        this.backButton.setTag(null);
        setRootTag(root);
        // listeners
        clickCallbackThree = new android.databinding.generated.callback.OnClickListener(this, 3);
        clickCallbackTwo = new android.databinding.generated.callback.OnClickListener(this, 2);
        clickCallbackOne = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings attaches the listeners and reads
        // every observable.
        invalidateAll();
    }

    public static FragmentFastApplyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any root whose tag is not this layout's marker, including a null tag, so a view
        // from another layout never reaches the casts in the constructor.
        if (!"layout/fragment_fast_apply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFastApplyBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x20 alone is enough because every mask tested in
                // executeBindings contains it, e.g. 0x31 & 0x20 is nonzero.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from observables that changed since the last
            // bind.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the viewModel variable; any other id is declined with false, and a value of
        // another type fails the cast with ClassCastException.
        if (3 == variableId) {
            setViewModel((FastApplyFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FastApplyFragment viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 makes every viewModel-dependent block in executeBindings run, since 0x30,
            // 0x31, 0x32, 0x34 and 0x38 all contain it.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches changes from the observable registered under each local id in
        // executeBindings: 0 isPageTwoShown, 1 isPageZeroShown, 2 isPageOneShown, 3 showEpboc;
        // returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeStateThree((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeStateOne((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeStateTwo((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeStateFour((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateThree(android.databinding.ObservableField<java.lang.Boolean> ObservableField, int fieldId) {
        // Field id 0 is what ObservableField reports when its value is set, so only that marks bit
        // 0x1, which refreshes stepTitleOne's on state; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateOne(android.databinding.ObservableField<java.lang.Boolean> ObservableField, int fieldId) {
        // Same pattern with bit 0x2, which refreshes stepTitleThree.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateTwo(android.databinding.ObservableField<java.lang.Boolean> ObservableField, int fieldId) {
        // Same pattern with bit 0x4, which refreshes stepTitleTwo.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateFour(android.databinding.ObservableField<java.lang.Boolean> ObservableField, int fieldId) {
        // Same pattern with bit 0x8, which refreshes the visibility of stepTitleOne and
        // stepLineOne.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits under the lock, so a change arriving while views are
            // being updated sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These initial values are what the views receive when the view model or an observable is
        // null: null objects and false Booleans.
        java.lang.Boolean stateOneGet = null;
        java.lang.Boolean stateTwoGet = null;
        java.lang.Boolean stateThreeGet = null;
        java.lang.Boolean stateFourGet = null;
        boolean stateOneGetBoolean = false;
        boolean stateTwoGetBoolean = false;
        com.drabelix.app.ui.applicant.FastApplyFragment viewModel = this.viewModel;
        FastApplyViewModelListener viewModelFastApplyViewModelListener = null;
        boolean stateThreeGetBoolean = false;
        boolean stateFourGetBoolean = false;
        android.databinding.ObservableField<java.lang.Boolean> stateOne = null;
        android.databinding.ObservableField<java.lang.Boolean> stateTwo = null;
        android.databinding.ObservableField<java.lang.Boolean> stateThree = null;
        android.databinding.ObservableField<java.lang.Boolean> stateFour = null;

        // 0x3f is the union of all six bits; each inner block then tests its own source bit
        // together with 0x30, the view model and full-refresh bits.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: after setViewModel alone the flags are 0x10, and 0x10 & 0x30 is nonzero, so
            // the listener is repointed and all four observables below are read again too.
            if ((dirtyFlags & 0x30L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::setupViewPager(ViewLifecycleOwner)
                        if (listener == null) {
                            listener = new FastApplyViewModelListener();
                        }
                        // With a non-null fragment, setValue returns the shared listener now
                        // pointed at it.
                        viewModelFastApplyViewModelListener = listener.setValue(viewModel);
                    }
            }
            // Runs when isPageTwoShown changed or the model or full refresh is dirty: flags 0x1
            // give 0x1 & 0x31 = 0x1 and run, while flags 0x2 give 0 and skip.
            if ((dirtyFlags & 0x31L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateThree
                        stateThree = viewModel.isPageTwoShown;
                    }
                    // Re-registers slot 0 on whichever observable is current, dropping the
                    // listener on any earlier one; with no view model null is passed and the slot
                    // is cleared, so an old fragment's observable stops reaching this binding.
                    updateRegistration(0, stateThree);


                    // safeUnbox below turns a null Boolean, from a missing observable or an unset
                    // value, into false.
                    if (stateThree != null) {
                        // read viewModel.stateThree.get()
                        stateThreeGet = stateThree.get();
                    }


                    // read safeUnbox(viewModel.stateThree.get())
                    stateThreeGetBoolean = android.databinding.DynamicUtil.safeUnbox(stateThreeGet);
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateOne
                        stateOne = viewModel.isPageZeroShown;
                    }
                    // Slot 1 watches isPageZeroShown, whose value ends up on stepTitleThree.
                    updateRegistration(1, stateOne);


                    if (stateOne != null) {
                        // read viewModel.stateOne.get()
                        stateOneGet = stateOne.get();
                    }


                    // read safeUnbox(viewModel.stateOne.get())
                    stateOneGetBoolean = android.databinding.DynamicUtil.safeUnbox(stateOneGet);
            }
            if ((dirtyFlags & 0x34L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateTwo
                        stateTwo = viewModel.isPageOneShown;
                    }
                    // Slot 2 watches isPageOneShown, whose value ends up on stepTitleTwo.
                    updateRegistration(2, stateTwo);


                    if (stateTwo != null) {
                        // read viewModel.stateTwo.get()
                        stateTwoGet = stateTwo.get();
                    }


                    // read safeUnbox(viewModel.stateTwo.get())
                    stateTwoGetBoolean = android.databinding.DynamicUtil.safeUnbox(stateTwoGet);
            }
            if ((dirtyFlags & 0x38L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateFour
                        stateFour = viewModel.showEpboc;
                    }
                    // Slot 3 watches showEpboc, which drives visibility rather than an on state.
                    updateRegistration(3, stateFour);


                    if (stateFour != null) {
                        // read viewModel.stateFour.get()
                        stateFourGet = stateFour.get();
                    }


                    // read safeUnbox(viewModel.stateFour.get())
                    stateFourGetBoolean = android.databinding.DynamicUtil.safeUnbox(stateFourGet);
            }
        }
        // One value controls visibility of both stepTitleOne and stepLineOne through
        // bindVisibility.
        if ((dirtyFlags & 0x38L) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.stepTitleOne, stateFourGetBoolean);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.stepLineOne, stateFourGetBoolean);
        }
        // stepTitleOne's on state follows isPageTwoShown, independently of its visibility above.
        if ((dirtyFlags & 0x31L) != 0) {
            this.stepTitleOne.setStateOn(stateThreeGetBoolean);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.stepTitleTwo.setStateOn(stateTwoGetBoolean);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.stepTitleThree.setStateOn(stateOneGetBoolean);
        }
        // Listeners are attached only on a full refresh, because each click reads this.viewModel
        // at click time; swapping the view model therefore needs no re-attachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.stepLineOne.setOnClickListener(clickCallbackThree);
            this.nextButton.setOnClickListener(clickCallbackTwo);
            this.backButton.setOnClickListener(clickCallbackOne);
        }
        // Gives the pager the listener, or null when no view model is set.
        if ((dirtyFlags & 0x30L) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.scrollPager, viewModelFastApplyViewModelListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.drabelix.app.ui.applicant.FastApplyFragment viewModel = this.viewModel;
        // Maps callback ids to tab indexes: backButton 1 gives 0, nextButton 2 gives 1,
        // stepLineOne 3 gives 2; clicks before a view model is set do nothing.
        switch (sourceId) {
            case 1: {
                if (viewModel != null) {
                    viewModel.onTabClicked(callbackArg_0, 0);
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.onTabClicked(callbackArg_0, 1);
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    viewModel.onTabClicked(callbackArg_0, 2);
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class FastApplyViewModelListener implements com.drabelix.app.callback.ViewLifecycleAction{
        /**
         * The fragment whose setupViewPager runs when apply is invoked.
         */
        private com.drabelix.app.ui.applicant.FastApplyFragment value;
        public FastApplyViewModelListener setValue(com.drabelix.app.ui.applicant.FastApplyFragment value) {
            this.value = value;
            // A null fragment yields null instead of a listener with nothing behind it, so the
            // caller can pass the result straight to bindLifecycle.
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner){
            // No null check here; apply depends on setValue having been given a fragment.
            value.setupViewPager(lifecycleOwner);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.stateThree
        flag 1 (0x2L): viewModel.stateOne
        flag 2 (0x4L): viewModel.stateTwo
        flag 3 (0x8L): viewModel.stateFour
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
