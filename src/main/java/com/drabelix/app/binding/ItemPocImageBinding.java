/*
 * Keeps the views of one photo-upload list item in step with a PhotoUploadComponent. The item's
 * observable label fills the title text and its observable photo URI fills a resized image. The
 * item also receives image clicks and a lifecycle callback attached to the bottom spacer. setItem
 * and the onChange handlers only record what changed as bits in mDirtyFlags and request a rebind;
 * executeBindings later takes those bits, re-reads just the affected values and pushes them to the
 * views. Observables are registered under local ids 0 (item), 1 (label) and 2 (photo URI), and
 * onFieldChange uses these ids to route each change notification back to its handler.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.binding.ImageBindingAdapters;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.PhotoUploadComponent;

public class ItemPocImageBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only space_offset is located by its view id, at index 4 of the bindings array. The other
    // views are found through their layout tags, which is why the constructor clears their tags
    // but leaves spaceOffset's alone.
    sViewsWithIds.put(R.id.space_offset, 4);
  }
  // views
  public final SimpleDraweeView image;
  public final Space spaceOffset;
  public final TextView title;
  private final ConstraintLayout container;
  private final Space spaceBottom;
  // variables
  private PhotoUploadComponent mItem;
  private com.drabelix.app.binding.ItemPocImageBinding.PocImageListener mCallback;
  private com.drabelix.app.binding.ItemPocImageBinding.PocImageClickListener mClickListener;
  // runtime
  private long mDirtyFlags = -1;

  public ItemPocImageBinding(DataBindingComponent bindingComponent, View root) {
    // 3 is the number of observables this binding can watch at once, matching local ids 0 (item),
    // 1 (label) and 2 (photo URI).
    super(bindingComponent, root, 3);
    // Walks the layout into an array of 5 views; the index of each view fixes which field it is
    // assigned to below.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.image = (SimpleDraweeView) bindings[2];
    this.image.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.spaceBottom = (Space) bindings[3];
    this.spaceBottom.setTag(null);
    this.spaceOffset = (Space) bindings[4];
    this.title = (TextView) bindings[1];
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemPocImageBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects a view inflated from a different layout, since the constructor's array indices would
    // then point at the wrong views.
    if (!"layout/item_poc_image_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemPocImageBinding(bindingComponent, view);
  }

  private boolean onChangeItemTitle(ObservableField<String> ItemTitle, int fieldId) {
    // Only a change reported with field id 0 marks the title dirty; any other field id returns
    // false, meaning nothing needs rebinding.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItem(PhotoUploadComponent Item, int fieldId) {
    // Field id 0 on the item sets bit 0x1, which every mask in executeBindings includes, so the
    // title, the image and both listeners are re-read.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItemImage(ObservableField<Uri> ItemImage, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public void setItem(PhotoUploadComponent Item) {
    // Registering under id 0 drops the subscription to any previous item and subscribes to the new
    // one, so its later notifications reach onChangeItem; a null item just unregisters.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 3 is the variable id that setVariable also accepts for this item.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a change that arrives while views are being
      // updated sets fresh bits and is handled by a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float itemWidth = 0f;
    android.net.Uri itemImageGet = null;
    com.drabelix.app.ui.component.poc.PhotoUploadComponent item = mItem;
    float itemHeight = 0f;
    com.drabelix.app.binding.ItemPocImageBinding.PocImageListener callbackSetNullPocImageMClickListenerC = null;
    com.drabelix.app.binding.ItemPocImageBinding.PocImageClickListener callbackSetNullPocImageMClickListenerClickListe = null;
    java.lang.String itemTitleGet = null;
    android.databinding.ObservableField<android.net.Uri> itemImage = null;
    android.databinding.ObservableField<java.lang.String> itemTitle = null;

    // Masks pick what to refresh: 0xd (item, photo, full) for the image, 0x9 (item, full) for the
    // listeners, 0xb (item, label, full) for the title. For example, a label change alone gives
    // 0x2, which only 0xb matches, so the image and listeners are left untouched.
    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xdL) != 0) {
            if(item != null) {
                // read item.width
                itemWidth = item.width;
                // read item.height
                itemHeight = item.height;
                // read item.image
                itemImage = item.getPhotoUri();
            }
            // Called even when itemImage is null, so a previous photo observable stops being
            // watched. Width and height are plain fields, not observed, and are re-read only when
            // one of the 0xd bits is set.
            updateRegistration(2, itemImage);
            if(itemImage != null) {
                // read item.image.get()
                itemImageGet = itemImage.get();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // item's lifecycle and click listeners
            if(item != null) {
                // One PocImageListener is kept per binding and retargeted with setItem rather than
                // created on each pass. When item is null this block is skipped and both local
                // listener values stay null, so the click listener and lifecycle callback are
                // cleared below.
                if (mCallback == null) {
                    callbackSetNullPocImageMClickListenerC = new com.drabelix.app.binding.ItemPocImageBinding.PocImageListener();
                    mCallback = callbackSetNullPocImageMClickListenerC;
                } else {
                    callbackSetNullPocImageMClickListenerC = mCallback;
                }
                callbackSetNullPocImageMClickListenerC = callbackSetNullPocImageMClickListenerC.setItem(item);
                if (mClickListener == null) {
                    callbackSetNullPocImageMClickListenerClickListe = new com.drabelix.app.binding.ItemPocImageBinding.PocImageClickListener();
                    mClickListener = callbackSetNullPocImageMClickListenerClickListe;
                } else {
                    callbackSetNullPocImageMClickListenerClickListe = mClickListener;
                }
                callbackSetNullPocImageMClickListenerClickListe = callbackSetNullPocImageMClickListenerClickListe.setItem(item);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            if(item != null) {
                // read item.title
                itemTitle = item.getLabel();
            }
            // Same registration rule as the photo: a null label still replaces the old
            // registration.
            updateRegistration(1, itemTitle);
            if(itemTitle != null) {
                // read item.title.get()
                itemTitleGet = itemTitle.get();
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x9L) != 0) {
        this.image.setOnClickListener(callbackSetNullPocImageMClickListenerClickListe);
        // When the lifecycle callback fires, apply forwards the owner to item.applyHeight.
        ViewBindingAdapters.bindLifecycle(this.spaceBottom, callbackSetNullPocImageMClickListenerC);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // With a null item, width and height stay 0f and the URI stays null.
        ImageBindingAdapters.bindResizedImageUri(this.image, itemWidth, itemHeight, itemImageGet);
    }
    if ((dirtyFlags & 0xbL) != 0) {
        TextViewBindingAdapter.setText(this.title, itemTitleGet);
    }
  }

  // Listener Stub Implementations
  public static class PocImageListener implements ViewLifecycleAction {
    private PhotoUploadComponent item;

    public com.drabelix.app.binding.ItemPocImageBinding.PocImageListener setItem(PhotoUploadComponent item) {
      this.item = item;
      // Returns null for a null item, so the caller binds no listener at all rather than one with
      // no item to forward to.
      return this.item == null ? null : this;
    }
    @Override
    public void apply(ViewLifecycleOwner owner) {
      this.item.applyHeight(owner);
    }
  }
    public static class PocImageClickListener implements android.view.View.OnClickListener {
        private PhotoUploadComponent item;

        public com.drabelix.app.binding.ItemPocImageBinding.PocImageClickListener setItem(PhotoUploadComponent item) {
            this.item = item;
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
        // Assigns 0x8 rather than ORing it; every mask includes 0x8, so the next executeBindings
        // refreshes everything regardless of older bits.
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
    // Only variable id 3, the item, is known; any other id returns false. A value of the wrong
    // type fails the cast with ClassCastException.
    if (3 == variableId) {
      setItem((PhotoUploadComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id given to updateRegistration: 0 item, 1 label, 2 photo URI.
    switch (localFieldId) {
      case 0 :
        return onChangeItem((PhotoUploadComponent) object, fieldId);
      case 1 :
        return onChangeItemTitle((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeItemImage((ObservableField<Uri>) object, fieldId);
    }
    return false;
  }

}
