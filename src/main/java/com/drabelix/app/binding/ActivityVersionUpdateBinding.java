/*
 * Connects the version-update screen's views to a VersionUpdateActivity. The constructor finds the
 * views under the tagged root and schedules a first pass. setActivity sets bit 0x1 and requests a
 * rebind, and executeBindings then consumes the dirty bits. Each pass wires the back button's
 * clicks to the activity's onBackClick. It also hands the web view, through
 * ViewBindingAdapters.bindLifecycle, an action that calls configureWebView. While no activity is
 * set, both listeners are passed as null.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.VersionUpdateActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ActivityVersionUpdateBinding extends ViewDataBinding {

    /**
     * No included sub-layouts, so mapBindings resolves only views directly in this layout.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Header text and progress bar take slots 3 and 4, after the tag-mapped root (0), back
        // button (1) and web view (2).
        sViewsWithIds.put(R.id.tv_header, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }

    public final ImageButton backButton;
    private final ConstraintLayout rootLayout;
    public final MaterialProgressBar progressBar;
    public final TextView headerText;
    public final WebView webView;
    /**
     * The activity is null until setActivity runs; executeBindings reads it without
     * synchronization.
     */
    private VersionUpdateActivity activity;
    /**
     * The two listener objects are created lazily on the first pass that has an activity, and
     * reused afterwards.
     */
    private BackClickListener backClickListener;
    private ActivityListener activityListener;

    // bit flags of the bindings that still have to be evaluated
    private long dirtyFlags = -1;

    public ActivityVersionUpdateBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 declares no observable slots, so onFieldChange is never driven for this
        // layout.
        super(bindingComponent, root, 0);
        // Five views in total, matching the highest slot index 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[1];
        // Clearing the binding tags marks these tagged views as already claimed by this binding.
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[4];
        this.headerText = (TextView) bindings[3];
        this.webView = (WebView) bindings[2];
        this.webView.setTag(null);
        // Ties this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough here because 0x2 alone already falls in the
            // 0x3 mask that executeBindings tests.
            dirtyFlags = 0x2;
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
        // Variable id 3 is the only one this layout declares; any other id returns false so the
        // caller knows it was not applied.
        if (3 == variableId) {
            setActivity((VersionUpdateActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(VersionUpdateActivity Activity) {
        this.activity = Activity;
        // The 0x1 bit records that the activity changed, so the next pass rebuilds both listeners.
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        // Notifies observers of this binding that property 3 changed, then schedules the pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means bits set by a concurrent
            // setActivity after this point trigger a fresh pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BackClickListener activityViewOnclickCallbackViewViewOnClickListener = null;
        ActivityListener lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction = null;
        VersionUpdateActivity Activity = this.activity;

        if ((dirtyFlags & 0x3) != 0) {


            // With a null activity both listener locals stay null, so the pass below clears the
            // click listener and passes a null lifecycle action.
            if (Activity != null) {
                // read BackClickListener

                activityViewOnclickCallbackViewViewOnClickListener = (backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener;

                // setActivity returns the same listener for a non-null activity, so the cached
                // instance is simply re-pointed.
                activityViewOnclickCallbackViewViewOnClickListener = activityViewOnclickCallbackViewViewOnClickListener.setActivity(Activity);
                // read ActivityListener
                lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction = (activityListener == null) ? (activityListener = new ActivityListener()) : activityListener;
                lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction = lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction.setActivity(Activity);
            }

        }
        if ((dirtyFlags & 0x3) != 0) {

            // Reads are done first and view updates second; both run under the same 0x3 mask.
            this.backButton.setOnClickListener(activityViewOnclickCallbackViewViewOnClickListener);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.webView, lifeCycleCallbackImplKotlinLifecycleViewLifecycleAction);
        }
    }
    // Listener Stub Implementations
    public static class BackClickListener implements android.view.View.OnClickListener {
        private VersionUpdateActivity activity;

        /**
         * Returning null for a null activity lets executeBindings pass null to the view instead of
         * a listener with no target.
         */
        public BackClickListener setActivity(VersionUpdateActivity value) {
            this.activity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.activity.onBackClick(arg0);

        }
    }

    /**
     * Adapts the ViewLifecycleAction callback to the activity's configureWebView, forwarding the
     * lifecycle owner unchanged.
     */
    public static class ActivityListener implements com.drabelix.app.callback.ViewLifecycleAction {
        private VersionUpdateActivity activity;

        public ActivityListener setActivity(VersionUpdateActivity value) {
            this.activity = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.activity.configureWebView(arg0);
        }
    }

    public static ActivityVersionUpdateBinding bind(View
                                                            view, DataBindingComponent
                                                            bindingComponent) {
        // The root must carry the tag for this layout; otherwise the view was inflated from a
        // different layout and a RuntimeException is thrown.
        if (!"layout/activity_version_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVersionUpdateBinding(bindingComponent, view);
    }
}
