/*
 * Wires the view_fin_asset_info layout to a FinAssetInfoComponent whose factory receives the given
 * ComponentConfig, with a BindingComponentFactory passed as the second factory to the superclass.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.FinAssetInfoComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FinAssetInfoBinder extends ComponentBinding<FinAssetInfoComponent> {

    public FinAssetInfoBinder(FinAssetInfoComponent.ComponentConfig settings) {
        super(R.layout.view_fin_asset_info, FinAssetInfoComponent.class,
                new FinAssetInfoComponent.FinAssetInfoComponentFactory(settings), new BindingComponent.BindingComponentFactory());
    }

}
