/*
 * Stand-in for com.dialog.core.BaseDialog of the dialog-fragment library the code uses (not served
 * by any registry here). A support DialogFragment whose content is the subclass's layout
 * (getLayoutId), handed to onBindView once inflated. The window spans the screen width less the
 * margin on each side, on a transparent background, so the layout's own shape shows. Options:
 * closing by a touch outside (setOutsideCancelable), closing by the back key (e), resizing above
 * the soft keyboard (d). They are kept across re-creation.
 */
package com.dialog.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends DialogFragment {

    private static final String KEY_MARGIN = "com.dialog.core.margin";
    private static final String KEY_OUTSIDE = "com.dialog.core.outside_cancelable";
    private static final String KEY_BACK = "com.dialog.core.back_cancelable";
    private static final String KEY_RESIZE = "com.dialog.core.adjust_resize";

    private int margin;
    private boolean outsideCancelable;
    private boolean backCancelable = true;
    private boolean adjustResize;

    /** The layout resource of the dialog's content. */
    public abstract int getLayoutId();

    /** Called once the content is inflated, before it is shown. */
    public abstract void onBindView(DialogViewHolder holder, BaseDialog dialog);

    /** Margin in pixels between the dialog and each side of the screen. */
    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** Whether a touch outside the dialog closes it (default false). */
    public BaseDialog setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * Whether the back key closes the dialog (default true). The code reaches this option under
     * its obfuscated name only; no readable name of it is known.
     */
    public BaseDialog e(boolean backCancelable) {
        this.backCancelable = backCancelable;
        return this;
    }

    /**
     * Whether the dialog window resizes above the soft keyboard (default false), for dialogs with
     * text fields. The code reaches this option under its obfuscated name only; no readable name
     * of it is known.
     */
    public BaseDialog d(boolean adjustResize) {
        this.adjustResize = adjustResize;
        return this;
    }

    public void show(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        show(manager, getClass().getName());
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN, margin);
            outsideCancelable = savedInstanceState.getBoolean(KEY_OUTSIDE, outsideCancelable);
            backCancelable = savedInstanceState.getBoolean(KEY_BACK, backCancelable);
            adjustResize = savedInstanceState.getBoolean(KEY_RESIZE, adjustResize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onBindView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        if (!outsideCancelable && !backCancelable) {
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(outsideCancelable);
            if (!backCancelable) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            params.width = Math.max(0, screenWidth - 2 * margin);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            if (adjustResize) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putBoolean(KEY_OUTSIDE, outsideCancelable);
        outState.putBoolean(KEY_BACK, backCancelable);
        outState.putBoolean(KEY_RESIZE, adjustResize);
    }
}
