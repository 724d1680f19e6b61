/*
 * Shows a status line in the IdentityAuthBinding layout that follows a MutableLiveData string
 * supplied by the caller. LiveSettings, an AutoValue type, carries that LiveData, and bind stores
 * the reference. onBind registers an observer that rewrites businessText whenever the value
 * changes, using this component as the lifecycle owner.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.drabelix.app.R;
import com.drabelix.app.binding.IdentityAuthBinding;
import com.drabelix.app.diff.ResourceUtils;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class LiveTextComponent extends ViewComponent<ViewContext<BindingComponent<IdentityAuthBinding>>>{

    @AutoValue
    public abstract static class LiveSettings {

        public abstract MutableLiveData<String> getLiveText();

        public static Builder builder() {
            return new EpbocExpiredDateSettings.EpbocExpiredDateSettingsBuilder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder setLiveText(MutableLiveData<String> liveText);

            public abstract LiveSettings build();
        }
    }

    public MutableLiveData<String> liveText = new MutableLiveData<>();

    public LiveTextComponent(LiveSettings settings) {
        bind(settings);
    }

    /**
     * Passing this as the owner ties delivery to the component's lifecycle, so updates arrive only
     * while it is active; the observer looks up the binding through getView on each change rather
     * than caching it.
     */
    private void observeLiveText() {
        liveText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                // A null value selects a fixed text; any other value is inserted into the
                // complete_credit string resource through ResourceUtils.getString2.
                if (value == null) {
                    getView().getComponent().getBinding().businessText.setText("已完成电子征信授权");
                } else {
                    getView().getComponent().getBinding().businessText.setText(ResourceUtils.getString2(R.string.complete_credit, value));
                }
            }
        });
    }

    /**
     * Only swaps the stored reference; the observer is attached to whatever LiveData the field
     * holds at the moment onBind runs.
     */
    public void bind(LiveSettings liveSettings) {
        this.liveText = liveSettings.getLiveText();
    }

    @Override
    public void onBind(ViewContext<BindingComponent<IdentityAuthBinding>> viewContext) {
        observeLiveText();
    }

    public static class Factory extends ComponentFactories.DefaultFactory<LiveTextComponent> {

        private LiveSettings settings;

        public Factory(LiveSettings settings) {
            this.settings = settings;
        }

        @Override public LiveTextComponent fromExisting(LiveTextComponent existing) {
            existing.bind(settings);
            return existing;
        }

        @Override public LiveTextComponent create(Class<LiveTextComponent> componentClass) {
            return new LiveTextComponent(settings);
        }
    }
}
