/*
 * Connects an ExpandableComponent to the seven views of view_form_expandable. Observable fields of
 * the component feed ViewBindingAdapters.bindVisibility for five views, and also supply the icon
 * drawable, the value text and a click listener on the panel. Each observed object has its own
 * registration slot, 0 to 6. A change in slot n sets one bit in dirtyFlags (1, 2, 4, 8, 16, 32,
 * 64), and invalidateAll sets 128. executeBindings takes and clears the bits, re-reads and
 * re-registers each field whose mask matches, then updates each view whose mask matches. The
 * setter, the field callbacks and the binding pass share only dirtyFlags, used under the binding's
 * lock.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.ExpandableComponent;

public class FormExpandableBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View panelView;
    @NonNull
    private final View dividerView;
    @NonNull
    private final TextView titleText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final View underlineView;
    private ExpandableComponent viewModel;
    private ExpandableClickListener listener;
    private long dirtyFlags = -1L;

    public FormExpandableBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the observer slots, and the slot numbers are the cases handled in
        // onFieldChange.
        super(bindingComponent, root, 7);
        // The bindings indices follow the layout's tag order, which is why views are read from 0,
        // 2, 3, 5, 6, 4, 1 rather than in field order.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.panelView = (View) bindings[2];
        this.panelView.setTag(null);
        this.dividerView = (View) bindings[3];
        this.dividerView.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.iconView = (ImageView) bindings[6];
        this.iconView.setTag(null);
        this.valueText = (TextView) bindings[4];
        this.valueText.setTag(null);
        this.underlineView = (View) bindings[1];
        this.underlineView.setTag(null);
        this.setRootTag(root);
        // Sets only the full-invalidate bit 128; every mask below contains 128, so the first pass
        // evaluates all of them.
        this.invalidateAll();
    }

    @NonNull
    public static FormExpandableBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/view_form_expandable_0".equals(view.getTag())) {
            return new FormExpandableBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Handles slot 0, which holds arrowIcon; bit 1 appears only in mask 137 (128 + 8 + 1), the
     * icon drawable.
     */
    private boolean onChangeIcon(ObservableField<Drawable> icon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 3, which holds the component itself; bit 8 appears in every view mask, so a
     * component change refreshes every view.
     */
    private boolean onChangeViewModel(ExpandableComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 1, which holds expanded; bit 2 appears only in mask 138, the divider.
     */
    private boolean onChangeExpanded(ObservableField<Boolean> expanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 2, which executeBindings fills with the sticky field; bit 4 appears only in
     * mask 140, which drives titleText.
     */
    private boolean onChangeVisible(ObservableField<Boolean> visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 4, which holds title; bit 16 appears only in mask 152, which drives valueText.
     */
    private boolean onChangeText(ObservableField<String> text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 5, which holds enabled; bit 32 appears in mask 168 (panel and icon) and in mask
     * 232 (underline).
     */
    private boolean onChangeEnabled(ObservableField<Boolean> enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles slot 6, which executeBindings fills with the visible field; bit 64 appears only in
     * mask 232, so a change here recomputes only the underline.
     */
    private boolean onChangeChecked(ObservableField<Boolean> sticky, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
                return true;
            }
        } else {
            return false;
        }
    }

    public void setViewModel(ExpandableComponent viewModel) {
        // Moves slot 3 to the new component so that changes to it as a whole reach
        // onChangeViewModel.
        this.updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        // 3 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            // The snapshot is taken and zeroed under the lock, so changes that arrive mid-pass set
            // bits for the next pass.
            this.dirtyFlags = 0L;
        }

        ObservableField<Drawable> viewModelIcon = null;
        boolean viewModelExpanded = false;
        Drawable icon = null;
        ExpandableComponent variableViewModel = this.viewModel;
        boolean viewModelSticky = false;
        String viewModelTitle = null;
        boolean viewModelEnabled = false;
        ExpandableClickListener listenerSetViewModel = null;
        // 255 covers bits 1 to 128. Bits 256 and 512 are never stored in dirtyFlags; they are
        // added only to the local copy further down.
        if ((dirty & 255L) != 0L) {
            if ((dirty & 137L) != 0L) {
                if (variableViewModel != null) {
                    viewModelIcon = variableViewModel.arrowIcon;
                }

                // This is called even with null, so slot 0 is released when there is no component
                // or no icon field.
                this.updateRegistration(0, viewModelIcon);
                if (viewModelIcon != null) {
                    icon = viewModelIcon.get();
                }
            }

            if ((dirty & 138L) != 0L) {
                ObservableField<Boolean> expanded;
                if (variableViewModel != null) {
                    expanded = variableViewModel.expanded;
                } else {
                    expanded = null;
                }

                this.updateRegistration(1, expanded);
                // safeUnbox turns a missing field or a null value into false.
                viewModelExpanded = DynamicUtil.safeUnbox(expanded != null ? expanded.get() : null);
            }

            if ((dirty & 140L) != 0L) {
                ObservableField<Boolean> sticky;
                if (variableViewModel != null) {
                    sticky = variableViewModel.sticky;
                } else {
                    sticky = null;
                }

                this.updateRegistration(2, sticky);
                // The sticky value read here is the one passed to bindVisibility for titleText
                // further down.
                viewModelSticky = DynamicUtil.safeUnbox(sticky != null ? sticky.get() : null);
            }

            if ((dirty & 152L) != 0L) {
                ObservableField<String> title;
                if (variableViewModel != null) {
                    title = variableViewModel.title;
                } else {
                    title = null;
                }

                // The title value read here goes to valueText, not to titleText.
                this.updateRegistration(4, title);
                if (title != null) {
                    viewModelTitle = title.get();
                }
            }

            if ((dirty & 232L) != 0L) {
                ObservableField<Boolean> enabled;
                if (variableViewModel != null) {
                    enabled = variableViewModel.enabled;
                } else {
                    enabled = null;
                }

                this.updateRegistration(5, enabled);
                viewModelEnabled = DynamicUtil.safeUnbox(enabled != null ? enabled.get() : null);
                // Mark which branch of the enabled condition needs evaluating
                if ((dirty & 232L) != 0L) {
                    // Example: with enabled true, 512 is added and the visible field is read next;
                    // with enabled false, 256 is added, and nothing reads it in this pass.
                    if (viewModelEnabled) {
                        dirty |= 512L;
                    } else {
                        dirty |= 256L;
                    }
                }
            }

            // Mask 136 is 128 + 8, so the listener is re-pointed only on a full invalidate or a
            // new component, never on a single field change.
            if ((dirty & 136L) != 0L && variableViewModel != null) {
                ExpandableClickListener clickListener = this.listener;
                if (clickListener == null) {
                    clickListener = new ExpandableClickListener();
                    this.listener = clickListener;
                }

                listenerSetViewModel = clickListener.setViewModel(variableViewModel);
            }
        }

        Boolean viewModelVisible = null;
        // Because 512 is set only while enabled is true, slot 6 is registered and read only then;
        // otherwise slot 6 keeps its earlier registration.
        if ((dirty & 512L) != 0L) {
            ObservableField<Boolean> visible;
            if (variableViewModel != null) {
                visible = variableViewModel.visible;
            } else {
                visible = null;
            }

            this.updateRegistration(6, visible);
            if (visible != null) {
                viewModelVisible = visible.get();
            }
        }

        boolean underlineVisible = false;
        if ((dirty & 232L) != 0L) {
            // Evaluates to enabled AND visible. For example, enabled true with visible false gives
            // false, and enabled false gives false without reading visible.
            underlineVisible = DynamicUtil.safeUnbox(Boolean.valueOf(viewModelEnabled ? viewModelVisible.booleanValue() : false));
        }

        if ((dirty & 136L) != 0L) {
            // When there is no component the listener is null, so the panel's click listener is
            // set to null.
            this.panelView.setOnClickListener(listenerSetViewModel);
        }

        if ((dirty & 168L) != 0L) {
            // Mask 168 is 128 + 32 + 8, so the panel and the icon both get the enabled value.
            ViewBindingAdapters.bindVisibility(this.panelView, viewModelEnabled);
            ViewBindingAdapters.bindVisibility(this.iconView, viewModelEnabled);
        }

        if ((dirty & 138L) != 0L) {
            ViewBindingAdapters.bindVisibility(this.dividerView, viewModelExpanded);
        }

        if ((dirty & 140L) != 0L) {
            ViewBindingAdapters.bindVisibility(this.titleText, viewModelSticky);
        }

        if ((dirty & 137L) != 0L) {
            // With no component or no icon value, null is passed as the drawable.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }

        if ((dirty & 152L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, viewModelTitle);
        }

        if ((dirty & 232L) != 0L) {
            // Mask 232 is 128 + 64 + 32 + 8, so a change to the visible field or the enabled field
            // reaches this line.
            ViewBindingAdapters.bindVisibility(this.underlineView, underlineVisible);
        }

    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so earlier bits are dropped; 128 alone matches every
            // mask.
            this.dirtyFlags = 128L;
        }

        this.requestRebind();
    }

    /**
     * Maps each slot to its handler. Every handler reacts only to field id 0, and an unknown slot
     * returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeIcon((ObservableField<Drawable>) object, fieldId);
            case 1:
                return this.onChangeExpanded((ObservableField<Boolean>) object, fieldId);
            case 2:
                return this.onChangeVisible((ObservableField<Boolean>) object, fieldId);
            case 3:
                return this.onChangeViewModel((ExpandableComponent) object, fieldId);
            case 4:
                return this.onChangeText((ObservableField<String>) object, fieldId);
            case 5:
                return this.onChangeEnabled((ObservableField<Boolean>) object, fieldId);
            case 6:
                return this.onChangeChecked((ObservableField<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (3 == variableId) {
            this.setViewModel((ExpandableComponent) variable);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * A single instance is kept per binding and re-pointed by setViewModel, which returns null for
     * a null component. onClick relies on a component having been set and forwards to
     * onToggleClick.
     */
    public static class ExpandableClickListener implements View.OnClickListener {
        private ExpandableComponent viewModel;

        public ExpandableClickListener setViewModel(ExpandableComponent value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onToggleClick(view);
        }
    }
}
