/*
 * Ties a SaveImageComponent to the photo preview layout, giving the SaveImageParams only to its
 * factory. With no GridStyle and no comparator, it reports no span and keeps no field.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.gallery.SaveImageComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PanKuPhotoPreviewBinder extends ComponentBinding<SaveImageComponent> {
    public PanKuPhotoPreviewBinder(SaveImageComponent.SaveImageParams builder) {
        super(R.layout.view_pan_ku_photo_preview,
                SaveImageComponent.class,
                new SaveImageComponent.SaveImageComponentFactory(builder),
                new BindingComponent.BindingComponentFactory());
    }
}
