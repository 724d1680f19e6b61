package android.databinding;

/**
 * Written by hand in the shape the data binding compiler generates: the project's binding
 * adapters are all static, so the component has no getters.
 */
public interface DataBindingComponent {
}
