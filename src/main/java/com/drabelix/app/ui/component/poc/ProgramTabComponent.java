/*
 * Shows a program tab header whose caption depends on the mine flag, and reports the tab's id,
 * type and name when the tab is tapped. bind copies a Params object into the observable mine flag
 * and label, and into private fields that the click handler reads later. The Factory keeps one
 * Params and either constructs a new component or rebinds an existing one with it.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ItemProgramHeaderBinding;
import com.drabelix.app.diff.ResourceUtils;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ProgramTabComponent extends
        ViewComponent<ViewContext<BindingComponent<ItemProgramHeaderBinding>>> {
    /**
     * The initial true is replaced at once by the constructor's bind, where an unset Params gives
     * false.
     */
    public final ObservableBoolean mine = new ObservableBoolean(true);
    public final ObservableField<String> label = new ObservableField<>("");
    private Callback callback;
    private long id;
    private long type;
    private String name;

    public ProgramTabComponent(Params params) {
        bind(params);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ItemProgramHeaderBinding>> context) {

    }

    public void onClick(View view) {
        if (callback != null) {
            // Sends the values captured at the last bind; with no callback set, the tap is
            // ignored.
            callback.onSelected(view, id, type, name);
        }
    }

    public void bind(Params params) {
        mine.set(params.mine);
        // label follows mine: a Params built with setMine(true) shows R.string.my_program, and any
        // other value shows R.string.recommend_program.
        label.set(ResourceUtils.getString(params.mine ?
                R.string.my_program : R.string.recommend_program));
        id = params.id;
        type = params.type;
        name = params.name;
        callback = params.callback;
    }

    public interface Callback {
        void onSelected(View view, long id, long type, String name);
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final Params params;

        public Factory(Params params) {
            this.params = params;
        }

        @Override
        public ProgramTabComponent fromExisting(Component component) {
            return bind((ProgramTabComponent) component);
        }

        @Override
        public ProgramTabComponent create(Class type) {
            return createComponent(type);
        }

        public ProgramTabComponent bind(ProgramTabComponent component) {
            component.bind(params);
            return component;
        }

        public ProgramTabComponent createComponent(Class<ProgramTabComponent> cls) {
            return new ProgramTabComponent(params);
        }
    }

    public static class Params {
        /**
         * When their setters are not called, the fields default to false, 0, 0, null and null.
         */
        private boolean mine;
        private long id;
        private long type;
        private String name;
        private ProgramTabComponent.Callback callback;

        public Params setId(long id) {
            this.id = id;
            return this;
        }

        public Params setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Takes a boxed Boolean and unboxes it, so passing null throws NullPointerException.
         */
        public Params setMine(Boolean isMineSelected) {
            this.mine = isMineSelected;
            return this;
        }

        public Params setName(String programName) {
            this.name = programName;
            return this;
        }

        public Params setType(long type) {
            this.type = type;
            return this;
        }
    }
}
