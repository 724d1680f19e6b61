/*
 * Binds the view_poc_upload_info layout to an UploadFormComponent whose factory receives four view
 * models, and uses the plain BindingComponent factory for the extension.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.UploadFormComponent;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.PocViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class UploadInfoBinder extends ComponentBinding<UploadFormComponent> {

    /**
     * The binder keeps no reference to the view models; they go straight to
     * UploadFormComponent.Factory in this order.
     */
    public UploadInfoBinder(UploadInfoViewModel resubmitViewModel,
                            FastApplyViewModel fastApplyViewModel,
                            ConfirmProgramViewModel confirmProgramViewModel,
                            PocViewModel pocViewModel) {
        super(
                R.layout.view_poc_upload_info,
                UploadFormComponent.class,
                new UploadFormComponent.Factory(resubmitViewModel, fastApplyViewModel, confirmProgramViewModel, pocViewModel),
                new BindingComponent.BindingComponentFactory()
        );
    }
}
