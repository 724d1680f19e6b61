/*
 * Represents a selectable item whose icon and text color follow a LiveData<Boolean> selection
 * state. The constructor observes that state with the component as lifecycle owner, and each
 * change swaps between the selected and unselected icon and color chosen in the Builder. A click
 * forwards the whole component to the ToggleListener, which can identify it by key. The Builder
 * resolves drawable and color resource ids through the application context at the moment each
 * setter runs.
 */
package com.drabelix.app.ui.component.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drabelix.app.App;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ToggleComponent extends ViewComponent<ViewContext<Component>> {

    public ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableField<Integer> textColor = new ObservableField<>();
    /**
     * Identifier copied from the Builder; it is null when setKey was never called.
     */
    public final String key;
    public ToggleListener listener = null;

    public String label = "";
    private LiveData<Boolean> state;

    @Override
    public void onBind(ViewContext<Component> context) {

    }

    public void onClick(View view) {
        if (listener != null) {
            listener.onSelected(this);
        }
    }


    private ToggleComponent(Builder builder) {
        key = builder.key;
        state = builder.state;
        // The observer is tied to this component's lifecycle. With the Builder's default state, a
        // fresh MutableLiveData holding no value, nothing is emitted, and icon and textColor stay
        // unset.
        state.observe(this, selected -> {
            // A null value counts as unselected.
            boolean ss = selected != null && selected;
            icon.set(ss ? builder.icon : builder.unselectedIcon);
            textColor.set(ss ? builder.textColor : builder.unselectedTextColor);
        });
        label = builder.label;
        listener = builder.listener;
    }

    public interface ToggleListener {
        void onSelected(ToggleComponent frame);
    }

    public static class Factory extends ComponentFactories.DefaultFactory {

        private final Builder builder;

        public Factory(Builder builder) {
            this.builder = builder;
        }

        @Override
        public ToggleComponent create(Class type) {
            // Each call builds a new component from the same Builder, so components made by one
            // factory share its state LiveData, listener and key.
            return new ToggleComponent(builder);
        }
    }

    public static class Builder {

        private Drawable icon = null;
        private Drawable unselectedIcon = null;
        /**
         * Stays 0 until setTextColor runs; the color setters store resolved color values, not
         * resource ids.
         */
        private int textColor = 0;
        private int unselectedTextColor = 0;
        private ToggleListener listener = null;
        private String label = "";
        private LiveData<Boolean> state = new MutableLiveData<>();
        private String key = null;

        public Builder() {

        }

        public Builder setIcon(int icon) {
            // Resolves the drawable immediately, so App.getContext() must already be available
            // when the Builder is filled.
            this.icon = ContextCompat.getDrawable(App.getContext(), icon);
            return this;
        }

        public Builder setState(LiveData<Boolean> state) {
            this.state = state;
            return this;
        }

        public Builder setListener(ToggleListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setUnselectedIcon(int icon) {
            this.unselectedIcon = ContextCompat.getDrawable(App.getContext(), icon);
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = ContextCompat.getColor(App.getContext(), color);
            return this;
        }

        public Builder setUnselectedTextColor(int color) {
            unselectedTextColor = ContextCompat.getColor(App.getContext(), color);
            return this;
        }
    }
}
