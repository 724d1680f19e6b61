/*
 * Binds a list screen to a PanKuActivity and a SwipeRefreshComponent: back and new buttons, a
 * loading bar, an empty text, a swipe-refresh layout and a RecyclerView. The activity supplies two
 * ObservableBooleans, loading and empty, which are registered for observation, so each change sets
 * a dirty bit and triggers a rebind. executeBindings derives the list's visibility from both
 * flags: the list shows only when loading is false and empty is false. Click handlers and
 * lifecycle actions are rebuilt from the activity and the view model only when those variables
 * change.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.PanKuActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Dirty bits: 0x1 means the loading state changed, 0x2 the view model, 0x4 the empty state
 * changed, 0x8 the activity and 0x10 a full invalidation. executeBindings sets 0x20 or 0x40 within
 * a pass to record whether loading read true or false.
 */
public class ActivityPanKuBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdIndex;

    static {
        viewIdIndex = new SparseIntArray();
        // The header text and the guideline are found by id into slots 7 and 8; the other seven
        // views come from their binding tags.
        viewIdIndex.put(R.id.tv_header, 7);
        viewIdIndex.put(R.id.guide_empty_loading, 8);
    }

    private final ConstraintLayout rootLayout;
    /**
     * These three views have no public field and are driven only by the bindings below.
     */
    private final TextView newButton;
    private final MaterialProgressBar loadingBar;
    private final TextView emptyText;
    private BackClickListener backClickListener;
    public final TextView headerText;
    private ListResultListener listResultListener;
    public final Guideline emptyGuideline;
    public final ImageButton backButton;
    private PanKuResultListener pankuResultListener;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    private SwipeRefreshComponent viewModel;
    private PanKuActivity activity;
    private NewClickListener newClickListener;
    private long dirtyFlags = -1L;

    public ActivityPanKuBinding(DataBindingComponent bindingComponent, View root) {
        // Three observation slots: 0 is the loading state, 1 the view model and 2 the empty state.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIdIndex);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.emptyGuideline = (Guideline) bindings[8];
        this.emptyText = (TextView) bindings[4];
        this.emptyText.setTag(null);
        this.newButton = (TextView) bindings[2];
        this.newButton.setTag(null);
        this.loadingBar = (MaterialProgressBar) bindings[3];
        this.loadingBar.setTag(null);
        this.headerText = (TextView) bindings[7];
        this.recyclerView = (RecyclerView) bindings[6];
        this.recyclerView.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[5];
        this.refreshLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in every mask executeBindings tests except 0x40, which is only set inside
            // a pass, so a full invalidation rebinds all views.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 3 and 11 match the ids the two setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (3 == variableId) {
            setActivity((PanKuActivity) variable);
        } else if (11 == variableId) {
            setViewModel((SwipeRefreshComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only this setter marks 0x8. The activity itself is not observed, but executeBindings
     * registers its loading and empty states.
     */
    public void setActivity(PanKuActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setViewModel(SwipeRefreshComponent viewModel) {
        // Observes the view model in slot 1. A whole-object change from it sets 0x2, which only
        // rebuilds the refresh layout's lifecycle action.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onViewModelChanged((SwipeRefreshComponent) object, fieldId);
            case 2:
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 counts here; the other two handlers follow the same rule.
     */
    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelChanged(SwipeRefreshComponent ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onEmptyChanged(ObservableBoolean Empty, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PanKuActivity activity = this.activity;
        // activity != null ? pankuResultListener.withActivity(activity) : null
        PanKuResultListener activityPankuResultListenerPankuResultListenerActivityNull = null;
        SwipeRefreshComponent viewModel = this.viewModel;
        // viewModel != null ? listResultListener.withViewModel(viewModel) : null
        ListResultListener viewModelListResultListenerWithViewModelViewModelNull = null;
        // activity != null ? activity.getLoadingState() : null
        ObservableBoolean activityLoadingState = null;
        // activity != null ? backClickListener.withActivity(activity) : null
        BackClickListener activityBackClickListenerWithActivityActivityActivityNull = null;
        // activity != null ? newClickListener.withActivity(activity) : null
        NewClickListener activityNewClickListenerWithActivityActivityActivityNull = null;
        // loading.get()
        boolean loadingGet = false;
        // loading == (false)
        boolean loadingFalse = false;
        // activity != null ? activity.getEmptyState() : null
        ObservableBoolean emptyState = null;
        // empty.get()
        boolean emptyStateGet = false;
        // the list is shown only while neither loading nor empty
        boolean showList = false;

        // Reads loading when the activity, loading (0x1) or empty (0x4) changed, or on a full
        // invalidation. Example: loading true sets 0x20 and leaves showList false. Loading false
        // sets 0x40, so the 0x40 block reads empty and decides the list.
        if ((dirtyFlags & 0x1dL) != 0) {

                // activity != null ? activity.getLoadingState() : null
                activityLoadingState = ((activity != null) ? activity.getLoadingState() : null);


            // Points slot 0 at the activity's current loading state so its next change sets 0x1;
            // with a null activity the argument is null and the slot stops observing the previous
            // state.
            updateRegistration(0, activityLoadingState);


            if (activityLoadingState != null) {
                // read loading.get()
                loadingGet = activityLoadingState.get();
            }


            // loading == (false)
            loadingFalse = !loadingGet;
            // 0x40: the empty state has to be read to decide the list visibility
            if((dirtyFlags & 0x1dL) != 0) {
                if(loadingFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // Reads empty for the empty text when the activity or the empty state changed, or on a
        // full invalidation. A change to loading alone (0x1 & 0x1c = 0) does not reach this block.
        if ((dirtyFlags & 0x1cL) != 0) {

                // activity != null ? activity.getEmptyState() : null
                emptyState = ((activity != null) ? activity.getEmptyState() : null);


            updateRegistration(2, emptyState);


            if (emptyState != null) {
                // read empty.get()
                emptyStateGet = emptyState.get();
            }
        }
        // Listener holders are created once and re-targeted on a new activity. With a null
        // activity all three results are null, which removes both click listeners.
        if ((dirtyFlags & 0x18L) != 0) {

                // activity != null ? pankuResultListener.withActivity(activity) : null
                activityPankuResultListenerPankuResultListenerActivityNull = ((activity) != (null)) ? (((pankuResultListener) == null) ? (pankuResultListener = new PanKuResultListener()) : pankuResultListener).withActivity(activity) : null;


                // activity != null ? backClickListener.withActivity(activity) : null
                activityBackClickListenerWithActivityActivityActivityNull = ((activity) != (null)) ? (((backClickListener) == null) ? (backClickListener = new BackClickListener()) : backClickListener).withActivity(activity) : null;


                // activity != null ? newClickListener.withActivity(activity) : null
                activityNewClickListenerWithActivityActivityActivityNull = ((activity) != (null)) ? (((newClickListener) == null) ? (newClickListener = new NewClickListener()) : newClickListener).withActivity(activity) : null;
        }
        // Rebuilt only for a new view model or a full invalidation; a null view model yields null.
        if ((dirtyFlags & 0x12L) != 0) {

                // viewModel != null ? listResultListener.withViewModel(viewModel) : null
                viewModelListResultListenerWithViewModelViewModelNull = ((viewModel) != (null)) ? (((listResultListener) == null) ? (listResultListener = new ListResultListener()) : listResultListener).withViewModel(viewModel) : null;
        }
        // Reached only when loading read false in this pass. It reads empty again and sets
        // showList to its negation. Example: empty false gives showList true, and empty true gives
        // false.
        if ((dirtyFlags & 0x40L) != 0) {

            if (activity != null) {
                emptyState = activity.getEmptyState();
            }
            updateRegistration(2, emptyState);
            if (emptyState != null) {
                // read empty.get()
                emptyStateGet = emptyState.get();
            }

                // empty == (false)
                showList = !emptyStateGet;
        }
        // Forces the list hidden whenever loading is true; when loading is false, showList keeps
        // the value the 0x40 block gave it.
        if ((dirtyFlags & 0x1dL) != 0) {

            if (!loadingFalse) {
                showList = false;
            }
        } else {
            showList = false;
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.backButton.setOnClickListener(activityBackClickListenerWithActivityActivityActivityNull);
            this.newButton.setOnClickListener(activityNewClickListenerWithActivityActivityActivityNull);
            // The RecyclerView receives the action that calls bindRecyclerView; the refresh layout
            // later receives the one that calls attachView on the view model.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, activityPankuResultListenerPankuResultListenerActivityNull);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Mask 0x19 passes the loading flag to ViewBindingAdapters.bindVisibility on a loading
            // change, a new activity or a full invalidation.
            ViewBindingAdapters.bindVisibility(this.loadingBar, loadingGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            ViewBindingAdapters.bindVisibility(this.emptyText, emptyStateGet);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            ViewBindingAdapters.bindLifecycle(this.refreshLayout, viewModelListResultListenerWithViewModelViewModelNull);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // Applies the combined result: both flags false shows the list, and either flag true
            // hides it.
            ViewBindingAdapters.bindVisibility(this.recyclerView, showList);
        }
    }

    /**
     * Each holder below stores its target in withActivity or withViewModel and returns itself, or
     * null for a null target; its callback forwards to that target.
     */
    public static class PanKuResultListener implements ViewLifecycleAction {
        private PanKuActivity value;

        public PanKuResultListener withActivity(PanKuActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            this.value.bindRecyclerView(owner);
        }
    }

    /**
     * Forwards the owner to the view model's attachView.
     */
    public static class ListResultListener implements ViewLifecycleAction {
        private SwipeRefreshComponent value;

        public ListResultListener withViewModel(SwipeRefreshComponent value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            this.value.attachView(owner);
        }
    }

    public static class NewClickListener implements View.OnClickListener {
        private PanKuActivity value;

        public NewClickListener withActivity(PanKuActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onNewClick(view);
        }
    }

    public static class BackClickListener implements View.OnClickListener {
        private PanKuActivity value;

        public BackClickListener withActivity(PanKuActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onBackClick(view);
        }
    }

    /**
     * The root's tag must match this layout's tag string, or a RuntimeException names the tag that
     * was found.
     */
    public static ActivityPanKuBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_pan_ku_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPanKuBinding(bindingComponent, view);
    }
}
