/*
 * Shows the confirmation result header as a message and an icon, both held in observable fields
 * for data binding. The icon depends only on the status code: 0 gives ic_confirm and any other
 * value gives ic_program_fail. The factory's create and fromExisting both go through update, so a
 * reused header is refreshed with the factory's code and message.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.drabelix.app.R;
import com.drabelix.app.binding.ViewProgramConfirmHeaderBinding;
import com.drabelix.app.diff.ResourceUtils;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ConfirmResult extends ViewComponent<ViewContext<BindingComponent<ViewProgramConfirmHeaderBinding>>> {

    public final ObservableField<String> message = new ObservableField<>("");
    /**
     * The transparent placeholder is replaced at once, because the constructor calls update.
     */
    public final ObservableField<Drawable> icon = new ObservableField<>(new ColorDrawable(Color.TRANSPARENT));
    private int statusCode = -1;

    public ConfirmResult(int code, String message) {
        update(code, message);
    }

    /**
     * Sets the fields every time it is called, even if nothing changed. -1, the initial
     * statusCode, would also pick the failure icon.
     */
    public void update(int code, String message) {
        this.statusCode = code;
        this.message.set(message);
        this.icon.set(ResourceUtils.getDrawable(this.statusCode == 0 ? R.drawable.ic_confirm : R.drawable.ic_program_fail));
    }

    /**
     * Left empty because all display state reaches the layout through the observable fields.
     */
    @Override
    public void onBind(ViewContext<BindingComponent<ViewProgramConfirmHeaderBinding>> context) {
    }

    public static class ConfirmResultFactory extends ComponentFactories.DefaultFactory<ConfirmResult> {
        private final int code;
        private final String message;

        public ConfirmResultFactory(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public ConfirmResult create(Class<ConfirmResult> componentClass) {
            return new ConfirmResult(code, message);
        }

        @Override
        public ConfirmResult fromExisting(ConfirmResult component) {
            component.update(code, message);
            return component;
        }
    }

}
