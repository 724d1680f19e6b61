/*
 * Creates components and hooks them to inflated views. The factory makes a component or reuses
 * one, and the view is wrapped in a view context built with the extension factory. When the view
 * carries a data binding, the component also becomes the binding variable DEFAULT_FLAGS. Each
 * binding has a string id, random unless one is supplied, and an optional layout id. onBind
 * attaches a fresh component, while onReBind attaches a component the caller already holds.
 */
package me.zalvarix.mvvm.components;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.UUID;

import me.zalvarix.mvvm.components.context.ViewContext;
import me.zalvarix.mvvm.components.context.ViewContexts;

public class ComponentBinding<T extends Component> {
    /**
     * Marks a binding built without a layout; the constructor without a layout id passes this
     * value.
     */
    public static final int NO_LAYOUT = -1;
    /**
     * A random UUID string unless a caller supplies it, so two bindings built without an explicit
     * id get different ids.
     */
    private final String id;
    private final int layoutId;
    private final Class<T> componentClass;
    private final Component.Factory<T> componentFactory;
    private final me.zalvarix.mvvm.components.context.Component.ComponentFactory extensionFactory;

    public ComponentBinding(int layoutId, Class<T> componentClass, Component.Factory<T> componentFactory, me.zalvarix.mvvm.components.context.Component.ComponentFactory extensionFactory) {
        this.id = UUID.randomUUID().toString();
        this.layoutId = layoutId;
        this.componentClass = componentClass;
        this.componentFactory = componentFactory;
        this.extensionFactory = extensionFactory;
    }

    public ComponentBinding(Class<T> componentClass, Component.Factory<T> componentFactory, me.zalvarix.mvvm.components.context.Component.ComponentFactory extensionFactory) {
        this(NO_LAYOUT, componentClass, componentFactory, extensionFactory);
    }

    /**
     * Takes the id exactly as given, without checking it for null or uniqueness.
     */
    public ComponentBinding(String id, int layoutId, Class<T> componentClass, Component.Factory<T> componentFactory, me.zalvarix.mvvm.components.context.Component.ComponentFactory extensionFactory) {
        this.id = id;
        this.layoutId = layoutId;
        this.componentClass = componentClass;
        this.componentFactory = componentFactory;
        this.extensionFactory = extensionFactory;
    }

    /**
     * Reports whether the view has a data binding. bind creates and caches a binding when the
     * layout supports one. A layout without one gives either a null binding or an
     * IllegalArgumentException, and both yield false. Because of that caching, a true result also
     * means a later getBinding on the view returns the binding.
     */
    public static boolean checkBindingLayout(View view) {
        boolean bindingResult = false;
        try {
            DataBindingUtil.bind(view);
            ViewDataBinding binding = DataBindingUtil.getBinding(view);
            if (binding == null) {
                bindingResult = false;
            } else {
                bindingResult = true;
            }
        } catch (IllegalArgumentException ex) {
            bindingResult = false;
        }
        return bindingResult;
    }

    private T createComponent() {
        return componentFactory.create(this.componentClass);
    }

    private T fromComponent(T component) {
        return componentFactory.fromExisting(component);
    }

    public String getId() {
        return id;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Requires a non-null view and owner, and creates a new component on every call. With a
     * binding, the component is set as the variable before attach. executePendingBindings then
     * runs after attach, so the layout's expressions read the state that onBind set up at once
     * instead of on a later frame.
     */
    public T onBind(View view, LifecycleOwner lifecycleOwner) {
        ComponentChecks.checkNotNull(view, "view");
        ComponentChecks.checkNotNull(lifecycleOwner, "lifecycleOwner");
        T component = createComponent();
        if (checkBindingLayout(view)) {
            // This is not null here, because checkBindingLayout returned true only after
            // getBinding had returned a binding.
            ViewDataBinding binding = DataBindingUtil.getBinding(view);
            //exposure component
            binding.setVariable(ComponentConstants.DEFAULT_FLAGS, component);
            component.attach(ViewContexts.createViewContext(view, extensionFactory), lifecycleOwner);
            binding.executePendingBindings();
        } else {
            component.attach(ViewContexts.createViewContext(view, extensionFactory), lifecycleOwner);
        }
        return component;
    }

    /**
     * Unlike onBind, this method does not null-check its arguments. The given component is
     * attached first and then passed through the factory's fromExisting. The returned object, not
     * necessarily the attached one, becomes the binding variable and the result; with
     * DefaultFactory the two are the same instance.
     */
    public T onReBind(Component<ViewContext> component, View view, LifecycleOwner lifecycleOwner) {
        Component attachedComponent = null;
        if (checkBindingLayout(view)) {
            ViewDataBinding binding = DataBindingUtil.getBinding(view);
            component.attach(ViewContexts.createViewContext(view, extensionFactory), lifecycleOwner);
            attachedComponent = fromComponent((T) component);
            binding.setVariable(ComponentConstants.DEFAULT_FLAGS, attachedComponent);
            binding.executePendingBindings();
        } else {
            component.attach(ViewContexts.createViewContext(view, extensionFactory), lifecycleOwner);
            attachedComponent = fromComponent((T) component);
        }
        // The cast to T is unchecked, so no cast error is raised inside this method.
        return (T)attachedComponent;
    }
}
