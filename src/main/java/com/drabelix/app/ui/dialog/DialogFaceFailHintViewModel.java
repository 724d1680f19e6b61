/*
 * Dialog shown after a failed face check. Touching outside it does not cancel it. setFailInfo puts
 * the hint in the title and uses the failure count to decide whether the positive button means
 * stepping back. Both button clicks go to the host's FaceFailListener, taken from the Context at
 * attach time.
 */
package com.drabelix.app.ui.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.dialog.core.BaseDialog;
import com.dialog.core.CommonDialog;
import com.dialog.core.DialogViewHolder;
import com.drabelix.app.R;
import com.drabelix.app.binding.DialogFaceFailHintBinding;
import com.drabelix.app.diff.ResourceUtils;

public class DialogFaceFailHintViewModel extends CommonDialog {

    private DialogFaceFailHintBinding binding;

    private FaceFailListener listener = null;

    private ObservableField<String> titleText = new ObservableField<>("");
    private ObservableField<String> messageText = new ObservableField<>("");
    private ObservableBoolean enabled = new ObservableBoolean(false);

    public static DialogFaceFailHintViewModel newInstance() {
        DialogFaceFailHintViewModel dialog = new DialogFaceFailHintViewModel();
        dialog.setOutsideCancelable(false);
        dialog.e(false);
        return dialog;
    }

    public DialogFaceFailHintViewModel setFailInfo(Integer faceFailCount, String failHint) {
        titleText.set(failHint);
        // Example: a count of 4 or null gives false and the try_again text; 5 or more gives true
        // and the confirm text.
        enabled.set(faceFailCount != null && faceFailCount >= 5);
        messageText.set(enabled.get() ? ResourceUtils.getString(R.string.confirm) :
                ResourceUtils.getString(R.string.try_again));
        return this;
    }

    // 事件交互处理
    public void onPositiveClick(View view) {
        if (listener != null) {
            // enabled is passed as isStepBack, so the host learns whether the count reached 5.
            listener.onPositiveClick(enabled.get());
        }
    }

    @Override
    public void onBindView(DialogViewHolder f, BaseDialog baseDialog) {
        super.onBindView(f, baseDialog);
        binding = DataBindingUtil.bind(f.getConvertView());
        binding.setDialogModel(this);
        binding.executePendingBindings();
    }

    public void onNegativeClick(View view) {
        if (listener != null) {
            listener.onNegativeClick();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_face_fail_hint;
    }

    public ObservableField<String> getTitleText() {
        return titleText;
    }

    public ObservableField<String> getMessageText() {
        return messageText;
    }

    public ObservableBoolean getEnabled() {
        return enabled;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Unlike the other dialogs, this does not depend on arguments. If the host does not
        // implement FaceFailListener, both clicks do nothing.
        if (context instanceof FaceFailListener) {
            this.listener = (FaceFailListener) context;
        }
    }

    public interface FaceFailListener {

        void onNegativeClick();

        void onPositiveClick(boolean isStepBack);

    }

}
