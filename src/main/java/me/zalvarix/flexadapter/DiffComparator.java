package me.zalvarix.flexadapter;

import java.util.List;

/**
 * Both methods receive positions together with the whole lists, so an implementation looks the
 * items up itself. oldItemPosition indexes oldItems, and newItemPosition indexes newItems.
 */
public abstract class DiffComparator<T> {
    /**
     * Implementation should return true if items are the same.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if items are the same
     */
    public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition, List<T> oldItems, List<T> newItems);

    /**
     * Called to decide whether two items have the same contents.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if the contents of the items are the same or false if they are different.
     */
    public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition, List<T> oldItems, List<T> newItems);
}
