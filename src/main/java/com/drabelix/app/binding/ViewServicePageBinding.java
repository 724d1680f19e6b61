/*
 * Binds the service page layout, a header text and a RecyclerView, to a ServicePageComponent. It
 * hands the RecyclerView to the component's bindRecyclerView through
 * ViewBindingAdapters.bindLifecycle. setViewModel observes the component on slot 0 and sets bit
 * 0x1, and invalidateAll sets 0x4. executeBindings acts when either bit is set, wrapping the
 * component in a lazily created ServiceListener that is retargeted on each pass. A second
 * variable, headerViewModel, is accepted and stored but is not read when binding.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.home.ServicePageComponent;

public class ViewServicePageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the header is found by id, at slot 2; the root (slot 0) and the RecyclerView (slot
        // 1) make up the rest of the three-slot array.
        sViewsWithIds.put(R.id.tv_header, 2);
    }

    public final TextView headerText;
    private final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    private SwipeRefreshComponent headerViewModel;
    private ServiceListener listener;
    private ServicePageComponent viewModel;
    /**
     * Bits: 0x1 means the view model was set or changed, 0x2 the header view model changed, and
     * 0x4 a full rebind. The all-ones start value is overwritten with 0x4 by the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ViewServicePageBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed slots: 0 for the ServicePageComponent and 1 for the SwipeRefreshComponent,
        // matching onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag((Object) null);
        this.headerText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewServicePageBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_service_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewServicePageBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ServicePageComponent) object, fieldId);
            case 1:
                return onChangeHeaderViewModel((SwipeRefreshComponent) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ServicePageComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderViewModel(SwipeRefreshComponent HeaderViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 selects the page component and 11 the header component; any other id
        // returns false.
        if (3 == variableId) {
            setViewModel((ServicePageComponent) variable);
        } else if (11 == variableId) {
            setHeaderViewModel((SwipeRefreshComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ServicePageComponent ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setHeaderViewModel(@Nullable SwipeRefreshComponent HeaderViewModel) {
        // Only stores the reference: it sets no dirty bit, registers no observer and requests no
        // rebind.
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ServiceListener servicePageViewModelViewLifecycleActionListener = null;
        ServicePageComponent viewModel = this.viewModel;

        // 0x5 is the view model bit plus the full-rebind bit. Bit 0x2 lies outside it, so 0x2
        // alone makes hasPendingBindings true but changes no view. Example: setViewModel(null)
        // gives 0x1, 0x1 & 0x5 is nonzero, the component is null, and bindLifecycle receives null.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                // read viewModel::attachView
                if (listener == null) {
                    listener = new ServiceListener();
                }
                servicePageViewModelViewLifecycleActionListener = listener.setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapters.bindLifecycle(this.recyclerView, servicePageViewModelViewLifecycleActionListener);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, leaving only the full-rebind bit, which the 0x5 mask
            // covers.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public static class ServiceListener implements ViewLifecycleAction {
        private com.drabelix.app.ui.component.home.ServicePageComponent value;

        public ServiceListener setViewModel(ServicePageComponent value) {
            this.value = value;
            // Returns null for a null component, so bindLifecycle gets no action rather than one
            // whose apply would dereference null.
            return this.value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner viewLifecycleOwner) {
            // Forwards the lifecycle owner to the page component chosen on the latest binding
            // pass.
            this.value.bindRecyclerView(viewLifecycleOwner);
        }
    }
}
