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
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.MortgageDemand;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.UpdateResultState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class UploadInfoViewModel extends ViewModel {

    private final MutableLiveData<Resource<InterestDetail>> interestDetailLiveData = new MutableLiveData<>();

    private final MutableLiveData<Resource<List<AssetBrandInfo>>> brandListLiveData = new MutableLiveData<>();

    /**
     * Each field holds the latest subscription of one request kind. A new request of that kind
     * disposes the old one first, and onCleared disposes all of them.
     */
    private c.a.b.b_2 dealerDisposable,
            assetMakeDisposable,
            assetBrandDisposable,
            assetModelDisposable,
            dealerPersonDisposable,
            enumDetailDisposable,
            preacceptDisposable,
            loadRequestU,
            amountDisposable,
            balloonPctDisposable,
            balloonAmountDisposable,
            fieldsDisposable,
            clearDisposable,
            additionDisposable,
            customerDisposable,
            amountDisposable2,
            epbocIdDisposable,
            epbocDisposable,
            nameDisposable,
            dealerAdditionDisposable;

    private final EpbocRepository configManager = EpbocRepository.getInstance();
    private final LoanApiRepository repository = new LoanApiRepository(PocApiProvider.getInstance());
    private final boolean dealerEnabled;
    private final int defaultPersonId;

    private final MutableLiveData<SavePreAcceptState> savePreAcceptLiveData = new MutableLiveData<>();

    private final MutableLiveData<FormSheetState> formSheetLiveData = new MutableLiveData<>();
    private final MutableLiveData<FormSheetState> interestDetailSheetLiveData = new MutableLiveData<>();
    private final MutableLiveData<UploadInfoState> uploadInfoLiveData = new MutableLiveData<>();

    private final MutableLiveData<Date> dateLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> messageData = new MutableLiveData<>();
    /**
     * A fixed Locale.US keeps the formatted digits independent of the device locale.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    
    public final MutableLiveData<Long> epbocIdLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> buttonEnabled = new MutableLiveData<>();
    public final MutableLiveData<String> epbocExpiredDateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();

    private List<FormState> clientForms, carForms, formStates;

    private ExpandableInfoState clientExpandableState, carExpandableState, loanExpandableState;

    /**
     * 校验结果数据
     */
    public final MutableLiveData<CheckResultState> checkResultLiveData = new MutableLiveData<>();

    /**
     * Keys are the name() of the form type enums, the same keys passed to getFormState.
     */
    private final HashMap<String, FormState> formStates2 = new HashMap<>();

    private void refreshLoanInterest(final boolean refresh) {
        FormState priceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        FormState radiosState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState modelState = getFormState(FormInfoState.CarFormType.MODEL.name());
        FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        final FormState dealerAdditionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());

        // Every listed form, the product, product detail and model must be present, and a price of
        // exactly 0 counts as not entered. Otherwise the method returns without touching the last
        // interest result.
        if (financialTypeState == null || financialTypeState.getFinProduct() == null || priceState == null
                || radiosState == null || loanAmountState == null || loanPeriodsState == null || modelState == null
                || loanPeriodsState.getFinProductDetail() == null || modelState.getModel() == null
                || balloonAmountState == null || dealerAdditionState == null || priceState.getCarPrice() == 0.0F) {
            return;
        }

        // Balloon values are checked and applied, or cleared, here, before balloonAmount is read
        // below for the request. The percentage is applied before the amount, each only when its
        // own check succeeds.
        if (loanPeriodsState.getFinProductDetail().isBalloon()) {
            CheckResultState<Float> balloonAmountCheck = checkBalloonAmount();
            CheckResultState<Double> balloonPctCheck = checkBalloonPct();
            if (balloonPctCheck.isSuccess) {
                applyBalloonPct(balloonPctCheck.data.floatValue());
            }
            if (balloonAmountCheck.isSuccess) {
                applyBalloonAmount(balloonAmountCheck.data.floatValue());
            }
            clearPinPosition();
        } else {
            clearBalloonPct();
            clearBalloonAmount();
            clearPinPosition();
        }

        int finProductId = financialTypeState.getFinProduct().finProductId;
        Double radios = radiosState.getDownPaymentRadios();
        float loanAmount = loanAmountState.getLoanAmount();
        float balloonAmount = balloonAmountState.getBalloonAmount();
        int loanPeriods = loanPeriodsState.getLoanPeriods();
        AssetModelInfo model = modelState.getModel();
        FinProductInfoDetail finProductDetail = loanPeriodsState.getFinProductDetail();
        float dealerAdditionAmount = dealerAdditionState.getDealerAdditionAmount();

        // The term must lie within the product's inclusive range. For example with 12 to 36, both
        // 12 and 36 send a request. Outside it, no request is made and the monthly payment is
        // cleared.
        if (loanPeriods >= finProductDetail.minFinTerm && loanPeriods <= finProductDetail.maxFinTerm) {
            boolean notBailing323 = loanPeriodsState.getFinProductDetail().isNotBailing323();
            // The previous interest request is disposed first, so an earlier, slower response
            // cannot overwrite the result for the latest inputs.
            DisposableUtils.dispose(clearDisposable);
            // the loan amount is sent as zero for not-bailing-323 products
            float requestLoanAmount = notBailing323 ? 0.0F : loanAmount;
            clearDisposable = repository.calculateInterest(-1, finProductId, radios.doubleValue(), requestLoanAmount,
                    balloonAmount, loanPeriods, model.assetMakeCode, model.assetBrandCode, model.assetModelCode,
                    dealerAdditionAmount)
                    .a(a_2.a())
                    .a(new f_2<Resource<InterestDetail>>() {
                        @Override
                        public void a(Resource<InterestDetail> res) {
                            // Error responses are stored too, so checkInterestDetail can report
                            // the server message.
                            interestDetailLiveData.setValue(res);
                            if (res.status == RequestState.SUCCESS) {
                                FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
                                if (amountPerMonthState != null) {
                                    updateAmountPerMonth(FormatUtil.format(res.data.monthlyInstallment));
                                    amountPerMonthState.inputLiveData.setValue(FormatUtil.format(res.data.monthlyInstallment));
                                }
                                // The dealer addition is rechecked only on a refresh, and only
                                // when its input has ever been set.
                                if (refresh && dealerAdditionState.inputLiveData.getValue() != null) {
                                    checkDealerAddition();
                                }
                            } else if (res.status == RequestState.ERROR) {
                            }
                        }
                    }, c.a.j.a_2.b());
        } else {
            FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
            if (amountPerMonthState != null) {
                // The stored monthly amount is removed along with the text, so no stale
                // installment survives an out-of-range term.
                amountPerMonthState.extras.remove("key_amount_per_month");
                amountPerMonthState.inputLiveData.setValue("");
            }
        }
    }

    /**
     * A missing result fails with a prompt to complete the loan info. An error fails with its
     * message. A success with data is applied and the returned LiveData stays unset, as it does
     * for any other status.
     */
    private LiveData<CommonResultState> checkInterestDetail(boolean submit) {
        MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        Resource<InterestDetail> interestDetail = interestDetailLiveData.getValue();
        if (interestDetail == null) {
            result.setValue(CommonResultState.fail(ResourceUtils.getString2(R.string.please_complete_loan_info)));
        } else {
            if (interestDetail.status == RequestState.SUCCESS && interestDetail.data != null) {
                applyInterestDetail(submit, interestDetail.data);
            }
            if (interestDetail.status == RequestState.ERROR) {
                result.setValue(CommonResultState.fail(interestDetail.message));
            }
        }
        return result;
    }

    /**
     * The tag is set and then immediately cleared, so active observers see it once and a later
     * observer receives null instead of replaying it.
     */
    public void clearTag() {
        messageData.setValue("tag_stash");
        messageData.setValue(null);
    }

    public LiveData<Date> getDateLiveData() {
        return dateLiveData;
    }

    public LiveData<String> getTagLiveData() {
        return messageData;
    }

    /**
     * Text that cannot be parsed becomes 0 and is still processed as a real percentage, because
     * only empty text takes the clearing branch.
     */
    public UpdateResultState updateDownPayment(String radios, String pct, boolean refresh) {
        resetSheets();
        //清除最后依次的图钉定位
        clearPinPosition();

        double radio = 0;
        if (!TextUtils.isEmpty(radios)) {
            try {
                radio = Double.valueOf(radios);
            } catch (NumberFormatException ignore) {
            }
        }

        FormState radiosState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState priceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionAmountState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FormState amountState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
        FormState balloonPctState = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());

        if (radiosState == null || priceState == null || amountState == null
                || additionAmountState == null || loanAmountState == null || loanPeriodsState == null
                || amountPerMonthState == null || balloonPctState == null || balloonAmountState == null) {
            // If any needed form is absent, this reports success without changing anything.
            return UpdateResultState.success();
        }

        // Empty input resets every dependent amount to "0.00" and does not refresh interest. The
        // loan amount input is cleared only when it holds something other than empty or "0.00".
        if (TextUtils.isEmpty(radios)) {
            radiosState.updateDownPaymentRadios(null);
            amountState.updateDownPaymentAmount(null);
            amountState.inputLiveData.setValue("0.00");
            loanAmountState.updateLoanAmount(null);
            loanAmountState.updateFinAmount(null);

            if (TextUtils.isEmpty(loanAmountState.inputLiveData.getValue()) ||
                    TextUtils.equals(loanAmountState.inputLiveData.getValue(), "0.00")) {

            } else {
                loanAmountState.inputLiveData.setValue(null);
            }
            balloonAmountState.updateBalloonAmount(null);
            balloonAmountState.inputLiveData.setValue("0.00");

            balloonPctState.inputLiveData.setValue("0.00");

            amountPerMonthState.updateAmountPerMonth(null);
            amountPerMonthState.inputLiveData.setValue("0.00");
            return UpdateResultState.success();
        }

        radiosState.updateDownPaymentRadios(radio);
        // Without amount info, only the percentage is stored before the interest refresh below.
        if (radiosState.getAmountInfo() != null) {
            // radio goes through new BigDecimal(double), which keeps its exact binary value, while
            // prices go through String.valueOf to keep their decimal form. For example price
            // 100000 plus addition 20000 at radio 30 gives a down payment of 36000.
            BigDecimal radioBigD = new BigDecimal(radio).multiply(new BigDecimal("0.01"));
            BigDecimal priceBigD = new BigDecimal(String.valueOf(priceState.getCarPrice()));
            BigDecimal addPriceBigD = new BigDecimal(String.valueOf(additionAmountState.getAdditionalAmount()));
            priceBigD = priceBigD.add(addPriceBigD);

            BigDecimal donePayment = null;
            // When pct is given, it is subtracted from price plus addition as an amount, and radio
            // is not used for the down payment. For example 120000 minus "90000" gives 30000.
            if (pct != null) {
                donePayment = priceBigD.subtract(new BigDecimal(pct));
            } else {

                donePayment = priceBigD.multiply(radioBigD);
            }

            updateDownPaymentAmount(FormatUtil.format(donePayment.floatValue()));
            amountState.inputLiveData.setValue(FormatUtil.format(donePayment.floatValue()));

            if (!TextUtils.isEmpty(radios) && loanPeriodsState.getFinProductDetail() != null) {

                FinProductInfoDetail infoDetail = loanPeriodsState.getFinProductDetail();
                float rv = (float) infoDetail.rvPct;
                // A positive residual value equal to maxFinAmtPct pins the down payment percentage
                // to exactly 100 minus it. For example rv 30 accepts only 70.
                if (rv > 0 && rv == infoDetail.maxFinAmtPct) {
                    BigDecimal hundreds = new BigDecimal(String.valueOf("100"));
                    BigDecimal all = hundreds.subtract(new BigDecimal(String.valueOf(rv)));
                    if (radio != all.floatValue()) {
                        return UpdateResultState.fail(ResourceUtils.getString2(R.string.down_payment_pct_must_be, all.floatValue()));
                    }
                } else {
                    // Otherwise the down payment and balloon percentages together may not exceed
                    // 100. For example 60 plus 45 fails.
                    Double balloonPct = checkBalloonPct().data;
                    if (balloonPct != null) {
                        BigDecimal balloonPctBig = new BigDecimal(String.valueOf(balloonPct));
                        BigDecimal radioPct = new BigDecimal(String.valueOf(radio));
                        BigDecimal addBigD = radioPct.add(balloonPctBig);
                        if (addBigD.floatValue() > 100) {
                            return UpdateResultState.fail(ResourceUtils.getString2(R.string.down_payment_pct_and_balloon_pct_can_not_larger_than_one_hundred));
                        }
                    }
                }

                double maxFinAmtPct = infoDetail.maxFinAmtPct;

                // The financed share, 100 minus radio, may not exceed maxFinAmtPct. For example a
                // maximum of 80 requires radio of at least 20. Every failure here returns after
                // the down payment amount was written but before the loan amount and interest are
                // updated.
                if (100 - radio > maxFinAmtPct) {
                    return UpdateResultState.fail(ResourceUtils.getString2(R.string.please_input_valid_load_payment_radio, maxFinAmtPct));
                }
            }

            CheckResultState<Float> loanAmountCheck = calcLoanAmount();
            if (loanAmountCheck.isSuccess) {
                updateLoanAmount(FormatUtil.format(loanAmountCheck.data));
                // The loan amount is always price plus addition minus down payment, 84000 in the
                // example above. The input is rewritten, and onLoanAmountChanged is called with
                // false, only when it differs from the current input.
                float loanAmountAuto = priceBigD.subtract(donePayment).floatValue();

                Float fm = !TextUtils.isEmpty(loanAmountState.inputLiveData.getValue()) ?
                        Float.valueOf(loanAmountState.inputLiveData.getValue()) : null;

                if (!Objects.equals(loanAmountAuto, fm)) {
                    String loanAmount = FormatUtil.format(loanAmountAuto);
                    loanAmountState.inputLiveData.setValue(loanAmount);
                    onLoanAmountChanged(loanAmount, false);
                }
            }

        }
        if (StringHelper.isNotEmpty(radios)) {
            refreshLoanInterest(refresh);
        }
        return UpdateResultState.success();
    }

    /**
     * The amount is always stored. Only with refresh is the input reformatted, the sheets reset
     * and interest recalculated, and an empty amount then leaves the input text as it was.
     */
    public UpdateResultState updateDealerAddition(String amount, boolean refresh) {
        Float amountFloat = null;
        if (!TextUtils.isEmpty(amount)) {
            amountFloat = Float.valueOf(amount);
        }
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        if (additionState == null) {
            return UpdateResultState.success();
        }
        additionState.updateDealerAdditionAmount(amountFloat);
        if(refresh) {
            if(amountFloat != null){
                additionState.inputLiveData.setValue(FormatUtil.format(amountFloat));
            }
            resetSheets();
            //清除最后依次的图钉定位
            clearPinPosition();
            refreshLoanInterest(true);
        }
        return UpdateResultState.success();
    }

    /**
     * Disposing every subscription here stops callbacks from touching LiveData after the ViewModel
     * is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(
                dealerDisposable,
                assetMakeDisposable,
                assetBrandDisposable,
                assetModelDisposable,
                dealerPersonDisposable,
                enumDetailDisposable,
                preacceptDisposable,
                loadRequestU,
                amountDisposable,
                balloonPctDisposable,
                balloonAmountDisposable,
                fieldsDisposable,
                clearDisposable,
                additionDisposable,
                customerDisposable,
                amountDisposable2,
                epbocIdDisposable,
                epbocDisposable, nameDisposable, dealerAdditionDisposable);
    }

    /**
     * month is stored as given and shown plus one, so it is zero-based: 0 displays as 1.
     */
    public void setBirthday(int year, int month, int day) {
        FormState birthFormState = formStates2.get(FormInfoState.ClientFormType.BIRTHDAY.name());
        if (birthFormState != null) {
            birthFormState.extras.putInt("key_year", year);
            birthFormState.extras.putInt("key_month_of_year", month);
            birthFormState.extras.putInt("key_day_of_month", day);

            birthFormState.inputLiveData.setValue(ResourceUtils.getString2(R.string.birthday, year, month + 1, day));
        }
    }

    /**
     * licenseTarget must not be null. A null name is shown as empty text.
     */
    public void setLicenseTarget(LicenseTarget licenseTarget) {
        FormState licenseTargetFormState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (licenseTargetFormState != null) {
            licenseTargetFormState.updateLicenseTarget(licenseTarget);
            licenseTargetFormState.inputLiveData.setValue(StringHelper.nullToEmpty(licenseTarget.name));
        }
    }

    public void setMortgageDemand(MortgageDemand mortgageDemand) {
        FormState mortgageDemandFormState = getFormState(FormInfoState.CarFormType.MORTGAGE_DEMAND.name());
        if (mortgageDemandFormState != null) {
            mortgageDemandFormState.updateMortgageDemand(mortgageDemand);
            mortgageDemandFormState.inputLiveData.setValue(StringHelper.nullToEmpty(mortgageDemand.name));
        }
    }

    /**
     * Customer info goes first, then car info, then loan info. Loan info is applied only when
     * vehicle info is also present, while fillCarInfo may receive a null loanInfo.
     */
    public void applyPreRequestData(PreRequestData preRequestData) {

        if (preRequestData.customerInfo != null) {
            applyCustomerInfo(preRequestData.customerInfo);
        }
        if (preRequestData.vehicleInformation != null) {
            fillCarInfo(preRequestData.loanInfo, preRequestData.vehicleInformation);
        }
        if (preRequestData.loanInfo != null && preRequestData.vehicleInformation != null) {
            applyLoanInfo(preRequestData.loanInfo, preRequestData.vehicleInformation);
        }

        // Both null and -1 skip the credit report lookup.
        if (epbocIdLiveData.getValue() != null && epbocIdLiveData.getValue() != -1) {
            loadEpbocById(epbocIdLiveData.getValue());
        }
    }

    /**
     * null clears both the text and the code. MALE maps to "M" and FEMALE to "F", and any other
     * value leaves both empty.
     */
    public void setGender(Sex gender) {
        FormState genderFormState = getFormState(FormInfoState.ClientFormType.GENDER.name());
        if (null != genderFormState) {
            if (gender == null) {
                genderFormState.inputLiveData.setValue("");
                genderFormState.updateGender("");
            } else {
                String desc = "";
                String sex = "";
                switch (gender) {
                    case MALE:
                        desc = ResourceUtils.getString2(R.string.sex_male);
                        sex = "M";
                        break;
                    case FEMALE:
                        desc = ResourceUtils.getString2(R.string.sex_female);
                        sex = "F";
                        break;
                }

                genderFormState.inputLiveData.setValue(desc);
                genderFormState.updateGender(sex);
            }
        }
    }

    /**
     * Exactly one section is expanded. All three states are rebuilt and posted with the matching
     * pin, and a type not listed posts nothing.
     */
    public void setExpandedSection(ExpandableInfoState.Type type) {
        switch (type) {
            case CLIENT:
                clientExpandableState = new ExpandableInfoState(clientForms, true);
                carExpandableState = new ExpandableInfoState(carForms, false);
                loanExpandableState = new ExpandableInfoState(formStates, false);
                postUploadInfo(UploadInfoState.PinPosition.CLIENT_INFO);
                break;
            case CAR:
                clientExpandableState = new ExpandableInfoState(clientForms, false);
                carExpandableState = new ExpandableInfoState(carForms, true);
                loanExpandableState = new ExpandableInfoState(formStates, false);
                postUploadInfo(UploadInfoState.PinPosition.CAR_INFO);
                break;
            case LOAN:
                clientExpandableState = new ExpandableInfoState(clientForms, false);
                carExpandableState = new ExpandableInfoState(carForms, false);
                loanExpandableState = new ExpandableInfoState(formStates, true);
                postUploadInfo(UploadInfoState.PinPosition.LOAN_INFO);
                break;
        }
    }

    /**
     * Missing sheet states default to collapsed. postValue may be called off the main thread, but
     * if several posts land before delivery, only the last one reaches observers.
     */
    public void postUploadInfo(UploadInfoState.PinPosition pinPosition) {
        FormSheetState formSheetState = formSheetLiveData.getValue();
        if (formSheetState == null) {
            formSheetState = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null);
        }
        FormSheetState interestSheetState = interestDetailSheetLiveData.getValue();
        if (interestSheetState == null) {
            interestSheetState = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, false, null);
        }
        uploadInfoLiveData.postValue(UploadInfoState.create(
                pinPosition,
                clientExpandableState, carExpandableState, loanExpandableState, formSheetState, interestSheetState));
    }

    /**
     * Only a successful result carrying a report is used. The expiry date is published before the
     * data is applied, and failures are ignored.
     */
    public void loadEpbocById(Long epbocId) {
        DisposableUtils.dispose(epbocIdDisposable);
        epbocIdDisposable = configManager.getEpbocDetailById(epbocId)
                .a(a_2.a())
                .e(new f_2<Resource<EpbocDetailResult>>() {
                    @Override
                    public void a(Resource<EpbocDetailResult> res) {
                        if (res.status == RequestState.SUCCESS) {
                            boolean success = res.data.isSuccess();
                            if (success && res.data.epboc != null) {
                                epbocExpiredDateLiveData.setValue(res.data.epboc.getEpbocExpiredDate());
                                applyEpbocData(res.data.epboc);
                            }
                        }
                    }
                });
    }

    /**
     * Unlike loading by id, this does not publish the expiry date. Any failure sets buttonEnabled
     * to null.
     */
    public void loadEpbocByNumber(String epbocNumber) {
        DisposableUtils.dispose(epbocDisposable);
        epbocDisposable = configManager.getEpbocDetail(epbocNumber)
                .a(a_2.a())
                .e(new f_2<Resource<EpbocDetailResult>>() {
                    @Override
                    public void a(Resource<EpbocDetailResult> res) {
                        if (res.status == RequestState.SUCCESS && res.data.isSuccess() && res.data.epboc != null) {

                            applyEpbocData(res.data.epboc);

                        } else {
                            buttonEnabled.setValue(null);
                        }
                    }
                });
    }

    /**
     * brand must not be null. Only the BRAND form cascades: it clears the model and every loan
     * form except SALES_NAME and ADDITION_AMOUNT.
     */
    public void setBrand(String formName, AssetBrandInfo brand) {
        FormState brandFormState = getFormState(formName);

        if (brandFormState != null) {
            brandFormState.extras.putParcelable("key_brand", brand);
            brandFormState.inputLiveData.setValue(brand.assetBrandName);
            if (brandFormState.formType == FormInfoState.CarFormType.BRAND) {

                resetForms(new String[]{FormInfoState.CarFormType.MODEL.name()});
                for (FormInfoState.LoanFormType loanFormType : FormInfoState.LoanFormType.values()) {
                    if (loanFormType == FormInfoState.LoanFormType.SALES_NAME || loanFormType == FormInfoState.LoanFormType.ADDITION_AMOUNT) {
                        continue;
                    }
                    resetForms(new String[]{loanFormType.name()});
                }
                resetSheets();
            }
        }
    }

    /**
     * Only the MANUFACTURER form cascades, clearing brand, model and every loan form except
     * SALES_NAME and ADDITION_AMOUNT.
     */
    public void setManufacturer(String formName, AssetMakeInfo manufacturer) {
        FormState manufacturerFromState = getFormState(formName);
        if (manufacturerFromState != null) {
            manufacturerFromState.extras.putParcelable("key_manufacturer", manufacturer);
            manufacturerFromState.inputLiveData.setValue(manufacturer.assetMakeName);
            if (manufacturerFromState.formType == FormInfoState.CarFormType.MANUFACTURER) {
                resetForms(new String[]{FormInfoState.CarFormType.BRAND.name()});
                resetForms(new String[]{FormInfoState.CarFormType.MODEL.name()});
                for (FormInfoState.LoanFormType loanFormType : FormInfoState.LoanFormType.values()) {
                    if (loanFormType == FormInfoState.LoanFormType.SALES_NAME || loanFormType == FormInfoState.LoanFormType.ADDITION_AMOUNT) {
                        continue;
                    }
                    resetForms(new String[]{loanFormType.name()});
                }
                resetSheets();
            }
        }
    }

    /**
     * The price is overwritten from the model before the form type check, so any form routed here
     * updates it. Only MODEL clears the loan forms.
     */
    public void setModel(String formName, AssetModelInfo model) {
        FormState modelFormState = getFormState(formName);
        FormState carPriceFormState = getFormState(FormInfoState.CarFormType.PRICE.name());
        if (modelFormState != null) {
            modelFormState.extras.putParcelable("key_model", model);
            modelFormState.inputLiveData.setValue(model.assetModelName);
            if (carPriceFormState != null) {
                carPriceFormState.extras.putFloat("key_car_price", model.assetPriceAmt);
                carPriceFormState.inputLiveData.setValue(FormatUtil.format(model.assetPriceAmt));
            }
            if (modelFormState.formType == FormInfoState.CarFormType.MODEL) {
                for (FormInfoState.LoanFormType loanFormType : FormInfoState.LoanFormType.values()) {
                    if (loanFormType == FormInfoState.LoanFormType.SALES_NAME || loanFormType == FormInfoState.LoanFormType.ADDITION_AMOUNT) {
                        continue;
                    }
                    resetForms(new String[]{loanFormType.name()});
                }
                resetSheets();
            }
        }
    }

    /**
     * A dealer change clears every loan form, including SALES_NAME and ADDITION_AMOUNT. It then
     * refreshes the license target and reloads the makes for the new dealer.
     */
    public void setDealer(String formName, DealerInfo dealer) {
        FormState dealerFormState = getFormState(formName);
        if (dealerFormState != null) {
            dealerFormState.extras.putParcelable("key_dealer_info", dealer);
            dealerFormState.inputLiveData.setValue(dealer.getFormattedDlrName());

            if (dealerFormState.formType == FormInfoState.CarFormType.DEALER) {
                resetForms(new String[]{FormInfoState.CarFormType.MANUFACTURER.name(), FormInfoState.CarFormType.BRAND.name()});

                for (FormInfoState.LoanFormType loanFormType : FormInfoState.LoanFormType.values()) {
                    resetForms(new String[]{loanFormType.name()});
                }
                resetSheets();
                refreshLicenseTargetForm();
                loadAssetMakes();
            }
        }
    }

    public void setDealerPerson(String formName, DlrPersonInfo dealerPerson) {
        FormState dealerPersonFormState = getFormState(formName);
        if (null != dealerPersonFormState) {
            dealerPersonFormState.extras.putParcelable("key_dealer_person", dealerPerson);
            dealerPersonFormState.inputLiveData.setValue(dealerPerson.personNameChs);

            if (dealerPersonFormState.formType == FormInfoState.LoanFormType.SALES_NAME) {
            }
        }
    }

    /**
     * For IDENTITY_TYPE, only the codes "00001" and "00006" re-run the current ID number through
     * onIdNumberChanged. Any identity type then updates the birth date.
     */
    public void setEnumValue(final String formType, final EnumDetail enumDetail) {
        FormState enumFormState = getFormState(formType);
        if (null != enumFormState) {
            enumFormState.updateEnumDetail(enumDetail);
            enumFormState.updateEnumCode(enumDetail.enumCode);
            enumFormState.inputLiveData.setValue(enumDetail.enumName);
            if (enumFormState.formType == FormInfoState.ClientFormType.IDENTITY_TYPE
                    && enumFormState.getEnumDetail() != null
                    && (TextUtils.equals(enumFormState.getEnumDetail().enumCode, "00001")
                    || TextUtils.equals(enumFormState.getEnumDetail().enumCode, "00006"))) {
                FormState identifyNumFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name());
                if (null != identifyNumFormState) {
                    onIdNumberChanged(identifyNumFormState.inputLiveData.getValue());
                }
            }
            if (enumFormState.formType == FormInfoState.ClientFormType.IDENTITY_TYPE) {
                updateBirthDate();
                clearPinPosition();
            }

            // Changing the house property clears the house type that depended on it.
            if (enumFormState.formType == FormInfoState.ClientFormType.HOUSE_PROPERTY) {
                resetForms(new String[]{FormInfoState.ClientFormType.HOUSE_TYPE.name()});
            }
        }
    }
}
