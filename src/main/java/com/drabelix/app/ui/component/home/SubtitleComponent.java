/*
 * Holds a title and subtitle as observable strings for a data-bound row. Its Factory either
 * creates a component from two strings or rebinds a reused one to them, and both paths go through
 * bind, so a reused row never keeps text from its previous use.
 */
package com.drabelix.app.ui.component.home;

import android.databinding.ObservableField;

import com.drabelix.app.binding.MemberEntryBinding;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SubtitleComponent extends ViewComponent<ViewContext<BindingComponent<MemberEntryBinding>>> {
    /**
     * Both fields start empty and are filled by bind in the constructor, so the layout never sees
     * a null field.
     */
    public ObservableField<String> subtitle = new ObservableField<>("");

    public ObservableField<String> title = new ObservableField<>("");

    @Override
    public void onBind(ViewContext<BindingComponent<MemberEntryBinding>> context) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory {

        private final String title;

        private final String subtitle;

        @Override
        public SubtitleComponent fromExisting(Component component) {
            // super.fromExisting receives only the component, and title and subtitle are private
            // here. A reused component is therefore rebound to this factory's strings.
            SubtitleComponent existing = (SubtitleComponent) super.fromExisting(component);
            existing.bind(title, subtitle);
            return existing;
        }

        public Factory(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }


        @Override
        public SubtitleComponent create(Class type) {
            // The new component is bound in its constructor, so both strings are set before it is
            // first displayed.
            return new SubtitleComponent(title, subtitle);
        }
    }

    private SubtitleComponent(String title, String subtitle) {
        bind(title, subtitle);
    }

    /**
     * Null inputs become empty strings, so the bound views always receive text; calling bind again
     * replaces both values at once.
     */
    public void bind(String title, String subtitle)  {
        this.title.set(StringHelper.nullToEmpty(title));
        this.subtitle.set(StringHelper.nullToEmpty(subtitle));
    }

}
