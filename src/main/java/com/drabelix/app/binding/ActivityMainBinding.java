/*
 * Binds the main screen's view pager to a MainActivity and drives an included layout, held as an
 * ItemPairBinding, together with it. Setting the activity marks a dirty bit and requests a rebind.
 * executeBindings then hands the pager a lifecycle action that forwards to the activity's
 * bindPager. The included binding is invalidated, checked for pending work and executed along with
 * this one, so callers only need to drive the outer binding.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.widget.DisableScrollViewPager;

/**
 * Dirty bits: 0x1 means the included binding reported a change, 0x2 the activity and 0x4 a full
 * invalidation.
 */
public class ActivityMainBinding extends ViewDataBinding {
    /**
     * The layout has four views. Root slot 0 contains the view_tag_group include, whose binding
     * mapBindings places in slot 2, and the divider is found by id into slot 3.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(4);
    private static final SparseIntArray viewIdIndex;

    static {
        includes.setIncludes(0,
                new String[]{"view_tag_group"},
                new int[]{2},
                new int[]{R.layout.view_tag_group});
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.bottom_divider, 3);
    }

    public final View dividerView;
    private MainActivity activity;
    private final ConstraintLayout rootLayout;
    private MainResultListener activityListener;
    public final DisableScrollViewPager viewPager;
    public final ItemPairBinding viewTagGroup;
    private long dirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // The single observation slot is the one onFieldChange treats as the included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdIndex);
        this.dividerView = (View) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager = (DisableScrollViewPager) bindings[1];
        this.viewPager.setTag(null);
        this.viewTagGroup = (ItemPairBinding) bindings[2];
        // Makes the include a child of this binding, so a rebind it requests is forwarded here and
        // run from this binding's executeBindings.
        setContainedBinding(this.viewTagGroup);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // Invalidates the include as well, so a full rebind also reaches its views.
        viewTagGroup.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the include counts as pending here, because it only runs from this
        // binding's executeBindings.
        if (viewTagGroup.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((MainActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * MainActivity is not observed, so only this setter sets 0x2 and rebuilds the pager's
     * lifecycle action.
     */
    public void setActivity(MainActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewTagGroupChanged((ItemPairBinding) object, fieldId);
        }
        return false;
    }

    private boolean onViewTagGroupChanged(ItemPairBinding ViewTagGroup, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivity activity = this.activity;
        // activityListener, created on first use
        MainResultListener activityActivityNullActivityListenerActivityListenerActivityNull = null;
        // activity != null ? activityListener.withActivity(activity) : null
        MainResultListener activityActivityNullActivityListenerWithActivityActivityActivityNull = null;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        // Mask 0x6 covers a new activity or a full invalidation. The holder is created once and
        // then re-targeted; with no activity, the result stays null.
        if ((dirtyFlags & 0x6L) != 0) {



                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activityActivityNullActivityListenerActivityListenerActivityNull = (((activityListener) == null) ? (activityListener = new MainResultListener()) : activityListener);


                    activityActivityNullActivityListenerWithActivityActivityActivityNull = activityActivityNullActivityListenerActivityListenerActivityNull.withActivity(activity);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the holder, or null, to ViewBindingAdapters.bindLifecycle for the pager.
            ViewBindingAdapters.bindLifecycle(this.viewPager, activityActivityNullActivityListenerWithActivityActivityActivityNull);
        }
        // Runs the included binding's pending work on every pass, whatever flags were set here.
        executeBindingsOn(viewTagGroup);
    }

    /**
     * withActivity returns null for a null activity and the holder otherwise. apply forwards the
     * owner to that activity's bindPager.
     */
    public static class MainResultListener implements ViewLifecycleAction {
        private MainActivity value;

        public MainResultListener withActivity(MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            this.value.bindPager(owner);
        }
    }

    /**
     * The root's tag must match this layout's tag string, or a RuntimeException names the tag that
     * was found.
     */
    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
