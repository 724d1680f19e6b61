/*
 * Binds the authorization form layout to an AuthorizationFormActivity, and the only thing it binds
 * is the submit button's click handler. The constructor looks up the seven views once through
 * mapBindings, then invalidateAll marks everything dirty and asks for a rebind. setActivity (or
 * setVariable with id 3) stores the activity and sets a dirty bit. executeBindings then reads and
 * clears those bits under the object lock and installs or removes the click listener. No
 * observable fields are registered, so the activity has to be passed in again for anything to
 * change.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.AuthorizationFormActivity;

public class ActivityAuthorizationFormBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps view ids to slots in the mapBindings array for views found by id; slots 0 and 1 are not
   * listed, so the root and submit button are found by binding tag, which is why only those two
   * have their tags cleared.
   */
  private static final SparseIntArray sViewsWithIds;
  /**
   * Bit 0x1 means the activity changed and bit 0x2 means a full invalidation; the constructor's
   * invalidateAll replaces this initial all-ones value with 0x2.
   */
  private long mDirtyFlags = -1L;

  public final Button submitButton;
  public final ImageButton backButton;
  private final ConstraintLayout rootLayout;
  public final ScrollView scrollView;
  public final TextView contractText;
  public final TextView headerText;
  public final View divider;

  public ActivityAuthorizationFormBinding(DataBindingComponent bindingComponent, View root) {
    // The third argument is the number of observable local fields, zero here, so onFieldChange
    // never has anything to track.
    super(bindingComponent, root, 0);
    // Slot 0 is the root and slot 1 the submit button; slots 2 to 6 follow the id table in the
    // static block.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.submitButton = (Button) bindings[1];
    this.submitButton.setTag(null);
    this.backButton = (ImageButton) bindings[3];
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.scrollView = (ScrollView) bindings[5];
    this.contractText = (TextView) bindings[6];
    this.headerText = (TextView) bindings[2];
    this.divider = (View) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning instead of OR-ing is enough, because 0x2 alone satisfies the 0x3 mask in
      // executeBindings.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is accepted; any other id leaves the binding unchanged and returns false.
    if (3 == variableId) {
      setActivity((AuthorizationFormActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setActivity(AuthorizationFormActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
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
    final AuthorizationFormActivity Activity = mActivity;
    final ActivityClickListener mActivityOnClickRequestCodeAndroidViewView;
    synchronized (this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Mask 0x3 covers both the activity bit and the invalidation bit, so either one rebuilds the
    // listener. For example, after setActivity dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the submit
    // handler is replaced.
    final boolean dynamicCondition0 = (dirtyFlags & 0x3L) != 0;

    if (dynamicCondition0) {
      // A non-null activity reuses the cached listener, creating it once, and points it at the
      // activity. A null activity produces no listener, which clears the submit button's handler
      // below.
      mActivityOnClickRequestCodeAndroidViewView = (((Activity) != null) ? ((mAuthorizationFormActivityOnClickRequestCodeAndroidViewView == null) ? (mAuthorizationFormActivityOnClickRequestCodeAndroidViewView = new ActivityClickListener()) : mAuthorizationFormActivityOnClickRequestCodeAndroidViewView).setValue(Activity) : null);
    } else {
      mActivityOnClickRequestCodeAndroidViewView = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.submitButton.setOnClickListener(mActivityOnClickRequestCodeAndroidViewView);
    }
  }
  // Listener Stub Implementations
  public static class ActivityClickListener implements android.view.View.OnClickListener{
    private AuthorizationFormActivity value;
    public ActivityClickListener setValue(AuthorizationFormActivity value) {
      this.value = value;
      // Returning null for a null target means the caller installs no listener, rather than one
      // whose onClick would dereference null.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClickRequestCode(arg0);
    }
  }
  private AuthorizationFormActivity mActivity;
  private ActivityClickListener mAuthorizationFormActivityOnClickRequestCodeAndroidViewView;

  public static ActivityAuthorizationFormBinding bind(View view, DataBindingComponent bindingComponent) {
    // The tag must match this layout's tag; any other tag throws before any view is cast.
    if (!"layout/activity_authorization_form_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityAuthorizationFormBinding(bindingComponent, view);
  }
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_header, 2);
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.view_divider, 4);
    sViewsWithIds.put(R.id.scroll_view, 5);
    sViewsWithIds.put(R.id.tv_contract, 6);
  }
}
