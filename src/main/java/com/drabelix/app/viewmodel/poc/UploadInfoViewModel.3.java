package com.drabelix.app.viewmodel.poc;
import android.arch.lifecycle.n;
import android.arch.lifecycle.t;
import android.text.TextUtils;

import c.a.j_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetContentState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.UploadInfoState;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the upload-info form states. It validates and derives down payment, balloon, remaining
 * percentage and loan amount from them, and publishes the repayment and interest sheets.
 */
public class UploadInfoViewModel extends t {

    private Disposable requestDisposable;
    private Disposable balloonPctDisposable;
    private Disposable balloonAmountDisposable;
    private Disposable queryDisposable;
    private Disposable clearDisposable;
    private Disposable saveDisposable;
    private Disposable submitDisposable;
    private Disposable checkDisposable;
    private Disposable updateDisposable;
    private Disposable loadDisposable;
    private Disposable uploadDisposable;
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. SimpleDateFormat is not
     * thread-safe, so this shared instance must be used from one thread.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final n<Resource<List<AssetBrandInfo>>> assetBrandsLiveData = new n<>();
    private final n<Resource<List<PaymentPlan>>> paymentPlansLiveData = new n<>();
    private final n<SavePreAcceptState> savePreAcceptLiveData = new n<>();
    private final n<FormSheetState> formSheetLiveData = new n<>();
    private final n<FormSheetState> interestDetailSheetLiveData = new n<>();
    private final n<Date> dateLiveData = new n<>();
    public final n<Long> idLiveData = new n<>();
    public final n<Boolean> loadingLiveData = new n<>();
    public final n<Boolean> completeLiveData = new n<>();
    public final n<CheckResultState> checkResultLiveData = new n<>();
    private List<FormState> formStates;

    private void loadPaymentPlans(
            final boolean isVisible,
            final float downPaymentAmount,
            final n<CommonResultState> resultLiveData,
            j_2<Resource<List<PaymentPlan>>> sourceObservable) {
        DisposableUtils.dispose(balloonAmountDisposable);
        // The new subscription replaces the one in balloonAmountDisposable after the old one is
        // passed to DisposableUtils.dispose, so this method holds at most one at a time.
        balloonAmountDisposable = sourceObservable.b(Schedulers.io()).a(AndroidSchedulers.mainThread()).a(new Consumer<Resource<List<PaymentPlan>>>() {
            @Override
            public void accept(Resource<List<PaymentPlan>> result) throws Exception {
                // On success the sheet is built before the result is published, so observers of
                // resultLiveData already find the sheet set. Statuses other than SUCCESS and ERROR
                // leave resultLiveData unchanged.
                if (result.status == RequestState.SUCCESS) {
                    buildRepaymentSheet(isVisible, downPaymentAmount, result.data);
                    resultLiveData.setValue(CommonResultState.success());
                } else if (result.status == RequestState.ERROR) {
                    resultLiveData.setValue(CommonResultState.fail(result.message));
                }
                // Published for every status, including the ones skipped above.
                paymentPlansLiveData.setValue(result);
            }
        }, c.a.j.a_2.b());
    }

    // 构造还款计划表
    private void buildRepaymentSheet(boolean isVisible, float downPaymentAmount, List<PaymentPlan> plans) {
        List<FormSheetContentState> contents = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // String.valueOf hands BigDecimal the float's short decimal text rather than its exact
        // binary value: 0.1f becomes 0.1, not 0.100000001490116….
        BigDecimal bd1 = new BigDecimal(String.valueOf(downPaymentAmount));
        // Only the day number is kept from today. Calendar.add below moves to next month, and the
        // loop steps the day down to that month's last day when it is shorter. Starting on Jan 31,
        // the first payment falls on Feb 28 (or 29), and every later row keeps that lowered day.
        int originalDom = calendar.get(Calendar.DAY_OF_MONTH); // originalDom 是一个月中的某一天，跟月份无关
        calendar.add(Calendar.MONTH, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (originalDom > max) {
            originalDom = originalDom - 1;
        }
        calendar.set(Calendar.DAY_OF_MONTH, originalDom);
        int realDom;
        int index = 1;
        for (PaymentPlan plan : plans) {
            int planYear = calendar.get(Calendar.YEAR);
            int planMonth = calendar.get(Calendar.MONTH);
            max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // originalDom stays fixed while realDom is clamped per month. With originalDom 30,
            // February shows day 28 (or 29) and March goes back to day 30.
            realDom = originalDom;
            while (realDom > max) {
                realDom = realDom - 1;
            }
            calendar.set(Calendar.DAY_OF_MONTH, realDom);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            BigDecimal bd2 = new BigDecimal(String.valueOf(plan.principal));
            // bd1 begins at downPaymentAmount and loses each row's principal, and the last column
            // shows its absolute value. With 10000 and principals 3000, 3000, 3000 the column
            // reads 7000, 4000, 1000; once the principals pass 10000 it grows again (12000 →
            // 2000).
            bd1 = bd1.subtract(bd2);
            FormSheetContentState content = new FormSheetContentState(
                    String.valueOf(index),
                    ResourceUtils.getString(R.string.repayment_day, planYear, ++planMonth, day),
                    ResourceUtils.getString(R.string.repayment_value, plan.benxi),
                    ResourceUtils.getString(R.string.repayment_value, plan.principal),
                    ResourceUtils.getString(R.string.repayment_value, plan.interest),
                    ResourceUtils.getString(R.string.repayment_value, Math.abs(bd1.floatValue())));
            contents.add(content);
            calendar.add(Calendar.MONTH, 1);
            index++;
        }
        FormSheetState sheetState = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, isVisible, contents);
        formSheetLiveData.setValue(sheetState);
        // The upload view is pinned to the repayment plan only when the sheet is visible; null
        // means no pin.
        postUploadInfo(isVisible ? UploadInfoState.PinPosition.REPAYMENT_PLAN : null);
    }

    // 构造贴息明细表
    private void buildInterestSheet(boolean isVisible, InterestDetail detail) {
        List<FormSheetContentState> contents = new ArrayList<>();
        FormSheetContentState content = new FormSheetContentState(
                FormatUtil.format(detail.customeInterest),
                FormatUtil.format(detail.subsidyInterest),
                FormatUtil.format(detail.subsidyAmt),
                FormatUtil.format(detail.dealerTotalSubsidyAmt),
                FormatUtil.format(detail.dealerSubsidyAmt),
                FormatUtil.format(detail.additionalSubsidyAmount));
        contents.add(content);
        FormSheetState sheetState = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, isVisible, contents);
        interestDetailSheetLiveData.setValue(sheetState);
        // The interest detail sheet always holds exactly one row, and the upload view is pinned to
        // it only when visible.
        postUploadInfo(isVisible ? UploadInfoState.PinPosition.INTEREST_DETAIL : null);
    }

    private void resetForms(String... types) {
        // Null or empty varargs do nothing. A null type, or a type with no form state, is skipped
        // without affecting the others.
        if (types != null && types.length > 0) {
            for (String type : types) {
                if (type == null) {
                    continue;
                }
                FormState state = getFormState(type);
                if (state == null) {
                    continue;
                }
                // Each reset clears extras, marks the state dirty and empties the input. Resetting
                // FINANCIAL_GROUP or FINANCIAL_TYPE also clears both balloon values, since those
                // depend on the financial product.
                state.extras.clear();
                state.markDirty(true);
                state.inputLiveData.setValue("");

                if (state.formType == FormInfoState.LoanFormType.FINANCIAL_GROUP ||
                        state.formType == FormInfoState.LoanFormType.FINANCIAL_TYPE) {
                    clearBalloonPct();
                    clearBalloonAmount();
                }
            }
        }
    }

    /**
     * 首付比例 不可为空 100 - 尾款比例 - 首付比例 >= 0
     */
    private CheckResultState<Double> checkDownPaymentPct() {
        CheckResultState<Double> result = null;
        FormState pctState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (pctState == null || productState == null || productState.getFinProductDetail() == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_pct_error));
        } else if (TextUtils.isEmpty(pctState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_pct_can_not_be_empty));
        } else {
            double downPaymentPct = pctState.getDownPaymentRadios();
            FinProductInfoDetail productDetail = productState.getFinProductDetail();
            float balloonPct = (float) productDetail.rvPct;
            // This test reads rvPct and maxFinAmtPct directly instead of using isBalloon(). When
            // it holds, the down payment must equal exactly 100 - rvPct: with rvPct 30 only 70
            // passes.
            boolean isBalloon = balloonPct > 0 && balloonPct == productDetail.maxFinAmtPct;
            if (isBalloon) {
                BigDecimal bd1 = new BigDecimal(String.valueOf("100"));
                BigDecimal bd2 = new BigDecimal(String.valueOf(balloonPct));
                BigDecimal bdResult = bd1.subtract(bd2);
                if (downPaymentPct != bdResult.floatValue()) {
                    return CheckResultState.fail(ResourceUtils.getString(R.string.down_payment_pct_must_be, bdResult.floatValue()));
                }
            } else {
                // Otherwise the down payment plus the balloon percentage from checkBalloonPct may
                // not exceed 100. For example, 40 + 65 = 105 fails. If checkBalloonPct yields no
                // data, the sum is not checked and the percentage passes.
                CheckResultState<Double> resultBalloonPct = checkBalloonPct();
                if (resultBalloonPct.data != null) {
                    BigDecimal bd1 = new BigDecimal(String.valueOf(resultBalloonPct.data));
                    BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentPct));
                    BigDecimal bdResult = bd2.add(bd1);
                    float bdValue = bdResult.floatValue();
                    if (bdValue > 100) {
                        return CheckResultState.fail(ResourceUtils.getString(R.string.down_payment_pct_and_balloon_pct_can_not_larger_than_one_hundred));
                    }
                }
            }
            result = CheckResultState.success(downPaymentPct);
        }
        return result;
    }

    private CheckResultState<Float> checkDownPaymentAmount() {
        CheckResultState<Float> result = null;
        FormState amountState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        if (amountState == null) {
            // A missing form and an empty input give the same message, and only then is the amount
            // parsed.
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_amount_can_not_be_empty));
        } else if (TextUtils.isEmpty(amountState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_amount_can_not_be_empty));
        } else {
            result = CheckResultState.success(amountState.getDownPaymentAmount());
        }
        return result;
    }

    private CheckResultState<String> checkLicenseTarget() {
        CheckResultState<String> result = null;
        FormState licenseState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        // Without a license-target form the check passes with the fixed code "00000". With the
        // form, a selected target is required.
        if (!hasLicenseTargetForm()) {
            result = CheckResultState.success("00000");
        } else if (hasLicenseTargetForm() && licenseState != null && licenseState.getLicenseTarget() != null) {
            result = CheckResultState.success(StringHelper.nullToEmpty(licenseState.getLicenseTarget().id));
        } else {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.please_select_license_target));
        }
        return result;
    }

    private CheckResultState<String> checkMortgageDemand() {
        CheckResultState<String> result = null;
        FormState demandState = getFormState(FormInfoState.CarFormType.MORTGAGE_DEMAND.name());
        // A missing form and a missing selection give the same message.
        if (demandState == null || demandState.getMortgageDemand() == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.please_select_mortgage_demand));
        } else {
            result = CheckResultState.success(StringHelper.nullToEmpty(demandState.getMortgageDemand().value));
        }
        return result;
    }

    /**
     * 尾款比例
     */
    private CheckResultState<Double> checkBalloonPct() {
        CheckResultState<Double> result = null;
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState pctState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FinProductInfoDetail productDetail;
        if (productState == null || pctState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else if ((productDetail = productState.getFinProductDetail()) == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else {
            if (productDetail.isBalloon()) {
                if (productDetail.isBailing323()) {
                    result = CheckResultState.success(productDetail.rvPct);
                } else {
                    // For a balloon product that is not Bailing323, the balloon percentage is
                    // whatever the down payment leaves: down 35 gives 65.
                    Double balloonPct = 100 - pctState.getDownPaymentRadios();
                    result = CheckResultState.success(balloonPct);
                }
            } else {
                result = CheckResultState.success(0d);
            }
        }
        return result;
    }

    /**
     * 尾款金额
     */
    private CheckResultState<Float> calcBalloonAmount() {
        CheckResultState<Float> result = null;
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState downPaymentAmountState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        FormState priceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FinProductInfoDetail productDetail;
        if (productState == null || downPaymentAmountState == null || priceState == null || additionState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else if ((productDetail = productState.getFinProductDetail()) == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else if (productDetail.isBalloon()) {
            float price = priceState.getCarPrice();
            float additionAmount = additionState.getAdditionalAmount();
            // The base is price + additional amount, added as floats before conversion. A 323
            // balloon is base × rvPct × 0.01; another balloon is base minus the down payment; a
            // non-balloon product gives 0. Example: 100000 + 5000 with rvPct 30 gives 31500.00;
            // with down payment 70000 it gives 35000.00.
            BigDecimal bd1 = new BigDecimal(String.valueOf(price + additionAmount));
            if (productDetail.isBailing323()) {
                BigDecimal bd2 = new BigDecimal(String.valueOf(productDetail.rvPct));
                BigDecimal bd3 = new BigDecimal("0.01");
                // CEILING rounds toward positive infinity, so 31500.001 becomes 31500.01 and any
                // fraction of a cent is rounded up.
                float balloonAmount = bd1.multiply(bd2).multiply(bd3).setScale(2, RoundingMode.CEILING).floatValue();
                result = CheckResultState.success(balloonAmount);
            } else {
                float downPaymentAmount = downPaymentAmountState.getDownPaymentAmount();
                BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentAmount));
                float balloonAmount = bd1.subtract(bd2).setScale(2, RoundingMode.CEILING).floatValue();
                result = CheckResultState.success(balloonAmount);
            }
        } else {
            result = CheckResultState.success(0f);
        }
        return result;
    }

    private CheckResultState<Double> calcRemainingPct() {
        CheckResultState<Double> result = null;
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState downPaymentPctState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FinProductInfoDetail productDetail;
        if (productState == null || downPaymentPctState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else if ((productDetail = productState.getFinProductDetail()) == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else {
            BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentPctState.getDownPaymentRadios()));
            if (productDetail.isBalloon()) {
                if (productDetail.isBailing323()) {
                    BigDecimal bd3 = new BigDecimal("100");
                    BigDecimal bd4 = new BigDecimal(String.valueOf(productDetail.rvPct));
                    // Both balloon branches compute the same value, 100 - down payment % - rvPct:
                    // down 40 and rvPct 30 give 30.00. A non-balloon product gives 100 - down
                    // payment %.
                    double remainingPct = bd3.subtract(bd2).subtract(bd4).setScale(2, RoundingMode.CEILING).doubleValue();
                    result = CheckResultState.success(remainingPct); // 尾款323
                } else {
                    BigDecimal bd3 = new BigDecimal("100");
                    BigDecimal bd4 = new BigDecimal(String.valueOf(productDetail.rvPct));
                    double remainingPct = bd3.subtract(bd2).subtract(bd4).setScale(2, RoundingMode.CEILING).doubleValue();
                    result = CheckResultState.success(remainingPct);
                }
            } else {
                BigDecimal bd3 = new BigDecimal("100");
                double remainingPct = bd3.subtract(bd2).setScale(2, RoundingMode.CEILING).doubleValue();
                result = CheckResultState.success(remainingPct);
            }
        }
        return result;
    }

    /**
     * 贷款金额校验(minFinAmt <= 贷款金额 <= maxFinAmt)
     */
    private CheckResultState<Float> checkLoanAmount() {
        // The bounds are checked against the amount typed into LOAN_AMOUNT, and a value outside
        // minFinAmt..maxFinAmt returns at once. If the product or the loan-amount form is missing,
        // this step is skipped and the later checks decide.
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (productState != null && productState.getFinProductDetail() != null) {
            FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
            if (loanAmountState != null) {
                float maxFinAmt;
                float loanAmountValue = loanAmountState.getFinAmount();
                float minFinAmt = productState.getFinProductDetail().minFinAmt;
                if (loanAmountValue < minFinAmt) {
                    return CheckResultState.fail(ResourceUtils.getString(R.string.fin_loan_amt_cannot_less_than_max, minFinAmt, loanAmountValue));
                }
                if (loanAmountValue > (maxFinAmt = productState.getFinProductDetail().maxFinAmt)) {
                    return CheckResultState.fail(ResourceUtils.getString(R.string.fin_loan_amt_cannot_larger_than_max, maxFinAmt, loanAmountValue));
                }
            }
        }
        CheckResultState<Float> result = null;
        FormState downPaymentAmountState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        FormState priceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FinProductInfoDetail productDetail;
        if (productState == null || downPaymentAmountState == null || priceState == null || additionState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else if ((productDetail = productState.getFinProductDetail()) == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else {
            float price = priceState.getCarPrice();
            float additionAmount = additionState.getAdditionalAmount();
            // After the bounds pass, the success value is recomputed from the other fields, not
            // taken from the typed amount. Any balloon is base - down payment - base × rvPct ×
            // 0.01: 105000 - 30000 - 31500 = 43500.00. A non-balloon product is base - down
            // payment.
            BigDecimal bd1 = new BigDecimal(String.valueOf(price + additionAmount));
            BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentAmountState.getDownPaymentAmount()));
            if (productDetail.isBalloon()) {
                if (productDetail.isBailing323()) {
                    BigDecimal bd3 = new BigDecimal(String.valueOf(productDetail.rvPct));
                    BigDecimal bd4 = new BigDecimal("0.01");
                    bd3 = bd1.multiply(bd3).multiply(bd4);
                    BigDecimal loanAmount = bd1.subtract(bd2).subtract(bd3);
                    result = CheckResultState.success(loanAmount.setScale(2, RoundingMode.CEILING).floatValue());
                } else {
                    BigDecimal bd3 = new BigDecimal(String.valueOf(productDetail.rvPct));
                    BigDecimal bd4 = new BigDecimal("0.01");
                    bd3 = bd1.multiply(bd3).multiply(bd4);
                    BigDecimal loanAmount = bd1.subtract(bd2).subtract(bd3);
                    result = CheckResultState.success(loanAmount.setScale(2, RoundingMode.CEILING).floatValue());
                }
            } else {
                BigDecimal loanAmount = bd1.subtract(bd2);
                result = CheckResultState.success(loanAmount.setScale(2, RoundingMode.CEILING).floatValue());
            }
        }
        return result;
    }

    /**
     * 贷款金额
     */
    private CheckResultState<Float> calcLoanAmount() {
        CheckResultState<Float> result = null;
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState downPaymentAmountState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        FormState priceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FinProductInfoDetail productDetail;
        if (productState == null || downPaymentAmountState == null || priceState == null || additionState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else if ((productDetail = productState.getFinProductDetail()) == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.submit_fail));
        } else {
            float price = priceState.getCarPrice();
            float additionAmount = additionState.getAdditionalAmount();
            BigDecimal bd1 = new BigDecimal(String.valueOf(price + additionAmount));
            BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentAmountState.getDownPaymentAmount()));
            // Unlike checkLoanAmount, only a Bailing323 balloon subtracts the rvPct share here; a
            // balloon product that is not Bailing323 yields 0.
            if (productDetail.isBalloon()) {
                if (productDetail.isBailing323()) {
                    BigDecimal bd3 = new BigDecimal(String.valueOf(productDetail.rvPct));
                    BigDecimal bd4 = new BigDecimal("0.01");
                    bd3 = bd1.multiply(bd3).multiply(bd4);
                    BigDecimal loanAmount = bd1.subtract(bd2).subtract(bd3);
                    result = CheckResultState.success(loanAmount.setScale(2, RoundingMode.CEILING).floatValue());
                } else {
                    result = CheckResultState.success(0f);
                }
            } else {
                BigDecimal loanAmount = bd1.subtract(bd2);
                result = CheckResultState.success(loanAmount.setScale(2, RoundingMode.CEILING).floatValue());
            }
        }
        return result;
    }

    private CheckResultState<Float> checkMonthlyInstallment() {
        CheckResultState<Float> result = null;
        FormState amountState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
        // A missing form and an empty input give the same message, and only then is the amount
        // parsed.
        if (amountState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_monthly_installment_can_not_be_empty));
        } else if (TextUtils.isEmpty(amountState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_monthly_installment_can_not_be_empty));
        } else {
            result = CheckResultState.success(amountState.getAmountPerMonth());
        }
        return result;
    }

    private CheckResultState<Integer> checkLoanPeriods() {
        CheckResultState<Integer> result = null;
        FormState periodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        // A missing form and an empty input give the same message, and only then are the periods
        // parsed.
        if (periodsState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_periods_can_not_be_empty));
        } else if (TextUtils.isEmpty(periodsState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_periods_can_not_be_empty));
        } else {
            result = CheckResultState.success(periodsState.getLoanPeriods());
        }
        return result;
    }

    private void updateBirthDate() {
        FormState identityTypeState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
        if (identityTypeState != null) {
            String enumCode = identityTypeState.getEnumCode();
            // Only identity code "00001" publishes a date exactly 18 years before now. Any other
            // code, or no identity-type form, publishes null.
            if (StringHelper.isNotEmpty(enumCode) && StringHelper.equalsNonNull(enumCode, "00001")) {
                Calendar minMale = Calendar.getInstance();
                minMale.add(Calendar.YEAR, -18);
                Date minDate = minMale.getTime();
                dateLiveData.setValue(minDate);
                return;
            }
        }
        dateLiveData.setValue(null);
    }

    private void insertDealerAddition() {
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        // The dealer addition form goes directly in front of the LOAN_PERIODS form. Nothing is
        // inserted if it is already listed or if no LOAN_PERIODS form is in the list.
        if (additionState != null && !formStates.contains(additionState)) {
            int index = 0;
            boolean flag = false;
            for (FormState state : formStates) {
                if (state.formType == FormInfoState.LoanFormType.LOAN_PERIODS) {
                    flag = true;
                    break;
                }
                index++;
            }
            if (flag) {
                formStates.add(index, additionState);
            }
        }
    }

    private void removeDealerAddition() {
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        // The input is cleared even when the form was not in the list.
        if (additionState != null) {
            if (formStates.contains(additionState)) {
                formStates.remove(additionState);
            }
            additionState.inputLiveData.postValue("");
        }
    }

    private void clearDealerAddition() {
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        if (additionState != null) {
            additionState.inputLiveData.postValue("");
        }
    }

    /**
     * Only the down-payment, loan-amount and monthly-installment fields and the balloon values are
     * reset. Loan periods keep their input.
     */
    private void resetLoanForms() {
        DisposableUtils.dispose(clearDisposable);

        resetForms(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        resetForms(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        resetForms(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        resetForms(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());

        resetBalloonAmount();
        resetBalloonPct();

        clearDealerAddition();
    }

    private void resetSheets() {
        DisposableUtils.dispose(balloonPctDisposable);

        // Both sheets are republished hidden with no rows, and the plan list and check result are
        // set to null, so observers see the cleared state rather than the last one.
        FormSheetState repaymentSheetState = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null);
        formSheetLiveData.setValue(repaymentSheetState);
        FormSheetState interestSheetState = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, false, null);
        interestDetailSheetLiveData.setValue(interestSheetState);

        paymentPlansLiveData.setValue(null);
        checkResultLiveData.setValue(null);
    }

    private CheckResultState<String> checkClientName() {
        FormState nameState = getFormState(FormInfoState.ClientFormType.NAME.name());
        if (nameState != null) {
            String name = nameState.inputLiveData.getValue();
            // A null or empty name fails; any other text, including spaces, passes as is.
            if (!TextUtils.isEmpty(name)) {
                return CheckResultState.success(name);
            }
        }
        return CheckResultState.fail(ResourceUtils.getString(R.string.client_name_can_not_be_empty));
    }
}
