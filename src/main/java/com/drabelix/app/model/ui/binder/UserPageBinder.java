/*
 * Ties a ProfileComponent to the user page layout, passing the user view model only to the
 * component's factory and using the binding component factory alongside it.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.ProfileComponent;
import com.drabelix.app.viewmodel.home.UserViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class UserPageBinder extends ComponentBinding<ProfileComponent> {
    public UserPageBinder(UserViewModel model) {
        super(R.layout.view_user_page, ProfileComponent.class,
                new ProfileComponent.ProfileComponentFactory(model),
                new BindingComponent.BindingComponentFactory());
    }
}
