/*
 * Handles a two-field year/month duration input, kept in sync both ways with the year and month
 * LiveData objects supplied in DurationInputSettings. Text watchers copy typed text into the
 * observable fields and the LiveData, and the LiveData observers copy outside changes back into
 * the fields; equality checks on each side stop the values from bouncing back and forth. The month
 * watcher carries whole years out of a month count of 12 or more into the year field. The focus
 * listeners rewrite numeric text in canonical form, for example "007" to "7".
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.binding.DurationInputBinding;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class DurationInputComponent extends ViewComponent<ViewContext<BindingComponent<DurationInputBinding>>> {

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> hint = new ObservableField<>("");
    public final ObservableField<String> yearText = new ObservableField<>("");
    public final ObservableField<String> monthText = new ObservableField<>("");
    public final ObservableBoolean yearValid = new ObservableBoolean(false);
    public final ObservableBoolean monthValid = new ObservableBoolean(false);
    /**
     * Shared with the owner of the LiveData; replaced on each init.
     */
    private DurationInputSettings settings;

    private DurationInputComponent(DurationInputSettings settings) {
        init(settings);
    }

    /**
     * Clears the field and the LiveData together. The observer then sees "" equal to the field and
     * does nothing.
     */
    public void clearYear(View view) {
        yearText.set("");
        settings.getYearLiveData().setValue("");
    }

    /**
     * Runs on both focus gain and loss. Text that does not parse as an int, including empty text,
     * is left as it is. Rewritten text such as "08" becomes "8" and goes through the text watchers
     * again.
     */
    public void bindYearField(final ViewLifecycleOwner<EditText> owner) {
        owner.getView().setEnabled(settings.enabled);
        owner.getView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = owner.getView().getText() != null ? owner.getView().getText().toString() : "";
                Integer num = null;
                try {
                    num = Integer.valueOf(str);
                } catch (NumberFormatException ignore) {
                }
                if (num != null) {
                    owner.getView().setText(String.valueOf(num));
                }
            }
        });
    }

    @Override
    public void onBind(ViewContext<BindingComponent<DurationInputBinding>> context) {
    }

    /**
     * Returns false in every case, so the default editor-action handling still runs after the
     * keyboard is hidden. Focus moves only when the parent is a View.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 隐藏输入法键盘
            KeyboardUtils.hideKeyboard(v, false);
            // 第一时间，让EditText失去焦点
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof View) {
                ((View)parent).requestFocus();
            }
        }
        return false;
    }

    public void clearMonth(View view) {
        monthText.set("");
        settings.getMonthLiveData().setValue("");
    }

    public void bindMonthField(final ViewLifecycleOwner<EditText> owner) {
        owner.getView().setEnabled(settings.enabled);
        owner.getView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = owner.getView().getText() != null ? owner.getView().getText().toString() : "";
                Integer num = null;
                try {
                    num = Integer.valueOf(str);
                } catch (NumberFormatException ignore) {
                }
                if (num != null) {
                    owner.getView().setText(String.valueOf(num));
                }
            }
        });
    }

    /**
     * The field is valid only while non-empty and settings are enabled. Text that does not parse
     * as an int counts as 0 months, so nothing is carried over.
     */
    public final TextViewBindingAdapter.AfterTextChanged monthsWatcher = new TextViewBindingAdapter.AfterTextChanged() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || TextUtils.isEmpty(s)) {
                monthValid.set(false);
            } else {
                monthValid.set(StringHelper.isNotEmpty(s.toString()) && settings.isEnabled());
                if (!TextUtils.isEmpty(s)) {
                    int months;
                    try {
                        months = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        months = 0;
                    }
                    // For example, "27" gives month 3 and year 2. With "1" already in the year
                    // field, the fields become "3" and "3".
                    int month = months % 12;
                    int year = months / 12;
                    // Whole years in the month count are carried over into the year field
                    if (year > 0 && isAttached()) {
                        int originYear;
                        try {
                            originYear = !TextUtils.isEmpty(yearText.get()) ? Integer.valueOf(yearText.get()) : 0;
                        } catch (NumberFormatException e) {
                            originYear = 0;
                        }
                        // A year that does not parse counts as 0. Writing the total into
                        // primaryInput is how the new year reaches yearText and the year LiveData.
                        getView().getComponent().getBinding().primaryInput.setText(String.valueOf(originYear + year));
                        getView().getComponent().getBinding().secondaryInput.setText(String.valueOf(month));
                        // Puts the cursor after the digits written, for example position 1 for
                        // "3".
                        getView().getComponent().getBinding().secondaryInput.setSelection(String.valueOf(month).length());
                        monthText.set(String.valueOf(month));
                        settings.getMonthLiveData().setValue(String.valueOf(month));
                        return;
                    }
                }
                // Both guards skip writes that would change nothing; the month observer only
                // writes when the values differ, so the two never loop.
                if (!TextUtils.equals(s, monthText.get())) {
                    monthText.set(s.toString());
                }
                if (!TextUtils.equals(s, settings.getMonthLiveData().getValue())) {
                    settings.getMonthLiveData().setValue(s.toString());
                }
            }
        }
    };

    /**
     * Unlike the month field, the year has no upper limit and no carry. Empty text only clears the
     * valid flag and leaves yearText and the LiveData as they are.
     */
    public final TextViewBindingAdapter.AfterTextChanged yearWatcher = new TextViewBindingAdapter.AfterTextChanged() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || TextUtils.isEmpty(s)) {
                yearValid.set(false);
            } else {
                yearValid.set(StringHelper.isNotEmpty(s.toString()) && settings.isEnabled());
                if (!TextUtils.equals(s, yearText.get())) {
                    yearText.set(s.toString());
                }
                if (!TextUtils.equals(s, settings.getYearLiveData().getValue())) {
                    settings.getYearLiveData().setValue(s.toString());
                }
            }
        }
    };

    /**
     * Copies the current LiveData value into the field before subscribing, so the field is correct
     * even before the first delivery. A null value is copied as null.
     */
    private void observeMonth() {
        if (!TextUtils.equals(settings.getMonthLiveData().getValue(), monthText.get())) {
            monthText.set(settings.getMonthLiveData().getValue());
        }
        settings.getMonthLiveData().observe(this, monthObserver);
    }

    private void observeYear() {
        if (!TextUtils.equals(settings.getYearLiveData().getValue(), yearText.get())) {
            yearText.set(settings.getYearLiveData().getValue());
        }
        settings.getYearLiveData().observe(this, yearObserver);
    }

    private final Observer<String> monthObserver = new Observer<String>() {
        @Override
        public void onChanged(String text) {
            if (!TextUtils.equals(text, monthText.get())) {
                monthText.set(text);
            }
        }
    };

    private final Observer<String> yearObserver = new Observer<String>() {
        @Override
        public void onChanged(String text) {
            if (!TextUtils.equals(text, yearText.get())) {
                yearText.set(text);
            }
        }
    };

    /**
     * Called by the constructor and again when the factory reuses a component. The hint is shown
     * only when input is enabled, and a null title becomes empty.
     */
    private void init(DurationInputSettings settings) {
        this.settings = settings;
        this.title.set(StringHelper.nullToEmpty(settings.getTitle()));
        this.hint.set(settings.isEnabled() ? ResourceUtils.getString2(R.string.please_input_value) : "");
        observeYear();
        observeMonth();
    }

    public static class DurationInputComponentFactory extends ComponentFactories.DefaultFactory<DurationInputComponent> {
        private final DurationInputSettings settings;

        public DurationInputComponentFactory(DurationInputSettings settings) {
            this.settings = settings;
        }

        @Override
        public DurationInputComponent create(Class<DurationInputComponent> componentClass) {
            return new DurationInputComponent(settings);
        }

        @Override
        public DurationInputComponent fromExisting(DurationInputComponent component) {
            component.init(settings);
            return component;
        }
    }

    /**
     * Fixed configuration built only through the builder; the two LiveData objects are the channel
     * that the component and its owner share.
     */
    public static class DurationInputSettings {
        private final String tag;
        private final String title;
        private final boolean enabled;
        private final MutableLiveData<String> yearLiveData;
        private final MutableLiveData<String> monthLiveData;

        private DurationInputSettings(DurationInputSettingsBuilder builder) {
            tag = builder.tag;
            title = builder.title;
            enabled = builder.enabled;
            yearLiveData = builder.yearLiveData;
            monthLiveData = builder.monthLiveData;
        }

        public static DurationInputSettingsBuilder builder() {
            return new DurationInputSettingsBuilder();
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public MutableLiveData<String> getYearLiveData() {
            return yearLiveData;
        }

        public MutableLiveData<String> getMonthLiveData() {
            return monthLiveData;
        }

        @Override
        public String toString() {
            return "Settings{" +
                "tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", yearLiveData=" + yearLiveData +
                ", monthLiveData=" + monthLiveData +
                '}';
        }

        public static final class DurationInputSettingsBuilder {
            private String tag;
            private String title;
            private boolean enabled;
            private MutableLiveData<String> yearLiveData;
            private MutableLiveData<String> monthLiveData;

            private DurationInputSettingsBuilder() {
            }

            public DurationInputSettingsBuilder setYearLiveData(MutableLiveData<String> yearLiveData) {
                this.yearLiveData = yearLiveData;
                return this;
            }

            public DurationInputSettingsBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public DurationInputSettingsBuilder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            /**
             * Throws NullPointerException when tag or either LiveData is unset. The title may stay
             * null, and enabled defaults to false.
             */
            public DurationInputSettings build() {
                Objects.requireNonNull(tag, "tag cannot be null");
                Objects.requireNonNull(yearLiveData, "yearLiveData cannot be null");
                Objects.requireNonNull(monthLiveData, "monthLiveData cannot be null");
                return new DurationInputSettings(this);
            }

            public DurationInputSettingsBuilder setMonthLiveData(MutableLiveData<String> monthLiveData) {
                this.monthLiveData = monthLiveData;
                return this;
            }

            public DurationInputSettingsBuilder setTag(String tag) {
                this.tag = tag;
                return this;
            }
        }
    }
}
