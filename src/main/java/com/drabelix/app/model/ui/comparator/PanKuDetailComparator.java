/*
 * Compares entries of a detail list through one MultiTypeComparator holding two registrations:
 * PanKuDetailItemBinder with its detail comparator and PanKuImageBinder with its image comparator.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.panku.PanKuDetailItemBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuImageBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class PanKuDetailComparator extends DiffComparator<ComponentBinding> {

    private final MultiTypeComparator<ComponentBinding> helper;

    /**
     * The helper is built once and shared by both methods, so a new entry type in this list needs
     * a register call here.
     */
    public PanKuDetailComparator() {
        helper = new MultiTypeComparator<ComponentBinding>()
        .register(PanKuDetailItemBinder.class, new PanKuDetailItemBinder.PanKuItemDetailBinderComparator())
        .register(PanKuImageBinder.class, new PanKuImageBinder.PanKuImageBinderComparator());
    }

    /**
     * No per-type logic lives here; the registered comparator for the entries' class answers both
     * checks.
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
