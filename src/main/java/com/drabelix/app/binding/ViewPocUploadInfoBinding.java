/*
 * Binds a layout whose root is a single RecyclerView to an UploadFormComponent, handing the view
 * to the component's setupRecyclerView through ViewBindingAdapters.bindLifecycle. setUploadInfo
 * registers the component as observed slot 0 and sets bit 0x1. A whole-object change notification
 * (field id 0) sets the same bit, and invalidateAll sets 0x2. executeBindings clears the bits and,
 * if either is set, wraps the current component in the reusable UploadInfoListener and passes it
 * to the adapter, or passes null when there is no component.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.UploadFormComponent;

public class ViewPocUploadInfoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;

    private UploadInfoListener listener;

    private UploadFormComponent uploadInfo;

    private long dirtyFlags = -1L;

    public ViewPocUploadInfoBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, slot 0, holds the UploadFormComponent that setUploadInfo
        // registers.
        super(bindingComponent, root, 1);
        // The root is the only mapped view, so the array has one slot and no id table is needed.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewPocUploadInfoBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_poc_upload_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPocUploadInfoBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUploadInfo((UploadFormComponent) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUploadInfo(UploadFormComponent UploadInfo, int fieldId) {
        // Only field id 0, a notification for the whole object, marks the binding dirty; other
        // property ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setUploadInfo((UploadFormComponent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUploadInfo(@Nullable UploadFormComponent UploadInfo) {
        // Registering before the assignment moves the observer off any previous component; a null
        // argument leaves slot 0 with nothing observed.
        updateRegistration(0, UploadInfo);
        this.uploadInfo = UploadInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UploadInfoListener uploadInfoViewLifecycleActionListener = null;
        UploadFormComponent uploadInfo = this.uploadInfo;

        // Example: a change notification from the component sets 0x1, and 0x1 & 0x3 is nonzero, so
        // the listener is rebuilt around the current component and the adapter is called again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (uploadInfo != null) {
                    // read uploadInfo::setupRecyclerView
                    if (listener == null) {
                        listener = new UploadInfoListener();
                    }
                    uploadInfoViewLifecycleActionListener = listener.setUploadInfo(uploadInfo);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.bindLifecycle(this.recyclerView, uploadInfoViewLifecycleActionListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public static class UploadInfoListener implements ViewLifecycleAction{
        private UploadFormComponent value;
        public UploadInfoListener setUploadInfo(UploadFormComponent value) {
            this.value = value;
            // A null component yields a null action, so bindLifecycle receives null rather than a
            // listener whose apply would dereference null.
            return this.value == null ? null : this;
        }
        @Override
        public void apply(ViewLifecycleOwner viewLifecycleOwner){
            // Passes the lifecycle owner supplied through the ViewLifecycleAction callback on to
            // the component.
            this.value.setupRecyclerView(viewLifecycleOwner);
        }
    }
}
