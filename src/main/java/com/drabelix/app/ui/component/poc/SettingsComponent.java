/*
 * Displays a title and content pair held in an immutable Settings value by copying both into
 * observable fields the layout reads. Settings is built through Settings.builder(), whose build
 * passes tag, title and content through StringHelper.nullToEmpty before creating the value.
 * Settings defines equality, hashing and toString over all three fields. The Factory keeps one
 * Settings and either creates a component from it or rebinds an existing one; the component has no
 * click handling and onBind does nothing.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;

import com.drabelix.app.binding.InfoReviewBinding;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SettingsComponent extends
        ViewComponent<ViewContext<BindingComponent<InfoReviewBinding>>>  {

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> content = new ObservableField<>("");

    /**
     * Kept from the latest bind; only title and content reach the view, and tag is not shown.
     */
    private Settings settings;

    private SettingsComponent(Settings settings) {
        bind(settings);
    }

    public void bind(Settings settings) {
        // settings must be non-null because both getters are called directly; each call overwrites
        // both fields, so rebinding fully replaces what was shown.
        this.settings = settings;
        title.set(settings.getTitle());
        content.set(settings.getContent());
    }

    @Override
    public void onBind(ViewContext<BindingComponent<InfoReviewBinding>> context) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final Settings settings;

        public Factory(Settings settings) {
            this.settings = settings;
        }

        @Override
        public SettingsComponent fromExisting(Component component) {
            // The cast throws ClassCastException for any other component type.
            return bind((SettingsComponent) component);
        }

        @Override
        public SettingsComponent create(Class type) {
            return createComponent(type);
        }

        public SettingsComponent bind(SettingsComponent component) {
            component.bind(settings);
            return component;
        }

        public SettingsComponent createComponent(Class<SettingsComponent> cls) {
            return new SettingsComponent(settings);
        }
    }

    public static class Settings {
        /**
         * All three fields are final and set only from a Builder, so a Settings never changes
         * after build.
         */
        private final String tag;
        private final String title;
        private final String content;

        private Settings(Builder builder) {
            tag = builder.tag;
            title = builder.title;
            content = builder.content;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Settings)) {
                return false;
            }

            Settings settings = (Settings) o;

            // Compares tag, title and content with String.equals called on this side's values, and
            // relies on build having passed each of them through nullToEmpty.
            return getTag().equals(settings.getTag())
                    && getTitle().equals(settings.getTitle())
                    && getContent().equals(settings.getContent());
        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals, using the usual multiplier of 31, so
            // hashCode stays consistent with equals.
            int result = getTag().hashCode();
            result = 31 * result + getTitle().hashCode();
            result = 31 * result + getContent().hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Settings{" +
                    "tag='" + tag + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        public static final class Builder {
            private String tag;
            private String title;
            private String content;

            private Builder() {
            }

            public Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            public Settings build() {
                // Writes the processed values back into the builder, so a later build from the
                // same builder sees them too.
                this.tag = StringHelper.nullToEmpty(this.tag);
                this.title = StringHelper.nullToEmpty(this.title);
                this.content = StringHelper.nullToEmpty(this.content);
                return new Settings(this);
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }
        }
    }
}
