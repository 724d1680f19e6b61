/*
 * Shows a fixed confirmation message and icon together with text that tracks a LiveData from
 * SubmitInformationViewModel. bind stores the Config and registers an observer on the view model's
 * information LiveData, with the component itself as the lifecycle owner, so each new value is
 * written into the observable text field. Config, built through Config.builder(), carries only the
 * view model and refuses to build without one. The Factory keeps one Config and creates or rebinds
 * components from it.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

import com.drabelix.app.R;
import com.drabelix.app.binding.ViewSubmitInformationBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.viewmodel.poc.SubmitInformationViewModel;

import java.util.Objects;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SubmitInformationComponent extends
        ViewComponent<ViewContext<BindingComponent<ViewSubmitInformationBinding>>> {

    /**
     * Message and icon are read from resources once, when the fields are initialised, and nothing
     * in this class changes them afterwards.
     */
    public final ObservableField<String> message = new ObservableField<>(
            ResourceUtils.getString(R.string.your_information_already_submit));
    public final ObservableField<Drawable> icon = new ObservableField<>(
            ResourceUtils.getDrawable(R.drawable.ic_confirm));
    public final ObservableField<String> text = new ObservableField<>("");

    private Config config;

    private SubmitInformationComponent(Config config) {
        bind(config);
    }

    private void observeText(LiveData<String> informationContent) {
        // With the component as LifecycleOwner, LiveData delivers values only while the component
        // is at least STARTED, and it removes the observer once the component is DESTROYED.
        informationContent.observe(this, new Observer<String>(){
            @Override
            public void onChanged(@android.support.annotation.Nullable String s) {
                // Each emission, including null, goes through StringHelper.nullToEmpty before it
                // reaches the text field.
                SubmitInformationComponent.this.text.set(StringHelper.nullToEmpty(s));
            }
        });
    }

    public void bind(Config config) {
        this.config = config;
        // getViewModel is non-null whenever the Config came from Builder.build, and this call
        // depends on that check.
        observeText(this.config.getViewModel().getInformation());
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewSubmitInformationBinding>> context) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final Config config;

        public Factory(Config config) {
            this.config = config;
        }

        @Override
        public SubmitInformationComponent fromExisting(Component component) {
            return bind((SubmitInformationComponent) component);
        }

        @Override
        public SubmitInformationComponent create(Class type) {
            return createComponent(type);
        }

        public SubmitInformationComponent bind(SubmitInformationComponent component) {
            component.bind(config);
            return component;
        }

        public SubmitInformationComponent createComponent(Class<SubmitInformationComponent> cls) {
            return new SubmitInformationComponent(config);
        }
    }

    public static class Config {
        private final SubmitInformationViewModel viewModel;

        private Config(Builder builder) {
            viewModel = builder.viewModel;
        }

        public static Builder builder() {
            return new Builder();
        }

        public SubmitInformationViewModel getViewModel() {
            return viewModel;
        }

        public static final class Builder {
            private SubmitInformationViewModel viewModel;

            private Builder() {
            }

            public Config build() {
                // Fails with NullPointerException at build time if setViewModel was never called
                // or was given null.
                Objects.requireNonNull(viewModel, "submitInfoViewModel cannot be null");
                return new Config(this);
            }

            public Builder setViewModel(SubmitInformationViewModel viewModel) {
                this.viewModel = viewModel;
                return this;
            }
        }
    }
}
