/*
 * Binds an UnderlineLinkComponent to the view_hint layout, from either a finished LinkSettings or
 * a builder that is built first. The nested BinderComparator ignores the settings entirely. Any
 * two non-null HintBinders count as both the same item and the same content, and anything else
 * gives false.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.UnderlineLinkComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class HintBinder extends ComponentBinding<UnderlineLinkComponent> {

    private UnderlineLinkComponent.LinkSettings mSettings;

    /**
     * Calls build() once and delegates to the settings constructor.
     */
    public HintBinder(UnderlineLinkComponent.LinkSettings.Builder builder) {
        this(builder.build());
    }

    public HintBinder(UnderlineLinkComponent.LinkSettings settings) {
        super(R.layout.view_hint, UnderlineLinkComponent.class, new UnderlineLinkComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        this.mSettings = settings;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            // Because the settings are never compared, a HintBinder with different settings still
            // reports unchanged content.
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof HintBinder && t1 instanceof HintBinder) {
                theSame = true;
            }
            return theSame;
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof HintBinder && t1 instanceof HintBinder) {
                theSame = true;
            }
            return theSame;
        }
    }
}
