/*
 * Holds a title and subtitle as observable strings for a bound item. Data carries the two raw
 * strings. bindArgs copies them into the observable fields through StringHelper.nullToEmpty, both
 * at construction and when the Factory reuses an instance.
 */
package com.drabelix.app.ui.component.gallery;

import android.databinding.ObservableField;

import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class InfoComponent extends ViewComponent<ViewContext<Component>> {
    public static class Data {
        private String title;
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public Data setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public Data setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Compares title and subtitle ignoring case, so title "Home" with subtitle "A" equals
         * "HOME" with "a". If any of the four strings is null the result is false, so two distinct
         * Data objects with a null title never compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || o.getClass() != getClass()) return false;
            Data data = (Data) o;
            if (data.getTitle() != null
                    && title != null
                    && data.getSubtitle() != null
                    && subtitle != null) {
                return title.equalsIgnoreCase(data.getTitle())
                        && subtitle.equalsIgnoreCase(data.getSubtitle());
            } else return false;
        }
    }

    /**
     * The fields declared below are initialised before this constructor body runs, so bindArgs can
     * already set them here.
     */
    private InfoComponent(Data args) {
        this.bindArgs(args);
    }

    private void bindArgs(Data args) {
        this.title.set(StringHelper.nullToEmpty(args.title));
        this.subtitle.set(StringHelper.nullToEmpty(args.subtitle));
    }

    private ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> getTitle() {
        return title;
    }

    private ObservableField<String> subtitle = new ObservableField<>();

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    /**
     * create uses the private constructor; fromExisting rewrites the title and subtitle of a
     * reused instance.
     */
    public static class Factory extends DefaultFactory<InfoComponent> {
        private Data args;

        public Factory(Data args) {
            this.args = args;
        }

        @Override
        public InfoComponent fromExisting(InfoComponent instance) {
            instance.bindArgs(args);
            return instance;
        }

        @Override
        public InfoComponent create(Class<InfoComponent> componentClass) {
            return new InfoComponent(args);
        }
    }

    @Override
    public void onBind(ViewContext<Component> context) {
    }
}
