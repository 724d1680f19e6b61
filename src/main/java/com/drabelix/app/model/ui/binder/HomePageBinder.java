/*
 * Builds the home page HomeComponent with the home page layout and a binding component factory.
 * Three view models (home page, tab group and user) are passed together to its factory.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.HomeComponent;
import com.drabelix.app.viewmodel.home.HomePageViewModel;
import com.drabelix.app.viewmodel.home.TabGroupViewModel;
import com.drabelix.app.viewmodel.home.UserViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class HomePageBinder extends ComponentBinding<HomeComponent> {

    public HomePageBinder(HomePageViewModel homePageViewModel, TabGroupViewModel tabGroupViewModel, UserViewModel userViewModel) {
        super(R.layout.view_home_page, HomeComponent.class, new HomeComponent.Factory(homePageViewModel, tabGroupViewModel, userViewModel), new BindingComponent.BindingComponentFactory());
    }
}
