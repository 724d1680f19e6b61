/*
 * Binds one program list row to a TextItemComponent. Its observable title and subtitle fill two
 * text views. Its checked flag switches between a single divider and a set of top, middle and
 * bottom dividers, and also sets the row's bottom padding; the item itself handles row clicks.
 * setItem and the onChange handlers record changes as bits in mDirtyFlags, and executeBindings
 * later applies only the affected parts. Local observable ids are 0 subtitle, 1 item and 2 title,
 * and onFieldChange uses these ids to route notifications.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.TextItemComponent;

public class ItemProgramBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Null here because every view is found through its layout tag, so the constructor clears each
    // tag after taking the view.
    sViewsWithIds = null;
  }
  // views
  private final ConstraintLayout container;
  private final View divider;
  private final View dividerTop;
  private final View dividerMiddle;
  private final View dividerBottom;
  public final TextView title;
  public final TextView subtitle;
  // variables
  private TextItemComponent mItem;
  private com.drabelix.app.binding.ItemProgramBinding.ProgramClickListener mClickListener;
  // runtime
  private long mDirtyFlags = -1;

  public ItemProgramBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 3);
    // 7 views in layout order; indices 4 to 6 are the three dividers shown when the item is not
    // checked.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.divider = (View) bindings[1];
    this.divider.setTag(null);
    this.dividerTop = (View) bindings[4];
    this.dividerTop.setTag(null);
    this.dividerMiddle = (View) bindings[5];
    this.dividerMiddle.setTag(null);
    this.dividerBottom = (View) bindings[6];
    this.dividerBottom.setTag(null);
    this.title = (TextView) bindings[2];
    this.title.setTag(null);
    this.subtitle = (TextView) bindings[3];
    this.subtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemProgramBinding bind(View view, DataBindingComponent bindingComponent) {
    // A tag from another layout means the array indices would not match these views, so binding is
    // refused.
    if (!"layout/item_program_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemProgramBinding(bindingComponent, view);
  }

  private boolean onChangeItemSubtitle(ObservableField<String> ItemSubtitle, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItem(TextItemComponent Item, int fieldId) {
    // Field id 0 on the item sets 0x2, which is in all three masks of executeBindings, so every
    // view is refreshed.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItemTitle(ObservableField<String> ItemTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public void setItem(TextItemComponent Item) {
    // The item uses local id 1 here, unlike the subtitle at 0 and the title at 2; these ids must
    // match the cases in onFieldChange.
    updateRegistration(1, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset under the lock, so bits set during this pass survive for the next
      // rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemCheckedJavaLangObjectNullDividerVi = 0;
    java.lang.String itemTitleGet = null;
    com.drabelix.app.ui.component.poc.TextItemComponent item = mItem;
    boolean itemCheckedJavaLangObjectNullItemChe = false;
    java.lang.String itemSubtitleGet = null;
    com.drabelix.app.binding.ItemProgramBinding.ProgramClickListener callbackSetNullProgramMClickListenerC = null;
    int itemCheckedJavaLangObjectNotNullDividerG = 0;
    android.databinding.ObservableField<java.lang.String> itemSubtitle = null;
    float itemCheckeddivider = 0f;
    android.databinding.ObservableField<java.lang.String> itemTitle = null;
    java.lang.Boolean itemCheckedJavaLangObjectNull = null;

    // Masks: 0xb (subtitle, item, full) for the subtitle, 0xe (item, title, full) for the title,
    // 0xa (item, full) for the checked state and listener. checked is not observed, so a change to
    // it shows only after setItem, a field-id-0 notification from the item, or invalidateAll.
    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xbL) != 0) {
            if(item != null) {
                // read item.subtitle
                itemSubtitle = item.getSubtitle();
            }
            // Registered even when null, so an old subtitle observable stops being watched.
            updateRegistration(0, itemSubtitle);
            if(itemSubtitle != null) {
                // read item.subtitle.get()
                itemSubtitleGet = itemSubtitle.get();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if(item != null) {
                // read item.title
                itemTitle = item.getTitle();
            }
            updateRegistration(2, itemTitle);
            if(itemTitle != null) {
                // read item.title.get()
                itemTitleGet = itemTitle.get();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if(item != null) {
                // read item.checked
                itemCheckedJavaLangObjectNull = item.getChecked();
                // One ProgramClickListener is reused per binding and pointed at the current item.
                // With a null item the local listener stays null, and the row's click listener is
                // cleared below.
                if (mClickListener == null) {
                    callbackSetNullProgramMClickListenerC = new com.drabelix.app.binding.ItemProgramBinding.ProgramClickListener();
                    mClickListener = callbackSetNullProgramMClickListenerC;
                } else {
                    callbackSetNullProgramMClickListenerC = mClickListener;
                }
                callbackSetNullProgramMClickListenerC = callbackSetNullProgramMClickListenerC.setItem(item);
            }


            // read safeUnbox(item.checked)
            itemCheckedJavaLangObjectNullItemChe = DynamicUtil.safeUnbox(itemCheckedJavaLangObjectNull);
        if((dirtyFlags & 0xaL) != 0) {
            if(itemCheckedJavaLangObjectNullItemChe) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
        }

        // read safeUnbox(item.checked) ? View.GONE : View.VISIBLE
        itemCheckedJavaLangObjectNullDividerVi = itemCheckedJavaLangObjectNullItemChe ? android.view.View.GONE : android.view.View.VISIBLE;
        // read safeUnbox(item.checked) ? container.getResources().getDimension(R.dimen.dp_15) : 0f
        itemCheckeddivider = itemCheckedJavaLangObjectNullItemChe ? container.getResources().getDimension(R.dimen.dp_15) : 0f;
        // read safeUnbox(item.checked) ? View.VISIBLE : View.GONE
        itemCheckedJavaLangObjectNotNullDividerG = itemCheckedJavaLangObjectNullItemChe ? android.view.View.VISIBLE : android.view.View.GONE;
        }
    }
    // batch finished
    if ((dirtyFlags & 0xaL) != 0) {
        // A null listener here removes any earlier click handler, for example after the item is
        // set to null.
        this.container.setOnClickListener(callbackSetNullProgramMClickListenerC);
        // Worked case: checked true gives a bottom padding of the dp_15 dimension in pixels, the
        // divider VISIBLE and the top, middle and bottom dividers GONE. False, a null item or a
        // null checked value (safeUnbox turns null into false) gives zero padding, the divider
        // GONE and the other three VISIBLE.
        ViewBindingAdapter.setPaddingBottom(this.container, itemCheckeddivider);
        this.divider.setVisibility(itemCheckedJavaLangObjectNotNullDividerG);
        this.dividerTop.setVisibility(itemCheckedJavaLangObjectNullDividerVi);
        this.dividerMiddle.setVisibility(itemCheckedJavaLangObjectNullDividerVi);
        this.dividerBottom.setVisibility(itemCheckedJavaLangObjectNullDividerVi);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
        // repeated passes do not reset it.
        TextViewBindingAdapter.setText(this.title, itemTitleGet);
    }
    if ((dirtyFlags & 0xbL) != 0) {
        TextViewBindingAdapter.setText(this.subtitle, itemSubtitleGet);
    }
  }

  // Listener Stub Implementations
  public static class ProgramClickListener implements android.view.View.OnClickListener {
    private TextItemComponent item;

    public com.drabelix.app.binding.ItemProgramBinding.ProgramClickListener setItem(TextItemComponent item) {
      this.item = item;
      // Null in, null out, so a cleared item leaves the row with no click listener.
      return this.item == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the clicked view to the item. setItem is only called with a non-null item, so
      // item is set by the time a click arrives.
      this.item.onClick(arg0);
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is in every mask, so everything is refreshed on the next pass.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is handled; other ids report false so the caller knows the variable is
    // not part of this layout.
    if (3 == variableId) {
      setItem((TextItemComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Cases follow the ids given to updateRegistration: 0 subtitle, 1 item, 2 title.
    switch (localFieldId) {
      case 0 :
        return onChangeItemSubtitle((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeItem((TextItemComponent) object, fieldId);
      case 2 :
        return onChangeItemTitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

}
