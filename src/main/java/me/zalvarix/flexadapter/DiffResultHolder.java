/*
 * Pairs a computed DiffUtil result with the new item list it was computed for, so the caller can
 * store those items and then dispatch the updates to a ListUpdateCallback or an adapter.
 */
package me.zalvarix.flexadapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class DiffResultHolder<T> {

    public final List<T> items;
    public final DiffUtil.DiffResult diffResult;

    public DiffResultHolder(List<T> items, DiffUtil.DiffResult diffResult) {
        this.items = items;
        this.diffResult = diffResult;
    }

    public void dispatchUpdatesTo(ListUpdateCallback callback) {
        Preconditions.checkNotNull(callback, "diffCallback");
        diffResult.dispatchUpdatesTo(callback);
    }

    public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
        Preconditions.checkNotNull(adapter, "adapter");
        diffResult.dispatchUpdatesTo(adapter);
    }

}
