/*
 * Binds a LabelComponent to the view_marquee_text layout from a LabelInfo, and is also typed as a
 * FormStyle. isTheSame compares binders by the info's id, and isContentTheSame compares the whole
 * LabelInfo through its equals. The nested class is named IBinderComparator, the same simple name
 * as the interface it implements. That shadowing is why the interface is written with its full
 * package name in the implements clause.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.ui.component.poc.LabelComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class MarqueeTextBinder extends ComponentBinding<LabelComponent> implements FormStyle {

    private final LabelComponent.LabelInfo mSettings;

    public MarqueeTextBinder(LabelComponent.LabelInfo settings) {
        super(R.layout.view_marquee_text, LabelComponent.class, new LabelComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        this.mSettings = settings;
    }

    public static boolean isContentTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof MarqueeTextBinder && b instanceof MarqueeTextBinder) {
            MarqueeTextBinder binderA = (MarqueeTextBinder) a;
            MarqueeTextBinder binderB = (MarqueeTextBinder) b;
            // Relies on LabelInfo.equals; with no override, only the same instance matches.
            theSame = Objects.equals(binderA.mSettings, binderB.mSettings);
        }
        return theSame;
    }

    public static boolean isTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof MarqueeTextBinder && b instanceof MarqueeTextBinder) {
            MarqueeTextBinder binderA = (MarqueeTextBinder) a;
            MarqueeTextBinder binderB = (MarqueeTextBinder) b;
            // Null or non-marquee arguments give false; two null ids count as equal.
            theSame = TextUtils.equals(binderA.mSettings.getId(), binderB.mSettings.getId());
        }
        return theSame;
    }

    public static class IBinderComparator implements com.drabelix.app.model.ui.binder.IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            return MarqueeTextBinder.isContentTheSame(o, t1);
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            return MarqueeTextBinder.isTheSame(o, t1);
        }
    }
}
