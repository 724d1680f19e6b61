/*
 * Binds an OptionComponent for one OptionItem to the view_radio_option layout, and is also typed
 * as a FormStyle. The nested BinderComparator identifies options by the item's tag and judges
 * content by the whole OptionItem through its equals. So two options that share a tag but differ
 * in other fields count as the same entry with changed content.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.OptionComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class RadioOptionBinder extends ComponentBinding<OptionComponent> implements FormStyle {

    /**
     * Kept for the comparator; the factory receives the same item.
     */
    private final OptionComponent.OptionItem mSettings;

    public RadioOptionBinder(OptionComponent.OptionItem optionItem) {
        super(R.layout.view_radio_option, OptionComponent.class, new OptionComponent.Factory(optionItem), new BindingComponent.BindingComponentFactory());
        this.mSettings = optionItem;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof RadioOptionBinder && t1 instanceof RadioOptionBinder) {
                RadioOptionBinder a = (RadioOptionBinder) o;
                RadioOptionBinder b = (RadioOptionBinder) t1;
                // Relies on OptionItem.equals; without an override, only the same instance
                // matches.
                theSame = Objects.equals(a.mSettings, b.mSettings);
            }
            return theSame;
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof RadioOptionBinder && t1 instanceof RadioOptionBinder) {
                RadioOptionBinder a = (RadioOptionBinder) o;
                RadioOptionBinder b = (RadioOptionBinder) t1;
                // Null or non-option arguments give false; two null tags match.
                theSame = TextUtils.equals(a.mSettings.getTag(), b.mSettings.getTag());
            }
            return theSame;
        }
    }
}
