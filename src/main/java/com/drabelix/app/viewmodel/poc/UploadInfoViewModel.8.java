package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;
import android.arch.lifecycle.t;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.IdCardParser;
import com.drabelix.app.diff.ResourceUtils;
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
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.MortgageDemand;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.model.ui.state.UpdateResultState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UploadInfoViewModel extends t {

  private static final String ID_CARD = "00001";
  private static final String KEY_HOUSE_ZERO = "00007";
  private static final String KEY_HOUSE_ONE = "00006";
  private static final String KEY_HOUSE_TWO = "00002";
  private static final String KEY_HOUSE_THREE = "00001";
  private static final String KEY_HOUSE_FOUR = "00005";
  private static final String KEY_HOUSE_FIVE = "00003";
  private static final String KEY_HOUSE_SIX = "00004";
  private static final String KEY_HOUSE_SEVEN = "00009";

  private final EpbocRepository configManager = EpbocRepository.getInstance();
  /**
   * Locale.US keeps the date digits and separators independent of the device locale.
   * SimpleDateFormat is not thread-safe, so this instance should only be used from one thread.
   */
  private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
  private final HashMap<String, FormState> formStates2 = new HashMap<>();
  private final String requestId;
  private final HashMap<String, EnumDetailGroup> enumDetailGroups = new HashMap<>();
  private PreacceptRequest preacceptRequest;

  private final n<Resource<List<DealerInfo>>> dealersLiveData = new n<>();
  private final n<Resource<List<AssetMakeInfo>>> assetMakeListData = new n<>();
  private final n<Resource<List<AssetBrandInfo>>> assetBrandsLiveData = new n<>();
  private final n<Resource<List<AssetModelInfo>>> assetModelListData = new n<>();
  private final n<Resource<List<DlrPersonInfo>>> dlrPersonListData = new n<>();
  private final n<Resource<List<FinGroupInfo>>> finGroupListData = new n<>();
  private final n<Resource<List<FinProductInfo>>> finProductListData = new n<>();
  private final n<Resource<InterestDetail>> interestDetailLiveData = new n<>();

  private final n<SubmitState> submitStateLiveData = new n<>();
  private final n<SavePreAcceptState> savePreAcceptLiveData = new n<>();

  private final n<FormSheetState> formSheetLiveData = new n<>();
  private final n<FormSheetState> interestDetailSheetLiveData = new n<>();
  private final n<UploadInfoState> uploadInfoLiveData = new n<>();
  private final n<Date> dateLiveData = new n<>();
  private final n<String> messageData = new n<>();
  public final n<Long> epbocIdLiveData = new n<>();
  public final n<Boolean> buttonEnabled = new n<>();
  public final n<Boolean> enabledLiveData = new n<>();
  public final n<CheckResultState> checkResultLiveData = new n<>();
  private c.a.b.b_2 epbocIdDisposable;
  private c.a.b.b_2 epbocDisposable;
  private c.a.b.b_2 dealerDisposable;
  private c.a.b.b_2 dealerPersonDisposable;
  private boolean epbocExpired = false;
  private boolean epbocValid = false;
  private List<FormState> carForms;
  private List<FormState> clientForms;
  private List<FormState> loanForms;
  private ExpandableInfoState clientExpandableState;

  public void onIdNumberChanged(String idNumber) {
    //如果是身份证，解析身份证件号，设置性别和生日
    FormState identityState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
    if (identityState == null) {
      return;
    }
    // The code of the selected enum detail wins over the raw enum code. Gender and birthday are
    // only touched for ID_CARD or "00006". For other types they keep their values, but the birth
    // date refresh and pin reset still run.
    EnumDetail detail2 = identityState.getEnumDetail();
    String enumCode2;
    if (detail2 != null) {
      enumCode2 = detail2.enumCode;
    } else {
      enumCode2 = identityState.getEnumCode();
    }
    if (TextUtils.equals(enumCode2, ID_CARD) || TextUtils.equals(enumCode2, "00006")) {
      IdCardParser.IdCardInfo idCardInfo = IdCardParser.parse(idNumber);
      if (idCardInfo.valid) {
        setGender(idCardInfo.gender);
        // The parsed month is passed minus one, so a parsed month of 3 reaches setBirthday as 2.
        setBirthday(idCardInfo.year, idCardInfo.month - 1, idCardInfo.day);
      } else {
        // An unparseable number clears both gender and birthday, so stale values from an earlier
        // valid number do not remain.
        setGender((Sex) null);
        clearBirthday();
      }
    }
    updateBirthDate();
    clearPinPosition();
  }

  // 更新车辆价格，需同步更新首付和贷款金额
  public UpdateResultState updateCarPrice(String price) {
    // Empty or unparseable input is treated as a price of 0, which clears the loan forms below.
    float floatPrice = 0.0f;
    if (!TextUtils.isEmpty(price)) {
      try {
        floatPrice = Float.valueOf(price);
      } catch (NumberFormatException e) {
        // not a number: keep 0
      }
    }
    FormState carModelState = getFormState(FormInfoState.CarFormType.MODEL.name());
    FormState carPriceState = getFormState(FormInfoState.CarFormType.PRICE.name());
    if (carPriceState != null && carModelState != null && carModelState.getModel() != null) {
      AssetModelInfo model = carModelState.getModel();
      // A price above the model's assetPriceAmt is clamped to that amount and written back to the
      // input, and every later step uses the clamped value. The over-price failure is only
      // returned at the end, after the loan amounts have been recomputed, so the caller gets a
      // failure while the clamped price is already in effect.
      boolean overqualified = floatPrice > model.assetPriceAmt;
      boolean price0 = floatPrice == 0.0f;
      if (overqualified) {
        floatPrice = model.assetPriceAmt;
        carPriceState.inputLiveData.setValue(FormatUtil.format(floatPrice));
      }
      carPriceState.updateCarPrice(floatPrice);
      // 若车辆价格为0，清空相关字段；否则，检查贷款产品；    
      if (price0) {
        resetLoanForms();
      } else {
        FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (loanPeriodsState != null && loanPeriodsState.getFinProductDetail() != null) {
          FormState additionalFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
          double additionalAmount = 0.0d;
          if (additionalFormState != null) {
            additionalAmount = additionalFormState.getAdditionalAmount();
          }
          FinProductInfoDetail productInfoDetail = loanPeriodsState.getFinProductDetail();
          float minAmount = productInfoDetail.minFinAmt;
          // The minimum check uses the clamped price plus the additional amount. For example, a
          // price of 50000 with 0 additional against minFinAmt 60000 fails here. This return comes
          // before the over-price one, so when both apply, only the minimum-amount message is
          // shown.
          if (floatPrice + additionalAmount < minAmount) {
            String message = ResourceUtils.getString2(
              R.string.loan_amount_can_not_less_than, minAmount
            );
            return UpdateResultState.fail(message);
          }
        }
        // A fixed down payment percentage from the product takes precedence. Only without one are
        // the amounts refreshed from the chosen financial product, and only if a product is set.
        Double fixedDownPaymentPct = checkDownPaymentPct().data;
        if (fixedDownPaymentPct != null) {
          updateDownPayment(String.valueOf(fixedDownPaymentPct), null, true);
          loadAmountInfo();
        } else {
          FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
          if (financialTypeState != null && financialTypeState.getFinProduct() != null) {
            refreshAmountsForProduct(financialTypeState);
          }
        }
        if (overqualified) {
          String message = ResourceUtils.getString2(
            R.string.car_price_can_not_large_than, model.assetPriceAmt
          );
          return UpdateResultState.fail(message);
        }
      }
    }
    return UpdateResultState.success();
  }

  public boolean canAddAdditionalLoan() {
    FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
    FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
    FormState additionalFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
    // Any missing form, dealer or product means no additional loan. Otherwise both the dealer and
    // the product must allow it.
    if (dealerState == null || financialTypeState == null
      || dealerState.getDealerInfo() == null || financialTypeState.getFinProduct() == null
      || additionalFormState == null) {
      return false;
    }
    DealerInfo dealer = dealerState.getDealerInfo();
    FinProductInfo product = financialTypeState.getFinProduct();
    return dealer.canAdditionLoan() && product.canAdditionLoan();
  }

  public n<UploadInfoState> getUploadInfo() {
    return uploadInfoLiveData;
  }

  public UpdateResultState updateAdditionalAmount(String amount) {
    // Empty or unparseable input becomes an additional amount of 0.
    float floatAmount = 0.0f;
    if (!TextUtils.isEmpty(amount)) {
      try {
        floatAmount = Float.valueOf(amount);
      } catch (NumberFormatException e) {
        // not a number: keep 0
      }
    }
    FormState additionalFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
    if (additionalFormState != null) {
      additionalFormState.updateAdditionalAmount(floatAmount);
    }
    FormState carPriceState = getFormState(FormInfoState.CarFormType.PRICE.name());
    if (carPriceState != null && additionalFormState != null) {
      carPriceState.getCarPrice();
    }
    Double fixedDownPaymentPct = checkDownPaymentPct().data;
    if (fixedDownPaymentPct != null) {
      // An empty string is not null, so this passes true for "" as well. Only a null amount passes
      // false.
      updateDownPayment(String.valueOf(fixedDownPaymentPct), null, amount != null);
    }
    return UpdateResultState.success();
  }

  // 更新贷款期数
  public UpdateResultState updateLoanPeriods(String periods) {
    int intPeriods = 0;
    // Empty or unparseable input becomes 0 periods.
    if (!TextUtils.isEmpty(periods)) {
      try {
        intPeriods = Integer.valueOf(periods);
      } catch (NumberFormatException e) {
        // not a number: keep 0
      }
    }
    FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
    if (loanPeriodsState != null) {
      loanPeriodsState.updateLoanPeriods(intPeriods);
      // Sheets and the pin position are reset before validation, so they are cleared even when the
      // new period count is rejected.
      resetSheets();
      clearPinPosition();

      FinProductInfoDetail productInfoDetail = loanPeriodsState.getFinProductDetail();
      if (productInfoDetail != null) {
        int minPeriods = productInfoDetail.minFinTerm;
        int maxPeriods = productInfoDetail.maxFinTerm;
        FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
        // Empty input stores 0 periods but skips the range checks and goes straight to the
        // interest refresh. Out-of-range input also clears the monthly amount and its stored
        // extra, so no stale installment is shown.
        if (!TextUtils.isEmpty(periods) && intPeriods < minPeriods) {
          if (amountPerMonthState != null) {
            amountPerMonthState.extras.remove("key_amount_per_month");
            amountPerMonthState.inputLiveData.setValue("");
          }
          String message = ResourceUtils.getString2(R.string.please_input_valid_loan_periods,
            minPeriods, maxPeriods);
          return UpdateResultState.fail(message);
        }
        if (!TextUtils.isEmpty(periods) && intPeriods > maxPeriods) {
          if (amountPerMonthState != null) {
            amountPerMonthState.extras.remove("key_amount_per_month");
            amountPerMonthState.inputLiveData.setValue("");
          }
          String message = ResourceUtils.getString2(R.string.please_input_valid_loan_periods,
            minPeriods, maxPeriods);
          return UpdateResultState.fail(message);
        }
        // Interest is refreshed only when a product detail is present and the period count is
        // within range.
        refreshLoanInterest(true);
      }
    }
    return UpdateResultState.success();
  }

  public boolean hasHouseProperty() {
    FormState housePropertyState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name());
    if (housePropertyState == null) {
      return false;
    }
    EnumDetail detail = housePropertyState.getEnumDetail();
    String enumCode = housePropertyState.getEnumCode();
    // Either a selected detail or a raw enum code counts as a house property being set.
    return detail != null || enumCode != null;
  }

  // 首付
  public CommonResultState checkDownPayment() {
    FormState downPaymentState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
    FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
    if (downPaymentState == null || loanPeriodsState == null
      || loanPeriodsState.getFinProductDetail() == null) {
      String message = ResourceUtils.getString2(R.string.loan_down_payment_pct_error);
      return CommonResultState.fail(message);
    }
    double downPaymentRadios = downPaymentState.getDownPaymentRadios();
    FinProductInfoDetail productInfoDetail = loanPeriodsState.getFinProductDetail();
    float balloonPct = (float) productInfoDetail.rvPct;
    // The balloon rule only applies when rvPct is positive and equal to maxFinAmtPct. Then the
    // down payment must be exactly 100 minus rvPct, for example rvPct 30 requires 70.
    boolean have = balloonPct > 0 && balloonPct == productInfoDetail.maxFinAmtPct;
    BigDecimal decimal100 = new BigDecimal(String.valueOf("100"));
    if (have) {
      // 如果有尾款比例，首付比例就等于 100 - 尾款比例
      BigDecimal decimalBalloon = new BigDecimal(String.valueOf(balloonPct));
      BigDecimal decimalDownPayment = decimal100.subtract(decimalBalloon);
      if (downPaymentRadios != decimalDownPayment.floatValue()) {
        String message = ResourceUtils.getString2(R.string.down_payment_pct_must_be,
          decimalDownPayment.floatValue());
        return CommonResultState.fail(message);
      }
    } else {
      // 没有尾款，首付比例和尾款比例之和不能超过 100%
      Double data = checkBalloonPct().data;
      if (data != null) {
        BigDecimal decimalBalloon = new BigDecimal(String.valueOf(data));
        BigDecimal decimalDownPayment = new BigDecimal(String.valueOf(downPaymentRadios));
        float sum = decimalBalloon.add(decimalDownPayment).floatValue();
        if (sum > 100) {
          String message = ResourceUtils.getString2(
            R.string.down_payment_pct_and_balloon_pct_can_not_larger_than_one_hundred
          );
          return CommonResultState.fail(message);
        }
      }
    }
    return CommonResultState.success();
  }

  public UpdateResultState updateAmountPerMonth(String amountPerMonth) {
    // Here, unlike updateCarPrice, empty input becomes null and unparseable input becomes 0. This
    // lets the form tell a cleared field from an invalid one.
    Float newFloat = null;
    if (!TextUtils.isEmpty(amountPerMonth)) {
      try {
        newFloat = Float.valueOf(amountPerMonth);
      } catch (NumberFormatException e) {
        newFloat = 0.0f;
      }
    }
    FormState state = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
    if (state != null) {
      state.updateAmountPerMonth(newFloat);
    }
    return UpdateResultState.success();
  }

  /**
   * Check loan periods are valid
   *
   * @return success: result ok;
   * fail: result not ok and return error message
   */
  public CommonResultState checkLoanPeriods2() {
    FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
    // A missing form or product detail fails with an empty message.
    if (loanPeriodsState == null || loanPeriodsState.getFinProductDetail() == null) {
      // TODO 如果产品信息是 null 如何处理
      return CommonResultState.fail("");
    }
    FinProductInfoDetail productInfoDetail= loanPeriodsState.getFinProductDetail();
    int minPeriods = productInfoDetail.minFinTerm;
    int maxPeriods = productInfoDetail.maxFinTerm;
    int periods = loanPeriodsState.getLoanPeriods();
    // The range is inclusive at both ends. A count below the minimum reports the minimum, and one
    // above the maximum reports the maximum.
    if (periods < minPeriods || periods > maxPeriods) {
      return (periods < minPeriods)
        ? CommonResultState.fail(
        ResourceUtils.getString2(R.string.loan_periods_can_not_less_than, minPeriods)
      ) : CommonResultState.fail(
        ResourceUtils.getString2(R.string.loan_periods_can_not_large_than, maxPeriods)
      );
    }
    return CommonResultState.success();
  }

  public UpdateResultState updateDownPaymentAmount(String downPaymentAmount) {
    // Empty input becomes null and unparseable input becomes 0, the same as updateAmountPerMonth.
    Float newValue = null;
    if (!TextUtils.isEmpty(downPaymentAmount)) {
      try {
        newValue = Float.valueOf(downPaymentAmount);
      } catch (NumberFormatException e) {
        newValue = 0.0f;
      }
    }
    FormState downPaymentState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
    if (downPaymentState != null) {
      downPaymentState.updateDownPaymentAmount(newValue);
    }
    return UpdateResultState.success();
  }

  public UpdateResultState updateLoanAmount(String loanAmount) {
    Float newFloat = null;
    if (!TextUtils.isEmpty(loanAmount)) {
      try {
        newFloat = Float.valueOf(loanAmount);
      } catch (NumberFormatException e) {
        newFloat = 0.0f;
      }
    }
    FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
    // The loan amount is only stored once amount info exists. Before that, the input is dropped
    // while success is still returned.
    if (loanAmountState != null && loanAmountState.getAmountInfo() != null) {
      loanAmountState.updateLoanAmount(newFloat);
    }
    return UpdateResultState.success();
  }

  public List<EnumDetail> getHouseTypeOptions() {
    ArrayList<EnumDetail> options = new ArrayList<>();
    FormState housePropState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name());
    EnumDetailGroup houseTypeGroup = getEnumDetailGroup(FormInfoState.ClientFormType.HOUSE_TYPE.name());
    EnumDetail detail = null;
    String enumCode = null;
    // The allowed house types depend on the house property code. The property codes are distinct,
    // so at most one branch adds options. Any other property code, or an empty type group, gives
    // an empty list.
    if (housePropState == null || houseTypeGroup == null || !hasHouseProperty()) {
      return options;
    }
    detail = housePropState.getEnumDetail();
    if (detail != null) {
      enumCode = detail.enumCode;
    } else {
      enumCode = housePropState.getEnumCode();
    }
    List<EnumDetail> detailList = houseTypeGroup.enumDetails;
    if (TextUtils.isEmpty(enumCode) || detailList == null || detailList.size() <= 0) {
      return options;
    }
    if (TextUtils.equals(enumCode, KEY_HOUSE_THREE) || TextUtils.equals(enumCode, KEY_HOUSE_TWO)
      || TextUtils.equals(enumCode, KEY_HOUSE_ONE) || TextUtils.equals(enumCode, KEY_HOUSE_ZERO)) {
      String[] keys = new String[]{KEY_HOUSE_THREE, KEY_HOUSE_TWO, KEY_HOUSE_ONE, KEY_HOUSE_FOUR};
      List<EnumDetail> result = filterEnumDetails(keys, detailList);
      options.addAll(result);
    }
    if (TextUtils.equals(enumCode, KEY_HOUSE_SIX)) {
      String[] keys = new String[]{KEY_HOUSE_THREE,
        KEY_HOUSE_TWO, KEY_HOUSE_FIVE, KEY_HOUSE_ONE,
        KEY_HOUSE_SIX, KEY_HOUSE_SEVEN, KEY_HOUSE_FOUR
      };
      List<EnumDetail> result = filterEnumDetails(keys, detailList);
      options.addAll(result);
    }
    if (TextUtils.equals(enumCode, KEY_HOUSE_FOUR)) {
      String[] keys =
        new String[]{KEY_HOUSE_FIVE, KEY_HOUSE_ONE, KEY_HOUSE_SIX, KEY_HOUSE_SEVEN, KEY_HOUSE_FOUR};
      List<EnumDetail> result = filterEnumDetails(keys, detailList);
      options.addAll(result);
    }
    return options;
  }

  public LiveData<Resource<List<DealerInfo>>> getDealerList() {
    Resource<List<DealerInfo>> old = dealersLiveData.getValue();
    FormState state = getFormState(FormInfoState.CarFormType.DEALER.name());
    // Reload when nothing is cached or the last load failed, or when it succeeded but the related
    // form is dirty. A value still loading is never reloaded. The holder is reset to null first,
    // so observers do not see the old list while the new load runs.
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      dealersLiveData.setValue(null);
      loadDealers(true);
    }
    return dealersLiveData;
  }

  public LiveData<Resource<List<DlrPersonInfo>>> getDlrPersonList() {
    Resource<List<DlrPersonInfo>> old = dlrPersonListData.getValue();
    FormState state = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      dlrPersonListData.setValue(null);
      loadDealerPersons();
    }
    return dlrPersonListData;
  }

  public LiveData<Resource<List<AssetMakeInfo>>> getAssetMakeList() {
    Resource<List<AssetMakeInfo>> old = assetMakeListData.getValue();
    FormState state = getFormState(FormInfoState.CarFormType.MANUFACTURER.name());
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      assetMakeListData.setValue(null);
      loadAssetMakes();
    }
    return assetMakeListData;
  }

  public LiveData<Resource<List<AssetBrandInfo>>> getAssetBrandList() {
    Resource<List<AssetBrandInfo>> old = assetBrandsLiveData.getValue();
    FormState state = getFormState(FormInfoState.CarFormType.BRAND.name());
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      assetBrandsLiveData.setValue(null);
      loadAssetBrands();
    }
    return assetBrandsLiveData;
  }

  public LiveData<Resource<List<AssetModelInfo>>> getAssetModelList() {
    Resource<List<AssetModelInfo>> old = assetModelListData.getValue();
    FormState state = getFormState(FormInfoState.CarFormType.MODEL.name());
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      assetModelListData.setValue(null);
      loadAssetModels();
    }
    return assetModelListData;
  }

  public List<LicenseTarget> getLicenseTargets() {
    return LicenseTarget.generateLicenseTargets();
  }

  public List<MortgageDemand> getMortgageDemands() {
    return MortgageDemand.generateMortgageDemands();
  }

  public LiveData<Resource<List<FinGroupInfo>>> getFinGroupList() {
    Resource<List<FinGroupInfo>> old = finGroupListData.getValue();
    FormState state = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      finGroupListData.setValue(null);
      loadFinGroups();
    }
    return finGroupListData;
  }

  public LiveData<Resource<List<FinProductInfo>>> getFinProductList() {
    Resource<List<FinProductInfo>> old = finProductListData.getValue();
    FormState state = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
    boolean isOldNull = old == null || old.status == RequestState.ERROR ? true : false;
    boolean isOldSuccess = old != null //
      && old.status == RequestState.SUCCESS
      && state != null && state.isDirty() ? true : false;
    boolean reload = isOldNull || isOldSuccess;
    if (reload) {
      finProductListData.setValue(null);
      loadFinProducts();
    }
    return finProductListData;
  }

  public LiveData<CommonResultState> getSheetCommonResult() {
    CheckResultState<Double> downPaymentResult = checkDownPaymentPct();
    CheckResultState<Double> balloonResult = checkBalloonPct2();
    CheckResultState<Float> loanAmountResult = checkLoanAmount();
    LiveData<CommonResultState> result;
    if (!downPaymentResult.isSuccess) {
      result = new n<>();
      ((n)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(downPaymentResult.message))
      );
      return result;
    }
    if (!balloonResult.isSuccess) {
      result = new n<>();
      ((n)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(balloonResult.message))
      );
      return result;
    }
    if (!loanAmountResult.isSuccess) {
      result = new n<>();
      ((n)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(loanAmountResult.message))
      );
      return result;
    }
    FormSheetState state = formSheetLiveData.getValue();
    // The checks run in a fixed order, and the first failure is returned in a new holder with a
    // non-null message. Only when all pass is the repayment plan loaded, with true when the sheet
    // is absent or collapsed and false when it is expanded.
    return (state == null) ? loadRepaymentPlan(true) : state.isExpanded
      ? loadRepaymentPlan(false) : loadRepaymentPlan(true);
  }

  public LiveData<CommonResultState> getSecondarySheetCommonResult() {
    CheckResultState<Double> downPaymentResult = checkDownPaymentPct();
    CheckResultState<Double> balloonResult = checkBalloonPct2();
    CheckResultState<Float> loanAmountResult = checkLoanAmount();
    LiveData<CommonResultState> result;
    if (!downPaymentResult.isSuccess) {
      result = new n<>();
      ((n)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(downPaymentResult.message))
      );
      return result;
    }
    if (!balloonResult.isSuccess) {
      result = new n<>();
      ((n)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(balloonResult.message))
      );
      return result;
    }
    if (!loanAmountResult.isSuccess) {
      result = new n<>();
      ((n)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(loanAmountResult.message))
      );
      return result;
    }
    FormSheetState state = interestDetailSheetLiveData.getValue();
    // This uses the same checks and order as getSheetCommonResult. It then validates the loan info
    // with true when the interest detail sheet is absent or collapsed and false when it is
    // expanded.
    return (state == null) ? validateLoanInfo(true) : state.isExpanded//
      ? validateLoanInfo(false) : validateLoanInfo(true);
  }

  public LiveData<SubmitState> getSubmitState() {
    return submitStateLiveData;
  }

  public LiveData<SavePreAcceptState> getSavePreAcceptState() {
    return savePreAcceptLiveData;
  }

  public CheckResultState<Double> checkBalloonPct2() {
    FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
    FormState downPaymentState =
      getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
    if (loanPeriodsState == null || downPaymentState == null) {
      String message = ResourceUtils.getString2(R.string.submit_fail);
      return CheckResultState.fail(message);
    }
    FinProductInfoDetail productInfoDetail = loanPeriodsState.getFinProductDetail();
    if (productInfoDetail == null) {
      String message = ResourceUtils.getString2(R.string.submit_fail);
      return CheckResultState.fail(message);
    }
    double balloonPct = productInfoDetail.maxFinAmtPct;
    double downPaymentRadios = downPaymentState.getDownPaymentRadios();

    // The financed percentage is 100 minus the down payment and may not exceed the product's
    // maxFinAmtPct. For example, down 20 with max 80 gives 80 and passes, while down 15 gives 85
    // and fails. On success the financed percentage is returned as data.
    double realPct = 100 - downPaymentRadios;
    if (realPct > balloonPct) {
      String message =
        ResourceUtils.getString2(R.string.please_input_valid_load_payment_radio, balloonPct);
      return CheckResultState.fail(message);
    }
    return CheckResultState.success(realPct);
  }

  public boolean isNotIdentityCard() {
    FormState state = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
    // True when there is no identity form or no raw code. Unlike onIdNumberChanged, only ID_CARD
    // counts here, and the code of a selected enum detail is not read.
    return state == null || state.getEnumCode() == null
      || !StringHelper.equalsNonNull(state.getEnumCode(), ID_CARD);
  }
}
