/*
 * Shows a boxed block of up to six text lines whose background and border colors depend on a
 * numeric style type. Style is an immutable value with equals and hashCode over all seven of its
 * fields. bind copies its strings into observable fields for the FormSheetContentBinding layout
 * and picks colors by type. Factory either rebinds an existing instance or builds a new one from
 * the same Style.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.graphics.Color;

import com.drabelix.app.R;
import com.drabelix.app.binding.FormSheetContentBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ColoredTextComponent extends ViewComponent<ViewContext<BindingComponent<FormSheetContentBinding>>> {

    /**
     * Value object compared field by field; two Styles with equal type and with each string equal
     * or null on both sides are equal.
     */
    public static class Style {
        public final int type;
        public final String label;
        public final String value;
        public final String hint;
        public final String subtitle;
        public final String extra;
        public final String note;

        public Style(int type, String label, String value, String hint, String subtitle, String extra, String note) {

            this.label = label;
            this.value = value;
            this.hint = hint;
            this.subtitle = subtitle;
            this.extra = extra;
            this.note = note;
            this.type = type;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Style)) return false;

            Style style = (Style) o;

            if (type != style.type) {
                return false;
            }
            // Each string check treats two nulls as equal and a null against a non-null as
            // different.
            if (label != null ? !label.equals(style.label) : style.label != null) {
                return false;
            }
            if (value != null ? !value.equals(style.value) : style.value != null) {
                return false;
            }
            if (hint != null ? !hint.equals(style.hint) : style.hint != null) {
                return false;
            }
            if (subtitle != null ? !subtitle.equals(style.subtitle) : style.subtitle != null) {
                return false;
            }
            if (extra != null ? !extra.equals(style.extra) : style.extra != null) {
                return false;
            }
            return note != null ? note.equals(style.note) : style.note == null;

        }

        /**
         * Mixes the six strings in declaration order and adds type last; with every string null
         * and type 1, each step gives 31*0, so the result is 0 plus 1, which is 1. It uses the
         * same seven fields as equals, so equal Styles hash alike.
         */
        @Override public int hashCode() {
            int result = label != null ? label.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            result = 31 * result + (hint != null ? hint.hashCode() : 0);
            result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
            result = 31 * result + (extra != null ? extra.hashCode() : 0);
            result = 31 * result + (note != null ? note.hashCode() : 0);
            result = 31 * result + type;

            return result;
        }
    }

    /**
     * Field initializers below run before this constructor body despite their position in the
     * source, so bind sees the observable fields already created.
     */
    public ColoredTextComponent(Style style) {
        bind(style);
    }

    public final ObservableField<String> label = new ObservableField<>("");
    public final ObservableField<String> value = new ObservableField<>("");
    public final ObservableField<String> hint = new ObservableField<>("");
    public final ObservableField<String> subtitle = new ObservableField<>("");
    public final ObservableField<String> extra = new ObservableField<>("");
    public final ObservableField<String> note = new ObservableField<>("");
    /**
     * These defaults match the type 0 colors, which is what a new instance shows when its first
     * Style has a type other than 0 or 1.
     */
    public final ObservableField<Integer> backgroundColor = new ObservableField<>(Color.WHITE);
    public final ObservableField<Integer> borderColor = new ObservableField<>(ResourceUtils.getColor(R.color.grey_f2));

    /**
     * Strings are replaced on every call, each passed through StringHelper.nullToEmpty, while
     * colors change only for the two listed types. A reused instance last bound with type 1 and
     * then bound with type 2 keeps the type 1 grey colors, whereas a new instance given type 2
     * shows the defaults.
     */
    public void bind(Style style) {
        // type 0: white background, type 1: grey background; other types keep the current colors
        switch (style.type) {
        case 0:
            backgroundColor.set(Color.WHITE);
            borderColor.set(ResourceUtils.getColor(R.color.grey_f2));
            break;
        case 1:
            backgroundColor.set(ResourceUtils.getColor(R.color.grey_eef0));
            borderColor.set(ResourceUtils.getColor(R.color.grey_eaeb));
            break;
        }

        label.set(StringHelper.nullToEmpty(style.label));
        value.set(StringHelper.nullToEmpty(style.value));
        hint.set(StringHelper.nullToEmpty(style.hint));
        subtitle.set(StringHelper.nullToEmpty(style.subtitle));
        extra.set(StringHelper.nullToEmpty(style.extra));
        note.set(StringHelper.nullToEmpty(style.note));
    }

    @Override public void onBind(ViewContext<BindingComponent<FormSheetContentBinding>> viewContext) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory<ColoredTextComponent> {

        private final Style style;

        public Factory(Style style) {
            this.style = style;
        }

        /**
         * Rebinds the given instance; because bind leaves colors untouched for unlisted types, the
         * result can differ in color from what create would produce for the same Style.
         */
        @Override public ColoredTextComponent fromExisting(ColoredTextComponent existing) {
            existing.bind(style);
            return existing;
        }

        @Override public ColoredTextComponent create(Class<ColoredTextComponent> componentClass) {
            return new ColoredTextComponent(style);
        }
    }
}
