/*
 * Compares old and new list entries by handing both checks to a MultiTypeComparator on which
 * ApplicantTagBinder and its BinderComparator are the only registration.
 */
package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.poc.ApplicantTagBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class ApplicantTagComparator extends DiffComparator<ComponentBinding> {


    private final MultiTypeComparator<ComponentBinding> mHelper;

    /**
     * The helper is built once per comparator and reused for every pair compared.
     */
    public ApplicantTagComparator(){
        mHelper = new MultiTypeComparator<ComponentBinding>()
                .register(ApplicantTagBinder.class, new ApplicantTagBinder.BinderComparator());
    }

    /**
     * Positions and lists go to the helper unchanged; how entries of unregistered types compare is
     * decided inside MultiTypeComparator.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {

        return mHelper.areContentsTheSame(oldItemPosition, newItemPosition, oldList, newList);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        return mHelper.areItemsTheSame(oldItemPosition, newItemPosition, oldList, newList);
    }
}
