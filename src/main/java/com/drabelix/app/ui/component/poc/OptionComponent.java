/*
 * Shows one titled choice between two answers and reports which answer the user taps. An immutable
 * OptionItem, built with OptionItem.builder(), carries the tag, the title, the two OptionState
 * answers, the selected code, a Callback and an enabled flag. bind copies the item into the
 * observable fields the layout reads, and picks a selected or unselected icon for each answer by
 * comparing selectedValue with that answer's code. onBind then enables or disables both text
 * views. The click handlers pass the item's tag and the tapped OptionState to the Callback, and
 * the Factory creates or rebinds components from one OptionItem.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ViewRadioOptionBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.state.OptionState;

import java.util.Objects;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class OptionComponent extends ViewComponent<ViewContext<BindingComponent<ViewRadioOptionBinding>>> {

    /**
     * One drawable shared by all instances as the initial icon value; the constructor's bind call
     * replaces it straight away.
     */
    private static final Drawable TRANSPARENT = new ColorDrawable(Color.TRANSPARENT);

    public final ObservableField<String> title = new ObservableField<>("");

    public final ObservableField<String> firstDescription = new ObservableField<>("");
    public final ObservableField<String> secondDescription = new ObservableField<>("");

    public final ObservableField<Drawable> firstIcon = new ObservableField<>(TRANSPARENT);
    public final ObservableField<Drawable> secondIcon = new ObservableField<>(TRANSPARENT);

    /**
     * Set by bind; onBind reads it without a null check, while the click handlers do check it.
     */
    private OptionItem option;

    private OptionComponent(OptionItem option) {
        bind(option);
    }

    /**
     * option must be non-null because its getters are called directly. Both icons are re-evaluated
     * on each call, so rebinding with a new selectedValue flips them. For example, with codes "A"
     * and "B" and selectedValue "B", firstIcon gets ic_option_unselected and secondIcon gets
     * ic_option_selected.
     */
    public void bind(OptionItem option) {
        this.option = option;
        title.set(option.getTitle());
        firstDescription.set(option.getFirstState().getDes());
        secondDescription.set(option.getSecondState().getDes());
        firstIcon.set(ResourceUtils.getDrawable(option.isFirstSelected() ?
                R.drawable.ic_option_selected: R.drawable.ic_option_unselected));
        secondIcon.set(ResourceUtils.getDrawable(option.isSecondSelected() ?
                R.drawable.ic_option_selected: R.drawable.ic_option_unselected));
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewRadioOptionBinding>> context) {
        // Enabled state is applied to the views here rather than through an observable field, so
        // it changes only when onBind runs.
        context.getComponent().getBinding().firstText.setEnabled(option.isEnabled());
        context.getComponent().getBinding().secondText.setEnabled(option.isEnabled());
    }

    public void onFirstClick(View view) {
        if (option != null && option.getListener() != null) {
            // The tag goes along with the state, so a Callback shared by several rows learns which
            // row was tapped.
            option.getListener().onSelected(view, option.getTag(), option.getFirstState());
        }
    }

    public void onSecondClick(View view) {
        if (option != null && option.getListener() != null) {
            option.getListener().onSelected(view, option.getTag(), option.getSecondState());
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final OptionItem option;

        public Factory(OptionItem option) {
            this.option = option;
        }

        @Override
        public OptionComponent fromExisting(Component component) {
            return bind((OptionComponent) component);
        }

        @Override
        public OptionComponent create(Class type) {
            return createComponent(type);
        }

        public OptionComponent bind(OptionComponent component) {
            component.bind(option);
            return component;
        }

        public OptionComponent createComponent(Class<OptionComponent> cls) {
            return new OptionComponent(option);
        }
    }

    public interface Callback {
        void onSelected(View view, String tag, OptionState optionState);
    }

    public static class OptionItem {
        @NonNull
        private final String tag;
        @NonNull
        private final String title;
        @NonNull
        private final OptionState firstState;
        @NonNull
        private final OptionState secondState;
        /**
         * Optional; null selects neither answer unless an answer's code is itself null.
         */
        @Nullable
        private final String selectedValue;
        @Nullable
        private final Callback listener;

        /**
         * Neither this flag nor listener takes part in equals or hashCode, so two items that
         * differ only in these compare equal.
         */
        private final boolean enabled;

        private OptionItem(Builder builder) {
            tag = builder.tag;
            title = builder.title;
            firstState = builder.firstState;
            secondState = builder.secondState;
            selectedValue = builder.selectedValue;
            listener = builder.listener;
            enabled = builder.enabled;
        }

        public static Builder builder() {
            return new Builder();
        }

        public Callback getListener() {
            return listener;
        }

        public boolean isFirstSelected() {
            // TextUtils.equals treats two nulls as equal, so a null selectedValue matches an
            // answer whose code is null.
            return TextUtils.equals(selectedValue, firstState.getCode());
        }

        public boolean isSecondSelected() {
            return TextUtils.equals(selectedValue, secondState.getCode());
        }

        @Nullable
        public String getSelectedValue() {
            return selectedValue;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OptionItem)) {
                return false;
            }

            OptionItem item = (OptionItem) o;

            // selectedValue is the only nullable field compared, which is why it has an explicit
            // null branch; tag, title and both states are non-null once build has succeeded.
            return getTag().equals(item.getTag())
                    && getTitle().equals(item.getTitle())
                    && (getSelectedValue() != null ?
                    getSelectedValue().equals(item.getSelectedValue()) : item.getSelectedValue() == null)
                    && getFirstState().equals(item.getFirstState())
                    && getSecondState().equals(item.getSecondState());
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public OptionState getFirstState() {
            return firstState;
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal items give equal hashes;
            // the selectedValue term is 0 when it is null.
            int result = getTag().hashCode();
            result = 31 * result + getTitle().hashCode();
            result = 31 * result + (getSelectedValue() != null ? getSelectedValue().hashCode() : 0);
            result = 31 * result + getFirstState().hashCode();
            result = 31 * result + getSecondState().hashCode();
            return result;
        }

        public OptionState getSecondState() {
            return secondState;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public static final class Builder {
            private String tag;
            private String title;
            private OptionState firstState;
            private OptionState secondState;
            private String selectedValue;
            private Callback listener;
            /**
             * Defaults to false, so items are disabled unless setEnabled(true) is called.
             */
            private boolean enabled;

            private Builder() {
            }

            public Builder setFirstState(OptionState firstState) {
                this.firstState = firstState;
                return this;
            }

            public Builder setListener(Callback listener) {
                this.listener = listener;
                return this;
            }

            public Builder setSelectedValue(String selectedValue) {
                this.selectedValue = selectedValue;
                return this;
            }

            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public OptionItem build() {
                // Required fields are checked here, so a missing tag, title or state fails with
                // NullPointerException at build time rather than later in bind; selectedValue and
                // listener may stay null.
                Objects.requireNonNull(tag, "tag cannot be null");
                Objects.requireNonNull(title, "title cannot be null");
                Objects.requireNonNull(firstState, "firstOptionState cannot be null");
                Objects.requireNonNull(secondState, "secondOptionState cannot be null");

                return new OptionItem(this);
            }

            public Builder setSecondState(OptionState secondState) {
                this.secondState = secondState;
                return this;
            }

            public Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }
        }
    }
}
