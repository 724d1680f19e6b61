/*
 * Binds a program tab header to a ProgramTabComponent. The observable label fills the title text,
 * and the observable mine flag chooses a blue or orange top-rounded background for backgroundView.
 * Clicks on the header view are forwarded to the component. setItem and the onChange handlers mark
 * dirty bits and request a rebind, and executeBindings applies only the parts whose bits are set.
 * Observables are registered as 0 item, 1 label and 2 mine, matching the cases of onFieldChange.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ProgramTabComponent;

public class ItemProgramHeaderBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  public final TextView title;
  public final View backgroundView;
  private final ConstraintLayout container;
  private final TextView header;
  // variables
  private ProgramTabComponent mItem;
  private com.drabelix.app.binding.ItemProgramHeaderBinding.ProgramHeaderClickListener mClickListener;
  // runtime
  private long mDirtyFlags = -1;

  public ItemProgramHeaderBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 3);
    // 4 views; header at index 3 takes the click listener but gets no text from this binding.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.header = (TextView) bindings[3];
    this.header.setTag(null);
    this.title = (TextView) bindings[2];
    this.title.setTag(null);
    this.backgroundView = (View) bindings[1];
    this.backgroundView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemProgramHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
    // Refuses views inflated from other layouts, whose indices would not line up with these
    // fields.
    if (!"layout/item_program_header_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemProgramHeaderBinding(bindingComponent, view);
  }

  private boolean onChangeItemHighlighted(ObservableBoolean ItemHighlighted, int fieldId) {
    // Field id 0 from the mine observable sets 0x4, which only the background mask 0xd contains.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItemTitle(ObservableField<String> ItemTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItem(ProgramTabComponent Item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public void setItem(ProgramTabComponent Item) {
    // Registering under id 0 moves change tracking from any previous item to this one.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Take and clear the flags atomically, so later changes queue a fresh pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.drabelix.app.ui.component.poc.ProgramTabComponent item = mItem;
    boolean itemHighlightedGet = false;
    Drawable itemHighlightedJavaLangObjectNullBackg = null;
    java.lang.String itemTitleGet = null;
    android.databinding.ObservableField<java.lang.String> itemTitle = null;
    com.drabelix.app.binding.ItemProgramHeaderBinding.ProgramHeaderClickListener callbackSetNullProgramHMClickListenerC = null;
    android.databinding.ObservableBoolean itemHighlighted = null;

    if ((dirtyFlags & 0xfL) != 0) {

        // Example: a label change alone gives flags 0x2. 0xb matches, while 0xd and 0x9 do not, so
        // only the title text is reset.
        if ((dirtyFlags & 0xbL) != 0) {
            if(item != null) {
                // read item.label
                itemTitle = item.label;
            }
            // Registered even when null, so the previous label observable is released.
            updateRegistration(1, itemTitle);
            if(itemTitle != null) {
                // read item.label.get()
                itemTitleGet = itemTitle.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            if(item != null) {
                // read item.mine
                itemHighlighted = item.mine;
            }
            // mine is read through ObservableBoolean.get(), so a null item or null observable
            // leaves itemHighlightedGet false and selects the orange background.
            updateRegistration(2, itemHighlighted);
            if(itemHighlighted != null) {
                // read item.mine.get()
                itemHighlightedGet = itemHighlighted.get();
            }
        if((dirtyFlags & 0xdL) != 0) {
            if(itemHighlightedGet) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // read item.mine.get() ? getDrawableFromResource(backgroundView, R.drawable.corner_only_top_blue_bg) : getDrawableFromResource(backgroundView, R.drawable.corner_only_top_orange_bg)
        itemHighlightedJavaLangObjectNullBackg = itemHighlightedGet ? getDrawableFromResource(backgroundView, R.drawable.corner_only_top_blue_bg) : getDrawableFromResource(backgroundView, R.drawable.corner_only_top_orange_bg);
        }
            // The listener is rebuilt only for item or full changes (0x9); label or mine changes
            // leave the header's listener as it is.
            if ((dirtyFlags & 0x9L) != 0) {

                // read item.onClick
                if(item != null) {
                    // One listener instance per binding, retargeted at the current item instead of
                    // being recreated.
                    if (mClickListener == null) {
                        callbackSetNullProgramHMClickListenerC = new com.drabelix.app.binding.ItemProgramHeaderBinding.ProgramHeaderClickListener();
                        mClickListener = callbackSetNullProgramHMClickListenerC;
                    } else {
                        callbackSetNullProgramHMClickListenerC = mClickListener;
                    }
                    callbackSetNullProgramHMClickListenerC = callbackSetNullProgramHMClickListenerC.setItem(item);
                }
            }
    }
    // batch finished
    if ((dirtyFlags & 0x9L) != 0) {
        // A null listener, from a null item, removes the header's click handling.
        this.header.setOnClickListener(callbackSetNullProgramHMClickListenerC);
    }
    if ((dirtyFlags & 0xbL) != 0) {
        TextViewBindingAdapter.setText(this.title, itemTitleGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // Applies the drawable chosen above, resolved from backgroundView's resources: blue when
        // mine is true, orange otherwise.
        ViewBindingAdapter.setBackground(this.backgroundView, itemHighlightedJavaLangObjectNullBackg);
    }
  }

  // Listener Stub Implementations
  public static class ProgramHeaderClickListener implements android.view.View.OnClickListener {
    private ProgramTabComponent item;

    public com.drabelix.app.binding.ItemProgramHeaderBinding.ProgramHeaderClickListener setItem(ProgramTabComponent item) {
      this.item = item;
      // Returns null for a null item, so no listener is attached at all.
      return this.item == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.item.onClick(arg0);
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every mask includes 0x8, so all three views are refreshed on the next pass.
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
    // Only variable id 3 maps to the item; anything else returns false.
    if (3 == variableId) {
      setItem((ProgramTabComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((ProgramTabComponent) object, fieldId);
      case 1 :
        return onChangeItemTitle((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeItemHighlighted((ObservableBoolean) object, fieldId);
    }
    return false;
  }

}
