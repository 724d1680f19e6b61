/*
 * Binds one business service tile to a BusinessComponent. The observable title and icon become the
 * label's text and top drawable. The observable enabled flag decides whether the button is
 * clickable, and clicks are forwarded to the component. setItem and the onChange handlers set bits
 * in mDirtyFlags and request a rebind, and executeBindings re-reads only what the bits call for.
 * Four observables are tracked, under ids 0 enabled, 1 title, 2 item and 3 icon.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.ui.component.home.BusinessComponent;
import com.karlgao.materialroundbutton.MaterialButton;

public class ItemServiceBusinessBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  public final MaterialButton button;
  private final ConstraintLayout container;
  public final TextView label;
  // variables
  private BusinessComponent mItem;
  private com.drabelix.app.binding.ItemServiceBusinessBinding.ServiceBusinessClickListener mClickListener;
  // runtime
  private long mDirtyFlags = -1;

  public ItemServiceBusinessBinding(DataBindingComponent bindingComponent, View root) {
    // 4 because, besides the item, three observables (enabled, title, icon) may be watched at the
    // same time.
    super(bindingComponent, root, 4);
    // 3 views found by tag: the container at index 0, the button at 1 and the label at 2.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.button = (MaterialButton) bindings[1];
    this.button.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.label = (TextView) bindings[2];
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemServiceBusinessBinding bind(View view, DataBindingComponent bindingComponent) {
    // Guards against views from other layouts, whose array indices would not match.
    if (!"layout/item_service_business_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemServiceBusinessBinding(bindingComponent, view);
  }

  private boolean onChangeItemEnabled(ObservableField<Boolean> ItemEnabled, int fieldId) {
    // Field id 0 from enabled sets 0x1, which only the button mask 0x15 contains, so the label is
    // not touched.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItem(BusinessComponent Item, int fieldId) {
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

  private boolean onChangeItemIcon(ObservableField<Drawable> ItemIcon, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  public void setItem(BusinessComponent Item) {
    // The item is local id 2 here; onFieldChange case 2 must stay in step with it.
    updateRegistration(2, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are swapped out under the lock, so concurrent changes land in the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.graphics.drawable.Drawable itemIconGet = null;
    com.drabelix.app.ui.component.home.BusinessComponent item = mItem;
    boolean itemEnabledGet = false;
    java.lang.String itemTitleGet = null;
    com.drabelix.app.binding.ItemServiceBusinessBinding.ServiceBusinessClickListener callbackSetNullServiceBusinessMClickListenerC = null;
    android.databinding.ObservableField<android.graphics.drawable.Drawable> itemIcon = null;
    android.databinding.ObservableField<java.lang.String> itemTitle = null;
    android.databinding.ObservableField<java.lang.Boolean> itemEnabled = null;

    if ((dirtyFlags & 0x1fL) != 0) {

        // The listener is retargeted at the item and enabled is re-read whenever the item, enabled
        // or full bit is set. Example: enabled switching gives 0x1, which matches only 0x15.
        if ((dirtyFlags & 0x15L) != 0) {
            if(item != null) {
                // read item.enabled
                itemEnabled = item.enabled;
                if (mClickListener == null) {
                    callbackSetNullServiceBusinessMClickListenerC = new com.drabelix.app.binding.ItemServiceBusinessBinding.ServiceBusinessClickListener();
                    mClickListener = callbackSetNullServiceBusinessMClickListenerC;
                } else {
                    callbackSetNullServiceBusinessMClickListenerC = mClickListener;
                }
                callbackSetNullServiceBusinessMClickListenerC = callbackSetNullServiceBusinessMClickListenerC.setItem(item);
            }
            // Registered even when null, so an old enabled observable stops being watched;
            // safeUnbox then turns a missing or null value into false.
            updateRegistration(0, itemEnabled);

        // read safeUnbox(item.enabled.get())
        itemEnabledGet = DynamicUtil.safeUnbox(itemEnabled != null ? itemEnabled.get() : null);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            if(item != null) {
                // read item.title
                itemTitle = item.title;
            }
            updateRegistration(1, itemTitle);
            if(itemTitle != null) {
                // read item.title.get()
                itemTitleGet = itemTitle.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if(item != null) {
                // read item.icon
                itemIcon = item.icon;
            }
            // Same rule for the icon: a null observable still replaces the old registration.
            updateRegistration(3, itemIcon);
            if(itemIcon != null) {
                // read item.icon.get()
                itemIconGet = itemIcon.get();
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x15L) != 0) {
        // setOnClick sets the listener first and then the clickable state, so attaching a listener
        // alone does not make the button clickable; clickable follows enabled.
        ViewBindingAdapter.setOnClick(this.button, callbackSetNullServiceBusinessMClickListenerC, itemEnabledGet);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        // Only the top compound drawable is replaced, keeping the other three; a null icon removes
        // it.
        TextViewBindingAdapter.setDrawableTop(this.label, itemIconGet);
    }
    if ((dirtyFlags & 0x16L) != 0) {
        // The text is set separately from the icon, so a title change (0x2) leaves the drawable
        // alone.
        TextViewBindingAdapter.setText(this.label, itemTitleGet);
    }
  }

  // Listener Stub Implementations
  public static class ServiceBusinessClickListener implements android.view.View.OnClickListener {
    private BusinessComponent item;

    public com.drabelix.app.binding.ItemServiceBusinessBinding.ServiceBusinessClickListener setItem(BusinessComponent item) {
      this.item = item;
      // Null for a null item, so the button then gets no listener.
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
        // Here 0x10 is the full-refresh bit, and it is contained in every mask.
        mDirtyFlags = 0x10L;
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
    // Only variable id 3, the item, is accepted; other ids return false.
    if (3 == variableId) {
      setItem((BusinessComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Cases mirror the updateRegistration ids: 0 enabled, 1 title, 2 item, 3 icon.
    switch (localFieldId) {
      case 0 :
        return onChangeItemEnabled((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeItemTitle((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeItem((BusinessComponent) object, fieldId);
      case 3 :
        return onChangeItemIcon((ObservableField<Drawable>) object, fieldId);
    }
    return false;
  }

}
