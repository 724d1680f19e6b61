/*
 * Connects the web-view screen's title text and back button to a WebViewActivity. The activity's
 * observable title field is watched in slot 0, and a change to it raises bit 0x1 through
 * onFieldChange and onChangeTitle. setActivity raises 0x2, and invalidateAll sets 0x4, which means
 * a full rebind. executeBindings re-reads and re-registers the title on any dirty bit. It rebuilds
 * the back-button listener only when the activity changed or a full rebind is pending.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.WebViewActivity;

public class ActivityWebViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The web container has an id but no expression, so it is found by id in slot 3, after the
        // tagged root (0), title (1) and back button (2).
        sViewsWithIds.put(R.id.fly_web_container, 3);
    }

    public final FrameLayout flyWebContainer;
    public final ImageView backButton;
    private final ConstraintLayout rootLayout;
    public final TextView titleText;
    private WebViewActivity activity;
    private BackClickListener backClickListener;

    // bit flags of the bindings that still have to be evaluated
    private long dirtyFlags = -1;

    public ActivityWebViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the activity's title field.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The container is not tag-mapped, so its tag is left as is.
        this.flyWebContainer = (FrameLayout) bindings[3];
        this.backButton = (ImageView) bindings[2];
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit; it falls inside both the 0x6 and 0x7 masks, so the first
            // pass sets the title and the listener.
            dirtyFlags = 0x4;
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
        // Only variable id 3 is accepted; other ids report false.
        if (3 == variableId) {
            setActivity((WebViewActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(WebViewActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // Bit 0x2 marks an activity change, which affects both the listener (0x6) and the
            // title read (0x7).
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the title field registered in executeBindings.
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(android.databinding.ObservableField<String> titleObservableField, int fieldId) {
        switch (fieldId) {
            // An ObservableField reports a value change with field id 0; any other id is ignored
            // and returns false, so no rebind follows.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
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
            // The flags are snapshot and cleared under the lock, so a title change during the pass
            // schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BackClickListener activityBackClickListenerViewOnClickListener = null;
        WebViewActivity Activity = this.activity;
        java.lang.String titleGet = null;
        android.databinding.ObservableField<String> title = null;

        if ((dirtyFlags & 0x7) != 0) {


            if (Activity != null) {
                // A title-only change sets 0x1, and 0x1 & 0x6 is 0, so the back-button listener is
                // left untouched in that case.
                if ((dirtyFlags & 0x6) != 0) {
                    // read BackClickListener

                    activityBackClickListenerViewOnClickListener = (backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener;

                    activityBackClickListenerViewOnClickListener = activityBackClickListenerViewOnClickListener.setActivity(Activity);
                }
                // read Activity.title
                title = Activity.title;
            }

            // Re-registering slot 0 moves observation to whatever title field the current activity
            // holds, including none when it is null.
            updateRegistration(0, title);


            // A null title field leaves titleGet null, which is then passed to setText.
            if (title != null) {
                // read Activity.title.get()
                titleGet = title.get();
            }
        }
        // Same 0x6 mask as the read above, so the listener is only reassigned when it was rebuilt.
        if ((dirtyFlags & 0x6) != 0) {

            this.backButton.setOnClickListener(activityBackClickListenerViewOnClickListener);
        }
        if ((dirtyFlags & 0x7) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
    }

    public static ActivityWebViewBinding bind(View
                                                      view, DataBindingComponent bindingComponent) {
        // Rejects roots not tagged for this layout with a RuntimeException.
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebViewBinding(bindingComponent, view);
    }

    public static class BackClickListener implements android.view.View.OnClickListener {
        private WebViewActivity activity;

        public BackClickListener setActivity(WebViewActivity value) {
            this.activity = value;
            // Null in, null out, so a missing activity removes the click listener rather than
            // installing one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.activity.onBackClick(arg0);
        }
    }
}
