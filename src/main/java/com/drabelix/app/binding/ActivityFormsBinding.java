/*
 * Binds the forms screen's views to a FormsActivity, whose observable title, loading and empty
 * fields drive the title text, progress bar and empty text. setActivity and the field callbacks
 * only set bits in dirtyFlags and ask for a rebind. executeBindings then takes those bits and
 * reapplies just the views tied to the changed inputs. Click and lifecycle listeners built from
 * the activity are attached to the back button, recycler view and refresh layout. The three
 * observables occupy local slots 0 (title), 1 (loading) and 2 (empty).
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ActivityFormsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * No id lookups are registered, so every view is located through its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageButton backButton;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView titleText;
    private FormsActivity activity;
    private BackClickListener backClickListener;
    private PageListener pageListener;
    private RefreshListener refreshListener;
    private final ConstraintLayout rootLayout;
    private final MaterialProgressBar progressBar;
    private final TextView emptyText;
    /**
     * Pending-change bits: 0x1 title, 0x2 loading, 0x4 empty, 0x8 activity, 0x10 full
     * invalidation. The constructor's invalidateAll replaces the initial all-ones value with 0x10.
     */
    private long dirtyFlags = -1L;

    public ActivityFormsBinding(final DataBindingComponent bindingComponent, final View root) {
        // Three observable slots, one for each activity field that is tracked.
        super(bindingComponent, root, 3);
        // Seven views: the root at index 0, then title, back button, refresh layout, recycler
        // view, progress bar and empty text.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[2];
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.emptyText = (TextView) bindings[6];
        this.emptyText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[3];
        this.refreshLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static ActivityFormsBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws with the tag that
        // was found.
        if (!"layout/activity_forms_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFormsBinding(bindingComponent, view);
    }

    /**
     * Slot 0 callback: field id 0 sets the title bit and returning true requests a rebind, while
     * other ids are ignored.
     */
    private boolean onChangeTitle(final ObservableField<String> observableField, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1, same pattern, setting bit 0x2.
     */
    private boolean onChangeLoading(final ObservableField<Boolean> observableField, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2, same pattern, setting bit 0x4.
     */
    private boolean onChangeEmpty(final ObservableField<Boolean> observableField, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the activity bit and notifies variable id 3; the views change on the next
     * executeBindings.
     */
    public void setActivity(final FormsActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean bindLoading = false;
        boolean bindEmpty = false;
        String titleValue = null;
        BackClickListener backClickListener = null;
        PageListener pageListener = null;
        RefreshListener refreshListener = null;
        // Takes a snapshot of the bits and clears them under the lock, so changes made during the
        // pass are kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final FormsActivity activity = this.activity;
        if ((dirtyFlags & 0x1FL) != 0x0L) {
            // The listeners are rebuilt only when the activity changed or everything was
            // invalidated, and only when there is an activity. Otherwise all three stay null and
            // the views get null listeners below.
            if ((dirtyFlags & 0x18L) != 0x0L && activity != null) {
                if (this.backClickListener == null) {
                    backClickListener = (this.backClickListener = new BackClickListener()).init(activity);
                }
                else {
                    backClickListener = this.backClickListener.init(activity);
                }
                if (this.pageListener == null) {
                    pageListener = (this.pageListener = new PageListener()).init(activity);
                }
                else {
                    pageListener = this.pageListener.init(activity);
                }
                if (this.refreshListener == null) {
                    refreshListener = (this.refreshListener = new RefreshListener()).init(activity);
                }
                else {
                    refreshListener = this.refreshListener.init(activity);
                }
            }
            // The title field is read and re-registered in slot 0 when it, the activity or
            // everything changed; a null activity or field gives a null title.
            if ((dirtyFlags & 0x19L) != 0x0L) {
                final ObservableField<String> title = (activity != null) ? activity.title : null;
                this.updateRegistration(0, title);
                titleValue = ((title != null) ? title.get() : null);
            }
            if ((dirtyFlags & 0x1AL) != 0x0L) {
                final ObservableField<Boolean> loading = (activity != null) ? activity.loading : null;
                this.updateRegistration(1, loading);
                // safeUnbox turns a null Boolean into false, so a missing activity or an unset
                // field passes false to bindVisibility.
                bindLoading = DynamicUtil.safeUnbox(loading != null ? loading.get() : null);
            }
            if ((dirtyFlags & 0x1CL) != 0x0L) {
                final ObservableField<Boolean> empty = (activity != null) ? activity.empty : null;
                this.updateRegistration(2, empty);
                // The empty flag follows the same rule, with a null value counting as false.
                bindEmpty = DynamicUtil.safeUnbox(empty != null ? empty.get() : null);
            }
        }
        // All three listeners are applied together, under the same 0x18 condition they were built
        // under.
        if ((dirtyFlags & 0x18L) != 0x0L) {
            this.backButton.setOnClickListener(backClickListener);
            ViewBindingAdapters.bindLifecycle(this.recyclerView, pageListener);
            ViewBindingAdapters.bindLifecycle(this.refreshLayout, refreshListener);
        }
        if ((dirtyFlags & 0x1AL) != 0x0L) {
            ViewBindingAdapters.bindVisibility(this.progressBar, bindLoading);
        }
        if ((dirtyFlags & 0x1CL) != 0x0L) {
            ViewBindingAdapters.bindVisibility(this.emptyText, bindEmpty);
        }
        if ((dirtyFlags & 0x19L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 alone is enough, since every mask in executeBindings includes it.
            this.dirtyFlags = 16L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Casts the changed observable by its slot; a slot without a case returns false.
        switch (localFieldId) {
            case 0: {
                return this.onChangeTitle((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return this.onChangeLoading((ObservableField<Boolean>) object, fieldId);
            }
            case 2: {
                return this.onChangeEmpty((ObservableField<Boolean>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean b = true;
        // Only variable id 3, the activity, is accepted; the default case comes first but still
        // applies only to other ids.
        switch (variableId) {
            default: {
                b = false;
                break;
            }
            case 3: {
                this.setActivity((FormsActivity) variable);
                break;
            }
        }
        return b;
    }

    /**
     * Forwards back clicks to the activity's onClickBack.
     */
    public static class BackClickListener implements View.OnClickListener {
        private FormsActivity activity;

        /**
         * Points this reused listener at the activity; a null activity gives null, so no listener
         * is installed.
         */
        public BackClickListener init(final FormsActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            this.activity.onClickBack(view);
        }
    }

    /**
     * Passes the lifecycle owner to the activity's bindRecyclerView.
     */
    public static class PageListener implements ViewLifecycleAction {
        private FormsActivity activity;

        public PageListener init(final FormsActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return null;
            }
            return this;
        }

        @Override
        public void apply(final ViewLifecycleOwner viewLifecycleOwner) {
            this.activity.bindRecyclerView(viewLifecycleOwner);
        }
    }

    /**
     * Passes the lifecycle owner to the activity's bindSwipeRefresh, so the refresh target here is
     * the activity itself rather than a separate view model.
     */
    public static class RefreshListener implements ViewLifecycleAction {
        private FormsActivity activity;

        public RefreshListener init(final FormsActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return null;
            }
            return this;
        }

        @Override
        public void apply(final ViewLifecycleOwner viewLifecycleOwner) {
            this.activity.bindSwipeRefresh(viewLifecycleOwner);
        }
    }
}
