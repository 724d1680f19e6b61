/*
 * Connects a layout to a PanKuNewActivity, which provides a back-click handler, a lifecycle action
 * for the RecyclerView and an observable title watched in slot 0. setActivity and the title
 * callback only set bits in mDirtyFlags and request a rebind. executeBindings later consumes the
 * bits and updates the back button, the RecyclerView and the title text. One instance of each
 * listener class is kept and re-pointed at the current activity whenever it is rebuilt.
 */
package com.drabelix.app.binding;

import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.BR;
import com.drabelix.app.R;

public class PanKuNewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline takes no bound value, so it is located through this id-to-index map, at
        // index 4, instead of through a binding tag.
        sViewsWithIds.put(R.id.guide_empty_loading, 4);
    }
    // views
    public final android.support.constraint.Guideline emptyLoadingGuideline;
    public final android.widget.ImageButton backButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleView;
    // variables
    private com.drabelix.app.ui.activity.PanKuNewActivity activity;
    private com.drabelix.app.binding.PanKuNewBinding.ViewModelListenerImpl viewModelListener;
    private com.drabelix.app.binding.PanKuNewBinding.BackClickListenerImpl backListener;
    // bit set of the values that still have to be bound
    private long mDirtyFlags = -1L;

    public PanKuNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, for the title field. mapBindings collects five views:
        // indexes 0–3 come from binding tags and index 4 from sViewsWithIds.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The guideline's tag is left as it is, unlike the tagged views below.
        this.emptyLoadingGuideline = (android.support.constraint.Guideline) bindings[4];
        this.backButton = (android.widget.ImageButton) bindings[2];
        this.backButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static PanKuNewBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_pan_ku_new_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PanKuNewBinding(bindingComponent, root);
    }

    /**
     * Bit layout: 0x1 title field, 0x2 activity, 0x4 rebind everything. Setting 0x4 alone is
     * enough because every mask in executeBindings includes it.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted and routed to setActivity; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((com.drabelix.app.ui.activity.PanKuNewActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private boolean onChangeTitle(android.databinding.ObservableField<String> Title, int fieldId) {
        // Only a whole-object notification for the title field marks bit 0x1; every other fieldId
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }


    /**
     * Marks bit 0x2 under the lock and requests a rebind; the views change only when
     * executeBindings runs.
     */
    public void setActivity(@Nullable com.drabelix.app.ui.activity.PanKuNewActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        java.lang.String titleGet = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.activity.PanKuNewActivity activity = this.activity;
        com.drabelix.app.binding.PanKuNewBinding.BackClickListenerImpl backListener;
        com.drabelix.app.binding.PanKuNewBinding.ViewModelListenerImpl viewModelListener;

        // Any bit at all causes the title to be re-read, because the title uses the full 0x7 mask,
        // unlike the narrower 0x6 mask used for the listeners.
        if (((dirtyFlags & 0x7L) != 0)) {

            // For a title change alone (0x1), both listeners stay null here. The 0x6 test below
            // then skips the click and lifecycle writes, so the handlers already on the views stay
            // in place.
            if (((dirtyFlags & 0x6L) != 0) && activity != null) {
                if (this.viewModelListener == null) {
                    this.viewModelListener = new com.drabelix.app.binding.PanKuNewBinding.ViewModelListenerImpl();
                }
                viewModelListener = this.viewModelListener.setValue(activity);
                if (this.backListener == null) {
                    this.backListener = new com.drabelix.app.binding.PanKuNewBinding.BackClickListenerImpl();
                }
                backListener = this.backListener.setValue(activity);
            } else {
                backListener = null;
                viewModelListener = null;
            }

            android.databinding.ObservableField<java.lang.String> title;
            if (activity != null) {
                title = activity.getTitleState();
            } else {
                title = null;
            }
            // The watch moves to the field the activity returns now. With a null activity, slot 0
            // is emptied and titleGet stays null, so the title text is set to null.
            updateRegistration(0, title);

            if (title != null) {
                titleGet = title.get();
            }
        } else {
            backListener = null;
            viewModelListener = null;
        }

        // Example: after setActivity the flags are 0x2, so both listener writes and the text write
        // run.
        if (((dirtyFlags & 0x6L) != 0)) {
            this.backButton.setOnClickListener(backListener);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, viewModelListener);
        }
        if (((dirtyFlags & 0x7L) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelListenerImpl implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.PanKuNewActivity value;
        public ViewModelListenerImpl setValue(com.drabelix.app.ui.activity.PanKuNewActivity value) {
            this.value = value;
            // Returns null for a null activity, so the RecyclerView receives no lifecycle action.
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            // Forwards the lifecycle owner it receives to the activity's setupRecyclerView.
            value.setupRecyclerView(arg0);
        }
    }
    public static class BackClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.activity.PanKuNewActivity value;
        public BackClickListenerImpl setValue(com.drabelix.app.ui.activity.PanKuNewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the activity's onBackClick.
            this.value.onBackClick(arg0);
        }
    }

}
