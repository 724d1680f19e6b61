/*
 * Compares entries of a form detail list without a shared helper: each method fetches the old and
 * new entries, rejects null or layout-mismatched pairs, then picks a static comparison on the
 * binder class the new entry belongs to. Nine binder types are handled, covering titles, inputs,
 * expandable rows, sheet rows, images, dividers and marquee text; any other type is never reported
 * equal by either method. Both methods test the types in the same order, so a type added to one
 * chain belongs in the other as well.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetContentBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetHintBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormTitleBinder;
import com.drabelix.app.model.ui.binder.poc.MarqueeTextBinder;
import com.drabelix.app.model.ui.binder.poc.PocImageBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class FormDetailComparator extends DiffComparator<ComponentBinding> {

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);
        // Entries with different layout ids never match, for example an old FormTitleBinder
        // against a new FormInputBinder at the same position; checking this first also means the
        // chosen static method always gets two entries built for one layout.
        if (oldItem == null || newItem == null || oldItem.getLayoutId() != newItem.getLayoutId()) {
            return false;
        }

        // Only the new entry's class is tested and the first matching branch wins; the old entry
        // is passed on as a plain ComponentBinding.
        if (newItem instanceof FormTitleBinder) {
            return FormTitleBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof FormInputBinder) {
            // Inputs use the isFormDetailContentTheSame variant here, not isContentTheSame.
            return FormInputBinder.isFormDetailContentTheSame(oldItem, newItem);
        } else if (newItem instanceof FormExpandableBinder) {
            return FormExpandableBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof FormSheetTitleBinder) {
            return FormSheetTitleBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof FormSheetContentBinder) {
            return FormSheetContentBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof FormSheetHintBinder) {
            return FormSheetHintBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof PocImageBinder) {
            return PocImageBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof DividerBinder) {
            return DividerBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof MarqueeTextBinder) {
            return MarqueeTextBinder.isContentTheSame(oldItem, newItem);
        }

        // Reached for non-null, same-layout pairs of a type not listed above, which are then
        // always reported as having different contents.
        return false;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);

        // Same guard as the content check: a null on either side or differing layout ids means not
        // the same item.
        if (oldItem == null || newItem == null || oldItem.getLayoutId() != newItem.getLayoutId()) {
            return false;
        }

        // Each branch calls the isTheSame counterpart of the content check above, in the same
        // order.
        if (newItem instanceof FormTitleBinder) {
            return FormTitleBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof FormInputBinder) {
            return FormInputBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof FormExpandableBinder) {
            return FormExpandableBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof FormSheetTitleBinder) {
            return FormSheetTitleBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof FormSheetContentBinder) {
            return FormSheetContentBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof FormSheetHintBinder) {
            return FormSheetHintBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof PocImageBinder) {
            return PocImageBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof DividerBinder) {
            return DividerBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof MarqueeTextBinder) {
            return MarqueeTextBinder.isTheSame(oldItem, newItem);
        }
        // Unlisted types are never treated as the same item, even when they sit at matching
        // positions with matching layouts.
        return false;
    }
}
