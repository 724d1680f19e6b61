/*
 * Binds the form list screen's views to a FormListActivity and a SwipeRefreshComponent, turning
 * their state into view properties on each rebind. Setters and observable callbacks only record
 * which inputs changed, as bits in dirtyFlags, and then ask for a rebind. executeBindings later
 * takes a snapshot of those bits, reads the activity's loading flag, empty flag and upload state,
 * and updates only the views that depend on the changed inputs. The activity drives the title
 * text, back button, progress bar, empty text and list, while the view model is handed to the
 * refresh layout. Three observables are tracked in local slots: loading (0), the view model (1)
 * and empty (2).
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.drabelix.app.ui.activity.FormListActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ActivityFormListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the guideline is looked up by resource id; it lands at index 7 of the bindings
        // array and has no bound expressions.
        sViewsWithIds.put(R.id.guide_empty_loading, 7);
    }

    public final Guideline guideline;
    public final ImageButton backButton;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    private FormListActivity activity;
    private PageListener pageListener;
    private BackClickListener backClickListener;
    private SwipeRefreshComponent viewModel;
    private RefreshListener refreshListener;
    private final ConstraintLayout rootLayout;
    private final MaterialProgressBar progressBar;
    private final TextView emptyText;
    /**
     * Pending-change bits: 0x1 loading field, 0x2 view model, 0x4 empty field, 0x8 activity, 0x10
     * full invalidation, and 0x40 is set during a pass when loading is false. The field starts
     * with every bit set, but the constructor replaces that value through invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ActivityFormListBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 3 is the number of observable slots, matching local field ids 0 to 2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // Collects the layout's 8 views into an array indexed by binding position, with the root
        // at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.guideline = (Guideline) bindings[7];
        this.backButton = (ImageButton) bindings[2];
        // Each view found through its tag has that tag cleared once located; the guideline, found
        // by id, is left as is.
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.emptyText = (TextView) bindings[4];
        this.emptyText.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[5];
        this.refreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[6];
        this.recyclerView.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first pass binds every view, even before any variable is
        // set.
        this.invalidateAll();
    }

    public static ActivityFormListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one with a null tag,
        // fails with a RuntimeException naming the tag it had.
        if (!"layout/activity_form_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFormListBinding(bindingComponent, view);
    }

    /**
     * Callback for slot 0: only field id 0, the observable as a whole, sets the loading bit, and
     * returning true tells the base class a rebind is needed. Any other id is ignored.
     */
    private boolean onChangeLoading(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 1, setting the view model bit 0x2.
     */
    private boolean onChangeViewModel(final SwipeRefreshComponent swipeRefreshComponent, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for slot 2, setting the empty bit 0x4.
     */
    private boolean onChangeEmpty(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the activity, sets bit 0x8 and notifies variable id 3 before asking for a rebind; the
     * views only change when executeBindings runs.
     */
    public void setActivity(final FormListActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setViewModel(final SwipeRefreshComponent viewModel) {
        // Moves observation of slot 1 to the new view model, dropping the previous one, so later
        // changes to it arrive through onFieldChange.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes the pending bits and clears them under the lock, so a change that arrives during
        // this pass sets fresh bits and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PageListener pageListener = null;
        boolean notLoading = false;
        BackClickListener backClickListener = null;
        FormListActivity activity = this.activity;
        RefreshListener refreshListener = null;
        SwipeRefreshComponent viewModel = this.viewModel;
        boolean loading;
        String title;
        ObservableBoolean empty;
        boolean isEmpty;
        // 0x1D covers invalidation, activity, empty and loading, which are all the inputs the
        // activity-based views depend on.
        if ((0x1DL & dirtyFlags) != 0x0L) {
            // The title and the listeners only need recomputing when the activity itself changed
            // or everything was invalidated.
            if ((0x18L & dirtyFlags) != 0x0L) {
                boolean uploaded;
                if (activity != null) {
                    uploaded = activity.isUploaded();
                    // Listener objects are created once and re-pointed at the current activity on
                    // later passes.
                    if (this.pageListener == null) {
                        pageListener = (this.pageListener = new PageListener()).init(activity);
                    }
                    else {
                        pageListener = this.pageListener.init(activity);
                    }
                    if (this.backClickListener == null) {
                        backClickListener = (this.backClickListener = new BackClickListener()).init(activity);
                    }
                    else {
                        backClickListener = this.backClickListener.init(activity);
                    }
                }
                else {
                    // With no activity the back button's listener is cleared, and pageListener
                    // also stays null.
                    backClickListener = null;
                    uploaded = false;
                }
                if ((0x18L & dirtyFlags) != 0x0L) {
                    if (uploaded) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: an activity whose isUploaded() returns true gets the my_uploaded_form
                // string as its title, otherwise my_saved_form; with no activity uploaded is
                // false, so the saved title is used.
                if (uploaded) {
                    title = this.titleText.getResources().getString(R.string.my_uploaded_form);
                }
                else {
                    title = this.titleText.getResources().getString(R.string.my_saved_form);
                }
            }
            else {
                backClickListener = null;
                title = null;
            }
            // The loading observable is re-registered on every pass that touches these inputs, so
            // a new activity's flag replaces the old one in slot 0. A missing activity or field
            // counts as not loading.
            final ObservableBoolean loadingField = (activity != null) ? activity.getLoading() : null;
            this.updateRegistration(0, loadingField);
            loading = ((loadingField != null) ? loadingField.get() : false);
            notLoading = !loading;
            if ((0x1DL & dirtyFlags) != 0x0L) {
                // Setting bit 0x40 in the local snapshot records "not loading", so the empty check
                // further down runs only in that case.
                if (notLoading) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            // The empty flag is read only when it, the activity or everything changed; otherwise
            // isEmpty stays false here.
            if ((0x1CL & dirtyFlags) != 0x0L) {
                empty = (activity != null) ? activity.getEmpty() : null;
                this.updateRegistration(2, empty);
                isEmpty = ((empty != null) ? empty.get() : false);
            }
            else {
                empty = null;
                isEmpty = false;
            }
        }
        else {
            empty = null;
            isEmpty = false;
            loading = false;
            title = null;
        }
        // The refresh listener is rebuilt only for a view model change or a full invalidation, and
        // only when a view model exists; otherwise refreshListener stays null.
        if ((0x12L & dirtyFlags) != 0x0L && viewModel != null) {
            if (this.refreshListener == null) {
                refreshListener = (this.refreshListener = new RefreshListener()).init(viewModel);
            }
            else {
                refreshListener = this.refreshListener.init(viewModel);
            }
        }
        // The list is shown only while neither loading nor empty
        boolean showList;
        // When not loading, the empty flag is fetched again from the activity and registered in
        // slot 2, and showList becomes its negation.
        if ((0x40L & dirtyFlags) != 0x0L) {
            if (activity != null) {
                empty = activity.getEmpty();
            }
            this.updateRegistration(2, empty);
            if (empty != null) {
                isEmpty = empty.get();
            }
            showList = !isEmpty;
        }
        else {
            showList = false;
        }
        // Example: loading true gives showList false whatever empty holds; loading false with
        // empty true also gives false; only loading false with empty false shows the list.
        if ((0x1DL & dirtyFlags) != 0x0L) {
            if (!notLoading) {
                showList = false;
            }
        }
        else {
            showList = false;
        }
        // Activity-dependent views: the back click, the recycler view's lifecycle action and the
        // title.
        if ((0x18L & dirtyFlags) != 0x0L) {
            this.backButton.setOnClickListener(backClickListener);
            ViewBindingAdapters.bindLifecycle(this.recyclerView, pageListener);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // The progress bar follows loading whenever loading, the activity or everything changed.
        if ((0x19L & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindVisibility(this.progressBar, loading);
        }
        if ((0x1CL & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindVisibility(this.emptyText, isEmpty);
        }
        // A null refreshListener is passed when there is no view model.
        if ((0x12L & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindLifecycle(this.refreshLayout, refreshListener);
        }
        if ((0x1DL & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindVisibility(this.recyclerView, showList);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit is still waiting for executeBindings.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x10 is set, but every mask checked in executeBindings includes it, so this
            // one bit forces every view to update.
            this.dirtyFlags = 16L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Routes a change to the handler for the slot it was registered in: 0 is loading, 1 the
        // view model, 2 empty.
        switch (localFieldId) {
            case 0: {
                return this.onChangeLoading((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return this.onChangeEmpty((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModel((SwipeRefreshComponent) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Variable id 3 is the activity and 11 the view model; any other id returns false so the
        // caller knows it was not accepted, and a value of the wrong type throws
        // ClassCastException.
        boolean handled = true;
        if (3 == variableId) {
            this.setActivity((FormListActivity) variable);
        }
        else if (11 == variableId) {
            this.setViewModel((SwipeRefreshComponent) variable);
        }
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * Forwards back-button clicks to the activity's onBackClick.
     */
    public static class BackClickListener implements View.OnClickListener {
        private FormListActivity activity;

        /**
         * Points this reused instance at an activity and returns it, or returns null for a null
         * activity so no listener is installed.
         */
        public BackClickListener init(final FormListActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            this.activity.onBackClick(view);
        }
    }

    /**
     * Lifecycle action that passes the given lifecycle owner to the activity's bindRecyclerView.
     */
    public static class PageListener implements ViewLifecycleAction {
        private FormListActivity activity;

        public PageListener init(final FormListActivity activity) {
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
     * Lifecycle action that attaches the view model to the given lifecycle owner; init returns
     * null for a null view model, as the other listeners do.
     */
    public static class RefreshListener implements ViewLifecycleAction {
        private SwipeRefreshComponent viewModel;

        public RefreshListener init(final SwipeRefreshComponent viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void apply(final ViewLifecycleOwner viewLifecycleOwner) {
            this.viewModel.attachView(viewLifecycleOwner);
        }
    }
}
