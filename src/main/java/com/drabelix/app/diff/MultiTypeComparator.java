/*
 * Lets a diffing adapter compare lists of mixed item types. Each item class is registered with its
 * own comparator, and both checks look up the comparator by the new item's class only after
 * confirming that both items have exactly that class.
 */
package com.drabelix.app.diff;

import com.drabelix.app.model.ui.binder.IBinderComparator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zalvarix.flexadapter.DiffComparator;

/**
 * Compares list items by the comparator registered for their class. Items of different classes,
 * null items and items of a class without a comparator are never the same.
 */
public class MultiTypeComparator<T> extends DiffComparator<T> {

    private final Map<Class<?>, IBinderComparator> comparators = new HashMap<>();

    /**
     * Registering a class again replaces its comparator. Lookup is by exact class, so a subclass
     * of a registered class needs its own entry.
     */
    public MultiTypeComparator<T> register(Class<? extends T> itemClass, IBinderComparator comparator) {
        comparators.put(itemClass, comparator);
        return this;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition, List<T> oldItems, List<T> newItems) {
        T oldItem = oldItems.get(oldItemPosition);
        T newItem = newItems.get(newItemPosition);
        IBinderComparator comparator = comparatorFor(oldItem, newItem);
        return comparator != null && comparator.areItemsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition, List<T> oldItems, List<T> newItems) {
        T oldItem = oldItems.get(oldItemPosition);
        T newItem = newItems.get(newItemPosition);
        IBinderComparator comparator = comparatorFor(oldItem, newItem);
        return comparator != null && comparator.areContentsTheSame(oldItem, newItem);
    }

    private IBinderComparator comparatorFor(T oldItem, T newItem) {
        // This compares exact classes, not instanceof: two items of one class can match, but an
        // item and an item of its subclass get null and count as different.
        if (oldItem == null || newItem == null || oldItem.getClass() != newItem.getClass()) {
            return null;
        }
        return comparators.get(newItem.getClass());
    }
}
