/*
 * Adapts a DiffComparator to DiffUtil.Callback. List sizes come from the stored lists, and each
 * item or content check is delegated with both positions and both lists.
 */
package me.zalvarix.flexadapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

public class DiffCallback<T> extends DiffUtil.Callback {

    private List<T> oldList;
    private List<T> newList;
    private DiffComparator<T> comparator;

    public DiffCallback(List<T> oldList, List<T> newList, DiffComparator<T> comparator) {
        this.oldList = oldList;
        this.newList = newList;
        this.comparator = comparator;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this first; areContentsTheSame is consulted only for pairs reported here
        // as the same item.
        return this.comparator.areItemsTheSame(oldItemPosition, newItemPosition, oldList, newList);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return this.comparator.areContentsTheSame(oldItemPosition, newItemPosition, oldList, newList);
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }
}
