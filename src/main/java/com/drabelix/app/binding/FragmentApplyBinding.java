/*
 * Binds the apply fragment layout to an ApplyFragment: three tab targets, three step titles, an
 * add-applicant arrow, a content group, a RecyclerView and a view pager. Three observables on the
 * fragment are watched, each with its own dirty bit: isSecondPage in slot 0, currentPage in slot 1
 * and canEdit in slot 2. Bit 0x8 marks a new model and 0x10 a full invalidation. executeBindings
 * tests each group of outputs against a mask of the bits it depends on, so a change to one
 * observable touches only the views that read it. Tab clicks go through fixed listener objects
 * that call back into _internalCallbackOnClick, which reads the current model at click time.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.applicant.ApplyFragment;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.widget.DisableScrollViewPager;
import com.drabelix.app.widget.poc.StepTitleTextView;

public class FragmentApplyBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The two step lines are found by id into slots 11 and 12; every other slot comes from a
        // tagged view.
        sViewsWithIds.put(R.id.view_step_line, 11);
        sViewsWithIds.put(R.id.view_step_line_2, 12);
    }
    // views
    @NonNull
    public final Group contentGroup;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final StepTitleTextView stepOneTitle;
    @NonNull
    public final StepTitleTextView stepTwoTitle;
    @NonNull
    public final StepTitleTextView stepThreeTitle;
    @NonNull
    public final DisableScrollViewPager viewPager;
    @NonNull
    public final View stepLineOne;
    @NonNull
    public final View stepLineTwo;
    // variables
    @Nullable
    private ApplyFragment mModel;
    // listeners
    @Nullable
    private ApplyClickHandler mModelOnAddApplicantClickedAndroidViewViewV;
    @Nullable
    private RecyclerViewLifecycleForwarder mModelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder;
    @Nullable
    private ViewPagerLifecycleForwarder mModelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder;
    // processed
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 isSecondPage changed, 0x2 currentPage changed, 0x4 canEdit changed, 0x8 model
     * replaced, 0x10 everything invalid.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // callback impls
    @Nullable
    private final View.OnClickListener mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment2;
    @Nullable
    private final View.OnClickListener mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment3;
    @Nullable
    private final View.OnClickListener mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment0;

    public FragmentApplyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed-field slots, one for each observable read from the fragment.
        super(bindingComponent, root, 3);
        // Thirteen slots: the root at 0, tagged views at 1 to 10, and the id-found step lines at
        // 11 and 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.contentGroup = (Group) bindings[9];
        this.contentGroup.setTag(null);
        this.arrowImage = (ImageView) bindings[8];
        this.arrowImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        // mboundView3 and mboundView4 are taken from slots 4 and 6; together with slot 2 these
        // plain views are the tab click targets.
        this.mboundView3 = (View) bindings[4];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View) bindings[6];
        this.mboundView4.setTag(null);
        this.recyclerView = (RecyclerView) bindings[7];
        this.recyclerView.setTag(null);
        this.stepOneTitle = (StepTitleTextView) bindings[3];
        this.stepOneTitle.setTag(null);
        this.stepTwoTitle = (StepTitleTextView) bindings[1];
        this.stepTwoTitle.setTag(null);
        this.stepThreeTitle = (StepTitleTextView) bindings[5];
        this.stepThreeTitle.setTag(null);
        // The pager is stored here but only reached through bindLifecycle, which receives the
        // pager forwarder.
        this.viewPager = (DisableScrollViewPager) bindings[10];
        this.viewPager.setTag(null);
        this.stepLineOne = (View) bindings[11];
        this.stepLineTwo = (View) bindings[12];
        setRootTag(root);
        // listeners
        mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment2 = new OnClickListener(this, 2);
        mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment3 = new OnClickListener(this, 3);
        // Each OnClickListener hands its id to _internalCallbackOnClick, which maps id 1 to tab 0,
        // id 2 to tab 1 and id 3 to tab 2. They are created before invalidateAll so that the first
        // pass, which needs bit 0x10 to install them, finds them ready.
        mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment0 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @NonNull
    public static FragmentApplyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_apply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentApplyBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 passes every mask in executeBindings, so one pass rebuilds all outputs and
            // re-registers all three observables.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((ApplyFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ApplyFragment Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x8 reaches every output except the tab listeners, which need no rebinding because
            // they read mModel only when clicked.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers match the updateRegistration calls: 0 is isSecondPage, 1 is
                // currentPage and 2 is canEdit.
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onStepChanged((ObservableInt) object, fieldId);
            case 2 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean SelectedPrev, int fieldId) {
        switch (fieldId) {
            // Only the whole-object id 0 is handled; any other id returns false and schedules
            // nothing. The two handlers that follow differ only in the bit they set.
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStepChanged(ObservableInt StepPrev, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean LoadingPrev, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean selectedPrev = null;
        boolean selected = false;
        ObservableBoolean loadingPrev = null;
        boolean loading = false;
        ApplyClickHandler modelOnAddApplicantClickedAndroidViewViewV = null;
        RecyclerViewLifecycleForwarder modelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder = null;
        ViewPagerLifecycleForwarder modelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder = null;
        ApplyFragment model = mModel;
        ObservableInt stepPrev = null;
        int step = 0;
        boolean stepIsZero = false;
        boolean stepIsOne = false;
        boolean stepIsTwo = false;

        // 0x1f matches any bit, so nothing is read when the flags are already clear.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is invalidate, model or isSecondPage. A currentPage change alone (0x2) skips
            // this read and leaves contentGroup as it is.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (model != null) {
                        // read model.selected
                        selectedPrev = model.isSecondPage;
                    }
                // Re-registering slot 0 with the current observable, or with null, keeps
                // notifications tied to the fragment now bound.
                updateRegistration(0, selectedPrev);


                if (selectedPrev != null) {
                    // read model.selected.get()
                    selected = selectedPrev.get();
                }
            }
            // The lifecycle forwarders depend only on the model, so they are refreshed under 0x18
            // and never because an observable changed.
            if ((dirtyFlags & 0x18L) != 0 && model != null) {
                if (mModelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder == null) {
                    mModelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder = new ViewPagerLifecycleForwarder();
                }
                modelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder = mModelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder.setValue(model);
                if (mModelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder == null) {
                    mModelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder = new RecyclerViewLifecycleForwarder();
                }
                modelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder = mModelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder.setValue(model);
            }
            // 0x1a is invalidate, model or currentPage.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (model != null) {
                        // read model.step
                        stepPrev = model.currentPage;
                    }
                updateRegistration(1, stepPrev);


                if (stepPrev != null) {
                    // read model.step.get()
                    step = stepPrev.get();
                }

                // Example: currentPage holds 0, so stepIsZero is true and the other two are false;
                // later stepTwoTitle is switched on and stepOneTitle and stepThreeTitle off. A
                // missing model leaves step at 0, with the same result.
                stepIsOne = step == 1;
                stepIsTwo = step == 2;
                stepIsZero = step == 0;
            }
            // 0x1c is invalidate, model or canEdit. The arrow handler is refreshed here because it
            // is applied together with canEdit's value.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (model != null) {
                        if (mModelOnAddApplicantClickedAndroidViewViewV == null) {
                            mModelOnAddApplicantClickedAndroidViewViewV = new ApplyClickHandler();
                        }
                        modelOnAddApplicantClickedAndroidViewViewV = mModelOnAddApplicantClickedAndroidViewViewV.setValue(model);
                        // read model.canEdit
                        loadingPrev = model.canEdit;
                    }
                // Slot 2 watches canEdit, whose value is read into loading.
                updateRegistration(2, loadingPrev);


                if (loadingPrev != null) {
                    // read model.canEdit.get()
                    loading = loadingPrev.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // The group's visibility follows isSecondPage; with no model, selected stays false.
            ViewBindingAdapters.bindVisibility(this.contentGroup, selected);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // setOnClick sets the handler and makes the arrow clickable only when loading is true,
            // so with canEdit false the arrow ignores taps even though a handler is attached.
            ViewBindingAdapter.setOnClick(this.arrowImage, modelOnAddApplicantClickedAndroidViewViewV, loading);
            // The same flag also drives the visibility of the third tab target and the third step
            // title.
            ViewBindingAdapters.bindVisibility(this.mboundView4, loading);
            ViewBindingAdapters.bindVisibility(this.stepThreeTitle, loading);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Set only on a full invalidation, because these listener objects never change; a new
            // model is seen when the click happens.
            this.mboundView2.setOnClickListener(mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment0);
            this.mboundView3.setOnClickListener(mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment2);
            this.mboundView4.setOnClickListener(mModelOnTabClickedAndroidViewViewLifecycleActionApplyFragment3);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // With no model, both forwarders are null when they reach bindLifecycle.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, modelForwardToRecyclerViewViewLifecycleActionApplyFragmentApplicantListLifecycleForwarder);
            ViewBindingAdapters.bindLifecycle(this.viewPager, modelForwardToViewPagerViewLifecycleActionApplyFragmentContainerLifecycleForwarder);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Each title is switched from its own step test, so exactly one title is on for steps
            // 0, 1 and 2, and none for any other value.
            this.stepOneTitle.setStateOn(stepIsOne);
            this.stepTwoTitle.setStateOn(stepIsZero);
            this.stepThreeTitle.setStateOn(stepIsTwo);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ApplyFragment model = mModel;
        boolean modelBoolean1 = false;
        boolean modelBoolean0 = false;
        boolean modelBoolean2 = false;
        // All three flags hold the same null check, so a click while no model is set does nothing.
        modelBoolean1 = (model) != (null);
        modelBoolean0 = modelBoolean1;
        modelBoolean2 = modelBoolean1;
        switch(sourceId) {
            case 2: {
                if(modelBoolean1) {
                    // Callback id 2, from the view in slot 4, selects tab index 1.
                    model.onTabClicked(callbackArg_0, 0x1);
                }
                break;
            }
            case 3: {
                if(modelBoolean2) {
                    // Callback id 3, from the view in slot 6, selects tab index 2.
                    model.onTabClicked(callbackArg_0, 0x2);
                }
                break;
            }
            case 1: {
                if(modelBoolean0) {
                    // Callback id 1, from the view in slot 2, selects tab index 0; any other id
                    // falls through without a call.
                    model.onTabClicked(callbackArg_0, 0x0);
                }
                break;
            }
        }
    }
    public static class ApplyClickHandler implements View.OnClickListener{
        @Nullable
        private ApplyFragment value;
        public ApplyClickHandler setValue(@Nullable ApplyFragment value) {
            this.value = value;
            // A null fragment returns null, which setOnClick then applies to the arrow.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Reached only through a handler installed after setValue received a non-null
            // fragment.
            this.value.onAddApplicantClicked(arg0);
        }
    }
    public static class RecyclerViewLifecycleForwarder implements ViewLifecycleAction{
        @Nullable
        private ApplyFragment value;
        public RecyclerViewLifecycleForwarder setValue(@Nullable ApplyFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(ViewLifecycleOwner arg0) {
            // Runs the fragment's RecyclerView setup with the owner that bindLifecycle passes in.
            this.value.setupRecyclerView(arg0);
        }
    }
    public static class ViewPagerLifecycleForwarder implements ViewLifecycleAction{
        @Nullable
        private ApplyFragment value;
        public ViewPagerLifecycleForwarder setValue(@Nullable ApplyFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(ViewLifecycleOwner arg0) {
            // Runs the fragment's view pager setup; value is set because the forwarder is handed
            // out only after a non-null setValue.
            this.value.setupViewPager(arg0);
        }
    }
}
