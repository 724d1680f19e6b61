/*
 * Backs a loan pre-request detail screen by fetching the form once at construction and turning it
 * into grouped text fields, images and two collapsible sheets, published as one combined state.
 * loadPreRequest builds the client, car and loan groups and the image list in doOnNext, and also
 * keeps loanInfo, vehicleInfo and the last-updated time. It then sets the request status on the
 * main thread, clears the cached sheet data and calls publishDetail. The toggle methods expand or
 * collapse the repayment plan and the interest detail. Each fetches its data only when no
 * successful result is cached, rebuilds its sheet and republishes through publishDetail. Both
 * sheet loaders fail until a load has set loanInfo and vehicleInfo.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.SimpleResourceObservable;
import com.drabelix.app.model.dto.PaymentPlanDTO;
import com.drabelix.app.model.entity.poc.CustomerInfo;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.LoanInfo;
import com.drabelix.app.model.entity.poc.MortgageDemand;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.entity.poc.VehicleInformation;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.FormDetailState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetContentState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.POCImageInfoState;
import com.drabelix.app.model.ui.state.POCImageState;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Built through DetailViewModelFactory, because the constructor needs the form id and immediately
 * starts loading it.
 */
public class FormDetailViewModel extends ViewModel {

  /**
   * 业务场景:
   * 刚进页面的时候,加载预提单数据.
   * 如果加载成功的回显出来;
   * 如果加载失败,可显示重新加载;
   * <p>
   * 加载成功可点击:
   * <p>
   * Task1 刷新预提单
   * loadPreRequest()
   * </p>
   * <p>
   * Task2 查看还款计划
   * loadRepaymentPlan(FormSheetState.isExpanded==true)
   * </p>
   * <p>
   * Task3 隐藏还款计划
   * loadRepaymentPlan(FormSheetState.isExpanded==false)
   * </p>
   * <p>
   * Task4 查看利息详情
   * loadInterestDetail(FormSheetState.isExpanded==true)
   * </p>
   * <p>
   * Task5 隐藏利息详情
   * loadInterestDetail(FormSheetState.isExpanded==false)
   * </p>
   */

  private final MutableLiveData<FormDetailState> detailState;
  // 字段有完整的状态信息
  private final HashMap<String, FormState> formStates;
  //还款计划界面状态
  private final MutableLiveData<FormSheetState> repaymentSheet;
  //利息详情界面状态
  private final MutableLiveData<FormSheetState> interestSheet;
  //预提单加载类状态
  private final MutableLiveData<RequestState> requestStatus;
  // 缓存的还款计划数据
  private final MutableLiveData<Resource<List<PaymentPlan>>> paymentPlans;
  // 缓存的利息详情数据
  private final MutableLiveData<Resource<InterestDetail>> interestDetailResult;
  private final LoanApiRepository repository;
  private final UserRepository userSession;
  /**
   * Read once from the session's current user at construction. A user that is not loaded yet
   * counts as non-financial, and that hides the salesman field.
   */
  private final boolean isFinancialUser;
  private final long formId;
  /**
   * One handle per request kind; each is disposed before its replacement is assigned, so only the
   * latest request of that kind can deliver results.
   */
  private Disposable loadDisposable, interestDisposable, repaymentDisposable;
  /**
   * Base date for the repayment schedule rows; it is the construction time until a successful load
   * replaces it with the form's last-updated time.
   */
  private long lastUpdatedMillis;

  /**
   * Rebuilt on every successful load and read by publishDetail; they stay null until the first
   * success.
   */
  private FormInfoState clientFormInfo, carFormInfo, loanFormInfo;
  private POCImageInfoState imageInfo;
  /**
   * Null until a successful load; loadRepaymentPlan and loadInterestDetail return a failure result
   * while either is null.
   */
  private LoanInfo loanInfo;
  private VehicleInformation vehicleInfo;

  /**
   * <p>打开页面后，首先加载预提单字段（注意，此步骤{@link PreRequestData}是预提单界面所有信息的抽象，即图片+字段list）</p>
   * <ol>
   * <li>更新全局的图片数据状态（{@link #imageInfo}）</li>
   * <li>拆分{@link PreRequestData}为不同类型的字段（{@link #formStates}）</li>
   * <li>将不同类型的字段放置到不同的组里（{@link #clientFormInfo} {@link #carFormInfo} {@link #loanFormInfo}）</li>
   * </ol>
   * <p>最后更新界面字段和下方明细的布局。</p>
   *
   * @see #loadPreRequest()
   * @see #loadRepaymentPlan(boolean)
   * @see #loadInterestDetail(boolean)
   * @see #detailState
   */
  public FormDetailViewModel(Long formId) {
    // Unboxed here, so a null Long throws before any state is created.
    this.formId = formId;
    this.detailState = new MutableLiveData<>();
    this.repaymentSheet = new MutableLiveData<>();
    this.interestSheet = new MutableLiveData<>();
    this.requestStatus = new MutableLiveData<>();
    this.formStates = new HashMap<>();
    this.paymentPlans = new MutableLiveData<>();
    this.interestDetailResult = new MutableLiveData<>();
    this.repository = new LoanApiRepository(PocApiProvider.getInstance());
    this.userSession = UserRepository.getInstance();
    this.lastUpdatedMillis = System.currentTimeMillis();
    // getValue only returns what the live user already holds, so this reads the session
    // synchronously with no waiting.
    User user = userSession.getLiveUser().getValue();
    this.isFinancialUser = user != null && user.isFinancial();
    // Starts the network load right away, so every field above must already be set before this
    // call.
    loadPreRequest();
  }

  /**
   * One FormState per ClientFormType in enum order. Every type is shown even when customerInfo is
   * null, in which case its value LiveData stays empty.
   */
  private List<FormState> buildClientForms(PreRequestData preRequestData) {
    List<FormState> result = new ArrayList<>();
    for (FormInfoState.ClientFormType type : FormInfoState.ClientFormType.values()) {
      MutableLiveData<String> value = new MutableLiveData<>();
      FormState state = new FormState(type, FormInfoState.Style.TEXT, value);
      if (preRequestData.customerInfo != null) {
        fillClientField(type, value, preRequestData.customerInfo);
      }
      result.add(state);
      // Keyed by the enum constant's name, so a later load replaces the earlier entry for the same
      // field.
      formStates.put(type.name(), state);
    }
    return result;
  }

  /**
   * Merges the current sheet states into one FormDetailState. A sheet never opened is shown
   * collapsed with no content, and the position names the sheet just expanded, or null.
   */
  private void publishDetail(FormDetailState.PinPosition position) {
    FormSheetState repaymentSheetState = this.repaymentSheet.getValue();
    if (repaymentSheetState == null) {
      repaymentSheetState = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null);
    }
    FormSheetState interestSheetState = this.interestSheet.getValue();
    if (interestSheetState == null) {
      interestSheetState = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, false, null);
    }
    // postValue is used so this works from any thread; several posts before the main thread runs
    // keep only the last state.
    this.detailState.postValue(FormDetailState.create(position, this.imageInfo, clientFormInfo, carFormInfo, loanFormInfo, repaymentSheetState, interestSheetState));
  }

  /**
   * Writes one car field with postValue, since it can run on the thread that emits the load
   * result. The caller only calls it when VehicleInformation is non-null. loanInfo may still be
   * null, and then the license target and mortgage demand fields show an empty string.
   */
  private void fillCarField(FormInfoState.CarFormType formType, MutableLiveData<String> value, VehicleInformation information, LoanInfo loanInfo) {
    switch (formType) {
      case MODEL:
        value.postValue(information.assetModelName);
        break;
      case BRAND:
        value.postValue(information.assetBrandName);
        break;

      case DEALER:
        value.postValue(information.getFormattedDlrName());
        break;

      case PRICE:
        value.postValue(FormatUtil.format(information.assetPriceAmt.floatValue()));
        break;

      case MANUFACTURER:
        value.postValue(information.assetMakeName);
        break;

      case LICENSE_TARGET:
        // An absent loanInfo, license target or target name all become the empty string instead of
        // null.
        LicenseTarget ifo = loanInfo == null ? null : loanInfo.toLicenseTarget();
        value.postValue(ifo == null ? "" : StringHelper.nullToEmpty(ifo.name));
        break;

      case MORTGAGE_DEMAND:
        MortgageDemand md = loanInfo == null ? null : loanInfo.toMortgageDemand();
        value.postValue(md == null ? "" : StringHelper.nullToEmpty(md.name));
        break;

    }
  }

  /**
   * Maps each client field type to its CustomerInfo property and posts it into the field's
   * LiveData; info is non-null here because buildClientForms checks it first.
   */
  private void fillClientField(FormInfoState.ClientFormType formType, MutableLiveData<String> value, CustomerInfo info) {
    switch (formType) {
      case NAME:
        value.postValue(info.customerName);
        break;
      case GENDER:
        value.postValue(info.genderName);
        break;
      case MARITAL_STATUS:
        value.postValue(info.maritalStatusName);
        break;
      case BIRTHDAY:
        value.postValue(info.getBirthDateStr());
        break;
      case HOUSE_PROPERTY:
        value.postValue(info.houseOwnerName);
        break;
      case HOUSE_TYPE:
        value.postValue(info.propertyTypeName);
        break;
      case DISPOSABLE_INCOME:
        // A null income leaves the field unset rather than posting a formatted zero.
        if (info.mthAftTaxIncomeAmt != null) {
          value.postValue(FormatUtil.format(info.mthAftTaxIncomeAmt.doubleValue()));
        }
        break;

      case POSITION_TYPE:
        value.postValue(info.occupationName);
        break;
      case EDUCATION:
        value.postValue(info.educationName);
        break;
      case IDENTITY_NUM:
        value.postValue(info.idCardNumber);
        break;
      case IDENTITY_TYPE:
        value.postValue(info.idCardTypeName);
        break;
      case MOBILE_PHONE:
        value.postValue(info.mobileNumber);
        break;
    }
  }


  /**
   * Runs the plan request on the io scheduler and handles results on the main thread. A success
   * builds the sheet, and a success or error is reported through the caller's result LiveData. Any
   * other status changes nothing but the cache.
   */
  private void subscribePaymentPlan(final boolean expanded, final float mortgageAmount,
                                    final MutableLiveData<CommonResultState> result,
                                    Observable<Resource<List<PaymentPlan>>> to) {
    // Cancels an earlier plan request so its late result cannot overwrite the sheet built for this
    // one.
    DisposableUtils.dispose(repaymentDisposable);
    repaymentDisposable = to
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Resource<List<PaymentPlan>>>() {
              @Override
              public void accept(Resource<List<PaymentPlan>> listResource) {
                // mortgageAmount was chosen by loadRepaymentPlan and is passed through unchanged
                // so each row can show the remaining balance.
                if (listResource.status == RequestState.SUCCESS) {
                  // 构建
                  buildRepaymentSheet(expanded, mortgageAmount, listResource.data);
                  result.setValue(CommonResultState.success());
                } else if (listResource.status == RequestState.ERROR) {
                  result.setValue(CommonResultState.fail(listResource.message));
                }
                // 缓存还款计划(无论成功或失败)
                paymentPlans.setValue(listResource);
              }
            }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
  }

  /**
   * 根据还款计划的列表项,构建展开的单个明细部分.
   *
   * @param isExpanded 展开状态
   */
  private void buildRepaymentSheet(boolean isExpanded, float mortgageAmount, List<PaymentPlan> contentList) {
    // Builds one row per plan item, numbered from 1, each dated one month after the previous. Each
    // row shows the benxi, principal, interest and remaining balance values. Storing the sheet and
    // publishing with a pin position when expanded happen at the end.
    List<FormSheetContentState> contents = new ArrayList<>();
    // 重置时间点
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(lastUpdatedMillis);
    // Going through String.valueOf keeps the float's short decimal form instead of its full binary
    // expansion. For example, 0.1f becomes 0.1 rather than 0.100000001490116...
    BigDecimal amount = new BigDecimal(String.valueOf(mortgageAmount));
    // 记录每个月的还款日期
    int adviceDay = calendar.get(Calendar.DAY_OF_MONTH);
    // The first repayment falls one month after the last update, so the month is advanced before
    // reading its length.
    calendar.add(Calendar.MONTH, 1);
    int maxAd = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    // adviceDay is the day of lastUpdatedMillis. A copy is lowered to fit the first repayment
    // month, so later rows go back to it. For example, a last update on Jan 31 gives Feb 28
    // (non-leap year), and then Mar 31.
    int firstDay = adviceDay;
    while (firstDay > maxAd) {
      firstDay--;
    }
    calendar.set(Calendar.DAY_OF_MONTH, firstDay);
    // 还款计划
    int i = 1;
    // contentList comes straight from the plan response and is assumed non-null; an empty list
    // yields an empty but valid sheet.
    for (PaymentPlan item : contentList) {
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int maxAdv = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
      int realDay = adviceDay;
      // 还款日比当月最大日期大，则按最大日期算
      while (realDay > maxAdv) {
        realDay--;
      }
      calendar.set(Calendar.DAY_OF_MONTH, realDay);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      // The running balance drops by each row's principal. For example, 10000 with principals of
      // 3000 shows 7000, 4000, then 1000. Math.abs below keeps a small overshoot from showing as
      // negative.
      amount = amount.subtract(new BigDecimal(String.valueOf(item.principal)));
      // Calendar.MONTH counts from 0, so ++month turns it into the 1-based month for display.
      FormSheetContentState content = new FormSheetContentState(
              String.valueOf(i), ResourceUtils.getString(R.string.repayment_day, year, ++month, day),
              ResourceUtils.getString(R.string.repayment_value, item.benxi),
              ResourceUtils.getString(R.string.repayment_value, item.principal),
              ResourceUtils.getString(R.string.repayment_value, item.interest),
              ResourceUtils.getString(R.string.repayment_value, Math.abs(amount.floatValue()))
      );
      contents.add(content);
      // 加一个月
      calendar.add(Calendar.MONTH, 1);
      i++;
    }
    // Replaces any earlier plan sheet wholesale, including its expanded flag.
    FormSheetState result = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, isExpanded, contents);
    this.repaymentSheet.setValue(result);
    publishDetail(isExpanded ? FormDetailState.PinPosition.REPAYMENT_PLAN : null);
  }

  /**
   * Makes a single-row sheet from four formatted InterestDetail amounts, and the remaining two
   * slots get empty strings. detail must be non-null, because it is read directly.
   */
  private void buildInterestSheet(boolean isExpanded, InterestDetail detail) {
    List<FormSheetContentState> contents = new ArrayList<>();
    FormSheetContentState item = new FormSheetContentState(
            FormatUtil.format(detail.customeInterest), FormatUtil.format(detail.subsidyInterest),
            FormatUtil.format(detail.subsidyAmt), FormatUtil.format(detail.dealerSubsidyAmt),
            "", ""
    );
    contents.add(item);
    FormSheetState result = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, isExpanded, contents);
    this.interestSheet.setValue(result);
    publishDetail(isExpanded ? FormDetailState.PinPosition.INTEREST_DETAIL : null);
  }

  /**
   * Posts one loan field and returns whether it should be listed. SALES_NAME is shown only to
   * financial users. Both balloon fields follow bailingFlag, and any type not handled is hidden.
   * The value is still posted for a hidden field.
   */
  private boolean fillLoanField(FormInfoState.LoanFormType type, MutableLiveData<String> value, LoanInfo loanInfo,
                                VehicleInformation vehicleInfo) {
    boolean visible = true;
    switch (type) {
      case ADDITION_AMOUNT:
        if (vehicleInfo != null) {
          value.postValue(FormatUtil.format(vehicleInfo.additionalAmt.floatValue()));
        }
        break;
      case SALES_NAME:
        // isFinancialUser was fixed at construction, so a user change after that does not update
        // this.
        visible = this.isFinancialUser;
        value.postValue(loanInfo.salesmanName);
        break;
      case LOAN_AMOUNT:
        value.postValue(FormatUtil.format(loanInfo.loanPaymentAmt.floatValue()));
        break;
      case AMOUNT_PER_MONTH:
        value.postValue(FormatUtil.format(loanInfo.monthlyInstallment.doubleValue()));
        break;
      case DOWN_PAYMENT_AMOUNT:
        //首付金额
        value.postValue(FormatUtil.format(loanInfo.downPaymentAmt.floatValue()));
        break;
      case FINANCIAL_TYPE:
        value.postValue(loanInfo.finProductName);
        break;
      case FINANCIAL_GROUP:
        value.postValue(loanInfo.finGroupName);
        break;
      case LOAN_PERIODS:
        value.postValue(String.valueOf(loanInfo.finTerm));
        break;

      case DOWN_PAYMENT_RADIOS:
        value.postValue(FormatUtil.format(loanInfo.downPaymentPct.doubleValue()));
        break;

      case BALLOON_PCT:
        // A false bailingFlag hides the field, but the percentage is still formatted, so
        // finalPaymentAmtPct is read either way.
        visible = loanInfo.bailingFlag;
        value.postValue(FormatUtil.format(loanInfo.finalPaymentAmtPct.doubleValue()));
        break;

      case BALLOON_AMOUNT:
        visible = loanInfo.bailingFlag;
        value.postValue(FormatUtil.format(loanInfo.finalPaymentAmt.floatValue()));
        break;

      default:
        visible = false;
        break;
    }
    return visible;
  }

  /**
   * Collapsing needs no request. Expanding reuses a cached successful result, or otherwise fetches
   * the detail for the current loan and vehicle data. The returned LiveData carries this call's
   * outcome only, and for a fetch it is filled later on the main thread.
   */
  private LiveData<CommonResultState> loadInterestDetail(final boolean expanded) {
    final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
    // Checked before any field is read, so a screen whose load has not succeeded gets a failure
    // message instead of an exception.
    if (loanInfo == null || vehicleInfo == null) {
      result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.get_interest_detail_fail)));
      return result;
    }
    // Every request parameter is read before the collapse check, so collapsing also reads these
    // fields.
    int productId = this.loanInfo.finProductId.intValue();
    double downPaymentPct = this.loanInfo.downPaymentPct.doubleValue();
    float loanPaymentAmt = this.loanInfo.loanPaymentAmt;
    float finalPaymentAmt = this.loanInfo.finalPaymentAmt.floatValue();
    int terms = this.loanInfo.finTerm.intValue();
    String brand = this.vehicleInfo.assetMakeCode;
    String vendor = this.vehicleInfo.assetBrandCode;
    String model = this.vehicleInfo.assetModelCode;

    // Collapsing clears the sheet's content and publishes with no pin position; the cached detail
    // stays and is reused on the next expand.
    if (!expanded) {
      FormSheetState state = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, false, null);
      this.interestSheet.setValue(state);
      result.setValue(CommonResultState.success());
      publishDetail(expanded ? FormDetailState.PinPosition.INTEREST_DETAIL : null);
      return result;
    }

    // 本地已缓存，直接返回
    if (this.interestDetailResult.getValue() != null && this.interestDetailResult.getValue().status == RequestState.SUCCESS) {
      // Only a SUCCESS is reused, so a cached error makes the next expand request again.
      buildInterestSheet(true, this.interestDetailResult.getValue().data);
      result.setValue(CommonResultState.success());
      return result;
    }

    // Drops an earlier interest request so a stale response cannot overwrite the sheet or the
    // cache.
    DisposableUtils.dispose(interestDisposable);
    // The request parameters come from loanInfo and vehicleInfo as they were at call time, and the
    // response is handled on the main thread.
    interestDisposable = this.repository.getInterestDetail(
            (int) formId, productId, downPaymentPct, loanPaymentAmt, finalPaymentAmt,
            terms, brand, vendor, model, 0.0F)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Resource<InterestDetail>>() {
              @Override
              public void accept(Resource<InterestDetail> data) {
                // Statuses other than SUCCESS and ERROR leave result unset, but they are still
                // cached below.
                if (data.status == RequestState.SUCCESS) {
                  buildInterestSheet(expanded, data.data);
                  result.setValue(CommonResultState.success());
                } else if (data.status == RequestState.ERROR) {
                  result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.get_interest_detail_fail)));
                }
                // 缓存接口返回的数据
                interestDetailResult.setValue(data);
              }
            });
    // Returned before any fetch completes; callers observe it to learn success or failure.
    return result;
  }

  /**
   * One FormState per CarFormType, except that LICENSE_TARGET is left out of both the list and
   * formStates when loanInfo gives no license target. Every other type is always listed, with an
   * empty value when vehicle information is missing.
   */
  private List<FormState> buildCarForms(PreRequestData data) {
    List<FormState> result = new ArrayList<>();
    for (FormInfoState.CarFormType type : FormInfoState.CarFormType.values()) {
      MutableLiveData<String> value = new MutableLiveData<>();
      FormState state = new FormState(type, FormInfoState.Style.TEXT, value);
      VehicleInformation vehicleInfo = data.vehicleInformation;
      LoanInfo loanInfo = data.loanInfo;
      // fillCarField runs only with vehicle data present, so the license target value also stays
      // empty when vehicleInformation is null.
      if (vehicleInfo != null) {
        fillCarField(type, value, vehicleInfo, loanInfo);
      }

      LicenseTarget licenseTarget = loanInfo == null ? null : loanInfo.toLicenseTarget();
      boolean isLicenseTargetName = StringHelper.equalsNonNull(state.formType.toString(), FormInfoState.CarFormType.LICENSE_TARGET.name());
      // 特殊处理：没有上牌目标数据时不显示该字段
      if (isLicenseTargetName) {
        // Tested separately from vehicleInfo, so the field can be listed with no value when
        // vehicle data is missing but a license target exists.
        if (licenseTarget != null) {
          result.add(state);
          formStates.put(type.name(), state);
        }
        // Skips the shared add below so the license target is never added twice.
        continue;
      }

      result.add(state);
      formStates.put(type.name(), state);
    }
    return result;
  }

  /**
   * Yields up to three images in front, back, then bk323 order, skipping any empty or null URL; a
   * missing file gives an empty list.
   */
  private List<POCImageState> buildImages(PreRequestData data) {
    final List<POCImageState> result = new ArrayList<>();
    if (data.file != null) {
      String front = data.file.getAbsoluteFrontImgUrl();
      String back = data.file.getAbsoluteBackImgUrl();
      String bk323 = data.file.getAbsolutePbocImgUrl();
      if (!TextUtils.isEmpty(front)) {
        result.add(new POCImageState(front, PocImageType.FRONT));
      }
      if (!TextUtils.isEmpty(back)) {
        result.add(new POCImageState(back, PocImageType.BACK));
      }
      if (!TextUtils.isEmpty(bk323)) {
        result.add(new POCImageState(bk323, PocImageType.PBOC));
      }
    }
    return result;
  }

  /**
   * One FormState per LoanFormType, and each one goes into formStates even when hidden. With no
   * loanInfo every loan field is listed with an empty value. With loanInfo, fillLoanField decides
   * which ones are listed.
   */
  private List<FormState> buildLoanForms(PreRequestData data) {
    List<FormState> result = new ArrayList<>();
    for (FormInfoState.LoanFormType type : FormInfoState.LoanFormType.values()) {
      MutableLiveData<String> value = new MutableLiveData<>();
      FormState state = new FormState(type, FormInfoState.Style.TEXT, value);
      LoanInfo loanInfo = data.loanInfo;
      VehicleInformation vehicleInfo = data.vehicleInformation;
      if (loanInfo != null) {
        boolean needAdd = fillLoanField(type, value, loanInfo, vehicleInfo);
        if (needAdd) {
          result.add(state);
        }
      } else {
        // Without loanInfo there are no flags for deciding visibility, so every type is shown,
        // including SALES_NAME and the balloon fields.
        result.add(state);
      }
      // Hidden fields are still registered, so formStates holds every loan type whatever its
      // visibility.
      formStates.put(type.name(), state);
    }
    return result;
  }

  /**
   * doOnNext sits before observeOn, so the groups, images and cached loan data are built on the
   * emitting thread. They are complete before the main-thread subscriber publishes them. Only a
   * SUCCESS emission changes any of this state.
   */
  private void loadPreRequest() {
    // Disposing the previous load keeps an older response from rebuilding the groups after a newer
    // refresh.
    DisposableUtils.dispose(loadDisposable);
    loadDisposable =
            this.repository.getPreRequestData(this.formId)
                    .doOnNext(new Consumer<Resource<PreRequestData>>() {
                      @Override
                      public void accept(Resource<PreRequestData> data) {
                        // Other statuses leave the previous groups and loan data in place, so a
                        // failed refresh keeps the last good content.
                        if (data.status == RequestState.SUCCESS) {
                          PreRequestData requestData = data.data;
                          clientFormInfo = new FormInfoState(buildClientForms(requestData));
                          carFormInfo = new FormInfoState(buildCarForms(requestData));
                          loanFormInfo = new FormInfoState(buildLoanForms(requestData));
                          imageInfo = new POCImageInfoState(buildImages(requestData));
                          // Assigned after the group builders, which take their data from
                          // requestData and not from these fields.
                          loanInfo = data.data.loanInfo;
                          // A form with no last-updated time dates its repayment rows from the
                          // moment of this load.
                          lastUpdatedMillis = data.data.lastUpdatedTime != null ? (data.data.lastUpdatedTime).getTime() : System.currentTimeMillis();
                          vehicleInfo = data.data.vehicleInformation;
                        }
                      }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<PreRequestData>>() {
                      @Override
                      public void accept(Resource<PreRequestData> data) {
                        // Set for every emission, so refresh can see LOADING and skip starting a
                        // second load.
                        requestStatus.setValue(data.status);
                        if (data.status == RequestState.SUCCESS) {
                          // 预提单已更新，清除旧的还款计划和利息详情缓存
                          paymentPlans.setValue(null);
                          // Cleared so the next expand fetches data that matches the reloaded loan
                          // terms.
                          interestDetailResult.setValue(null);
                          // Publishes the rebuilt groups with no pin position, keeping the sheet
                          // states as they were.
                          publishInitialDetail();
                        }
                      }
                    }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
  }

  /**
   * Used after a fresh load, when no sheet was just expanded, so nothing is pinned.
   */
  private void publishInitialDetail() {
    publishDetail(null);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Stops all three pending requests so no callback writes to LiveData after the ViewModel is
    // gone.
    DisposableUtils.disposeAll(loadDisposable, interestDisposable, repaymentDisposable);
  }

  /**
   * Starts a new load unless one is already in progress; a failed or finished load can be retried.
   */
  public void refresh() {
    // A null status means no emission has arrived yet, so the load is started again.
    if (requestStatus.getValue() == null || requestStatus.getValue() != RequestState.LOADING) {
      loadPreRequest();
    }
  }

  public LiveData<FormDetailState> getDetailState() {
    return this.detailState;
  }

  public LiveData<RequestState> getStatus() {
    return this.requestStatus;
  }

  /**
   * A sheet that has never been built counts as collapsed, so the first toggle expands it.
   */
  public LiveData<CommonResultState> toggleRepaymentPlan() {
    FormSheetState value = this.repaymentSheet.getValue();
    if (value == null) {
      return loadRepaymentPlan(true);
    }
    return value.isExpanded ? loadRepaymentPlan(false) : loadRepaymentPlan(true);
  }

  /**
   * Same rule as the repayment toggle: no sheet state yet means expand.
   */
  public LiveData<CommonResultState> toggleInterestDetail() {
    FormSheetState value = this.interestSheet.getValue();
    if (value == null) {
      return loadInterestDetail(true);
    }
    return value.isExpanded ? loadInterestDetail(false) : loadInterestDetail(true);
  }

  /**
   * Validates the loan data, chooses the amount the schedule repays, then collapses, reuses the
   * cache or fetches. The bailing flags pick both the amount and the request. The returned
   * LiveData holds this call's outcome, filled later when a fetch is needed.
   */
  public LiveData<CommonResultState> loadRepaymentPlan(final boolean expanded) {
    final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
    // Checked before any loan field is read; a screen whose load has not succeeded gets the plan
    // failure message.
    if (loanInfo == null || vehicleInfo == null) {
      result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.get_repayment_plan_fail)));
      return result;
    }
    // The two flags split the cases three ways: no bailing, bailing with bailing323, and bailing
    // without it. Each case picks its own amount and request below.
    boolean bailingFlag = loanInfo.bailingFlag;
    boolean bailing323Flag = loanInfo.bailing323Flag;
    String equalPrincipalInd = loanInfo.equalPrincipalInd;

    // 还款计划都需要用客户利率参数
    Double customerRate = loanInfo.customerRate;
    Float loanPaymentAmt = loanInfo.loanPaymentAmt;
    Float finalPaymentAmt = loanInfo.finalPaymentAmt;
    Integer finTerm = loanInfo.finTerm;
    // These checks run before the collapse branch, so incomplete loan data makes collapsing fail
    // too.
    if (customerRate == null || loanPaymentAmt == null || finalPaymentAmt == null || finTerm == null) {
      result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.get_repayment_plan_fail)));
      return result;
    }
    if (equalPrincipalInd == null) {
      result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.get_repayment_plan_fail)));
      return result;
    }
    // For example, loanPaymentAmt 80000 and finalPaymentAmt 20000 give 80000 without bailing,
    // 100000 with both flags and 20000 with bailing only.
    float mortgageAmount = 0;
    if (!bailingFlag) {
      mortgageAmount = loanPaymentAmt;
    }
    if (bailingFlag && bailing323Flag) {
      mortgageAmount = loanPaymentAmt + finalPaymentAmt;
    }
    if (bailingFlag && !bailing323Flag) {
      mortgageAmount = finalPaymentAmt;
    }


    // Collapsing clears the sheet content but keeps the cached plans for the next expand.
    if (!expanded) {
      FormSheetState state = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null);
      this.repaymentSheet.setValue(state);
      result.setValue(CommonResultState.success());
      publishDetail((expanded ? FormDetailState.PinPosition.REPAYMENT_PLAN : null));
      return result;
    }

    // 本地已缓存，直接返回
    if (paymentPlans.getValue() != null && paymentPlans.getValue().status == RequestState.SUCCESS) {
      // The cached plans are rebuilt with the amount just computed, so the dates and balances
      // follow the current lastUpdatedMillis and loan data.
      buildRepaymentSheet(true, mortgageAmount, paymentPlans.getValue().data);
      result.setValue(CommonResultState.success());
      return result;
    }
    // The three flag cases cover every combination, so exactly one repository call assigns this.
    SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> to = null;
    if (!bailingFlag) {
      to = this.repository.getPaymentPlansByDealer(loanPaymentAmt, finTerm, customerRate, equalPrincipalInd);
    }
    if (bailingFlag && bailing323Flag) {

      to = this.repository.getPaymentPlans(loanPaymentAmt, finalPaymentAmt, finTerm, customerRate);
    }
    if (bailingFlag && !bailing323Flag) {
      to = this.repository.getPaymentPlansForAmount(finalPaymentAmt, finTerm, customerRate);
    }
    // Nothing is subscribed when no request was created, and then result stays unset.
    if (to != null) {
      subscribePaymentPlan(expanded, mortgageAmount, result, to);
    }
    return result;
  }

  /**
   * Supplies the form id to the constructor, which the default factory cannot do.
   */
  public static class DetailViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final long formId;

    public DetailViewModelFactory(long formId) {
      this.formId = formId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
      // modelClass is not consulted; the unchecked cast assumes the caller asked for
      // FormDetailViewModel.
      return (T) new FormDetailViewModel(formId);
    }
  }

}
