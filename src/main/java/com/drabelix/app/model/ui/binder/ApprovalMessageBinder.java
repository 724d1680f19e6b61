/*
 * Wraps an approval message builder as a binding for FormDetailComponent and keeps the builder's
 * id and remark so that two binders can be compared. isTheSame matches binders by id and
 * isContentTheSame matches them by remark. A message whose remark changes therefore keeps its
 * identity but reports changed content.
 */
package com.drabelix.app.model.ui.binder;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.card.FormDetailComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

/**
 * 审批消息的Binder，用于构造{@link FormDetailComponent}组件
 */
public class ApprovalMessageBinder extends ComponentBinding<FormDetailComponent> {

    /**
     * Copied from builder.getId() at construction. The field is public and not final, so a later
     * write changes what isTheSame returns.
     */
    public String requestId;
    public String content;

    public ApprovalMessageBinder(FormDetailComponent.FormDetailBuilder builder) {
        super(R.layout.item_approval_message,
                FormDetailComponent.class,
                new FormDetailComponent.FormDetailComponentFactory(builder),
                new Component.DefaultComponentFactory());
        requestId = builder.getId();
        content = builder.getRemark();
    }

    /**
     * Returns false if either argument is null or is not an ApprovalMessageBinder. Otherwise it
     * compares content with TextUtils.equals, which treats two null remarks as equal.
     */
    public static boolean isContentTheSame(Object a, Object b) {
        if (a == null || b == null
                || !(a instanceof ApprovalMessageBinder) || !(b instanceof ApprovalMessageBinder)) {
            return false;
        }else {
            return TextUtils.equals(((ApprovalMessageBinder) a).content, ((ApprovalMessageBinder) b).content);
        }
    }

    public static boolean isTheSame(Object a, Object b) {
        if (a == null || b == null
                || !(a instanceof ApprovalMessageBinder) || !(b instanceof ApprovalMessageBinder)) {
            return false;
        }else {
            return TextUtils.equals(((ApprovalMessageBinder) a).requestId, ((ApprovalMessageBinder) b).requestId);
        }
    }

}
