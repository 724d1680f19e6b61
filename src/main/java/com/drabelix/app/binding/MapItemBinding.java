/*
 * Binds one MapComponent to a layout holding a map view and a location button. setMapItem, or
 * setVariable with id 3, observes the item in slot 0 and schedules a rebind. executeBindings then
 * wraps the item in a lifecycle callback, passed with the map view to
 * ViewBindingAdapters.bindLifecycle, and in a click listener for the button. Both wrappers are
 * created once and re-pointed at each new item; with a null item both are passed as null.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.map.MapView;
import com.drabelix.app.ui.component.gallery.MapComponent;

public class MapItemBinding extends ViewDataBinding {
  private static final IncludedLayouts INCLUDES = null;

  /**
   * Null because no view is looked up by resource id; all three come from the bindings array at
   * indices 0 to 2.
   */
  private static final SparseIntArray SPARSE_VIEW_IDS = null;
  public final MapView mapView;
  private final ConstraintLayout rootLayout;
  private final ImageButton locationButton;
  private MapComponent mapItem;
  private MapItemBinding.OnClickListenerImpl clickListener;
  private MapItemBinding.MapCallbackImpl mapCallback;
  // 0x1 for the observed map item, 0x2 for a full rebind
  private long dirtyFlags = -1L;

  public MapItemBinding(DataBindingComponent bindingComponent,
      View root) {
    // There is one observable slot, for the item, and its dirty bit is 0x1.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, SPARSE_VIEW_IDS);
    this.mapView = (MapView) bindings[1];
    this.mapView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.locationButton = (ImageButton) bindings[2];
    this.locationButton.setTag(null);
    setRootTag(root);
    // Sets only the full-rebind bit 0x2, replacing the -1 start value, so the first pass runs even
    // before any item is set.
    invalidateAll();
  }

  public static MapItemBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // Any other root tag, null included, throws a RuntimeException naming the tag found.
    if (!"layout/item_map_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MapItemBinding(bindingComponent, view);
  }

  private boolean onChangeMapItem(MapComponent mapItem, int fieldId) {
    // Only fieldId 0 counts: it sets 0x1 and asks for a rebind, which re-initialises both wrappers
    // with the same item.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public void setMapItem(MapComponent mapItem) {
    updateRegistration(0, mapItem);
    this.mapItem = mapItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.drabelix.app.ui.component.gallery.MapComponent mapItem = this.mapItem;
    MapItemBinding.MapCallbackImpl mapItemMapViewCallback = null;
    MapItemBinding.OnClickListenerImpl clickListenerImpl1 = null;

    // 0x3 covers the item bit and the full-rebind bit; both wrappers are rebuilt together, so
    // there is no per-field mask.
    if ((dirtyFlags & 0x3L) != 0) {

        if (mapItem != null) {
          // With a null item this line is skipped, so both locals stay null: the map view gets a
          // null callback and the button loses its listener.
          mapItemMapViewCallback = (((mapCallback == null) ? (mapCallback = new MapCallbackImpl()) : mapCallback).init(mapItem));
          clickListenerImpl1 = (((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).init(mapItem));
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.mapView, mapItemMapViewCallback);
      this.locationButton.setOnClickListener(clickListenerImpl1);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMapItem(((com.drabelix.app.ui.component.gallery.MapComponent) object), fieldId
        );
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      setMapItem((MapComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.drabelix.app.ui.component.gallery.MapComponent value;
    public OnClickListenerImpl init(com.drabelix.app.ui.component.gallery.MapComponent value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // Forwards button clicks to the item's dispatchClick.
      this.value.dispatchClick(view); 
    }
  }
  public static class MapCallbackImpl implements com.drabelix.app.callback.ViewLifecycleAction{
    private com.drabelix.app.ui.component.gallery.MapComponent value;
    public MapCallbackImpl init(com.drabelix.app.ui.component.gallery.MapComponent value) {
      this.value = value;
      // Returns null for a null item; otherwise it returns the reused instance.
      return value == null ? null : this;
    }
    @Override
    public void apply(com.drabelix.app.callback.ViewLifecycleOwner owner) {
      // Passes the owner received by apply to the item's initMap.
      this.value.initMap(owner); 
    }
  }
}
