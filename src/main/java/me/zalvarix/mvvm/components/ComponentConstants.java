package me.zalvarix.mvvm.components;

/**
 * onBind and onReBind both set the component on this one variable, so a change here affects both
 * paths.
 */
public class ComponentConstants {
    // data binding variable id the component is bound to
    public static final int DEFAULT_FLAGS = 3;
}
