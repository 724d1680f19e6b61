/*
 * Builds ServicePageComponent from the service page and user view models with the service page
 * layout. It uses ActivityComponent's factory, whereas the home and message page binders use
 * BindingComponent's factory.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.ServicePageComponent;
import com.drabelix.app.viewmodel.home.ServicePageViewModel;
import com.drabelix.app.viewmodel.home.UserViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.ActivityComponent;

public class ServicePageBinder extends ComponentBinding<ServicePageComponent> {

    public ServicePageBinder(ServicePageViewModel servicePageViewModel, UserViewModel userViewModel) {
        super(R.layout.view_service_page, ServicePageComponent.class, new ServicePageComponent.Factory(servicePageViewModel, userViewModel), new ActivityComponent.ActivityComponentFactory());
    }
}
