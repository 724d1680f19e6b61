/*
 * Backs a single text input row whose text is mirrored between the EditText, an observable text
 * field and a caller-supplied MutableLiveData. Data supplies the title, enabled flag, text source,
 * input type, location and click listener, and bindArgs copies them in at construction and on
 * Factory reuse. bindEditText then configures the EditText for the input type, seeds the text from
 * the source and starts observing it, while textWatcher pushes edits back. Equality checks on each
 * hop keep the two directions from re-triggering each other.
 */
package com.drabelix.app.ui.component.gallery;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class InputComponent extends ViewComponent<ViewContext<Component>> {
    public static class Data {
        public final String title;
        public final boolean enabled;
        public final MutableLiveData<String> textSource;
        public InputType type;
        public String location;
        public View.OnClickListener clickListener;

        public Data(String title, MutableLiveData<String> textSource, boolean enabled) {
            this.textSource = textSource;
            this.title = title;
            this.enabled = enabled;
        }

        public Data setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Data setType(InputType type) {
            this.type = type;
            return this;
        }

        public Data setLocation(String location) {
            this.location = location;
            return this;
        }

        /**
         * Equality and hashCode cover textSource, title, enabled, type and location. The click
         * listener is left out, so Data objects that differ only in listener compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            if (enabled != data.enabled) return false;
            if (textSource != null ? !textSource.equals(data.textSource) : data.textSource != null)
                return false;
            if (title != null ? !title.equals(data.title) : data.title != null) return false;
            if (type != data.type) return false;
            return location != null ? location.equals(data.location) : data.location == null;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier combination; null fields contribute 0, and enabled
            // contributes 1 or 0.
            int result = textSource != null ? textSource.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (enabled ? 1 : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (location != null ? location.hashCode() : 0);
            return result;
        }
    }

    /**
     * LOCATION has no case of its own in bindEditText, so it gets the default setup with an empty
     * hint.
     */
    public enum InputType {
        CAR_ID, DEALER_PLACE, WORKER, LOCATION
    }

    public ObservableField<String> text = new ObservableField<>("");
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableBoolean enabled = new ObservableBoolean(true);
    /**
     * Holds the generic prompt set in the constructor until bindEditText replaces it for a type;
     * with a null type it keeps that prompt.
     */
    public ObservableField<String> hint = new ObservableField<>();
    private MutableLiveData<String> textSource;
    private ObservableField<String> location = new ObservableField<>();
    private InputType type;
    private View.OnClickListener clickListener;

    public ObservableField<String> getLocation() {
        return location;
    }

    public void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public InputComponent(Data args) {
        super();
        hint.set(ResourceUtils.getString(R.string.please_input_value));
        bindArgs(args);
    }

    /**
     * Expects bindArgs to have run, since it reads type and textSource. With a null type, the
     * EditText's filters, IME action and focus listener are left as they were.
     */
    public void bindEditText(final ViewLifecycleOwner<EditText> viewOwner) {
        if (type != null) {
            switch (type) {
                case CAR_ID:
                    // CAR_ID caps input at 6 characters and strips non-alphanumerics. When the
                    // field loses focus with any other length, say 4 characters, a toast is shown
                    // and the text is kept.
                    viewOwner.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new AlphanumericFilter()});
                    viewOwner.getView().setImeOptions(EditorInfo.IME_ACTION_NONE);
                    viewOwner.getView().setOnFocusChangeListener(new NoOpFocusListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus && viewOwner.getView().length() != 6) {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.please_input_car_num_last_five));
                            }
                        }
                    });
                    hint.set(ResourceUtils.getString(R.string.please_input_car_num_last_five));
                    break;
                case DEALER_PLACE:
                    // An empty filter array and the no-op focus listener replace anything a CAR_ID
                    // setup left on the same EditText, so its length limit and focus check no
                    // longer apply.
                    viewOwner.getView().setFilters(new InputFilter[0]);
                    viewOwner.getView().setImeOptions(EditorInfo.IME_ACTION_NONE);
                    viewOwner.getView().setOnFocusChangeListener(new NoOpFocusListener());
                    hint.set(ResourceUtils.getString(R.string.please_input_value));
                    break;
                case WORKER:
                    viewOwner.getView().setFilters(new InputFilter[0]);
                    // WORKER is the only type that shows a Done IME action.
                    viewOwner.getView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    viewOwner.getView().setOnFocusChangeListener(new NoOpFocusListener());
                    hint.set(ResourceUtils.getString(R.string.please_input_value));
                    break;
                default:
                    viewOwner.getView().setFilters(new InputFilter[0]);
                    viewOwner.getView().setImeOptions(EditorInfo.IME_ACTION_NONE);
                    viewOwner.getView().setOnFocusChangeListener(new NoOpFocusListener());
                    hint.set("");
                    break;
            }
        }
        // Seeds the field from the source once, then follows later source values through
        // textObserver while this component's lifecycle is active.
        if (!TextUtils.equals(textSource.getValue(), text.get())) text.set(textSource.getValue());
        textSource.observe(InputComponent.this, textObserver);
    }

    private final Observer<String> textObserver = new Observer<String>() {
        @Override
        public void onChanged(String newText) {
            // Skipping equal text keeps a value that textWatcher just wrote to the source from
            // being set back into the field.
            if (!TextUtils.equals(newText, text.get())) text.set(newText);
        }
    };

    public class NoOpFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // noop
        }
    }

    /**
     * Returns the inserted text with every character outside a-z, A-Z and 0-9 removed, so typing
     * or pasting "A-1 b" inserts "A1b".
     */
    public class AlphanumericFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source.toString().replaceAll("[^a-zA-Z0-9]", "");
        }
    }

    /**
     * Runs after each edit and copies the text into the field and the source, each only when it
     * differs. The textObserver callback that follows then finds the field already equal and
     * stops.
     */
    public final TextViewBindingAdapter.AfterTextChanged textWatcher = new TextViewBindingAdapter.AfterTextChanged() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (!TextUtils.equals(s, text.get())) text.set(s.toString());
                if (!TextUtils.equals(s, textSource.getValue())) textSource.setValue(s.toString());
            }
        }
    };

    public void bindArgs(Data data) {
        title.set(data.title);
        textSource = data.textSource;
        enabled.set(data.enabled);
        type = data.type;
        // A null location is shown as a fixed placeholder text instead of being left empty.
        location.set(data.location == null ? "暂无定位" : data.location);
        clickListener = data.clickListener;
    }

    @Override
    public void onBind(ViewContext<Component> context) {
    }

    public static class Factory extends DefaultFactory<InputComponent> {
        public final Data args;

        public Factory(Data args) {
            this.args = args;
        }

        @Override
        public InputComponent fromExisting(InputComponent instance) {
            instance.bindArgs(args);
            return instance;
        }

        @Override
        public InputComponent create(Class<InputComponent> componentClass) {
            return new InputComponent(args);
        }
    }
}
