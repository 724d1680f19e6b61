/*
 * Shows a picker row whose text follows a LiveData string and sends taps to a listener. bind
 * copies a FormPickerSettings into observable fields, draws the LiveData's current value at once
 * through updateValue, then observes the LiveData so later changes go through the same method.
 * updateValue switches between the placeholder in the empty color and the picked value in the
 * filled color. onClick hands the title, the settings value and the tag to PickerClickListener,
 * but only while picking is allowed. FormPickerFactory either builds a component or rebinds an
 * existing one with the same settings.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ViewFormPickerBinding;
import com.drabelix.app.diff.ResourceUtils;

import me.zalvarix.mvvm.components.ViewComponent;

public class FormPickerComponent extends ViewComponent<me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.BindingComponent<ViewFormPickerBinding>>> {

    public String tag;
    /**
     * True while a value is shown, and also while nothing is picked but picking is allowed, so the
     * placeholder counts as content; it becomes false only for an empty value with canPick off.
     */
    public final ObservableBoolean hasValue = new ObservableBoolean(true);

    private final String placeholder = ResourceUtils.getString2(R.string.please_pick_value);
    /**
     * emptyColor and filledColor are color resource ids, not resolved colors, and textColor holds
     * one of them for the layout.
     */
    private final int emptyColor = R.color.grey_99;
    private final int filledColor = R.color.black;
    public final ObservableField<String> text = new ObservableField<>(placeholder);
    public final ObservableField<Integer> textColor = new ObservableField<>(emptyColor);

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<Boolean> canPick = new ObservableField<>(true);
    private PickerClickListener pickerClickListener;

    private LiveData<String> inputLiveData;

    /**
     * Copied from the settings in bind and reported by onClick; updates from inputLiveData change
     * the displayed text but not this field.
     */
    private String value = "";

    public FormPickerComponent(FormPickerSettings settings) {
        super();
        bind(settings);
    }

    /**
     * A tap does nothing when no listener is set or canPick is false.
     */
    public void onClick(View v) {
        if (pickerClickListener != null && canPick.get()) {
            pickerClickListener.onPick(v, title.get(), this.value, tag);
        }
    }

    /**
     * The fields are assigned before updateValue runs because it reads canPick to choose between
     * the placeholder and an empty string. Calling updateValue with getValue first draws the
     * current value immediately instead of waiting for the observer, and the component itself is
     * the lifecycle owner of the observation.
     */
    public void bind(FormPickerSettings settings) {
        this.value = settings.value;
        this.tag = settings.tag;
        this.title.set(settings.title);
        this.canPick.set(settings.canPick);
        this.pickerClickListener = settings.pickerClickListener;
        this.inputLiveData = settings.inputLiveData;
        this.updateValue(inputLiveData.getValue());
        this.inputLiveData.observe(this, valueObserver);
    }

    /**
     * Empty means null or "" as TextUtils.isEmpty tests. Example: canPick true and value1 null
     * gives the placeholder in emptyColor with hasValue true; canPick false gives "" with hasValue
     * false; "abc" gives "abc" in filledColor with hasValue true.
     */
    private void updateValue(String value1) {
        // The color is set only when it differs from the current one, so an unchanged state does
        // not notify the binding.
        if (TextUtils.isEmpty(value1) && textColor.get() != emptyColor) {
            textColor.set(emptyColor);
        } else if (!TextUtils.isEmpty(value1) && textColor.get() != filledColor) {
            textColor.set(filledColor);
        }

        if (TextUtils.isEmpty(value1) && !TextUtils.equals(placeholder, value1)) {
            text.set(canPick.get() ? placeholder : "");
            textColor.set(emptyColor);
            hasValue.set(canPick.get());
        } else {
            hasValue.set(true);
            // The same guard keeps an unchanged value from re-setting text.
            if (!TextUtils.equals(value1, text.get())) {
                text.set(value1);
            }
        }
    }

    private Observer<String> valueObserver = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            updateValue(value);
        }
    };

    @Override
    public void onBind(me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.BindingComponent<ViewFormPickerBinding>> view) {
    }

    public static class FormPickerFactory extends me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory {

        private final FormPickerSettings settings;

        public FormPickerFactory(FormPickerSettings settings) {
            this.settings = settings;
        }

        /**
         * The cast throws ClassCastException for any other component type; a matching one is
         * rebound to this factory's settings.
         */
        @Override
        public me.zalvarix.mvvm.components.Component fromExisting(me.zalvarix.mvvm.components.Component existing) {
            FormPickerComponent form = (FormPickerComponent) existing;
            return bindTo(form);
        }

        @Override
        public me.zalvarix.mvvm.components.Component create(Class clazz) {
            return createComponent(clazz);
        }

        /**
         * clazz is not used; every new component gets this factory's settings.
         */
        public FormPickerComponent createComponent(Class<FormPickerComponent> clazz) {
            return new FormPickerComponent(settings);
        }

        public FormPickerComponent bindTo(FormPickerComponent form) {
            // rebind data
            form.bind(settings);
            return form;
        }
    }

    /**
     * Immutable bundle handed to bind: value is what clicks report, while inputLiveData drives
     * what the row displays.
     */
    public static class FormPickerSettings {

        public final String value;
        public final String tag;
        public final String title;
        public final boolean canPick;
        public final LiveData<String> inputLiveData;
        public final PickerClickListener pickerClickListener;

        public FormPickerSettings(String value, String tag, String title, boolean canPick, LiveData<String> inputLiveData, PickerClickListener pickerClickListener) {
            this.value = value;
            this.tag = tag;
            this.title = title;
            this.canPick = canPick;
            this.inputLiveData = inputLiveData;
            this.pickerClickListener = pickerClickListener;
        }

        @Override
        public String toString() {
            return "FormPickerSettings{" +
                    "tag='" + tag + '\'' +
                    ", title='" + title + '\'' +
                    ", canPick=" + canPick +
                    ", inputLiveData=" + inputLiveData +
                    ", onPickerClickListener=" + pickerClickListener +
                    '}';
        }
    }

    /**
     * Receives the clicked view, the current title, the value from the settings and the tag.
     */
    public interface PickerClickListener {
        void onPick(View v, String title, String value, String tag);
    }
}
