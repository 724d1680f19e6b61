/*
 * Connects the credit-guide screen's layout to a CreditGuideActivity by wiring the next and back
 * buttons to the activity's onClickNext and onClickBack. The constructor fills a seventeen-slot
 * view array, keeps references to the views and calls invalidateAll for a first pass. setActivity
 * and invalidateAll raise bits in a lock-guarded dirty mask and request a rebind. executeBindings
 * takes and clears that mask, then applies listeners. The two nested listener classes are created
 * once per binding and re-pointed at the current activity on each pass.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.CreditGuideActivity;

public class ActivityCreditGuideBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    private static final IncludedLayouts includes = null;
    /**
     * Maps resource ids to slots 3 to 16 of the bindings array; slots 0 to 2 (root, back button,
     * next button) are absent here and are the views whose tags the constructor clears.
     */
    private static final SparseIntArray views = new SparseIntArray();
    static {
        views.put(R.id.tv_header, 3);
        views.put(R.id.tv_guide_title, 4);
        views.put(R.id.tv_order1, 5);
        views.put(R.id.tv_text1, 6);
        views.put(R.id.iv_icon1, 7);
        views.put(R.id.tv_order2, 8);
        views.put(R.id.tv_text2, 9);
        views.put(R.id.iv_icon2, 10);
        views.put(R.id.tv_order3, 11);
        views.put(R.id.tv_text3, 12);
        views.put(R.id.iv_icon3, 13);
        views.put(R.id.tv_order4, 14);
        views.put(R.id.tv_text4, 15);
        views.put(R.id.iv_icon4, 16);
    }
    // variables
    private CreditGuideActivity activity;
    // listeners
    private BackClickListener backListener;
    private NextClickListener nextListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true before the constructor's
     * invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;
    public final Button nextButton;
    public final ImageButton backButton;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    private final ConstraintLayout rootLayout;
    public final TextView guideTitleText;
    public final TextView headerText;
    public final TextView orderText1;
    public final TextView orderText2;
    public final TextView orderText3;
    public final TextView orderText4;
    public final TextView contentText1;
    public final TextView contentText2;
    public final TextView contentText3;
    public final TextView contentText4;

    public ActivityCreditGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 17-slot array, indexes 0 to 16, with the root, the two buttons and the fourteen
        // ids in the static table; each cast below relies on the layout putting that view type in
        // that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, includes, views);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.contentText1 = (TextView) bindings[6];
        this.contentText2 = (TextView) bindings[9];
        this.contentText3 = (TextView) bindings[12];
        this.contentText4 = (TextView) bindings[15];
        this.guideTitleText = (TextView) bindings[4];
        this.headerText = (TextView) bindings[3];
        this.icon1 = (ImageView) bindings[7];
        this.icon2 = (ImageView) bindings[10];
        this.icon3 = (ImageView) bindings[13];
        this.icon4 = (ImageView) bindings[16];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextButton = (Button) bindings[2];
        this.nextButton.setTag(null);
        this.orderText1 = (TextView) bindings[5];
        this.orderText2 = (TextView) bindings[8];
        this.orderText3 = (TextView) bindings[11];
        this.orderText4 = (TextView) bindings[14];
        setRootTag(root);
        // Sets the invalidateAll bit and asks for a pass, so the click listeners are applied even
        // if setActivity is never called.
        invalidateAll();
    }

    public static ActivityCreditGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout, which stops the wrong view tree
        // being cast slot by slot in the constructor.
        if (!"layout/activity_credit_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCreditGuideBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending activity bit is replaced, but mask 0x3 in
                // executeBindings still covers 0x2, so nothing is skipped.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 3 is accepted; any other id returns false and leaves the binding
            // unchanged.
            if (3 == variableId) {
                setActivity((com.drabelix.app.ui.activity.CreditGuideActivity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setActivity(com.drabelix.app.ui.activity.CreditGuideActivity Activity) {
        // The activity is stored before its bit is raised, so the pass that the bit triggers reads
        // the new value.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observable fields, so there is never a field change to
        // act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a setActivity arriving mid-pass
            // raises a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener activityOnClickNext = null;
        android.view.View.OnClickListener activityOnClickBack = null;
        CreditGuideActivity activity = this.activity;

        // Listener objects are reused: the first pass with an activity creates each one, later
        // passes only swap the activity via setValue.
        if ((dirtyFlags & 0x3L) != 0 && activity != null) {
                // read activity::onClickNext
                activityOnClickNext = ((nextListener == null) ? (nextListener = new NextClickListener()) : nextListener).setValue(activity);
                // read activity::onClickBack
                activityOnClickBack = ((backListener == null) ? (backListener = new BackClickListener()) : backListener).setValue(activity);
        }
        // This runs even when activity is null; both buttons then get a null listener, so they
        // stop calling into the activity that was bound before.
        if ((dirtyFlags & 0x3L) != 0) {
            this.nextButton.setOnClickListener(activityOnClickNext);
            this.backButton.setOnClickListener(activityOnClickBack);
        }
    }
    // Listener Stub Implementations
    public static class BackClickListener implements android.view.View.OnClickListener{
        private CreditGuideActivity activity;
        public BackClickListener setValue(CreditGuideActivity activity) {
            this.activity = activity;
            // Returning null for a null activity is what lets executeBindings hand the button no
            // listener instead of one that would dereference null.
            return activity == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Within this binding the listener is attached only after setValue received a non-null
            // activity.
            this.activity .onClickBack(arg0) ;
        }
    }
    public static class NextClickListener implements android.view.View.OnClickListener{
        private CreditGuideActivity activity;
        public NextClickListener setValue(CreditGuideActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view unchanged to the activity, like the back listener does.
            this.activity .onClickNext(arg0) ;
        }
    }
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
