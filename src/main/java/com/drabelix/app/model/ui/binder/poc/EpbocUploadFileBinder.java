package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.EpbocUploadFileComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.ActivityComponent;

public class EpbocUploadFileBinder extends ComponentBinding<EpbocUploadFileComponent> {

    private EpbocUploadFileComponent.Settings mSettings;

    public EpbocUploadFileBinder(EpbocUploadFileComponent.Settings.Builder builder) {
        // Builds the settings first and delegates, so both constructors bind the same way.
        this(builder.build());
    }

    public EpbocUploadFileBinder(EpbocUploadFileComponent.Settings settings) {
        // Uses the activity component factory rather than the binding one.
        super(R.layout.view_epboc_upload_file, EpbocUploadFileComponent.class, new EpbocUploadFileComponent.Factory(settings),
                new ActivityComponent.ActivityComponentFactory());

        mSettings = settings;
    }
}
