/*
 * Displays a fully underlined hint text with an optional click action and a separate link text for
 * the HintBinding layout. LinkSettings, an AutoValue type, supplies both texts and the listener.
 * bind turns the hint into a SpannableString carrying one UnderlineSpan and keeps the link text
 * for getLinkText. onClick forwards to the listener when one was given.
 */
package com.drabelix.app.ui.component.poc;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.google.auto.value.AutoValue;
import com.drabelix.app.binding.HintBinding;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class UnderlineLinkComponent extends ViewComponent<ViewContext<BindingComponent<HintBinding>>> {

    @AutoValue
    public abstract static class LinkSettings {

        public static Builder builder() {
            return new JumpHintSettings.JumpHintSettingsBuilder();
        }

        public abstract String getJumpHint();

        public abstract String getHint();

        /**
         * Marked Nullable, so settings without a listener are allowed, and onClick then does
         * nothing.
         */
        @Nullable public abstract View.OnClickListener getOnClickListener();

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder setJumpHint(String linkText);

            public abstract Builder setHint(String text);

            public abstract Builder setOnClickListener(View.OnClickListener onClickListener);

            public abstract LinkSettings build();
        }
    }

    private LinkSettings settings;
    private SpannableString spannableText;
    private View.OnClickListener clickListener;

    private String linkText;

    public UnderlineLinkComponent(LinkSettings settings) {
        bind(settings);
    }

    public SpannableString getSpannableText() {
        return spannableText;
    }

    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Builds a new spannable on every call instead of editing the old one, so a reused instance
     * drops its previous spans. getHint must be non-null because both the SpannableString
     * constructor and length read it; a 6-character hint gets an underline spanning 0 to 6.
     */
    public void bind(LinkSettings linkSettings) {
        this.settings = linkSettings;
        this.linkText = settings.getJumpHint();
        this.spannableText = new SpannableString(settings.getHint());
        // underline the whole text
        spannableText.setSpan(new UnderlineSpan(), 0, settings.getHint().length(), 0);
        this.clickListener = settings.getOnClickListener();
    }

    @Override public void onBind(ViewContext<BindingComponent<HintBinding>> viewContext) {

    }

    public String getLinkText() {
        return linkText;
    }

    public static class Factory extends ComponentFactories.DefaultFactory<UnderlineLinkComponent> {

        private LinkSettings settings;

        public Factory(LinkSettings settings) {
            this.settings = settings;
        }

        /**
         * Rebinds the given instance, which builds a fresh spannable from this factory's settings.
         */
        @Override public UnderlineLinkComponent fromExisting(UnderlineLinkComponent existing) {
            existing.bind(settings);
            return existing;
        }

        @Override public UnderlineLinkComponent create(Class<UnderlineLinkComponent> componentClass) {
            return new UnderlineLinkComponent(settings);
        }
    }
}
