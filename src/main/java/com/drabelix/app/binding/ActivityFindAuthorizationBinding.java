/*
 * Connects the find-authorization layout to a FindAuthorizationActivity. Three ObservableBoolean
 * fields of the activity drive the visibility of an overlay, a progress bar and a loading text,
 * and four lifecycle actions hand the edit text, list, overlay and refresh layout to activity
 * methods. Bits in dirtyFlags are 0x1 for activity.focused in slot 0, 0x2 for activity.loading in
 * slot 1, 0x4 for activity.empty in slot 2, 0x8 for a new activity and 0x10 for a full invalidate.
 * executeBindings re-reads only the values whose mask overlaps the pending bits, so one observable
 * changing refreshes only its own view.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;

public class ActivityFindAuthorizationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Filled below with the ids of three views that carry no binding tag, mapping them to array
     * slots 7 to 9 so mapBindings still finds them.
     */
    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
    public final android.widget.EditText editText;
    /**
     * backButton, headerText and inputBackground are located by id only and receive no bound
     * values; they are exposed for direct use.
     */
    public final android.widget.ImageButton backButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.support.v7.widget.RecyclerView recyclerView;
    private final android.view.View overlayView;
    private final me.zhanghai.android.materialprogressbar.MaterialProgressBar progressBar;
    private final android.widget.TextView loadingText;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    public final android.widget.TextView headerText;
    public final android.view.View inputBackground;
    private com.drabelix.app.ui.activity.FindAuthorizationActivity activity;
    /**
     * All bits start set so hasPendingBindings is true until the first pass; the constructor's
     * invalidateAll then leaves only 0x10.
     */
    private long dirtyFlags = -1L;
    private com.drabelix.app.binding.ActivityFindAuthorizationBinding.ItemListener itemListener;
    private com.drabelix.app.binding.ActivityFindAuthorizationBinding.PrimaryItemListener primaryItemListener;
    private com.drabelix.app.binding.ActivityFindAuthorizationBinding.TertiaryItemListener tertiaryItemListener;
    private com.drabelix.app.binding.ActivityFindAuthorizationBinding.SecondaryItemListener secondaryItemListener;

    static {
        VIEW_IDS.put(R.id.tv_header, 7);
        VIEW_IDS.put(R.id.iv_back, 8);
        VIEW_IDS.put(R.id.view_input_background, 9);
    }

    public ActivityFindAuthorizationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable slots are reserved, filled in executeBindings with focused as 0,
        // loading as 1 and empty as 2.
        super(bindingComponent, root, 3);
        // Ten entries: 0 is the root, 1 to 6 come from binding tags and 7 to 9 from VIEW_IDS.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS);
        this.editText = (android.widget.EditText) bindings[1];
        // Tagged views have their tags cleared once captured, since the tag only served to locate
        // them.
        this.editText.setTag(null);
        // Views found through VIEW_IDS, here and at slots 7 and 9, keep their tags because none
        // was used for lookup.
        this.backButton = (android.widget.ImageButton) bindings[8];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.overlayView = (android.view.View) bindings[4];
        this.overlayView.setTag(null);
        this.progressBar = (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.loadingText = (android.widget.TextView) bindings[6];
        this.loadingText.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.refreshLayout.setTag(null);
        this.headerText = (android.widget.TextView) bindings[7];
        this.inputBackground = (android.view.View) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityFindAuthorizationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null, throws before views are cast.
        if (!"layout/activity_find_authorization_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFindAuthorizationBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 appears in every mask of executeBindings (0x19, 0x1a, 0x1c and 0x18),
                // so a full invalidate refreshes every bound view even though it overwrites other
                // pending bits.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is recognised and is cast to FindAuthorizationActivity, so a wrong
        // type throws ClassCastException; other ids return false.
        switch(variableId) {
            case 3 :
                setActivity((com.drabelix.app.ui.activity.FindAuthorizationActivity) variable);
                return true;
        }
        return false;
    }

    public void setActivity(com.drabelix.app.ui.activity.FindAuthorizationActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x8 is also in every mask, because a new activity brings new observables and
            // callbacks. For example, flags 0x8 & 0x19 is 0x8, so the overlay value is re-read.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number alone picks the bit, whatever the handler is called: slot 0 holds
        // activity.focused and sets 0x1, slot 1 holds activity.loading and sets 0x2, and slot 2
        // holds activity.empty and sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onBusyChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onEmptyChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onRefreshChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onBusyChanged(android.databinding.ObservableBoolean BusyObservableBoolean, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole boolean changed; returning true asks the base class for a
            // rebind.
            case 0: {
                synchronized(this) {
                            dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onEmptyChanged(android.databinding.ObservableBoolean EmptyObservableBoolean, int fieldId) {
        switch (fieldId) {
            // Only a whole-value change of the slot 1 boolean sets 0x2; any other field id is
            // ignored.
            case 0: {
                synchronized(this) {
                            dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRefreshChanged(android.databinding.ObservableBoolean RefreshObservableBoolean, int fieldId) {
        switch (fieldId) {
            // A whole-value change of the slot 2 boolean sets 0x4, which only the 0x1c block
            // reads.
            case 0: {
                synchronized(this) {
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
        // The flags are copied and zeroed under the lock, so a change during this pass sets new
        // bits and causes another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableBoolean loadingTextObservableBoolean = null;
        boolean showLoadingTextGet = false;
        android.databinding.ObservableBoolean overlayObservableBoolean = null;
        boolean showOverlayGet = false;
        android.databinding.ObservableBoolean progressObservableBoolean = null;
        boolean showProgressGet = false;
        com.drabelix.app.ui.activity.FindAuthorizationActivity activity = this.activity;
        com.drabelix.app.binding.ActivityFindAuthorizationBinding.TertiaryItemListener activityOnTertiaryActionComDrabelixAppCallbackViewLifecycleOwner = null;
        com.drabelix.app.binding.ActivityFindAuthorizationBinding.SecondaryItemListener activityOnSecondaryActionComDrabelixAppCallbackViewLifecycleOwner = null;
        com.drabelix.app.binding.ActivityFindAuthorizationBinding.PrimaryItemListener activityOnPrimaryActionComDrabelixAppCallbackViewLifecycleOwner = null;
        com.drabelix.app.binding.ActivityFindAuthorizationBinding.ItemListener activityOnItemActionComDrabelixAppCallbackViewLifecycleOwner = null;

        // Mask 0x19 is focused (0x1), a new activity (0x8) or an invalidate (0x10). If only
        // focused changes, flags 0x1 pass here but fail 0x1c, 0x1a and 0x18, so only the overlay's
        // visibility is recomputed.
        if ((dirtyFlags & 0x19L) != 0) {

                if (activity != null) {
                    // read activity.showOverlay
                    overlayObservableBoolean = activity.focused;
                }
                // Registration happens even without an activity; a null observable unsubscribes
                // slot 0 and the value stays false.
                updateRegistration(0, overlayObservableBoolean);

                if (overlayObservableBoolean != null) {
                    // read activity.showOverlay.get()
                    showOverlayGet = overlayObservableBoolean.get();
                }
        }
        // Mask 0x1c adds slot 2's bit 0x4 and reads activity.empty for the loading text.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (activity != null) {
                    // read activity.showLoadingText
                    loadingTextObservableBoolean = activity.empty;
                }
                // Slot 2 is the one onRefreshChanged handles, so a change of activity.empty sets
                // 0x4 and comes back to this block.
                updateRegistration(2, loadingTextObservableBoolean);

                if (loadingTextObservableBoolean != null) {
                    // read activity.showLoadingText.get()
                    showLoadingTextGet = loadingTextObservableBoolean.get();
                }
        }
        // Mask 0x1a adds slot 1's bit 0x2 and reads activity.loading for the progress bar.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (activity != null) {
                    // read activity.showProgress
                    progressObservableBoolean = activity.loading;
                }
                // Slot 1 routes changes to onEmptyChanged, which sets 0x2 so this block runs
                // again.
                updateRegistration(1, progressObservableBoolean);

                if (progressObservableBoolean != null) {
                    // read activity.showProgress.get()
                    showProgressGet = progressObservableBoolean.get();
                }
        }
        // Callbacks depend only on the activity, so mask 0x18 ignores the three observable bits.
        // Each listener object is created once, then re-pointed at the current activity on later
        // passes.
        if ((dirtyFlags & 0x18L) != 0) {

                if (activity != null) {
                    // read activity::onSecondaryAction
                    activityOnSecondaryActionComDrabelixAppCallbackViewLifecycleOwner = (((secondaryItemListener == null) ? (secondaryItemListener = new com.drabelix.app.binding.ActivityFindAuthorizationBinding.SecondaryItemListener()) : secondaryItemListener)).setActivity(activity);
                    // read activity::onTertiaryAction
                    activityOnTertiaryActionComDrabelixAppCallbackViewLifecycleOwner = (((tertiaryItemListener == null) ? (tertiaryItemListener = new com.drabelix.app.binding.ActivityFindAuthorizationBinding.TertiaryItemListener()) : tertiaryItemListener)).setActivity(activity);
                    // read activity::onItemAction
                    activityOnItemActionComDrabelixAppCallbackViewLifecycleOwner = (((itemListener == null) ? (itemListener = new com.drabelix.app.binding.ActivityFindAuthorizationBinding.ItemListener()) : itemListener)).setActivity(activity);
                    // read activity::onPrimaryAction
                    activityOnPrimaryActionComDrabelixAppCallbackViewLifecycleOwner = (((primaryItemListener == null) ? (primaryItemListener = new com.drabelix.app.binding.ActivityFindAuthorizationBinding.PrimaryItemListener()) : primaryItemListener)).setActivity(activity);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            // With a null activity all four actions stay null when they reach bindLifecycle.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.editText, activityOnSecondaryActionComDrabelixAppCallbackViewLifecycleOwner);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, activityOnItemActionComDrabelixAppCallbackViewLifecycleOwner);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.overlayView, activityOnTertiaryActionComDrabelixAppCallbackViewLifecycleOwner);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.refreshLayout, activityOnPrimaryActionComDrabelixAppCallbackViewLifecycleOwner);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The value is false when the activity or observable is missing; bindVisibility
            // decides what true and false show.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.overlayView, showOverlayGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.progressBar, showProgressGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Runs on the same 0x1c bits that refreshed showLoadingTextGet above, so the view
            // never gets a value that was skipped.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.loadingText, showLoadingTextGet);
        }
    }
    // Listener Stub Implementations
    public static class TertiaryItemListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.FindAuthorizationActivity activity;
        /**
         * Returns null for a null activity so no action is installed, and otherwise returns this
         * for reuse.
         */
        public TertiaryItemListener setActivity(com.drabelix.app.ui.activity.FindAuthorizationActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner) {
            // Installed on overlayView; forwards its owner to activity.blockTouch.
            this.activity.blockTouch(lifecycleOwner);
        }
    }
    public static class SecondaryItemListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.FindAuthorizationActivity activity;
        /**
         * Same null-or-this rule as the other listeners.
         */
        public SecondaryItemListener setActivity(com.drabelix.app.ui.activity.FindAuthorizationActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner) {
            // Installed on editText; forwards its owner to activity.bindEditText.
            this.activity.bindEditText(lifecycleOwner);
        }
    }
    public static class PrimaryItemListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.FindAuthorizationActivity activity;
        /**
         * Same null-or-this rule as the other listeners.
         */
        public PrimaryItemListener setActivity(com.drabelix.app.ui.activity.FindAuthorizationActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner) {
            // Installed on refreshLayout; forwards its owner to activity.bindSwipeRefresh.
            this.activity.bindSwipeRefresh(lifecycleOwner);
        }
    }
    public static class ItemListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.FindAuthorizationActivity activity;
        /**
         * Same null-or-this rule as the other listeners.
         */
        public ItemListener setActivity(com.drabelix.app.ui.activity.FindAuthorizationActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner) {
            // Installed on recyclerView; forwards its owner to activity.bindRecyclerView.
            this.activity.bindRecyclerView(lifecycleOwner);
        }
    }
}
