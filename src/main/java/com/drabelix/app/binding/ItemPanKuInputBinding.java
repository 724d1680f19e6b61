/*
 * Keeps the item_pan_ku_input layout in step with one InputComponent. Its title, hint, text and
 * location fields fill tvTitle, the input field's hint, the input field's text and tvTag, and its
 * enabled flag chooses whether the input field or tvTag is shown. It also passes the input field
 * to ViewBindingAdapters.bindLifecycle with a handler that calls the component's bindEditText,
 * installs the component's after-text watcher, and sends clicks on the frame container to
 * dispatchClick. Setters and change callbacks only set bits and request a rebind; executeBindings
 * takes and clears them. The bits are 0x1 hint, 0x2 enabled, 0x4 text, 0x8 location, 0x10
 * component, 0x20 title and 0x40 rebind everything.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.gallery.InputComponent;

public class ItemPanKuInputBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views are mapped, so the five mapped views are exactly the bound ones.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final EditText inputField;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView11;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final TextView tvTitle;
    @Nullable
    private InputComponent inputItem;
    /**
     * Pending bits, read and cleared only under the lock on this.
     */
    private long mDirtyFlags;
    /**
     * Each of the two handlers is created once, on the first pass that has a component, and is
     * only repointed afterwards.
     */
    @Nullable
    private ItemPanKuInputBinding.InputChangeHandler mInputItemEditTextBindLifecycleAndroidTextTextWatcher;
    @Nullable
    private ItemPanKuInputBinding.ClickHandler mInputItemViewContainerOnClickAndroidViewViewOnClickListener;

    /**
     * Six observable slots (0 to 5) and five views: root at 0, tvTitle at 1, inputField at 2, the
     * frame container at 3 and tvTag at 4.
     */
    public ItemPanKuInputBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 6);
        this.mDirtyFlags = -1L;
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, ItemPanKuInputBinding.sIncludes, ItemPanKuInputBinding.sViewsWithIds);
        this.inputField = (EditText) bindings[2];
        this.inputField.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView11 = (FrameLayout) bindings[3];
        this.mboundView11.setTag((Object) null);
        this.tvTag = (TextView) bindings[4];
        this.tvTag.setTag((Object) null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts only a root tagged with the item_pan_ku_input layout marker; any other tag,
     * including null, raises a RuntimeException.
     */
    @NonNull
    public static ItemPanKuInputBinding bind(@NonNull final View view, @NonNull final DataBindingComponent bindingComponent) {
        if (!"layout/item_pan_ku_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPanKuInputBinding(bindingComponent, view);
    }

    /**
     * Only variable id 3 is handled, through setInputItem; any other id returns false.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (3 == variableId) {
            this.setInputItem((InputComponent) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The component takes slot 4 and bit 0x10, and that bit is in every mask, so replacing the
     * component refreshes every field read from it plus the handlers.
     */
    public void setInputItem(@Nullable final InputComponent inputItem) {
        this.updateRegistration(4, inputItem);
        this.inputItem = inputItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Slot to field map, as registered in executeBindings: 0 hint, 1 enabled, 2 text, 3 location,
     * 4 component, 5 title. Each setter marks its bit only for fieldId 0 and returns whether it
     * did.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object observable, final int fieldId) {
        boolean returns = false;
        switch (localFieldId) {
            case 0: {
                returns = this.onHintChanged((ObservableField<String>) observable, fieldId);
                break;
            }
            case 1: {
                returns = this.onVisibleChanged((ObservableBoolean) observable, fieldId);
                break;
            }
            case 2: {
                returns = this.onTextChanged((ObservableField<String>) observable, fieldId);
                break;
            }
            case 3: {
                returns = this.onLabelChanged((ObservableField<String>) observable, fieldId);
                break;
            }
            case 4: {
                returns = this.onInputItemChanged((InputComponent) observable, fieldId);
                break;
            }
            case 5: {
                returns = this.onCaptionChanged((ObservableField<String>) observable, fieldId);
                break;
            }
        }
        return returns;
    }

    private boolean onHintChanged(@Nullable final ObservableField<String> hint, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds an ObservableBoolean; a value change sets bit 0x2, which redoes both
     * visibilities together.
     */
    private boolean onVisibleChanged(@Nullable final ObservableBoolean visible, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTextChanged(@Nullable final ObservableField<String> text, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onLabelChanged(@Nullable final ObservableField<String> label, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputItemChanged(@Nullable final InputComponent inputItem, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is the title field, so its change arrives as bit 0x20.
     */
    private boolean onCaptionChanged(@Nullable final ObservableField<String> caption, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshot and clear under the lock, so changes made during the pass set bits for the next
     * one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String textGet = null;
        ItemPanKuInputBinding.ClickHandler androidViewViewOnClickListenerBindingHandler = null;
        ItemPanKuInputBinding.InputChangeHandler inputItemEditTextBindLifecycleAndroidTextTextWatcher = null;
        String hintGet = null;
        String locationGet = null;
        String titleGet = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final InputComponent inputItem = this.inputItem;
        TextViewBindingAdapter.AfterTextChanged inputItemEditTextWatcher = null;
        int inputVisibility = 0;
        int tagVisibility = 0;
        // Example: if only the text changed, the bits are 0x4. Of the masks 0x51, 0x52, 0x50,
        // 0x54, 0x58 and 0x70, only 0x54 matches, so only the text field is reread and only the
        // input field's text is set.
        if ((dirtyFlags & 0x7fL) != 0x0L) {
            if ((dirtyFlags & 0x51L) != 0x0L) {
                ObservableField<String> hint = null;
                if (inputItem != null) {
                    hint = inputItem.hint;
                }
                this.updateRegistration(0, hint);
                if (hint != null) {
                    hintGet = hint.get();
                }
            }
            if ((dirtyFlags & 0x52L) != 0x0L) {
                ObservableBoolean visible = null;
                if (inputItem != null) {
                    visible = inputItem.enabled;
                }
                this.updateRegistration(1, visible);
                // A missing component or flag counts as false. Example: enabled true gives
                // visibility 0 (VISIBLE) to the input field and 8 (GONE) to tvTag; false or null
                // gives the reverse.
                final boolean visibleGet = (visible != null) && visible.get();
                if ((dirtyFlags & 0x52L) != 0x0L) {
                    // These extra bits mark which branch was taken; they live only in the local
                    // copy and are never written back to mDirtyFlags.
                    if (visibleGet) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }
                // The input field and the tag are shown alternately.
                inputVisibility = (visibleGet ? 0 : 8);
                tagVisibility = (visibleGet ? 8 : 0);
            }
            // The handlers and the watcher depend only on the component, so they are redone just
            // on bit 0x10 or a full rebind. With no component all three stay null when they are
            // passed on below.
            if ((dirtyFlags & 0x50L) != 0x0L && inputItem != null) {
                if (this.mInputItemEditTextBindLifecycleAndroidTextTextWatcher == null) {
                    this.mInputItemEditTextBindLifecycleAndroidTextTextWatcher = new ItemPanKuInputBinding.InputChangeHandler();
                }
                inputItemEditTextBindLifecycleAndroidTextTextWatcher = this.mInputItemEditTextBindLifecycleAndroidTextTextWatcher.setItem(inputItem);
                inputItemEditTextWatcher = inputItem.textWatcher;
                if (this.mInputItemViewContainerOnClickAndroidViewViewOnClickListener == null) {
                    this.mInputItemViewContainerOnClickAndroidViewViewOnClickListener = new ItemPanKuInputBinding.ClickHandler();
                }
                androidViewViewOnClickListenerBindingHandler = this.mInputItemViewContainerOnClickAndroidViewViewOnClickListener.setItem(inputItem);
            }
            if ((dirtyFlags & 0x54L) != 0x0L) {
                ObservableField<String> text = null;
                if (inputItem != null) {
                    text = inputItem.text;
                }
                this.updateRegistration(2, text);
                if (text != null) {
                    textGet = text.get();
                }
            }
            if ((dirtyFlags & 0x58L) != 0x0L) {
                ObservableField<String> location = null;
                if (inputItem != null) {
                    location = inputItem.getLocation();
                }
                this.updateRegistration(3, location);
                if (location != null) {
                    locationGet = location.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0x0L) {
                ObservableField<String> title = null;
                if (inputItem != null) {
                    title = inputItem.title;
                }
                // Title is registered in slot 5 rather than the next free bit order, matching bit
                // 0x20 in onCaptionChanged.
                this.updateRegistration(5, title);
                if (title != null) {
                    titleGet = title.get();
                }
            }
        }
        if ((dirtyFlags & 0x51L) != 0x0L) {
            this.inputField.setHint(hintGet);
        }
        if ((dirtyFlags & 0x54L) != 0x0L) {
            // In a pass that installs the watcher for the first time, the text is written before
            // the watcher is set, so that write does not reach the component's after-text
            // callback.
            TextViewBindingAdapter.setText(this.inputField, textGet);
        }
        if ((dirtyFlags & 0x52L) != 0x0L) {
            // Both visibilities are set in the same pass, so exactly one of the two views is
            // shown.
            this.inputField.setVisibility(inputVisibility);
            this.tvTag.setVisibility(tagVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0x0L) {
            ViewBindingAdapters.bindLifecycle(this.inputField, inputItemEditTextBindLifecycleAndroidTextTextWatcher);
            // Only the after-text callback comes from the component; the before, on-change and
            // inverse listeners are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, inputItemEditTextWatcher, (InverseBindingListener) null);
            // mboundView11 is the frame container at index 3; it gets null, which removes its
            // listener, when there is no component.
            this.mboundView11.setOnClickListener(androidViewViewOnClickListenerBindingHandler);
        }
        if ((dirtyFlags & 0x58L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvTag, locationGet);
        }
        if ((dirtyFlags & 0x70L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvTitle, titleGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * 64 is bit 0x40, which is part of every mask, so the next pass redoes all views and handlers.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    /**
     * Lifecycle action handed to bindLifecycle: apply forwards the owner to the component's
     * bindEditText. setItem returns null for a null item.
     */
    public static class InputChangeHandler implements ViewLifecycleAction {
        private InputComponent item;

        public ItemPanKuInputBinding.InputChangeHandler setItem(final InputComponent item) {
            this.item = item;
            return (item == null) ? null : this;
        }

        @Override
        public void apply(@NonNull final ViewLifecycleOwner owner) {
            this.item.bindEditText(owner);
        }
    }

    /**
     * Forwards container clicks to dispatchClick; setItem returns null when there is no component.
     */
    public static class ClickHandler implements View.OnClickListener {
        private InputComponent item;

        public ItemPanKuInputBinding.ClickHandler setItem(final InputComponent item) {
            this.item = item;
            return (item == null) ? null : this;
        }

        @Override
        public void onClick(final View view) {
            this.item.dispatchClick(view);
        }
    }
}
