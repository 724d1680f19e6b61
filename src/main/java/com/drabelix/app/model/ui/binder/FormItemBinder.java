/*
 * Binds product settings to ProductInfoComponent as a form item and copies eight strings from the
 * settings at construction. Identity comes from the settings id. Content equality compares the
 * other seven strings, so a change in any of them counts as a content change of the same item.
 */
package com.drabelix.app.model.ui.binder;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ProductInfoComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormItemBinder extends ComponentBinding<ProductInfoComponent> {

    /**
     * Each field is copied once from a settings getter. lastUpdateDate holds getNote(),
     * productName holds getType() and state holds getSubtitle().
     */
    private final String id, lastUpdateDate, customerName, firstPaymentPct;
    private final String limit, productName, totalPayment, state;

    public static boolean isContentTheSame(Object a, Object b) {
        if (a == null || b == null
                || !(a instanceof FormItemBinder) || !(b instanceof FormItemBinder)) {
            return false;
        }

        FormItemBinder formA = (FormItemBinder) a;
        FormItemBinder formB = (FormItemBinder) b;

        // All seven fields must match for the result to be true. For example, two forms that
        // differ only in limit, "100" against "200", return false. The id is not checked here.
        return TextUtils.equals(formA.lastUpdateDate, formB.lastUpdateDate) &&
                TextUtils.equals(formA.customerName, formB.customerName) &&
                TextUtils.equals(formA.firstPaymentPct, formB.firstPaymentPct) &&
                TextUtils.equals(formA.limit, formB.limit) &&
                TextUtils.equals(formA.productName, formB.productName) &&
                TextUtils.equals(formA.state, formB.state) &&
                TextUtils.equals(formA.totalPayment, formB.totalPayment);
    }

    public static boolean isTheSame(Object a, Object b) {
        if (a == null || b == null ||
                !(a instanceof FormItemBinder) || !(b instanceof FormItemBinder)) {
            return false;
        }
        // Compares only the id, and two null ids count as the same item.
        return TextUtils.equals(((FormItemBinder) a).id, ((FormItemBinder) b).id);
    }

    public FormItemBinder(ProductInfoComponent.ProductInfoSettings settings) {
        super(R.layout.item_form, ProductInfoComponent.class, new ProductInfoComponent.ProductInfoFactory(settings), new BindingComponent.BindingComponentFactory());
        this.id = settings.getId();
        this.lastUpdateDate = settings.getNote();
        this.customerName = settings.getName();
        this.firstPaymentPct = settings.getFirstPayment();
        this.limit = settings.getLimit();
        this.productName = settings.getType();
        this.totalPayment = settings.getTotalPayment();
        this.state = settings.getSubtitle();
    }
}
