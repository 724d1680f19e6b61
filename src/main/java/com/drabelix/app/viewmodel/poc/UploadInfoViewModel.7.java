package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import c.a.a.b.a_2;
import c.a.e.f_2;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.VerifyIdResult;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.ExpandableInfoState.Type;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormInfoState.CarFormType;
import com.drabelix.app.model.ui.state.FormInfoState.ClientFormType;
import com.drabelix.app.model.ui.state.FormInfoState.LoanFormType;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.model.ui.state.UpdateResultState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.FormatUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds the pre-accept form: each form's state keyed by its form type's enum name, the client, car
 * and loan groups, and the requests that feed them. It checks the input and assembles a
 * PreacceptRequest.
 */
public class UploadInfoViewModel extends ViewModel {
    private final MutableLiveData<Resource<List<DealerInfo>>> dealersLiveData = new MutableLiveData<>();
    private final MutableLiveData<SubmitState> submitStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<SavePreAcceptState> savePreAcceptLiveData = new MutableLiveData<>();
    private final MutableLiveData<FormSheetState> formSheetLiveData = new MutableLiveData<>();

    public final MutableLiveData<Long> epbocIdLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> buttonEnabled = new MutableLiveData<>();

    /**
     * Keys are enum names such as CarFormType.DEALER.name(). A lookup under an unregistered name
     * returns null, and every caller checks for that before use.
     */
    private final HashMap<String, FormState> formStates2 = new HashMap<>();
    private final HashMap<String, EnumDetailGroup> enumDetailGroups = new HashMap<>();
    private List<FormState> clientForms;
    private ExpandableInfoState clientExpandableState;
    private List<FormState> carForms;
    private ExpandableInfoState carExpandableState;
    private List<FormState> formStates;
    private ExpandableInfoState loanExpandableState;

    /**
     * Each slot holds at most one live request of its kind. A new request disposes the previous
     * one first, so a late response from an older request cannot overwrite newer state.
     */
    private c.a.b.b_2 customerDisposable;
    private c.a.b.b_2 dealerDisposable;
    private c.a.b.b_2 preacceptDisposable;
    private c.a.b.b_2 dealerAdditionDisposable;
    private c.a.b.b_2 nameDisposable;
    private c.a.b.b_2 epbocDisposable;

    private PreacceptRequest preacceptRequest;

    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    public final MutableLiveData<CheckResultState> checkResultLiveData = new MutableLiveData<>();

    /**
     * Read only by buildPreacceptRequest. While it is false, a request that carries a selected
     * epbocId cannot be built.
     */
    private boolean epbocExpired = false;
    private final EpbocRepository configManager = EpbocRepository.getInstance();
    private final LoanApiRepository repository = new LoanApiRepository(PocApiProvider.getInstance());

    public void onFinGroupSelected(String key, FinGroupInfo group) {
        FormState finGroupForm = getFormState(key);
        if (finGroupForm == null) {
            return;
        }
        finGroupForm.updateFinGroup(group);
        finGroupForm.inputLiveData.setValue(group.finGroupName);

        // Changing the financial group clears every loan field except the salesman, the group
        // itself and the addition amount. The sheets are then cleared as well.
        if (finGroupForm.formType == LoanFormType.FINANCIAL_GROUP) {
            LoanFormType[] loanFormTypes = LoanFormType.values();
            for (LoanFormType lt : loanFormTypes) {
                if (lt != LoanFormType.SALES_NAME
                        && lt != LoanFormType.FINANCIAL_GROUP
                        && lt != LoanFormType.ADDITION_AMOUNT) {
                    resetForms(new String[]{lt.name()});
                }
            }
            resetSheets();
        }
    }

    public void onFinProductSelected(String key, FinProductInfo product) {
        FormState finStateForm = getFormState(key);
        if (finStateForm == null) {
            return;
        }
        finStateForm.updateFinProduct(product);
        finStateForm.inputLiveData.setValue(product.finProductName);

        FormState carForm = getFormState(FormInfoState.CarFormType.DEALER.name());
        if (carForm != null && carForm.getDealerInfo() != null) {
            // The addition amount becomes editable only when both the dealer and the product allow
            // it. Otherwise it is forced to "0" and locked.
            if (carForm.getDealerInfo().canAdditionLoan() && product.canAdditionLoan()) {
                FormState additionForm = getFormState(LoanFormType.ADDITION_AMOUNT.name());
                if (additionForm != null) {
                    additionForm.updateCanEditAdditionAmount(true);
                }
            } else {
                fillAdditionAmount("0", false);
            }
        }

        // Changing the product clears the same loan fields as a group change, and also keeps the
        // product selection itself.
        if (finStateForm.formType == LoanFormType.FINANCIAL_TYPE) {
            LoanFormType[] loanFormTypes = LoanFormType.values();
            for (LoanFormType lt : loanFormTypes) {
                if (lt != LoanFormType.SALES_NAME
                        && lt != LoanFormType.FINANCIAL_GROUP
                        && lt != LoanFormType.FINANCIAL_TYPE
                        && lt != LoanFormType.ADDITION_AMOUNT) {
                    resetForms(new String[]{lt.name()});
                }
            }
            resetSheets();
        }

        loadProductDetail(finStateForm);
        refreshAmountsForProduct(finStateForm);
    }

    public void submitPreAccept(String reqId, Long epbocId) {
        submitPreaccept(submitStateLiveData, reqId, epbocId);
    }

    public void savePreAccept(String reqId, Long epbocId, boolean backToTask) {
        savePreaccept(savePreAcceptLiveData, reqId, epbocId, backToTask);
    }

    public void loadDealers(final boolean autoSelect) {
        // Drops any earlier dealer request still in flight, so only the latest list is applied.
        DisposableUtils.dispose(dealerDisposable);
        dealerDisposable = repository.getDealers()
                .a(a_2.a())
                .a(new f_2<Resource<List<DealerInfo>>>() {
                    @Override
                    public void a(Resource<List<DealerInfo>> wrapper) {
                        // Published before the dealer form lookup, so observers get the list even
                        // when no dealer form is registered.
                        dealersLiveData.setValue(wrapper);

                        FormState carForm = getFormState(FormInfoState.CarFormType.DEALER.name());
                        if (carForm == null) {
                            return;
                        }
                        carForm.markDirty(false);

                        // The dealer is picked automatically only when the list has exactly one
                        // entry. An empty, null or longer list leaves the selection alone.
                        if (autoSelect && wrapper.data != null && wrapper.data.size() == 1) {
                            DealerInfo dealerInfo = wrapper.data.get(0);
                            if (dealerInfo != null) {
                                setDealer(FormInfoState.CarFormType.DEALER.name(), dealerInfo);
                            }
                        }
                        DealerInfo dealerInfo = carForm.getDealerInfo();
                        if (dealerInfo != null) {
                            if (!CollectionUtils.isEmpty(wrapper.data)) {
                                // Matches the selected dealer by dstId and copies the fresh entry
                                // from the new list into the form.
                                for (DealerInfo info : wrapper.data) {
                                    if (info.dstId == dealerInfo.dstId) {
                                        carForm.updateDealerInfo(info);
                                        carForm.inputLiveData.setValue(dealerInfo.getFormattedDlrName());
                                        FormState productForm = getFormState(LoanFormType.FINANCIAL_TYPE.name());
                                        // Addition-loan availability is recomputed only when the
                                        // chosen product has a non-empty assetPlusInd.
                                        if (productForm != null
                                                && productForm.getFinProduct() != null
                                                && !TextUtils.isEmpty(productForm.getFinProduct().assetPlusInd)) {
                                            updateAdditionLoanAvailability();
                                        }
                                        refreshLicenseTargetForm();
                                    }
                                }
                            }
                        }
                    }
                }, c.a.j.a_2.b());
    }

    public CheckResultState<PreacceptRequest> buildPreacceptRequest(String reqId, Long epbocId) {
        PreacceptRequest request = new PreacceptRequest();
        updateDealerAdditionAmount();

        // Insertion order decides which failure is reported. Every check runs first, then the loop
        // returns the message of the earliest failure in form order.
        LinkedHashMap<String, CheckResultState> results = new LinkedHashMap<>();
        results.put(ClientFormType.NAME.name(), checkClientName());
        results.put(ClientFormType.MOBILE_PHONE.name(), checkClientPhone());
        results.put(ClientFormType.IDENTITY_TYPE.name(), checkIdentityType());
        results.put(ClientFormType.IDENTITY_NUM.name(), checkIdentityNum());
        results.put(ClientFormType.GENDER.name(), checkGender());
        results.put(ClientFormType.BIRTHDAY.name(), checkBirthday());
        results.put(ClientFormType.MARITAL_STATUS.name(), checkMaritalStatus());
        results.put(ClientFormType.EDUCATION.name(), checkEducation());
        results.put(ClientFormType.HOUSE_PROPERTY.name(), checkHouseProperty());
        results.put(ClientFormType.HOUSE_TYPE.name(), checkHouseType());
        results.put(ClientFormType.POSITION_TYPE.name(), checkPositionType());
        results.put(ClientFormType.DISPOSABLE_INCOME.name(), checkDisposableIncome());
        results.put(CarFormType.DEALER.name(), checkDealerInfo());
        results.put(CarFormType.MODEL.name(), checkCarModel());
        results.put(CarFormType.PRICE.name(), checkCarPrice());
        // The license target is checked and sent only when that form exists. Without it the key is
        // absent and isIndexLoan keeps the request's default.
        if (hasLicenseTargetForm()) {
            results.put(CarFormType.LICENSE_TARGET.name(), checkLicenseTarget());
        }
        results.put(CarFormType.MORTGAGE_DEMAND.name(), checkMortgageDemand());
        results.put(LoanFormType.ADDITION_AMOUNT.name(), checkAdditionAmount());
        results.put(LoanFormType.SALES_NAME.name(), checkSalesName());
        results.put(LoanFormType.FINANCIAL_GROUP.name(), checkFinGroup());
        results.put(LoanFormType.FINANCIAL_TYPE.name(), checkFinType());
        results.put(LoanFormType.DOWN_PAYMENT_RADIOS.name(), checkDownPaymentPct());
        results.put(LoanFormType.DOWN_PAYMENT_AMOUNT.name(), checkDownPaymentAmount());
        results.put(LoanFormType.LOAN_AMOUNT.name(), checkLoanAmount());
        results.put(LoanFormType.LOAN_PERIODS.name(), checkLoanPeriods());
        results.put(LoanFormType.AMOUNT_PER_MONTH.name(), checkMonthlyInstallment());
        results.put("finAmtPct", calcRemainingPct());
        results.put("totalLoanPct", checkBalloonPct2());
        results.put("balloonAmtPct", checkBalloonPct());
        results.put("balloonAmt", calcBalloonAmount());
        results.put("finConsultId", checkFinConsultant());

        for (String name : results.keySet()) {
            CheckResultState result = results.get(name);
            if (!result.isSuccess) {
                return CheckResultState.fail(result.message);
            }
        }

        // The casts rely on each check storing a value of the matching type in data. A mismatch
        // throws ClassCastException instead of returning a failure.
        AssetModelInfo assetModelInfo = (AssetModelInfo) results.get(CarFormType.MODEL.name()).data;
        DealerInfo dealerInfo = (DealerInfo) results.get(CarFormType.DEALER.name()).data;

        request.customerName = (String) results.get(ClientFormType.NAME.name()).data;
        request.idCardTypeCode = (String) results.get(ClientFormType.IDENTITY_TYPE.name()).data;
        request.idCardNumber = (String) results.get(ClientFormType.IDENTITY_NUM.name()).data;
        request.mobileNumber = (String) results.get(ClientFormType.MOBILE_PHONE.name()).data;
        request.maritalStatusCode = (String) results.get(ClientFormType.MARITAL_STATUS.name()).data;
        request.occupationCode = (String) results.get(ClientFormType.POSITION_TYPE.name()).data;
        request.propertyTypeCode = (String) results.get(ClientFormType.HOUSE_TYPE.name()).data;
        request.houseOwnerCode = (String) results.get(ClientFormType.HOUSE_PROPERTY.name()).data;
        request.mthAftTaxIncomeAmt = (Float) results.get(ClientFormType.DISPOSABLE_INCOME.name()).data;

        request.assetMakeCode = assetModelInfo.assetMakeCode;
        request.assetBrandCode = assetModelInfo.assetBrandCode;
        request.assetModelCode = assetModelInfo.assetModelCode;
        request.assetPriceAmt = (Float) results.get(CarFormType.PRICE.name()).data;
        if (results.containsKey(CarFormType.LICENSE_TARGET.name())) {
            request.isIndexLoan = (String) results.get(CarFormType.LICENSE_TARGET.name()).data;
        }
        request.mortgageFreeInd = (String) results.get(CarFormType.MORTGAGE_DEMAND.name()).data;

        request.downPaymentPct = (Double) results.get(LoanFormType.DOWN_PAYMENT_RADIOS.name()).data;
        request.downPaymentAmt = (Float) results.get(LoanFormType.DOWN_PAYMENT_AMOUNT.name()).data;
        request.finTerm = (Integer) results.get(LoanFormType.LOAN_PERIODS.name()).data;
        request.finGroupId = (Integer) results.get(LoanFormType.FINANCIAL_GROUP.name()).data;
        request.finProductId = (Integer) results.get(LoanFormType.FINANCIAL_TYPE.name()).data;

        request.educationCode = (String) results.get(ClientFormType.EDUCATION.name()).data;
        request.gender = (String) results.get(ClientFormType.GENDER.name()).data;

        request.dlrId = dealerInfo.dlrId;
        request.dstId = dealerInfo.dstId;

        request.additionalAmt = (Float) results.get(LoanFormType.ADDITION_AMOUNT.name()).data;
        request.finConsultId = (Integer) results.get("finConsultId").data;
        request.salesmanId = (Integer) results.get(LoanFormType.SALES_NAME.name()).data;
        request.balloonAmtPct = (Double) results.get("balloonAmtPct").data;
        request.balloonAmt = (Float) results.get("balloonAmt").data;
        request.monthlyInstallment = (Float) results.get(LoanFormType.AMOUNT_PER_MONTH.name()).data;
        request.finAmtPct = (Double) results.get("finAmtPct").data;
        request.finAmt = (Float) results.get(LoanFormType.LOAN_AMOUNT.name()).data;
        request.birthDateStr = (String) results.get(ClientFormType.BIRTHDAY.name()).data;
        // Both birth date fields receive the same string from the birthday check.
        request.birthDate = (String) results.get(ClientFormType.BIRTHDAY.name()).data;

        // A null reqId leaves the request's default in place. epbocId is copied even when null.
        if (reqId != null) {
            request.reqId = reqId;
        }
        request.epbocId = epbocId;

        // A null value means no subsidy check has run, and the request is built without
        // additionalSubsidyAmount. A failed check blocks the request with that check's message.
        if (checkResultLiveData.getValue() != null) {
            if (!checkResultLiveData.getValue().isSuccess) {
                return CheckResultState.fail(checkResultLiveData.getValue().message);
            }
            request.additionalSubsidyAmount = (Float) checkResultLiveData.getValue().data;
        }

        // Null and -1 both mean no identity record is selected and skip this gate. Any other id
        // passes only when epbocExpired is true.
        if (epbocId != null && epbocId != -1L && !epbocExpired) {
            return CheckResultState.fail("身份证件已失效");
        }

        return CheckResultState.success(request);
    }

    public UpdateResultState onLoanAmountChanged(String s, boolean updateDownPayment) {
        // Empty input stays null and takes the clearing branch. Unparsable input becomes 0 and is
        // processed as an amount.
        Float loanAmount = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                loanAmount = Float.valueOf(s);
            } catch (NumberFormatException ignored) {
                loanAmount = 0.0F;
            }
        }
        FormState loanAmountForm = getFormState(LoanFormType.LOAN_AMOUNT.name());
        FormState additionAmountForm = getFormState(LoanFormType.ADDITION_AMOUNT.name());
        FormState priceForm = getFormState(CarFormType.PRICE.name());
        FormState downPaymentForm = getFormState(LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState loanPeriodsForm = getFormState(LoanFormType.LOAN_PERIODS.name());
        // Display text for cleared amount fields. The down-payment ratio input is cleared to null
        // instead.
        final String EMPTY = "0.00";

        UpdateResultState result;
        if (TextUtils.isEmpty(s) || loanAmount == null
                || loanAmountForm == null
                || additionAmountForm == null
                || priceForm == null
                || downPaymentForm == null) {
            // Non-empty input with a missing form changes nothing and reports success. Only empty
            // input with the loan amount form present clears the dependent fields.
            if (!TextUtils.isEmpty(s) || loanAmountForm == null) {
                result = UpdateResultState.success();
            } else {
                // 清空贷款总额
                loanAmountForm.updateLoanAmount(null);
                loanAmountForm.updateFinAmount(null);
                // 清空首付比例
                downPaymentForm = getFormState(LoanFormType.DOWN_PAYMENT_RADIOS.name());
                if (downPaymentForm != null) {
                    downPaymentForm.updateDownPaymentRadios(null);
                    downPaymentForm.inputLiveData.setValue(null);
                }
                // 清空首付金额
                downPaymentForm = getFormState(LoanFormType.DOWN_PAYMENT_AMOUNT.name());
                if (downPaymentForm != null) {
                    downPaymentForm.updateDownPaymentAmount(null);
                    downPaymentForm.inputLiveData.setValue(EMPTY);
                }
                // 清空气球金额
                FormState balloonForm = getFormState(LoanFormType.BALLOON_AMOUNT.name());
                if (balloonForm != null) {
                    balloonForm.updateBalloonAmount(null);
                    balloonForm.inputLiveData.setValue(EMPTY);
                }
                // 清空气球率
                FormState balloonRadioForm = getFormState(LoanFormType.BALLOON_PCT.name());
                if (balloonRadioForm != null) {
                    balloonRadioForm.inputLiveData.setValue(EMPTY);
                }
                // 清空每期供款
                FormState amountPerMonthForm = getFormState(LoanFormType.AMOUNT_PER_MONTH.name());
                amountPerMonthForm.updateAmountPerMonth(null);
                amountPerMonthForm.inputLiveData.setValue(EMPTY);
                result = UpdateResultState.success();
            }
        } else {
            // Going through String.valueOf keeps the float's short decimal text. For example, 0.1f
            // becomes 0.1 rather than its binary expansion.
            BigDecimal additional = new BigDecimal(String.valueOf(additionAmountForm.getAdditionalAmount()));
            BigDecimal price = new BigDecimal(String.valueOf(priceForm.getCarPrice()));
            BigDecimal finAmount = new BigDecimal(String.valueOf(loanAmount));
            BigDecimal priceWithAdditional = price.add(additional);

            loanAmountForm.updateFinAmount(finAmount.floatValue());
            // The loan may not exceed price plus addition. The displayed amount is reset to that
            // total and a failure is returned.
            if (priceWithAdditional.floatValue() < finAmount.floatValue()) {
                loanAmountForm.inputLiveData.setValue(FormatUtil.format(
                        priceWithAdditional.floatValue()));
                result = UpdateResultState.fail(ResourceUtils.getString2(
                        R.string.fin_amount_cannot_greater_than_total_price));
            } else {
                // Clamp the amount to the product's limits and report the violation
                if (updateDownPayment && loanPeriodsForm != null
                        && loanPeriodsForm.getFinProductDetail() != null) {
                    float minAmt = loanPeriodsForm.getFinProductDetail().minFinAmt;
                    float maxAmt = loanPeriodsForm.getFinProductDetail().maxFinAmt;
                    if (finAmount.floatValue() < minAmt) {
                        onLoanAmountChanged(String.valueOf(minAmt), true);
                        return UpdateResultState.fail(ResourceUtils.getString2(
                                R.string.fin_loan_amt_cannot_less_than_max,
                                minAmt,
                                finAmount.floatValue()));
                    } else if (finAmount.floatValue() > maxAmt) {
                        onLoanAmountChanged(String.valueOf(maxAmt), true);
                        return UpdateResultState.fail(ResourceUtils.getString2(
                                R.string.fin_loan_amt_cannot_larger_than_max,
                                maxAmt,
                                finAmount.floatValue()));
                    }
                }

                float newDownPayment = 0;
                // A zero total skips the division and leaves the down-payment ratio at 0. For
                // example, a total of 100000 and a loan of 66666 give a loan percentage of 66.67
                // (two places, half-even rounding) and a down payment of 33.33.
                if (priceWithAdditional.floatValue() != 0) {
                    BigDecimal loanPct = finAmount.multiply(new BigDecimal("100"))
                            .divide(priceWithAdditional, 2, BigDecimal.ROUND_HALF_EVEN);
                    newDownPayment = new BigDecimal("100").subtract(loanPct).floatValue();
                }
                // 更新首付比例
                if (!TextUtils.equals(downPaymentForm.inputLiveData.getValue(), FormatUtil.format(newDownPayment))) {
                    downPaymentForm.inputLiveData.setValue(String.valueOf(newDownPayment));
                    result = updateDownPayment(String.valueOf(newDownPayment), s, true);
                } else {
                    result = UpdateResultState.success();
                }
            }
        }

        return result;
    }

    public void restoreEpboc() {
        // -1 is the "nothing selected" sentinel, treated the same as null.
        if (configManager.getSelectedId().getValue() != null
                && configManager.getSelectedId().getValue() != -1L) {
            epbocIdLiveData.setValue(configManager.getSelectedId().getValue());
            buttonEnabled.setValue(true);
            loadEpbocById(epbocIdLiveData.getValue());
        }
    }

    public void updateExpandableState(Type type) {
        switch (type) {
            case CLIENT:
                // The group is rebuilt from its current forms with the expanded flag false. The
                // pin position is cleared afterwards in every case.
                clientExpandableState = new ExpandableInfoState(clientForms, false);
                break;
            case CAR:
                carExpandableState = new ExpandableInfoState(carForms, false);
                break;
            case LOAN:
                loanExpandableState = new ExpandableInfoState(formStates, false);
                break;
        }
        clearPinPosition();
    }

    public void submitForm(String reqId) {
        CheckResultState<PreacceptRequest> state = buildPreacceptRequest(reqId, epbocIdLiveData.getValue());
        if (!state.isSuccess) {
            // The failure is followed at once by idle, so the failure reaches observers as a
            // single event and is not left as the stored value.
            submitStateLiveData.setValue(SubmitState.fail(state.message));
            submitStateLiveData.setValue(SubmitState.idle());
        } else {
            submitStateLiveData.setValue(SubmitState.success());
        }
    }

    public EnumDetailGroup getEnumDetailGroup(String type) {
        return enumDetailGroups.get(type);
    }

    public boolean isEpbocInvalid() {
        return configManager.getSelectedId().getValue() == null
                || configManager.getSelectedId().getValue() == -1L;
    }

    public boolean isPreacceptChanged(String reqId, Long epbocId) {
        // With no saved request, or when the current input fails to build, the form counts as
        // changed. Otherwise the two requests are compared with equals.
        if (preacceptRequest == null) {
            return true;
        }
        CheckResultState<PreacceptRequest> newRequest = buildPreacceptRequest(reqId, epbocId);
        if (newRequest.isSuccess) {
            return !Objects.equals(preacceptRequest, newRequest.data);
        }
        return true;
    }

    public FormState getFormState(String type) {
        return formStates2.get(type);
    }

    public void clearEpboc() {
        configManager.clearSelectedId();
        epbocIdLiveData.setValue(null);
        buttonEnabled.setValue(null);
    }

    public LiveData<CommonResultState> verifyIdentityNum() {
        // Each call returns a new LiveData. Input failures and non-remote cases are set at once;
        // the remote result arrives later.
        MutableLiveData<CommonResultState> resultStateLiveData = new MutableLiveData<>();

        FormState typeForm = getFormState(ClientFormType.IDENTITY_TYPE.name());
        FormState numForm = getFormState(ClientFormType.IDENTITY_NUM.name());
        if (typeForm == null) {
            resultStateLiveData.setValue(CommonResultState.fail(
                    ResourceUtils.getString2(R.string.please_complete_identity_type)));
            return resultStateLiveData;
        }
        if (numForm == null || TextUtils.isEmpty(numForm.inputLiveData.getValue())) {
            resultStateLiveData.setValue(CommonResultState.fail(
                    ResourceUtils.getString2(R.string.please_complete_identity_num)));
            return resultStateLiveData;
        }
        // The code comes from the selected EnumDetail, or from the form's stored code when none is
        // selected.
        EnumDetail identityType = typeForm.getEnumDetail();
        String enumCode = null;
        if (identityType != null) {
            enumCode = identityType.enumCode;
        } else {
            enumCode = typeForm.getEnumCode();
        }
        if (TextUtils.isEmpty(enumCode)) {
            resultStateLiveData.setValue(CommonResultState.fail(
                    ResourceUtils.getString2(R.string.please_complete_identity_type)));
            return resultStateLiveData;
        }
        // Only the "00001" type is checked remotely. Every other type passes without a request.
        if (!TextUtils.equals(enumCode, "00001")) {
            resultStateLiveData.setValue(CommonResultState.success());
            return resultStateLiveData;
        }
        String id = numForm.inputLiveData.getValue();
        // Disposing the previous verification means the LiveData returned by an earlier call may
        // never receive a value.
        DisposableUtils.dispose(nameDisposable);
        nameDisposable = repository.verifyId(id)
                .a(new f_2<Resource<VerifyIdResult.Result>>() {
                    @Override
                    public void a(Resource<VerifyIdResult.Result> wrapper) {
                        // Only SUCCESS and ERROR post a value, so other statuses leave the result
                        // unset. postValue is used because it works from any thread.
                        if (wrapper.status == RequestState.SUCCESS) {
                            // A data code of 0 means the number passed. Any other code reports a
                            // verification failure.
                            if (wrapper.data.code == 0) {
                                resultStateLiveData.postValue(CommonResultState.success());
                            } else {
                                resultStateLiveData.postValue(CommonResultState.fail(
                                        ResourceUtils.getString2(R.string.identity_card_num_verify_fail)));
                            }
                        }
                        if (wrapper.status == RequestState.ERROR) {
                            resultStateLiveData.postValue(CommonResultState.fail(wrapper.message));
                        }
                    }
                }, c.a.j.a_2.b());

        return resultStateLiveData;
    }
}
