/*
 * Bottom sheet for choosing between camera, album or cancel. Its data-bound layout uses the dialog
 * as model, so the layout can call the three click methods. Each click first dismisses the sheet
 * and then notifies the Listener. With a null listener, clicks neither dismiss nor notify.
 */
package com.drabelix.app.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.DialogPickPhotoBinding;

public class PickPhotoDialog extends android.support.design.widget.BottomSheetDialog {
    public interface Listener {
        void onCameraSelected();

        void onAlbumSelected();

        void onCancelSelected();
    }

    private Listener listener = null;

    public PickPhotoDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;

        initView();
    }

    private void initView() {
        DialogPickPhotoBinding panBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_pick_photo, null, false);
        panBinding.setModel(this);

        setContentView(panBinding.getRoot());
    }

    public void onCameraClick(View view) {
        if (listener != null) {
            // Dismissal happens before the callback, so the listener can open a camera or gallery
            // screen without the sheet still showing.
            dismiss();
            listener.onCameraSelected();
        }
    }

    public void onAlbumClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onAlbumSelected();
        }
    }

    public void onCancelClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onCancelSelected();
        }
    }
}
