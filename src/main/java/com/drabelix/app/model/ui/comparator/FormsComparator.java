package com.drabelix.app.model.ui.comparator;

import com.drabelix.app.diff.MultiTypeComparator;
import com.drabelix.app.model.ui.binder.poc.FormStateBinder;

import java.util.List;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class FormsComparator extends DiffComparator<ComponentBinding> {


    private final MultiTypeComparator<ComponentBinding> mHelper;

    public FormsComparator(){
        mHelper = new MultiTypeComparator<ComponentBinding>()
                .register(FormStateBinder.class, new FormStateBinder.BinderComparator());
    }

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
