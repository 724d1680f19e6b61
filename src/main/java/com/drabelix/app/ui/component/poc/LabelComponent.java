/*
 * Shows a title and content pair from a LabelInfo value in the MarqueeTextBinding layout.
 * LabelInfo is assembled through its Builder and compares and hashes by id, title and content. It
 * is handed to Factory, which rebinds an existing component or constructs a new one through the
 * private constructor. bind copies title and content into two observable fields.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;

import com.drabelix.app.binding.MarqueeTextBinding;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class LabelComponent extends ViewComponent<ViewContext<BindingComponent<MarqueeTextBinding>>> {

    public final ObservableField<String> labelText = new ObservableField<>("");
    public final ObservableField<String> valueText = new ObservableField<>("");

    private LabelInfo settings;

    /**
     * Private, so outside this class instances come only from Factory.create.
     */
    private LabelComponent(LabelInfo settings) {
        bind(settings);
    }

    /**
     * Sets the fields straight from the getters; title and content are non-null only if the
     * builder's setters were called, since an unset builder field stays null and is passed through
     * as is.
     */
    public void bind(LabelInfo settings) {
        this.settings = settings;
        labelText.set(settings.getTitle());
        valueText.set(settings.getContent());
    }

    @Override public void onBind(ViewContext<BindingComponent<MarqueeTextBinding>> viewContext) {

    }

    public static class LabelInfo {

        private final String id;
        private final String title;
        private final String content;

        private LabelInfo(Builder builder) {
            id = builder.id;
            title = builder.title;
            content = builder.content;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Compares id, title and content through the getters, treating two nulls as equal; for
         * example, two LabelInfo values that differ only in id are not equal.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LabelInfo)) return false;

            LabelInfo that = (LabelInfo) o;

            if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
                return false;
            return getContent() != null ? getContent().equals(that.getContent()) : that.getContent() == null;

        }

        /**
         * Combines the same three fields as equals, in the order id, title, content, with each
         * null contributing 0.
         */
        @Override public int hashCode() {
            int result = getId() != null ? getId().hashCode() : 0;
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);

            return result;
        }

        /**
         * Lists id, title and content, each wrapped in single quotes, under the prefix Settings.
         */
        @Override public String toString() {
            return "Settings{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
        }

        public static final class Builder {

            private String id;
            private String title;
            private String content;

            private Builder() {
            }

            /**
             * Stored as given, unlike title and content, which pass through
             * StringHelper.nullToEmpty.
             */
            public Builder id(String id) {
                this.id = id;
                return this;
            }

            public LabelInfo build() {
                return new LabelInfo(this);
            }

            public Builder title(String title) {
                this.title = StringHelper.nullToEmpty(title);
                return this;
            }

            public Builder content(String content) {
                this.content = StringHelper.nullToEmpty(content);
                return this;
            }
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory<LabelComponent> {

        private final LabelInfo settings;

        public Factory(LabelInfo settings) {
            this.settings = settings;
        }

        @Override public LabelComponent fromExisting(LabelComponent existing) {
            existing.bind(settings);
            return existing;
        }

        @Override public LabelComponent create(Class<LabelComponent> componentClass) {
            return new LabelComponent(settings);
        }
    }
}
