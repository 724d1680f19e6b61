/*
 * Bottom sheet offering three actions. Its data-bound layout gets the dialog itself as view model,
 * so the layout can bind clicks to the three public onXClick methods. Each method forwards to the
 * matching Listener method. None of them dismisses the dialog, and a null listener makes every
 * click a no-op.
 */
package com.drabelix.app.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.DialogPanKuNewBinding;

public class PanKuDialog extends android.support.design.widget.BottomSheetDialog {
    public interface Listener {
        void onPrimaryAction();

        void onSecondaryAction();

        void onTertiaryAction();
    }

    private Listener listener = null;

    public PanKuDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;

        initView();
    }

    private void initView() {
        DialogPanKuNewBinding panKuNewBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_pan_ku_new, null, false);
        // The dialog instance is the binding's view model, which is how the layout reaches the
        // click handlers below.
        panKuNewBinding.setViewModel(this);

        setContentView(panKuNewBinding.getRoot());
    }

    public void onPrimaryClick(View v) {
        if (listener != null) {
            listener.onPrimaryAction();
        }
    }

    public void onSecondaryClick(View v) {
        if (listener != null) {
            listener.onSecondaryAction();
        }
    }

    public void onTertiaryClick(View v){
        if (listener != null){
            listener.onTertiaryAction();
        }
    }
}
