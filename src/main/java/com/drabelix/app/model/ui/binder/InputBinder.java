/*
 * Binds a TextInputComponent whose factory receives a text-change listener and a LiveData of
 * strings. It passes -1 where other binders pass a layout resource.
 */
package com.drabelix.app.model.ui.binder;

import android.arch.lifecycle.LiveData;

import com.drabelix.app.ui.component.edit.TextInputComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class InputBinder extends ComponentBinding<TextInputComponent> {
    public InputBinder(TextInputComponent.AfterTextChangedListener afterTextChangedListener, LiveData<String> letters) {
        super(-1, TextInputComponent.class, new TextInputComponent.TextInputComponentFactory(afterTextChangedListener, letters), new Component.DefaultComponentFactory());
    }
}
