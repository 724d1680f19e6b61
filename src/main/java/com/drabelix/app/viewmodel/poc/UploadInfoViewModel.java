/*
 * Drives a three-section pre-acceptance form for client, car and loan. The constructor builds
 * every FormState row once, registers it in formStates2 under its form type's enum name, and shows
 * rows through the clientForms, carForms and formStates lists, which gain or lose the
 * license-target, balloon and dealer-addition rows at run time. Picker choices reset the rows that
 * depend on them and start repository requests whose results land in LiveData the screen observes.
 * Numeric edits recompute linked amounts with BigDecimal and end in refreshLoanInterest, whose
 * interest detail feeds the monthly installment, the dealer-addition check and both sheets. Saved
 * data is replayed through applyPreRequestData, EPBOC lookups fill client rows and gate the
 * button, and the two request builders turn the checks into a PreacceptRequest.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.IdCardParser;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.SimpleResourceObservable;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.model.dto.PaymentPlanDTO;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocEntity;
import com.drabelix.app.model.entity.poc.AmountInfo;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.CustomerInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.LoanInfo;
import com.drabelix.app.model.entity.poc.MortgageDemand;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.entity.poc.PreRequestSaveResult;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.PreacceptResult;
import com.drabelix.app.model.entity.poc.RemainSubsidyAmount;
import com.drabelix.app.model.entity.poc.SubsidyAmount;
import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.model.entity.poc.VehicleInformation;
import com.drabelix.app.model.entity.poc.VerifyIdResult;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.ExpandableInfoState.Type;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormInfoState.CarFormType;
import com.drabelix.app.model.ui.state.FormInfoState.ClientFormType;
import com.drabelix.app.model.ui.state.FormInfoState.LoanFormType;
import com.drabelix.app.model.ui.state.FormSheetContentState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.model.ui.state.UpdateResultState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.model.validator.PhoneValidator;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Backs the pre-acceptance form. It holds the form rows, EPBOC status, and the async requests that
 * fill or submit the form. Each request kind has its own Disposable, so a new request cancels the
 * previous one of the same kind.
 *
 * Holds the upload-info form states. It validates and derives down payment, balloon, remaining
 * percentage and loan amount from them, and publishes the repayment and interest sheets.
 *
 * Backs the upload form: checks each client, car and loan field, and loads the fee detail and
 * repayment plan into LiveData that the screen observes.
 *
 * This holds the application form states, loads product details into them, and builds the
 * preaccept request from their checks.
 *
 * Holds the pre-accept form: each form's state keyed by its form type's enum name, the client, car
 * and loan groups, and the requests that feed them. It checks the input and assembles a
 * PreacceptRequest.
 */
public class UploadInfoViewModel extends ViewModel {

    /**
     * Parses the date strings of an EPBOC record in applyEpbocData, which appends " 23:59:59"
     * first so a record dated on a given day still counts as in force until that day ends.
     * Locale.US keeps the parsing of the numeric pattern independent of the device language.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * 用于保存所有的表单项数据
     */
    private final HashMap<String, FormState> formStates2 = new HashMap<>();
    /**
     * Filled by loadEnumDetails under the form type name that
     * FormInfoState.findFormTypeByEnumTypeId maps each group to. It stays empty until that request
     * succeeds, so before then getEnumDetailGroup returns null, refreshLicenseTargetForm hides the
     * license row and getHouseTypeOptions offers nothing.
     */
    private final HashMap<String, EnumDetailGroup> enumDetailGroups = new HashMap<>();

    /**
     * True only when a user was present in UserRepository at construction and isFinancial()
     * returned true. It decides whether createLoanForms lists the SALES_NAME row, whether
     * applyLoanInfo restores the salesperson, and whether checkSalesName reads the picker or falls
     * back to the session's person id.
     */
    private final boolean dealerEnabled;
    private final String requestId;
    // default person id
    private final int defaultPersonId;

    /**
     * DisposableUtils.dispose is called on the old handle right before each of these is
     * reassigned, so a callback from a superseded request cannot overwrite newer form values;
     * onCleared disposes the handles it lists so no callback runs after teardown.
     */
    private Disposable enumDetailDisposable;
    private Disposable dealerDisposable;
    private Disposable assetMakeDisposable;
    private Disposable assetBrandDisposable;
    private Disposable assetModelDisposable;
    private Disposable dealerPersonDisposable;
    private Disposable preacceptDisposable;
    private Disposable loadRequestDisposable;
    private Disposable amountDisposable;
    // 根据首付比例（首月分期比例）、贷款金额、车辆信息、分期产品信息获取各项费用 disposable
    private Disposable balloonPctDisposable;
    /**
     * Payment-plan request started by loadPaymentPlans; a newer plan request cancels the pending
     * one before it can rebuild the sheet.
     */
    private Disposable balloonAmountDisposable;
    private Disposable fieldsDisposable;
    /**
     * Interest-detail request from refreshLoanInterest. resetLoanForms disposes it so an in-flight
     * response cannot refill the monthly installment after the car price has been cleared.
     */
    private Disposable clearDisposable;
    /**
     * Save request from savePreaccept; a newer save cancels a pending one.
     */
    private Disposable additionDisposable;
    private Disposable customerDisposable;
    /**
     * AmountInfo request from loadAmountInfo. It is kept apart from amountDisposable, which
     * applyLoanInfo and refreshAmountsForProduct share, so this request and theirs do not cancel
     * each other.
     */
    private Disposable amountDisposable2;
    /**
     * Lookup by record id from loadEpbocById.
     */
    private Disposable epbocIdDisposable;
    /**
     * Lookup by ID number from loadEpbocByNumber; kept apart from epbocIdDisposable so the two
     * kinds of lookup do not cancel each other.
     */
    private Disposable epbocDisposable;
    /**
     * Subsidy lookup in the first branch of updateDealerAdditionAmount (subsidy interest below the
     * fixed subsidy).
     */
    private Disposable nameDisposable;
    /**
     * Subsidy lookup in the second branch of updateDealerAdditionAmount (entered addition above
     * the allowed amount).
     */
    private Disposable dealerAdditionDisposable;

    /**
     * Dealer list set by loadDealers. getDealerList clears it to null and reloads when it holds
     * nothing, an ERROR, or a SUCCESS while the DEALER row is marked dirty.
     */
    private final MutableLiveData<Resource<List<DealerInfo>>> dealersLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<AssetMakeInfo>>> assetMakeListData = new MutableLiveData<>();
    // 车品牌列表
    private final MutableLiveData<Resource<List<AssetBrandInfo>>> assetBrandsLiveData = new MutableLiveData<>();
    /**
     * Model list for the MODEL picker, written with postValue by loadAssetModels because that
     * subscription has no observeOn and its callback may run off the main thread.
     */
    private final MutableLiveData<Resource<List<AssetModelInfo>>> assetModelListData = new MutableLiveData<>();
    /**
     * Salesperson list, posted from loadDealerPersons for the same reason as the model list.
     */
    private final MutableLiveData<Resource<List<DlrPersonInfo>>> dlrPersonListData = new MutableLiveData<>();
    /**
     * Finance group list from loadFinGroups; when the dealer or model is missing it carries an
     * error message instead of a request result.
     */
    private final MutableLiveData<Resource<List<FinGroupInfo>>> finGroupListData = new MutableLiveData<>();
    /**
     * Product list of the selected finance group; loadFinProducts fills it from the group's own
     * products without a request.
     */
    private final MutableLiveData<Resource<List<FinProductInfo>>> finProductListData = new MutableLiveData<>();
    // 还款计划表
    private final MutableLiveData<Resource<List<PaymentPlan>>> paymentPlansLiveData = new MutableLiveData<>();
    // 根据首付比例（首月分期比例）、贷款金额、车辆信息、分期产品信息获取各项费用
    private final MutableLiveData<Resource<InterestDetail>> interestDetailLiveData = new MutableLiveData<>();
    /**
     * Failures are followed at once by SubmitState.idle(), so after an observer has seen a failure
     * the value rests at idle and a later re-observation does not replay it; submitPreaccept also
     * returns to idle after a success.
     */
    private final MutableLiveData<SubmitState> submitStateLiveData = new MutableLiveData<>();
    /**
     * Same pattern for saving: failures are followed by idle, while a successful save stays as the
     * current value.
     */
    private final MutableLiveData<SavePreAcceptState> savePreAcceptLiveData = new MutableLiveData<>();
    // pop sheet
    private final MutableLiveData<FormSheetState> formSheetLiveData = new MutableLiveData<>();
    /**
     * Interest-detail sheet; its isExpanded flag decides whether getSecondarySheetCommonResult
     * opens or closes it, the way formSheetLiveData drives the repayment sheet.
     */
    private final MutableLiveData<FormSheetState> interestDetailSheetLiveData = new MutableLiveData<>();
    /**
     * Receives the combined snapshot that postUploadInfo builds from the three section states,
     * both sheets and an optional pin position.
     */
    private final MutableLiveData<UploadInfoState> uploadInfoLiveData = new MutableLiveData<>();
    /**
     * Birth-date picker bound published by updateBirthDate: the date 18 years before now when the
     * identity type has the ID card code, otherwise null.
     */
    private final MutableLiveData<Date> dateLiveData = new MutableLiveData<>();
    /**
     * Carries the one-shot tag that clearTag sends.
     */
    private final MutableLiveData<String> messageData = new MutableLiveData<>();
    /**
     * null while there is no valid EPBOC record. applyCustomerInfo also treats -1 as no record.
     */
    // epboc编号
    public final MutableLiveData<Long> epbocIdLiveData = new MutableLiveData<>();

    /**
     * Set in applyEpbocData to true only when epbocExpired and epbocValid both hold; restoreEpboc
     * sets it true directly, while clearEpboc and a failed lookup by number set it to null.
     * applyEpbocData fills client rows from a record only while this is true.
     */
    public final MutableLiveData<Boolean> buttonEnabled = new MutableLiveData<>();
    /**
     * Expiry date text of the EPBOC record, published by loadEpbocById and, when the record is
     * still valid, by applyEpbocData.
     */
    public final MutableLiveData<String> epbocExpiredDateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    // 预审提交表单是否有效
    // 监测结果
    /**
     * 校验结果数据
     */
    public final MutableLiveData<CheckResultState> checkResultLiveData = new MutableLiveData<>();
    /**
     * Set by applyEpbocData to true when the record's ID card carries the never-expires flag of 1
     * or an expiry date whose end of day is still ahead. The public buildPreacceptRequest fails
     * when an EPBOC id other than -1 is given while this is false.
     */
    private boolean epbocExpired = false;
    /**
     * True when the record's own EPBOC expiry date, taken at the end of that day, is still ahead;
     * applyEpbocData publishes the record id only in that case.
     */
    private boolean epbocValid = false;

    // 服务器接口
    // 接口封装 POC
    private final LoanApiRepository repository;
    // 用户账号管理
    private final UserRepository sessionManager;
    /**
     * EPBOC repository: resolves records by id or by ID number and keeps the selected record id
     * that restoreEpboc, isEpbocInvalid and clearEpboc read or clear.
     */
    private final EpbocRepository configManager;
    /**
     * Last request handed to submitPreaccept. It is stored before the network call, so
     * isPreacceptChanged compares against it even when that submission later failed.
     */
    private PreacceptRequest preacceptRequest;
    /**
     * Expansion state of each section, rebuilt whenever a section is opened or collapsed;
     * postUploadInfo publishes all three together.
     */
    private ExpandableInfoState clientExpandableState;
    private ExpandableInfoState carExpandableState;
    private ExpandableInfoState loanExpandableState;

    /**
     * Every client row in ClientFormType order; no code here adds or removes rows after
     * construction.
     */
    private List<FormState> clientForms;
    /**
     * Car rows in CarFormType order without LICENSE_TARGET, which refreshLicenseTargetForm inserts
     * after PRICE or removes depending on the dealer's city.
     */
    private List<FormState> carForms;
    //表单列表
    private List<FormState> formStates;

    /**
     * Submission request from submitPreaccept.
     */
    private Disposable submitDisposable;

    /**
     * Product-detail request shared by applyLoanInfo and loadProductDetail, so choosing a product
     * cancels a detail request still pending from restored data.
     */
    private Disposable productDetailDisposable;

    private Disposable requestDisposable;
    private Disposable queryDisposable;
    private Disposable saveDisposable;
    private Disposable checkDisposable;
    private Disposable updateDisposable;
    private Disposable loadDisposable;
    private Disposable uploadDisposable;
    public final MutableLiveData<Long> idLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> completeLiveData = new MutableLiveData<>();

    private final MutableLiveData<Resource<List<AssetBrandInfo>>> brandListLiveData = new MutableLiveData<>();
    private Disposable loadRequestU;

  /**
   * Identity type code compared in onIdNumberChanged and isNotIdentityCard; updateBirthDate,
   * checkBirthday, setEnumValue and verifyIdentityNum compare the same literal "00001" directly.
   */
  private static final String ID_CARD = "00001";
  /**
   * Enum codes that getHouseTypeOptions compares by value against the chosen house property and
   * the house type list. Read them by their string values: the words in the names do not follow
   * the digits, and KEY_HOUSE_THREE holds "00001".
   */
  private static final String KEY_HOUSE_ZERO = "00007";
  private static final String KEY_HOUSE_ONE = "00006";
  private static final String KEY_HOUSE_TWO = "00002";
  private static final String KEY_HOUSE_THREE = "00001";
  private static final String KEY_HOUSE_FOUR = "00005";
  private static final String KEY_HOUSE_FIVE = "00003";
  private static final String KEY_HOUSE_SIX = "00004";
  private static final String KEY_HOUSE_SEVEN = "00009";
  private List<FormState> loanForms;

    /**
     * Reads the current user before building any row because createLoanForms depends on
     * dealerEnabled, builds the three row lists while registering every row in formStates2, wraps
     * them in section states with the client section open, publishes the first snapshot and starts
     * loading the enum groups.
     */
    public UploadInfoViewModel() {
        repository = new LoanApiRepository(PocApiProvider.getInstance());
        sessionManager = UserRepository.getInstance();
        configManager = EpbocRepository.getInstance();
        // getValue() is null when no user is loaded yet; each field below then falls back to its
        // default: not financial, an empty name, person id -1.
        User user = (User) sessionManager.getLiveUser().getValue();
        dealerEnabled = user != null && user.isFinancial();
        requestId = user != null ? user.getName() : "";
        defaultPersonId = user != null ? user.salesPersonId : -1;

        // These calls must follow the user fields above, since createLoanForms reads dealerEnabled
        // to decide whether SALES_NAME is listed.
        clientForms = createClientForms();
        carForms = createCarForms();
        formStates = createLoanForms();
        clientExpandableState = new ExpandableInfoState(clientForms, true);
        carExpandableState = new ExpandableInfoState(carForms, false);
        loanExpandableState = new ExpandableInfoState(formStates, false);
        // Publishes the first UploadInfoState with no pin; postUploadInfo reads the three section
        // states, so this has to come after they are created.
        clearPinPosition();
        // Both action states start at idle, so observers attached later see a resting value rather
        // than null.
        submitStateLiveData.setValue(SubmitState.idle());
        savePreAcceptLiveData.setValue(SavePreAcceptState.idle());
        // Starts the enum group request; a picker opened before it succeeds finds no group in
        // enumDetailGroups.
        loadEnumDetails();
    }

    /**
     * Builds the request that fetches the remaining subsidy and the suggested dealer addition for
     * the current loan terms. It returns Observable.empty(), which emits nothing, when any needed
     * row or value is missing, so callers then get no onNext at all.
     */
    private Observable<Map<String, Float>> loadSubsidyAmounts() {
        FormState carFormModel = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState finType = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        FormState form3 = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState form4 = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        FormState form5 = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState carFormType = getFormState(FormInfoState.CarFormType.MODEL.name());
        FormState carFormBalloonAmount = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        FormState LoanFormDealerAddition = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        // Every row plus the selected product, product detail and car model must be present; the
        // terms sent below are read from the rows as they are at this moment.
        if (finType != null && finType.getFinProduct() != null
                && carFormModel != null && form3 != null
                && form4 != null && form5 != null
                && carFormType != null && form5.getFinProductDetail() != null
                && carFormType.getModel() != null && carFormBalloonAmount != null && LoanFormDealerAddition != null ) {
            int finProductId = finType.getFinProduct().finProductId;
            Double downPct = form3.getDownPaymentRadios();
            float loanAmount = form4.getLoanAmount();
            float balloonAmt = carFormBalloonAmount.getBalloonAmount();
            int paymentPeriods = form5.getLoanPeriods();
            AssetModelInfo assetModelInfo = carFormType.getModel();
            float dlrAddlSubsidyAmount = LoanFormDealerAddition.getDealerAdditionAmount();
            // zip pairs the n-th emission of each request. A map gets both keys only when both
            // paired resources are SUCCESS with data; any other pair yields an empty map, which
            // updateDealerAdditionAmount skips through its size() == 2 check.
            return Observable.zip(
                    repository.getRemainSubsidy(dlrAddlSubsidyAmount,finProductId,downPct,loanAmount,balloonAmt,paymentPeriods,assetModelInfo.assetMakeCode,assetModelInfo.assetBrandCode,
                            assetModelInfo.assetModelCode),
                    repository.getSubsidyAmount(dlrAddlSubsidyAmount,finProductId,downPct,loanAmount,balloonAmt,paymentPeriods,assetModelInfo.assetMakeCode,assetModelInfo.assetBrandCode,
                            assetModelInfo.assetModelCode), new BiFunction<Resource<RemainSubsidyAmount>, Resource<SubsidyAmount>, Map<String,Float>>() {
                        @Override
                        public Map<String, Float> apply(Resource<RemainSubsidyAmount> remainResource, Resource<SubsidyAmount> subsidyAmountResource) {
                            Map<String,Float> items = new HashMap<>();
                            if(remainResource != null && remainResource.status == RequestState.SUCCESS && remainResource.data != null && subsidyAmountResource != null && subsidyAmountResource.status == RequestState.SUCCESS
                                    && subsidyAmountResource.data != null){
                                items.put("remainSubsidyAmt",remainResource.data.remainSubsidyAmt);
                                items.put("dlrAddlSubsidyAmount",subsidyAmountResource.data.dlrAddlSubsidyAmount);
                            }
                            return items;
                        }
                    });
        }
        return Observable.empty();
    }

    /**
     * Fetches the AmountInfo limits for the chosen product and the total of car price plus
     * additional amount, and stores them on the DOWN_PAYMENT_RADIOS, DOWN_PAYMENT_AMOUNT and
     * LOAN_AMOUNT rows under "key_amount_default_value". No request is made unless a product is
     * chosen and the total is above zero.
     */
    private void loadAmountInfo() {
        FormState carFormModel = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionalAmtONTop = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FormState finProduct = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        if (finProduct != null && finProduct.getFinProduct() != null
                && carFormModel != null && additionalAmtONTop != null
                && (carFormModel.getCarPrice() + additionalAmtONTop.getAdditionalAmount() > 0)) {
            int finProductId = finProduct.getFinProduct().finProductId;
            float total = carFormModel.getCarPrice() + additionalAmtONTop.getAdditionalAmount();
            // Cancels the previous request of this kind so only the newest total writes its
            // limits.
            DisposableUtils.dispose(amountDisposable2);
            // Delivered on the main thread because the callback writes LiveData with setValue
            // through updateDownPayment.
            amountDisposable2 = repository.getAmountInfo(finProductId, total).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<AmountInfo>>() {
                        @Override
                        public void accept(Resource<AmountInfo> result) {
                            if (result.status == RequestState.SUCCESS && result.data != null) {
                                FormState state = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
                                if (state != null) {
                                    double downPaymentRatio = state.getDownPaymentRadios();
                                    double maxDownPaymentPct = result.data.maxDownPaymentPct;

                                    // Stored before the clamp below so the row's limits are
                                    // current when updateDownPayment runs.
                                    state.extras.putParcelable("key_amount_default_value",result.data);

                                    // The clamp applies only when the current ratio exceeds the
                                    // maximum and the maximum is not negative. The maximum goes
                                    // through String.valueOf so BigDecimal receives its decimal
                                    // text, then is cut to two places: a maximum of 30.456 becomes
                                    // 30.45 and is applied through updateDownPayment with refresh
                                    // on.
                                    if (downPaymentRatio > maxDownPaymentPct && maxDownPaymentPct >= 0) {
                                        BigDecimal number = new BigDecimal(String.valueOf(maxDownPaymentPct));
                                        number = number.setScale(2, RoundingMode.DOWN);
                                        downPaymentRatio = number.floatValue();
                                        updateDownPayment(String.valueOf(downPaymentRatio), null, true);
                                    }
                                }
                                FormState state2 = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
                                if(state2 != null){
                                    state2.extras.putParcelable("key_amount_default_value",result.data);
                                }
                                FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
                                FormState form36 = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
                                // The loan amount row gets the limits only when the BALLOON_AMOUNT
                                // row is registered as well.
                                if (loanAmountState != null && form36 != null) {
                                    loanAmountState.extras.putParcelable("key_amount_default_value",result.data);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Loads the finance groups for the chosen dealer and car model. On success it rebinds the
     * selected group, and the selected product within it, to the fresh list entries with the same
     * ids, so later reads see the server's current values. Without a dealer and model it publishes
     * an error message instead.
     */
    private void loadFinGroups() {
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        FormState carType = getFormState(FormInfoState.CarFormType.MODEL.name());
        if (dealerState != null && dealerState.getDealerInfo() != null
                && carType != null && carType.getModel() != null) {
            int dealerId = dealerState.getDealerInfo().dlrId;
            String assetBrandCode = carType.getModel().assetBrandCode;
            String assetMakeCode = carType.getModel().assetMakeCode;
            String assetModelCode = carType.getModel().assetModelCode;
            // Reuses preacceptDisposable, so a newer group request cancels an older one.
            DisposableUtils.dispose(preacceptDisposable);
            preacceptDisposable = repository.getFinGroups(dealerId, assetBrandCode, assetMakeCode, assetModelCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<List<FinGroupInfo>>>() {
                        @Override
                        public void accept(Resource<List<FinGroupInfo>> result) {
                            // Published before the rebinding below, so observers see the list even
                            // when no group is selected.
                            finGroupListData.setValue(result);
                            FormState finGroupState = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());
                            if (finGroupState != null) {
                                // A clean row tells getFinGroupList not to reload the list on the
                                // next open.
                                finGroupState.markDirty(false);
                                FinGroupInfo finGroup = finGroupState.getFinGroup();
                                // Matching is by finGroupId and then finProductId; a selection
                                // with no match in the new list is left as it was.
                                if (finGroup != null && !CollectionUtils.isEmpty(result.data)) {
                                    for (FinGroupInfo resultData : result.data) {
                                        if (finGroup.finGroupId == resultData.finGroupId) {
                                            finGroupState.updateFinGroup(resultData);
                                            FormState finTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
                                            if (finTypeState != null && finTypeState.getFinProduct() != null) {
                                                FinProductInfo finProduct = finTypeState.getFinProduct();
                                                for (FinProductInfo product : resultData.products) {
                                                    if (product.finProductId == finProduct.finProductId) {
                                                        finTypeState.updateFinProduct(product);
                                                        // Re-evaluates the additional-loan option against
                                                        // the refreshed product's flags.
                                                        updateAdditionLoanAvailability();
                                                    }
                                                }
                                            } else {
                                                // With no product selected, the loop stops at the
                                                // first group whose id matches.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());
        } else {
            // Reached when the dealer or the car model is missing.
            finGroupListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_complete_car_info)));
        }
    }

    /**
     * Fills the product picker from the selected group's own products without a request. With no
     * group it explains what is missing: a group when a model is chosen, otherwise the car
     * information.
     */
    private void loadFinProducts() {
        FormState finGroup = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());
        if (finGroup != null && finGroup.getFinGroup() != null) {
            FinGroupInfo finGroupInfo = finGroup.getFinGroup();
            // postValue here, setValue in the error branches; the posted list reaches observers on
            // a later main-thread pass.
            finProductListData.postValue(Resource.success(finGroupInfo.products));
        } else {
            FormState carType = getFormState(FormInfoState.CarFormType.MODEL.name());
            if (carType != null && carType.getModel() != null) {
                finProductListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_select_fin_group)));
            } else {
                finProductListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_complete_car_info)));
            }
        }
    }

    /**
     * Loads the salespersons of the chosen dealer. The subscription has no observeOn, so the
     * result is posted; marking SALES_NAME clean stops getDlrPersonList from reloading until a
     * reset marks it dirty again.
     */
    private void loadDealerPersons() {
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        if (dealerState != null && dealerState.getDealerInfo() != null) {
            int dealerId = dealerState.getDealerInfo().dlrId;
            DisposableUtils.dispose(dealerPersonDisposable);
            dealerPersonDisposable = repository.getDlrPersonInfos(dealerId)
                    .subscribe(new Consumer<Resource<List<DlrPersonInfo>>>() {
                        @Override
                        public void accept(Resource<List<DlrPersonInfo>> result) {
                            dlrPersonListData.postValue(result);
                            FormState personState = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());
                            if (personState != null) {
                                personState.markDirty(false);
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());
        } else {
            dlrPersonListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_select_dealer)));
        }
    }

    /**
     * Loads the manufacturers of the chosen dealer. When the list has exactly one entry it is
     * chosen automatically through setManufacturer, which also resets the brand, the model and the
     * loan rows other than SALES_NAME and ADDITION_AMOUNT.
     */
    private void loadAssetMakes() {
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        if (dealerState != null && dealerState.getDealerInfo() != null) {
            int dealerId = dealerState.getDealerInfo().dlrId;
            DisposableUtils.dispose(assetMakeDisposable);
            assetMakeDisposable = repository.getAssetMakes(dealerId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<List<AssetMakeInfo>>>() {
                        @Override
                        public void accept(Resource<List<AssetMakeInfo>> result) {
                            // postValue although this callback already runs on the main thread;
                            // the list reaches observers on a later pass, after setManufacturer
                            // below has run.
                            assetMakeListData.postValue(result);
                            FormState manufacturerState = getFormState(FormInfoState.CarFormType.MANUFACTURER.name());
                            if (manufacturerState != null) {
                                manufacturerState.markDirty(false);
                                // The automatic choice needs a SUCCESS with exactly one entry;
                                // with several entries the user picks.
                                if (result.status == RequestState.SUCCESS && result.data != null
                                        && result.data.size() == 1) {
                                    AssetMakeInfo assetMakeInfo = result.data.get(0);
                                    if (assetMakeInfo != null) {
                                        setManufacturer(FormInfoState.CarFormType.MANUFACTURER.name(), assetMakeInfo);
                                    }
                                }
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());
        } else {
            assetMakeListData.setValue(Resource.errorMessage(ResourceUtils
                    .getString(R.string.please_select_dealer)));
        }
    }

    /**
     * Loads the models of the chosen brand, keyed by the brand's make and brand codes; without a
     * brand it publishes an error message instead.
     */
    private void loadAssetModels() {
        FormState formState = getFormState(FormInfoState.CarFormType.BRAND.name());
        if (formState != null && formState.getBrand() != null) {
            String assetMakeCode = formState.getBrand().assetMakeCode;
            String assetBrandCode = formState.getBrand().assetBrandCode;
            DisposableUtils.dispose(assetModelDisposable);
            assetModelDisposable = repository.getAssetModels(assetMakeCode, assetBrandCode)
                    .subscribe(new Consumer<Resource<List<AssetModelInfo>>>() {
                        @Override
                        public void accept(Resource<List<AssetModelInfo>> result) {
                            assetModelListData.postValue(result);
                            FormState modelState = getFormState(FormInfoState.CarFormType.MODEL.name());
                            if (modelState != null) {
                                modelState.markDirty(false);
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());
        } else {
            assetModelListData.setValue(Resource.errorMessage(ResourceUtils
                    .getString(R.string.please_select_brand)));
        }
    }

    /**
     * Loads the brands of the chosen manufacturer; without a manufacturer it publishes an error
     * message instead.
     */
    private void loadAssetBrands() {
        FormState formState = getFormState(FormInfoState.CarFormType.MANUFACTURER.name());
        if (formState != null && formState.getManufacturer() != null) {
            String assetMakeCode = formState.getManufacturer().assetMakeCode;
            DisposableUtils.dispose(assetBrandDisposable);
            assetBrandDisposable = repository.getAssetBrands(assetMakeCode)
                    .subscribe(new Consumer<Resource<List<AssetBrandInfo>>>() {
                        @Override
                        public void accept(Resource<List<AssetBrandInfo>> result) {
                            assetBrandsLiveData.postValue(result);
                            FormState brandState = getFormState(FormInfoState.CarFormType.BRAND.name());
                            if (brandState != null) {
                                brandState.markDirty(false);
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());
        } else {
            assetBrandsLiveData.setValue(Resource.errorMessage(ResourceUtils
                    .getString(R.string.please_select_manufacturer)));
        }
    }

    /**
     * Decides whether the additional-loan amount may be edited. Dealer and product must both allow
     * it; then the current amount is written back through fillAdditionAmount as editable,
     * otherwise the amount is forced to "0" and locked. Returns false without touching the row
     * when the dealer, product or row is missing.
     */
    private boolean updateAdditionLoanAvailability() {
        boolean optionEnabled = false;
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        FormState form0 = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        if (dealerState != null && financialTypeState != null
                && dealerState.getDealerInfo() != null
                && financialTypeState.getFinProduct() != null && form0 != null) {
            DealerInfo dealerInfo = dealerState.getDealerInfo();
            FinProductInfo productInfo = financialTypeState.getFinProduct();
            optionEnabled = dealerInfo.canAdditionLoan() && productInfo.canAdditionLoan();
            if (optionEnabled) {
                // Writing the same amount back still runs updateAdditionalAmount, which recomputes
                // the down payment from the current ratio.
                fillAdditionAmount(FormatUtil.format(form0.getAdditionalAmount()), true);
            } else {
                fillAdditionAmount("0", false);
            }
        }
        return optionEnabled;
    }

    /**
     * Shows the LICENSE_TARGET row only when the dealer's cityCode equals the enumCode of an entry
     * in the license-target enum group. Without a dealer, or before that group has loaded, the row
     * is removed.
     */
    private void refreshLicenseTargetForm() {
        boolean visible = false;
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        EnumDetailGroup licenseEnums = getEnumDetailGroup(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (dealerState != null && dealerState.getDealerInfo() != null
                && licenseEnums != null && licenseEnums.enumDetails != null
                && licenseEnums.enumDetails.size() != 0) {
            DealerInfo dealerInfo = dealerState.getDealerInfo();
            for (EnumDetail detail : licenseEnums.enumDetails) {
                if (StringHelper.equalsNonNull(dealerInfo.cityCode, detail.enumCode)) {
                    visible = true;
                    break;
                }
            }
        }
        if (visible) {
            addLicenseTargetForm();
        } else {
            removeLicenseTargetForm();
        }
    }

    /**
     * Loads every enum group and files each one under the form type its enumTypeId maps to.
     */
    private void loadEnumDetails() {
        DisposableUtils.dispose(enumDetailDisposable);
        enumDetailDisposable = repository.getEnumDetails().subscribe(new Consumer<Resource<List<EnumDetailGroup>>>() {
            @Override
            public void accept(Resource<List<EnumDetailGroup>> result) {
                // An unsuccessful or empty response leaves the map as it was.
                if (result.status == RequestState.SUCCESS && CollectionUtils.isNotEmpty(result.data)) {
                    for (EnumDetailGroup detailGroup : result.data) {
                        // Groups whose enumTypeId maps to no form type are dropped; a later group
                        // mapping to the same form type replaces an earlier one.
                        Enum formType = FormInfoState.findFormTypeByEnumTypeId(detailGroup.enumTypeId);
                        if (formType != null) {
                            enumDetailGroups.put(formType.name(), detailGroup);
                        }
                    }
                }
            }
        }, RxJavaPlugins.getErrorHandler());
    }

    /**
     * Republishes the upload-info snapshot with no pin, so the screen does not jump to a section
     * or sheet that no longer matches the changed form.
     */
    private void clearPinPosition() {
        postUploadInfo((UploadInfoState.PinPosition) null);
    }

    /**
     * Builds one row per CarFormType: PRICE as a text input, every other type as a picker.
     */
    private List<FormState> createCarForms() {
        List<FormState> forms = new ArrayList<>();
        FormInfoState.CarFormType[] formTypes = FormInfoState.CarFormType.values();
        for (FormInfoState.CarFormType formType : formTypes) {
            FormInfoState.Style viewType;
            switch (formType) {
                case PRICE:
                    viewType = FormInfoState.Style.INPUT;
                    break;
                default:
                    viewType = FormInfoState.Style.PICKER;
                    break;
            }
            MutableLiveData<String> liveData = new MutableLiveData<>();
            FormState formState = new FormState(formType, viewType, liveData);
            // LICENSE_TARGET is registered but kept off the list until refreshLicenseTargetForm
            // finds the dealer's city in the license-target group.
            if (formType != FormInfoState.CarFormType.LICENSE_TARGET) {
                forms.add(formState);
            }
            formStates2.put(formType.name(), formState);
        }
        return forms;
    }

    /**
     * Builds one row per LoanFormType: salesperson, group and product rows are pickers; down
     * payment amount, monthly installment and both balloon rows are read-only text; the rest are
     * inputs.
     */
    private List<FormState> createLoanForms() {
        List<FormState> forms = new ArrayList<>();
        FormInfoState.LoanFormType[] formTypes = FormInfoState.LoanFormType.values();
        for (FormInfoState.LoanFormType formType : formTypes) {
            FormInfoState.Style viewType;
            switch (formType) {
                case SALES_NAME:
                case FINANCIAL_GROUP:
                case FINANCIAL_TYPE:
                    viewType = FormInfoState.Style.PICKER;
                    break;
                case DOWN_PAYMENT_AMOUNT:
                case AMOUNT_PER_MONTH:
                case BALLOON_AMOUNT:
                case BALLOON_PCT:
                    viewType = FormInfoState.Style.TEXT;
                    break;
                default:
                    viewType = FormInfoState.Style.INPUT;
                    break;
            }
            MutableLiveData<String> liveData = new MutableLiveData<>();
            FormState formState = new FormState(formType, viewType, liveData);
            // sales name is only shown for financial users
            if (dealerEnabled && formType == FormInfoState.LoanFormType.SALES_NAME) {
                forms.add(formState);
            }
            // This second check keeps SALES_NAME from being added twice and keeps the balloon and
            // dealer-addition rows off the list; setBalloonPct, setBalloonAmount and
            // insertDealerAddition add them once a product needs them.
            if (formType != FormInfoState.LoanFormType.BALLOON_PCT && formType != FormInfoState.LoanFormType.BALLOON_AMOUNT
                    && formType != FormInfoState.LoanFormType.SALES_NAME && formType != FormInfoState.LoanFormType.DEALER_ADDITION) {
                forms.add(formState);
            }

            // Registered in every case, so the hidden rows still hold a state that checks and
            // calculations can read.
            formStates2.put(formType.name(), formState);
        }
        return forms;
    }

    /**
     * Builds one row per ClientFormType and lists all of them: name, phone, ID number and income
     * are inputs, the rest are pickers.
     */
    private List<FormState> createClientForms() {
        List<FormState> forms = new ArrayList<>();
        FormInfoState.ClientFormType[] formTypes = FormInfoState.ClientFormType.values();
        for (FormInfoState.ClientFormType formType : formTypes) {
            FormInfoState.Style viewType;
            switch (formType) {
                case NAME:
                case MOBILE_PHONE:
                case IDENTITY_NUM:
                case DISPOSABLE_INCOME:
                    viewType = FormInfoState.Style.INPUT;
                    break;
                default:
                    viewType = FormInfoState.Style.PICKER;
                    break;
            }
            MutableLiveData<String> liveData = new MutableLiveData<>();
            FormState formState = new FormState(formType, viewType, liveData);
            forms.add(formState);
            formStates2.put(formType.name(), formState);
        }
        return forms;
    }

    /**
     * Removes the year, month and day extras that setBirthday wrote and blanks the text;
     * onIdNumberChanged uses this when an ID number does not parse.
     */
    private void clearBirthday() {
        FormState formState = formStates2.get(FormInfoState.ClientFormType.BIRTHDAY.name());
        if (formState != null) {
            formState.extras.remove("key_year");
            formState.extras.remove("key_month_of_year");
            formState.extras.remove("key_day_of_month");
            formState.inputLiveData.setValue("");
        }
    }

    /**
     * Counts the row as present only when it sits in carForms, not merely when registered; the
     * request builders include the license target only then.
     */
    private boolean hasLicenseTargetForm() {
        FormState formState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        return formState != null && carForms.contains(formState);
    }

    /**
     * Inserts the license-target row right after PRICE. The loop counts the rows before PRICE, so
     * with PRICE at index 4 the new row goes to index 5.
     */
    private void addLicenseTargetForm() {
        FormState licenseForm = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (licenseForm != null && !carForms.contains(licenseForm)) {
            // insert right after the price form
            int position = 0;
            for (FormState car : carForms) {
                if (StringHelper.equalsNonNull(car.formType.toString(), FormInfoState.CarFormType.PRICE.name())) {
                    break;
                }
                ++position;
            }
            carForms.add(position + 1, licenseForm);
        }
    }

    /**
     * After removal hasLicenseTargetForm returns false, so the next request is built without the
     * license-target check.
     */
    private void removeLicenseTargetForm() {
        FormState licenseForm = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (licenseForm != null && carForms.contains(licenseForm)) {
            carForms.remove(licenseForm);
        }
    }

    /**
     * Removes BALLOON_PCT from the loan list and blanks it. The text is posted, so it lands on a
     * later main-thread pass, after any setValue made in the same call.
     */
    private void clearBalloonPct() {
        FormState balloonPct = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        if (balloonPct != null) {
            if (formStates.contains(balloonPct)) {
                formStates.remove(balloonPct);
            }
            balloonPct.inputLiveData.postValue("");
        }
    }

    /**
     * Blanks BALLOON_PCT but leaves the row listed, unlike clearBalloonPct.
     */
    private void resetBalloonPct() {
        FormState balloonPct = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        if (balloonPct != null) {
            balloonPct.inputLiveData.postValue("");
        }
    }

    /**
     * Removes BALLOON_AMOUNT from the loan list and blanks its posted text; its stored amount is
     * not touched.
     */
    private void clearBalloonAmount() {
        FormState balloonAmount = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        if (balloonAmount != null) {
            if (formStates.contains(balloonAmount)) {
                formStates.remove(balloonAmount);
            }
            balloonAmount.inputLiveData.postValue("");
        }
    }

    /**
     * Blanks BALLOON_AMOUNT but keeps the row listed, unlike clearBalloonAmount.
     */
    private void resetBalloonAmount() {
        FormState balloonAmount = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        if (balloonAmount != null) {
            balloonAmount.inputLiveData.postValue("");
        }
    }

    /**
     * Keeps the details whose enumCode is in enumCodes, in the order of details rather than of
     * enumCodes; null entries are skipped.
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
     * Shows a balloon percentage and, when the row is not listed yet, puts it right after
     * DOWN_PAYMENT_RADIOS. If the ratio row is not listed either, the balloon row stays off the
     * list but its text is still posted.
     */
    private void setBalloonPct(float amount) {
        FormState balloonPctState = getFormState(FormInfoState.LoanFormType.BALLOON_PCT.name());
        if (balloonPctState != null) {
            if (!formStates.contains(balloonPctState)) {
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
            // Only the text changes; the row keeps no separate stored percentage here.
            balloonPctState.inputLiveData.postValue(FormatUtil.format(amount));
        }
    }

    /**
     * Validates through the public two-argument buildPreacceptRequest, so the first failing field
     * stops the submission with its message and nothing is sent.
     */
    private void submitPreaccept(final MutableLiveData<SubmitState> submitLiveData, String uss, Long epbocId) {
        CheckResultState<PreacceptRequest> checkResultState = buildPreacceptRequest(uss, epbocId);
        if (!checkResultState.isSuccess) {
            submitLiveData.setValue(SubmitState.fail(checkResultState.message));
            submitLiveData.setValue(SubmitState.idle());
            return;
        }
        // Stored before sending, so isPreacceptChanged can later tell whether the form still
        // matches what was submitted.
        preacceptRequest = checkResultState.data;
        DisposableUtils.dispose(submitDisposable);
        submitDisposable = repository.submitPreaccept(preacceptRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreacceptResult>>() {
                    @Override
                    public void accept(Resource<PreacceptResult> result) {
                        // LOADING maps to processing; SUCCESS is split on the server's own result
                        // flag, and when that flag is false its result text becomes the failure
                        // message.
                        switch (result.status) {
                            case SUCCESS:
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
                }, RxJavaPlugins.getErrorHandler());
    }

    /**
     * Saves the form through the lenient three-argument builder, which fails only on a missing
     * name or an empty ID number, so partly filled forms can be saved. The repository call passes
     * true as its second argument.
     */
    private void savePreaccept(final MutableLiveData<SavePreAcceptState> saveLiveData, String uss, Long epbocId, boolean isAddition) {
        CheckResultState<PreacceptRequest> checkResultState = buildPreacceptRequest(uss, epbocId, isAddition);
        if (!checkResultState.isSuccess) {
            saveLiveData.setValue(SavePreAcceptState.fail(checkResultState.message));
            saveLiveData.setValue(SavePreAcceptState.idle());
            return;
        }
        PreacceptRequest preacceptRequest = checkResultState.data;
        DisposableUtils.dispose(additionDisposable);
        // Reuses additionDisposable, so a newer save cancels an older pending one.
        additionDisposable = repository.savePreRequest(preacceptRequest, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreRequestSaveResult>>() {
                    @Override
                    public void accept(Resource<PreRequestSaveResult> result) {
                        switch (result.status) {
                            case SUCCESS:
                                if (result.data != null && result.data.isSuccess()) {
                                    // A successful save stays as the current state instead of
                                    // returning to idle, unlike the failure branches.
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
                }, RxJavaPlugins.getErrorHandler());
    }

    /**
     * Applies an EPBOC record: decides whether its ID card and the record itself are still in
     * force, publishes the record id only when the record is in force, and enables the button only
     * when both hold. Client rows are filled from the record only while the button is enabled.
     */
    private void applyEpbocData(EpbocEntity epbocEntity) {
        try {
            // || binds looser than &&, so this reads: never-expires flag equal to 1, or an expiry
            // date present whose end of day is later than now.
            epbocExpired = (epbocEntity.getIdCardNeverExpired() != null && epbocEntity.getIdCardNeverExpired() == 1) ||
                    epbocEntity.getExpiredDate() != null &&
                            dateTimeFormat.parse(epbocEntity.getExpiredDate() + " 23:59:59").getTime() > System.currentTimeMillis();
            // A null record expiry date turns into the text "null 23:59:59", which fails to parse
            // and lands in the catch below.
            epbocValid = dateTimeFormat.parse(epbocEntity.getEpbocExpiredDate() + " 23:59:59").getTime() > System.currentTimeMillis();
            // A record out of force also clears the published id, so requests built afterwards
            // carry no EPBOC id from it.
            if (!epbocValid) {
                epbocIdLiveData.setValue(null);
            } else {
                epbocIdLiveData.setValue(epbocEntity.getEpbocId());
                epbocExpiredDateLiveData.setValue(epbocEntity.getEpbocExpiredDate());
            }

            buttonEnabled.setValue(epbocExpired && epbocValid);

        } catch (ParseException e) {
            // On a parse failure epbocExpired, epbocValid and buttonEnabled keep whatever the
            // statements above had already set, so the check below may see an earlier value.
            e.printStackTrace();
        }

        // buttonEnabled may hold null; null and false both stop here before any client row is
        // touched.
        if (buttonEnabled.getValue() == null || !buttonEnabled.getValue()) {
            return;
        }

        // Name and phone are overwritten only with non-empty values from the record.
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

        if (typeFormState != null && !TextUtils.isEmpty(epbocEntity.getIdcardNumber())) {
            // The identity type is set to the same code as ID_CARD with its fixed display text
            // before the number is written, so onIdNumberChanged parses the number as an ID card
            // and fills gender and birthday.
            typeFormState.updateEnumCode("00001");
            typeFormState.inputLiveData.setValue("居民身份证");
            if (numFormState != null) {
                numFormState.inputLiveData.setValue(epbocEntity.getIdcardNumber());
                onIdNumberChanged(epbocEntity.getIdcardNumber());
            }
        }
    }

    /**
     * Copies a saved customer into the client rows. Text rows take non-empty values; picker rows
     * need both a code and a display name, so a half-filled pair leaves the row untouched. It ends
     * with updateBirthDate because the identity type may have changed.
     */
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
        // The identity type is written before the number so onIdNumberChanged below sees the
        // restored type.
        if (typeFormState != null && !TextUtils.isEmpty(customer.idCardTypeCode) && !TextUtils.isEmpty(customer.idCardTypeName)) {
            typeFormState.updateEnumCode(customer.idCardTypeCode);
            typeFormState.inputLiveData.setValue(customer.idCardTypeName);
        }

        FormState numFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name()); // 证件号码
        if (numFormState != null && !TextUtils.isEmpty(customer.idCardNumber)) {
            numFormState.inputLiveData.setValue(customer.idCardNumber);
            onIdNumberChanged(customer.idCardNumber);

            // -1 counts as no record as well; only then is an EPBOC record looked up by this ID
            // number.
            if (epbocIdLiveData.getValue() == null || epbocIdLiveData.getValue() == -1)
                this.loadEpbocByNumber(customer.idCardNumber);
        }

        FormState genderFormState = getFormState(FormInfoState.ClientFormType.GENDER.name()); // 性别
        if (genderFormState != null && !TextUtils.isEmpty(customer.gender) && !TextUtils.isEmpty(customer.genderName)) {
            // Gender code and label are restored together, the same pair setGender writes.
            genderFormState.updateGender(customer.gender);
            genderFormState.inputLiveData.setValue(customer.genderName);
        }

        FormState dateFormState = getFormState(FormInfoState.ClientFormType.BIRTHDAY.name()); // 出生日期
        if (dateFormState != null && customer.birthDate != null) {
            // Calendar.MONTH is zero-based, which is what setBirthday expects; it adds 1 only for
            // the displayed text.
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
        if (houseOwnerFormState != null && !TextUtils.isEmpty(customer.houseOwnerCode) && !TextUtils.isEmpty(customer.houseOwnerName)) {
            houseOwnerFormState.inputLiveData.setValue(customer.houseOwnerName);
            houseOwnerFormState.updateEnumCode(customer.houseOwnerCode);
        }

        FormState houseFormState = getFormState(FormInfoState.ClientFormType.HOUSE_TYPE.name());
        if (houseFormState != null && !TextUtils.isEmpty(customer.propertyTypeCode) && !TextUtils.isEmpty(customer.propertyTypeName)) { // 房屋类型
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

        // Refreshes the birth-date picker bound for the identity type restored above.
        updateBirthDate();
    }

    /**
     * Copies saved loan data into the loan rows, then requests the product detail and the amount
     * limits for the saved product, so the rows get the extras that later checks read, and
     * refreshes interest after each response.
     */
    private void applyLoanInfo(LoanInfo loanInfo, VehicleInformation information) {
        DlrPersonInfo dlrPersonInfo = loanInfo.toDlrPerson();
        FinGroupInfo finGroupInfo = loanInfo.toFinGroupInfo();
        FinProductInfo finProductInfo = loanInfo.toFinProduct();

        FormState salesFormState = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());
        // Salesperson data is restored only for financial users, the only ones whose list includes
        // that row.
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
        // The saved percentage is stored as is and shown through FormatUtil.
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
        // Loan amount and balloon are restored together, and only when both saved values are
        // present.
        if (amountFormState != null && balloonFormState != null && loanInfo.loanPaymentAmt != null && loanInfo.finalPaymentAmt != null) {
            amountFormState.updateLoanAmount(loanInfo.loanPaymentAmt);

            // The displayed loan amount is recomputed as car price plus additional amount minus
            // the down payment, while the stored loan amount keeps loanPaymentAmt. With a price of
            // 100000, an additional 5000 and a down payment of 30000 the row shows 75000.
            BigDecimal iTotalPrice = null;
            if (information.assetPriceAmt != null) {
                iTotalPrice = new BigDecimal(String.valueOf(information.assetPriceAmt));
            }
            if (information.additionalAmt != null) {
                // An additional amount without a price starts the total from zero.
                if (iTotalPrice == null) {
                    iTotalPrice = new BigDecimal(String.valueOf(0));
                }
                BigDecimal addtionalAmount = new BigDecimal(String.valueOf(information.additionalAmt));
                iTotalPrice = iTotalPrice.add(addtionalAmount);
            }

            if (loanInfo.downPaymentAmt != null && iTotalPrice != null) {
                BigDecimal finAmount = new BigDecimal(String.valueOf(loanInfo.downPaymentAmt));
                finAmount = iTotalPrice.subtract(finAmount);
                float finAmountFloat = finAmount.floatValue();
                amountFormState.updateFinAmount(finAmountFloat);
                amountFormState.inputLiveData.setValue(FormatUtil.format(finAmountFloat));
            } else {
                // Without a down payment or a total the financed amount is cleared and the text is
                // left as it was.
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

        // Both follow-up requests need the saved product; without it the rows keep no product
        // detail or limits.
        if (finProductInfo != null) {
            DisposableUtils.dispose(productDetailDisposable);
            productDetailDisposable = repository.getFinProductDetail(finProductInfo.finProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<FinProductInfoDetail>>() {
                        @Override
                        public void accept(Resource<FinProductInfoDetail> result) {
                            // Anything but a SUCCESS with data, LOADING included, is ignored.
                            if (result.status != RequestState.SUCCESS || result.data == null) return;
                            // Shows or hides the dealer-addition row as the product requires, then
                            // drops the pin because the list layout changed.
                            if (result.data.isDealerAdditionAmtShow()) {
                                insertDealerAddition();
                                clearPinPosition();
                            } else {
                                removeDealerAddition();
                                clearPinPosition();
                            }
                            FormState periodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
                            if (periodsState != null) {
                                // The detail is stored before refreshLoanInterest, which returns
                                // at once while the LOAN_PERIODS row has no product detail.
                                periodsState.extras.putParcelable("key_product_info_detail", result.data);
                                refreshLoanInterest(false);
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());

            // Limits are fetched only when the saved vehicle has a price; a missing additional
            // amount counts as 0.
            if (information.assetPriceAmt != null) {
                DisposableUtils.dispose(amountDisposable);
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

                                // Interest is refreshed again after the limits arrive, since the
                                // detail and the limits can come back in either order.
                                refreshLoanInterest(false);
                            }
                        }, RxJavaPlugins.getErrorHandler());
            }
        }
    }

    /**
     * Fills the down payment, loan amount and balloon rows with the server's default amounts for
     * the chosen product and the current car total. It does nothing without a product or when
     * price plus additional amount is not above zero.
     */
    private void refreshAmountsForProduct(FormState ps) {
        FormState priceFormState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());

        if (ps.getFinProduct() == null || priceFormState == null || additionFormState == null ||
                priceFormState.getCarPrice() + additionFormState.getAdditionalAmount() <= 0) return;

        int finProductId = ps.getFinProduct().finProductId;
        float totalAmount = priceFormState.getCarPrice() + additionFormState.getAdditionalAmount();

        // Shares amountDisposable with applyLoanInfo, so a product picked by the user cancels a
        // limits request still pending from restored data.
        DisposableUtils.dispose(amountDisposable);
        amountDisposable = repository.getAmountInfo(finProductId, totalAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<AmountInfo>>() {
                    @Override
                    public void accept(Resource<AmountInfo> result) {
                        if (result.status == RequestState.SUCCESS && result.data != null) {
                            FormState formState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
                            if (formState != null) {
                                // The suggested ratio and amount replace the user's entries, both
                                // stored value and text.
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
                                // The displayed loan amount is the total minus the suggested down
                                // payment, not loanAmt: a total of 120000 with a down payment of
                                // 36000 shows 84000, while loanAmt becomes the stored loan amount.
                                float finAmount = totalAmount - result.data.downPaymentAmt;

                                amountFormState.extras.putParcelable("key_amount_default_value", result.data);
                                amountFormState.updateLoanAmount(loanAmount);
                                amountFormState.updateFinAmount(finAmount);
                                balloonFormState.updateBalloonAmount(ballonAmount);
                                balloonFormState.inputLiveData.setValue(FormatUtil.format(ballonAmount));
                                amountFormState.inputLiveData.setValue(FormatUtil.format(finAmount));
                            }
                            // Runs after every row above is updated, so the interest request uses
                            // the new amounts.
                            refreshLoanInterest(false);
                        }
                    }
                }, RxJavaPlugins.getErrorHandler());
    }

    /**
     * Subscribes to the given plan request on the io scheduler and handles it on the main thread.
     * SUCCESS builds the repayment sheet and resolves resultLiveData as success, ERROR resolves it
     * with the message, and every emission is also stored in paymentPlansLiveData.
     */
    private void loadPaymentPlans(
            final boolean isVisible,
            final float downPaymentAmount,
            final MutableLiveData<CommonResultState> resultLiveData,
            Observable<Resource<List<PaymentPlan>>> sourceObservable) {
        // Cancels the previous plan request so an older response cannot rebuild the sheet after a
        // newer one was asked for.
        DisposableUtils.dispose(balloonAmountDisposable);
        balloonAmountDisposable = sourceObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Resource<List<PaymentPlan>>>() {
            @Override
            public void accept(Resource<List<PaymentPlan>> result) throws Exception {
                if (result.status == RequestState.SUCCESS) {
                    buildRepaymentSheet(isVisible, downPaymentAmount, result.data);
                    resultLiveData.setValue(CommonResultState.success());
                } else if (result.status == RequestState.ERROR) {
                    resultLiveData.setValue(CommonResultState.fail(result.message));
                }
                // A SUCCESS stored here lets loadRepaymentPlan rebuild the sheet later without a
                // request; resetSheets clears it to null.
                paymentPlansLiveData.setValue(result);
            }
        }, RxJavaPlugins.getErrorHandler());
    }

    // 构造还款计划表
    private void buildRepaymentSheet(boolean isVisible, float downPaymentAmount, List<PaymentPlan> plans) {
        // Builds one sheet row per plan entry: index from 1, due date, installment, principal,
        // interest and remaining balance. The balance starts at the amount passed in and drops by
        // each principal, shown as an absolute value: starting at 10000 with principals of 3000
        // and 3000 it shows 7000 and then 4000.
        List<FormSheetContentState> contents = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        BigDecimal bd1 = new BigDecimal(String.valueOf(downPaymentAmount));
        // Only the day number is kept from today. Calendar.add below moves to next month, and the
        // loop steps the day down to that month's last day when it is shorter. Starting on Jan 31,
        // the first payment falls on Feb 28 (or 29), and later rows return to day 31 where the
        // month has it.
        int originalDom = calendar.get(Calendar.DAY_OF_MONTH); // originalDom 是一个月中的某一天，跟月份无关
        // The first due date is one month after today.
        calendar.add(Calendar.MONTH, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int realDom = originalDom;
        while (realDom > max) {
            realDom = realDom - 1;
        }
        calendar.set(Calendar.DAY_OF_MONTH, realDom);
        // Row numbers shown in the sheet start at 1.
        int index = 1;
        for (PaymentPlan plan : plans) {
            int planYear = calendar.get(Calendar.YEAR);
            int planMonth = calendar.get(Calendar.MONTH);
            max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            realDom = originalDom;
            // The same clamp runs for every row because the month, and with it the month length,
            // changes each pass.
            while (realDom > max) {
                realDom = realDom - 1;
            }
            calendar.set(Calendar.DAY_OF_MONTH, realDom);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // BigDecimal built from strings keeps the running balance free of float drift across
            // many rows.
            BigDecimal bd2 = new BigDecimal(String.valueOf(plan.principal));
            bd1 = bd1.subtract(bd2);
            // ++planMonth inside this call turns Calendar's zero-based month into the month shown.
            FormSheetContentState content = new FormSheetContentState(
                    String.valueOf(index),
                    ResourceUtils.getString(R.string.repayment_day, planYear, ++planMonth, day),
                    ResourceUtils.getString(R.string.repayment_value, plan.benxi),
                    ResourceUtils.getString(R.string.repayment_value, plan.principal),
                    ResourceUtils.getString(R.string.repayment_value, plan.interest),
                    ResourceUtils.getString(R.string.repayment_value, Math.abs(bd1.floatValue())));
            contents.add(content);
            // Moves to the next month; the next pass restores the original day where that month
            // has it.
            calendar.add(Calendar.MONTH, 1);
            index++;
        }
        // The caller's visibility flag decides whether the sheet opens.
        FormSheetState sheetState = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, isVisible, contents);
        formSheetLiveData.setValue(sheetState);
        // Pins the screen to the sheet when it is shown; a hidden sheet clears the pin.
        postUploadInfo(isVisible ? UploadInfoState.PinPosition.REPAYMENT_PLAN : null);
    }

    // 构造贴息明细表
    private void buildInterestSheet(boolean isVisible, InterestDetail detail) {
        // Builds the one-row interest sheet from six formatted figures of the interest detail and
        // publishes it with a matching pin.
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
        postUploadInfo(isVisible ? UploadInfoState.PinPosition.INTEREST_DETAIL : null);
    }

    /**
     * Clears each named row: extras, text and the dirty flag. Null and unknown names are skipped.
     */
    private void resetForms(String... types) {
        if (types != null && types.length > 0) {
            for (String type : types) {
                if (type == null) {
                    continue;
                }
                FormState state = getFormState(type);
                if (state == null) {
                    continue;
                }
                // Clearing extras also drops what other methods keep there, such as "key_model",
                // "key_amount_default_value" or "key_product_info_detail".
                state.extras.clear();
                // A dirty row makes its picker getter reload the list on the next open.
                state.markDirty(true);
                state.inputLiveData.setValue("");

                // A new group or product may not use a balloon, so the balloon rows leave the list
                // as well.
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
        // Fails when the ratio row or product detail is missing or the ratio text is empty. For a
        // product whose rvPct is above 0 and equal to maxFinAmtPct the ratio must be exactly 100 -
        // rvPct (rvPct 30 requires 70); otherwise the ratio plus checkBalloonPct's value may not
        // exceed 100.
        CheckResultState<Double> result = null;
        FormState pctState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        // A missing product detail counts as a ratio error, since neither rule can be applied
        // without it.
        if (pctState == null || productState == null || productState.getFinProductDetail() == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_pct_error));
        } else if (TextUtils.isEmpty(pctState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_pct_can_not_be_empty));
        } else {
            double downPaymentPct = pctState.getDownPaymentRadios();
            FinProductInfoDetail productDetail = productState.getFinProductDetail();
            float balloonPct = (float) productDetail.rvPct;
            // rvPct is narrowed to float before the comparison with maxFinAmtPct, so the equality
            // is tested at float precision.
            boolean isBalloon = balloonPct > 0 && balloonPct == productDetail.maxFinAmtPct;
            if (isBalloon) {
                BigDecimal bd1 = new BigDecimal(String.valueOf("100"));
                BigDecimal bd2 = new BigDecimal(String.valueOf(balloonPct));
                BigDecimal bdResult = bd1.subtract(bd2);
                if (downPaymentPct != bdResult.floatValue()) {
                    return CheckResultState.fail(ResourceUtils.getString(R.string.down_payment_pct_must_be, bdResult.floatValue()));
                }
            } else {
                // For a product without a balloon this adds 0, so any ratio up to 100 passes.
                CheckResultState<Double> resultBalloonPct = checkBalloonPct();
                if (resultBalloonPct.data != null) {
                    BigDecimal bd1 = new BigDecimal(String.valueOf(resultBalloonPct.data));
                    BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentPct));
                    BigDecimal bdResult = bd2.add(bd1);
                    float bdValue = bdResult.floatValue();
                    // For an isBailing323 product whose rvPct differs from maxFinAmtPct, a ratio
                    // of 75 with rvPct 30 gives 105 and fails.
                    if (bdValue > 100) {
                        return CheckResultState.fail(ResourceUtils.getString(R.string.down_payment_pct_and_balloon_pct_can_not_larger_than_one_hundred));
                    }
                }
            }
            result = CheckResultState.success(downPaymentPct);
        }
        return result;
    }

    /**
     * Only checks that the amount text is present; the value returned is the stored amount, not a
     * parse of that text.
     */
    private CheckResultState<Float> checkDownPaymentAmount() {
        CheckResultState<Float> result = null;
        FormState amountState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        if (amountState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_amount_can_not_be_empty));
        } else if (TextUtils.isEmpty(amountState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_down_payment_amount_can_not_be_empty));
        } else {
            result = CheckResultState.success(amountState.getDownPaymentAmount());
        }
        return result;
    }

    /**
     * When the license row is not shown the fixed code "00000" is returned; a shown row needs a
     * chosen target, whose id is returned.
     */
    private CheckResultState<String> checkLicenseTarget() {
        CheckResultState<String> result = null;
        FormState licenseState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (!hasLicenseTargetForm()) {
            result = CheckResultState.success("00000");
        } else if (hasLicenseTargetForm() && licenseState != null && licenseState.getLicenseTarget() != null) {
            result = CheckResultState.success(StringHelper.nullToEmpty(licenseState.getLicenseTarget().id));
        } else {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.please_select_license_target));
        }
        return result;
    }

    /**
     * A mortgage demand must be chosen; its value is returned, with null turned into an empty
     * string.
     */
    private CheckResultState<String> checkMortgageDemand() {
        CheckResultState<String> result = null;
        FormState demandState = getFormState(FormInfoState.CarFormType.MORTGAGE_DEMAND.name());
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
        // Balloon percentage for the request: rvPct for an isBailing323 product, 100 minus the
        // down payment ratio for other balloon products (ratio 40 gives 60), and 0 for products
        // without a balloon. It fails only when a row or the product detail is missing.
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
        // Balloon amount on the total of price plus additional amount. For isBailing323 products
        // it is total × rvPct × 0.01 rounded up to cents (100000 at rvPct 25 gives 25000.00); for
        // other balloon products it is total minus the down payment amount (100000 - 40000 =
        // 60000); otherwise 0.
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
            BigDecimal bd1 = new BigDecimal(String.valueOf(price + additionAmount));
            if (productDetail.isBailing323()) {
                BigDecimal bd2 = new BigDecimal(String.valueOf(productDetail.rvPct));
                BigDecimal bd3 = new BigDecimal("0.01");
                // CEILING rounds any fraction of a cent up.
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

    /**
     * Financed percentage: 100 minus the down payment ratio, and minus rvPct as well for balloon
     * products, rounded up to two places. A ratio of 30 with rvPct 20 gives 50; without a balloon
     * it gives 70. Both balloon branches compute the same figure.
     */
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
            // The ratio goes through String.valueOf so BigDecimal gets its decimal text.
            BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentPctState.getDownPaymentRadios()));
            if (productDetail.isBalloon()) {
                if (productDetail.isBailing323()) {
                    BigDecimal bd3 = new BigDecimal("100");
                    BigDecimal bd4 = new BigDecimal(String.valueOf(productDetail.rvPct));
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
        // Two stages. First, when the product detail is known, the financed amount must lie within
        // minFinAmt and maxFinAmt, and a violation returns a message with both numbers. Then the
        // loan amount is computed from price plus additional amount minus the down payment, less
        // total × rvPct / 100 for balloon products, rounded up to cents.
        FormState productState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (productState != null && productState.getFinProductDetail() != null) {
            FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
            if (loanAmountState != null) {
                float maxFinAmt;
                // getFinAmount holds the financed amount the rows display, set by
                // onLoanAmountChanged, applyLoanInfo and refreshAmountsForProduct; it can differ
                // from the loan amount computed below.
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
        // Reached when the range check passed or could not run for lack of a product detail.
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
            BigDecimal bd1 = new BigDecimal(String.valueOf(price + additionAmount));
            BigDecimal bd2 = new BigDecimal(String.valueOf(downPaymentAmountState.getDownPaymentAmount()));
            // Example: a total of 100000, a down payment of 30000 and rvPct 20 give 100000 - 30000
            // - 20000 = 50000 for either balloon kind; without a balloon the result is 70000.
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
        // Same formula as checkLoanAmount without the range check, except that balloon products
        // other than isBailing323 yield 0. updateDownPayment stores this value as the loan amount.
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

    /**
     * Requires the installment text, which refreshLoanInterest fills from the interest detail; the
     * stored value is returned.
     */
    private CheckResultState<Float> checkMonthlyInstallment() {
        CheckResultState<Float> result = null;
        FormState amountState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
        if (amountState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_monthly_installment_can_not_be_empty));
        } else if (TextUtils.isEmpty(amountState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_monthly_installment_can_not_be_empty));
        } else {
            result = CheckResultState.success(amountState.getAmountPerMonth());
        }
        return result;
    }

    /**
     * Requires the periods text and returns the stored count without a range check;
     * checkLoanPeriods2 checks the range.
     */
    private CheckResultState<Integer> checkLoanPeriods() {
        CheckResultState<Integer> result = null;
        FormState periodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (periodsState == null) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_periods_can_not_be_empty));
        } else if (TextUtils.isEmpty(periodsState.inputLiveData.getValue())) {
            result = CheckResultState.fail(ResourceUtils.getString(R.string.loan_periods_can_not_be_empty));
        } else {
            result = CheckResultState.success(periodsState.getLoanPeriods());
        }
        return result;
    }

    /**
     * Publishes the latest allowed birth date for the date picker: 18 years before now when the
     * identity type has the same code as ID_CARD, so an ID-card holder cannot pick an age under
     * 18; any other type removes the bound.
     */
    private void updateBirthDate() {
        FormState identityTypeState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
        if (identityTypeState != null) {
            String enumCode = identityTypeState.getEnumCode();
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

    /**
     * Inserts the dealer-addition row at LOAN_PERIODS' current index, which puts it just before
     * LOAN_PERIODS; if LOAN_PERIODS is not listed the row stays hidden.
     */
    private void insertDealerAddition() {
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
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

    /**
     * Removes the dealer-addition row from the list and blanks its posted text; its stored amount
     * is left as it was.
     */
    private void removeDealerAddition() {
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        if (additionState != null) {
            if (formStates.contains(additionState)) {
                formStates.remove(additionState);
            }
            additionState.inputLiveData.postValue("");
        }
    }

    /**
     * Blanks the dealer-addition text but keeps the row listed.
     */
    private void clearDealerAddition() {
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        if (additionState != null) {
            additionState.inputLiveData.postValue("");
        }
    }

    /**
     * Clears the derived loan rows when the car price becomes 0. The pending interest request is
     * cancelled first so its response cannot refill the monthly installment afterwards.
     */
    private void resetLoanForms() {
        DisposableUtils.dispose(clearDisposable);

        resetForms(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        resetForms(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        resetForms(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name());
        resetForms(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());

        // The balloon rows are only blanked here, not removed; the product still decides whether
        // they are listed.
        resetBalloonAmount();
        resetBalloonPct();

        clearDealerAddition();
    }

    /**
     * Closes both sheets without content and drops the cached plan, the dealer-addition check
     * result and the pending interest request of loadRepaymentPlan, so the next open refetches
     * from the current inputs.
     */
    private void resetSheets() {
        DisposableUtils.dispose(balloonPctDisposable);

        FormSheetState repaymentSheetState = new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null);
        formSheetLiveData.setValue(repaymentSheetState);
        FormSheetState interestSheetState = new FormSheetState(FormSheetState.SheetType.INTEREST_DETAIL, false, null);
        interestDetailSheetLiveData.setValue(interestSheetState);

        // With no cached SUCCESS, loadRepaymentPlan takes the request path again.
        paymentPlansLiveData.setValue(null);
        checkResultLiveData.setValue(null);
    }

    /**
     * The name text must be non-empty; no format rule applies.
     */
    private CheckResultState<String> checkClientName() {
        FormState nameState = getFormState(FormInfoState.ClientFormType.NAME.name());
        if (nameState != null) {
            String name = nameState.inputLiveData.getValue();
            if (!TextUtils.isEmpty(name)) {
                return CheckResultState.success(name);
            }
        }
        return CheckResultState.fail(ResourceUtils.getString(R.string.client_name_can_not_be_empty));
    }

    /**
     * 客户信息监测
     */
    private CheckResultState<String> checkClientPhone() {
        // The phone format is checked first, so a malformed number gets the "valid phone" message;
        // the "can not be empty" message is reached only when the validator accepts the text yet
        // it is empty, or when the row is missing.
        FormState formState = getFormState(FormInfoState.ClientFormType.MOBILE_PHONE.name());

        if (formState != null) {
            String s = formState.inputLiveData.getValue();
            PhoneValidator validator = new PhoneValidator(s);
            if (!validator.isMobilePhoneValid()) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.please_input_valid_client_phone_));
            }

            if (!TextUtils.isEmpty(s)) {
                return CheckResultState.success(s);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_phone_can_not_be_empty));
    }

    /**
     * A picked EnumDetail wins over the bare code restored by applyCustomerInfo, and either one
     * makes the check pass. The marital status, education, house type, house property and position
     * type checks below follow the same rule.
     */
    private CheckResultState<String> checkIdentityType() {
        FormState formState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_identity_type_can_not_be_empty));
    }

    /**
     * Only requires a non-empty ID number; verifyIdentityNum is the separate server check.
     */
    private CheckResultState<String> checkIdentityNum() {
        FormState formState = getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name());

        if (formState != null) {
            String s = formState.inputLiveData.getValue();

            if (!TextUtils.isEmpty(s))
                return CheckResultState.success(s);
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_identity_num_can_not_be_empty));
    }

    /**
     * Passes when the gender code stored by setGender or applyCustomerInfo is non-empty.
     */
    private CheckResultState<String> checkGender() {
        FormState formState = getFormState(FormInfoState.ClientFormType.GENDER.name());

        if (formState != null) {
            String s = formState.getGender();

            if (!TextUtils.isEmpty(s))
                return CheckResultState.success(s);
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_gender_can_not_be_empty));
    }

    /**
     * A year, month or day of -1 counts as unset. For the "00001" identity code the birth date at
     * midnight may not be later than midnight 18 years before today, so someone turning 18
     * tomorrow fails. On success it returns the formatted date with the zero-based month shown
     * plus 1.
     */
    private CheckResultState<String> checkBirthday() {
        FormState formState = getFormState(FormInfoState.ClientFormType.BIRTHDAY.name());
        FormState idFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());

        if (formState != null) {
            int year = formState.getYear();
            int month = formState.getMonth();
            int day = formState.getDay();

            if (idFormState != null) {
                String code = idFormState.getEnumCode();
                if (StringHelper.isNotEmpty(idFormState.getEnumCode())
                        && StringHelper.equalsNonNull(code, "00001")
                        && year != -1 && month != -1 && day != -1) {

                    // The cutoff is today's date minus 18 years at midnight.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -18);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);

                    long l = calendar.getTimeInMillis();
                    // The same Calendar is reused: the cutoff time is read first, then the birth
                    // date is set on it.
                    calendar.set(year, month, day, 0, 0, 0);
                    long d = calendar.getTimeInMillis();

                    // A birth date exactly at the cutoff passes, since only a later one fails.
                    if (d > l) {
                        return CheckResultState.fail(ResourceUtils.getString(R.string.birthday_must_greater_than_eighteen));
                    }
                }
            }

            if (year != -1 && month != -1 && day != -1)
                return CheckResultState.success(ResourceUtils.getString(R.string.birthday, year, month + 1, day));
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_birthday_can_not_be_empty));
    }

    private CheckResultState<String> checkMaritalStatus() {
        FormState formState = getFormState(FormInfoState.ClientFormType.MARITAL_STATUS.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_marital_status_can_not_be_empty));
    }

    private CheckResultState<String> checkEducation() {
        FormState formState = getFormState(FormInfoState.ClientFormType.EDUCATION.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_education_can_not_be_empty));
    }

    private CheckResultState<String> checkHouseType() {
        FormState formState = getFormState(FormInfoState.ClientFormType.HOUSE_TYPE.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_house_type_can_not_be_empty));
    }

    private CheckResultState<String> checkHouseProperty() {
        FormState formState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_house_property_can_not_be_empty));
    }

    private CheckResultState<String> checkPositionType() {
        FormState formState = getFormState(FormInfoState.ClientFormType.POSITION_TYPE.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_position_type_can_not_be_empty));
    }

    /**
     * Income text that does not parse as a number counts as 0 and gets the "can not be zero"
     * message rather than the "empty" one.
     */
    private CheckResultState<Float> checkDisposableIncome() {
        FormState incomeFormState = getFormState(FormInfoState.ClientFormType.DISPOSABLE_INCOME.name());

        if (incomeFormState != null) {
            String s = incomeFormState.inputLiveData.getValue();

            if (!TextUtils.isEmpty(s)) {
                float f = 0.0f;
                try {
                    f = Float.valueOf(s);
                } catch (NumberFormatException ignore) {
                }

                if (f > 0.0f) {
                    return CheckResultState.success(f);
                }

                return CheckResultState.fail(ResourceUtils.getString(R.string.client_disposable_income_can_not_be_zero));
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_disposable_income_can_not_be_empty));
    }

    /**
     * 车辆信息监测
     */
    private CheckResultState<DealerInfo> checkDealerInfo() {
        // Passes when a dealer is chosen; the whole DealerInfo is returned so the request can take
        // both dlrId and dstId.
        FormState formState = getFormState(FormInfoState.CarFormType.DEALER.name());

        if (formState != null) {
            DealerInfo dealerInfo = formState.getDealerInfo();
            if (dealerInfo != null)
                return CheckResultState.success(dealerInfo);
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.car_dealer_info_can_not_be_empty));
    }

    /**
     * Passes when a model is chosen; the request copies its make, brand and model codes.
     */
    private CheckResultState<AssetModelInfo> checkCarModel() {
        FormState modelFormState = getFormState(FormInfoState.CarFormType.MODEL.name());

        if (modelFormState != null) {
            AssetModelInfo model = modelFormState.getModel();
            if (model != null) {
                return CheckResultState.success(model);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.please_complete_car_info));
    }

    /**
     * Checks in order: price above 0; price not above the model's list price; additional amount
     * not above 20% of the price rounded up to cents; and, once the product detail is known, price
     * plus additional amount not below the product's minFinAmt. At a price of 100000 the cap is
     * 20000.00, so an additional 20000.01 fails.
     */
    private CheckResultState<Float> checkCarPrice() {
        FormState carPriceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionAmountState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FormState modelFormState = getFormState(FormInfoState.CarFormType.MODEL.name());

        if (carPriceState != null
                && additionAmountState != null
                && modelFormState != null
                && modelFormState.getModel() != null) {

            float carPrice = carPriceState.getCarPrice();
            if (carPrice <= 0.0f) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.car_price_can_not_be_empty));
            }

            float a = additionAmountState.getAdditionalAmount();
            float b = modelFormState.getModel().assetPriceAmt;

            // The 20% cap is taken from the price alone, without the additional amount.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(carPrice));
            bigDecimal = bigDecimal.multiply(new BigDecimal("0.2"));
            bigDecimal = bigDecimal.setScale(2, RoundingMode.CEILING);

            // b holds the model's list price, which the message shows as the cap.
            if (carPrice > b) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.car_price_can_not_large_than, b));
            } else if (a > bigDecimal.floatValue()) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.addition_loan_can_not_larger_than));
            }

            // The minimum applies only once the product detail is on the LOAN_PERIODS row.
            FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
            if (loanPeriodsState != null && loanPeriodsState.getFinProductDetail() != null) {
                float m = loanPeriodsState.getFinProductDetail().minFinAmt;
                if (a + carPrice < m) {
                    return CheckResultState.fail(ResourceUtils.getString(R.string.loan_amount_can_not_less_than, m));
                }
            }

            if (carPrice != 0) {
                return CheckResultState.success(carPrice);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.car_price_can_not_be_empty));
    }

    /**
     * Any registered ADDITION_AMOUNT row passes with its stored amount, 0 included.
     */
    private CheckResultState<Float> checkAdditionAmount() {
        FormState formState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());

        if (formState != null) {
            return CheckResultState.success(formState.getAdditionalAmount());
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.car_addition_amount_not_valid));
    }

    // 经销商补贴额度监测
    private void updateDealerAdditionAmount() {
        // Checks the dealer addition against the latest interest detail and publishes the outcome
        // in checkResultLiveData, which both request builders read; the old result is cleared
        // first. A product showing the field with no fixed subsidy needs an addition above 0.
        // Otherwise, when a dealer total subsidy is known, two cases fetch the allowed amount,
        // report a failure and write that amount back; any other case succeeds with the entered
        // amount.
        checkResultLiveData.setValue(null);
        FormState dealerAdditionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        Float fixedSubsidyAmt = null, dealerTotalSubsidyAmt = null, subsidyInterest = null, dealerAdditionSubsidyAmt = null;

        // Only a SUCCESS with data supplies these figures; otherwise they stay null.
        Resource<InterestDetail> interestDetailResource = interestDetailLiveData.getValue();
        if (interestDetailResource != null
                && interestDetailResource.status == RequestState.SUCCESS
                && interestDetailResource.data != null) {

            fixedSubsidyAmt = interestDetailResource.data.totalFixedSubsidyAmt;
            dealerTotalSubsidyAmt = interestDetailResource.data.dealerTotalSubsidyAmt;
            dealerAdditionSubsidyAmt = interestDetailResource.data.dealerSubsidyAmt;
            subsidyInterest = interestDetailResource.data.subsidyInterest;
            // This second assignment replaces dealerSubsidyAmt, so the second case compares the
            // entry against additionalSubsidyAmount.
            dealerAdditionSubsidyAmt = interestDetailResource.data.additionalSubsidyAmount;
        }

        // Nothing is published when either row is missing, so checkResultLiveData stays null.
        if (dealerAdditionState != null && loanPeriodsState != null) {
            boolean showDealerAdditionAmt = loanPeriodsState.getFinProductDetail() != null
                    && loanPeriodsState.getFinProductDetail().isDealerAdditionAmtShow();
            float additionValue = dealerAdditionState.getDealerAdditionAmount();

            // Example: with the field shown, no fixed subsidy and an addition of 0, the else
            // branch below reports that the amount is required.
            if (!showDealerAdditionAmt || (fixedSubsidyAmt != null && fixedSubsidyAmt != 0) || additionValue > 0) {
                // Without a dealer total subsidy nothing is published, so checkResultLiveData
                // stays null and the builders send no additionalSubsidyAmount.
                if (dealerTotalSubsidyAmt != null) {
                    /** 如果：subsidyInterest < fixedSubsidyAmt && additionValue > 0**/
                    if (subsidyInterest < fixedSubsidyAmt && additionValue > 0) {
                        DisposableUtils.dispose(nameDisposable);
                        // The outcome of this branch arrives later on the main thread; until then
                        // checkResultLiveData stays null.
                        nameDisposable = loadSubsidyAmounts()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Map<String, Float>>() {
                                    @Override
                                    public void accept(Map<String, Float> result) {
                                        // Only a map with both keys counts; the empty map from a
                                        // failed lookup changes nothing.
                                        if (result.size() == 2
                                                && result.get("remainSubsidyAmt") != null
                                                && result.get("dlrAddlSubsidyAmount") != null) {
                                            checkResultLiveData.setValue(CheckResultState.fail(ResourceUtils
                                                    .getString(R.string.hint_dealer_addition_amount_error, result.get("remainSubsidyAmt"))));
                                            // refresh=true also closes the sheets and requests
                                            // interest again with the allowed amount in the row.
                                            updateDealerAddition(String.valueOf(result.get("dlrAddlSubsidyAmount")), true);
                                            dealerAdditionState.inputLiveData.setValue(String.valueOf(result.get("dlrAddlSubsidyAmount")));
                                        }
                                    }
                                }, RxJavaPlugins.getErrorHandler());
                    } else if (subsidyInterest >= fixedSubsidyAmt && additionValue > dealerAdditionSubsidyAmt) {
                        /** 如果：subsidyInterest >= fixedSubsidyAmt && additionValue > dealerAddition**/
                        DisposableUtils.dispose(dealerAdditionDisposable);
                        dealerAdditionDisposable = loadSubsidyAmounts()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Map<String, Float>>() {
                                    @Override
                                    public void accept(Map<String, Float> result) {
                                        if (result.size() == 2
                                                && result.get("remainSubsidyAmt") != null
                                                && result.get("dlrAddlSubsidyAmount") != null) {
                                            checkResultLiveData.setValue(CheckResultState.fail(ResourceUtils
                                                    .getString(R.string.hint_dealer_addition_amount_error, result.get("remainSubsidyAmt"))));
                                            updateDealerAddition(String.valueOf(result.get("dlrAddlSubsidyAmount")), true);
                                            dealerAdditionState.inputLiveData.setValue(String.valueOf(result.get("dlrAddlSubsidyAmount")));
                                        }
                                    }
                                }, RxJavaPlugins.getErrorHandler());
                    } else {
                        // Cases needing no correction succeed with the entered amount, which the
                        // builders send as additionalSubsidyAmount.
                        checkResultLiveData.setValue(CheckResultState.success(additionValue));
                    }
                }
            } else {
                checkResultLiveData.setValue(CheckResultState.fail(ResourceUtils.getString(R.string.dealer_addition_amount_can_not_be_null)));
            }
        }
    }

    /**
     * 贷款信息监测
     */

    private CheckResultState<Integer> checkSalesName() {
        // Non-financial users have no salesperson picker, so the session's person id is returned,
        // -1 when no user was loaded at construction; financial users must pick a salesperson.
        FormState formState = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());

        if (formState != null) {
            if (!dealerEnabled) {
                return CheckResultState.success(defaultPersonId);
            }

            DlrPersonInfo dlrPersonInfo = formState.getDealerPersonInfo();
            if (dlrPersonInfo != null) {
                return CheckResultState.success(dlrPersonInfo.personId);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.loan_sales_name_can_not_be_empty));
    }

    private CheckResultState<Integer> checkFinConsultant() {
        // blockingGet waits on the calling thread until UserRepository yields the user, so both
        // request builders block while it loads.
        User user = (User) sessionManager.getUser().blockingGet();
        return CheckResultState.success(user.finConsultId);
    }

    /**
     * Passes with the chosen group's id.
     */
    private CheckResultState<Integer> checkFinGroup() {
        FormState formState = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());

        if (formState != null) {
            FinGroupInfo groupInfo = formState.getFinGroup();
            if (groupInfo != null) {
                return CheckResultState.success(groupInfo.finGroupId);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.loan_fin_group_can_not_be_empty));
    }

    /**
     * Passes with the chosen product's id.
     */
    private CheckResultState<Integer> checkFinType() {
        FormState formState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());

        if (formState != null) {
            FinProductInfo productInfo = formState.getFinProduct();
            if (productInfo != null) {
                return CheckResultState.success(productInfo.finProductId);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.loan_fin_type_can_not_be_empty));
    }

    /**
     * 加载还款计划表
     */
    private LiveData<CommonResultState> loadRepaymentPlan(boolean showSheet) {
        // Three paths. showSheet false closes the repayment sheet and succeeds. A cached
        // successful plan rebuilds the sheet without a request. Otherwise the inputs are checked,
        // the interest detail is requested, and its rate drives one of three plan requests; the
        // returned LiveData resolves when that chain finishes or fails.
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();

        if (!showSheet) {
            formSheetLiveData.setValue(new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null));
            result.setValue(CommonResultState.success());
            // showSheet is false in this branch, so the pin is cleared.
            postUploadInfo(showSheet ? UploadInfoState.PinPosition.REPAYMENT_PLAN : null);
        } else if (paymentPlansLiveData.getValue() != null
                && paymentPlansLiveData.getValue().status == RequestState.SUCCESS) {
            FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name()); // 房车分期额
            FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name()); // 尾款金额
            FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name()); // 贷款期数

            // Without AmountInfo on the loan row or a product detail the cached path builds
            // nothing but still reports success.
            if (loanAmountState != null
                    && loanAmountState.getAmountInfo() != null
                    && balloonAmountState != null
                    && loanPeriodsState != null
                    && loanPeriodsState.getFinProductDetail() != null) {

                // The sheet's starting balance depends on the product: a balloon product that is
                // not isBailing323 starts from the balloon amount, an isBailing323 product from
                // loan plus balloon, and a product without a balloon from the loan amount. A loan
                // of 50000 with a balloon of 20000 starts at 70000 in the isBailing323 case.
                float a = 0, b = loanAmountState.getLoanAmount(); // 房车分期额
                float c = balloonAmountState.getBalloonAmount(); // 尾款金额
                float e = b + c; // 总分期额

                boolean bailingFlag = loanAmountState.getAmountInfo().bailingFlag; // 是否带尾款
                boolean bailing323 = loanPeriodsState.getFinProductDetail().isBailing323(); // 尾款一段式
                // bailingFlag here comes from the loan row's AmountInfo, while the request path
                // below reads it from the interest detail.
                a = bailingFlag && !bailing323 ? c : bailingFlag && bailing323 ? e : !bailingFlag ? b : a;
                // The raw List cast hands the cached plan list to buildRepaymentSheet.
                buildRepaymentSheet(true, a, (List) paymentPlansLiveData.getValue().data);
            }

            result.setValue(CommonResultState.success());
        } else {
            FormState carPriceState = getFormState(FormInfoState.CarFormType.PRICE.name()); // 车价, 只是用于提示，并没有参与请求
            FormState finTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name()); // 金融产品
            FormState downPaymentState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name()); // 首付比例/首月分期比例
            FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name()); // 房车分期额
            FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name()); // 贷款期数
            FormState carModelState = getFormState(FormInfoState.CarFormType.MODEL.name()); // 车辆型号
            FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name()); // 尾款金额
            FormState dealerAdditionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name()); // 经销商贷款补贴额度

            // Every row must exist; a missing model, a missing product or a zero price then leads
            // to its own message below.
            if (finTypeState != null
                    && downPaymentState != null
                    && loanAmountState != null
                    && loanPeriodsState != null
                    && carModelState != null
                    && carPriceState != null
                    && balloonAmountState != null
                    && dealerAdditionState != null) {
                AssetModelInfo modelInfo = carModelState.getModel();
                if (modelInfo == null) {
                    result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.please_complete_car_info)));
                } else if (finTypeState.getFinProduct() != null && loanPeriodsState.getFinProductDetail() != null) {
                    // The price is checked only for zero here; the range rules live in
                    // checkCarPrice.
                    if (carPriceState.getCarPrice() == 0) {
                        result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.car_price_must_greater_than_zero)));
                    } else {
                        // Both checks run, but a down payment failure is reported before a periods
                        // failure.
                        CommonResultState downPaymentResult = checkDownPayment();
                        CommonResultState loanPeriodsResult = checkLoanPeriods2();

                        if (!downPaymentResult.isSuccess) {
                            result.setValue(downPaymentResult);
                        } else if (!loanPeriodsResult.isSuccess) {
                            result.setValue(loanPeriodsResult);
                        } else {
                            int finProductId = finTypeState.getFinProduct().finProductId; // 金融产品
                            double downPaymentRadios = downPaymentState.getDownPaymentRadios(); // 首付比例
                            float loanAmount = loanAmountState.getLoanAmount(); // 房车分期额
                            float balloonAmount = balloonAmountState.getBalloonAmount(); // 尾款金额
                            int loanPeriods = loanPeriodsState.getLoanPeriods(); // 贷款期数
                            loanPeriodsState.getFinProductDetail().isBalloon();
                            boolean bailing323 = loanPeriodsState.getFinProductDetail().isBailing323(); // 尾款一段式
                            boolean notBailing323 = loanPeriodsState.getFinProductDetail().isNotBailing323(); // 不带尾款
                            float dealerAddition = dealerAdditionState.getDealerAdditionAmount(); // 经销商贷款补贴额度

                            // Cancels an interest request still pending from an earlier open,
                            // which also keeps that request from starting its plan request.
                            DisposableUtils.dispose(balloonPctDisposable);
                            float requestLoanAmount = notBailing323 ? 0.0f : loanAmount; // 请求用的房车分期额
                            // Same argument order as the request in refreshLoanInterest, including
                            // the leading -1.
                            balloonPctDisposable = repository
                                    .getInterestDetail(-1,
                                            finProductId,
                                            downPaymentRadios,
                                            requestLoanAmount,
                                            balloonAmount,
                                            loanPeriods,
                                            modelInfo.assetMakeCode,
                                            modelInfo.assetBrandCode,
                                            modelInfo.assetModelCode,
                                            dealerAddition)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Resource<InterestDetail>>() {
                                        @Override
                                        public void accept(Resource<InterestDetail> interestDetailResource) {
                                            // On SUCCESS the installment is filled first, then the
                                            // plan request is chosen by the response's bailingFlag
                                            // and the product's isBailing323 flag.
                                            if (interestDetailResource.status == RequestState.SUCCESS) {
                                                String equalPrincipalInd = interestDetailResource.data.equalPrincipalInd; // 等额本金/息
                                                double interestRate = interestDetailResource.data.customerRate; // 利率/客户利率
                                                boolean isBailing = interestDetailResource.data.bailingFlag; // 是否带尾款

                                                // 获取月还款额
                                                FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
                                                if (amountPerMonthState != null) {
                                                    updateAmountPerMonth(FormatUtil.format(interestDetailResource.data.monthlyInstallment));
                                                    amountPerMonthState.inputLiveData.setValue(FormatUtil.format(interestDetailResource.data.monthlyInstallment));
                                                }

                                                // amount becomes the sheet's starting balance, the
                                                // same mapping as in the cached path above.
                                                float amount = 0;
                                                SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> source = null;

                                                if (!isBailing) { // 不带尾款
                                                    amount = loanAmount; // 房车分期额
                                                    source = repository.getPaymentPlansByDealer(loanAmount,
                                                            loanPeriods,
                                                            interestRate,
                                                            equalPrincipalInd);
                                                } else {
                                                    if (bailing323) { // 带尾款、带尾款一段式
                                                        amount = loanAmount + balloonAmount; // 总分期额 = 房车分期额 + 尾款金额
                                                        source = repository.getPaymentPlans(loanAmount, // 房车分期额
                                                                balloonAmount, // 尾款金额
                                                                loanPeriods, // 贷款期数
                                                                interestRate // 利率
                                                        );
                                                    } else {
                                                        amount = balloonAmount;
                                                        source = repository.getPaymentPlansForAmount(balloonAmount,
                                                                loanPeriods,
                                                                interestRate);
                                                    }
                                                }

                                                // The result LiveData is handed on, so the plan
                                                // request rather than this response resolves it.
                                                loadPaymentPlans(showSheet, amount, result, source);
                                            } else if (interestDetailResource.status == RequestState.ERROR) {
                                                result.setValue(CommonResultState.fail(interestDetailResource.message));
                                            }

                                            // Stored for every status, so
                                            // updateDealerAdditionAmount and checkInterestDetail
                                            // read the newest response.
                                            interestDetailLiveData.setValue(interestDetailResource);
                                        }
                                    }, RxJavaPlugins.getErrorHandler());
                        }
                    }
                } else {
                    // Reached when the product or its detail is missing.
                    result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.please_complete_loan_info)));
                }
            }
        }

        return result;
    }

    /**
     * Lenient builder used for saving. It runs the same field checks as the public overload but
     * fails only when the name is missing or the ID number text is empty; every other failing
     * field is simply left unset on the request.
     */
    private  CheckResultState<PreacceptRequest> buildPreacceptRequest(String requestId, Long epbocId,boolean isSaveData) {
        PreacceptRequest request = new PreacceptRequest();

        // Runs first so checkResultLiveData reflects the current addition before it is read for
        // additionalSubsidyAmount below; its asynchronous branches may still change that value
        // later.
        updateDealerAdditionAmount();

        //数据校验
        Map<String, CheckResultState> map=new LinkedHashMap<>();

        // Each result is later read back by key, and only results with isSuccess are copied into
        // the request.
        map.put(FormInfoState.ClientFormType.NAME.name(),checkClientName());
        map.put(FormInfoState.ClientFormType.MOBILE_PHONE.name(),checkClientPhone());
        map.put(FormInfoState.ClientFormType.IDENTITY_TYPE.name(),checkIdentityType());
        map.put(FormInfoState.ClientFormType.IDENTITY_NUM.name(),checkIdentityNum());
        map.put(FormInfoState.ClientFormType.GENDER.name(),checkGender());
        map.put(FormInfoState.ClientFormType.BIRTHDAY.name(),checkBirthday());
        map.put(FormInfoState.ClientFormType.MARITAL_STATUS.name(),checkMaritalStatus());
        map.put(FormInfoState.ClientFormType.EDUCATION.name(),checkEducation());
        map.put(FormInfoState.ClientFormType.HOUSE_PROPERTY.name(),checkHouseProperty());
        map.put(FormInfoState.ClientFormType.HOUSE_TYPE.name(),checkHouseType());
        map.put(FormInfoState.ClientFormType.POSITION_TYPE.name(),checkPositionType());
        map.put(FormInfoState.ClientFormType.DISPOSABLE_INCOME.name(),checkDisposableIncome());
        map.put(FormInfoState.CarFormType.DEALER.name(),checkDealerInfo());
        map.put(FormInfoState.CarFormType.MODEL.name(),checkCarModel());
        map.put(FormInfoState.CarFormType.PRICE.name(),checkCarPrice());

        //只有存在上牌对象表单时才校验这项
        if(hasLicenseTargetForm()){
            map.put(FormInfoState.CarFormType.LICENSE_TARGET.name(),checkLicenseTarget());
        }

        map.put(FormInfoState.CarFormType.MORTGAGE_DEMAND.name(),checkMortgageDemand());
        map.put(FormInfoState.LoanFormType.ADDITION_AMOUNT.name(),checkAdditionAmount());
        map.put(FormInfoState.LoanFormType.SALES_NAME.name(),checkSalesName());
        map.put(FormInfoState.LoanFormType.FINANCIAL_GROUP.name(),checkFinGroup());
        map.put(FormInfoState.LoanFormType.FINANCIAL_TYPE.name(),checkFinType());
        map.put(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name(),checkDownPaymentPct());
        map.put(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name(), checkDownPaymentAmount());
        map.put(FormInfoState.LoanFormType.LOAN_AMOUNT.name(), checkLoanAmount());
        map.put(FormInfoState.LoanFormType.LOAN_PERIODS.name(), checkLoanPeriods());
        map.put(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name(), checkMonthlyInstallment());
        // Derived figures are filed under fixed string keys next to the form-type keys.
        map.put("finAmtPct",calcRemainingPct());
        map.put("balloonAmtPct",checkBalloonPct());
        map.put("balloonAmt",calcBalloonAmount());

        map.put("finConsultId",checkFinConsultant());

        DealerInfo dealerInfo=null;
        String name=null;
        String identityType=null;
        String identityNum=null;
        String phone=null;
        String maritalStatusCode=null;
        String positionTypeCode=null;
        String houseProperty=null;
        String houseTypeCode=null;
        String gender=null;
        Float income=null;

        AssetModelInfo selectModel=null;
        // Every key read without containsKey was put unconditionally above, so get returns a
        // result for it.
        if (map.get(FormInfoState.CarFormType.MODEL.name()).isSuccess){
            selectModel= (AssetModelInfo) map.get(FormInfoState.CarFormType.MODEL.name()).data;
        }

        if (map.get(FormInfoState.CarFormType.DEALER.name()).isSuccess){
            dealerInfo= (DealerInfo) map.get(FormInfoState.CarFormType.DEALER.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.NAME.name()).isSuccess){
            name= (String) map.get(FormInfoState.ClientFormType.NAME.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.IDENTITY_TYPE.name()).isSuccess){
            identityType= (String) map.get(FormInfoState.ClientFormType.IDENTITY_TYPE.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.IDENTITY_NUM.name()).isSuccess){
            identityNum= (String) map.get(FormInfoState.ClientFormType.IDENTITY_NUM.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.MOBILE_PHONE.name()).isSuccess){
            phone= (String) map.get(FormInfoState.ClientFormType.MOBILE_PHONE.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.MARITAL_STATUS.name()).isSuccess){
            maritalStatusCode= (String) map.get(FormInfoState.ClientFormType.MARITAL_STATUS.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.POSITION_TYPE.name()).isSuccess){
            positionTypeCode= (String) map.get(FormInfoState.ClientFormType.POSITION_TYPE.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.HOUSE_PROPERTY.name()).isSuccess){
            houseProperty= (String) map.get(FormInfoState.ClientFormType.HOUSE_PROPERTY.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.HOUSE_TYPE.name()).isSuccess){
            houseTypeCode= (String) map.get(FormInfoState.ClientFormType.HOUSE_TYPE.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.DISPOSABLE_INCOME.name()).isSuccess){
            income= (Float) map.get(FormInfoState.ClientFormType.DISPOSABLE_INCOME.name()).data;
        }

        String assetMakeCode=null;
        String assetBrandCode=null;
        String assetModelCode=null;
        if (selectModel!=null){
            assetMakeCode=selectModel.assetMakeCode;
            assetBrandCode=selectModel.assetBrandCode;
            assetModelCode=selectModel.assetModelCode;
        }

        Float price=null;
        if (map.get(FormInfoState.CarFormType.PRICE.name()).isSuccess){
            price= (Float) map.get(FormInfoState.CarFormType.PRICE.name()).data;
        }

        String licenseTarget=null;
        // The license entry exists only when that row is shown, so containsKey guards the lookup.
        if (map.containsKey(FormInfoState.CarFormType.LICENSE_TARGET.name()) &&
                map.get(FormInfoState.CarFormType.LICENSE_TARGET.name()).isSuccess){
            licenseTarget= (String) map.get(FormInfoState.CarFormType.LICENSE_TARGET.name()).data;
        }

        String mortageDmdStr=null;
        if (map.get(FormInfoState.CarFormType.MORTGAGE_DEMAND.name()).isSuccess){
            mortageDmdStr= (String) map.get(FormInfoState.CarFormType.MORTGAGE_DEMAND.name()).data;
        }

        Double downPaymnetPct=null;
        if (map.get(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name()).isSuccess){
            downPaymnetPct= (Double) map.get(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name()).data;
        }

        Float downPaymnetAmount=null;
        if (map.get(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name()).isSuccess){
            downPaymnetAmount= (Float) map.get(FormInfoState.LoanFormType.DOWN_PAYMENT_AMOUNT.name()).data;
        }

        Integer loanPeriodInt=null;
        if (map.get(FormInfoState.LoanFormType.LOAN_PERIODS.name()).isSuccess){
            loanPeriodInt= (Integer) map.get(FormInfoState.LoanFormType.LOAN_PERIODS.name()).data;
        }

        Integer finGroup=null;
        if (map.get(FormInfoState.LoanFormType.FINANCIAL_GROUP.name()).isSuccess){
            finGroup = (Integer) map.get(FormInfoState.LoanFormType.FINANCIAL_GROUP.name()).data;
        }

        Integer finProydId=null;
        if (map.get(FormInfoState.LoanFormType.FINANCIAL_TYPE.name()).isSuccess){
            finProydId=(Integer) map.get(FormInfoState.LoanFormType.FINANCIAL_TYPE.name()).data;
        }

        String education=null;
        if (map.get(FormInfoState.ClientFormType.EDUCATION.name()).isSuccess){
            education=(String) map.get(FormInfoState.ClientFormType.EDUCATION.name()).data;
        }

        if (map.get(FormInfoState.ClientFormType.GENDER.name()).isSuccess){
            gender=(String)map.get(FormInfoState.ClientFormType.GENDER.name()).data;
        }

        Integer dlrId=null;
        Integer dstId=null;
        if (dealerInfo!=null){
            dlrId=dealerInfo.dlrId;
            dstId=dealerInfo.dstId;
        }

        Float additionalAmt=null;
        if (map.get(FormInfoState.LoanFormType.ADDITION_AMOUNT.name()).isSuccess){
            additionalAmt=(Float)map.get(FormInfoState.LoanFormType.ADDITION_AMOUNT.name()).data;
        }

        Integer finConsultId=null;
        if (map.get("finConsultId").isSuccess){
            finConsultId=(Integer) map.get("finConsultId").data;
        }

        Integer salesmanId=null;
        if (map.get(FormInfoState.LoanFormType.SALES_NAME.name()).isSuccess){
            salesmanId=(Integer) map.get(FormInfoState.LoanFormType.SALES_NAME.name()).data;
        }

        Double balloonAmtPct=null;
        if (map.get("balloonAmtPct").isSuccess){
            balloonAmtPct=(Double) map.get("balloonAmtPct").data;
        }

        Float balloonAmt=null;
        if (map.get("balloonAmt").isSuccess){
            balloonAmt=(Float) map.get("balloonAmt").data;
        }

        Float amtPerMonth=null;
        if (map.get(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name()).isSuccess){
            amtPerMonth=(Float) map.get(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name()).data;
        }

        Double finAmtPct=null;
        if (map.get("finAmtPct").isSuccess){
            finAmtPct=(Double) map.get("finAmtPct").data;
        }

        Float finAmt=null;
        if(map.get(FormInfoState.LoanFormType.LOAN_AMOUNT.name()).isSuccess){
            finAmt=(Float) map.get(FormInfoState.LoanFormType.LOAN_AMOUNT.name()).data;
        }

        String birthday=null;
        if (map.get(FormInfoState.ClientFormType.BIRTHDAY.name()).isSuccess){
            birthday=(String) map.get(FormInfoState.ClientFormType.BIRTHDAY.name()).data;
        }

        Float subsidyAmount=null;
        // The dealer-addition amount is sent only when checkResultLiveData holds a success; a
        // failure or null sends none and does not block the save.
        if (this.checkResultLiveData.getValue()!=null &&this.checkResultLiveData.getValue().isSuccess){
            subsidyAmount= (Float)this.checkResultLiveData.getValue().data;
        }

        //数据填充
        if (name!=null){
            // The name is the only field whose absence always stops the save.
            request.customerName=name;
        }else {
            return CheckResultState.fail(ResourceUtils.getString2(R.string.client_name_can_not_be_empty, new Object[0]));
        }

        if (identityType!=null){
            request.idCardTypeCode=identityType;
        }

        if (identityNum!=null){
            request.idCardNumber=identityNum;
        }else if(!StringHelper.isNotEmpty(this.getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name()).inputLiveData.getValue())){
            // Reached only when the ID check failed, which happens when the number text is empty.
            return CheckResultState.fail(ResourceUtils.getString2(R.string.client_identity_num_can_not_be_empty, new Object[0]));
        }

        if (phone!=null){
            request.mobileNumber=phone;
        }

        if (maritalStatusCode!=null){
            request.maritalStatusCode=maritalStatusCode;
        }

        if (positionTypeCode!=null){
            request.occupationCode=positionTypeCode;
        }

        if (houseProperty!=null){
            request.houseOwnerCode=houseProperty;
        }

        if (houseTypeCode!=null){
            request.propertyTypeCode=houseTypeCode;
        }

        if (income!=null){
            request.mthAftTaxIncomeAmt=income;
        }

        if (assetMakeCode!=null){
            request.assetMakeCode=assetMakeCode;
        }

        if (assetBrandCode!=null){
            request.assetBrandCode=assetBrandCode;
        }

        if (assetModelCode!=null){
            request.assetModelCode=assetModelCode;
        }

        if (price!=null){
            request.assetPriceAmt=price;
        }

        if (licenseTarget!=null){
            request.isIndexLoan=licenseTarget;
        }

        if (mortageDmdStr!=null){
            request.mortgageFreeInd=mortageDmdStr;
        }

        if (downPaymnetPct!=null){
            request.downPaymentPct=downPaymnetPct;
        }

        if (downPaymnetAmount!=null){
            request.downPaymentAmt=downPaymnetAmount;
        }

        if (loanPeriodInt!=null){
            request.finTerm=loanPeriodInt;
        }

        if (finGroup!=null){
            request.finGroupId=finGroup;
        }

        if (finProydId!=null){
            request.finProductId=finProydId;
        }

        if (education!=null){
            request.educationCode=education;
        }

        if (gender!=null){
            request.gender=gender;
        }

        if (dlrId!=null){
            request.dlrId=dlrId;
        }

        if (dstId!=null){
            request.dstId=dstId;
        }

        if (additionalAmt!=null){
            request.additionalAmt=additionalAmt;
        }

        if (finConsultId!=null){
            request.finConsultId=finConsultId;
        }

        if (salesmanId!=null){
            request.salesmanId=salesmanId;
        }

        if (balloonAmtPct!=null){
            request.balloonAmtPct=balloonAmtPct;
        }

        if (balloonAmt!=null){
            request.balloonAmt=balloonAmt;
        }

        if (amtPerMonth!=null){
            request.monthlyInstallment=amtPerMonth;
        }

        if (finAmtPct!=null){
            request.finAmtPct=finAmtPct;
        }

        if (finAmt!=null){
            request.finAmt=finAmt;
        }

        if (birthday!=null){
            request.birthDateStr=birthday;
            request.birthDate=birthday;
        }

        if (subsidyAmount!=null){
            request.additionalSubsidyAmount=subsidyAmount;
        }

        if (requestId!=null){
            request.reqId=requestId;
        }

        if (epbocId!=null){
            request.epbocId=epbocId;
        }

        // Every request built here carries the fixed status code "02".
        request.preStatusCode = "02";
        return CheckResultState.success(request);
    }

    /**
     * 填充经销商和车型信息
     *
     * @param loanInfo
     * @param vehicleInfo
     */
    private void fillCarInfo(LoanInfo loanInfo, VehicleInformation vehicleInfo) {
        // Copies the saved dealer and vehicle into the car rows, refreshes the dealer list, and
        // loads the finance groups when both a dealer and a model ended up set, so the group and
        // product restored later are rebound to current list entries.
        FormState dealerFormState = getFormState(FormInfoState.CarFormType.DEALER.name());
        DealerInfo dealerInfo = vehicleInfo.toDealerInfo();
        AssetMakeInfo assetMakeInfo = vehicleInfo.toAssetMakeInfo();
        AssetBrandInfo assetBrandInfo = vehicleInfo.toAssetBrandInfo();
        AssetModelInfo assetModelInfo = vehicleInfo.toAssetModelInfo();

        // Without loan data there is no license target or mortgage demand to restore.
        LicenseTarget licenseTarget = loanInfo != null ? loanInfo.toLicenseTarget() : null;
        MortgageDemand mortgageDemand = loanInfo != null ? loanInfo.toMortgageDemand() : null;

        if (dealerFormState != null && dealerInfo != null) {
            dealerFormState.updateDealerInfo(dealerInfo);
            dealerFormState.inputLiveData.setValue(vehicleInfo.dlrName);
            // Auto-select is on only when the saved data has no manufacturer. Auto-selecting runs
            // setDealer, which resets manufacturer, brand and every loan row, so keeping it off
            // protects restored car data.
            loadDealers(assetMakeInfo == null);
        }

        FormState manufacturerFormState = getFormState(FormInfoState.CarFormType.MANUFACTURER.name());
        if (manufacturerFormState != null && assetMakeInfo != null) {
            manufacturerFormState.updateManufacturer(assetMakeInfo);
            manufacturerFormState.inputLiveData.setValue(assetMakeInfo.assetMakeName);
        }

        FormState brandFormState = getFormState(FormInfoState.CarFormType.BRAND.name());
        if (brandFormState != null && assetBrandInfo != null) {
            brandFormState.updateBrand(assetBrandInfo);
            brandFormState.inputLiveData.setValue(assetBrandInfo.assetBrandName);
        }

        FormState modelFormState = getFormState(FormInfoState.CarFormType.MODEL.name());
        if (modelFormState != null && assetModelInfo != null) {
            modelFormState.updateModel(assetModelInfo);
            modelFormState.inputLiveData.setValue(assetModelInfo.assetModelName);
        }

        FormState priceFormState = getFormState(FormInfoState.CarFormType.PRICE.name());
        if (priceFormState != null && vehicleInfo.assetPriceAmt != null) {
            priceFormState.updateCarPrice(vehicleInfo.assetPriceAmt);
            priceFormState.inputLiveData.setValue(FormatUtil.format(vehicleInfo.assetPriceAmt.floatValue()));
        }

        FormState licenseTargetFormState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (licenseTargetFormState != null && licenseTarget != null) {
            licenseTargetFormState.updateLicenseTarget(licenseTarget);
            licenseTargetFormState.inputLiveData.setValue(StringHelper.nullToEmpty(licenseTarget.name));
        }

        FormState mortgageDemandFormState = getFormState(FormInfoState.CarFormType.MORTGAGE_DEMAND.name());
        if (mortgageDemandFormState != null && mortgageDemand != null) {
            mortgageDemandFormState.updateMortgageDemand(mortgageDemand);
            mortgageDemandFormState.inputLiveData.setValue(StringHelper.nullToEmpty(mortgageDemand.name));
        }

        FormState additionAmountFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        if (additionAmountFormState != null && vehicleInfo.additionalAmt != null) {
            additionAmountFormState.updateAdditionalAmount(vehicleInfo.additionalAmt);
            additionAmountFormState.inputLiveData.setValue(FormatUtil.format(vehicleInfo.additionalAmt.floatValue()));
        }

        // Reads the rows, not the saved data, so the group request needs both values to have been
        // applied above.
        if (dealerFormState != null && dealerFormState.getDealerInfo() != null
                && modelFormState != null && modelFormState.getModel() != null) {
            // Its response arrives later on the main thread and rebinds the group and product that
            // applyLoanInfo sets in the meantime.
            loadFinGroups();
        }
    }

    /**
     * 加载所选金融产品的详情，并据此更新贷款期数表单
     *
     * @param formState
     */
    private void loadProductDetail(FormState formState) {
        // Requests the detail of the product chosen on formState. On success it shows or hides the
        // dealer-addition row, stores the detail on the LOAN_PERIODS row and sets the period count
        // to the product's minimum term.
        final FormState loanPeriods = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (loanPeriods != null && formState.getFinProduct() != null) {
            int finProductId = formState.getFinProduct().finProductId;

            DisposableUtils.dispose(productDetailDisposable);
            productDetailDisposable=repository.getFinProductDetail(finProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<FinProductInfoDetail>>() {
                        @Override
                        public void accept(Resource<FinProductInfoDetail> resource) {
                            if (resource.status==RequestState.SUCCESS && resource.data!=null){
                                if (resource.data.isDealerAdditionAmtShow()) {
                                    insertDealerAddition();
                                    clearPinPosition();
                                } else {
                                    removeDealerAddition();
                                    clearPinPosition();
                                }
                                loanPeriods.extras.putParcelable("key_product_info_detail", resource.data);
                                // Starting at minFinTerm puts the count inside the product's
                                // range, so refreshLoanInterest and checkLoanPeriods2 accept it.
                                loanPeriods.updateLoanPeriods(resource.data.minFinTerm);
                                loanPeriods.inputLiveData.setValue(String.valueOf(resource.data.minFinTerm));
                            }
                        }
                    },RxJavaPlugins.getErrorHandler());
        }
    }

    /**
     * 填充附加金额，并设置是否可编辑
     *
     * @param dealerAdditionAmount
     * @param canEdit
     */
    private void fillAdditionAmount(String dealerAdditionAmount, boolean canEdit) {
        // Writes the additional amount as stored value and text and sets whether the row is
        // editable. updateAdditionalAmount runs first, so the stored value and the derived down
        // payment change before the text does.
        FormState loanAmountFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        if (loanAmountFormState != null) {
            updateAdditionalAmount(dealerAdditionAmount);
            loanAmountFormState.inputLiveData.setValue(dealerAdditionAmount);
            loanAmountFormState.updateCanEditAdditionAmount(canEdit);
        }
    }

    /**
     * 设置尾款金额；尾款表单不在列表中时，插入到贷款金额表单之后
     *
     * @param balloonAmount
     */
    private void setBalloonAmount(float balloonAmount) {
        // The stored amount and text are updated even when LOAN_AMOUNT is not listed and the row
        // therefore cannot be inserted.
        FormState formState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        if (formState != null) {
            boolean isExist = false;
            if (!formStates.contains(formState)) {
                int position = 0;
                for (FormState state : formStates) {
                    if (state.formType == FormInfoState.LoanFormType.LOAN_AMOUNT) {
                        isExist = true;
                        break;
                    }
                    position++;
                }
                if (isExist) {
                    formStates.add(position + 1, formState);
                }
            }
            formState.updateBalloonAmount(balloonAmount);
            formState.inputLiveData.postValue(FormatUtil.format(balloonAmount));
        }
    }

    /**
     * Refreshes the interest detail for the current loan. It returns at once unless a product, its
     * detail, a model, a price above 0 and every row are present. It first shows or hides the
     * balloon rows, then requests interest only when the period count lies within the product's
     * term range; outside it the installment is cleared. refresh=true re-runs the dealer-addition
     * check when the response arrives.
     */
    private void refreshLoanInterest(final boolean refresh) {
        FormState priceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        FormState radiosState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState modelState = getFormState(FormInfoState.CarFormType.MODEL.name());
        FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        final FormState dealerAdditionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());

        if (financialTypeState == null || financialTypeState.getFinProduct() == null || priceState == null
                || radiosState == null || loanAmountState == null || loanPeriodsState == null || modelState == null
                || loanPeriodsState.getFinProductDetail() == null || modelState.getModel() == null
                || balloonAmountState == null || dealerAdditionState == null || priceState.getCarPrice() == 0.0F) {
            return;
        }

        // Balloon products show their percentage and amount computed from the current inputs;
        // other products remove both rows.
        if (loanPeriodsState.getFinProductDetail().isBalloon()) {
            CheckResultState<Float> balloonAmountCheck = calcBalloonAmount();
            CheckResultState<Double> balloonPctCheck = checkBalloonPct();
            if (balloonPctCheck.isSuccess) {
                setBalloonPct(balloonPctCheck.data.floatValue());
            }
            if (balloonAmountCheck.isSuccess) {
                setBalloonAmount(balloonAmountCheck.data.floatValue());
            }
            // The pin is cleared because the loan list may have gained or lost rows.
            clearPinPosition();
        } else {
            clearBalloonPct();
            clearBalloonAmount();
            clearPinPosition();
        }

        // Values are read after the balloon update above, so balloonAmount already holds the
        // recalculated amount.
        int finProductId = financialTypeState.getFinProduct().finProductId;
        Double radios = radiosState.getDownPaymentRadios();
        float loanAmount = loanAmountState.getLoanAmount();
        float balloonAmount = balloonAmountState.getBalloonAmount();
        int loanPeriods = loanPeriodsState.getLoanPeriods();
        AssetModelInfo model = modelState.getModel();
        FinProductInfoDetail finProductDetail = loanPeriodsState.getFinProductDetail();
        float dealerAdditionAmount = dealerAdditionState.getDealerAdditionAmount();

        // Example: a product with terms 12 to 36 and a count of 48 skips the request and blanks
        // the installment.
        if (loanPeriods >= finProductDetail.minFinTerm && loanPeriods <= finProductDetail.maxFinTerm) {
            boolean notBailing323 = loanPeriodsState.getFinProductDetail().isNotBailing323();
            // A newer interest request cancels the pending one, so only the latest inputs set the
            // installment.
            DisposableUtils.dispose(clearDisposable);
            // the loan amount is sent as zero for not-bailing-323 products
            float requestLoanAmount = notBailing323 ? 0.0F : loanAmount;
            clearDisposable = repository.getInterestDetail(-1, finProductId, radios.doubleValue(), requestLoanAmount,
                    balloonAmount, loanPeriods, model.assetMakeCode, model.assetBrandCode, model.assetModelCode,
                    dealerAdditionAmount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<InterestDetail>>() {
                        @Override
                        public void accept(Resource<InterestDetail> res) {
                            // Stored for every status; the sheets and the dealer-addition check
                            // read it.
                            interestDetailLiveData.setValue(res);
                            if (res.status == RequestState.SUCCESS) {
                                FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
                                if (amountPerMonthState != null) {
                                    updateAmountPerMonth(FormatUtil.format(res.data.monthlyInstallment));
                                    amountPerMonthState.inputLiveData.setValue(FormatUtil.format(res.data.monthlyInstallment));
                                }
                                // Only with refresh set and non-null addition text, so the
                                // refreshes after loading saved data do not trigger the check.
                                if (refresh && dealerAdditionState.inputLiveData.getValue() != null) {
                                    updateDealerAdditionAmount();
                                }
                            } else if (res.status == RequestState.ERROR) {
                            }
                        }
                    }, RxJavaPlugins.getErrorHandler());
        } else {
            // An out-of-range count leaves no installment, so checkMonthlyInstallment fails until
            // the periods are fixed.
            FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
            if (amountPerMonthState != null) {
                amountPerMonthState.extras.remove("key_amount_per_month");
                amountPerMonthState.inputLiveData.setValue("");
            }
        }
    }

    /**
     * Uses the last interest detail: a success builds the interest sheet, opened when submit is
     * true, and an error resolves the returned LiveData with its message. On success, or while
     * loading, the returned LiveData gets no value; the screen follows the sheet through
     * interestDetailSheetLiveData.
     */
    private LiveData<CommonResultState> checkInterestDetail(boolean submit) {
        MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        Resource<InterestDetail> interestDetail = interestDetailLiveData.getValue();
        if (interestDetail == null) {
            result.setValue(CommonResultState.fail(ResourceUtils.getString2(R.string.please_complete_loan_info)));
        } else {
            if (interestDetail.status == RequestState.SUCCESS && interestDetail.data != null) {
                buildInterestSheet(submit, interestDetail.data);
            }
            if (interestDetail.status == RequestState.ERROR) {
                result.setValue(CommonResultState.fail(interestDetail.message));
            }
        }
        return result;
    }

    /**
     * Sends "tag_stash" and then null, so observers get the tag once and a later re-observation
     * finds null.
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
     * Applies a new down payment ratio in percent: derives the down payment amount, checks the
     * ratio against the product, stores the loan amount and refreshes interest. When pct is given
     * it is the loan amount text from onLoanAmountChanged, and the down payment becomes total
     * minus that amount instead of total × ratio.
     */
    public UpdateResultState updateDownPayment(String radios, String pct, boolean refresh) {
        resetSheets();
        //清除最后依次的图钉定位
        clearPinPosition();

        // Unparsable text leaves the ratio at 0.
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

        // Without every row the call is a silent success.
        if (radiosState == null || priceState == null || amountState == null
                || additionAmountState == null || loanAmountState == null || loanPeriodsState == null
                || amountPerMonthState == null || balloonPctState == null || balloonAmountState == null) {
            return UpdateResultState.success();
        }

        // An empty ratio clears down payment, loan amount, balloon and installment, showing "0.00"
        // where the rows expect a figure, and stops before any request.
        if (TextUtils.isEmpty(radios)) {
            radiosState.updateDownPaymentRadios(null);
            amountState.updateDownPaymentAmount(null);
            amountState.inputLiveData.setValue("0.00");
            loanAmountState.updateLoanAmount(null);
            loanAmountState.updateFinAmount(null);

            // An empty or "0.00" loan text is left as it is; any other text is set to null.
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

        // The ratio is stored before the checks below, so a rejected ratio stays stored.
        radiosState.updateDownPaymentRadios(radio);
        // Amounts are derived only once the ratio row holds AmountInfo from loadAmountInfo or
        // refreshAmountsForProduct; before that only the ratio is stored and interest is
        // refreshed.
        if (radiosState.getAmountInfo() != null) {
            // The ratio is a percentage, so × 0.01 turns it into a fraction.
            BigDecimal radioBigD = new BigDecimal(radio).multiply(new BigDecimal("0.01"));
            BigDecimal priceBigD = new BigDecimal(String.valueOf(priceState.getCarPrice()));
            BigDecimal addPriceBigD = new BigDecimal(String.valueOf(additionAmountState.getAdditionalAmount()));
            priceBigD = priceBigD.add(addPriceBigD);

            BigDecimal donePayment = null;
            if (pct != null) {
                BigDecimal pctAmount = BigDecimal.ZERO;
                try {
                    pctAmount = new BigDecimal(pct);
                } catch (NumberFormatException ignore) {
                }
                donePayment = priceBigD.subtract(pctAmount);
            } else {

                // Example: price 100000 plus additional 5000 at a ratio of 30 gives 105000 × 0.30
                // = 31500; with pct "73500" the result is 105000 - 73500 = 31500 as well.
                donePayment = priceBigD.multiply(radioBigD);
            }

            updateDownPaymentAmount(FormatUtil.format(donePayment.floatValue()));
            amountState.inputLiveData.setValue(FormatUtil.format(donePayment.floatValue()));

            if (!TextUtils.isEmpty(radios) && loanPeriodsState.getFinProductDetail() != null) {

                FinProductInfoDetail infoDetail = loanPeriodsState.getFinProductDetail();
                float rv = (float) infoDetail.rvPct;
                // Same fixed-balloon rule as checkDownPaymentPct: when rvPct is above 0 and equal
                // to maxFinAmtPct the ratio must be exactly 100 - rvPct.
                if (rv > 0 && rv == infoDetail.maxFinAmtPct) {
                    BigDecimal hundreds = new BigDecimal(String.valueOf("100"));
                    BigDecimal all = hundreds.subtract(new BigDecimal(String.valueOf(rv)));
                    if (radio != all.floatValue()) {
                        return UpdateResultState.fail(ResourceUtils.getString2(R.string.down_payment_pct_must_be, all.floatValue()));
                    }
                } else {
                    // checkBalloonPct reads the ratio just stored above.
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

                // The financed share 100 - ratio may not exceed maxFinAmtPct: with a maximum of 80
                // a ratio of 15 gives 85 and fails. The down payment amount has already been
                // written by then.
                if (100 - radio > maxFinAmtPct) {
                    return UpdateResultState.fail(ResourceUtils.getString2(R.string.please_input_valid_load_payment_radio, maxFinAmtPct));
                }
            }

            // calcLoanAmount's result becomes the stored loan amount, while the text below shows
            // total minus down payment; for balloon products the two differ.
            CheckResultState<Float> loanAmountCheck = calcLoanAmount();
            if (loanAmountCheck.isSuccess) {
                updateLoanAmount(FormatUtil.format(loanAmountCheck.data));
                // Total minus down payment, e.g. 105000 - 31500 = 73500.
                float loanAmountAuto = priceBigD.subtract(donePayment).floatValue();

                Float fm = null;
                try {
                    fm = !TextUtils.isEmpty(loanAmountState.inputLiveData.getValue()) ?
                            Float.valueOf(loanAmountState.inputLiveData.getValue()) : null;
                } catch (NumberFormatException ignore) {
                }

                // The text and onLoanAmountChanged run only when the shown amount differs, and
                // updateDownPayment=false there skips the min/max clamp, so the two methods do not
                // keep calling each other with the same values.
                if (!Objects.equals(loanAmountAuto, fm)) {
                    String loanAmount = FormatUtil.format(loanAmountAuto);
                    loanAmountState.inputLiveData.setValue(loanAmount);
                    onLoanAmountChanged(loanAmount, false);
                }
            }

        }
        // Interest is refreshed with the caller's refresh flag only when a ratio was given.
        if (StringHelper.isNotEmpty(radios)) {
            refreshLoanInterest(refresh);
        }
        return UpdateResultState.success();
    }

    /**
     * Stores a new dealer-addition amount: empty text stores null, unparsable text stores 0. With
     * refresh it also shows the formatted amount, closes the sheets and requests interest again,
     * which re-runs the dealer-addition check when the response arrives.
     */
    public UpdateResultState updateDealerAddition(String amount, boolean refresh) {
        Float amountFloat = null;
        if (!TextUtils.isEmpty(amount)) {
            try {
                amountFloat = Float.valueOf(amount);
            } catch (NumberFormatException ignore) {
                amountFloat = 0.0f;
            }
        }
        FormState additionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        if (additionState == null) {
            return UpdateResultState.success();
        }
        // Stored before any refresh, so refreshLoanInterest sends the new amount.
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
     * Disposes the listed subscriptions so no callback writes to this ViewModel's LiveData after
     * it is cleared.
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
                epbocDisposable, nameDisposable, dealerAdditionDisposable,
                submitDisposable, productDetailDisposable, checkDisposable);
    }

    /**
     * month is zero-based, as in Calendar, and stored that way; only the text adds 1, so
     * setBirthday(y, 0, d) shows month 1. The row is read from formStates2 directly, the same map
     * getFormState uses.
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
     * Stores the chosen target and shows its name, or an empty string when it has none.
     */
    public void setLicenseTarget(LicenseTarget licenseTarget) {
        FormState licenseTargetFormState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (licenseTargetFormState != null) {
            licenseTargetFormState.updateLicenseTarget(licenseTarget);
            licenseTargetFormState.inputLiveData.setValue(StringHelper.nullToEmpty(licenseTarget.name));
        }
    }

    /**
     * Stores the chosen mortgage demand and shows its name, or an empty string when it has none.
     */
    public void setMortgageDemand(MortgageDemand mortgageDemand) {
        FormState mortgageDemandFormState = getFormState(FormInfoState.CarFormType.MORTGAGE_DEMAND.name());
        if (mortgageDemandFormState != null) {
            mortgageDemandFormState.updateMortgageDemand(mortgageDemand);
            mortgageDemandFormState.inputLiveData.setValue(StringHelper.nullToEmpty(mortgageDemand.name));
        }
    }

    /**
     * Replays a saved pre-request: customer first, so the identity type is set before the ID
     * number is parsed; then the car rows; then the loan rows, which also need the vehicle for
     * their totals. The group request from fillCarInfo answers later on the main thread, after
     * applyLoanInfo has set group and product, so its callback can rebind them.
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

        // An EPBOC id known at this point, from restoreEpboc or an earlier lookup, reloads that
        // record so its data and the button state are reapplied.
        if (epbocIdLiveData.getValue() != null && epbocIdLiveData.getValue() != -1) {
            loadEpbocById(epbocIdLiveData.getValue());
        }
    }

    /**
     * null clears the gender; MALE and FEMALE store "M" and "F" with their localized labels.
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
     * Expands exactly the chosen section, collapses the other two and pins the screen to it.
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
     * Builds an UploadInfoState from the three section states and both sheets, using closed empty
     * sheets when none has been published yet. postValue lets this run from any thread; several
     * posts before the main thread runs collapse into the last one.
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
     * Loads an EPBOC record by id; a successful record publishes its expiry date and is applied
     * through applyEpbocData. Other statuses change nothing.
     */
    public void loadEpbocById(Long epbocId) {
        DisposableUtils.dispose(epbocIdDisposable);
        epbocIdDisposable = configManager.getEpbocDetailById(epbocId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> res) {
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
     * Loads an EPBOC record by ID number; any emission that is not a successful record sets
     * buttonEnabled to null.
     */
    public void loadEpbocByNumber(String epbocNumber) {
        DisposableUtils.dispose(epbocDisposable);
        epbocDisposable = configManager.getEpbocDetail(epbocNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> res) {
                        if (res.status == RequestState.SUCCESS && res.data.isSuccess() && res.data.epboc != null) {

                            applyEpbocData(res.data.epboc);

                        } else {
                            buttonEnabled.setValue(null);
                        }
                    }
                });
    }

    /**
     * Stores the brand on the named row. For the BRAND row it also resets the model and the loan
     * rows other than SALES_NAME and ADDITION_AMOUNT and closes the sheets, since they depend on
     * the brand.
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
     * Like setBrand one level up: for the MANUFACTURER row it also resets brand and model before
     * the loan rows.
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
     * Stores the model and copies its list price into PRICE, both the "key_car_price" extra and
     * the text. For the MODEL row it resets the loan rows other than SALES_NAME and
     * ADDITION_AMOUNT and closes the sheets.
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
     * Stores the dealer on the named row. For the DEALER row it resets manufacturer, brand and
     * every loan row, SALES_NAME and ADDITION_AMOUNT included, closes the sheets, re-decides the
     * license-target row for the dealer's city and loads the dealer's manufacturers. Model and
     * price are not reset here.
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
                // With a single manufacturer, loadAssetMakes picks it, which in turn resets brand
                // and model.
                loadAssetMakes();
            }
        }
    }

    /**
     * Stores the chosen salesperson on the named row and shows its Chinese name.
     */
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
     * Stores the chosen enum on the named row. Switching the identity type to "00001" or "00006"
     * re-parses the current ID number; any identity type change updates the birth-date bound; a
     * new house property clears the house type, whose options getHouseTypeOptions derives from it.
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

            if (enumFormState.formType == FormInfoState.ClientFormType.HOUSE_PROPERTY) {
                resetForms(new String[]{FormInfoState.ClientFormType.HOUSE_TYPE.name()});
            }
        }
    }

    /**
     * Stores the group. For the FINANCIAL_GROUP row every loan row except SALES_NAME,
     * FINANCIAL_GROUP and ADDITION_AMOUNT is reset, which also removes the balloon rows through
     * resetForms, and the sheets close.
     */
    public void onFinGroupSelected(String key, FinGroupInfo group) {
        FormState finGroupForm = getFormState(key);
        if (finGroupForm == null) {
            return;
        }
        finGroupForm.updateFinGroup(group);
        finGroupForm.inputLiveData.setValue(group.finGroupName);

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

    /**
     * Stores the product, sets whether an additional loan is allowed, resets the dependent loan
     * rows, then requests the product detail and the default amounts. The reset comes first
     * because it clears the LOAN_PERIODS extras where loadProductDetail's response stores the
     * detail.
     */
    public void onFinProductSelected(String key, FinProductInfo product) {
        FormState finStateForm = getFormState(key);
        if (finStateForm == null) {
            return;
        }
        finStateForm.updateFinProduct(product);
        finStateForm.inputLiveData.setValue(product.finProductName);

        FormState carForm = getFormState(FormInfoState.CarFormType.DEALER.name());
        // Without a dealer the additional-amount row is left as it is.
        if (carForm != null && carForm.getDealerInfo() != null) {
            // When allowed only editability changes and the current amount stays; otherwise it is
            // forced to "0" and locked.
            if (carForm.getDealerInfo().canAdditionLoan() && product.canAdditionLoan()) {
                FormState additionForm = getFormState(LoanFormType.ADDITION_AMOUNT.name());
                if (additionForm != null) {
                    additionForm.updateCanEditAdditionAmount(true);
                }
            } else {
                fillAdditionAmount("0", false);
            }
        }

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

        // Both calls are asynchronous; refreshAmountsForProduct applies the server's default
        // amounts for this product.
        loadProductDetail(finStateForm);
        refreshAmountsForProduct(finStateForm);
    }

    /**
     * Public entry for submission; results arrive through getSubmitState.
     */
    public void submitPreAccept(String reqId, Long epbocId) {
        submitPreaccept(submitStateLiveData, reqId, epbocId);
    }

    /**
     * Public entry for saving; backToTask is passed on as isAddition.
     */
    public void savePreAccept(String reqId, Long epbocId, boolean backToTask) {
        savePreaccept(savePreAcceptLiveData, reqId, epbocId, backToTask);
    }

    /**
     * Loads the dealer list. With autoSelect and exactly one dealer, that dealer is chosen through
     * setDealer. A dealer already chosen is then rebound to the list entry with the same dstId,
     * which refreshes the additional-loan option (when the product has a non-empty assetPlusInd)
     * and the license-target row.
     */
    public void loadDealers(final boolean autoSelect) {
        DisposableUtils.dispose(dealerDisposable);
        dealerDisposable = repository.getDealers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<DealerInfo>>>() {
                    @Override
                    public void accept(Resource<List<DealerInfo>> wrapper) {
                        dealersLiveData.setValue(wrapper);

                        FormState carForm = getFormState(FormInfoState.CarFormType.DEALER.name());
                        if (carForm == null) {
                            return;
                        }
                        // A clean row stops getDealerList from reloading on the next open.
                        carForm.markDirty(false);

                        if (autoSelect && wrapper.data != null && wrapper.data.size() == 1) {
                            DealerInfo dealerInfo = wrapper.data.get(0);
                            if (dealerInfo != null) {
                                setDealer(FormInfoState.CarFormType.DEALER.name(), dealerInfo);
                            }
                        }
                        DealerInfo dealerInfo = carForm.getDealerInfo();
                        if (dealerInfo != null) {
                            if (!CollectionUtils.isEmpty(wrapper.data)) {
                                for (DealerInfo info : wrapper.data) {
                                    // Matching uses dstId, not dlrId.
                                    if (info.dstId == dealerInfo.dstId) {
                                        carForm.updateDealerInfo(info);
                                        // The text is taken from the dealer held before the
                                        // rebinding.
                                        carForm.inputLiveData.setValue(dealerInfo.getFormattedDlrName());
                                        FormState productForm = getFormState(LoanFormType.FINANCIAL_TYPE.name());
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
                }, RxJavaPlugins.getErrorHandler());
    }

    /**
     * Strict builder used for submission: runs every check in a fixed order and returns the
     * message of the first failure, so with name and phone both empty the name message is shown.
     * Only when all pass is the request filled. The dealer-addition result and the EPBOC state can
     * still fail it afterwards.
     */
    public CheckResultState<PreacceptRequest> buildPreacceptRequest(String reqId, Long epbocId) {
        PreacceptRequest request = new PreacceptRequest();
        // Runs first so checkResultLiveData matches the current addition before it is read below.
        updateDealerAdditionAmount();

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
        // The license target is checked and sent only while that row is listed.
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
        // checkBalloonPct2 only gates here: its value is not copied, but a financed share above
        // maxFinAmtPct stops submission.
        results.put("totalLoanPct", checkBalloonPct2());
        results.put("balloonAmtPct", checkBalloonPct());
        results.put("balloonAmt", calcBalloonAmount());
        results.put("finConsultId", checkFinConsultant());

        // Iteration follows insertion order, which fixes the message shown first.
        for (String name : results.keySet()) {
            CheckResultState result = results.get(name);
            if (!result.isSuccess) {
                return CheckResultState.fail(result.message);
            }
        }

        // Every check passed above, so each data value is present and of the type its check
        // returns.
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
        request.birthDate = (String) results.get(ClientFormType.BIRTHDAY.name()).data;

        if (reqId != null) {
            request.reqId = reqId;
        }
        request.epbocId = epbocId;

        // A null result sends no additionalSubsidyAmount; a failure stops the submission with its
        // message.
        if (checkResultLiveData.getValue() != null) {
            if (!checkResultLiveData.getValue().isSuccess) {
                return CheckResultState.fail(checkResultLiveData.getValue().message);
            }
            request.additionalSubsidyAmount = (Float) checkResultLiveData.getValue().data;
        }

        // A request tied to an EPBOC record fails with a fixed message when that record's ID card
        // is not in force; null and -1 ids skip this check.
        if (epbocId != null && epbocId != -1L && !epbocExpired) {
            return CheckResultState.fail("身份证件已失效");
        }

        return CheckResultState.success(request);
    }

    /**
     * Applies a typed loan amount. Empty text clears the linked rows. An amount above price plus
     * additional amount is replaced by that total and fails; with updateDownPayment an amount
     * outside the product's range is replaced by the nearest limit and fails. Otherwise the ratio
     * is derived from the amount and applied through updateDownPayment with this text as pct.
     */
    public UpdateResultState onLoanAmountChanged(String s, boolean updateDownPayment) {
        Float loanAmount = null;
        // Unparsable text counts as 0.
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
        final String EMPTY = "0.00";

        UpdateResultState result;
        if (TextUtils.isEmpty(s) || loanAmount == null
                || loanAmountForm == null
                || additionAmountForm == null
                || priceForm == null
                || downPaymentForm == null) {
            // Non-empty text with a missing row, or a missing loan row, is a silent success; only
            // empty text on a present loan row clears the linked rows.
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
            // BigDecimal from the string forms keeps the sums free of float drift.
            BigDecimal additional = new BigDecimal(String.valueOf(additionAmountForm.getAdditionalAmount()));
            BigDecimal price = new BigDecimal(String.valueOf(priceForm.getCarPrice()));
            BigDecimal finAmount = new BigDecimal(String.valueOf(loanAmount));
            BigDecimal priceWithAdditional = price.add(additional);

            // The financed amount is stored before the cap check, so the typed value stays stored
            // even when the text is reset below.
            loanAmountForm.updateFinAmount(finAmount.floatValue());
            // Example: price 100000 plus 5000 with 110000 typed resets the text to 105000 and
            // fails.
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
                        // The limit goes back through this method with the clamp still on, so
                        // ratio and down payment follow the clamped amount before the failure is
                        // returned.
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

                // Ratio = 100 - (amount × 100 / total), the division rounded half-even to two
                // places: a total of 105000 and an amount of 73500 give 70.00, so the ratio is 30.
                // A zero total leaves the ratio at 0.
                float newDownPayment = 0;
                if (priceWithAdditional.floatValue() != 0) {
                    BigDecimal loanPct = finAmount.multiply(new BigDecimal("100"))
                            .divide(priceWithAdditional, 2, BigDecimal.ROUND_HALF_EVEN);
                    newDownPayment = new BigDecimal("100").subtract(loanPct).floatValue();
                }
                // 更新首付比例
                if (!TextUtils.equals(downPaymentForm.inputLiveData.getValue(), FormatUtil.format(newDownPayment))) {
                    // The comparison uses FormatUtil's form while the new text is written with
                    // String.valueOf; updateDownPayment then derives the down payment as total
                    // minus s.
                    downPaymentForm.inputLiveData.setValue(String.valueOf(newDownPayment));
                    result = updateDownPayment(String.valueOf(newDownPayment), s, true);
                } else {
                    result = UpdateResultState.success();
                }
            }
        }

        return result;
    }

    /**
     * Restores the record selected in EpbocRepository unless it is null or -1: its id is
     * published, the button is enabled before the record loads, and loadEpbocById then reapplies
     * the record.
     */
    public void restoreEpboc() {
        if (configManager.getSelectedId().getValue() != null
                && configManager.getSelectedId().getValue() != -1L) {
            epbocIdLiveData.setValue(configManager.getSelectedId().getValue());
            buttonEnabled.setValue(true);
            loadEpbocById(epbocIdLiveData.getValue());
        }
    }

    /**
     * Collapses only the named section, keeps the other two as they are and clears the pin.
     */
    public void updateExpandableState(Type type) {
        switch (type) {
            case CLIENT:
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

    /**
     * Validates the whole form through the strict builder without sending anything. Success is
     * published without a request payload and, unlike failure, is not followed by idle.
     */
    public void submitForm(String reqId) {
        CheckResultState<PreacceptRequest> state = buildPreacceptRequest(reqId, epbocIdLiveData.getValue());
        if (!state.isSuccess) {
            submitStateLiveData.setValue(SubmitState.fail(state.message));
            submitStateLiveData.setValue(SubmitState.idle());
        } else {
            submitStateLiveData.setValue(SubmitState.success());
        }
    }

    /**
     * Null until loadEnumDetails has filed a group for this type.
     */
    public EnumDetailGroup getEnumDetailGroup(String type) {
        return enumDetailGroups.get(type);
    }

    /**
     * True when EpbocRepository has no selected record or holds -1.
     */
    public boolean isEpbocInvalid() {
        return configManager.getSelectedId().getValue() == null
                || configManager.getSelectedId().getValue() == -1L;
    }

    /**
     * True when nothing has been submitted yet or the form no longer validates; otherwise the new
     * request is compared with the submitted one through PreacceptRequest.equals.
     */
    public boolean isPreacceptChanged(String reqId, Long epbocId) {
        if (preacceptRequest == null) {
            return true;
        }
        // Building the request here also re-runs updateDealerAdditionAmount.
        CheckResultState<PreacceptRequest> newRequest = buildPreacceptRequest(reqId, epbocId);
        if (newRequest.isSuccess) {
            return !Objects.equals(preacceptRequest, newRequest.data);
        }
        return true;
    }

    /**
     * Lookup by the enum name() of a form type; an unknown name gives null.
     */
    public FormState getFormState(String type) {
        return formStates2.get(type);
    }

    /**
     * Clears the selected record in EpbocRepository and the published id, and sets the button to
     * null.
     */
    public void clearEpboc() {
        configManager.clearSelectedId();
        epbocIdLiveData.setValue(null);
        buttonEnabled.setValue(null);
    }

    /**
     * Verifies the ID number on the server only for the "00001" identity code: other types succeed
     * at once, and a missing type or number fails at once. The server's code 0 means success.
     * Results are posted because the request has no observeOn.
     */
    public LiveData<CommonResultState> verifyIdentityNum() {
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
        // A picked EnumDetail wins over a code restored from saved data.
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
        if (!TextUtils.equals(enumCode, "00001")) {
            resultStateLiveData.setValue(CommonResultState.success());
            return resultStateLiveData;
        }
        String id = numForm.inputLiveData.getValue();
        // A new verification cancels the previous one, whose result LiveData then gets no value.
        DisposableUtils.dispose(checkDisposable);
        checkDisposable = repository.verifyId(id)
                .subscribe(new Consumer<Resource<VerifyIdResult.Result>>() {
                    @Override
                    public void accept(Resource<VerifyIdResult.Result> wrapper) {
                        if (wrapper.status == RequestState.SUCCESS) {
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
                }, RxJavaPlugins.getErrorHandler());

        return resultStateLiveData;
    }

  /**
   * Runs for the ID_CARD code and "00006": a number IdCardParser accepts sets gender and birthday,
   * any other clears both. For every identity type it then refreshes the birth-date bound and
   * drops the pin.
   */
  public void onIdNumberChanged(String idNumber) {
    //如果是身份证，解析身份证件号，设置性别和生日
    FormState identityState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
    if (identityState == null) {
      return;
    }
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
        // setBirthday takes Calendar's zero-based month, so the parsed month is lowered by 1.
        setBirthday(idCardInfo.year, idCardInfo.month - 1, idCardInfo.day);
      } else {
        setGender((Sex) null);
        clearBirthday();
      }
    }
    updateBirthDate();
    clearPinPosition();
  }

  // 更新车辆价格，需同步更新首付和贷款金额
  public UpdateResultState updateCarPrice(String price) {
    // Applies a typed car price; unparsable text counts as 0. With a model chosen, a price above
    // the model's list price is replaced by that price, and a failure is returned after the
    // recalculation. A price of 0 clears the loan rows; a total below the product's minFinAmt
    // fails before any recalculation.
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
    // Without a model nothing is stored and the call succeeds.
    if (carPriceState != null && carModelState != null && carModelState.getModel() != null) {
      AssetModelInfo model = carModelState.getModel();
      boolean overqualified = floatPrice > model.assetPriceAmt;
      boolean price0 = floatPrice == 0.0f;
      // Example: a list price of 200000 with 250000 typed stores and shows 200000.
      if (overqualified) {
        floatPrice = model.assetPriceAmt;
        carPriceState.inputLiveData.setValue(FormatUtil.format(floatPrice));
      }
      carPriceState.updateCarPrice(floatPrice);
      // 若车辆价格为0，清空相关字段；否则，检查贷款产品；    
      if (price0) {
        // resetLoanForms also cancels a pending interest request.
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
          // A missing ADDITION_AMOUNT row counts as 0 in this total.
          if (floatPrice + additionalAmount < minAmount) {
            String message = ResourceUtils.getString2(
              R.string.loan_amount_can_not_less_than, minAmount
            );
            return UpdateResultState.fail(message);
          }
        }
        // When the current ratio passes checkDownPaymentPct the amounts are recomputed from it and
        // the limits refetched; otherwise the server's default amounts for the product are
        // applied.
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
        // The capped price has already driven the recalculation above; the failure only reports
        // the cap.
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

  /**
   * Same rule as updateAdditionLoanAvailability, without changing any row.
   */
  public boolean canAddAdditionalLoan() {
    FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
    FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
    FormState additionalFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
    if (dealerState == null || financialTypeState == null
      || dealerState.getDealerInfo() == null || financialTypeState.getFinProduct() == null
      || additionalFormState == null) {
      return false;
    }
    DealerInfo dealer = dealerState.getDealerInfo();
    FinProductInfo product = financialTypeState.getFinProduct();
    return dealer.canAdditionLoan() && product.canAdditionLoan();
  }

  /**
   * Exposed as the MutableLiveData itself rather than as LiveData.
   */
  public MutableLiveData<UploadInfoState> getUploadInfo() {
    return uploadInfoLiveData;
  }

  public UpdateResultState updateAdditionalAmount(String amount) {
    // Applies a typed additional amount: empty or unparsable text stores 0. When the current ratio
    // passes checkDownPaymentPct the down payment is recomputed from that ratio, with refresh on
    // whenever amount is non-null.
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
      updateDownPayment(String.valueOf(fixedDownPaymentPct), null, amount != null);
    }
    return UpdateResultState.success();
  }

  // 更新贷款期数
  public UpdateResultState updateLoanPeriods(String periods) {
    // Applies a typed period count; unparsable text counts as 0. It closes the sheets and, once
    // the product detail is known, fails with the valid range for a count outside it, clearing the
    // installment, or else refreshes interest with the dealer-addition re-check.
    int intPeriods = 0;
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
      // The sheets close even when the count is rejected below.
      resetSheets();
      clearPinPosition();

      FinProductInfoDetail productInfoDetail = loanPeriodsState.getFinProductDetail();
      if (productInfoDetail != null) {
        int minPeriods = productInfoDetail.minFinTerm;
        int maxPeriods = productInfoDetail.maxFinTerm;
        FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
        // Empty text skips both range checks; the stored 0 then makes refreshLoanInterest blank
        // the installment whenever minFinTerm is above 0.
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
        refreshLoanInterest(true);
      }
    }
    return UpdateResultState.success();
  }

  /**
   * True when a house property is chosen, as a picked EnumDetail or as a restored code.
   */
  public boolean hasHouseProperty() {
    FormState housePropertyState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name());
    if (housePropertyState == null) {
      return false;
    }
    EnumDetail detail = housePropertyState.getEnumDetail();
    String enumCode = housePropertyState.getEnumCode();
    return detail != null || enumCode != null;
  }

  // 首付
  public CommonResultState checkDownPayment() {
    // Same rules as checkDownPaymentPct in CommonResultState form, without the empty-text check,
    // so an empty ratio is tested as its stored value. loadRepaymentPlan uses it before requesting
    // interest.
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

  /**
   * Stores the installment: empty text stores null, unparsable text stores 0.
   */
  public UpdateResultState updateAmountPerMonth(String amountPerMonth) {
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
    // Range check of the period count against the product: with terms 12 to 60, a count of 6 fails
    // naming the minimum and 72 fails naming the maximum.
    FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
    if (loanPeriodsState == null || loanPeriodsState.getFinProductDetail() == null) {
      // TODO 如果产品信息是 null 如何处理
      return CommonResultState.fail("");
    }
    FinProductInfoDetail productInfoDetail= loanPeriodsState.getFinProductDetail();
    int minPeriods = productInfoDetail.minFinTerm;
    int maxPeriods = productInfoDetail.maxFinTerm;
    int periods = loanPeriodsState.getLoanPeriods();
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

  /**
   * Stores the down payment amount: empty text stores null, unparsable text stores 0.
   */
  public UpdateResultState updateDownPaymentAmount(String downPaymentAmount) {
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

  /**
   * Stores the loan amount only while the LOAN_AMOUNT row has AmountInfo; before the limits arrive
   * the value is dropped.
   */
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
    if (loanAmountState != null && loanAmountState.getAmountInfo() != null) {
      loanAmountState.updateLoanAmount(newFloat);
    }
    return UpdateResultState.success();
  }

  /**
   * Builds the house type choices allowed for the chosen house property from three fixed code
   * groups matched against the property code. Entries keep the order of the enum group's list; a
   * property outside the three groups, a missing group or no property gives an empty list.
   */
  public List<EnumDetail> getHouseTypeOptions() {
    ArrayList<EnumDetail> options = new ArrayList<>();
    FormState housePropState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name());
    EnumDetailGroup houseTypeGroup = getEnumDetailGroup(FormInfoState.ClientFormType.HOUSE_TYPE.name());
    EnumDetail detail = null;
    String enumCode = null;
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
    // Four property codes share one set of four house types.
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

  /**
   * Returns the dealer list, reloading when there is no value, an ERROR, or a SUCCESS while the
   * DEALER row is dirty; a LOADING value is kept. Setting null first keeps observers from showing
   * the stale list during the reload. The list getters below follow the same rule with their own
   * row.
   */
  public LiveData<Resource<List<DealerInfo>>> getDealerList() {
    Resource<List<DealerInfo>> old = dealersLiveData.getValue();
    FormState state = getFormState(FormInfoState.CarFormType.DEALER.name());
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

  /**
   * Salesperson list, keyed on the SALES_NAME row.
   */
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

  /**
   * Manufacturer list, keyed on the MANUFACTURER row.
   */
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

  /**
   * Brand list, keyed on the BRAND row.
   */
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

  /**
   * Model list, keyed on the MODEL row.
   */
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

  /**
   * A new list from LicenseTarget's generator on each call.
   */
  public List<LicenseTarget> getLicenseTargets() {
    return LicenseTarget.generateLicenseTargets();
  }

  /**
   * A new list from MortgageDemand's generator on each call.
   */
  public List<MortgageDemand> getMortgageDemands() {
    return MortgageDemand.generateMortgageDemands();
  }

  /**
   * Group list, keyed on the FINANCIAL_GROUP row; without dealer and model the reload publishes an
   * error message.
   */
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

  /**
   * Product list, keyed on the FINANCIAL_TYPE row; the reload reads the selected group without a
   * request.
   */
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

  /**
   * Toggles the repayment sheet after three gates: down payment ratio, financed share
   * (checkBalloonPct2) and loan amount, reporting the first failure. A missing or closed sheet is
   * opened through loadRepaymentPlan(true); an open one is closed.
   */
  public LiveData<CommonResultState> getSheetCommonResult() {
    CheckResultState<Double> downPaymentResult = checkDownPaymentPct();
    CheckResultState<Double> balloonResult = checkBalloonPct2();
    CheckResultState<Float> loanAmountResult = checkLoanAmount();
    LiveData<CommonResultState> result;
    if (!downPaymentResult.isSuccess) {
      result = new MutableLiveData<>();
      ((MutableLiveData)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(downPaymentResult.message))
      );
      return result;
    }
    if (!balloonResult.isSuccess) {
      result = new MutableLiveData<>();
      ((MutableLiveData)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(balloonResult.message))
      );
      return result;
    }
    if (!loanAmountResult.isSuccess) {
      result = new MutableLiveData<>();
      ((MutableLiveData)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(loanAmountResult.message))
      );
      return result;
    }
    FormSheetState state = formSheetLiveData.getValue();
    return (state == null) ? loadRepaymentPlan(true) : state.isExpanded
      ? loadRepaymentPlan(false) : loadRepaymentPlan(true);
  }

  /**
   * Same three gates, then toggles the interest-detail sheet through checkInterestDetail.
   */
  public LiveData<CommonResultState> getSecondarySheetCommonResult() {
    CheckResultState<Double> downPaymentResult = checkDownPaymentPct();
    CheckResultState<Double> balloonResult = checkBalloonPct2();
    CheckResultState<Float> loanAmountResult = checkLoanAmount();
    LiveData<CommonResultState> result;
    if (!downPaymentResult.isSuccess) {
      result = new MutableLiveData<>();
      ((MutableLiveData)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(downPaymentResult.message))
      );
      return result;
    }
    if (!balloonResult.isSuccess) {
      result = new MutableLiveData<>();
      ((MutableLiveData)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(balloonResult.message))
      );
      return result;
    }
    if (!loanAmountResult.isSuccess) {
      result = new MutableLiveData<>();
      ((MutableLiveData)result).setValue(
        CommonResultState.fail(StringHelper.nullToEmpty(loanAmountResult.message))
      );
      return result;
    }
    FormSheetState state = interestDetailSheetLiveData.getValue();
    return (state == null) ? checkInterestDetail(true) : state.isExpanded//
      ? checkInterestDetail(false) : checkInterestDetail(true);
  }

  /**
   * Submission progress from submitPreaccept and submitForm.
   */
  public LiveData<SubmitState> getSubmitState() {
    return submitStateLiveData;
  }

  /**
   * Save progress from savePreaccept.
   */
  public LiveData<SavePreAcceptState> getSavePreAcceptState() {
    return savePreAcceptLiveData;
  }

  /**
   * The financed share 100 - ratio may not exceed the product's maxFinAmtPct, and on success that
   * share is returned. With a maximum of 80 a ratio of 25 gives 75 and passes, while 15 gives 85
   * and fails.
   */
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

    double realPct = 100 - downPaymentRadios;
    if (realPct > balloonPct) {
      String message =
        ResourceUtils.getString2(R.string.please_input_valid_load_payment_radio, balloonPct);
      return CheckResultState.fail(message);
    }
    return CheckResultState.success(realPct);
  }

  /**
   * Reads only the stored code, not a picked EnumDetail; setEnumValue writes both, so a picker
   * choice is seen as well.
   */
  public boolean isNotIdentityCard() {
    FormState state = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());
    return state == null || state.getEnumCode() == null
      || !StringHelper.equalsNonNull(state.getEnumCode(), ID_CARD);
  }

}
