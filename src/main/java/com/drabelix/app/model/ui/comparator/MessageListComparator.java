/*
 * Compares entries of a message list holding message items, approval messages and dividers. Each
 * method fetches both entries, returns false for nulls or differing layout ids, then lets a static
 * method on the new entry's binder class decide; any other type is never reported equal by either
 * method.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.model.ui.binder.ApprovalMessageBinder;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.MessageItemBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class MessageListComparator extends DiffComparator<ComponentBinding> {

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);
        // A null on either side, or a layout change such as an old divider against a new message
        // item at the same position, means the contents differ.
        if (oldItem == null || newItem == null || oldItem.getLayoutId() != newItem.getLayoutId()) {
            return false;
        }

        // Only the new entry's class is tested; the old one goes on uncast, and the layout check
        // above means both were built for the same layout.
        if (newItem instanceof MessageItemBinder) {
            return MessageItemBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof ApprovalMessageBinder) {
            return ApprovalMessageBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof DividerBinder) {
            return DividerBinder.isContentTheSame(oldItem, newItem);
        }

        // Non-null, same-layout pairs of an unlisted type report different contents.
        return false;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);

        // Same guard as the content check, so the two methods agree on which pairs can match at
        // all.
        if (oldItem == null || newItem == null || oldItem.getLayoutId() != newItem.getLayoutId()) {
            return false;
        }

        // Each branch calls the isTheSame counterpart of the content branch for that type.
        if (newItem instanceof MessageItemBinder) {
            return MessageItemBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof ApprovalMessageBinder) {
            return ApprovalMessageBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof DividerBinder) {
            return DividerBinder.isTheSame(oldItem, newItem);
        }
        // Unlisted types are never the same item.
        return false;
    }
}
