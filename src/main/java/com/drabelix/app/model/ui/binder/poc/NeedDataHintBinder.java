/*
 * Binds an ActionItemComponent, built from its config, to the view_need_data_hint layout. The
 * config is passed only to the factory and is not stored.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.ActionItemComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class NeedDataHintBinder extends ComponentBinding<ActionItemComponent> {

    public NeedDataHintBinder(ActionItemComponent.Config settings) {
        super(R.layout.view_need_data_hint, ActionItemComponent.class, new ActionItemComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
    }

    /**
     * Both checks ignore their arguments and return true, even for null or other binder types. So
     * this comparator never reports a different item or changed content.
     */
    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            return true;
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            return true;
        }
    }
}
