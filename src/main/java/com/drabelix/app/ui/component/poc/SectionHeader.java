/*
 * Shows a section title with an optional space above it. Settings are made only through
 * SectionHeaderSettingsBuilder, which requires a tag and passes the title through
 * StringHelper.nullToEmpty. bind copies the title and the top-space flag into observable fields
 * for the FormInfoTitleBinding layout. The constructor is private, so components come from
 * SectionHeaderFactory, which creates one or rebinds an existing one. SectionHeaderSettings
 * compares and hashes by tag, title and showTopSpace.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.drabelix.app.binding.FormInfoTitleBinding;
import com.drabelix.app.util.StringHelper;

import java.util.Objects;

import me.zalvarix.mvvm.components.ViewComponent;

public class SectionHeader extends ViewComponent<me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.BindingComponent<FormInfoTitleBinding>>> {

    public final ObservableBoolean topSpaceVisible = new ObservableBoolean(false);
    public final ObservableField<String> title = new ObservableField<>("");

    /**
     * Holds the settings from the latest bind.
     */
    private SectionHeaderSettings settings;

    /**
     * Private, so only code inside this class, such as SectionHeaderFactory, can create instances.
     */
    private SectionHeader(SectionHeaderSettings settings) {
        super();
        bind(settings);
    }

    public void bind(SectionHeaderSettings settings) {
        this.settings = settings;
        title.set(settings.getTitle());
        topSpaceVisible.set(settings.isShowTopSpace());
    }

    @Override
    public void onBind(me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.BindingComponent<FormInfoTitleBinding>> view) {
    }

    public static class SectionHeaderFactory extends me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory {

        private final SectionHeaderSettings settings;

        public SectionHeaderFactory(SectionHeaderSettings settings) {
            this.settings = settings;
        }

        @Override
        public me.zalvarix.mvvm.components.Component fromExisting(me.zalvarix.mvvm.components.Component existing) {
            // The cast throws ClassCastException for any other component type; a matching one is
            // rebound to this factory's settings.
            SectionHeader form = (SectionHeader) existing;
            return bindTo(form);
        }

        @Override
        public me.zalvarix.mvvm.components.Component create(Class clazz) {
            return createComponent(clazz);
        }

        /**
         * clazz is not used; every new header gets this factory's settings.
         */
        public SectionHeader createComponent(Class<SectionHeader> clazz) {
            return new SectionHeader(settings);
        }

        public SectionHeader bindTo(SectionHeader form) {
            // rebind data
            form.bind(settings);
            return form;
        }
    }

    public static class SectionHeaderSettings {

        private final String tag;
        private final String title;
        private final boolean showTopSpace;

        /**
         * Copies the builder's values, so later builder changes do not affect this instance.
         */
        private SectionHeaderSettings(SectionHeaderSettingsBuilder builder) {
            tag = builder.tag;
            title = builder.title;
            showTopSpace = builder.showTopSpace;
        }

        public static SectionHeaderSettingsBuilder builder() {
            return new SectionHeaderSettingsBuilder();
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public boolean isShowTopSpace() {
            return showTopSpace;
        }

        @Override
        public boolean equals(Object o) {
            // A null tag or title counts as equal only to another null in the same field.
            if (this == o) return true;
            if (!(o instanceof SectionHeaderSettings)) return false;

            SectionHeaderSettings that = (SectionHeaderSettings) o;

            if (isShowTopSpace() != that.isShowTopSpace()) return false;
            if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null)
                return false;
            return getTitle() != null ? getTitle().equals(that.getTitle()) : that.getTitle() == null;

        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal settings always produce the
            // same hash.
            int result = getTag() != null ? getTag().hashCode() : 0;
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + (isShowTopSpace() ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Settings{" +
                    "tag='" + tag + '\'' +
                    ", title='" + title + '\'' +
                    ", showTopSpace=" + showTopSpace +
                    '}';
        }

        /**
         * Its constructor is private, so it is obtained only through
         * SectionHeaderSettings.builder().
         */
        public static final class SectionHeaderSettingsBuilder {

            private String tag;
            private String title;
            private boolean showTopSpace;

            private SectionHeaderSettingsBuilder() {
            }

            public SectionHeaderSettingsBuilder tag(String tag) {
                this.tag = tag;
                return this;
            }

            public SectionHeaderSettingsBuilder showTopSpace(boolean val) {
                this.showTopSpace = val;
                return this;
            }

            public SectionHeaderSettings build() {
                // A null tag fails with NullPointerException and the message "tag cannot be null".
                Objects.requireNonNull(tag, "tag cannot be null");
                // The title is normalized on the builder itself, so the builder keeps the
                // normalized value too.
                title = StringHelper.nullToEmpty(title);
                return new SectionHeaderSettings(this);
            }

            public SectionHeaderSettingsBuilder title(String title) {
                this.title = title;
                return this;
            }
        }
    }
}
