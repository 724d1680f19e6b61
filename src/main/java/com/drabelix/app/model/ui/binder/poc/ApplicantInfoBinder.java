/*
 * Wires the view_applicant_info layout to an ApplicantComponent built by a factory that receives
 * the given params, with a BindingComponentFactory passed as the second factory.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ApplicantComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ApplicantInfoBinder extends ComponentBinding<ApplicantComponent> {

    public ApplicantInfoBinder(ApplicantComponent.ApplicantComponentParams params) {
        super(R.layout.view_applicant_info, ApplicantComponent.class,
                new ApplicantComponent.ApplicantComponentFactory(params), new BindingComponent.BindingComponentFactory());
    }

}
