/*
 * Dialog for checking and editing a name and an identity number, together with front and back
 * image files and a deadline, before confirming. newInstance stores name, identity and deadline in
 * the arguments, and onAttach loads them into LiveData and an observable field. bindNameInput and
 * bindIdentityInput use binding, so they must run after onBindView has set it. They attach
 * TextInputComponents and input filters to the two EditTexts. onConfirmClick sends the current
 * values and requestId to the host's ConfirmListener; cancel or notifyReady closes the dialog.
 */
package com.drabelix.app.ui.dialog;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dialog.core.BaseDialog;
import com.dialog.core.CommonDialog;
import com.dialog.core.DialogViewHolder;
import com.drabelix.app.R;
import com.drabelix.app.binding.DialogConfirmInfoBinding;
import com.drabelix.app.model.ui.binder.InputBinder;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.widget.filter.RestrictedInputFilter;
import com.drabelix.app.widget.filter.rule.ChineseCharRule;
import com.drabelix.app.widget.filter.rule.DigitRule;
import com.drabelix.app.widget.filter.rule.LetterRule;
import com.drabelix.app.widget.filter.rule.PunctuationRule;

import java.io.File;

/**
 * 确认信息对话框
 */
public class DialogConfirmInfoViewModel extends CommonDialog {

    /**
     * setFrontFile and setBackFile replace these with the caller's ObservableFields, so the
     * confirm click reads whatever file the caller holds at that moment.
     */
    private ObservableField<File> frontImage = new ObservableField<>();
    private ObservableField<File> backImage = new ObservableField<>();
    /**
     * Set from the arguments in onAttach, then overwritten on every text change by the listeners
     * built in the bind methods.
     */
    private MutableLiveData<String> nameLiveData = new MutableLiveData<>();
    private MutableLiveData<String> identityLiveData = new MutableLiveData<>();
    private ObservableField<String> deadlineText = new ObservableField<>("");

    private ConfirmListener listener = null;
    /**
     * setEpbocId unboxes its Long into this primitive, so it needs a non-null value. It stays 0 if
     * never set.
     */
    private long requestId;
    private DialogConfirmInfoBinding binding;


    // 创建Fragment实例的方法
    public static DialogConfirmInfoViewModel newInstance(String name, String identity, String deadline) {
        Bundle args = new Bundle();
        args.putString("key_name", name);
        args.putString("key_identity", identity);
        args.putString("key_deadline", deadline);

        DialogConfirmInfoViewModel dialog = new DialogConfirmInfoViewModel();
        dialog.setOutsideCancelable(true);
        dialog.e(true);
        dialog.d(true);

        dialog.setArguments(args);
        return dialog;
    }

    public DialogConfirmInfoViewModel setFrontFile(ObservableField<File> frontImage) {
        this.frontImage = frontImage;
        return this;
    }

    public DialogConfirmInfoViewModel setBackFile(ObservableField<File> backImage) {
        this.backImage = backImage;
        return this;
    }

    public DialogConfirmInfoViewModel setEpbocId(Long requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * The host reports that the confirmed data has been taken up, so the dialog closes.
     */
    public void notifyReady() {
        dismissDialog();
    }

    // 事件交互处理
    public void onCancelClick(View view) {
        dismissDialog();
    }

    public void onConfirmClick(View view) {
        if (listener != null) {
            // Values are read at click time. Without arguments the two LiveData values are still
            // null and are sent as null.
            listener.onConfirm(frontImage.get(), backImage.get(),
                    nameLiveData.getValue(), identityLiveData.getValue(),
                    deadlineText.get(), requestId);
        }
    }

    @Override
    public void onBindView(DialogViewHolder f, BaseDialog baseDialog) {
        super.onBindView(f, baseDialog);
        binding = DataBindingUtil.bind(f.getConvertView());
        binding.setDialogModel(this);
        binding.executePendingBindings();
    }

    public void bindNameInput(ViewLifecycleOwner<EditText> nameInput) {
        // Each edit writes the whole text into nameLiveData. InputBinder gets both this listener
        // and nameLiveData, binds the EditText with this dialog as lifecycle owner, and the
        // resulting component becomes the layout's firstInputModel.
        TextInputComponent.AfterTextChangedListener changedListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                nameLiveData.setValue(s.toString());
            }
        };
        InputBinder firstBinder = new InputBinder(changedListener, nameLiveData);
        TextInputComponent nameComponent = firstBinder.onBind(nameInput.getView(), this);
        binding.setFirstInputModel(nameComponent);

        RestrictedInputFilter.Builder nameBuilder = new RestrictedInputFilter.Builder();
        // The name filter is built from a Chinese-character rule, a letter rule and a punctuation
        // rule whose regex is the middle dot "·", with a maximum length of 30. setFilters replaces
        // any filters the EditText already had.
        nameBuilder.addRule(new ChineseCharRule())
                .addRule(new LetterRule())
                .addRule(new PunctuationRule() {
                    @Override
                    public String getRegex() {
                        return "·"; // 允许间隔号
                    }
                });
        nameBuilder.setMaxLength(30);
        nameInput.getView().setFilters(RestrictedInputFilter.create(nameBuilder).getFilters());
    }

    public void bindIdentityInput(ViewLifecycleOwner<EditText> identityInput) {
        TextInputComponent.AfterTextChangedListener changedListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                identityLiveData.setValue(s.toString());
            }
        };
        InputBinder secondBinder = new InputBinder(changedListener, identityLiveData);
        TextInputComponent identityComponent = secondBinder.onBind(identityInput.getView(), this);
        binding.setSecondInputModel(identityComponent);

        // The identity filter has only digit and letter rules and no maximum length.
        RestrictedInputFilter.Builder identityBuilder = new RestrictedInputFilter.Builder();
        identityBuilder.addRule(new DigitRule());
        identityBuilder.addRule(new LetterRule());
        identityInput.getView().setFilters(RestrictedInputFilter.create(identityBuilder).getFilters());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_info;
    }

    public ObservableField<String> getDeadlineText() {
        return deadlineText;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // As in ConfirmDialogFragment, the listener is set only when arguments exist.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String name = bundle.getString("key_name", "");
            String identity = bundle.getString("key_identity", "");
            String deadline = bundle.getString("key_deadline", "");
            nameLiveData.setValue(StringHelper.nullToEmpty(name));
            identityLiveData.setValue(StringHelper.nullToEmpty(identity));
            deadlineText.set(StringHelper.nullToEmpty(deadline));

            if (context instanceof ConfirmListener) {
                this.listener = (ConfirmListener) context;
            }
        }
    }

    public interface ConfirmListener {

        void onConfirm(File frontImage, File backImage, String name,
                       String identity, String deadline, long requestId);

    }

}
