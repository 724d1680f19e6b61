/*
 * Binds a notification builder to NotificationComponent for a message entry and keeps two strings
 * from it for comparison. Identity uses requestId, which is filled from the builder's title, and
 * content uses the subtitle. A message with an unchanged title but a new subtitle is therefore the
 * same item with changed content.
 */
package com.drabelix.app.model.ui.binder;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.card.NotificationComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

/**
 * 消息列表的消息Binder
 */
public class MessageItemBinder extends ComponentBinding<NotificationComponent> {
    /**
     * Starts as null and is then overwritten in the constructor with a value from the builder.
     */
    private String requestId = null;
    private String content = null;

    public MessageItemBinder(NotificationComponent.NotificationBuilder builder) {
        super(R.layout.item_message,
                NotificationComponent.class,
                new NotificationComponent.NotificationComponentFactory(builder),
                new BindingComponent.BindingComponentFactory());
        requestId = builder.getTitle();
        content = builder.getSubtitle();
    }

    /**
     * Returns false if either argument is null or of another type. Two null subtitles count as
     * equal.
     */
    public static boolean isContentTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof MessageItemBinder) || !(b instanceof MessageItemBinder)) {
            return false;
        }else {
            return TextUtils.equals(((MessageItemBinder) a).content, ((MessageItemBinder) b).content);
        }
    }

    public static boolean isTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof MessageItemBinder) || !(b instanceof MessageItemBinder)) {
            return false;
        }else {
            return TextUtils.equals(((MessageItemBinder) a).requestId, ((MessageItemBinder) b).requestId);
        }
    }

}
