/*
 * Holds a title and content pair keyed by a required tag, for a layout reached through a plain
 * Component context rather than a typed binding. TagInfo is built through its Builder, and bind
 * copies its title and content into observable fields. Factory rebinds an existing component or
 * creates one through the private constructor.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;

import com.drabelix.app.util.StringHelper;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class TagComponent extends ViewComponent<ViewContext<Component>> {

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> content = new ObservableField<>("");

    private TagInfo tagInfo;

    private TagComponent(TagInfo tagInfo) {
        bind(tagInfo);
    }

    /**
     * Title and content come from the builder's setters, which pass through
     * StringHelper.nullToEmpty; a TagInfo built without calling them holds null, and bind sets
     * that null as is.
     */
    public void bind(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
        title.set(tagInfo.getTitle());
        content.set(tagInfo.getContent());
    }

    @Override public void onBind(ViewContext<Component> viewContext) {

    }

    /**
     * Defines no equals or hashCode, so two TagInfo values compare by identity.
     */
    public static class TagInfo {

        private final String tag;
        private final String title;
        private final String content;

        private TagInfo(Builder builder) {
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

            /**
             * Only the tag is required; a missing tag throws NullPointerException with the given
             * message, while title and content may stay unset.
             */
            public TagInfo build() {
                Objects.requireNonNull(this.tag, "tag cannot be null");
                return new TagInfo(this);
            }

            public Builder setTitle(String title) {
                this.title = StringHelper.nullToEmpty(title);
                return this;
            }

            public Builder setContent(String content) {
                this.content = StringHelper.nullToEmpty(content);
                return this;
            }
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory<TagComponent> {

        private final TagInfo tagInfo;

        public Factory(TagInfo tagInfo) {
            this.tagInfo = tagInfo;
        }

        @Override public TagComponent fromExisting(TagComponent existing) {
            existing.bind(tagInfo);
            return existing;
        }

        @Override public TagComponent create(Class<TagComponent> componentClass) {
            return new TagComponent(tagInfo);
        }
    }
}
