/*
 * Supplies the default Component.Factory. It creates a component through the class's no-argument
 * constructor and reuses a component by returning it unchanged.
 */
package me.zalvarix.mvvm.components;

public class ComponentFactories {
    public static class DefaultFactory<T extends Component> implements Component.Factory<T> {
        @Override
        public T create(Class<T> tClass) {
            try {
                // Needs an accessible no-argument constructor. The checked reflection failures are
                // wrapped in a RuntimeException that names the class, while exceptions thrown by
                // the constructor itself propagate from newInstance unwrapped.
                return tClass.newInstance();
            } catch (InstantiationException IE) {
                throw new RuntimeException("Cannot create an instance of " + tClass, IE);
            } catch (IllegalAccessException IA) {
                throw new RuntimeException("Cannot create an instance of " + tClass, IA);
            }
        }

        @Override
        public T fromExisting(T component) {
            // Reuse keeps identity, so ComponentBinding.onReBind binds and returns the very
            // component it attached.
            return component;
        }
    }
}
