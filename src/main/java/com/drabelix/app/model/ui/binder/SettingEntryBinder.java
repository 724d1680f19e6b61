/*
 * Binds a settings entry builder to SettingEntryComponent with the setting entry layout. It keeps
 * no fields and defines no comparison of its own.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.SettingEntryComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class SettingEntryBinder extends ComponentBinding<SettingEntryComponent> {

    public SettingEntryBinder(SettingEntryComponent.Builder builder) {
        super(R.layout.view_setting_entry, SettingEntryComponent.class, new SettingEntryComponent.Factory(builder), new BindingComponent.BindingComponentFactory());
    }
}
