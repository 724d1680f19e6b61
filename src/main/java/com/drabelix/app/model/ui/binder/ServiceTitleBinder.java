/*
 * Binds a section title to ServiceTitleComponent as a grid row spanning three columns. Items are
 * matched by tag and compared by title. A section that is renamed but keeps the same tag is
 * reported as changed content of the same item.
 */
package com.drabelix.app.model.ui.binder;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.ui.component.home.ServiceTitleComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ServiceTitleBinder extends ComponentBinding<ServiceTitleComponent> implements GridStyle {
    public final String title;
    public final String tag;

    /**
     * The arguments come tag first, then title, which is the reverse of the order in which the
     * fields are declared.
     */
    public ServiceTitleBinder(String tag, String title) {
        super(R.layout.item_service_title, ServiceTitleComponent.class, new ServiceTitleComponent.Factory(title), new BindingComponent.BindingComponentFactory());
        this.title = title;
        this.tag = tag;
    }

    public static boolean isContentTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof ServiceTitleBinder) || !(b instanceof ServiceTitleBinder)) {
            return false;
        }else {
            return TextUtils.equals(((ServiceTitleBinder) a).title, ((ServiceTitleBinder) b).title);
        }
    }

    /**
     * Returns false if either argument is null or of another type. Two null tags count as the same
     * item.
     */
    public static boolean isTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof ServiceTitleBinder) || !(b instanceof ServiceTitleBinder)) {
            return false;
        }else {
            return TextUtils.equals(((ServiceTitleBinder) a).tag, ((ServiceTitleBinder) b).tag);
        }
    }

    @Override
    public int getSpan() {
        return 3;
    }
}
