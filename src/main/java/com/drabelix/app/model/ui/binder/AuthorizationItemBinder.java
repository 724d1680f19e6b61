/*
 * Binds authorization settings to an EpbocComponent through a factory that holds those settings,
 * and supplies a comparator for these binders. The comparator looks only at type and nullness. Any
 * two non-null AuthorizationItemBinders therefore count as the same item with the same content.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.EpbocComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class AuthorizationItemBinder extends ComponentBinding<EpbocComponent> {
    private EpbocComponent.EpbocComponentParams settings;
    /**
     * Both methods start at true and switch to false only when an argument is null or is not an
     * AuthorizationItemBinder. No field of either binder is compared.
     */
    public static class BinderComparator implements IBinderComparator{

        @Override
        public boolean areContentsTheSame(Object a, Object b) {
            boolean isContentTheSame = true;
            if (a == null || b == null
                    || !(a instanceof AuthorizationItemBinder) || !(b instanceof AuthorizationItemBinder)) {
                isContentTheSame = false;
            }
            return isContentTheSame;
        }

        @Override
        public boolean areItemsTheSame(Object a, Object b) {
            boolean isItemTheSame = true;
            if (a == null || b == null
                    || !(a instanceof AuthorizationItemBinder) || !(b instanceof AuthorizationItemBinder)) {
                isItemTheSame = false;
            }
            return isItemTheSame;
        }
    }

    public AuthorizationItemBinder(EpbocComponent.EpbocComponentParams settings) {
        super(R.layout.item_authorization,
                EpbocComponent.class,
                new EpbocComponent.EpbocComponentFactory(settings),
                new BindingComponent.BindingComponentFactory());
        this.settings = settings;
    }

}
