/*
 * Binds one MaterialButtonComponent to a rounded button and a spacer: text, text color, border
 * width, background color, a click handler, and two lifecycle actions that apply margins. The
 * component and four of its ObservableFields are registered as local fields 0 to 4. Each change
 * handler turns a notification into one bit of mDirtyFlags, and bit 0x20 means full invalidation.
 * executeBindings snapshots and clears those bits, re-reads and re-registers only the fields whose
 * mask matches, then calls only the matching setters. setItem re-registers the component and sets
 * bit 0x4, which is part of every mask, so every property is refreshed.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;

import com.karlgao.materialroundbutton.MaterialButton;
import com.drabelix.app.BR;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;

public class ItemMaterialButtonCommonBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;

  public final MaterialButton button;
  private final ConstraintLayout rootLayout;
  public final Space space;

  public ItemMaterialButtonCommonBinding(DataBindingComponent bindingComponent, View root) {
    // Five observable local fields are tracked: 0 text, 1 textColor, 2 the component itself, 3
    // strokeWidth, 4 backgroundColor.
    super(bindingComponent, root, 5);
    // sViewsWithIds is null, so all three views are located by binding tags, and each tag is
    // cleared afterwards.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.button = (MaterialButton) bindings[1];
    this.button.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.space = (Space) bindings[2];
    this.space.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 lies outside every per-field bit, and every mask in executeBindings includes it, so
      // this forces a complete pass.
      mDirtyFlags = 0x20L;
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
    if (3 == variableId) {
      setItem((MaterialButtonComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(MaterialButtonComponent Item) {
    // Registering the component as field 2 means a whole-component change notification sets bit
    // 0x4 and rebinds everything, exactly as a new item does.
    updateRegistration(2, Item);
    this.mItem = Item;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemText((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeItemTextColor((ObservableField<Integer>) object, fieldId);
      case 2 :
        return onChangeItem((MaterialButtonComponent) object, fieldId);
      case 3 :
        return onChangeItemBorderWidth((ObservableField<Float>) object, fieldId);
      case 4 :
        return onChangeItemButtonColor((ObservableField<Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemText(ObservableField<String> ItemText, int fieldId) {
    // Only the BR._all notification id marks the binding dirty; any other id leaves the flags
    // unchanged and returns false. The other four handlers repeat this with bits 0x2, 0x4, 0x8 and
    // 0x10.
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemTextColor(ObservableField<Integer> ItemTextColor, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItem(MaterialButtonComponent Item, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemBorderWidth(ObservableField<Float> ItemBorderWidth, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemButtonColor(ObservableField<Integer> ItemButtonColor, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    final MaterialButtonComponent Item = mItem;
    ObservableField<String> itemTextField = null;
    String itemText = null;
    int itemTextColor = 0;
    float itemBorderWidth;
    int itemButtonColor;
    PrimaryValueListener itemPrimaryValueListener;
    SecondaryValueListener itemSecondaryValueListener;
    ButtonClickListener itemClickListener;
    // Copying and clearing the flags under the lock means a notification that arrives during this
    // pass sets fresh bits for the next pass instead of being lost.
    synchronized (this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }

    // 0x3f is the union of all six bits. When it fails, dirtyFlags is zero, and the else branch
    // only gives the locals values, since no setter below will run.
    if ((dirtyFlags & 0x3fL) != 0) {
      // Each mask is the field's own bit plus 0x4 (component replaced) and 0x20 (full
      // invalidation); for text that is 0x1|0x4|0x20 = 0x25. If only the text field changes,
      // dirtyFlags is 0x1, so only this block and setText run.
      if ((dirtyFlags & 0x25L) != 0) {
        if (Item != null) {
          itemTextField = Item.text;
        }
        // The call runs even when the field is null, so a field watched through an earlier
        // component is unregistered instead of kept.
        updateRegistration(0, itemTextField);
        if (itemTextField != null) {
          itemText = itemTextField.get();
        }
      }
      if ((dirtyFlags & 0x26L) != 0) {
        final ObservableField<Integer> itemTextColorField = (Item != null) ? Item.textColor : null;
        updateRegistration(1, itemTextColorField);
        // safeUnbox turns a missing component or an empty field into 0 instead of failing on
        // unboxing.
        itemTextColor = DynamicUtil.safeUnbox(itemTextColorField != null ? itemTextColorField.get() : null);
      }
      // The three listeners depend only on the component, so they use mask 0x24; a null component
      // leaves all three null.
      if ((dirtyFlags & 0x24L) != 0 && Item != null) {
        // Each listener object is created once per binding and re-pointed at the current component
        // on later passes.
        itemPrimaryValueListener = ((mMaterialButtonComponentApplyMargins == null) ? (mMaterialButtonComponentApplyMargins = new PrimaryValueListener()) : mMaterialButtonComponentApplyMargins).setValue(Item);
        itemSecondaryValueListener = ((mMaterialButtonComponentApplyTopMargin == null) ? (mMaterialButtonComponentApplyTopMargin = new SecondaryValueListener()) : mMaterialButtonComponentApplyTopMargin).setValue(Item);
        itemClickListener = ((mMaterialButtonComponentHandleClickAndroidViewView == null) ? (mMaterialButtonComponentHandleClickAndroidViewView = new ButtonClickListener()) : mMaterialButtonComponentHandleClickAndroidViewView).setValue(Item);
      } else {
        itemClickListener = null;
        itemSecondaryValueListener = null;
        itemPrimaryValueListener = null;
      }
      if ((dirtyFlags & 0x2cL) != 0) {
        final ObservableField<Float> itemBorderWidthField = (Item != null) ? Item.strokeWidth : null;
        updateRegistration(3, itemBorderWidthField);
        itemBorderWidth = DynamicUtil.safeUnbox(itemBorderWidthField != null ? itemBorderWidthField.get() : null);
      } else {
        // This zero default is never applied, because the matching setter below is guarded by the
        // same mask.
        itemBorderWidth = 0;
      }
      if ((dirtyFlags & 0x34L) != 0) {
        final ObservableField<Integer> itemButtonColorField = (Item != null) ? Item.backgroundColor : null;
        updateRegistration(4, itemButtonColorField);
        itemButtonColor = DynamicUtil.safeUnbox(itemButtonColorField != null ? itemButtonColorField.get() : null);
      } else {
        itemButtonColor = 0;
      }
    } else {
      itemClickListener = null;
      itemSecondaryValueListener = null;
      itemButtonColor = 0;
      itemText = null;
      itemBorderWidth = 0;
      itemPrimaryValueListener = null;
      itemTextColor = 0;
    }

    // With a null component the click handler is cleared and null actions are passed to
    // bindLifecycle.
    if ((dirtyFlags & 0x24L) != 0) {
      this.button.setOnClickListener(itemClickListener);
      // The button gets the applyMargins action and the spacer gets the applyTopMargin action;
      // each forwards whatever ViewLifecycleOwner it is later applied with.
      ViewBindingAdapters.bindLifecycle(this.button, itemPrimaryValueListener);
      ViewBindingAdapters.bindLifecycle(this.space, itemSecondaryValueListener);
    }
    if ((dirtyFlags & 0x2cL) != 0) {
      this.button.setBorderWidth(itemBorderWidth);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      this.button.setButtonColor(itemButtonColor);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      this.button.setText(itemText);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      this.button.setTextColor(itemTextColor);
    }
  }
  // Listener Stub Implementations
  public static class ButtonClickListener implements android.view.View.OnClickListener{
    private MaterialButtonComponent value;
    public ButtonClickListener setValue(MaterialButtonComponent value) {
      this.value = value;
      // Returning null for a null component means no listener is installed; both lifecycle actions
      // below follow the same rule.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.handleClick(arg0);
    }
  }
  public static class PrimaryValueListener implements ViewLifecycleAction{
    private MaterialButtonComponent value;
    public PrimaryValueListener setValue(MaterialButtonComponent value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void apply(ViewLifecycleOwner viewLifecycleOwner) {
      this.value.applyMargins(viewLifecycleOwner);
    }
  }
  public static class SecondaryValueListener implements ViewLifecycleAction{
    private MaterialButtonComponent value;
    public SecondaryValueListener setValue(MaterialButtonComponent value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void apply(ViewLifecycleOwner viewLifecycleOwner) {
      this.value.applyTopMargin(viewLifecycleOwner);
    }
  }
  private MaterialButtonComponent mItem;
  /**
   * Cached listener instances, created on first use in executeBindings and reused afterwards, so
   * rebinding does not allocate new ones.
   */
  private ButtonClickListener mMaterialButtonComponentHandleClickAndroidViewView;
  private PrimaryValueListener mMaterialButtonComponentApplyMargins;
  private SecondaryValueListener mMaterialButtonComponentApplyTopMargin;

  public static ItemMaterialButtonCommonBinding bind(View view, DataBindingComponent bindingComponent) {
    // The tag must match this layout's tag; any other tag throws before any view is cast.
    if (!"layout/item_material_button_common_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemMaterialButtonCommonBinding(bindingComponent, view);
  }
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
}
