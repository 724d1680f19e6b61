/*
 * Binds a SettingsComponent to the view_info_review layout from a Settings object, which is also
 * kept for comparison. The nested BinderComparator identifies entries by the settings' tag and
 * compares content with the settings' own equals. Both checks return false whenever either
 * argument is null or not a ReviewInfoBinder.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.SettingsComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ReviewInfoBinder extends ComponentBinding<SettingsComponent> {
    private final SettingsComponent.Settings mSettings;

    public ReviewInfoBinder(SettingsComponent.Settings settings) {
        super(R.layout.view_info_review, SettingsComponent.class, new SettingsComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        mSettings = settings;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areContentsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof ReviewInfoBinder && t1 instanceof ReviewInfoBinder) {
                ReviewInfoBinder a = (ReviewInfoBinder) o;
                ReviewInfoBinder b = (ReviewInfoBinder) t1;
                // Falls back to reference equality if Settings has no equals override.
                theSame = Objects.equals(a.mSettings, b.mSettings);
            }
            return theSame;
        }

        @Override
        public boolean areItemsTheSame(Object o, Object t1) {
            boolean theSame = false;
            if (o == null || t1 == null) return false;
            if (o instanceof ReviewInfoBinder && t1 instanceof ReviewInfoBinder) {
                ReviewInfoBinder a = (ReviewInfoBinder) o;
                ReviewInfoBinder b = (ReviewInfoBinder) t1;
                // For example, tags "a" and "a" match even when the other settings differ; two
                // null tags match too.
                theSame = TextUtils.equals(a.mSettings.getTag(), b.mSettings.getTag());
            }
            return theSame;
        }
    }
}
