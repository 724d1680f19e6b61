/*
 * Binds an EditText to a MutableLiveData string under input rules chosen per InputType.
 * bind(InputFieldSettings) copies the settings into observable and listener fields and, when a
 * view is already attached, runs setupEditText on its et_input; bind(ViewLifecycleOwner) runs it
 * on an EditText the caller supplies. setupEditText installs filters, copies the LiveData value
 * into text, observes the LiveData, and adds a focus listener that tidies decimal and identity
 * input on blur. Typed text flows back through textWatcher into text, valid and the LiveData.
 * liveValue must be set by bind before setupEditText runs, since setup reads and observes it.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.widget.filter.RestrictedInputFilter;
import com.drabelix.app.widget.filter.rule.AnyCharRule;
import com.drabelix.app.widget.filter.rule.ChineseCharRule;
import com.drabelix.app.widget.filter.rule.DigitRule;
import com.drabelix.app.widget.filter.rule.HyphenRule;
import com.drabelix.app.widget.filter.rule.LetterRule;
import com.drabelix.app.widget.filter.rule.PunctuationRule;

import me.zalvarix.mvvm.components.ViewComponent;

public class InputFieldComponent extends ViewComponent<me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.Component>> {

    public final ObservableField<String> text = new ObservableField<>("");
    public final ObservableField<String> tag = new ObservableField<>("");
    public final ObservableField<String> hint = new ObservableField<>("");
    public final ObservableField<String> title = new ObservableField<>("");
    /**
     * True only when the field is required and its text is non-empty, so a field that is not
     * required is never valid.
     */
    public final ObservableField<Boolean> valid = new ObservableField<>(false);

    public Drawable icon;
    /**
     * Starts true, but the constructor's bind recomputes it from the settings; only the NAME and
     * ADDRESS branch reads it.
     */
    public boolean noFilters = true;
    /**
     * Also decides whether the EditText is enabled and whether the hint prompt is shown.
     */
    public boolean required = true;
    public int imeOptions = EditorInfo.IME_ACTION_NEXT;

    private InputType inputType;

    private ActionListener actionListener;
    private OcrListener ocrListener;
    private ClearListener clearListener;
    private OnFocusChangeListener focusChangeListener;

    /**
     * setFilters replaces the EditText's whole filter set, so passing this empty array removes any
     * filters from an earlier setup.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[]{};

    private MutableLiveData<String> liveValue;

    public InputFieldComponent(InputFieldSettings settings) {
        bind(settings);
    }

    /**
     * Every path below sets the filters, so a rebind with a different type never keeps the
     * previous type's rules on the EditText.
     */
    private void setupEditText(EditText editText) {
        editText.setEnabled(required);
        editText.setImeOptions(imeOptions);

        RestrictedInputFilter.Builder filterBuilder = new RestrictedInputFilter.Builder();

        if (inputType != null) {
            switch (inputType) {
                // Digits only, at most 6 characters.
                case POST_CODE:
                    filterBuilder.addRule(new DigitRule());
                    filterBuilder.setMaxLength(6);
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                // Digits and letters with no length cap; the text is upper-cased on blur and on
                // DONE or NEXT.
                case IDENTITY:
                    filterBuilder.addRule(new DigitRule());
                    filterBuilder.addRule(new LetterRule());
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                case EMAIL:
                    editText.setFilters(EMPTY_FILTERS);
                    break;
                case FRAME_NUM:
                    filterBuilder.addRule(new DigitRule());
                    filterBuilder.addRule(new LetterRule());
                    filterBuilder.setMaxLength(17);
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                // DigitRule plus AnyCharRule; the focus listener reformats the number when focus
                // leaves.
                case NUMBER_DECIMAL:
                    filterBuilder.addRule(new DigitRule());
                    filterBuilder.addRule(new AnyCharRule());
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                case NUMBER:
                    filterBuilder.addRule(new DigitRule());
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                // Digits and hyphens up to 13 characters, while PHONE below allows digits only up
                // to 11.
                case FIXED_PHONE:
                    filterBuilder.addRule(new DigitRule());
                    filterBuilder.addRule(new HyphenRule());
                    filterBuilder.setMaxLength(13);
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                case PHONE:
                    filterBuilder.addRule(new DigitRule());
                    filterBuilder.setMaxLength(11);
                    editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    break;
                // NAME and ADDRESS share one rule set and differ only in maximum length.
                case ADDRESS:
                case NAME:
                    // When noFilters is true, the filters are cleared.
                    if (!noFilters) {
                        // The anonymous PunctuationRule returns "·" as its regex, which sets the
                        // punctuation allowed next to Chinese characters and letters.
                        filterBuilder.addRule(new ChineseCharRule()).addRule(new LetterRule()).addRule(new PunctuationRule() {
                            @Override
                            public String getRegex() {
                                return "·";
                            }
                        });
                        // NAME is capped at 30 characters and ADDRESS at 100.
                        filterBuilder.setMaxLength(inputType == InputType.NAME ? 30 : 100);
                        editText.setFilters(RestrictedInputFilter.create(filterBuilder).getFilters());
                    } else {
                        editText.setFilters(EMPTY_FILTERS);
                    }
                    break;
                default:
                    editText.setFilters(EMPTY_FILTERS);
                    break;
            }
        } else {
            editText.setFilters(EMPTY_FILTERS);
        }

        // Copying before observing makes text show the current value even before the first
        // onChanged arrives.
        if (!TextUtils.equals(liveValue.getValue(), text.get())) {
            text.set(liveValue.getValue());
        }

        liveValue.observe(this, valueObserver);

        // The listener reads inputType and focusChangeListener when focus changes, not when it is
        // installed, so values from a later bind apply. It takes the EditText's single
        // focus-listener slot, which is why the settings listener is forwarded at the end instead
        // of being set directly.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (inputType == InputType.NUMBER_DECIMAL && !hasFocus) {
                    Editable data = editText.getText();
                    String input = data != null ? data.toString() : "";
                    Float num = null;
                    try {
                        // Blank or non-numeric text throws NumberFormatException, num stays null
                        // and the text is left as typed; "12.5" parses and is replaced by
                        // FormatUtil.format(12.5f).
                        num = Float.valueOf(input);
                    } catch (NumberFormatException ignored) {
                    }
                    if (num != null) {
                        editText.setText(FormatUtil.format(num));
                    }
                }
                if (inputType == InputType.IDENTITY && !hasFocus) {
                    String upper = editText.getText().toString().toUpperCase();
                    editText.setText(upper);
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * Writes LiveData changes into text only when they differ, which together with the guards in
     * textWatcher stops values bouncing between the two.
     */
    private final Observer<String> valueObserver = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            if (!TextUtils.equals(value, text.get())) {
                text.set(value);
            }
        }
    };

    /**
     * Clears the text field first, then tells clearListener if one is set.
     */
    public void onClearClick(View view) {
        text.set("");
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    public final TextViewBindingAdapter.AfterTextChanged textWatcher = new TextViewBindingAdapter.AfterTextChanged() {
        @Override
        public void afterTextChanged(Editable s) {
            // A null Editable only marks the field invalid; neither text nor liveValue is touched.
            if (s == null) {
                valid.set(false);
            } else {
                // valid is recomputed on every edit, then text and liveValue are each written only
                // when they differ from the new input.
                valid.set(required && StringHelper.isNotEmpty(s.toString()));
                if (!TextUtils.equals(s, text.get())) {
                    text.set(s.toString());
                }
                if (!TextUtils.equals(s, liveValue.getValue())) {
                    liveValue.setValue(s.toString());
                }
            }
        }
    };

    /**
     * Lets a caller that holds the EditText run the filter, observer and focus setup on it
     * directly.
     */
    public void bind(ViewLifecycleOwner<EditText> view) {
        setupEditText(view.getView());
    }

    /**
     * liveValue is assigned before valid is computed and before setupEditText may run, since both
     * read it.
     */
    public void bind(InputFieldSettings settings) {
        tag.set(settings.tag);
        // The title comes from settings.hint, with null turned into an empty string.
        title.set(StringHelper.nullToEmpty(settings.hint));
        liveValue = settings.valueLiveData;
        required = settings.required;
        // filters are switched off only when explicitly disabled
        noFilters = settings.filtersEnabled != null && !settings.filtersEnabled;
        // The hint prompt appears only for required fields; others get an empty hint.
        hint.set(required ? ResourceUtils.getString2(R.string.please_input_value) : "");
        actionListener = settings.actionListener;
        ocrListener = settings.ocrListener;
        clearListener = settings.clearListener;
        focusChangeListener = settings.focusChangeListener;
        imeOptions = settings.imeOptions;
        inputType = settings.inputType;
        // Sets the initial valid state from the LiveData value, since textWatcher runs only after
        // the text changes.
        valid.set(required && StringHelper.isNotEmpty(liveValue.getValue()));
        // An iconRes of 0 keeps the current icon, so a rebind with 0 does not clear an earlier
        // one.
        if (settings.iconRes != 0) {
            icon = ResourceUtils.getDrawable(settings.iconRes);
        }
        // When isAttached() is true and getView().getView() returns a view, the et_input EditText is set up again at
        // once, so new filters and IME options take effect on rebind.
        if (isAttached() && getView().getView() != null) {
            EditText editText = (EditText) getView().getView().findViewById(R.id.et_input);
            // When the attached view has no et_input, the setup is skipped here.
            if (editText != null) {
                setupEditText(editText);
            }
        }
    }

    @Override
    public void onBind(me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.Component> view) {

    }

    public interface ActionListener {
        void onAction(TextView v);
    }

    /**
     * DONE hides the keyboard; DONE and NEXT upper-case IDENTITY text and go to actionListener. It
     * returns true only when that listener handled the action; false lets the editor run its
     * default action, and other action ids always return false.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(v);
        }
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            if (inputType == InputType.IDENTITY) {
                v.setText(v.getText().toString().toUpperCase());
            }
            if (actionListener != null) {
                actionListener.onAction(v);
                return true;
            }
        }
        return false;
    }

    public static class InputFieldFactory extends me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory {

        public final InputFieldSettings settings;

        public InputFieldFactory(InputFieldSettings settings) {
            this.settings = settings;
        }

        @Override
        public me.zalvarix.mvvm.components.Component fromExisting(me.zalvarix.mvvm.components.Component existing) {
            InputFieldComponent form = (InputFieldComponent) existing;
            return bindTo(form);
        }

        @Override
        public me.zalvarix.mvvm.components.Component create(Class clazz) {
            return createComponent(clazz);
        }

        /**
         * clazz is not used; every new component gets this factory's settings.
         */
        public InputFieldComponent createComponent(Class<InputFieldComponent> clazz) {
            return new InputFieldComponent(settings);
        }

        public InputFieldComponent bindTo(InputFieldComponent form) {
            // rebind data
            form.bind(settings);
            return form;
        }
    }

    /**
     * The constructor takes the tag, the backing LiveData and whether the field is required; the
     * rest is set through chained setters that return this.
     */
    public static class InputFieldSettings {
        public final String tag;
        public String hint;
        public final MutableLiveData<String> valueLiveData;
        /**
         * 0 leaves the component's icon unchanged.
         */
        public int iconRes;
        public boolean required;
        /**
         * Null means no input filters at all.
         */
        public InputType inputType;
        public int imeOptions = EditorInfo.IME_ACTION_NEXT;
        public ActionListener actionListener;
        public OcrListener ocrListener;
        public ClearListener clearListener;
        /**
         * Three states: null or TRUE keeps the NAME and ADDRESS filters on, and only FALSE turns
         * them off.
         */
        public Boolean filtersEnabled;
        public OnFocusChangeListener focusChangeListener;

        public InputFieldSettings(String tag, MutableLiveData<String> valueLiveData, boolean required) {
            this.valueLiveData = valueLiveData;
            this.tag = tag;
            this.required = required;
        }

        public InputFieldSettings setImeOptions(int imeOptions) {
            this.imeOptions = imeOptions;
            return this;
        }

        public InputFieldSettings setFocusChangeListener(OnFocusChangeListener l) {
            this.focusChangeListener = l;
            return this;
        }

        public InputFieldSettings setInputType(InputType inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputFieldSettings setActionListener(ActionListener l) {
            this.actionListener = l;
            return this;
        }

        public InputFieldSettings setClearListener(ClearListener clearListener) {
            this.clearListener = clearListener;
            return this;
        }

        public InputFieldSettings setOcrListener(OcrListener ocrListener) {
            this.ocrListener = ocrListener;
            return this;
        }

        public InputFieldSettings setFiltersEnabled(Boolean filtersEnabled) {
            this.filtersEnabled = filtersEnabled;
            return this;
        }

        public InputFieldSettings setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputFieldSettings setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }
    }

    public interface OcrListener {
        void onClickOCR(View view);
    }

    public interface ClearListener {
        void onClear();
    }

    /**
     * Selects the filters in setupEditText and the extra handling on blur and on editor actions
     * for IDENTITY and NUMBER_DECIMAL.
     */
    public enum InputType {
        NAME, PHONE, FIXED_PHONE, NUMBER, NUMBER_DECIMAL, IDENTITY, POST_CODE, ADDRESS, EMAIL, FRAME_NUM
    }

    /**
     * Forwards the tap only when an OCR listener is set.
     */
    public void onOcrClick(View view) {
        if (ocrListener != null) {
            ocrListener.onClickOCR(view);
        }
    }
}
