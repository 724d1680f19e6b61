/*
 * Runs a loan upload form as one RecyclerView list driven by UploadInfoViewModel. Each
 * UploadInfoState it emits is rebuilt into a flat list of binders: client, car and loan sections,
 * repayment and interest sheets, and, when editable, two action buttons. That list is diffed off
 * the main thread into a FlexAdapter. Focus loss, IME actions, clears, picker choices, toggles and
 * button taps are written back into the view model, and option lists are fetched as LiveData that
 * is observed only until it is used. Next step runs identity verification and then submission,
 * which passes a ConfirmProgramState to ConfirmProgramViewModel; stash saves and finishes the
 * activity.
 */
package com.drabelix.app.ui.component.poc;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.ViewPocUploadInfoBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.MortgageDemand;
import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.model.entity.poc.Solution;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormPickerBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetContentBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetHintBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormTitleBinder;
import com.drabelix.app.model.ui.comparator.UploadInfoComparator;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ConfirmProgramState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetContentState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.model.ui.state.UpdateResultState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.ui.component.common.ImageComponent;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.EnumUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.PocViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;
import picker.dialog.NumberPickerDialog;

/**
 * Implements the button, section, picker, arrow and date callbacks itself, so every row and dialog
 * built here gets this instance as its listener and all user actions come back through the
 * overrides below.
 */
public class UploadFormComponent extends ViewComponent<ViewContext<BindingComponent<ViewPocUploadInfoBinding>>>
        implements MaterialButtonComponent.TaggedClickListener, ExpandableComponent.OnExpandClickListener, FormPickerComponent.PickerClickListener, ArrowComponent.OnArrowClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * The four view models are injected through the constructor. uploadInfoViewModel holds the
     * form state. fastApplyViewModel is told which page to show after submission.
     * confirmProgramViewModel receives the confirm-program state. pocViewModel supplies the
     * request id, the editable flag and the existing flag.
     */
    private final UploadInfoViewModel uploadInfoViewModel;
    private final FastApplyViewModel fastApplyViewModel;
    private final ConfirmProgramViewModel confirmProgramViewModel;
    private final PocViewModel pocViewModel;
    /**
     * Compares the adapter's current binders with a freshly built list using UploadInfoComparator,
     * so a full rebuild on every state change only animates the rows that really differ.
     */
    private DiffCalculator<ComponentBinding> listDiffer;
    private FlexAdapter<ComponentBinding> adapter;
    /**
     * Subscription of the diff that is still running. It is disposed before a new diff starts and
     * on detach, so an older, slower result can never overwrite a newer list.
     */
    private Disposable disposable;
    /**
     * Created lazily in setupRecyclerView and kept across calls. updateFormList needs it to pin a
     * section header to the top, so setupRecyclerView has to run before any diff result arrives
     * with a pin index.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Read once in the constructor and never refreshed. When it is false, every field except name,
     * identity number and identity type becomes read-only, and the buttons are left out.
     */
    private boolean editable;

    /**
     * The differ and the adapter are created before the upload-info observer is registered,
     * because that observer uses both of them to publish its list as soon as it runs. This
     * component is itself the lifecycle owner for these observers.
     */
    public UploadFormComponent(UploadInfoViewModel uploadInfoViewModel, FastApplyViewModel fastApplyViewModel, ConfirmProgramViewModel confirmProgramViewModel, PocViewModel pocViewModel) {
        this.uploadInfoViewModel = uploadInfoViewModel;
        this.fastApplyViewModel = fastApplyViewModel;
        this.confirmProgramViewModel = confirmProgramViewModel;
        this.pocViewModel = pocViewModel;
        listDiffer = new DiffCalculator<>(new UploadInfoComparator());
        adapter = new FlexAdapter<>(this);
        editable = pocViewModel.isEditable();
        uploadInfoViewModel.getUploadInfo().observe(this, uploadInfoObserver);
        // The view model's tag LiveData can trigger the same next-step and stash actions as the
        // buttons, so it is wired up once here, for the whole life of the component.
        observeTagClicks();
    }

    /**
     * Builds the focus listener for the committing input rows: identity number and the loan amount
     * fields. Text is written to the view model only when focus leaves the field, so partial
     * typing is not validated on every keystroke. Dragging the list clears focus (see
     * setupRecyclerView), which also reaches this path.
     */
    private View.OnFocusChangeListener createFocusChangeListener(final FormInfoState.FormType formType) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // The cast needs the listener to be attached to an EditText. It is only ever
                    // passed to InputFieldComponent settings.
                    String value = ((EditText) view).getText().toString();
                    if (formType == FormInfoState.LoanFormType.LOAN_AMOUNT) {
                        final UpdateResultState result = uploadInfoViewModel.onLoanAmountChanged(value, true);
                        // A loan amount failure is toasted only when it carries a message; a
                        // silent failure shows nothing.
                        if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                            ToastUtils.showToast(result.message);
                        }
                    } else if (formType == FormInfoState.LoanFormType.ADDITION_AMOUNT) {
                        final UpdateResultState result = uploadInfoViewModel.updateAdditionalAmount(value);
                        // Unlike the other branches, an additional amount failure is toasted even
                        // when its message is empty.
                        if (!result.isSuccess) {
                            ToastUtils.showToast(result.message);
                        }
                    } else if (formType == FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS) {
                        // The stored state is looked up by the enum's name(), the same key
                        // getFormState uses everywhere in this class.
                        FormState formState = uploadInfoViewModel.getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
                        final String downPaymentRadios = String.valueOf(formState.getDownPaymentRadios());
                        // Skips the update when the field text equals the stored down payment
                        // ratio rendered with String.valueOf. Tabbing through an untouched ratio
                        // field therefore does not recompute the dependent amounts. The IME action
                        // path below has no such check.
                        if (!StringHelper.equalsNonNull(downPaymentRadios, value)) {
                            final UpdateResultState result = uploadInfoViewModel.updateDownPayment(value, null, true);
                            if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                                ToastUtils.showToast(result.message);
                            }
                        }
                    } else if (formType == FormInfoState.LoanFormType.LOAN_PERIODS) {
                        final UpdateResultState result = uploadInfoViewModel.updateLoanPeriods(value);
                        if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                            ToastUtils.showToast(result.message);
                        }
                    } else if (formType == FormInfoState.ClientFormType.IDENTITY_NUM) {
                        // On focus loss the identity number starts the lookup by number; no result
                        // is checked here.
                        uploadInfoViewModel.loadEpbocByNumber(value);
                    } else if (formType == FormInfoState.LoanFormType.DEALER_ADDITION) {
                        uploadInfoViewModel.updateDealerAddition(value, true);
                    }
                }
            }
        };
    }

    /**
     * Used for the last input of a section so that pressing the IME done key just hides the
     * keyboard and commits nothing.
     */
    private InputFieldComponent.ActionListener createDismissKeyboardListener(ExpandableInfoState.Type type) {
        return new InputFieldComponent.ActionListener() {
            @Override
            public void onAction(TextView textView) {
                KeyboardUtils.hideKeyboard(textView);
            }
        };
    }

    /**
     * Handles the IME action of the committing rows. It performs the same view-model writes as the
     * focus listener, except that the down payment ratio is always resubmitted, even when it has
     * not changed.
     */
    private InputFieldComponent.ActionListener createInputActionListener(final FormInfoState.FormType formType) {
        return new InputFieldComponent.ActionListener() {
            @Override
            public void onAction(TextView textView) {
                if (formType == FormInfoState.LoanFormType.LOAN_AMOUNT) {
                    final UpdateResultState result = uploadInfoViewModel.onLoanAmountChanged(textView.getText().toString(), true);
                    if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.LoanFormType.ADDITION_AMOUNT) {
                    final UpdateResultState result = uploadInfoViewModel.updateAdditionalAmount(textView.getText().toString());
                    if (!result.isSuccess) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS) {
                    final UpdateResultState result = uploadInfoViewModel.updateDownPayment(textView.getText().toString(), null, true);
                    if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.LoanFormType.LOAN_PERIODS) {
                    final UpdateResultState result = uploadInfoViewModel.updateLoanPeriods(textView.getText().toString());
                    if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.ClientFormType.IDENTITY_NUM) {
                    uploadInfoViewModel.loadEpbocByNumber(textView.getText().toString());
                } else if (formType == FormInfoState.LoanFormType.DEALER_ADDITION) {
                    uploadInfoViewModel.updateDealerAddition(textView.getText().toString(), true);
                }
            }
        };
    }

    /**
     * Observes save results with the hosting activity as lifecycle owner, so the result still
     * arrives if the component detaches before saving finishes. Removing that owner's observers
     * first stops repeated stash taps from stacking observers and toasting twice. The cast needs
     * an attached view whose context is a LifecycleOwner.
     */
    private void observeSavePreAccept() {
        uploadInfoViewModel.getSavePreAcceptState().removeObservers((LifecycleOwner) getView().getContext());
        uploadInfoViewModel.getSavePreAcceptState().observe((LifecycleOwner) getView().getContext(), savePreAcceptObserver);
    }


    /**
     * One-shot observer for a sheet request. Null values are ignored and keep it registered. The
     * first non-null result removes it. A failure toasts its message, if there is one, before
     * removal.
     */
    private void observeCommonResult(final LiveData<CommonResultState> liveData) {
        liveData.observe(this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState data) {
                if (data != null && !data.isSuccess) {
                    if (data.message != null && !TextUtils.isEmpty(data.message)) {
                        ToastUtils.showToast(data.message);
                    }
                    liveData.removeObserver(this);
                }
                if (data != null && data.isSuccess) {
                    liveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * Presets the date picker from the birthday state's year, month and day extras only when all
     * three keys are present. If any key is missing, it falls back to the overload without them.
     * Both calls pass the date from getDateLiveData. The chosen date returns through onDateSet.
     */
    private void showBirthdayPicker(Context context, String tag) {
        FormState birthdayState = uploadInfoViewModel.getFormState(tag);
        Date date = uploadInfoViewModel.getDateLiveData().getValue();
        if (birthdayState != null
                && birthdayState.extras.containsKey("key_year")
                && birthdayState.extras.containsKey("key_month_of_year")
                && birthdayState.extras.containsKey("key_day_of_month")) {
            DialogUtils.showDatePicker(context, date,
                    birthdayState.extras.getInt("key_year"),
                    birthdayState.extras.getInt("key_month_of_year"),
                    birthdayState.extras.getInt("key_day_of_month"), this);
        } else {
            DialogUtils.showDatePicker(context, date, this);
        }
    }

    private void showGenderPicker(Context context, String dialogTitle, String tag) {
        // The labels array has two slots, filled in step with Sex.values(), so picker index i
        // stands for Sex.values()[i] both here and in onPicked below.
        String[] values = new String[2];
        for (int index = 0; index < Sex.values().length; index++) {
            Sex type = Sex.values()[index];
            switch (type) {
                case MALE:
                    values[index] = ResourceUtils.getString(R.string.sex_male);
                    break;
                case FEMALE:
                    values[index] = ResourceUtils.getString(R.string.sex_female);
                    break;
                default:
                    values[index] = "";
                    break;
            }
        }
        FormState formState = uploadInfoViewModel.getFormState(tag);
        int defaultIndex = 0;
        // The default selection is 0 for a stored "M" and 1 for any other stored value. With no
        // key_gender extra it stays at 0. For example, a stored "F" preselects index 1.
        if (formState != null && formState.extras.containsKey("key_gender")) {
            String gender = formState.extras.getString("key_gender");
            Sex sex = TextUtils.equals(gender, "M") ? Sex.MALE : Sex.FEMALE;
            defaultIndex = sex == Sex.MALE ? 0 : 1;
        }
        final NumberPickerDialog.Column sexPicker = new NumberPickerDialog.Column(defaultIndex, values);
        DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                    @Override
                    public void onPicked(int[] newValues, int selectionType) {
                        // The first column's index maps straight back through Sex.values().
                        // setGender is called even when the choice equals the current value.
                        if (newValues.length > 0) {
                            int value = newValues[0];
                            uploadInfoViewModel.setGender(Sex.values()[value]);
                        }
                    }
                })
                .setColumns(new NumberPickerDialog.Column[]{sexPicker}));

    }

    /**
     * The checks run in order and later setters overwrite earlier ones. LOAN_PERIODS first gets
     * NUMBER_DECIMAL from the shared amount group and is then narrowed to NUMBER, so periods
     * accept whole numbers only.
     */
    private void applyInputTypes(FormInfoState.FormType formType, InputFieldComponent.InputFieldSettings settings) {
        if (formType == FormInfoState.ClientFormType.NAME) {
            settings.setInputType(InputFieldComponent.InputType.NAME);
        }

        if (formType == FormInfoState.ClientFormType.IDENTITY_NUM) {
            settings.setInputType(InputFieldComponent.InputType.IDENTITY);
        }

        if (formType == FormInfoState.ClientFormType.MOBILE_PHONE) {
            settings.setInputType(InputFieldComponent.InputType.PHONE);
        }

        if (formType == FormInfoState.ClientFormType.DISPOSABLE_INCOME
                || formType == FormInfoState.CarFormType.PRICE
                || formType == FormInfoState.LoanFormType.ADDITION_AMOUNT
                || formType == FormInfoState.LoanFormType.LOAN_PERIODS
                || formType == FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS
                || formType == FormInfoState.LoanFormType.LOAN_AMOUNT
                || formType == FormInfoState.LoanFormType.DEALER_ADDITION) {
            settings.setInputType(InputFieldComponent.InputType.NUMBER_DECIMAL);
        }

        if (formType == FormInfoState.LoanFormType.LOAN_PERIODS) {
            settings.setInputType(InputFieldComponent.InputType.NUMBER);
        }
    }

    /**
     * Turns a successful submission into a ConfirmProgramState. Every missing request parameter
     * becomes 0. The request id is stored in pocViewModel before the state is published, so
     * anything reacting to the new state already sees the id.
     */
    private void submitConfirmProgram(SubmitState state, List<Solution> solutions, String customerName) {
        // Needs the view's context and is called from a LiveData observer, so it does nothing once
        // detached.
        if (!isAttached()) {
            return;
        }
        if (state.result != null) {
            ((AppCompatActivity) getView().getContext()).getSupportFragmentManager();
            int finTerm = state.requestParam != null && state.requestParam.finTerm != null
                    ? state.requestParam.finTerm.intValue() : 0;
            float downPaymentPct = state.requestParam != null && state.requestParam.downPaymentPct != null
                    ? state.requestParam.downPaymentPct.floatValue() : 0f;
            float balloonAmt = state.requestParam != null && state.requestParam.balloonAmt != null
                    ? state.requestParam.balloonAmt.floatValue() : 0f;
            float finAmt = state.requestParam != null && state.requestParam.finAmt != null
                    ? state.requestParam.finAmt.floatValue() : 0f;
            float monthlyPayment = state.requestParam != null && state.requestParam.monthlyInstallment != null
                    ? state.requestParam.monthlyInstallment.floatValue() : 0f;
            // The request id from the result is parsed with Long.valueOf, so a null or non-numeric
            // value throws here.
            final long reqId = Long.valueOf(state.result.reqId);
            String productName = state.result.finProductName;
            final ConfirmProgramState confirmProgramState = ConfirmProgramState.newBuilder()
                    .setReqId(reqId)
                    .setCode(state.result.code)
                    .setFinProductName(productName)
                    .setSuggestion(state.result.suggestion)
                    .addAllSolutions(solutions)
                    .setFinTerm(finTerm)
                    .setDownPaymentPct(downPaymentPct)
                    .setLoanAmt(new BigDecimal(String.valueOf(balloonAmt)).add(new BigDecimal(String.valueOf(finAmt))).floatValue())
                    .setMonthlyPaymentAmt(monthlyPayment)
                    .build();
            pocViewModel.setReqId(confirmProgramState.getReqId());
            confirmProgramViewModel.setState(confirmProgramState);
        }
    }

    /**
     * Last gate before the real submit. If a preaccept request can be built and an additional loan
     * is not allowed, a confirm dialog warns that the additional amount will be cleared, and
     * submitForm runs only from its confirm button, so cancelling sends nothing. Otherwise the
     * form is submitted at once.
     */
    private void clearAdditionAmount(final String reqId) {
        Long epbocId = uploadInfoViewModel.epbocIdLiveData.getValue();
        if (uploadInfoViewModel.buildPreacceptRequest(reqId, epbocId).isSuccess && !uploadInfoViewModel.canAddAdditionalLoan()) {
            DialogUtils.showConfirmDialog(getView().getContext(),
                    ResourceUtils.getString(R.string.addition_amount_clear_hint),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            uploadInfoViewModel.submitForm(reqId);
                        }
                    });
        } else {
            uploadInfoViewModel.submitForm(reqId);
        }
    }

    /**
     * Publishes a rebuilt binder list. The diff runs against the adapter's current items, and its
     * result is applied on the main thread.
     */
    private void updateFormList(List<ComponentBinding> newItems, final Integer pinIndex) {
        // Disposing the previous diff first keeps a stale calculation from landing after a newer
        // one.
        DisposableUtils.dispose(disposable);
        disposable = listDiffer.calculateDiffObservable(false, adapter.getItems(), newItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> holder) throws Exception {
                        // The adapter takes the new items before the diff is dispatched, so the
                        // update notifications it receives describe the list it now holds.
                        adapter.setItems(holder.items);
                        holder.dispatchUpdatesTo(adapter);
                        if (isAttached()) {
                            // Stopping any fling first keeps it from carrying the list away from
                            // the pinned position. The header is then placed at the very top with
                            // offset 0, which needs layoutManager to exist.
                            getView().getComponent().getBinding().recyclerView.stopScroll();
                            if (pinIndex != null) {
                                layoutManager.scrollToPositionWithOffset(pinIndex, 0);
                                getView().getComponent().getBinding().recyclerView.scrollToPosition(pinIndex);
                            }
                        }
                    }
                });
    }

    /**
     * Clear handlers reset the view-model value to null instead of waiting for focus loss.
     * Clearing the identity number only nulls buttonEnabled, and clearing the loan amount passes
     * false where typing passes true.
     */
    private InputFieldComponent.ClearListener createInputClearListener(final FormInfoState.FormType formType) {
        return new InputFieldComponent.ClearListener() {
            @Override
            public void onClear() {
                if (formType == FormInfoState.LoanFormType.LOAN_AMOUNT) {
                    final UpdateResultState result = uploadInfoViewModel.onLoanAmountChanged(null, false);
                    if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.LoanFormType.ADDITION_AMOUNT) {
                    final UpdateResultState result = uploadInfoViewModel.updateAdditionalAmount(null);
                    if (!result.isSuccess) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS) {
                    final UpdateResultState result = uploadInfoViewModel.updateDownPayment(null, null, false);
                    if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.LoanFormType.LOAN_PERIODS) {
                    final UpdateResultState result = uploadInfoViewModel.updateLoanPeriods(null);
                    if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                } else if (formType == FormInfoState.ClientFormType.IDENTITY_NUM) {
                    uploadInfoViewModel.buttonEnabled.setValue(null);
                } else if (formType == FormInfoState.LoanFormType.DEALER_ADDITION) {
                    uploadInfoViewModel.updateDealerAddition(null, true);
                }
            }
        };
    }

    /**
     * Called after every rebuild. LiveData ignores a second observe of the same observer with the
     * same owner, so repeated calls do not stack; if the form state's LiveData is a new object,
     * the observer attaches to it as well.
     */
    private void observeIdentityNum() {
        FormState identityNumState = uploadInfoViewModel.getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name());
        if (identityNumState != null) {
            identityNumState.inputLiveData.observe(this, identityNumObserver);
        }
    }

    /**
     * Fetches financial products and shows a one-column picker once they arrive. An error or an
     * empty list only toasts. In each of those branches, and after the dialog is built, the
     * observer removes itself, so one tap opens at most one dialog. Loading emissions keep it
     * waiting. Observers that an earlier tap left on this LiveData are cleared first.
     */
    private void showFinProductPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<FinProductInfo>>> liveData = uploadInfoViewModel.getFinProductList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<FinProductInfo>>>() {
            @Override
            public void onChanged(Resource<List<FinProductInfo>> resource) {
                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    liveData.removeObserver(this);
                } else if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_fin_product_info);
                        liveData.removeObserver(this);
                    } else {
                        final List<FinProductInfo> options = resource.data;
                        final FormState finProductFormState = uploadInfoViewModel.getFormState(tag);
                        if (finProductFormState != null) {
                            final FinProductInfo finProductInfo = finProductFormState.getFinProduct();
                            int index = 0;
                            if (finProductInfo != null) {
                                // Preselection is by product id. For options with ids 7, 9 and 12
                                // and a current id of 9 the index is 1; for a current id of 5 the
                                // loop ends at 3, the list size, and the index falls back to 0.
                                for (FinProductInfo option : options) {
                                    if (option.finProductId == finProductInfo.finProductId) {
                                        break;
                                    }
                                    index++;
                                }
                                // 未找到时默认选中第一项
                                if (index == options.size()) {
                                    index = 0;
                                }
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(index, new ArrayList<>(options));
                            // The formatter labels rows by index into the same list. An index past
                            // the end, or a null entry, shows an empty label.
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String text = "";
                                    if (value < options.size()) {
                                        FinProductInfo info = options.get(value);
                                        if (info != null) {
                                            text = info.finProductName;
                                        }
                                    }
                                    return text;
                                }
                            });
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < options.size()) {
                                                int value = newValues[0];
                                                FinProductInfo info = options.get(value);
                                                if (info != null) {
                                                    // The view model is told only when the pick differs
                                                    // from the current product id, so reopening and
                                                    // confirming the same product does not reset the
                                                    // fields that depend on it.
                                                    if (finProductInfo == null || finProductInfo.finProductId != info.finProductId) {
                                                        uploadInfoViewModel.onFinProductSelected(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Non-cancelable message dialog with an empty title and one button labelled "OK" in Chinese.
     * It is used for messages too long to read in a toast.
     */
    private void showErrorDialog(String message) {
        DialogUtils.showMessageDialog(getView().getContext(), message)
                .title("")
                .positiveText("好的")
                .cancelable(false)
                .build()
                .show();
    }

    /**
     * Every emission of the car price text goes to updateCarPrice, so the price is validated as it
     * is typed, not only on focus loss, and any failure is toasted.
     */
    private void observePriceInput() {
        FormState priceState = uploadInfoViewModel.getFormState(FormInfoState.CarFormType.PRICE.name());
        if (priceState != null) {
            priceState.inputLiveData.observe(this, priceObserver);
        }
    }

    /**
     * Same flow as the product picker, but for financial groups, matched and compared by
     * finGroupId; a changed pick goes to onFinGroupSelected.
     */
    private void showFinGroupPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<FinGroupInfo>>> liveData = uploadInfoViewModel.getFinGroupList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<FinGroupInfo>>>() {
            @Override
            public void onChanged(Resource<List<FinGroupInfo>> resource) {
                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    liveData.removeObserver(this);
                } else if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_fin_group_data);
                        liveData.removeObserver(this);
                    } else {
                        final List<FinGroupInfo> options = resource.data;
                        final FormState finGroupFormState = uploadInfoViewModel.getFormState(tag);
                        if (finGroupFormState != null) {
                            final FinGroupInfo finGroupInfo = finGroupFormState.getFinGroup();
                            int index = 0;
                            if (finGroupInfo != null) {
                                for (FinGroupInfo option : options) {
                                    // Finds the index of the current group; when the loop runs off
                                    // the end, the existing check resets the selection to the
                                    // first row.
                                    if (option.finGroupId == finGroupInfo.finGroupId) {
                                        break;
                                    }
                                    index++;
                                }
                                // 未找到时默认选中第一项
                                if (index == options.size()) {
                                    index = 0;
                                }
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(index, new ArrayList<>(options));
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String text = "";
                                    if (value < options.size()) {
                                        FinGroupInfo info = options.get(value);
                                        if (info != null) {
                                            text = info.finGroupName;
                                        }
                                    }
                                    return text;
                                }
                            });
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < options.size()) {
                                                int value = newValues[0];
                                                FinGroupInfo info = options.get(value);
                                                if (info != null) {
                                                    if (finGroupInfo == null || finGroupInfo.finGroupId != info.finGroupId) {
                                                        uploadInfoViewModel.onFinGroupSelected(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Dealer addition text is pushed on every change with false as the second argument, whereas
     * focus loss, IME action and clear pass true; every failure is toasted.
     */
    private void observeDealerAddition() {
        FormState formState = uploadInfoViewModel.getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        if (formState != null) {
            formState.inputLiveData.observe(this, dealerAdditionObserver);
        }
    }

    /**
     * Sales person picker. Preselection uses contains and indexOf, so it depends on
     * DlrPersonInfo.equals, while the change test below compares personId. A person that is equal
     * but has a different id, or the reverse, is treated differently by the two checks.
     */
    private void showDealerPersonPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<DlrPersonInfo>>> liveData = uploadInfoViewModel.getDlrPersonList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<DlrPersonInfo>>>() {
            @Override
            public void onChanged(Resource<List<DlrPersonInfo>> resource) {
                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    liveData.removeObserver(this);
                } else if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_dealer_persion_data);
                        liveData.removeObserver(this);
                    } else {
                        final List<DlrPersonInfo> data = resource.data;
                        final FormState formState = uploadInfoViewModel.getFormState(tag);
                        if (formState != null) {
                            final DlrPersonInfo dealerPersonInfo = formState.getDealerPersonInfo();
                            int position = 0;
                            // Without a stored person, or when the list no longer contains it, the
                            // picker opens on the first row.
                            if (dealerPersonInfo != null && data.contains(dealerPersonInfo)) {
                                position = data.indexOf(dealerPersonInfo);
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(data));
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String text = "";
                                    if (value < data.size()) {
                                        DlrPersonInfo info = data.get(value);
                                        if (info != null) {
                                            text = info.personNameChs;
                                        }
                                    }
                                    return text;
                                }
                            });
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < data.size()) {
                                                int value = newValues[0];
                                                DlrPersonInfo info = data.get(value);
                                                if (info != null) {
                                                    if (dealerPersonInfo == null || dealerPersonInfo.personId != info.personId) {
                                                        uploadInfoViewModel.setDealerPerson(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loan periods are validated on every text change as well as on focus loss and IME action;
     * failures are toasted only when they carry a message.
     */
    private void observeLoanPeriods() {
        FormState formState = uploadInfoViewModel.getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (formState != null) {
            formState.inputLiveData.observe(this, loanPeriodsObserver);
        }
    }

    /**
     * Asset model picker, with the same fetch-once flow as the other list pickers. Preselection
     * uses contains and indexOf, and a changed assetModelId goes to setModel.
     */
    private void showAssetModelPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<AssetModelInfo>>> liveData = uploadInfoViewModel.getAssetModelList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<AssetModelInfo>>>() {
            @Override
            public void onChanged(Resource<List<AssetModelInfo>> resource) {
                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    liveData.removeObserver(this);
                } else if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_model_data);
                        liveData.removeObserver(this);
                    } else {
                        final List<AssetModelInfo> data = resource.data;
                        final FormState formState = uploadInfoViewModel.getFormState(tag);
                        if (formState != null) {
                            final AssetModelInfo assetModelInfo = formState.getModel();
                            int position = 0;
                            if (assetModelInfo != null && data.contains(assetModelInfo)) {
                                position = data.indexOf(assetModelInfo);
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(data));
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String text = "";
                                    if (value < data.size()) {
                                        AssetModelInfo info = data.get(value);
                                        if (info != null) {
                                            text = info.assetModelName;
                                        }
                                    }
                                    return text;
                                }
                            });
                            // Unlike the other pickers, this builder sets a row count, and
                            // showPickerDialog gets an extra 13f argument.
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setRowCount(5)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < data.size()) {
                                                int value = newValues[0];
                                                AssetModelInfo info = data.get(value);
                                                if (info != null) {
                                                    if (assetModelInfo == null || assetModelInfo.assetModelId != info.assetModelId) {
                                                        uploadInfoViewModel.setModel(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }), 13f);
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * The down payment amount is pushed to updateDownPaymentAmount on each change, and a failure
     * toasts only when it carries a message.
     */
    private void observeDownPaymentAmount() {
        FormState downPaymentAmountState = uploadInfoViewModel.getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        if (downPaymentAmountState != null) {
            downPaymentAmountState.inputLiveData.observe(this, downPaymentAmountObserver);
        }
    }

    /**
     * Asset brand picker: preselected by equality, and setBrand is called only when assetBrandId
     * changes.
     */
    private void showAssetBrandPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<AssetBrandInfo>>> liveData = uploadInfoViewModel.getAssetBrandList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<AssetBrandInfo>>>() {
            @Override
            public void onChanged(Resource<List<AssetBrandInfo>> resource) {
                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    liveData.removeObserver(this);
                } else if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_brand_data);
                        liveData.removeObserver(this);
                    } else {
                        final List<AssetBrandInfo> data = resource.data;
                        final FormState formState = uploadInfoViewModel.getFormState(tag);
                        if (formState != null) {
                            final AssetBrandInfo assetBrandInfo = formState.getBrand();
                            int position = 0;
                            if (assetBrandInfo != null && data.contains(assetBrandInfo)) {
                                position = data.indexOf(assetBrandInfo);
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(data));
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String text = "";
                                    if (value < data.size()) {
                                        AssetBrandInfo info = data.get(value);
                                        if (info != null) {
                                            text = info.assetBrandName;
                                        }
                                    }
                                    return text;
                                }
                            });
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < data.size()) {
                                                int value = newValues[0];
                                                AssetBrandInfo info = data.get(value);
                                                if (info != null) {
                                                    if (assetBrandInfo == null || assetBrandInfo.assetBrandId != info.assetBrandId) {
                                                        uploadInfoViewModel.setBrand(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Core rendering path: every UploadInfoState is turned into the complete binder list, and
     * nothing is patched in place. A null state is ignored. Rows are appended in display order:
     * client, car, loan, the two sheets inside the loan block, then the buttons. Item positions
     * are therefore list indices, which the pin logic relies on.
     */
    private final Observer<UploadInfoState> uploadInfoObserver = new Observer<UploadInfoState>() {

        @Override
        public void onChanged(UploadInfoState data) {
            if (data != null) {
                final List<ComponentBinding> items = new ArrayList<>();
                ExpandableInfoState clientInfoState = data.clientInfoState;
                ExpandableInfoState carInfoState = data.carInfoState;
                ExpandableInfoState loanInfoState = data.loanInfoState;
                FormSheetState repaymentPlanState = data.repaymentPlanState;
                FormSheetState interestDetailState = data.interestDetailState;
                UploadInfoState.PinPosition pinPosition = data.pinPosition;
                // Stays null unless the state's pin position matches a header that is actually
                // added. Only one position is pinned, so at most one header index is kept. For
                // example, with 6 client fields expanded and CAR_INFO pinned, the client header is
                // 0, the fields are 1 to 6, and the car header is pinned at 7.
                Integer pinIndex = null;

                // 客户信息
                if (clientInfoState != null && CollectionUtils.isNotEmpty(clientInfoState.formStates)) {
                    FormExpandableBinder binder = new FormExpandableBinder(
                            new ExpandableComponent.ExpandableSettings(ResourceUtils.getString(R.string.client_info),
                                    clientInfoState.isExpanded, true, true, ExpandableInfoState.Type.CLIENT.name(),
                                    UploadFormComponent.this).setAlwaysShown(editable));
                    items.add(binder);
                    if (pinPosition != null && pinPosition == UploadInfoState.PinPosition.CLIENT_INFO) {
                        pinIndex = items.size() - 1;
                    }
                    if (clientInfoState.isExpanded && CollectionUtils.isNotEmpty(clientInfoState.formStates)) {
                        // Index of the section's last row. A last row of DISPOSABLE_INCOME gets an
                        // IME done action that only hides the keyboard.
                        int itemIndex = clientInfoState.formStates.size() - 1;
                        int index = 0;
                        for (FormState formState : clientInfoState.formStates) {
                            if (formState.style == FormInfoState.Style.INPUT
                                    || formState.style == FormInfoState.Style.TEXT) {
                                InputFieldComponent.InputFieldSettings settings;
                                // Name and identity number do not follow editable. They are
                                // editable only when they are INPUT style and enabledLiveData is
                                // true, and null counts as false. After a successful submit sets
                                // it false, they become read-only on the next rebuild.
                                if (formState.formType != FormInfoState.ClientFormType.NAME
                                        && formState.formType != FormInfoState.ClientFormType.IDENTITY_NUM) {
                                    settings = new InputFieldComponent.InputFieldSettings(
                                            formState.getTitle(), formState.inputLiveData,
                                            formState.style == FormInfoState.Style.INPUT && editable);
                                } else {
                                    settings = new InputFieldComponent.InputFieldSettings(
                                            formState.getTitle(), formState.inputLiveData,
                                            formState.style == FormInfoState.Style.INPUT
                                                    && uploadInfoViewModel.enabledLiveData.getValue() != null
                                                    && uploadInfoViewModel.enabledLiveData.getValue());
                                }

                                if (formState.formType == FormInfoState.ClientFormType.DISPOSABLE_INCOME
                                        && index == itemIndex) {
                                    settings.setActionListener(createDismissKeyboardListener(ExpandableInfoState.Type.CAR))
                                            .setImeOptions(EditorInfo.IME_ACTION_DONE);
                                }

                                // Only the identity number gets all three listeners. IME action
                                // and focus loss start the lookup by number, and clear resets
                                // buttonEnabled; the text itself is also watched through
                                // identityNumObserver.
                                if (formState.formType == FormInfoState.ClientFormType.IDENTITY_NUM) {
                                    settings.setActionListener(createInputActionListener(formState.formType));
                                    settings.setFocusChangeListener(createFocusChangeListener(formState.formType));
                                    settings.setClearListener(createInputClearListener(formState.formType));
                                }

                                // Input types are applied after the listeners and IME options, and
                                // the formType string is the row key the comparator sees.
                                applyInputTypes(formState.formType, settings);
                                items.add(new FormInputBinder(formState.formType.toString(), settings));
                            } else {
                                // Birthday and gender rows are editable only when
                                // isNotIdentityCard returns true; every other picker row is
                                // editable by default. Identity type replaces this rule with the
                                // enabledLiveData check. The flag is then ANDed with editable.
                                boolean canEdit = (formState.formType != FormInfoState.ClientFormType.BIRTHDAY
                                        && formState.formType != FormInfoState.ClientFormType.GENDER)
                                        || uploadInfoViewModel.isNotIdentityCard();
                                if (formState.formType == FormInfoState.ClientFormType.IDENTITY_TYPE) {
                                    canEdit = formState.style == FormInfoState.Style.PICKER
                                            && uploadInfoViewModel.enabledLiveData.getValue() != null
                                            && uploadInfoViewModel.enabledLiveData.getValue();
                                }
                                // The picker's tag is formType.toString(). onPick parses it back
                                // into one of the three enums, so it has to match the constant's
                                // name for the tap to open anything.
                                items.add(new FormPickerBinder(new FormPickerComponent.FormPickerSettings(
                                        "", formState.formType.toString(), formState.getTitle(), canEdit && editable,
                                        formState.inputLiveData, UploadFormComponent.this)));
                            }
                            index++;
                        }
                    }
                }

                // 车辆信息
                if (carInfoState != null) {
                    // The car header is added whenever carInfoState exists, even if it has no form
                    // states, so a collapsed or empty section still shows its title.
                    FormExpandableBinder expandableBinder = new FormExpandableBinder(
                            new ExpandableComponent.ExpandableSettings(ResourceUtils.getString(R.string.car_info),
                                    carInfoState.isExpanded, true, true, ExpandableInfoState.Type.CAR.name(),
                                    UploadFormComponent.this));
                    items.add(expandableBinder);
                    if (pinPosition != null && pinPosition == UploadInfoState.PinPosition.CAR_INFO) {
                        pinIndex = items.size() - 1;
                    }
                    if (carInfoState.isExpanded && CollectionUtils.isNotEmpty(carInfoState.formStates)) {
                        int itemIndex = carInfoState.formStates.size() - 1;
                        int index = 0;
                        for (FormState formState : carInfoState.formStates) {
                            if (formState.style == FormInfoState.Style.INPUT
                                    || formState.style == FormInfoState.Style.TEXT) {
                                InputFieldComponent.InputFieldSettings settings = new InputFieldComponent.InputFieldSettings(
                                        formState.getTitle(), formState.inputLiveData,
                                        formState.style == FormInfoState.Style.INPUT && editable);
                                // As in the client section, a PRICE row that is last gets the done
                                // action that only hides the keyboard.
                                if (formState.formType == FormInfoState.CarFormType.PRICE
                                        && index == itemIndex) {
                                    settings.setActionListener(createDismissKeyboardListener(ExpandableInfoState.Type.LOAN))
                                            .setImeOptions(EditorInfo.IME_ACTION_DONE);
                                }
                                applyInputTypes(formState.formType, settings);
                                items.add(new FormInputBinder(formState.formType.toString(), settings));
                            } else {
                                FormPickerComponent.FormPickerSettings settings = new FormPickerComponent.FormPickerSettings(
                                        "", formState.formType.toString(), formState.getTitle(), editable,
                                        formState.inputLiveData, UploadFormComponent.this);
                                items.add(new FormPickerBinder(settings));
                            }
                            index++;
                        }
                    }
                }

                // 贷款信息
                if (loanInfoState != null) {
                    // Every loan input gets IME done, because each committing field validates on
                    // its own action; the listeners are attached only to the five committing
                    // types.
                    FormExpandableBinder expandableBinder = new FormExpandableBinder(
                            new ExpandableComponent.ExpandableSettings(ResourceUtils.getString(R.string.loan_info),
                                    loanInfoState.isExpanded, true, true, ExpandableInfoState.Type.LOAN.name(),
                                    UploadFormComponent.this));
                    items.add(expandableBinder);
                    if (pinPosition != null && pinPosition == UploadInfoState.PinPosition.LOAN_INFO) {
                        pinIndex = items.size() - 1;
                    }
                    if (loanInfoState.isExpanded && CollectionUtils.isNotEmpty(loanInfoState.formStates)) {
                        for (FormState formState : loanInfoState.formStates) {
                            if (formState.style == FormInfoState.Style.INPUT
                                    || formState.style == FormInfoState.Style.TEXT) {
                                InputFieldComponent.InputFieldSettings settings = new InputFieldComponent.InputFieldSettings(
                                        formState.getTitle(), formState.inputLiveData,
                                        formState.style == FormInfoState.Style.INPUT && editable)
                                        .setImeOptions(EditorInfo.IME_ACTION_DONE);

                                if (formState.formType == FormInfoState.LoanFormType.LOAN_AMOUNT
                                        || formState.formType == FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS
                                        || formState.formType == FormInfoState.LoanFormType.DEALER_ADDITION
                                        || formState.formType == FormInfoState.LoanFormType.ADDITION_AMOUNT
                                        || formState.formType == FormInfoState.LoanFormType.LOAN_PERIODS) {
                                    settings.setActionListener(createInputActionListener(formState.formType));
                                    settings.setClearListener(createInputClearListener(formState.formType));
                                    settings.setFocusChangeListener(createFocusChangeListener(formState.formType));
                                }
                                // When the additional amount cannot be edited, the row is marked
                                // not required.
                                if (formState.formType == FormInfoState.LoanFormType.ADDITION_AMOUNT
                                        && !formState.getCanEditAdditionAmount()) {
                                    settings.required = false;
                                }

                                applyInputTypes(formState.formType, settings);
                                items.add(new FormInputBinder(formState.formType.toString(), settings));
                            } else {
                                FormPickerComponent.FormPickerSettings settings = new FormPickerComponent.FormPickerSettings(
                                        "", formState.formType.toString(), formState.getTitle(), editable,
                                        formState.inputLiveData, UploadFormComponent.this);
                                items.add(new FormPickerBinder(settings));
                            }
                        }
                    }
                    // 还款计划
                    if (repaymentPlanState != null) {
                        ArrowComponent.ArrowSettings settings = new ArrowComponent.ArrowSettings(
                                repaymentPlanState.type.name(), ResourceUtils.getString(R.string.repayment_plan),
                                repaymentPlanState.isExpanded, UploadFormComponent.this);
                        items.add(new FormTitleBinder(settings));
                        if (pinPosition != null && pinPosition == UploadInfoState.PinPosition.REPAYMENT_PLAN) {
                            pinIndex = items.size() - 1;
                        }
                        // When expanded with rows, the sheet is a title row, one content row per
                        // entry and a hint footer. rowIndex % 2 alternates the style 0, 1, 0, 1
                        // for striping.
                        if (repaymentPlanState.isExpanded && CollectionUtils.isNotEmpty(repaymentPlanState.contentStates)) {
                            items.add(new FormSheetTitleBinder(repaymentPlanState.type.name()));
                            for (int rowIndex = 0; rowIndex < repaymentPlanState.contentStates.size(); rowIndex++) {
                                FormSheetContentState rowState = repaymentPlanState.contentStates.get(rowIndex);
                                items.add(new FormSheetContentBinder(rowIndex, repaymentPlanState.type.name(), new ColoredTextComponent.Style(
                                        rowIndex % 2, rowState.rowContent1, rowState.rowContent2, rowState.rowContent3,
                                        rowState.rowContent4, rowState.rowContent5, rowState.rowContent6)));
                            }
                            items.add(new FormSheetHintBinder(ResourceUtils.getString(R.string.repayment_plan_sheet_hint)));
                        }
                    }

                    // 利息明细
                    if (interestDetailState != null) {
                        ArrowComponent.ArrowSettings settings = new ArrowComponent.ArrowSettings(
                                interestDetailState.type.name(), ResourceUtils.getString(R.string.interest_detail),
                                interestDetailState.isExpanded, UploadFormComponent.this);
                        items.add(new FormTitleBinder(settings));
                        if (pinPosition != null && pinPosition == UploadInfoState.PinPosition.INTEREST_DETAIL) {
                            pinIndex = items.size() - 1;
                        }
                        // The interest sheet follows the same layout but ends with a divider that
                        // has a fixed unique key, so the comparator can match it across rebuilds.
                        if (interestDetailState.isExpanded && CollectionUtils.isNotEmpty(interestDetailState.contentStates)) {
                            items.add(new FormSheetTitleBinder(interestDetailState.type.name()));
                            for (int rowIndex = 0; rowIndex < interestDetailState.contentStates.size(); rowIndex++) {
                                FormSheetContentState rowState = interestDetailState.contentStates.get(rowIndex);
                                items.add(new FormSheetContentBinder(rowIndex, interestDetailState.type.name(), new ColoredTextComponent.Style(
                                        rowIndex % 2, rowState.rowContent1, rowState.rowContent2, rowState.rowContent3,
                                        rowState.rowContent4, rowState.rowContent5, rowState.rowContent6)));
                            }
                            items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder()
                                    .setUniqueKey("interest_bottom_divider")
                                    .setImageResId(-1)
                                    .setCircleRef("h,0.04")));
                        }
                    }
                }

                // Buttons exist only when editable. Their tags "tag_next_step" and "tag_stash" are
                // the strings matched in onTaggedClick and observeTagClicks, so renaming one
                // requires changing all three places.
                if (editable) {
                    // 填 next step 按钮
                    MaterialButtonComponent.MaterialButtonComponentBuilder builder1 = new MaterialButtonComponent.MaterialButtonComponentBuilder()
                            .setTag("tag_next_step")
                            .setClickListener(UploadFormComponent.this)
                            .setText(ResourceUtils.getString(R.string.next_step))
                            .setMarginTop(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_45))
                            .setStyle(MaterialButtonComponent.ButtonStyle.FILL);
                    items.add(new MaterialButtonCommonBinder(builder1));
                    // 暂存 按钮
                    MaterialButtonComponent.MaterialButtonComponentBuilder builder2 = new MaterialButtonComponent.MaterialButtonComponentBuilder()
                            .setTag("tag_stash")
                            .setClickListener(UploadFormComponent.this)
                            .setMarginBottom(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_15))
                            .setText(ResourceUtils.getString(R.string.stash_to_handle_future))
                            .setStyle(MaterialButtonComponent.ButtonStyle.OUTLINE);
                    items.add(new MaterialButtonCommonBinder(builder2));
                }

                // The list is handed to the asynchronous diff first. The field observers are then
                // attached again, because a rebuild may bring new form state LiveData. The
                // check-result observer is removed and added again, which also brings it back
                // after submitNextStep removed it.
                updateFormList(items, pinIndex);
                observeIdentityNum();
                observePriceInput();
                observeDealerAddition();
                observeLoanPeriods();
                observeDownPaymentAmount();
                observeCheckResult();
            }
        }
    };

    private final Observer<String> identityNumObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            // Forwards every change of the identity number text to the view model, in addition to
            // the lookup that runs on focus loss or IME action.
            uploadInfoViewModel.onIdNumberChanged(data);
        }
    };

    private final Observer<String> priceObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            // A car price failure is toasted even when its message is empty.
            final UpdateResultState result = uploadInfoViewModel.updateCarPrice(data);
            if (!result.isSuccess) {
                ToastUtils.showToast(result.message);
            }
        }
    };

    private final Observer<String> additionAmountObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            final UpdateResultState result = uploadInfoViewModel.updateAdditionalAmount(data);
            if (!result.isSuccess) {
                ToastUtils.showToast(result.message);
            }
        }
    };

    private final Observer<String> dealerAdditionObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            // Passes false, unlike the focus and IME paths, so a change while typing goes through
            // the non-committing variant.
            final UpdateResultState result = uploadInfoViewModel.updateDealerAddition(data, false);
            if (!result.isSuccess) {
                ToastUtils.showToast(result.message);
            }
        }
    };

    private final Observer<String> loanPeriodsObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            final UpdateResultState result = uploadInfoViewModel.updateLoanPeriods(data);
            if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                ToastUtils.showToast(result.message);
            }
        }
    };

    private final Observer<String> downPaymentRadiosObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            final UpdateResultState result = uploadInfoViewModel.updateDownPayment(data, null, true);
            if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                ToastUtils.showToast(result.message);
            } else {
                ToastUtils.cancelToast();
            }
        }
    };

    private final Observer<String> downPaymentAmountObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            final UpdateResultState result = uploadInfoViewModel.updateDownPaymentAmount(data);
            if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                ToastUtils.showToast(result.message);
            }
        }
    };

    private final Observer<String> loanAmountObserver = new Observer<String>() {
        @Override
        public void onChanged(String data) {
            final UpdateResultState result = uploadInfoViewModel.onLoanAmountChanged(data, false);
            if (!result.isSuccess && !TextUtils.isEmpty(result.message)) {
                ToastUtils.showToast(result.message);
            }
        }
    };

    /**
     * Registered with the activity as owner in submitNextStep. Failures with a message are shown
     * by length: more than 20 characters opens the error dialog, anything shorter is a long toast,
     * so a 25-character message gets a dialog.
     */
    private Observer<SubmitState> submitStateObserver = new Observer<SubmitState>() {
        @Override
        public void onChanged(SubmitState data) {
            if (data != null) {
                if (!data.isSuccess && !TextUtils.isEmpty(data.message)) {
                    if (data.message.length() > 20) {
                        showErrorDialog(data.message);
                    } else {
                        ToastUtils.showLongToast(data.message);
                    }
                    // An exact match with the expired-identity-document message sends the flow
                    // back to page 1 so the identity can be entered again.
                    if (StringHelper.equalsNonNull(data.message, "身份证件已失效")) {
                        fastApplyViewModel.setCurrentPage2(1);
                    }
                } else {
                    // The loading dialog follows the idle flag: it is shown while the submission
                    // is running and dismissed when it returns to idle. Both checks need an
                    // attached view.
                    if (isAttached() && !data.isIdle()) {
                        LoadingDialogUtils.showLoading(getView().getContext(), ResourceUtils.getString(R.string.submitting));
                    }

                    if (isAttached() && data.isIdle()) {
                        LoadingDialogUtils.dismissLoading();
                    }

                    if (data.isSuccess) {
                        Long epbocId = uploadInfoViewModel.epbocIdLiveData.getValue();
                        // A missing epboc id, or -1, means that step is incomplete, so a different
                        // toast is shown, but the flow still moves on to page 1.
                        if (epbocId == null || epbocId == -1) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.not_complete_epboc));
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.submit_success));
                        }
                        fastApplyViewModel.setCurrentPage2(1);

                        if (data.result != null) {
                            List<Solution> solutions = data.result.solutionList != null
                                    ? new ArrayList<>(data.result.solutionList) : Collections.<Solution>emptyList();
                            Context context = getView().getContext();
                            if (context instanceof AppCompatActivity) {
                                AppCompatActivity activity = (AppCompatActivity) context;
                                activity.getSupportFragmentManager();
                                String customerName = data.requestParam != null ? StringHelper.nullToEmpty(data.requestParam.customerName) : "";
                                // Names longer than three characters are cut to three plus an
                                // ellipsis; for example, a five-character name becomes its first
                                // three characters followed by "…".
                                if (customerName.length() > 3) {
                                    customerName = customerName.substring(0, 3) + "…";
                                }
                                submitConfirmProgram(data, solutions, customerName);
                                // Setting enabled to false makes name, identity number and
                                // identity type read-only. Posting the info with CLIENT_INFO then
                                // rebuilds the list with the client header pinned at the top.
                                uploadInfoViewModel.enabledLiveData.setValue(false);
                                uploadInfoViewModel.postUploadInfo(UploadInfoState.PinPosition.CLIENT_INFO);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Manufacturer picker: fetch-once flow, preselected through equals, and setManufacturer only
     * on a changed assetMakeId.
     */
    private void showManufacturerPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<AssetMakeInfo>>> liveData = uploadInfoViewModel.getAssetMakeList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<AssetMakeInfo>>>() {
            @Override
            public void onChanged(Resource<List<AssetMakeInfo>> resource) {
                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    liveData.removeObserver(this);
                } else if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_manufacturer_data);
                        liveData.removeObserver(this);
                    } else {
                        final List<AssetMakeInfo> data = resource.data;
                        final FormState formState = uploadInfoViewModel.getFormState(tag);
                        if (formState != null) {
                            final AssetMakeInfo assetMakeInfo = formState.getManufacturer();
                            int position = 0;
                            if (assetMakeInfo != null && data.contains(assetMakeInfo)) {
                                position = data.indexOf(assetMakeInfo);
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(data));
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String assetMakeName = "";
                                    if (value < data.size()) {
                                        AssetMakeInfo info = data.get(value);
                                        if (info != null) {
                                            assetMakeName = info.assetMakeName;
                                        }
                                    }
                                    return assetMakeName;
                                }
                            });
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < data.size()) {
                                                int index = newValues[0];
                                                AssetMakeInfo info = data.get(index);
                                                if (info != null) {
                                                    if (assetMakeInfo == null || assetMakeInfo.assetMakeId != info.assetMakeId) {
                                                        uploadInfoViewModel.setManufacturer(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    private void showDealerPicker(Context context, String dialogTitle, String tag) {
        final LiveData<Resource<List<DealerInfo>>> liveData = uploadInfoViewModel.getDealerList();
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Resource<List<DealerInfo>>>() {
            @Override
            public void onChanged(Resource<List<DealerInfo>> resource) {
                // Unlike the other list pickers, an error here removes the observer without a
                // toast, and the two status checks are separate ifs.
                if (resource != null && resource.status == RequestState.ERROR) {
                    liveData.removeObserver(this);
                }
                if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (CollectionUtils.isEmpty(resource.data)) {
                        ToastUtils.showToast(R.string.no_dealer_data);
                        liveData.removeObserver(this);
                    } else {
                        final List<DealerInfo> data = resource.data;
                        final FormState formState = uploadInfoViewModel.getFormState(tag);
                        if (formState != null) {
                            final DealerInfo dealerInfo = formState.getDealerInfo();
                            int position = 0;
                            if (dealerInfo != null && data.contains(dealerInfo)) {
                                position = data.indexOf(dealerInfo);
                            }
                            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(data));
                            picker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String dlrName = "";
                                    if (value < data.size()) {
                                        DealerInfo info = data.get(value);
                                        if (info != null) {
                                            // Rows show getFormattedDlrName instead of a raw
                                            // field, and a changed pick is detected by dlrId.
                                            dlrName = info.getFormattedDlrName();
                                        }
                                    }
                                    return dlrName;
                                }
                            });
                            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                                    .setColumns(new NumberPickerDialog.Column[]{picker})
                                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                                        @Override
                                        public void onPicked(int[] newValues, int selectionType) {
                                            if (newValues.length > 0 && newValues[0] < data.size()) {
                                                int index = newValues[0];
                                                DealerInfo info = data.get(index);
                                                if (info != null) {
                                                    if (dealerInfo == null || dealerInfo.dlrId != info.dlrId) {
                                                        uploadInfoViewModel.setDealer(tag, info);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                            liveData.removeObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Enum pickers need an EnumDetailGroup for the tag even for house type. House type then takes
     * its options from getHouseTypeOptions; when those are empty it asks for the house property
     * first and shows no dialog. With no form state, nothing is shown.
     */
    private void showEnumPicker(Context context, String dialogTitle, String tag) {
        EnumDetailGroup group = uploadInfoViewModel.getEnumDetailGroup(tag);
        final FormState formState = uploadInfoViewModel.getFormState(tag);
        if (group == null) {
            ToastUtils.showToast(R.string.no_select_data);
            return;
        }
        List<EnumDetail> data;
        if (TextUtils.equals(tag, FormInfoState.ClientFormType.HOUSE_TYPE.name())) {
            data = uploadInfoViewModel.getHouseTypeOptions();
            if (CollectionUtils.isEmpty(data)) {
                ToastUtils.showToast(R.string.please_select_house_property);
                return;
            }
        } else {
            data = group.enumDetails;
        }
        if (data == null || data.size() == 0) {
            ToastUtils.showToast(R.string.no_select_data);
            return;
        }
        if (formState != null) {
            EnumDetail enumValue;
            String code = formState.getEnumCode();
            // Finds the first option whose enumCode equals the stored code. The picker opens on
            // that option, or on row 0 when none matches; the matched detail also becomes the
            // baseline for the change test.
            int position = -1;
            for (EnumDetail enumDetail : data) {
                if (TextUtils.equals(enumDetail.enumCode, code)) {
                    position = data.indexOf(enumDetail);
                    break;
                }
            }
            enumValue = position > -1 ? data.get(position) : null;
            position = 0;
            if (enumValue != null && position > -1) {
                position = data.indexOf(enumValue);
            }
            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(data));
            final List<EnumDetail> options = data;
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String name = "";
                    if (value < options.size()) {
                        EnumDetail detail = options.get(value);
                        if (detail != null) {
                            name = detail.enumName;
                        }
                    }
                    return name;
                }
            });
            final EnumDetail selectedDetail = enumValue;
            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                        @Override
                        public void onPicked(int[] newValues, int selectionType) {
                            if (newValues.length > 0 && newValues[0] < options.size()) {
                                int index = newValues[0];
                                EnumDetail detail = options.get(index);
                                if (detail != null) {
                                    // Selections are compared by enumId, while preselection
                                    // matched by enumCode, so setEnumValue runs for any pick whose
                                    // id differs from the preselected one.
                                    if (selectedDetail == null || detail.enumId != selectedDetail.enumId) {
                                        uploadInfoViewModel.setEnumValue(tag, detail);
                                    }
                                }
                            }
                        }
                    })
                    .setColumns(new NumberPickerDialog.Column[]{picker}));
        }
    }

    /**
     * License target options come straight from the view model, with no fetch. Matching and the
     * change test both compare ids with StringHelper.equalsNonNull, and setLicenseTarget takes no
     * tag.
     */
    private void showLicenseTargetPicker(Context context, String dialogTitle, String tag) {
        final FormState formState = uploadInfoViewModel.getFormState(tag);
        if (formState != null) {
            final LicenseTarget target = formState.getLicenseTarget();
            final List<LicenseTarget> options = uploadInfoViewModel.getLicenseTargets();
            int position = 0;
            if (target != null) {
                for (LicenseTarget option : options) {
                    if (StringHelper.equalsNonNull(option.id, target.id)) {
                        break;
                    }
                    position++;
                }
                // 未找到时默认选中第一项
                if (position == options.size()) {
                    position = 0;
                }
            }
            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(options));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String name = "";
                    if (value < options.size()) {
                        LicenseTarget target = options.get(value);
                        if (target != null) {
                            name = StringHelper.nullToEmpty(target.name);
                        }
                    }
                    return name;
                }
            });
            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                        @Override
                        public void onPicked(int[] newValues, int selectionType) {
                            if (newValues.length > 0 && newValues[0] < options.size()) {
                                int index = newValues[0];
                                LicenseTarget licenseTarget = options.get(index);
                                if (licenseTarget != null) {
                                    if (target == null || !StringHelper.equalsNonNull(licenseTarget.id, target.id)) {
                                        uploadInfoViewModel.setLicenseTarget(licenseTarget);
                                    }
                                }
                            }
                        }
                    })
                    .setColumns(new NumberPickerDialog.Column[]{picker}));
        }
    }

    /**
     * Lets any code that posts to the tag LiveData start next step or stash exactly like a button
     * tap; null and empty tags are ignored.
     */
    private void observeTagClicks() {
        uploadInfoViewModel.getTagLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                if (!TextUtils.isEmpty(data)) {
                    if (TextUtils.equals(data, "tag_next_step")) {
                        submitNextStep();
                    }
                    if (TextUtils.equals(data, "tag_stash")) {
                        submitUploadInfo();
                    }
                }
            }
        });
    }

    /**
     * Mortgage demand picker: options are in memory and matched by value through equalsNonNull.
     * The row label is the name with null shown as empty, and setMortgageDemand runs only when the
     * value changes.
     */
    private void showMortgageDemandPicker(Context context, String dialogTitle, String tag) {
        final FormState formState = uploadInfoViewModel.getFormState(tag);
        if (formState != null) {
            final MortgageDemand demand = formState.getMortgageDemand();
            final List<MortgageDemand> options = uploadInfoViewModel.getMortgageDemands();
            int position = 0;
            if (demand != null) {
                for (MortgageDemand option : options) {
                    if (StringHelper.equalsNonNull(demand.value, option.value)) {
                        break;
                    }
                    position++;
                }
                // 未找到时默认选中第一项
                if (position == options.size()) {
                    position = 0;
                }
            }
            final NumberPickerDialog.Column picker = new NumberPickerDialog.Column(position, new ArrayList<>(options));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String name = "";
                    if (value < options.size()) {
                        MortgageDemand demand = options.get(value);
                        if (demand != null) {
                            name = StringHelper.nullToEmpty(demand.name);
                        }
                    }
                    return name;
                }
            });
            DialogUtils.showPickerDialog(new NumberPickerDialog.Builder(context)
                    .setTitle(ResourceUtils.getString(R.string.pick_dialog_title, StringHelper.nullToEmpty(dialogTitle)))
                    .setOnPickListener(new NumberPickerDialog.OnPickListener() {
                        @Override
                        public void onPicked(int[] newValues, int selectionType) {
                            if (newValues.length > 0 && newValues[0] < options.size()) {
                                int index = newValues[0];
                                MortgageDemand mortgageDemand = options.get(index);
                                if (mortgageDemand != null) {
                                    if (demand == null || !StringHelper.equalsNonNull(demand.value, mortgageDemand.value)) {
                                        uploadInfoViewModel.setMortgageDemand(mortgageDemand);
                                    }
                                }
                            }
                        }
                    })
                    .setColumns(new NumberPickerDialog.Column[]{picker}));
        }
    }

    /**
     * Handles stash results. A failure with a message only toasts. Success toasts and finishes the
     * hosting activity, which needs the context to be an Activity. In both the success and the
     * non-failure cases the loading dialog follows the idle flag.
     */
    private Observer<SavePreAcceptState> savePreAcceptObserver = new Observer<SavePreAcceptState>() {
        @Override
        public void onChanged(SavePreAcceptState data) {
            if (data != null) {
                if (!data.isSuccess && !TextUtils.isEmpty(data.message)) {
                    ToastUtils.showToast(data.message);
                } else {
                    if (data.isSuccess) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.save_success));
                        ((Activity) getView().getContext()).finish();
                    }

                    if (!data.isIdle() && isAttached()) {
                        LoadingDialogUtils.showLoading(getView().getContext(), ResourceUtils.getString(R.string.saving));
                    }
                    if (data.isIdle() && isAttached()) {
                        LoadingDialogUtils.dismissLoading();
                    }
                }
            }
        }
    };

    /**
     * Replaces any earlier observer of this owner with a fresh one. Failure messages of more than
     * 30 characters open the error dialog and shorter ones are toasted, a higher limit than the 20
     * used for submission.
     */
    private void observeCheckResult() {
        uploadInfoViewModel.checkResultLiveData.removeObservers(this);
        uploadInfoViewModel.checkResultLiveData.observe(this, new Observer<CheckResultState>() {
            @Override
            public void onChanged(CheckResultState data) {
                if (data != null && !data.isSuccess && !TextUtils.isEmpty(data.message)) {
                    if (data.message.length() > 30) {
                        showErrorDialog(data.message);
                    } else {
                        ToastUtils.showToast(data.message);
                    }
                }
            }
        });
    }

    /**
     * The save observer is registered before the save starts. A request id of -1 means none, so
     * null is sent instead, along with the current epboc id and whether the request already
     * exists.
     */
    private void submitUploadInfo() {
        observeSavePreAccept();
        String reqId = pocViewModel.getReqId() != -1 ? String.valueOf(pocViewModel.getReqId()) : null;
        uploadInfoViewModel.savePreAccept(reqId, uploadInfoViewModel.epbocIdLiveData.getValue(), pocViewModel.isExisting());
    }

    /**
     * Next step: check-result observers are removed first so validation messages stop appearing
     * during submission; the next rebuild adds them back. After identity verification succeeds,
     * the submit observer is attached to the activity, replacing any earlier one, and
     * clearAdditionAmount decides whether to confirm before submitting.
     */
    private void submitNextStep() {
        uploadInfoViewModel.checkResultLiveData.removeObservers(this);
        final LiveData<CommonResultState> liveData = uploadInfoViewModel.verifyIdentityNum();
        liveData.observe(this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState data) {
                if (data != null && data.isSuccess) {
                    uploadInfoViewModel.getSubmitState().removeObservers((LifecycleOwner) getView().getContext());
                    uploadInfoViewModel.getSubmitState().observe((LifecycleOwner) getView().getContext(), submitStateObserver);
                    String reqId = pocViewModel.getReqId() != -1L ? String.valueOf(pocViewModel.getReqId()) : null;
                    clearAdditionAmount(reqId);
                }
                // Only a failed verification removes this observer, after toasting any message it
                // has.
                if (data != null && !data.isSuccess) {
                    if (!TextUtils.isEmpty(data.message)) {
                        ToastUtils.showToast(data.message);
                    }
                    liveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * The type is the sheet type's name carried by the arrow row. valueOf throws on any other
     * non-empty string. Each known sheet gets a one-shot observer on its own result LiveData.
     */
    @Override
    public void onArrowClick(View view, String type) {
        if (!TextUtils.isEmpty(type)) {
            FormSheetState.SheetType sheetType = FormSheetState.SheetType.valueOf(type);
            switch (sheetType) {
                case REPAYMENT_PLAN:
                    observeCommonResult(uploadInfoViewModel.getSheetCommonResult());
                    break;
                case INTEREST_DETAIL:
                    observeCommonResult(uploadInfoViewModel.getSecondarySheetCommonResult());
                    break;
                default:
            }
        }
    }

    /**
     * Resolves the picker tag against ClientFormType, then CarFormType, then LoanFormType, and a
     * null from safeValueOf moves on to the next enum. The first enum that matches decides the
     * dialog, and types without a case do nothing.
     */
    @Override
    public void onPick(View view, String title, String subTag, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            FormInfoState.ClientFormType clientFormType = EnumUtil.safeValueOf(FormInfoState.ClientFormType.class, tag);
            if (clientFormType != null) {
                switch (clientFormType) {
                    case BIRTHDAY:
                        showBirthdayPicker(view.getContext(), tag);
                        break;
                    case GENDER:
                        showGenderPicker(view.getContext(), title, tag);
                        break;
                    case IDENTITY_TYPE:
                    case EDUCATION:
                    case HOUSE_TYPE:
                    case HOUSE_PROPERTY:
                    case MARITAL_STATUS:
                    case POSITION_TYPE:
                        showEnumPicker(view.getContext(), title, tag);
                        break;
                    default:
                }
            } else {
                FormInfoState.CarFormType carFormType = EnumUtil.safeValueOf(FormInfoState.CarFormType.class, tag);
                if (carFormType != null) {
                    switch (carFormType) {
                        case DEALER:  // 选择经销商
                            showDealerPicker(view.getContext(), title, tag);
                            break;
                        case MANUFACTURER:  // 选择厂商
                            showManufacturerPicker(view.getContext(), title, tag);
                            break;
                        case BRAND:    // 选择品牌
                            showAssetBrandPicker(view.getContext(), title, tag);
                            break;
                        case MODEL: // 选择车型
                            showAssetModelPicker(view.getContext(), title, tag);
                            break;
                        case LICENSE_TARGET:
                            showLicenseTargetPicker(view.getContext(), title, tag);
                            break;
                        case MORTGAGE_DEMAND:
                            showMortgageDemandPicker(view.getContext(), title, tag);
                            break;
                        default:
                    }
                } else {
                    FormInfoState.LoanFormType loanFormType = EnumUtil.safeValueOf(FormInfoState.LoanFormType.class, tag);
                    if (loanFormType != null) {
                        switch (loanFormType) {
                            case SALES_NAME: // 选择销售信息
                                showDealerPersonPicker(view.getContext(), title, tag);
                                break;
                            case FINANCIAL_GROUP: // 选择融资集团
                                showFinGroupPicker(view.getContext(), title, tag);
                                break;
                            case FINANCIAL_TYPE: // 选择融资产品
                                showFinProductPicker(view.getContext(), title, tag);
                                break;
                            default:
                        }
                    }
                }
            }
        }
    }

    /**
     * A user toggle flips the section through updateExpandableState; any other toggle goes through
     * setExpandedSection. valueOf throws for a type that is not an ExpandableInfoState.Type name.
     */
    @Override
    public void onToggle(View view, String type, boolean byUser) {
        if (type != null) {
            ExpandableInfoState.Type expandableType = ExpandableInfoState.Type.valueOf(type);
            if (byUser) {
                uploadInfoViewModel.updateExpandableState(expandableType);
            } else {
                uploadInfoViewModel.setExpandedSection(expandableType);
            }
        }
    }

    /**
     * Attaches the shared adapter and the lazily created layout manager to the given RecyclerView.
     * swapAdapter with false leaves the existing views in place.
     */
    public void setupRecyclerView(final ViewLifecycleOwner<RecyclerView> recyclerViewOwner) {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(recyclerViewOwner.getView().getContext(), LinearLayoutManager.VERTICAL, false);
        }
        recyclerViewOwner.getView().setLayoutManager(layoutManager);
        recyclerViewOwner.getView().swapAdapter(adapter, false);
        recyclerViewOwner.getView().addItemDecoration(new FormDecoration(recyclerViewOwner.getView().getContext(), adapter));

        // Up to eight spare views each are pooled for the input and picker layouts, and 16 more
        // are cached, so scrolling a long form does not keep inflating and rebinding its most
        // common rows.
        recyclerViewOwner.getView().getRecycledViewPool().setMaxRecycledViews(R.layout.view_form_input, 8);
        recyclerViewOwner.getView().getRecycledViewPool().setMaxRecycledViews(R.layout.view_form_picker, 8);
        recyclerViewOwner.getView().setItemViewCacheSize(16);

        recyclerViewOwner.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts, the keyboard is hidden and focus is cleared. Clearing focus
                // runs the focused field's focus listener, so a typed value is committed before
                // the row can scroll away.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (recyclerView.getContext() instanceof Activity) {
                        KeyboardUtils.hideKeyboard((Activity) recyclerView.getContext());
                    }
                    View focus = recyclerView.findFocus();
                    if (focus != null) {
                        focus.clearFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's year, month and day are passed to setBirthday without conversion.
        uploadInfoViewModel.setBirthday(year, month, day);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewPocUploadInfoBinding>> owner) {

    }

    /**
     * Button taps and tag LiveData posts lead to the same two actions, so both paths stay
     * consistent as long as the tag strings match.
     */
    @Override
    public void onTaggedClick(View v, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "tag_next_step")) {
                submitNextStep();
            }
            if (TextUtils.equals(tag, "tag_stash")) {
                submitUploadInfo();
            }
        }
    }

    @Override
    public void detach(ViewContext<BindingComponent<ViewPocUploadInfoBinding>> owner) {
        super.detach(owner);
        // Cancels any diff still running after the base detach, so no result is applied to a
        // detached view.
        DisposableUtils.dispose(disposable);
    }

    /**
     * Holds the four view models so the component framework can create the component without
     * arguments. The constructor takes fastApplyViewModel second, the same order the component's
     * constructor expects.
     */
    public static class Factory extends ComponentFactories.DefaultFactory {
        private final UploadInfoViewModel uploadInfoViewModel;

        private final ConfirmProgramViewModel confirmProgramViewModel;
        private final PocViewModel pocViewModel;
        private final FastApplyViewModel fastApplyViewModel;

        public Factory(UploadInfoViewModel uploadInfoViewModel, FastApplyViewModel fastApplyViewModel, ConfirmProgramViewModel confirmProgramViewModel, PocViewModel pocViewModel) {
            this.uploadInfoViewModel = uploadInfoViewModel;
            this.confirmProgramViewModel = confirmProgramViewModel;
            this.pocViewModel = pocViewModel;
            this.fastApplyViewModel = fastApplyViewModel;
        }

        public UploadFormComponent createComponent(Class<UploadFormComponent> componentClass) {
            return new UploadFormComponent(uploadInfoViewModel, fastApplyViewModel, confirmProgramViewModel, pocViewModel);
        }

        @Override
        public Component create(Class componentClass) {
            // The requested class is not checked; this factory always builds an
            // UploadFormComponent.
            return createComponent(componentClass);
        }
    }
}
