/*
 * Sets up a binding that inflates view_poc_upload_file, drives it with a PocImageUploadComponent
 * built from the given arguments, and adds an extension exposing the hosting activity, its intent
 * and the view's UploadFileBinding. The activity is reached only through a weak reference, so this
 * binding does not keep it alive.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.UploadFileBinding;
import com.drabelix.app.ui.component.poc.PocImageUploadComponent;

import java.lang.ref.WeakReference;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.ActivityComponent;
import me.zalvarix.mvvm.components.context.Component;

public class UploadFileBinder extends ComponentBinding<PocImageUploadComponent> {

    /**
     * The superclass receives four things: the layout, the component class, a factory for the
     * component and a factory for the activity extension.
     */
    public UploadFileBinder(Activity activity, PocImageUploadComponent.ComponentArgs uploadFileArgs) {
        super(
                R.layout.view_poc_upload_file,
                PocImageUploadComponent.class,
                new PocImageUploadComponent.ComponentFactory(uploadFileArgs),
                extensionFactory(activity)
        );
    }

    /**
     * Each create call binds the given view once and captures the result, so getBinding returns
     * that same object every time; the Context argument is not read.
     */
    private static Component.ComponentFactory<ActivityComponent<UploadFileBinding>> extensionFactory(final Activity activity) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        return new ActivityComponent.ActivityComponentFactory<UploadFileBinding>() {
            @Override
            public ActivityComponent<UploadFileBinding> create(final Context context, View view) {
                final UploadFileBinding uploadFileBinding = DataBindingUtil.bind(view);
                return new ActivityComponent<UploadFileBinding>() {
                    @Override
                    public <T extends Activity> T getActivity() {
                        // Returns null once the activity has been collected. The cast to T is
                        // unchecked, so asking for the wrong Activity subclass fails with
                        // ClassCastException at the caller.
                        return (T) weakReference.get();
                    }

                    @Override
                    public UploadFileBinding getBinding() {
                        return uploadFileBinding;
                    }

                    // Goes through getActivity, so it needs the activity to still be reachable.
                    public Intent getIntent() {
                        return getActivity().getIntent();
                    }
                };
            }
        };
    }
}
