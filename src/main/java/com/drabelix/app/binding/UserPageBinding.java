/*
 * Binds a ProfileComponent to a layout holding a RecyclerView. Whenever the user variable is set
 * or reports a change, executeBindings wraps the component in a reusable ViewLifecycleAction whose
 * apply forwards to the component's bindRecyclerView, then passes that action and the pager to
 * ViewBindingAdapters.bindLifecycle. Bit 0x1 marks a user change and bit 0x2 a full refresh.
 * bind() checks the root view's tag before constructing the binding.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;

public class UserPageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The header TextView is located by its id and stored at bindings index 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_header, 2);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final android.support.v7.widget.RecyclerView pager;
    public final android.widget.TextView title;
    // variables
    private com.drabelix.app.ui.component.home.ProfileComponent mUser;
    private com.drabelix.app.binding.UserPageBinding.UserItemClickListener mUserItemClickListener;

    public UserPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local observable slot, used by the user variable.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pager = (android.support.v7.widget.RecyclerView) bindings[1];
        this.pager.setTag(null);
        // title is found by id rather than by tag, so no tag is cleared on it.
        this.title = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; both it and the user bit 0x1 fall inside the 0x3
                // mask checked in executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 3 is the user variable's id. Other ids return false, and a value of another type fails
        // the cast.
        if (3 == variableId) {
            setUser((com.drabelix.app.ui.component.home.ProfileComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(com.drabelix.app.ui.component.home.ProfileComponent User) {
        // Moves slot 0 to the new user so its own change notifications reach onUserChanged.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserChanged((com.drabelix.app.ui.component.home.ProfileComponent) object, fieldId);
        }
        return false;
    }
    private boolean onUserChanged(com.drabelix.app.ui.component.home.ProfileComponent User, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the user dirty; specific property ids do
        // not trigger a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.home.ProfileComponent user = mUser;
        com.drabelix.app.binding.UserPageBinding.UserItemClickListener userJavaLangObjectNullUserClick = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null user leaves the action null, so bindLifecycle receives null.
                if (user != null) {
                    // read user.onClick
                    userJavaLangObjectNullUserClick = (((mUserItemClickListener == null) ? (mUserItemClickListener = new com.drabelix.app.binding.UserPageBinding.UserItemClickListener()) : mUserItemClickListener).setValue(user));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.pager, userJavaLangObjectNullUserClick);
        }
    }
    // Listener Stub Implementations
    public static class UserItemClickListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.component.home.ProfileComponent value;
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner owner) {
            // value is non-null whenever this object is handed out, because setValue returns null
            // for a null user.
            this.value.bindRecyclerView(owner);
        }
        public UserPageBinding.UserItemClickListener setValue(com.drabelix.app.ui.component.home.ProfileComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static UserPageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker and names the tag in the message. A
        // null tag is rejected too, since equals is called on the literal.
        if (!"layout/view_user_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserPageBinding(bindingComponent, view);
    }
}
