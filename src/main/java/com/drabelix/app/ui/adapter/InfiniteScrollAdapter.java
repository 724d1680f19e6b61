/*
 * RecyclerView adapter over FlexAdapter's items that loops them without end. When the list is not
 * empty it reports Integer.MAX_VALUE positions, and it maps every position back into the list with
 * modulo for both the view type and the binding.
 */
package com.drabelix.app.ui.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.RecyclerView;

import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

/**
 * 无限滚动的适配器
 */
public class InfiniteScrollAdapter extends FlexAdapter<ComponentBinding> {

    public InfiniteScrollAdapter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0, so getItemViewType and onBindViewHolder are never reached with
        // a zero divisor through normal layout.
        return getItems().size() > 0 ? Integer.MAX_VALUE : 0;
    }

    /**
     * 关键在于使用mod(%)将position的范围控制在[0, getItems().size())
     */
    @Override
    public int getItemViewType(int position) {
        if (getItems().size() > 0) {
            // Example with 3 items: position 7 gives 7 % 3 = 1, the second item, and its layout id
            // is used as the view type.
            int pos = position % getItems().size();
            if (pos < getItems().size()) {
                return getItems().get(pos).getLayoutId();
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItems().size() > 0) {
            // Binding uses the same modulo index that chose the view type, so the holder and the
            // item always match.
            super.onBindViewHolder(holder, position % getItems().size());
        }
    }

}
