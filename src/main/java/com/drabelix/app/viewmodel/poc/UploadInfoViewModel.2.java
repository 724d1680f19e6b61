package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.epboc.EpbocEntity;
import com.drabelix.app.model.entity.poc.AmountInfo;
import com.drabelix.app.model.entity.poc.CustomerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.LoanInfo;
import com.drabelix.app.model.entity.poc.PreRequestSaveResult;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.PreacceptResult;
import com.drabelix.app.model.entity.poc.VehicleInformation;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.FormatUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Backs the pre-acceptance form. It holds the form rows, EPBOC status, and the async requests that
 * fill or submit the form. Each request kind has its own Disposable, so a new request cancels the
 * previous one of the same kind.
 */
public class UploadInfoViewModel extends ViewModel {

    private PreacceptRequest preacceptRequest;

    private Disposable balloonPctDisposable;

    private Disposable balloonAmountDisposable;

    private Disposable dealerDisposable;

    private Disposable fieldsDisposable;

    private Disposable clearDisposable;

    private Disposable additionDisposable;

    private Disposable submitDisposable;

    private Disposable productDetailDisposable;

    private Disposable amountDisposable;

    /**
     * Fixed at construction. When false, saved salesperson data is never applied.
     */
    private final boolean dealerEnabled;
    /**
     * Both start false, so buttonEnabled stays unset until an EPBOC record has been applied.
     */
    private boolean epbocExpired = false;
    private boolean epbocValid = false;

    private final MutableLiveData<FormSheetState> formSheetLiveData = new MutableLiveData<>();
    //表单列表
    private List<FormState> formStates;
    /**
     * null while there is no valid EPBOC record. applyCustomerInfo also treats -1 as no record.
     */
    public final MutableLiveData<Long> epbocIdLiveData = new MutableLiveData<>(); // epboc编号

    /**
     * True only when both EPBOC flags are true. It gates the autofill in applyEpbocData.
     */
    public final MutableLiveData<Boolean> buttonEnabled = new MutableLiveData<>();

    public final MutableLiveData<String> epbocExpiredDateLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();

    public final MutableLiveData<CheckResultState> checkResultLiveData = new MutableLiveData<>(); // 预审提交表单是否有效

    // 服务器接口
    private final LoanApiRepository repository = new LoanApiRepository(PocApiProvider.getInstance());

    /**
     * A fixed locale keeps the digit parsing independent of the device locale. The pattern must
     * match the date plus " 23:59:59" suffix used in applyEpbocData.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private Disposable customerDisposable;

    /**
     * Removes the balloon ratio row from the list and empties its input. resetBalloonPct only
     * empties the input and keeps the row. setBalloonPct puts a removed row back.
     */
    private void clearBalloonPct() {
        FormState balloonPct = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        if (balloonPct != null) {
            if (formStates.contains(balloonPct)) {
                formStates.remove(balloonPct);
            }
            // postValue delivers on the main thread later. If several posts happen before then,
            // observers only see the last one.
            balloonPct.inputLiveData.postValue("");
        }
    }

    private void resetBalloonPct() {
        FormState balloonPct = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        if (balloonPct != null) {
            balloonPct.inputLiveData.postValue("");
        }
    }

    private void clearBalloonAmount() {
        FormState balloonAmount = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        if (balloonAmount != null) {
            if (formStates.contains(balloonAmount)) {
                formStates.remove(balloonAmount);
            }
            balloonAmount.inputLiveData.postValue("");
        }
    }

    private void resetBalloonAmount() {
        FormState balloonAmount = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        if (balloonAmount != null) {
            balloonAmount.inputLiveData.postValue("");
        }
    }

    /**
     * Keeps the entries of details whose enumCode is in enumCodes, in the order of details. Null
     * entries are skipped, duplicates are kept, and an empty enumCodes gives an empty list.
     * details must not be null.
     */
    private List<EnumDetail> filterEnumDetails(String[] enumCodes, List<EnumDetail> details) {
        List<EnumDetail> result = new ArrayList<>();
        List<String> enumCodeList = Arrays.asList(enumCodes);
        EnumDetail detail;
        for (EnumDetail enumDetail : details) {
            detail = enumDetail;
            if (detail == null) {
                continue;
            }
            if (enumCodeList.contains(detail.enumCode)) {
                result.add(detail);
            }
        }
        return result;
    }

    /**
     * amount is formatted with FormatUtil.format before it is posted.
     */
    private void setBalloonPct(float amount) {
        FormState balloonPctState = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        if (balloonPctState != null) {
            if (!formStates.contains(balloonPctState)) {
                // listPosition counts the items before DOWN_PAYMENT_RADIOS. If that item is at
                // index 3, the balloon ratio goes to index 4. If the item is absent, the state is
                // not inserted, but its value is still posted.
                int listPosition = 0;
                boolean isListHasDownPayment = false;
                for(FormState currentItem : formStates) {
                    if (currentItem.formType == FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS) {
                        isListHasDownPayment = true;
                        break;
                    } else {
                        listPosition++;
                    }
                }
                // insert right after the down payment ratio form
                if (isListHasDownPayment) {
                    formStates.add(listPosition + 1, balloonPctState);
                }
            }
            // The value is posted even when the row could not be inserted.
            balloonPctState.inputLiveData.postValue(FormatUtil.format(amount));
        }
    }

    private void submitPreaccept(final MutableLiveData<SubmitState> submitLiveData, String uss, Long epbocId) {
        CheckResultState<PreacceptRequest> checkResultState = buildPreacceptRequest(uss, epbocId);
        if (!checkResultState.isSuccess) {
            // Failure is followed at once by idle. Active observers receive both values
            // synchronously, so the error shows once and a later submit starts from idle. An
            // inactive observer only receives the last value, idle.
            submitLiveData.setValue(SubmitState.fail(checkResultState.message));
            submitLiveData.setValue(SubmitState.idle());
            return;
        }
        // Kept in a field because the success state hands back the exact request that was sent.
        preacceptRequest = checkResultState.data;
        // Dropping the previous subscription means only the latest submit can update
        // submitLiveData.
        DisposableUtils.dispose(submitDisposable);
        submitDisposable = repository.submitPreaccept(preacceptRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreacceptResult>>() {
                    @Override
                    public void accept(Resource<PreacceptResult> result) {
                        switch (result.status) {
                            case SUCCESS:
                                // These three checks are mutually exclusive, so exactly one state
                                // pair is emitted per SUCCESS result.
                                if (result.data != null && result.data.isSuccess()) {
                                    submitLiveData.setValue(SubmitState.success(preacceptRequest, result.data));
                                    submitLiveData.setValue(SubmitState.idle());
                                }
                                if (result.data != null && !result.data.isSuccess()) {
                                    submitLiveData.setValue(SubmitState.fail(result.data.result));
                                    submitLiveData.setValue(SubmitState.idle());
                                }
                                if (result.data == null) {
                                    submitLiveData.setValue(SubmitState.fail(ResourceUtils.getString(R.string.submit_fail, new Object[0])));
                                    submitLiveData.setValue(SubmitState.idle());
                                }
                                break;
                            case LOADING:
                                submitLiveData.setValue(SubmitState.processing());
                                break;
                            case ERROR:
                                submitLiveData.setValue(SubmitState.fail(result.message));
                                submitLiveData.setValue(SubmitState.idle());
                                break;
                        }
                    }
                }, c.a.j.a_2.b());
    }

    private void savePreaccept(final MutableLiveData<SavePreAcceptState> saveLiveData, String uss, Long epbocId, boolean isAddition) {
        CheckResultState<PreacceptRequest> checkResultState = buildSaveRequest(uss, epbocId, isAddition);
        if (!checkResultState.isSuccess) {
            saveLiveData.setValue(SavePreAcceptState.fail(checkResultState.message));
            saveLiveData.setValue(SavePreAcceptState.idle());
            return;
        }
        // This local shadows the field, so saving never replaces the request kept for
        // submitPreaccept. isAddition only affects how the request is built.
        PreacceptRequest preacceptRequest = checkResultState.data;
        DisposableUtils.dispose(additionDisposable);
        additionDisposable = repository.savePreRequest(preacceptRequest, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreRequestSaveResult>>() {
                    @Override
                    public void accept(Resource<PreRequestSaveResult> result) {
                        switch (result.status) {
                            case SUCCESS:
                                if (result.data != null && result.data.isSuccess()) {
                                    // Unlike the failure paths, success is not followed by idle,
                                    // so the success state stays as the latest value.
                                    saveLiveData.setValue(SavePreAcceptState.success());
                                }
                                if (result.data != null && !result.data.isSuccess()) {
                                    saveLiveData.setValue(SavePreAcceptState.fail(result.data.message));
                                    saveLiveData.setValue(SavePreAcceptState.idle());
                                }
                                if (result.data == null) {
                                    saveLiveData.setValue(SavePreAcceptState.fail(ResourceUtils.getString(R.string.save_fail, new Object[0])));
                                    saveLiveData.setValue(SavePreAcceptState.idle());
                                }
                                break;
                            case LOADING:
                                saveLiveData.setValue(SavePreAcceptState.processing());
                                break;
                            case ERROR:
                                saveLiveData.setValue(SavePreAcceptState.fail(result.message));
                                saveLiveData.setValue(SavePreAcceptState.idle());
                                break;
                        }
                    }
                }, c.a.j.a_2.b());
    }

    private void applyEpbocData(EpbocEntity epbocEntity) {
        try {
            // The flag is true when the ID card is marked as never expiring (value 1) or its
            // expiry date is still ahead. Appending " 23:59:59" makes a yyyy-MM-dd date count
            // through the last second of that day.
            epbocExpired = (epbocEntity.getIdCardNeverExpired() != null && epbocEntity.getIdCardNeverExpired() == 1) ||
                    epbocEntity.getExpiredDate() != null &&
                            dateTimeFormat.parse(epbocEntity.getExpiredDate() + " 23:59:59").getTime() > System.currentTimeMillis();
            // While the EPBOC record is expired, the id is cleared to null, which makes
            // applyCustomerInfo look it up again by ID number.
            epbocValid = dateTimeFormat.parse(epbocEntity.getEpbocExpiredDate() + " 23:59:59").getTime() > System.currentTimeMillis();
            if (!epbocValid) {
                epbocIdLiveData.setValue(null);
            } else {
                epbocIdLiveData.setValue(epbocEntity.getEpbocId());
                epbocExpiredDateLiveData.setValue(epbocEntity.getEpbocExpiredDate());
            }

            buttonEnabled.setValue(epbocExpired && epbocValid);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (buttonEnabled.getValue() == null || !buttonEnabled.getValue()) {
            return;
        }

        FormState nameFormState = getFormState(FormInfoState.ClientFormType.NAME.name());
        if (nameFormState != null && !TextUtils.isEmpty(epbocEntity.getFullName())) {
            nameFormState.inputLiveData.setValue(epbocEntity.getFullName());
        }

        FormState mobileFormState = getFormState(FormInfoState.ClientFormType.MOBILE_PHONE.name());
        if (mobileFormState != null && !TextUtils.isEmpty(epbocEntity.getMobileNumber())) {
            mobileFormState.inputLiveData.setValue(epbocEntity.getMobileNumber());
        }

        FormState typeFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
        FormState numFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name());

        // The enum code and the display text are set as a pair. The ID type is only forced when an
        // ID number is present.
        if (typeFormState != null && !TextUtils.isEmpty(epbocEntity.getIdcardNumber())) {
            typeFormState.updateEnumCode("00001");
            typeFormState.inputLiveData.setValue("居民身份证");
            if (numFormState != null) {
                numFormState.inputLiveData.setValue(epbocEntity.getIdcardNumber());
                // Called after the number is set, so anything derived from the ID number uses the
                // new value.
                onIdNumberChanged(epbocEntity.getIdcardNumber());
            }
        }
    }

    private void applyCustomerInfo(CustomerInfo customer) {
        FormState nameFormState = getFormState(FormInfoState.ClientFormType.NAME.name()); // 姓名
        if (nameFormState != null && !TextUtils.isEmpty(customer.customerName)) {
            nameFormState.inputLiveData.setValue(customer.customerName);
        }

        FormState mobileFormState = getFormState(FormInfoState.ClientFormType.MOBILE_PHONE.name()); // 手机号码
        if (mobileFormState != null && !TextUtils.isEmpty(customer.mobileNumber)) {
            mobileFormState.inputLiveData.setValue(customer.mobileNumber);
        }

        FormState typeFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name()); // 证件类型
        // Each field is overwritten only when the customer supplies both code and name. Partial
        // data leaves the current input as it is.
        if (typeFormState != null && !TextUtils.isEmpty(customer.idCardTypeCode) && !TextUtils.isEmpty(customer.idCardTypeName)) {
            typeFormState.updateEnumCode(customer.idCardTypeCode);
            typeFormState.inputLiveData.setValue(customer.idCardTypeName);
        }

        FormState numFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name()); // 证件号码
        if (numFormState != null && !TextUtils.isEmpty(customer.idCardNumber)) {
            numFormState.inputLiveData.setValue(customer.idCardNumber);
            onIdNumberChanged(customer.idCardNumber);

            // The EPBOC lookup by ID number only runs when no valid id is held yet, meaning null
            // or -1.
            if (epbocIdLiveData.getValue() == null || epbocIdLiveData.getValue() == -1)
                this.loadEpbocByNumber(customer.idCardNumber);
        }

        FormState genderFormState = getFormState(FormInfoState.ClientFormType.GENDER.name()); // 性别
        if (genderFormState != null && !TextUtils.isEmpty(customer.gender) && !TextUtils.isEmpty(customer.genderName)) {
            genderFormState.updateGender(customer.gender);
            genderFormState.inputLiveData.setValue(customer.genderName);
        }

        FormState dateFormState = getFormState(FormInfoState.ClientFormType.BIRTHDAY.name()); // 出生日期
        if (dateFormState != null && customer.birthDate != null) {
            // Calendar uses the device time zone, and MONTH is zero-based. The month is passed to
            // setBirthday unchanged.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(customer.birthDate.getTime());
            setBirthday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }

        FormState statusFormState = getFormState(FormInfoState.ClientFormType.MARITAL_STATUS.name()); // 婚姻状态
        if (statusFormState != null && !TextUtils.isEmpty(customer.maritalStatusCode) && !TextUtils.isEmpty(customer.maritalStatusName)) {
            statusFormState.updateEnumCode(customer.maritalStatusCode);
            statusFormState.inputLiveData.setValue(customer.maritalStatusName);
        }

        FormState educationFormState = getFormState(FormInfoState.ClientFormType.EDUCATION.name()); // 教育程度
        if (educationFormState != null && !TextUtils.isEmpty(customer.educationCode) && !TextUtils.isEmpty(customer.educationName)) {
            educationFormState.inputLiveData.setValue(customer.educationName);
            educationFormState.updateEnumCode(customer.educationCode);
        }

        FormState houseOwnerFormState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name()); // 房屋产权
        if (houseOwnerFormState != null && !TextUtils.isEmpty(customer.houseOwnerName) && !TextUtils.isEmpty(customer.houseOwnerName)) {
            houseOwnerFormState.inputLiveData.setValue(customer.houseOwnerName);
            houseOwnerFormState.updateEnumCode(customer.houseOwnerCode);
        }

        FormState houseFormState = getFormState(FormInfoState.ClientFormType.HOUSE_TYPE.name());
        if (houseFormState != null && !TextUtils.isEmpty(customer.propertyTypeName) && !TextUtils.isEmpty(customer.propertyTypeName)) { // 房屋类型
            houseFormState.inputLiveData.setValue(customer.propertyTypeName);
            houseFormState.updateEnumCode(customer.propertyTypeCode);
        }

        FormState positionFormState = getFormState(FormInfoState.ClientFormType.POSITION_TYPE.name());
        if (positionFormState != null && !TextUtils.isEmpty(customer.occupationCode) && !TextUtils.isEmpty(customer.occupationName)) { // 岗位类型
            positionFormState.inputLiveData.setValue(customer.occupationName);
            positionFormState.updateEnumCode(customer.occupationCode);
        }

        FormState incomeFormState = getFormState(FormInfoState.ClientFormType.DISPOSABLE_INCOME.name());
        if (incomeFormState != null && customer.mthAftTaxIncomeAmt != null) { // 可支配收入
            incomeFormState.inputLiveData.setValue(FormatUtil.format(customer.mthAftTaxIncomeAmt.doubleValue()));
        }

        // Runs after every field is filled, including the ID number and birthday set above.
        updateBirthDate();
    }

    private void applyLoanInfo(LoanInfo loanInfo, VehicleInformation information) {
        DlrPersonInfo dlrPersonInfo = loanInfo.toDlrPerson();
        FinGroupInfo finGroupInfo = loanInfo.toFinGroupInfo();
        FinProductInfo finProductInfo = loanInfo.toFinProduct();

        FormState salesFormState = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());
        // The salesperson is only filled when dealer selection is enabled for this screen.
        if (salesFormState != null && dealerEnabled && dlrPersonInfo != null) {
            salesFormState.updateDlrPerson(dlrPersonInfo);
            salesFormState.inputLiveData.setValue(loanInfo.salesmanName);
        }

        FormState groupFormState = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());
        if (groupFormState != null && finGroupInfo != null) {
            groupFormState.updateFinGroup(finGroupInfo);
            groupFormState.inputLiveData.setValue(finGroupInfo.finGroupName);
        }

        FormState typeFormState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        if (typeFormState != null && finProductInfo != null) {
            typeFormState.inputLiveData.setValue(finProductInfo.finProductName);
            typeFormState.updateFinProduct(finProductInfo);
        }

        FormState downPctFormState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name()); // 首付比例
        if (downPctFormState != null && loanInfo.downPaymentPct != null) {
            downPctFormState.updateDownPaymentRadios(loanInfo.downPaymentPct);
            downPctFormState.inputLiveData.setValue(FormatUtil.format(loanInfo.downPaymentPct.doubleValue()));
        }

        FormState downAmountFormState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name()); // 首付金额
        if (downAmountFormState != null && loanInfo.downPaymentAmt != null) {
            downAmountFormState.updateDownPaymentAmount(loanInfo.downPaymentAmt);
            downAmountFormState.inputLiveData.setValue(FormatUtil.format(loanInfo.downPaymentAmt.floatValue()));
        }

        FormState amountFormState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name()); // 贷款金额
        FormState balloonFormState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name()); // 尾款金额
        // Loan amount and balloon amount are only filled together, and only when both saved values
        // exist.
        if (amountFormState != null && balloonFormState != null && loanInfo.loanPaymentAmt != null && loanInfo.finalPaymentAmt != null) {
            amountFormState.updateLoanAmount(loanInfo.loanPaymentAmt);

            // The total price is asset price plus additional amount, built from the float's string
            // form so BigDecimal does not carry binary fraction noise. A null asset price with a
            // non-null addition gives just the addition. Both null leave the total null.
            BigDecimal iTotalPrice = null;
            if (information.assetPriceAmt != null) {
                iTotalPrice = new BigDecimal(String.valueOf(information.assetPriceAmt));
            }
            if (information.additionalAmt != null) {
                if (iTotalPrice == null) {
                    iTotalPrice = new BigDecimal(String.valueOf(0));
                }
                BigDecimal addtionalAmount = new BigDecimal(String.valueOf(information.additionalAmt));
                iTotalPrice = iTotalPrice.add(addtionalAmount);
            }

            // The input shows total minus down payment, not loanPaymentAmt. For example, 100000 +
            // 5000 - 30000 gives 75000. loanPaymentAmt only goes to updateLoanAmount.
            if (loanInfo.downPaymentAmt != null && iTotalPrice != null) {
                BigDecimal finAmount = new BigDecimal(String.valueOf(loanInfo.downPaymentAmt));
                finAmount = iTotalPrice.subtract(finAmount);
                float finAmountFloat = finAmount.floatValue();
                amountFormState.updateFinAmount(finAmountFloat);
                amountFormState.inputLiveData.setValue(FormatUtil.format(finAmountFloat));
            } else {
                amountFormState.updateFinAmount(null);
            }

            balloonFormState.updateBalloonAmount(loanInfo.finalPaymentAmt);
            balloonFormState.inputLiveData.setValue(FormatUtil.format(loanInfo.finalPaymentAmt.floatValue()));
        }

        FormState additionFormState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name()); // 经销商补贴金额
        if (additionFormState != null && loanInfo.additionalSubsidyAmount != null) {
            additionFormState.updateDealerAdditionAmount(loanInfo.additionalSubsidyAmount);
            additionFormState.inputLiveData.setValue(FormatUtil.format(loanInfo.additionalSubsidyAmount.floatValue()));
        }

        FormState periodsFormState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (periodsFormState != null && loanInfo.finTerm != null) {
            periodsFormState.updateLoanPeriods(loanInfo.finTerm);
            periodsFormState.inputLiveData.setValue(String.valueOf(loanInfo.finTerm));
        }

        FormState paymentFormState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
        if (paymentFormState != null && loanInfo.monthlyInstallment != null) {
            paymentFormState.inputLiveData.setValue(FormatUtil.format(loanInfo.monthlyInstallment.doubleValue()));
        }

        if (finProductInfo != null) {
            DisposableUtils.dispose(productDetailDisposable);
            productDetailDisposable = repository.getFinProductDetail(finProductInfo.finProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<FinProductInfoDetail>>() {
                        @Override
                        public void accept(Resource<FinProductInfoDetail> result) {
                            // Non-success or empty results are ignored, so the dealer addition row
                            // keeps its current state.
                            if (result.status != RequestState.SUCCESS || result.data == null) return;
                            if (result.data.isDealerAdditionAmtShow()) {
                                insertDealerAddition();
                                clearPinPosition();
                            } else {
                                removeDealerAddition();
                                clearPinPosition();
                            }
                            // The product detail is stored on the periods state first. The
                            // interest refresh only runs when that state exists.
                            FormState periodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
                            if (periodsState != null) {
                                periodsState.extras.putParcelable("key_product_info_detail", result.data);
                                refreshLoanInterest(false);
                            }
                        }
                    }, c.a.j.a_2.b());

            // This response only stores server defaults in extras and does not overwrite the
            // restored values. refreshAmountsForProduct, by contrast, replaces them. Both use
            // amountDisposable, so whichever starts later cancels the other.
            if (information.assetPriceAmt != null) {
                DisposableUtils.dispose(amountDisposable);
                // A missing additional amount counts as 0, so the request total is the asset price
                // alone.
                float extra = information.additionalAmt == null ? 0F : information.additionalAmt.floatValue();
                float totalAmount = extra + information.assetPriceAmt;
                amountDisposable = repository.getAmountInfo(finProductInfo.finProductId, totalAmount)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Resource<AmountInfo>>() {
                            @Override public void accept(Resource<AmountInfo> result) {
                                if (result.status != RequestState.SUCCESS || result.data == null) return;

                                FormState formState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
                                if (formState != null) {
                                    formState.extras.putParcelable("key_amount_default_value", result.data);
                                }

                                FormState downPctFormState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
                                if (downPctFormState != null) {
                                    downPctFormState.extras.putParcelable("key_amount_default_value", result.data);
                                }

                                FormState amountFormState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
                                if (amountFormState != null) {
                                    amountFormState.extras.putParcelable("key_amount_default_value", result.data);
                                }

                                refreshLoanInterest(false);
                            }
                        }, c.a.j.a_2.b());
            }
        }
    }

    /**
     * Requests default amounts for the selected product and overwrites down payment ratio, down
     * payment amount, loan amount and balloon amount with them.
     */
    private void refreshAmountsForProduct(FormState ps) {
        FormState priceFormState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());

        // Nothing is requested without a product, without the price and addition rows, or when
        // price plus addition is not above 0, e.g. 0 + 0.
        if (ps.getFinProduct() == null || priceFormState == null || additionFormState == null ||
                priceFormState.getCarPrice() + additionFormState.getAdditionalAmount() <= 0) return;

        int finProductId = ps.getFinProduct().finProductId;
        // The callback captures this total. Later price edits are not reflected until this method
        // runs again.
        float totalAmount = priceFormState.getCarPrice() + additionFormState.getAdditionalAmount();

        DisposableUtils.dispose(amountDisposable);
        amountDisposable = repository.getAmountInfo(finProductId, totalAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<AmountInfo>>() {
                    @Override
                    public void accept(Resource<AmountInfo> result) {
                        if (result.status == RequestState.SUCCESS && result.data != null) {
                            FormState formState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
                            if (formState != null) {
                                float downPct = result.data.downPaymentPct;
                                formState.extras.putParcelable("key_amount_default_value", result.data);
                                formState.updateDownPaymentRadios((double) downPct);
                                formState.inputLiveData.setValue(FormatUtil.format(downPct));

                            }

                            FormState downPctFormState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
                            if (downPctFormState != null) {
                                float downAmount = result.data.downPaymentAmt;
                                downPctFormState.extras.putParcelable("key_amount_default_value", result.data);
                                downPctFormState.updateDownPaymentAmount(downAmount);
                                downPctFormState.inputLiveData.setValue(FormatUtil.format(downAmount));
                            }

                            FormState amountFormState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
                            FormState balloonFormState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
                            if (amountFormState != null && balloonFormState != null) {
                                float loanAmount = result.data.loanAmt;
                                float ballonAmount = result.data.finalPaymentAmt;
                                // The financed amount comes from the local total and the server
                                // down payment. For example, 105000 - 31500 gives 73500. loanAmt
                                // is stored separately and not displayed.
                                float finAmount = totalAmount - result.data.downPaymentAmt;

                                amountFormState.extras.putParcelable("key_amount_default_value", result.data);
                                amountFormState.updateLoanAmount(loanAmount);
                                amountFormState.updateFinAmount(finAmount);
                                balloonFormState.updateBalloonAmount(ballonAmount);
                                balloonFormState.inputLiveData.setValue(FormatUtil.format(ballonAmount));
                                amountFormState.inputLiveData.setValue(FormatUtil.format(finAmount));
                            }
                            // Runs after the defaults are written, and only on a successful result
                            // with data.
                            refreshLoanInterest(false);
                        }
                    }
                }, c.a.j.a_2.b());
    }
}
