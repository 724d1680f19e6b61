/*
 * Dialog that shows a title and three buttons, laid out by dialog_fill_info through data binding.
 * newInstance stores the four texts in the arguments. onAttach copies them into observable fields
 * and, when the host Context implements ConfirmListener, keeps it as the listener. onBindView
 * makes this object the layout's view model, so its click methods and getters drive the view. The
 * first two clicks send requestId to the listener; the third sends nothing, and close only
 * dismisses.
 */
package com.drabelix.app.ui.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dialog.core.BaseDialog;
import com.dialog.core.CommonDialog;
import com.dialog.core.DialogViewHolder;
import com.drabelix.app.R;
import com.drabelix.app.binding.DialogFillInfoBinding;
import com.drabelix.app.util.StringHelper;

/**
 * 带标题和三个按钮的补充信息对话框
 */
public class ConfirmDialogFragment extends CommonDialog {

    // handler
    private ConfirmListener listener = null;
    // properties
    private ObservableField<String> titleText = new ObservableField<>("");
    /**
     * Observed by the layout. They are filled only in onAttach from the arguments and stay ""
     * without them.
     */
    private ObservableField<String> firstButtonText = new ObservableField<>("");
    private ObservableField<String> secondButtonText = new ObservableField<>("");
    private ObservableField<String> thirdButtonText = new ObservableField<>("");

    /**
     * May be null. It is passed to onFirstClick and onSecondClick unchanged.
     */
    private Long requestId;
    /**
     * Starts true and changes only through setEnabled; the layout reads it through getEnabled.
     */
    private ObservableBoolean enabled = new ObservableBoolean(true);

    private DialogFillInfoBinding binding;

    // 创建Fragment实例的方法
    public static ConfirmDialogFragment newInstance(String titleText,
                                                    String firstButtonText,
                                                    String secondButtonText,
                                                    String thirdButtonText) {
        Bundle args = new Bundle();
        args.putString("key_title", titleText);
        args.putString("key_btn1", firstButtonText);
        args.putString("key_btn2", secondButtonText);
        args.putString("key_btn3", thirdButtonText);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setOutsideCancelable(true);
        // The texts travel in the arguments so onAttach can read them when the fragment attaches.
        dialog.setArguments(args);
        dialog.e(false);

        return dialog;
    }

    /**
     * Like setEnabled and withWidth, this returns this so it can be chained after newInstance.
     */
    public ConfirmDialogFragment setRequestId(Long requestId) {
        this.requestId = requestId;
        return this;
    }

    public ConfirmDialogFragment setEnabled(boolean enabled) {
        this.enabled.set(enabled);
        return this;
    }

    /**
     * Width of the dialog in dp, at most the screen width. Without it (or with 0) the dialog
     * spans the screen less the margins.
     */
    private int widthDp = 0;

    public ConfirmDialogFragment withWidth(int widthDp) {
        this.widthDp = widthDp;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (widthDp > 0 && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Runs after super.onStart, when the dialog's window exists, and only if widthDp is
            // above 0. Example: 300 dp at density 2.75 gives 825 + 0.5, truncated to 825 px; on a
            // 720 px wide screen the width becomes 720.
            int widthPx = (int) (widthDp * getResources().getDisplayMetrics().density + 0.5f);
            params.width = Math.min(widthPx, getResources().getDisplayMetrics().widthPixels);
            window.setAttributes(params);
        }
    }

    // 事件交互处理
    public void onFirstClick(View view) {
        // listener is null when the host does not implement ConfirmListener or there were no
        // arguments; the clicks then do nothing.
        if (listener != null) {
            listener.onFirstClick(requestId);
        }
    }

    public void onSecondClick(View view) {
        if (listener != null) {
            listener.onSecondClick(requestId);
        }
    }

    public void onThirdClick(View view) {
        if (listener != null) {
            listener.onThirdClick();
        }
    }

    public void onCloseClick(View view) {
        // Close only dismisses; no listener method is called.
        dismissDialog();
    }

    @Override
    public void onBindView(DialogViewHolder f, BaseDialog baseDialog) {
        super.onBindView(f, baseDialog);
        // Binding this object as the view model lets the layout call the click methods and observe
        // the fields; executePendingBindings applies them at once, not on the next frame.
        binding = DataBindingUtil.bind(f.getConvertView());
        binding.setViewModel(this);
        binding.executePendingBindings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fill_info;
    }

    public ObservableField<String> getTitleText() {
        return titleText;
    }

    public ObservableField<String> getFirstButtonText() {
        return firstButtonText;
    }

    public ObservableField<String> getSecondButtonText() {
        return secondButtonText;
    }

    public ObservableField<String> getThirdButtonText() {
        return thirdButtonText;
    }

    public ObservableBoolean getEnabled() {
        return enabled;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();

        if (bundle != null) {
            String titleText = bundle.getString("key_title", "");
            String firstText = bundle.getString("key_btn1", "");
            String secondText = bundle.getString("key_btn2", "");
            String thirdText = bundle.getString("key_btn3", "");

            this.titleText.set(StringHelper.nullToEmpty(titleText));
            this.firstButtonText.set(StringHelper.nullToEmpty(firstText));
            this.secondButtonText.set(StringHelper.nullToEmpty(secondText));
            this.thirdButtonText.set(StringHelper.nullToEmpty(thirdText));

            // The listener is looked up only inside the arguments branch, so a dialog created
            // without arguments never gets one.
            if (context instanceof ConfirmListener) {
                this.listener = (ConfirmListener) context;
            }
        }
    }

    public interface ConfirmListener {

        void onFirstClick(Long requestId);

        void onSecondClick(Long requestId);

        void onThirdClick();

    }

}
