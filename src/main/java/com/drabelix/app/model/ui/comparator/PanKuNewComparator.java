/*
 * Compares entries of a list of inputs, a map, image upload rows, a default image and common
 * buttons. MaterialButtonCommonBinder entries are caught by an instanceof check and judged by that
 * class's static methods; every other entry goes to a MultiTypeComparator holding one comparator
 * per binder class.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.panku.DefaultImageBinder;
import com.drabelix.app.model.ui.binder.panku.MapBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuInputBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuUploadImageBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuUploadImageViewBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class PanKuNewComparator extends DiffComparator<ComponentBinding> {

    private final MultiTypeComparator<ComponentBinding> helper;

    public PanKuNewComparator() {

        // Each register call pairs a binder class with a comparator and returns the helper so the
        // calls chain; a new entry type in this list needs a line here.
        helper = new MultiTypeComparator<ComponentBinding>()
                .register(PanKuInputBinder.class, new PanKuInputBinder.PanKuInputBinderComparator())
                .register(MapBinder.class, new MapBinder.MapBinderComparator())
                .register(PanKuUploadImageViewBinder.class, new PanKuUploadImageViewBinder.PanKuUploadImageTipsBinderComparator())
                .register(PanKuUploadImageBinder.class, new PanKuUploadImageBinder.PanKuImageBinderComparator())
                .register(DefaultImageBinder.class, new DefaultImageBinder.DefaultImageBinderComparator())
                .register(MaterialButtonCommonBinder.class, new MapBinder.MapBinderComparator())
                ;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        // Entries are fetched only for the button check; the helper reads the lists again by
        // position.
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);
        // The button check comes first, so button entries are judged by
        // MaterialButtonCommonBinder.isContentTheSame, with the old entry passed uncast.
        if (newItem instanceof MaterialButtonCommonBinder) {
            return MaterialButtonCommonBinder.isContentTheSame(oldItem, newItem);
        } else {
            return helper.areContentsTheSame(oldItemPosition,newItemPosition,oldList,newList);
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);

        // Same order as the content check: buttons use MaterialButtonCommonBinder.isTheSame,
        // everything else goes to the helper.
        if (newItem instanceof MaterialButtonCommonBinder) {
            return MaterialButtonCommonBinder.isTheSame(oldItem, newItem);
        } else {
            return helper.areItemsTheSame(oldItemPosition,newItemPosition,oldList,newList);
        }
    }
}
