/*
 * Decides, for a list diff over ComponentBinding rows, whether an old and a new row are the same
 * item and whether their shown content matches. Both methods fetch the two rows by position,
 * reject a null on either side or differing layout ids, then hand the pair to a static helper on
 * the binder class that the new row is an instance of. Row identity and content equality are
 * therefore defined by each binder class, and a row whose type is not in the chain is always
 * reported as different.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormPickerBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetContentBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetHintBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormTitleBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class UploadInfoComparator extends DiffComparator<ComponentBinding> {

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition, List<ComponentBinding> oldData, List<ComponentBinding> newData) {
        ComponentBinding oldItem = oldData.get(oldItemPosition);
        ComponentBinding newItem = newData.get(newItemPosition);

        // A layout id mismatch means the rows use different views, so the pair is not compared
        // further; this is also the only check before oldItem is passed to a helper chosen by
        // newItem's type.
        if ((oldItem == null || newItem == null) || (oldItem.getLayoutId() != newItem.getLayoutId())) {
            return false;
        }

        // The first matching instanceof decides: if one of these binder classes extended another
        // listed later, its rows would go to whichever helper appears first, so subclasses must be
        // checked above their parents.
        if (newItem instanceof FormTitleBinder) {
            return FormTitleBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormInputBinder) {
            return FormInputBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormPickerBinder) {
            return FormPickerBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormExpandableBinder) {
            return FormExpandableBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof MaterialButtonCommonBinder) {
            return MaterialButtonCommonBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormSheetTitleBinder) {
            return FormSheetTitleBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormSheetContentBinder) {
            return FormSheetContentBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormSheetHintBinder) {
            return FormSheetHintBinder.isContentTheSame(oldItem, newItem);
        }

        if (newItem instanceof DividerBinder) {
            return DividerBinder.isContentTheSame(oldItem, newItem);
        }

        // An unlisted binder type falls through to false, so its rows never compare as unchanged;
        // a new binder type needs a branch here and a matching one in areItemsTheSame.
        return false;
    }

    /**
     * Mirrors areContentsTheSame branch for branch, but calls each binder's isTheSame, which
     * decides whether two rows are the same item rather than whether their content matches.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition, List<ComponentBinding> oldData, List<ComponentBinding> newData) {
        ComponentBinding oldItem = oldData.get(oldItemPosition);
        ComponentBinding newItem = newData.get(newItemPosition);

        if ((oldItem == null || newItem == null) || (oldItem.getLayoutId() != newItem.getLayoutId())) {
            return false;
        }

        if (newItem instanceof FormTitleBinder) {
            return FormTitleBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormInputBinder) {
            return FormInputBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormPickerBinder) {
            return FormPickerBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormExpandableBinder) {
            return FormExpandableBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof MaterialButtonCommonBinder) {
            return MaterialButtonCommonBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormSheetTitleBinder) {
            return FormSheetTitleBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormSheetContentBinder) {
            return FormSheetContentBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof FormSheetHintBinder) {
            return FormSheetHintBinder.isTheSame(oldItem, newItem);
        }

        if (newItem instanceof DividerBinder) {
            return DividerBinder.isTheSame(oldItem, newItem);
        }

        // An unlisted type is never matched to any old row.
        return false;
    }

}
