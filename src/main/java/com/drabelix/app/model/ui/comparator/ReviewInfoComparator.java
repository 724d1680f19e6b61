/*
 * Compares entries of a list by passing both checks to a MultiTypeComparator on which
 * ReviewInfoBinder, with its BinderComparator, is the only registration.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.poc.ReviewInfoBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class ReviewInfoComparator extends DiffComparator<ComponentBinding> {


    private final MultiTypeComparator<ComponentBinding> mHelper;

    /**
     * The helper is built once per comparator and reused for every pair compared.
     */
    public ReviewInfoComparator(){
        mHelper = new MultiTypeComparator<ComponentBinding>()
                .register(ReviewInfoBinder.class, new ReviewInfoBinder.BinderComparator());
    }

    /**
     * Positions and lists go to the helper unchanged; what it returns for unregistered types is
     * decided inside MultiTypeComparator.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        return mHelper.areContentsTheSame(oldItemPosition,newItemPosition,oldList,newList);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        return mHelper.areItemsTheSame(oldItemPosition,newItemPosition,oldList,newList);
    }
}
