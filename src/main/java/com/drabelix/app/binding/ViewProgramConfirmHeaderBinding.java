package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.binding.HtmlBindingAdapters;
import com.drabelix.app.ui.component.poc.ConfirmResult;

/**
 * Binds view_program_confirm_header. viewModel.message is rendered as HTML and viewModel.icon as the
 * top drawable, both on headerText. Bits: 0x1 message field changed, 0x2 view model replaced or
 * changed, 0x4 icon field changed, 0x8 full rebind.
 */
public class ViewProgramConfirmHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_line, 2);
        sViewsWithIds.put(R.id.tv_hint_confirm, 3);
    }

    public final TextView headerText;
    public final TextView hintConfirmText;
    private final ConstraintLayout rootLayout;
    public final View view;
    private ConfirmResult viewModel;
    private long dirtyFlags = -1L;

    public ViewProgramConfirmHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed local fields: 0 is message, 1 is the view model, 2 is icon. Each sets bit 1
        // << id.
        super(bindingComponent, root, 3);
        // Size 4 covers slots 0 to 3. Slots 2 and 3 come from sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag((Object) null);
        this.hintConfirmText = (TextView) bindings[3];
        this.view = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewProgramConfirmHeaderBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_program_confirm_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewProgramConfirmHeaderBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMessage((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModel((ConfirmResult) object, fieldId);
            case 2:
                return onChangeViewModelIcon((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelMessage(ObservableField<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ConfirmResult ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIcon(ObservableField<Drawable> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ConfirmResult) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ConfirmResult ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelMessageGet = null;
        Drawable viewModelIconGet = null;
        ConfirmResult viewModel = this.viewModel;
        ObservableField<String> viewModelMessage = null;
        ObservableField<Drawable> viewModelIcon1 = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb covers the message, view model and full-rebind bits. For example, an icon-only
            // change leaves dirtyFlags at 0x4, and 0x4 & 0xb is 0, so the HTML is not rebound.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.message;
                    }
                    // Re-registers on every pass. Replacing the view model moves the observer to
                    // the new message field, and a null view model unregisters slot 0.
                    updateRegistration(0, viewModelMessage);

                if (viewModelMessage != null) {
                    // read viewModel.message.get()
                    viewModelMessageGet = viewModelMessage.get();
                }
            }
            // 0xe covers the view model, icon and full-rebind bits. A message-only change (0x1)
            // skips this block.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIcon1 = viewModel.icon;
                    }
                    updateRegistration(2, viewModelIcon1);

                if (viewModelIcon1 != null) {
                    // read viewModel.icon.get()
                    viewModelIconGet = viewModelIcon1.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A missing view model or an empty icon field passes null as the drawable.
            TextViewBindingAdapter.setDrawableTop(this.headerText, viewModelIconGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The message is null when the view model or its field is null, and that null is passed
            // to bindHtml.
            HtmlBindingAdapters.bindHtml(this.headerText, viewModelMessageGet);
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
            // Assignment rather than OR is enough because 0x8 is in both masks, so every binding
            // reruns.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
