/*
 * Builds the message page with the message page layout by passing a MessagePageViewModel to the
 * factory of MessageListViewModel. The bound component class is MessageListViewModel itself.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.MessageListViewModel;
import com.drabelix.app.viewmodel.home.MessagePageViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class MessagePageBinder extends ComponentBinding<MessageListViewModel> {
    public MessagePageBinder(MessagePageViewModel messagePageViewModel) {
        super(R.layout.view_message_page, MessageListViewModel.class, new MessageListViewModel.Factory(messagePageViewModel), new BindingComponent.BindingComponentFactory());
    }

}
