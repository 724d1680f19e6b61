/*
 * Shows a product summary card. ProductInfoSettings collects raw strings through chained setters,
 * and bind turns them into display text: type, total payment, first payment and limit are
 * formatted through string resources, with the empty_data text put in when a value is missing.
 * Name, subtitle and note pass through unchanged. The results sit in ObservableFields that getters
 * expose to the layout, and taps on the card go to the listener from the settings.
 * ProductInfoFactory creates a component from its settings or rebinds an existing one with them.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ViewComponent;

public class ProductInfoComponent extends ViewComponent<me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.Component>> {

    public static class ProductInfoSettings {

        /**
         * Set only by the constructor; bind does not read it.
         */
        private String id;
        private String name;
        private String type;
        private String subtitle;
        private String firstPayment;
        private String limit;
        private String totalPayment;
        private String note;
        /**
         * Has no getter; bind reads this private field directly, which the nesting allows.
         */
        private View.OnClickListener clickListener;

        public ProductInfoSettings(String productId) {
            this.id = productId;
        }

        public ProductInfoSettings setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ProductInfoSettings setName(String name) {
            this.name = name;
            return this;
        }

        public String getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public ProductInfoSettings setType(String type) {
            this.type = type;
            return this;
        }

        public String getName() {
            return name;
        }

        public ProductInfoSettings setFirstPayment(String firstPayment) {
            this.firstPayment = firstPayment;
            return this;
        }

        public String getType() {
            return type;
        }

        public ProductInfoSettings setTotalPayment(String totalPayment) {
            this.totalPayment = totalPayment;
            return this;
        }

        public String getFirstPayment() {
            return firstPayment;
        }

        public ProductInfoSettings setLimit(String limit) {
            this.limit = limit;
            return this;
        }

        public String getTotalPayment() {
            return totalPayment;
        }

        public ProductInfoSettings setNote(String note) {
            this.note = note;
            return this;
        }

        public String getLimit() {
            return limit;
        }

        public ProductInfoSettings setSubtitle(String str) {
            this.subtitle = str;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    private ObservableField<String> name = new ObservableField<>();
    private ObservableField<String> type = new ObservableField<>();
    private ObservableField<String> subtitle = new ObservableField<>();
    private ObservableField<String> firstPayment = new ObservableField<>();
    private ObservableField<String> limit = new ObservableField<>();
    private ObservableField<String> totalPayment = new ObservableField<>();
    private ObservableField<String> note = new ObservableField<>();

    private View.OnClickListener clickListener = null;

    public ProductInfoComponent(ProductInfoSettings productInfoSettings) {

        bind(productInfoSettings);
    }

    public void bind(ProductInfoSettings productInfoSettings) {

        // Read once per bind and reused as the fallback for all four formatted fields.
        String empty = ResourceUtils.getString2(R.string.empty_data);

        // Both branches use the same format resource and differ only in the argument, so a missing
        // value keeps its label and shows the empty text as the value.
        this.type.set(StringHelper.isNotEmpty(productInfoSettings.type) ? ResourceUtils.getString2(R.string.product_type, productInfoSettings.type) : ResourceUtils.getString2(R.string.product_type, empty));
        this.totalPayment.set(StringHelper.isNotEmpty(productInfoSettings.totalPayment) ? ResourceUtils.getString2(R.string.total_payment, productInfoSettings.totalPayment) : ResourceUtils.getString2(R.string.total_payment, empty));
        // "%" is appended only when a value is present: "30" gives the first_payment text for "30"
        // followed by "%", while a missing value gives the text for empty with no "%".
        this.firstPayment.set(StringHelper.isNotEmpty(productInfoSettings.firstPayment) ? ResourceUtils.getString2(R.string.first_payment, productInfoSettings.firstPayment) + "%" : ResourceUtils.getString2(R.string.first_payment, empty));
        // The month string is likewise appended only when a limit is present.
        this.limit.set(StringHelper.isNotEmpty(productInfoSettings.limit) ? ResourceUtils.getString2(R.string.limit, productInfoSettings.limit) + ResourceUtils.getString2(R.string.month) : ResourceUtils.getString2(R.string.limit, empty));
        // These three are set as given, null included.
        this.name.set(productInfoSettings.name);
        this.subtitle.set(productInfoSettings.subtitle);
        this.note.set(productInfoSettings.note);

        // Replaced on every bind; a null listener makes onClick do nothing.
        this.clickListener = productInfoSettings.clickListener;
    }

    /**
     * The fields are never reassigned here, so the layout keeps observing the same instances
     * across rebinds.
     */
    public ObservableField<String> getName() {
        return name;
    }

    public ObservableField<String> getType() {
        return type;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public ObservableField<String> getFirstPayment() {
        return firstPayment;
    }

    public ObservableField<String> getLimit() {
        return limit;
    }

    public ObservableField<String> getTotalPayment() {
        return totalPayment;
    }

    public ObservableField<String> getNote() {
        return note;
    }

    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void onBind(me.zalvarix.mvvm.components.context.ViewContext<me.zalvarix.mvvm.components.context.Component> view) {
    }

    public static class ProductInfoFactory extends me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory {

        private ProductInfoSettings settings = null;

        public ProductInfoFactory(ProductInfoSettings settings) {
            this.settings = settings;
        }

        @Override
        public me.zalvarix.mvvm.components.Component fromExisting(me.zalvarix.mvvm.components.Component existing) {
            // The cast throws ClassCastException for any other component type; a matching one is
            // rebound to this factory's settings.
            ProductInfoComponent component = (ProductInfoComponent) existing;
            return bindTo(component);
        }

        @Override
        public me.zalvarix.mvvm.components.Component create(Class clazz) {
            return createComponent(clazz);
        }

        /**
         * clazz is not used; every new component gets this factory's settings.
         */
        public ProductInfoComponent createComponent(Class<ProductInfoComponent> clazz) {
            return new ProductInfoComponent(settings);
        }

        public ProductInfoComponent bindTo(ProductInfoComponent viewComponent) {
            // rebind data
            viewComponent.bind(settings);
            return viewComponent;
        }
    }
}
