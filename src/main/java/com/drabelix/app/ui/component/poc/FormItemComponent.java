/*
 * Presents one form record with client name, status, product, term, down payment, loan amount and
 * date. Settings, assembled through its Builder, bundles an item type, a FormItemState and a click
 * listener. bind reads the state, maps its status code to a display label, formats four prefixed
 * detail lines with the default locale and stores everything in observable fields for the
 * FormStateItemBinding layout. onClick returns the bound state to the listener, and Factory
 * rebinds or creates instances from one Settings.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.drabelix.app.binding.FormStateItemBinding;
import com.drabelix.app.model.ui.state.FormItemState;
import com.drabelix.app.util.StringHelper;

import java.util.Locale;
import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class FormItemComponent extends ViewComponent<ViewContext<BindingComponent<FormStateItemBinding>>> {

    private int formItemType;
    /**
     * Last bound Settings; onClick checks it for null before use.
     */
    private Settings formItemSettings;

    /**
     * The observable fields below are initialized before this body runs, so bind can set them.
     */
    public FormItemComponent(Settings settings) {
        bind(settings);
    }

    public final ObservableField<String> clientName = new ObservableField<>("");
    public final ObservableField<String> statusText = new ObservableField<>("");
    public final ObservableField<String> productTypeText = new ObservableField<>("");
    public final ObservableField<String> termText = new ObservableField<>("");
    public final ObservableField<String> downPaymentText = new ObservableField<>("");
    public final ObservableField<String> loanAmountText = new ObservableField<>("");
    public final ObservableField<String> dateText = new ObservableField<>("");

    /**
     * In the shown code a Settings is created only through Builder.build, which rejects a missing
     * listener or state, so each instance carries both.
     */
    public static class Settings {

        private int formItemType;
        private FormItemState formItemState;
        private OnFormClickListener onFormClickListener;

        private Settings(Builder builder) {
            formItemType = builder.formItemType;
            formItemState = builder.formItemState;
            onFormClickListener = builder.onFormClickListener;

        }

        @Override
        public String toString() {
            return "Settings{" +
                    "formItemState=" + formItemState +
                    ", onFormClickListener=" + onFormClickListener +
                    '}';
        }

        public static Builder builder() {
            return new Builder();
        }

        public int getFormItemType() {
            return formItemType;
        }

        public FormItemState getFormItemState() {
            return formItemState;
        }

        public OnFormClickListener getOnFormClickListener() {
            return onFormClickListener;
        }

        public static final class Builder {

            /**
             * Stays 0 when setFormItemType is never called.
             */
            private int formItemType;
            private FormItemState formItemState;
            private OnFormClickListener onFormClickListener;

            private Builder() {
            }

            public Builder setFormItemType(int formItemType) {
                this.formItemType = formItemType;
                return this;
            }

            public Builder setFormItemState(FormItemState formItemState) {
                this.formItemState = formItemState;
                return this;
            }

            public Builder setOnFormClickListener(OnFormClickListener onFormClickListener) {
                this.onFormClickListener = onFormClickListener;
                return this;
            }

            /**
             * Throws NullPointerException naming the missing field; the listener is checked first,
             * so when both are missing the message names the listener.
             */
            public Settings build() {
                Objects.requireNonNull(onFormClickListener, "onFormClickListener cannot be null");
                Objects.requireNonNull(formItemState, "formItemState cannot be null");

                return new Settings(this);
            }
        }
    }

    /**
     * Maps a status code to its display text; unknown codes are shown as they are.
     */
    public static String statusText(int type, String statusCode) {
        // Codes are compared as exact strings with TextUtils.equals, which also accepts null: "09"
        // matches, but "9" matches nothing and is returned unchanged as "9". Some codes share one
        // label, such as "42" with "43" and "05" with "06". A null code falls through every test
        // and ends in StringHelper.nullToEmpty.
        return TextUtils.equals(statusCode, "09") ? "审批-已通过" :
            TextUtils.equals(statusCode, "10") ? "审批-已拒绝" :
                TextUtils.equals(statusCode, "11") ? "审批-已取消" :
                    TextUtils.equals(statusCode, "12") ? "审批-错误" :
                        TextUtils.equals(statusCode, "14") ? "审批-失效" :
                            TextUtils.equals(statusCode, "15") ? "审批-已取消（撤单）" :
                                TextUtils.equals(statusCode, "42") ? "审批-草稿" :
                                    TextUtils.equals(statusCode, "43") ? "审批-草稿" :
                                        TextUtils.equals(statusCode, "05") ? "审批-补充资料" :
                                            TextUtils.equals(statusCode, "06") ? "审批-补充资料" :
                                                TextUtils.equals(statusCode, "07") ? "审批-修改信息" :
                                                    TextUtils.equals(statusCode, "08") ? "审批-待审核" :
                                                        TextUtils.equals(statusCode, "51") ? "放款-待审核" :
                                                            TextUtils.equals(statusCode, "52") ? "放款-补充资料" :
                                                                TextUtils.equals(statusCode, "53") ? "放款-已通过" :
                                                                    TextUtils.equals(statusCode, "54") ? "放款-已完成" :
                                                                        TextUtils.equals(statusCode, "55") ? "放款-错误" :
                                                                            StringHelper.nullToEmpty(statusCode);
    }

    public interface OnFormClickListener {
        void onFormClick(View view, FormItemState formItemState);
    }

    /**
     * Skips when no settings are bound; otherwise the listener cannot be null because
     * Settings.build required it.
     */
    public void onClick(View view) {
        if (formItemSettings != null) {
            formItemSettings.getOnFormClickListener().onFormClick(view, formItemSettings.getFormItemState());
        }
    }

    /**
     * Overwrites every observable field from the new Settings. The four detail lines use
     * String.format with %s, so a null value from the state appears as the text null after its
     * prefix, while clientName and dateText are set exactly as returned, without null handling.
     */
    public void bind(Settings formSettings) {
        this.formItemSettings = formSettings;
        formItemType = formSettings.getFormItemType();
        clientName.set(formSettings.getFormItemState().getClientName());
        statusText.set(statusText(formItemType, formSettings.getFormItemState().getStatusCode()));
        productTypeText.set(String.format(Locale.getDefault(), "金融产品类型：%s", formSettings.getFormItemState().getFinProductName()));
        downPaymentText.set(String.format(Locale.getDefault(), "首付：%s", formSettings.getFormItemState().getDownPaymentPct()));
        termText.set(String.format(Locale.getDefault(), "期限：%s", formSettings.getFormItemState().getTerm()));
        loanAmountText.set(String.format(Locale.getDefault(), "贷款金额：%s", formSettings.getFormItemState().getLoanAmt()));
        dateText.set(formSettings.getFormItemState().getDateStr());
    }

    @Override public void onBind(ViewContext<BindingComponent<FormStateItemBinding>> viewContext) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory<FormItemComponent> {

        private final Settings settings;

        public Factory(Settings settings) {
            this.settings = settings;
        }

        /**
         * Reuses the given instance by rebinding it, so it shows the same text a fresh create
         * would.
         */
        @Override public FormItemComponent fromExisting(FormItemComponent existing) {
            existing.bind(settings);
            return existing;
        }

        @Override public FormItemComponent create(Class<FormItemComponent> componentClass) {
            return new FormItemComponent(settings);
        }
    }
}
