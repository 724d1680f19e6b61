/*
 * Compares entries of a list by passing both checks to a MultiTypeComparator on which
 * PanKuItemBinder, with its PanKuItemBinderComparator, is the only registration.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.panku.PanKuItemBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class PanKuComparator extends DiffComparator<ComponentBinding> {

    private final MultiTypeComparator<ComponentBinding> helper;

    public PanKuComparator() {
        // One comparator instance is created per PanKuComparator and reused for every pair
        // compared.
        PanKuItemBinder.PanKuItemBinderComparator comparator = new PanKuItemBinder.PanKuItemBinderComparator();
        helper = new MultiTypeComparator<ComponentBinding>()
                .register(PanKuItemBinder.class, comparator);
    }

    /**
     * Positions and lists go to the helper unchanged; what it returns for unregistered types is
     * decided inside MultiTypeComparator.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        return helper.areContentsTheSame(oldItemPosition,newItemPosition,oldList,newList);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        return helper.areItemsTheSame(oldItemPosition,newItemPosition,oldList,newList);
    }
}
