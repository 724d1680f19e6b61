/*
 * Binds the view_epboc_upload_file layout to a PocUploadComponent, passing an
 * ActivityComponentFactory rather than a binding factory as the second factory.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.PocUploadComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.ActivityComponent;

public class EpbocUploadFileBinder extends ComponentBinding<PocUploadComponent> {

    private PocUploadComponent.Config mSettings;

    /**
     * Calls build() on the builder and delegates, so both constructors end in the same superclass
     * setup.
     */
    public EpbocUploadFileBinder(PocUploadComponent.Config.Builder builder) {
        this(builder.build());
    }

    public EpbocUploadFileBinder(PocUploadComponent.Config settings) {
        super(R.layout.view_epboc_upload_file, PocUploadComponent.class, new PocUploadComponent.Factory(settings),
                new ActivityComponent.ActivityComponentFactory());

        mSettings = settings;
    }
}
