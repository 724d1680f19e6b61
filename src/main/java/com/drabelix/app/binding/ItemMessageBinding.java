/*
 * Binds a NotificationComponent to a message row: an icon image with a colored background, the
 * title, subtitle and time texts, and a click handler on the whole row. The component and five of
 * its ObservableFields are registered as local fields 0 to 5. Each notification sets one dirty
 * bit, with 0x40 kept for full invalidation. executeBindings snapshots and clears the bits,
 * re-reads only the fields whose masks match, and then calls only the matching setters. setItem
 * re-registers the component and sets bit 0x8, which is part of every mask, so the whole row is
 * refreshed.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.BR;
import com.drabelix.app.R;
import com.drabelix.app.ui.binding.ImageBindingAdapters;
import com.drabelix.app.ui.component.card.NotificationComponent;

public class ItemMessageBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Bits 0x1 to 0x20 follow local fields 0 to 5; the constructor's invalidateAll replaces this
   * initial all-ones value.
   */
  private long mDirtyFlags = -1L;

  public final Guideline guideMarginLeft;
  public final Guideline guideRight;
  public final Guideline guideTextLeft;
  public final SimpleDraweeView avatar;
  private final ConstraintLayout rootLayout;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView timeText;

  public ItemMessageBinding(DataBindingComponent bindingComponent, View root) {
    // Six observable local fields are tracked: 0 iconRes, 1 color, 2 title, 3 the component, 4
    // content, 5 subtitle.
    super(bindingComponent, root, 6);
    // Slots 0 to 4 (root, avatar, time, title, subtitle) are found by binding tags and have their
    // tags cleared; slots 5 to 7, the guidelines, come from the id table in the static block.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.guideMarginLeft = (Guideline) bindings[5];
    this.guideRight = (Guideline) bindings[6];
    this.guideTextLeft = (Guideline) bindings[7];
    this.avatar = (SimpleDraweeView) bindings[1];
    this.avatar.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (TextView) bindings[3];
    this.titleText.setTag(null);
    this.subtitleText = (TextView) bindings[4];
    this.subtitleText.setTag(null);
    this.timeText = (TextView) bindings[2];
    this.timeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 sits above the six field bits, and every mask includes it, so this forces a full
      // pass.
      mDirtyFlags = 0x40L;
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
      setItem((NotificationComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(NotificationComponent Item) {
    // Registering the component itself as field 3 means a whole-component notification sets 0x8,
    // the same bit a new item sets.
    updateRegistration(3, Item);
    this.mItem = Item;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemIconResource((ObservableField<Integer>) object, fieldId);
      case 1 :
        return onChangeItemIconBackgroundColor((ObservableField<Integer>) object, fieldId);
      case 2 :
        return onChangeItemTitle((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeItem((NotificationComponent) object, fieldId);
      case 4 :
        return onChangeItemTime((ObservableField<String>) object, fieldId);
      case 5 :
        return onChangeItemSubtitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemIconResource(ObservableField<Integer> ItemIconResource, int fieldId) {
    // Only BR._all marks the binding dirty; other ids leave the flags unchanged and return false.
    // The five handlers below repeat this with bits 0x2, 0x4, 0x8, 0x10 and 0x20.
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemIconBackgroundColor(ObservableField<Integer> ItemIconBackgroundColor, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemTitle(ObservableField<String> ItemTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItem(NotificationComponent Item, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemTime(ObservableField<String> ItemTime, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemSubtitle(ObservableField<String> ItemSubtitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    ObservableField<Integer> itemIconResourceField = null;
    Integer itemIconBackgroundColor = null;
    int itemIconResource = 0;
    final NotificationComponent Item = mItem;
    String itemTitle;
    String itemTime;
    String itemSubtitle;
    ItemClickListener itemClickListener;
    // Copying and clearing under the lock means a notification that arrives during this pass sets
    // bits for the next pass instead of being lost.
    synchronized (this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }

    // 0x7f is the union of all seven bits. If it fails, nothing below is applied and the else
    // branch only gives the locals values.
    if ((dirtyFlags & 0x7fL) != 0) {
      // Each mask combines the field's bit with 0x8 and 0x40: icon 0x49, background color 0x4a,
      // title 0x4c, time 0x58, subtitle 0x68. For example, a change only to the subtitle field
      // gives dirtyFlags 0x20, which matches 0x68 alone, so only the subtitle text is reset.
      if ((dirtyFlags & 0x49L) != 0) {
        if (Item != null) {
          itemIconResourceField = Item.iconRes;
        }
        // The call runs even for a null field, so a field watched through an earlier component is
        // unregistered.
        updateRegistration(0, itemIconResourceField);
        // A null component or an empty field yields resource 0 through safeUnbox.
        itemIconResource = DynamicUtil.safeUnbox(itemIconResourceField != null ? itemIconResourceField.get() : null);
      }
      if ((dirtyFlags & 0x4aL) != 0) {
        final ObservableField<Integer> itemIconBackgroundColorField = (Item != null) ? Item.color : null;
        updateRegistration(1, itemIconBackgroundColorField);
        if (itemIconBackgroundColorField != null) {
          itemIconBackgroundColor = itemIconBackgroundColorField.get();
        }
      }
      if ((dirtyFlags & 0x4cL) != 0) {
        final ObservableField<String> itemTitleField = (Item != null) ? Item.title : null;
        updateRegistration(2, itemTitleField);
        itemTitle = (itemTitleField != null) ? itemTitleField.get() : null;
      } else {
        itemTitle = null;
      }
      if ((dirtyFlags & 0x58L) != 0) {
        // The time text is filled from the component's content field.
        final ObservableField<String> itemTimeField = (Item != null) ? Item.content : null;
        updateRegistration(4, itemTimeField);
        itemTime = (itemTimeField != null) ? itemTimeField.get() : null;
      } else {
        itemTime = null;
      }
      if ((dirtyFlags & 0x68L) != 0) {
        final ObservableField<String> itemSubtitleField = (Item != null) ? Item.subtitle : null;
        updateRegistration(5, itemSubtitleField);
        itemSubtitle = (itemSubtitleField != null) ? itemSubtitleField.get() : null;
      } else {
        itemSubtitle = null;
      }
      // The click listener depends only on the component, so it uses mask 0x48 and stays null when
      // there is no component.
      if ((dirtyFlags & 0x48L) != 0 && Item != null) {
        // The listener object is created once per binding and re-pointed at the current component
        // on later passes.
        itemClickListener = ((mNotificationComponentPerformClickAndroidViewView == null) ? (mNotificationComponentPerformClickAndroidViewView = new ItemClickListener()) : mNotificationComponentPerformClickAndroidViewView).setValue(Item);
      } else {
        itemClickListener = null;
      }
    } else {
      itemClickListener = null;
      itemTime = null;
      itemTitle = null;
      itemSubtitle = null;
      itemIconResource = 0;
      itemIconBackgroundColor = null;
    }

    if ((dirtyFlags & 0x49L) != 0) {
      this.avatar.setActualImageResource(itemIconResource);
    }
    if ((dirtyFlags & 0x4aL) != 0) {
      // Converters.convertColorToDrawable wraps the integer color in a drawable before
      // ImageBindingAdapters applies it as the avatar's background.
      ImageBindingAdapters.bindBackgroundImage(this.avatar, Converters.convertColorToDrawable(itemIconBackgroundColor.intValue()));
    }
    if ((dirtyFlags & 0x48L) != 0) {
      // The click is set on the whole row, not on a child view, and a null component clears it.
      this.rootLayout.setOnClickListener(itemClickListener);
    }
    if ((dirtyFlags & 0x4cL) != 0) {
      TextViewBindingAdapter.setText(this.titleText, itemTitle);
    }
    if ((dirtyFlags & 0x68L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
    }
    if ((dirtyFlags & 0x58L) != 0) {
      TextViewBindingAdapter.setText(this.timeText, itemTime);
    }
  }
  // Listener Stub Implementations
  public static class ItemClickListener implements android.view.View.OnClickListener{
    private NotificationComponent value;
    public ItemClickListener setValue(NotificationComponent value) {
      this.value = value;
      // A null component yields no listener, so the row gets no handler rather than one holding a
      // null target.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.performClick(arg0);
    }
  }
  private NotificationComponent mItem;
  private ItemClickListener mNotificationComponentPerformClickAndroidViewView;

  public static ItemMessageBinding bind(View view, DataBindingComponent bindingComponent) {
    // The tag must match this layout's tag; any other tag throws before any view is cast.
    if (!"layout/item_message_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemMessageBinding(bindingComponent, view);
  }
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.guide_margin_left, 5);
    sViewsWithIds.put(R.id.guide_right, 6);
    sViewsWithIds.put(R.id.guide_text_left, 7);
  }
}
