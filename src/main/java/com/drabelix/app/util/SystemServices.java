/*
 * Looks up Android system services through the application context from App, with a typed shortcut
 * for the input method manager.
 */
package com.drabelix.app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.drabelix.app.App;

public class SystemServices {

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static Object getSystemService(String whatType) {
        return App.getContext().getSystemService(whatType);
    }
}
