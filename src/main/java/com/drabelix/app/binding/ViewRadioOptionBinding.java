/*
 * Binds a three-text radio option layout to an OptionComponent. The title goes to thirdText,
 * firstDescription and firstIcon go to firstText, and secondDescription and secondIcon go to
 * secondText. Clicks on the first two texts go to onFirstClick and onSecondClick. Six objects are
 * observed, each owning a dirty bit equal to 1 << slot: 0 firstDescription, 1 secondDescription, 2
 * firstIcon, 3 the view model, 4 title, 5 secondIcon. Bit 0x40 is a full rebind from
 * invalidateAll. executeBindings reads the fields whose bits are set, re-registers their
 * observers, then writes only the affected values into the views.
 */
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

import com.drabelix.app.ui.component.poc.OptionComponent;

public class ViewRadioOptionBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    private FirstClickListener firstListener;
    private SecondClickListener secondListener;
    private OptionComponent viewModel;
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ViewRadioOptionBinding(DataBindingComponent bindingComponent, View root) {
        // Six observed local slots, numbered as in onFieldChange.
        super(bindingComponent, root, 6);
        // No id table is used. Slot 0 is the root, 1 is thirdText, 2 is secondText and 3 is
        // firstText, an order that runs opposite to the field names.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.firstText = (TextView) bindings[3];
        this.firstText.setTag((Object) null);
        this.secondText = (TextView) bindings[2];
        this.secondText.setTag((Object) null);
        this.thirdText = (TextView) bindings[1];
        this.thirdText.setTag((Object) null);
        setRootTag(root);
        // Starts with bit 0x40, which every mask in executeBindings includes, so the first pass
        // writes all texts, icons and listeners.
        invalidateAll();
    }

    @NonNull
    public static ViewRadioOptionBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_radio_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRadioOptionBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a notification by the slot it was registered on; slots 0 to 5 each lead to one
        // handler that sets bit 1 << slot.
        switch (localFieldId) {
            case 0:
                return onChangeFirstText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSecondText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeFirstIcon((ObservableField<Drawable>) object, fieldId);
            case 3:
                return onChangeViewModel((OptionComponent) object, fieldId);
            case 4:
                return onChangeThirdText((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeSecondIcon((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFirstText(ObservableField<String> FirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(OptionComponent ViewModel, int fieldId) {
        // A whole-object notification from the view model sets 0x8, which every mask includes, so
        // all fields are reread and all views rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondText(ObservableField<String> SecondText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFirstIcon(ObservableField<Drawable> FirstIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdText(ObservableField<String> ThirdText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondIcon(ObservableField<Drawable> SecondIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((OptionComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable OptionComponent ViewModel) {
        // Slot 3 observes the view model itself; the field objects inside it are registered later,
        // during executeBindings.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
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
        String firstTextGet = null;
        OptionComponent viewModel = this.viewModel;
        Drawable firstIconGet = null;
        String secondTextGet = null;
        SecondClickListener optionComponentOnSecondClickViewClickListener = null;
        Drawable secondIconGet = null;
        String thirdTextGet = null;
        FirstClickListener optionComponentOnFirstClickViewClickListener = null;
        ObservableField<Drawable> firstIcon = null;
        ObservableField<String> firstText = null;
        ObservableField<String> secondText = null;
        ObservableField<Drawable> secondIcon = null;
        ObservableField<String> thirdText = null;

        // 0x7f is any of the seven bits. Inside, each block tests its own bit together with 0x8
        // and 0x40, because a new view model or a full rebind can change every field.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x48L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onFirstClick
                        if (firstListener == null) {
                            firstListener = new FirstClickListener();
                        }
                        optionComponentOnFirstClickViewClickListener = firstListener.setViewModel(viewModel);
                        // read viewModel::onSecondClick
                        if (secondListener == null) {
                            secondListener = new SecondClickListener();
                        }
                        optionComponentOnSecondClickViewClickListener = secondListener.setViewModel(viewModel);
                    }
            }
            // 0x49 covers firstDescription, the view model and full rebind. Example: if only
            // firstDescription changes, the flags are 0x1. Then 0x1 & 0x49 is nonzero, but 0x1 &
            // 0x48, 0x4a, 0x4c, 0x58 and 0x68 are all 0, so only firstText's text is reset.
            if ((dirtyFlags & 0x49L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.firstText
                        firstText = viewModel.firstDescription;
                    }
                    // Runs on every pass through this block, so the observer follows the current
                    // field object; a null view model leaves slot 0 unobserved and firstTextGet
                    // null.
                    updateRegistration(0, firstText);

                if (firstText != null) {
                    // read viewModel.firstText.get()
                    firstTextGet = firstText.get();
                }
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.secondText
                        secondText = viewModel.secondDescription;
                    }
                    updateRegistration(1, secondText);

                if (secondText != null) {
                    // read viewModel.secondText.get()
                    secondTextGet = secondText.get();
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.firstIcon
                        firstIcon = viewModel.firstIcon;
                    }
                    updateRegistration(2, firstIcon);

                if (firstIcon != null) {
                    // read viewModel.firstIcon.get()
                    firstIconGet = firstIcon.get();
                }
            }
            // title is observed on slot 4 and shown on thirdText; its mask 0x58 is bit 0x10 plus
            // the view model and full-rebind bits.
            if ((dirtyFlags & 0x58L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        thirdText = viewModel.title;
                    }
                    updateRegistration(4, thirdText);

                if (thirdText != null) {
                    // read viewModel.title.get()
                    thirdTextGet = thirdText.get();
                }
            }
            // secondIcon is slot 5, bit 0x20, so its mask is 0x68.
            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.secondIcon
                        secondIcon = viewModel.secondIcon;
                    }
                    updateRegistration(5, secondIcon);

                if (secondIcon != null) {
                    // read viewModel.secondIcon.get()
                    secondIconGet = secondIcon.get();
                }
            }
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // The first icon is drawn to the left of firstText, the same view that shows
            // firstDescription. The icon and the text are written separately under different
            // masks.
            TextViewBindingAdapter.setDrawableLeft(this.firstText, firstIconGet);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // Only the first two texts get click listeners. With a null view model both locals
            // stay null, and the listeners are removed.
            this.firstText.setOnClickListener(optionComponentOnFirstClickViewClickListener);
            this.secondText.setOnClickListener(optionComponentOnSecondClickViewClickListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // A null field or view model passes null text to the adapter.
            TextViewBindingAdapter.setText(this.firstText, firstTextGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.secondText, secondIconGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            TextViewBindingAdapter.setText(this.secondText, secondTextGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.thirdText, thirdTextGet);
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
            // Assigned, not OR-ed, so any partial bits are replaced by the single bit 0x40, which
            // every mask already covers.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    public static class FirstClickListener implements android.view.View.OnClickListener {
        private OptionComponent value;

        public FirstClickListener setViewModel(OptionComponent value) {
            this.value = value;
            // Returns null for a null view model, so the text view ends up with no click listener.
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the view model set on the latest pass;
            // SecondClickListener does the same for onSecondClick.
            this.value.onFirstClick(view);
        }
    }

    // Listener Stub Implementations

    public static class SecondClickListener implements android.view.View.OnClickListener {
        private OptionComponent value;

        public SecondClickListener setViewModel(OptionComponent value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onSecondClick(view);
        }
    }
}
