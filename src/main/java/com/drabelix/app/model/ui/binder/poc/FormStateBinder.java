/*
 * Binds a FormItemComponent, built from its settings, to the item_form_state layout and compares
 * two such binders through the nested BinderComparator. Identity is the request id of each
 * binder's form item state. Content equality compares the whole form item state objects. So a
 * binder whose state changes but keeps its request id counts as the same entry with new content.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.FormItemComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormStateBinder extends ComponentBinding<FormItemComponent> {
    /**
     * Kept so the comparator can read the form item state; the factory receives the same settings.
     */
    private final FormItemComponent.Settings mSettings;

    public FormStateBinder(FormItemComponent.Settings settings) {
        super(R.layout.item_form_state, FormItemComponent.class, new FormItemComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        mSettings = settings;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof FormStateBinder && t1 instanceof FormStateBinder) {
                FormStateBinder a = (FormStateBinder) o;
                FormStateBinder b = (FormStateBinder) t1;
                // Relies on the state type's equals; two null states also count as equal.
                theSame = Objects.equals(a.mSettings.getFormItemState(), b.mSettings.getFormItemState());
            }
            return theSame;
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof FormStateBinder && t1 instanceof FormStateBinder) {
                FormStateBinder a = (FormStateBinder) o;
                FormStateBinder b = (FormStateBinder) t1;
                // Identity rests only on the request id. For example, two states with id 12 match
                // whatever else differs.
                theSame = a.mSettings.getFormItemState().getReqId() == b.mSettings.getFormItemState().getReqId();
            }
            return theSame;
        }
    }
}
