/*
 * RecyclerView adapter whose items are ComponentBinding objects; each item's layout id serves as
 * its view type and is inflated directly as the row layout. Binding stores the Component returned
 * by the item on the row view's tag, so a reused row is rebound from that Component and a recycled
 * row has it destroyed. The lifecycle owner is held weakly, and the adapter registers itself as
 * that owner's observer on construction.
 */
package me.zalvarix.flexadapter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentBinding;

public class FlexAdapter<T extends ComponentBinding> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifecycleObserver {

    private List<T> items = new ArrayList<>();

    private WeakReference<LifecycleOwner> lifecycleOwnerRef;
    private LayoutInflater inflater;

    public FlexAdapter(LifecycleOwner lifecycleOwner) {
        lifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
        // The owner passed in is still strongly held by the parameter here, so get() returns it; a
        // null owner throws at this line.
        lifecycleOwnerRef.get().getLifecycle().addObserver(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return createViewHolder(inflater, parent, viewType);
    }

    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view type is a layout resource id, as returned by getItemViewType.
        View view = inflater.inflate(viewType, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    public List<T> getItems() {
        return items;
    }

    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        final ComponentBinding item = items.get(position);
        Object componentObject = holder.itemView.getTag(ResourceIds.ViewIds.flex_adapter_item_view_id);
        LifecycleOwner lifecycleOwner = lifecycleOwnerRef.get();
        Component component = null;
        // Once the owner has been collected, nothing is bound and the row keeps its previous tag.
        if(lifecycleOwner != null) {
            if(componentObject == null) {
                component = item.onBind(holder.itemView, lifecycleOwner);
            }else {
                component = item.onReBind((Component)componentObject, holder.itemView, lifecycleOwner);
            }
            holder.itemView.setTag(ResourceIds.ViewIds.flex_adapter_item_view_id, component);
        }
    }

    public void setItems(List<? extends ComponentBinding> items) {
        // Copies into a new list with an unchecked cast; notifying the adapter is left to the
        // caller.
        this.items = new ArrayList<>((List<T>) items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items != null && items.size() > 0 ? items.get(position).getLayoutId() : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder != null && holder.itemView != null) {
            // Destroys the Component stored by bindItem. The tag itself stays set, so the next
            // bind of this row goes through onReBind with that Component.
            Component component = (Component) holder.itemView.getTag(ResourceIds.ViewIds.flex_adapter_item_view_id);
            if(component != null) {
                component.destroy();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDetach() {
    }
}
