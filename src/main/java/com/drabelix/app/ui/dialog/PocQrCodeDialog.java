/*
 * Shows a dialog with a thank-you title for a client and, on dismissal, reports the
 * confirm-program state it was created with to the host. The client name and the state travel in
 * the arguments, are read in onAttach, and are saved and restored with the instance state. The
 * dialog is its own binding model, so the layout reads clientName and calls onCloseClicked.
 */
package com.drabelix.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.dialog.core.BaseDialog;
import com.dialog.core.DialogViewHolder;
import com.drabelix.app.R;
import com.drabelix.app.binding.DialogPocQrCodeBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.state.ConfirmProgramState;
import com.drabelix.app.util.StringHelper;

public class PocQrCodeDialog extends BaseDialog {

    private DialogPocQrCodeBinding binding;
    private OnConfirmListener listener;
    private ConfirmProgramState confirmState;
    /**
     * Holds the formatted thank-you title, not the raw name, and stays empty when no name was
     * given.
     */
    public final ObservableField<String> clientName = new ObservableField<>("");

    public static PocQrCodeDialog newInstance(String clientName, ConfirmProgramState confirmState) {
        Bundle args = new Bundle();
        args.putParcelable("key_confirm_program_state", confirmState);
        args.putString("key_client_name", clientName);

        PocQrCodeDialog dialog = new PocQrCodeDialog();
        // An outside tap dismisses the dialog, which also triggers onConfirmed.
        dialog.setOutsideCancelable(true);
        dialog.setArguments(args);
        return dialog;
    }

    public void onCloseClicked(View view) {
        dismissDialog();
    }

    @Override
    public void onBindView(DialogViewHolder holder, BaseDialog dialog) {
        // If the view has no binding, nothing is bound and the dialog shows the layout as
        // inflated.
        binding = DataBindingUtil.bind(holder.getConvertView());
        if (binding != null) {
            binding.setModel(this);
            binding.executePendingBindings();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_poc_qr_code;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing or empty name leaves the title empty rather than formatting an empty name
            // into it.
            String clientName = arguments.getString("key_client_name", "");
            confirmState = arguments.getParcelable("key_confirm_program_state");
            if (StringHelper.isNotEmpty(clientName)) {
                PocQrCodeDialog.this.clientName.set(ResourceUtils.getString2(R.string.thank_you_title, clientName));
            }
            // The listener is picked up only when arguments exist.
            if (context instanceof OnConfirmListener) {
                listener = (OnConfirmListener) context;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether from the close button or an outside tap, reports the state,
        // which is null if none was passed.
        if (listener != null) {
            listener.onConfirmed(confirmState);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The formatted title is saved, not the raw name.
        outState.putString("key_client_name", clientName.get());
        outState.putParcelable("key_confirm_program_state", confirmState);
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (savedState != null) {
            String name = savedState.getString("key_client_name", "");
            confirmState = savedState.getParcelable("key_confirm_program_state");
            if (StringHelper.isNotEmpty(name)) {
                // The restored title is set exactly as saved, without formatting it again, so it
                // is not wrapped twice.
                clientName.set(name);
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirmed(ConfirmProgramState state);
    }
}
