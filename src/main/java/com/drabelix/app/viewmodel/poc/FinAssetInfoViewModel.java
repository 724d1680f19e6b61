/*
 * Backs a financing asset-information screen for one request id. initRequest loads the pre-request
 * data and the application's financing data together and publishes them into
 * FinAssetInfoStateLiveData. It then chains loads of maximum amounts, interest details and payment
 * plans. Financing terms are recomputed from the asset totals after the first load, and again
 * whenever the state object reports a changed total through the listener this class registers. The
 * amount-editing methods check input against the loaded maximums, the picker methods fetch and
 * cache sub-dealer and seller lists, and submitFinInfo or saveFinInfo turn the current state into
 * a SubmitAppFinInfo request, with each kind of request keeping one Disposable that is disposed
 * before replacement and in onCleared.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.drabelix.app.R;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.SimpleResourceObservable;
import com.drabelix.app.model.dto.PaymentPlanDTO;
import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.poc.AppFinAssetInfo;
import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.entity.poc.AppFinInfoResult;
import com.drabelix.app.model.entity.poc.AppFinLoanInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.MaxAmountInfo;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.entity.poc.SubDealerInfo;
import com.drabelix.app.model.entity.poc.SubmitAppFinInfo;
import com.drabelix.app.model.ui.live.FinAssetInfoStateLiveData;
import com.drabelix.app.model.ui.mapper.SinglePickerStateDataMapper;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.FinAssetAssetInfoState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;
import com.drabelix.app.model.ui.state.FinTermInfoState;
import com.drabelix.app.model.ui.state.InitApplicantState;
import com.drabelix.app.model.ui.state.SinglePickerState;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class FinAssetInfoViewModel extends ViewModel
        implements FinAssetInfoStateLiveData.OnTotalAmountChangeListener {

    /**
     * Latest successfully loaded financing data. recalculateFinTerm, checkSubmitInfo and the
     * picker observers all read it, so it must be set before they run.
     */
    private final MutableLiveData<AppFinInfoData> appFinInfoLiveData = new MutableLiveData<>();
    /**
     * Overall loading, error or success state of the initial combined load.
     */
    private final MutableLiveData<Resource<Ignore>> requestStateLiveData = new MutableLiveData<>();
    /**
     * Single holder of the UI state. Every update method writes into it, and it calls back
     * onTotalAmountChange once this class registers as its listener.
     */
    private final FinAssetInfoStateLiveData stateLiveData = new FinAssetInfoStateLiveData();
    /**
     * Per-item error-text LiveData, created lazily by getErrorMessage.
     */
    private final HashMap<String, MutableLiveData<String>> errorMessages = new HashMap<>();

    private final LoanApiRepository repository = new LoanApiRepository(PocApiProvider.getInstance());
    private final SinglePickerStateDataMapper pickerDataMapper = new SinglePickerStateDataMapper();

    /**
     * Each Disposable holds at most one subscription of its kind. The matching load method
     * disposes the previous one first, so only the newest request of that kind delivers results.
     */
    private Disposable preRequestDisposable;
    private Disposable monthlyInstallmentDisposable;
    private Disposable interestDetailDisposable;
    private Disposable subDealerDisposable;
    private Disposable dlrPersonDisposable;
    private Disposable maxAmountDisposable;
    private Disposable submitDisposable;

    /**
     * Shared by both pickers. Opening either picker replaces it and detaches the owner from the
     * previous instance.
     */
    private MutableLiveData<Resource<SinglePickerState>> sellerPickerLiveData = null;
    /**
     * Shared by submitFinInfo and saveFinInfo; each call replaces it.
     */
    private MutableLiveData<Resource<AppFinInfoResult>> submitResultLiveData = null;

    /**
     * Cached list results. A new request is made only when the cache is null or holds an ERROR.
     */
    private Resource<List<SubDealerInfo>> subDealerResult = null;
    private Resource<List<DlrPersonInfo>> dlrPersonResult = null;
    /**
     * Latest max-amount resource of any status. The check methods pass when it or its data is
     * null.
     */
    private Resource<MaxAmountInfo> maxAmountResult = null;

    /**
     * Taken from the pre-request loan info on each successful initial load and forwarded with the
     * interest-detail request.
     */
    private Float additionalSubsidyAmount;
    /**
     * -1 until initRequest supplies the real id.
     */
    private long requestId = -1;
    /**
     * Reset by initRequest and set by markDataHintShown; only stored here for the view to query.
     */
    private boolean dataHintShown;

    private MutableLiveData<Integer> appIdLiveData = new MutableLiveData<>();
    private MutableLiveData<String> appNumberLiveData = new MutableLiveData<>();

    /**
     * Dispatches on the picker item key. Any other key yields null, so callers must handle a
     * missing picker.
     */
    public LiveData<Resource<SinglePickerState>> getPickerData(String item, LifecycleOwner owner) {
        LiveData<Resource<SinglePickerState>> pickerData = null;

        if (TextUtils.equals(item, "fin_asset_base_info_sub_dealer_name")) {
            pickerData = getSubDealerPickerData(owner);
        } else if (TextUtils.equals(item, "fin_asset_base_info_seller")) {
            pickerData = getSellerPickerData(owner);
        }

        return pickerData;
    }

    /**
     * Builds a fresh LiveData for the sub-dealer picker. Observers this owner left on the previous
     * picker LiveData and on appFinInfoLiveData are removed first, so an earlier picker request
     * stops reacting to new financing data. LiveData replays its current value to an active owner,
     * so already-loaded AppFinInfoData triggers onChanged at once; otherwise the picker waits
     * until initRequestData publishes it.
     */
    private LiveData<Resource<SinglePickerState>> getSubDealerPickerData(LifecycleOwner owner) {
        if (sellerPickerLiveData != null) {
            sellerPickerLiveData.removeObservers(owner);
        }
        appFinInfoLiveData.removeObservers(owner);

        sellerPickerLiveData = new MutableLiveData<>();
        appFinInfoLiveData.observe(owner, new Observer<AppFinInfoData>() {
            @Override
            public void onChanged(AppFinInfoData data) {
                if (data != null && data.basicInfo != null) {
                    // Only a missing or failed cache triggers a request. A cached result of any
                    // other status, including LOADING, is replayed through handleSubDealerResult
                    // instead.
                    if (subDealerResult == null || subDealerResult.status == RequestState.ERROR) {
                        loadSubDealers(
                                owner,
                                sellerPickerLiveData,
                                data.basicInfo.dlrId);
                    } else {
                        handleSubDealerResult(
                                owner,
                                sellerPickerLiveData,
                                subDealerResult);
                    }
                } else {
                    // Without basic info there is no dealer id to query, so the picker ends with
                    // an error and detaches the owner.
                    sellerPickerLiveData.setValue(Resource.errorMessage("获取展厅信息失败"));
                    sellerPickerLiveData.removeObservers(owner);
                }
            }
        });
        return sellerPickerLiveData;
    }

    /**
     * Fetches sub-dealers for the dealer id. Each non-null emission, including intermediate
     * LOADING ones, is cached and then forwarded to the picker LiveData captured at call time.
     */
    private void loadSubDealers(final LifecycleOwner owner, final MutableLiveData<Resource<SinglePickerState>>
            liveData, int dealerId) {
        DisposableUtils.dispose(subDealerDisposable);
        subDealerDisposable = repository.getSubDealers(dealerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<SubDealerInfo>>>() {
                    @Override
                    public void accept(Resource<List<SubDealerInfo>> result) {
                        if (result != null) {
                            // Cached before handling, so selectSubDealer indexes into the same
                            // list the picker was built from.
                            subDealerResult = result;
                            handleSubDealerResult(owner, liveData, result);
                        }
                    }
                });
    }

    /**
     * Maps one resource status onto the picker LiveData. LOADING leaves observers attached. A
     * non-empty list, an empty or null list, and an error each publish a final value and remove
     * the owner's observers, so the view stops observing after that value. The seller id from the
     * base-info state is passed to the mapper together with the list.
     */
    private void handleSubDealerResult(
            LifecycleOwner owner,
            MutableLiveData<Resource<SinglePickerState>> liveData,
            Resource<List<SubDealerInfo>> result) {
        switch (result.status) {
            case LOADING:
                liveData.setValue(Resource.loading());
                break;
            case SUCCESS:
                if (result.data != null && !result.data.isEmpty()) {
                    int regionId = stateLiveData.getState().getFinAssetBaseInfoState()
                            .getSellerId();
                    liveData.setValue(Resource.success(
                            pickerDataMapper.transformSubDealerInfo(regionId, result.data)));
                    liveData.removeObservers(owner);
                } else {
                    liveData.setValue(Resource.errorMessage("暂无展厅信息"));
                    liveData.removeObservers(owner);
                }
                break;
            case ERROR:
                liveData.setValue(Resource.errorMessage(result.message));
                liveData.removeObservers(owner);
                break;
        }
    }

    /**
     * Same flow as getSubDealerPickerData, but for the dealer's sales persons, with
     * dlrPersonResult as the cache. It writes to the same sellerPickerLiveData field, so opening
     * one picker detaches the other.
     */
    private LiveData<Resource<SinglePickerState>> getSellerPickerData(LifecycleOwner owner) {
        if (sellerPickerLiveData != null) {
            sellerPickerLiveData.removeObservers(owner);
        }
        appFinInfoLiveData.removeObservers(owner);

        sellerPickerLiveData = new MutableLiveData<>();
        appFinInfoLiveData.observe(owner, new Observer<AppFinInfoData>() {
            @Override
            public void onChanged(AppFinInfoData data) {
                if (data != null && data.basicInfo != null) {
                    if (dlrPersonResult == null || dlrPersonResult.status == RequestState.ERROR) {
                        loadDlrPersons(
                                owner,
                                sellerPickerLiveData,
                                data.basicInfo.dlrId);
                    } else {
                        handleDlrPersonResult(
                                owner,
                                sellerPickerLiveData,
                                dlrPersonResult);
                    }
                } else {
                    sellerPickerLiveData.setValue(Resource.errorMessage("获取销售人员列表失败"));
                    sellerPickerLiveData.removeObservers(owner);
                }
            }
        });
        return sellerPickerLiveData;
    }

    /**
     * Mirrors loadSubDealers for dealer persons: each non-null emission is cached in
     * dlrPersonResult and then forwarded.
     */
    private void loadDlrPersons(final LifecycleOwner owner, final MutableLiveData<Resource<SinglePickerState>>
            liveData, int dealerId) {
        DisposableUtils.dispose(dlrPersonDisposable);
        dlrPersonDisposable = repository.getDlrPersonInfos(dealerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<DlrPersonInfo>>>() {
                    @Override
                    public void accept(Resource<List<DlrPersonInfo>> result) {
                        if (result != null) {
                            // Cached before handling, so selectSeller indexes into the same list
                            // the picker shows.
                            dlrPersonResult = result;
                            handleDlrPersonResult(owner, liveData, result);
                        }
                    }
                });
    }

    /**
     * Mirrors handleSubDealerResult. LOADING keeps observers, while success with data, empty data
     * and ERROR each publish a final value and detach the owner.
     */
    private void handleDlrPersonResult(
            LifecycleOwner owner,
            MutableLiveData<Resource<SinglePickerState>> liveData,
            Resource<List<DlrPersonInfo>> result) {
        switch (result.status) {
            case LOADING:
                liveData.setValue(Resource.loading());
                break;
            case SUCCESS:
                if (result.data != null && !result.data.isEmpty()) {
                    int regionId = stateLiveData.getState().getFinAssetBaseInfoState()
                            .getSellerId();
                    liveData.setValue(Resource.success(
                            pickerDataMapper.transformDlrPersonInfo(regionId, result.data)));
                    liveData.removeObservers(owner);
                } else {
                    liveData.setValue(Resource.errorMessage("暂无销售人员信息"));
                    liveData.removeObservers(owner);
                }
                break;
            case ERROR:
                liveData.setValue(Resource.errorMessage(result.message));
                liveData.removeObservers(owner);
                break;
        }
    }

    /**
     * Picker keys must match those in getPickerData. The index is a position in the cached list
     * that built the picker.
     */
    public void selectPickerItem(String item, int index) {
        if (TextUtils.equals(item, "fin_asset_base_info_sub_dealer_name")) {
            selectSubDealer(index);
        } else if (TextUtils.equals(item, "fin_asset_base_info_seller")) {
            selectSeller(index);
        }
    }

    /**
     * Ignores the selection unless the cached list exists, is non-empty and contains the index,
     * and it also skips a null entry. Example: with three cached sub-dealers, index 3 does
     * nothing, while index 1 updates the state with the second entry.
     */
    private void selectSubDealer(int index) {
        if (subDealerResult != null && subDealerResult.data != null && !subDealerResult.data
                .isEmpty() && index < subDealerResult.data.size()) {
            SubDealerInfo subDealer = subDealerResult.data.get(index);
            if (subDealer != null) {
                stateLiveData.updateSubDealer(subDealer);
            }
        }
    }

    /**
     * Applies the same guards as selectSubDealer to the cached dealer-person list.
     */
    private void selectSeller(int index) {
        if (dlrPersonResult != null && dlrPersonResult.data != null && !dlrPersonResult.data
                .isEmpty() && index < dlrPersonResult.data.size()) {
            DlrPersonInfo dlrPersonInfo = dlrPersonResult.data.get(index);
            if (dlrPersonInfo != null) {
                stateLiveData.updateSeller(dlrPersonInfo);
            }
        }
    }

    /**
     * Packages the request id, the given appId, the current monthly installment and the whole
     * current state for the applicant step. requestId is still -1 if initRequest was never called.
     */
    public InitApplicantState buildInitApplicantState(int appId) {
        FinTermInfoState finTermState = stateLiveData.getState().getFinTermInfoState();
        return InitApplicantState.newBuilder().setReqId(requestId).setAppId(appId)
                .setMonthlyRepayment(finTermState.getMonthlyInstallment())
                .setFinAssetInfoState(stateLiveData.getState()).build();
    }

    /**
     * Detaches the total-amount listener so the state object no longer calls back into this
     * ViewModel. It then disposes all seven subscriptions, so no late response updates LiveData
     * after clearing.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        stateLiveData.removeTotalAmountChangeListener();
        DisposableUtils.dispose(
                preRequestDisposable,
                monthlyInstallmentDisposable,
                interestDetailDisposable,
                subDealerDisposable,
                dlrPersonDisposable,
                maxAmountDisposable,
                submitDisposable
        );
    }

    /**
     * Entry point for the screen. It stores the id used by every later request, re-arms the data
     * hint and starts the combined load; calling it again disposes the previous load and restarts
     * it.
     */
    public void initRequest(long reqId) {
        requestId = reqId;
        dataHintShown = false;
        initRequestData();
    }

    public void pinPosition(String item) {
        stateLiveData.pinPosition(item);
    }

    /**
     * Combines the pre-request and financing-data streams. combineLatest emits only after both
     * have emitted once, then again on every later emission of either, so the function below runs
     * once per pair. All work happens as side effects inside the combiner: the empty consumer
     * discards the returned resource, and a stream error is only printed.
     */
    private void initRequestData() {
        DisposableUtils.dispose(preRequestDisposable);
        preRequestDisposable = Observable.combineLatest(
                repository.getPreRequestData(
                        requestId)
                        .observeOn(AndroidSchedulers.mainThread()),
                repository.getAppFinInfoData(
                        requestId)
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiFunction<Resource<PreRequestData>, Resource<AppFinInfoData>,
                        Resource<AppFinInfoData>>() {
                    @Override
                    public Resource<AppFinInfoData> apply(
                            Resource<PreRequestData> preResult,
                            Resource<AppFinInfoData> appFinResult) {

                        // The statuses are checked independently. If one source is LOADING and the
                        // other ERROR, loading is set first and then overwritten by the error.
                        if (preResult.status == RequestState.LOADING || appFinResult.status == RequestState
                                .LOADING) {
                            requestStateLiveData.setValue(Resource.loading());
                        }

                        if (preResult.status == RequestState.ERROR || appFinResult.status == RequestState
                                .ERROR) {
                            // The error message is taken from preResult in both failure cases.
                            requestStateLiveData.setValue(Resource.errorMessage(preResult.message));
                        }

                        if (preResult.status == RequestState.SUCCESS && preResult.data != null &&
                                appFinResult.status == RequestState.SUCCESS && appFinResult.data != null) {

                            PreRequestData preRequestData = preResult.data;
                            AppFinInfoData data = appFinResult.data;
                            // Sum of the five extra asset amounts. Example: tax 8000, insurance
                            // 5000, boutique 2000, maintenance 1000 and warranty 1500 give 17500.
                            float otherAmount = data.assetInfo.purchaseTaxAmt + data.assetInfo
                                    .insuranceAmt + data.assetInfo.boutiqueAmt + data.assetInfo
                                    .maintainAmt + data.assetInfo.extendWarrantyAmt;

                            // -1 when the vehicle has no additional amount
                            float displayOtherAmount = preRequestData.vehicleInformation == null
                                    || preRequestData.vehicleInformation.additionalAmt == null
                                    || preRequestData.vehicleInformation.additionalAmt
                                    .floatValue() == (float) 0 ? -1 : otherAmount;

                            // Stored before any chained request starts, so loadInterestDetail can
                            // send it.
                            additionalSubsidyAmount = preRequestData.loanInfo
                                    .additionalSubsidyAmount;

                            // Order matters here. The financing data is published and the state
                            // filled in before recalculateFinTerm runs, because it reads
                            // appFinInfoLiveData and the asset UI state. Publishing the data also
                            // wakes any open picker observer.
                            appFinInfoLiveData.setValue(data);
                            requestStateLiveData.setValue(Resource.success(Ignore.SIGNAL));
                            stateLiveData.updateFinAssetInfoState(data, displayOtherAmount);

                            if (preResult.data.loanInfo != null) {
                                // Max amounts are requested with the loaded down-payment
                                // percentage. When they arrive they feed the state and the amount
                                // checks.
                                loadMaxAmountInfo(requestId, data.loanInfo.downPaymentPct);
                            }

                            if (preResult.data.loanInfo != null) {
                                // Initial schedule from the stored amounts and customer rate. Any
                                // later loadPaymentPlans call, such as the one chained from
                                // recalculation, disposes this subscription if it is still
                                // running.
                                loadPaymentPlans(
                                        data.loanInfo,
                                        data.loanInfo.loanPaymentAmt,
                                        data.loanInfo.finalPaymentAmt,
                                        data.loanInfo.customerRate);
                            }

                            // Recomputes down payment, loan and final payment from the state just
                            // filled in, then chains the interest-detail or payment-plan request.
                            if (data.loanInfo != null && data.assetInfo != null) {
                                recalculateFinTerm();
                            }

                            // Registered after the first recalculation, so only later total
                            // changes trigger recalculateFinTerm through onTotalAmountChange. Each
                            // successful pair sets it again.
                            stateLiveData.setOnTotalAmountChangeListener(FinAssetInfoViewModel
                                    .this);

                            // Published last, once the state and the chained requests are in
                            // place.
                            appNumberLiveData.setValue(appFinResult.data.appNumber);
                            appIdLiveData.setValue(appFinResult.data.appId);
                        }
                        return appFinResult;
                    }
                }).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Each call creates a new result LiveData and drops the owner's observers from the previous
     * one. A validation failure is returned at once in the LiveData, with no network call.
     * Otherwise the submission replaces any in-flight submit or save, because both share
     * submitDisposable.
     */
    public LiveData<Resource<AppFinInfoResult>> submitFinInfo(final LifecycleOwner owner) {
        if (submitResultLiveData != null) {
            submitResultLiveData.removeObservers(owner);
        }
        submitResultLiveData = new MutableLiveData<>();

        CheckResultState<SubmitAppFinInfo> checkResult = checkSubmitInfo();
        if (!checkResult.isSuccess) {
            submitResultLiveData.setValue(Resource.errorMessage(checkResult.message));
            return submitResultLiveData;
        }

        DisposableUtils.dispose(submitDisposable);
        submitDisposable = repository.submitAppFinInfo(checkResult.data)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        submitResultLiveData.removeObservers(owner);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        submitResultLiveData.removeObservers(owner);
                    }
                })
                .subscribe(new Consumer<Resource<AppFinInfoResult>>() {
                    @Override
                    public void accept(Resource<AppFinInfoResult> result) {
                        // Forwards every emission, including intermediate ones, to the view.
                        submitResultLiveData.setValue(result);
                    }
                });
        return submitResultLiveData;
    }

    /**
     * Submission needs loaded financing data with loan info and max-amount data; without them it
     * fails with a refresh prompt. The state's own checkContent then validates against the loan
     * info and maximums. Only on success is the state converted into SubmitAppFinInfo with the
     * request id.
     */
    private CheckResultState<SubmitAppFinInfo> checkSubmitInfo() {
        CheckResultState<SubmitAppFinInfo> result;
        AppFinInfoData appFinInfoData = appFinInfoLiveData.getValue();
        MaxAmountInfo maxAmountInfo = maxAmountResult != null ? maxAmountResult.data : null;

        if (appFinInfoData == null || appFinInfoData.loanInfo == null || maxAmountInfo == null) {
            result = CheckResultState.fail("金融资产信息异常，请刷新后重试");
            return result;
        }

        FinAssetInfoState infoState = stateLiveData.getState();

        CheckResultState<Ignore> checkContent = infoState.checkContent(
                appFinInfoData.loanInfo,
                maxAmountInfo);

        if (checkContent.isSuccess) {
            result = CheckResultState.success(
                    SubmitAppFinInfo.transform(requestId, infoState));
        } else {
            result = CheckResultState.fail(checkContent.message);
        }

        return result;
    }

    /**
     * Uses the same LiveData and disposal handling as submitFinInfo. It sends the current state
     * through updateAppFinInfo without running checkSubmitInfo, so no content or maximum checks
     * apply before saving.
     */
    public LiveData<Resource<AppFinInfoResult>> saveFinInfo(final LifecycleOwner owner) {
        if (submitResultLiveData != null) {
            submitResultLiveData.removeObservers(owner);
        }
        submitResultLiveData = new MutableLiveData<>();

        FinAssetInfoState state = stateLiveData.getState();
        SubmitAppFinInfo data = SubmitAppFinInfo.transform(requestId, state);

        DisposableUtils.dispose(submitDisposable);
        submitDisposable = repository.updateAppFinInfo(data)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        submitResultLiveData.removeObservers(owner);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        submitResultLiveData.removeObservers(owner);
                    }
                })
                .subscribe(new Consumer<Resource<AppFinInfoResult>>() {
                    @Override
                    public void accept(Resource<AppFinInfoResult> result) {
                        submitResultLiveData.setValue(result);
                    }
                });
        return submitResultLiveData;
    }

    public void hideNeedDataHint() {
        stateLiveData.hideNeedDataHint();
    }

    /**
     * Passes the text through StringHelper.nullToEmpty before it reaches the state.
     */
    public void updateCommissionerPhone(String content) {
        stateLiveData.updateCommissionerPhone(StringHelper.nullToEmpty(content));
    }

    /**
     * Empty text clears the amount (passing false) and always succeeds. Otherwise the value is
     * parsed with Float.valueOf, which throws NumberFormatException for non-numeric text. The
     * total check runs on a copy of the asset state that holds the new value, so the real state is
     * untouched until the insurance cap is known.
     */
    public CheckResultState<Ignore> updateInsuranceAmount(String amountStr) {
        CheckResultState<Ignore> result;
        if (TextUtils.isEmpty(amountStr)) {
            stateLiveData.updateInsuranceAmount(null, false);
            result = CheckResultState.success(Ignore.SIGNAL);
        } else {
            float insuranceAmount = Float.valueOf(amountStr);

            FinAssetAssetInfoState state = stateLiveData.getState()
                    .getFinAssetAssetInfoState();
            FinAssetAssetInfoState assetState =
                    FinAssetAssetInfoState.newBuilder(state)
                            .setInsuranceAmount(insuranceAmount)
                            .build();

            // check insurance
            CheckResultState<Ignore> insuranceCheck =
                    checkInsuranceAmount(insuranceAmount, true);

            // check total
            CheckResultState<Ignore> totalCheck =
                    checkTotalAmount(assetState);

            // An over-cap amount is not stored as entered: checkInsuranceAmount has already
            // written the maximum into the state, and its failure outranks any total failure.
            // Example: with a cap of 5000, entering 6000 leaves 5000 and returns the insurance
            // message, while entering 4000 stores 4000 and returns the total check's outcome.
            if (insuranceCheck.isSuccess) {
                stateLiveData.updateInsuranceAmount(insuranceAmount, true);
                if (totalCheck.isSuccess) {
                    result = CheckResultState.success(Ignore.SIGNAL);
                } else {
                    result = totalCheck;
                }
            } else {
                result = insuranceCheck;
            }
        }
        return result;
    }

    public void clearPinPosition() {
        stateLiveData.clearPinPosition();
    }

    /**
     * Follows the same pattern as updateInsuranceAmount for the purchase tax. Empty text clears it
     * with false, checkPurchaseTax replaces an over-cap value with maxPurchaseTax, and a tax
     * failure is reported before a total failure.
     */
    public CheckResultState<Ignore> updatePurchaseTax(String amountStr) {
        CheckResultState<Ignore> result;
        if (TextUtils.isEmpty(amountStr)) {
            stateLiveData.updatePurchaseTax(null, false);
            result = CheckResultState.success(Ignore.SIGNAL);
        } else {
            float taxAmount = Float.valueOf(amountStr);

            FinAssetAssetInfoState state = stateLiveData.getState()
                    .getFinAssetAssetInfoState();

            FinAssetAssetInfoState assetState =
                    FinAssetAssetInfoState.newBuilder(state)
                            .setPurchaseTax(taxAmount)
                            .build();

            // check tax
            CheckResultState<Ignore> taxCheck =
                    checkPurchaseTax(taxAmount, true);

            // check total
            CheckResultState<Ignore> totalCheck =
                    checkTotalAmount(assetState);

            // The entered tax is stored only when it is within the cap. The total check's result,
            // computed on the copy, decides the outcome after that.
            if (taxCheck.isSuccess) {
                stateLiveData.updatePurchaseTax(taxAmount, true);
                if (totalCheck.isSuccess) {
                    result = CheckResultState.success(Ignore.SIGNAL);
                } else {
                    result = totalCheck;
                }
            } else {
                result = taxCheck;
            }
        }
        return result;
    }

    public void toggleBaseInfoExpand() {
        stateLiveData.toggleBaseInfoExpand();
    }

    /**
     * Unlike insurance and tax, the entered boutique amount is always stored, even when a check
     * fails. Both the combined boutique, maintenance and warranty cap and the overall total are
     * checked on a copy holding the new value, and the combined-cap failure is reported first.
     */
    public CheckResultState<Ignore> updateBoutiqueAmount(String amountStr) {
        CheckResultState<Ignore> result;
        if (TextUtils.isEmpty(amountStr)) {
            stateLiveData.updateBoutiqueAmount(null);
            result = CheckResultState.success(Ignore.SIGNAL);
        } else {
            float boutiqueAmount = Float.valueOf(amountStr);

            FinAssetAssetInfoState state = stateLiveData.getState()
                    .getFinAssetAssetInfoState();

            FinAssetAssetInfoState assetState =
                    FinAssetAssetInfoState.newBuilder(state)
                            .setBoutiqueAmount(boutiqueAmount)
                            .build();

            // check boutique, maintain and extended warranty
            CheckResultState<Ignore> maintainCheck =
                    checkTotalAssetAmount(assetState);

            // check total
            CheckResultState<Ignore> totalCheck =
                    checkTotalAmount(assetState);

            // Stored regardless of both checks; a failure reaches the caller only as the returned
            // message.
            stateLiveData.updateBoutiqueAmount(boutiqueAmount);

            if (maintainCheck.isSuccess) {
                if (totalCheck.isSuccess) {
                    result = CheckResultState.success(Ignore.SIGNAL);
                } else {
                    result = totalCheck;
                }
            } else {
                result = maintainCheck;
            }
        }
        return result;
    }

    public void toggleAssetInfoExpand() {
        stateLiveData.toggleAssetInfoExpand();
    }

    /**
     * Same flow as updateBoutiqueAmount, for maintenance. The text is parsed twice, once for the
     * copy used by the checks and once for the stored value, and the value is stored whatever the
     * checks return.
     */
    public CheckResultState<Ignore> updateMaintainAmount(String amountStr) {
        CheckResultState<Ignore> result;
        if (TextUtils.isEmpty(amountStr)) {
            stateLiveData.updateMaintainAmount(null);
            result = CheckResultState.success(Ignore.SIGNAL);
        } else {
            FinAssetAssetInfoState state = stateLiveData.getState()
                    .getFinAssetAssetInfoState();

            FinAssetAssetInfoState assetState =
                    FinAssetAssetInfoState.newBuilder(state)
                            .setMaintainAmount(Float.valueOf(amountStr))
                            .build();

            // check boutique, maintain and extended warranty
            CheckResultState<Ignore> maintainCheck =
                    checkTotalAssetAmount(assetState);

            // check total
            CheckResultState<Ignore> totalCheck =
                    checkTotalAmount(assetState);

            stateLiveData.updateMaintainAmount(Float.valueOf(amountStr));

            if (maintainCheck.isSuccess) {
                if (totalCheck.isSuccess) {
                    result = CheckResultState.success(Ignore.SIGNAL);
                } else {
                    result = totalCheck;
                }
            } else {
                result = maintainCheck;
            }

        }
        return result;
    }

    public void toggleFinTermInfoExpand() {
        stateLiveData.toggleFinTermInfoExpand();
    }

    /**
     * Same flow for the extended warranty: checked against the shared boutique, maintenance and
     * warranty cap and against the total, then stored unconditionally.
     */
    public CheckResultState<Ignore> updateExtendedWarrantyAmount(String amountStr) {
        CheckResultState<Ignore> result;
        if (TextUtils.isEmpty(amountStr)) {
            stateLiveData.updateExtendedWarrantyAmount(null);
            result = CheckResultState.success(Ignore.SIGNAL);
        } else {
            FinAssetAssetInfoState state = stateLiveData.getState()
                    .getFinAssetAssetInfoState();

            FinAssetAssetInfoState assetState =
                    FinAssetAssetInfoState.newBuilder(state)
                            .setExtendedWarrantyAmount(Float.valueOf(amountStr))
                            .build();

            // check ew
            CheckResultState<Ignore> ewCheck =
                    checkTotalAssetAmount(assetState);

            // check total
            CheckResultState<Ignore> totalCheck =
                    checkTotalAmount(assetState);

            stateLiveData.updateExtendedWarrantyAmount(Float.valueOf(amountStr));

            if (ewCheck.isSuccess) {
                if (totalCheck.isSuccess) {
                    result = CheckResultState.success(Ignore.SIGNAL);
                } else {
                    result = totalCheck;
                }
            } else {
                result = ewCheck;
            }
        }
        return result;
    }

    public void toggleMonthlyInstallmentExpand() {
        stateLiveData.toggleMonthlyInstallmentExpand();
    }

    /**
     * Lazily creates one LiveData per item key, seeded with an empty string. Later calls return
     * that same instance, so every observer of an item shares it.
     */
    public MutableLiveData<String> getErrorMessage(String item) {
        MutableLiveData<String> errorMessage;
        if (!errorMessages.containsKey(item)) {
            errorMessage = new MutableLiveData<>();
            errorMessage.setValue("");
            errorMessages.put(item, errorMessage);
        } else {
            errorMessage = errorMessages.get(item);
        }
        return errorMessage;
    }

    public FinAssetInfoStateLiveData getStateLiveData() {
        return stateLiveData;
    }

    public void markDataHintShown() {
        dataHintShown = true;
    }

    public boolean isDataHintShown() {
        return dataHintShown;
    }

    public MutableLiveData<Integer> getAppIdLiveData() {
        return appIdLiveData;
    }

    public MutableLiveData<String> getAppNumberLiveData() {
        return appNumberLiveData;
    }

    /**
     * Every emission replaces maxAmountResult, whatever its status, so the check methods use only
     * the latest emission's data. Only a successful emission with data is pushed into the state.
     */
    private void loadMaxAmountInfo(long requestId, float downPaymentPct) {
        DisposableUtils.dispose(maxAmountDisposable);
        maxAmountDisposable = repository.getMaxAmount(requestId, downPaymentPct)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<MaxAmountInfo>>() {
                    @Override
                    public void accept(Resource<MaxAmountInfo> result) {
                        maxAmountResult = result;
                        if (result.status == RequestState.SUCCESS
                                && result.data != null) {
                            stateLiveData.updateMaxAmountInfo(result.data);
                        }
                    }
                });
    }

    /**
     * Chooses the plan request from the two flags, but only when the repayment mode string is
     * non-null; with a null mode nothing loads. finalAmt follows the flags: bailing without 323
     * uses the final payment, bailing with 323 uses loan plus final, and non-bailing uses the loan
     * amount. Example: loan 60000 and final 24000 with both flags set give 84000 and the combined
     * plan request.
     */
    private void loadPaymentPlans(AppFinLoanInfo loanInfo,
                                  float loanPaymentAmt,
                                  float finalPaymentAmt,
                                  Double customerRate) {
        boolean bailing = loanInfo.bailingFlag;
        boolean bailing323 = loanInfo.bailing323Flag;
        String mode = loanInfo.equalPrincipalInd;
        Integer term = loanInfo.finTerm;
        float finalAmt = 0;

        SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> observable = null;

        if (mode != null) {
            finalAmt = bailing && !bailing323 ? finalPaymentAmt :
                    bailing && bailing323 ? loanPaymentAmt + finalPaymentAmt :
                            !bailing ? loanPaymentAmt : 0;

            // Only the non-bailing request sends the repayment mode. The bailing variants send
            // amounts, term and customer rate.
            if (!bailing) {
                observable = repository.getPaymentPlansByDealer(loanPaymentAmt, term,
                        customerRate, mode);
            }

            if (bailing && bailing323) {
                observable = repository.getPaymentPlans(
                        loanPaymentAmt, finalPaymentAmt, term, customerRate);
            }

            if (bailing && !bailing323) {
                observable = repository.getPaymentPlansForAmount(finalPaymentAmt,
                        term, customerRate);
            }
        }

        if (observable != null) {
            loadMonthlyInstallments(observable, finalAmt);
        }
    }

    /**
     * Runs the plan request on the io scheduler, delivers on the main thread and replaces any
     * earlier plan subscription. Only a successful non-empty list updates the state. It is
     * timestamped with the financing data's preLastUpdatedTime, or with the current time when that
     * or the data is missing. Loading, error and empty results leave the shown plans unchanged.
     */
    private void loadMonthlyInstallments(Observable<Resource<List<PaymentPlan>>> single,
                                         final float finalAmt) {
        DisposableUtils.dispose(monthlyInstallmentDisposable);
        monthlyInstallmentDisposable = single.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<PaymentPlan>>>() {
                    @Override
                    public void accept(Resource<List<PaymentPlan>> result) {
                        if (result.status == RequestState.SUCCESS
                                && result.data != null && !result.data.isEmpty()) {
                            AppFinInfoData data = appFinInfoLiveData.getValue();
                            long timeMills = data == null || data.preLastUpdatedTime == null ?
                                    System.currentTimeMillis() :
                                    data.preLastUpdatedTime.getTime();
                            stateLiveData.updateMonthlyInstallmentState(
                                    timeMills, finalAmt, result.data);
                        }
                    }
                });
    }

    /**
     * Requests interest details for the asset's make, brand and model codes, and returns silently
     * if any of them is null. recalculateFinTerm passes the down-payment ratio as rate. A
     * successful answer updates the state and reloads payment plans with the returned customer
     * rate, so the schedule follows the recalculated amounts.
     */
    private void loadInterestDetail(int productId,
                                    double rate,
                                    float financeAmt,
                                    float finalAmt,
                                    int term,
                                    AppFinAssetInfo assetInfo,
                                    AppFinLoanInfo loanInfo) {

        String makeCode = assetInfo.assetMakeCode;
        String brandCode = assetInfo.assetBrandCode;
        String modelCode = assetInfo.assetModelCode;

        if (makeCode == null || brandCode == null || modelCode == null) {
            return;
        }

        DisposableUtils.dispose(interestDetailDisposable);
        // The request id is narrowed to int for this call. additionalSubsidyAmount is whatever the
        // last successful initial load stored, which may be null.
        interestDetailDisposable = repository.getInterestDetail((int) requestId, productId, rate,
                financeAmt, finalAmt, term, makeCode, brandCode, modelCode, additionalSubsidyAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<InterestDetail>>() {
                    @Override
                    public void accept(Resource<InterestDetail> resource) throws Exception {
                        if (resource.status == RequestState.SUCCESS && resource.data != null) {
                            stateLiveData.updateFinTermInterestDetails(resource.data);

                            loadPaymentPlans(
                                    loanInfo,
                                    financeAmt,
                                    finalAmt,
                                    resource.data.customerRate);
                        }
                    }
                });
    }

    /**
     * Recomputes the financing terms from the current UI totals and the loaded loan percentages,
     * then pushes them into the state. It then chains the interest-detail request, or payment
     * plans when there is no asset info, and shows a toast if the amount check fails. It does
     * nothing until financing data with loan info has been loaded.
     */
    private void recalculateFinTerm() {
        AppFinInfoData data = appFinInfoLiveData.getValue();
        if (data == null || data.loanInfo == null) {
            return;
        }

        AppFinLoanInfo loanInfo = data.loanInfo;
        FinAssetInfoState infoUIState = stateLiveData.getState();
        FinAssetAssetInfoState assetUIState =
                infoUIState.getFinAssetAssetInfoState();

        // Percentages become ratios through BigDecimal values built from strings. Example: a down
        // payment of 30 gives 0.30 here and 0.70 for the loan ratio below.
        BigDecimal downPaymentRate = new BigDecimal(String.valueOf(loanInfo.downPaymentPct))
                .multiply(new BigDecimal(String.valueOf("0.01")));

        BigDecimal loanRate = new BigDecimal(String.valueOf(100 - loanInfo.downPaymentPct))
                .multiply(new BigDecimal(String.valueOf("0.01")));

        // price
        float netCarPrice = assetUIState.getNetCarPrice() != null ?
                assetUIState.getNetCarPrice() : 0f;
        // price is the asset extras total plus the net car price, with a null net price counting
        // as 0. Example: 20000 + 100000 = 120000.
        float totalAmount = assetUIState.getTotalAmount();
        float price = new BigDecimal(totalAmount)
                .add(new BigDecimal(String.valueOf(netCarPrice)))
                .floatValue();

        // rate
        double downPaymentRateDouble = downPaymentRate.doubleValue();
        double loanRateDouble = loanRate.doubleValue();

        // final rate
        Double finalRateDouble = null;
        // For bailing loans, finalRateDouble only marks that a final payment exists; its value is
        // not used further.
        if (loanInfo.bailingFlag) {
            BigDecimal finalPaymentRate = new BigDecimal(String.valueOf(loanInfo
                    .finalPaymentAmtPct))
                    .subtract(new BigDecimal("0.01"));
            finalRateDouble = finalPaymentRate.doubleValue();
        }

        // down payment
        BigDecimal priceDecimal = new BigDecimal(String.valueOf(price));
        // Example: 120000 × 0.30 = 36000 down payment, which leaves 84000 as loanPayment.
        float downPayment = priceDecimal.multiply(downPaymentRate)
                .floatValue();

        // loan payment
        float loanPayment;
        BigDecimal loanPaymentDecimal = priceDecimal.subtract(new BigDecimal(String.valueOf
                (downPayment)));
        if (finalRateDouble == null) {
            loanPayment = loanPaymentDecimal.floatValue();
        } else {
            loanPayment = loanPaymentDecimal.floatValue();
        }

        // final payment
        Float finalPayment = null;
        // The final payment is the price times its percentage. Example: 20 percent of 120000 is
        // 24000.
        if (finalRateDouble != null) {
            BigDecimal finalPaymentDecimal = priceDecimal.multiply(new BigDecimal(String.valueOf
                    (loanInfo.finalPaymentAmtPct))
                    .multiply(new BigDecimal("0.01")));
            finalPayment = finalPaymentDecimal.floatValue();
        }

        // The state receives the loan share as a percentage (0.70 × 100 = 70), and the loan
        // payment before any final payment is taken out.
        stateLiveData.updateFinTermStateValue(
                downPayment,
                loanRate.floatValue() * 100,
                loanPayment,
                finalPayment);

        AppFinAssetInfo assetInfo = data.assetInfo;
        boolean bailing = loanInfo.bailingFlag;
        boolean bailing323 = loanInfo.bailing323Flag;
        float finalPaymentFloat = finalPayment == null ? 0 : finalPayment;

        // With asset info present, a bailing loan with a final payment sends only the part before
        // the final payment: 84000 − 24000 = 60000. Without asset info, payment plans load
        // directly from the unreduced amount.
        if (assetInfo != null) {
            if (bailing && finalPayment != null) {
                loanPayment = loanPayment - finalPaymentFloat;
            }

            loadInterestDetail(loanInfo.finProductId,
                    downPaymentRateDouble,
                    loanPayment,
                    finalPaymentFloat,
                    loanInfo.finTerm,
                    assetInfo,
                    loanInfo);
        } else {
            loadPaymentPlans(
                    loanInfo,
                    loanPayment,
                    finalPaymentFloat,
                    loanInfo.customerRate);
        }

        // finAmount = loan paymnet + final payment
        float finAmount = new BigDecimal(String.valueOf(loanPayment))
                .add(new BigDecimal(String.valueOf(finalPayment == null ? "0" : finalPayment)))
                .floatValue();

        // The financed amount adds the final payment back to loanPayment; in the bailing example
        // this is 60000 + 24000 = 84000. price is passed as the first argument and the financed
        // amount as the second.
        CheckResultState<Ignore> check = checkFinAmount(
                price,
                finAmount,
                loanInfo);

        if (!check.isSuccess) {
            ToastUtils.showToast(check.message);
        }
    }

    /**
     * Called by the state object once initRequestData has registered this class as listener. The
     * reported amount is ignored, because recalculateFinTerm reads the total from the state.
     */
    @Override
    public void onTotalAmountChange(float amount) {
        recalculateFinTerm();
    }

    /**
     * The first argument feeds isLargerThanMaxFinAmt and getMaxFinAmt. The second is shown in both
     * messages and tested against the product minimum. The maximum check runs first, so an amount
     * that fails both reports only the maximum.
     */
    private CheckResultState<Ignore> checkFinAmount(float finAmount,
                                                    float priceAfterDeductionFloat,
                                                    AppFinLoanInfo loanInfo) {
        CheckResultState<Ignore> checkResult;

        if (loanInfo.isLargerThanMaxFinAmt(finAmount, priceAfterDeductionFloat)) {
            float maxFinAmt = loanInfo.getMaxFinAmt(finAmount);

            checkResult = CheckResultState.fail(
                    ResourceUtils.getString(
                            R.string.fin_loan_amt_cannot_larger_than_max,
                            maxFinAmt,
                            priceAfterDeductionFloat));
        } else {
            if (loanInfo.isLessThanMinFinAmt(priceAfterDeductionFloat)) {
                checkResult = CheckResultState.fail(
                        ResourceUtils.getString(
                                R.string.fin_loan_amt_cannot_less_than_max,
                                loanInfo.finProductMinFinAmt,
                                priceAfterDeductionFloat));
            } else {
                checkResult = CheckResultState.success(Ignore.SIGNAL);
            }
        }

        return checkResult;
    }

    /**
     * Passes when no max-amount data is loaded. Above maxInsuranceAmt it fails with the cap in the
     * message and, when updateState is set, writes the cap into the state.
     */
    private CheckResultState<Ignore> checkInsuranceAmount(float amount,
                                                          boolean updateState) {
        CheckResultState<Ignore> checkResult = null;
        MaxAmountInfo info = maxAmountResult != null ? maxAmountResult.data : null;
        if (maxAmountResult != null &&
                info != null &&
                amount > info.maxInsuranceAmt) {
            if (updateState) {
                stateLiveData.updateInsuranceAmount(info.maxInsuranceAmt, true);
            }
            checkResult = CheckResultState.fail(
                    ResourceUtils.getString(
                            R.string.insurance_amt_larger_than_max,
                            info.maxInsuranceAmt));
        }

        return checkResult != null ? checkResult : CheckResultState.success(Ignore.SIGNAL);
    }

    /**
     * Applies the same rule to the purchase tax against maxPurchaseTax, writing the cap into the
     * state when updateState is set.
     */
    private CheckResultState<Ignore> checkPurchaseTax(float amount,
                                                      boolean updateState) {
        CheckResultState<Ignore> checkResult = null;
        MaxAmountInfo info = maxAmountResult != null ? maxAmountResult.data : null;
        if (maxAmountResult != null &&
                info != null &&
                amount > info.maxPurchaseTax) {
            if (updateState) {
                stateLiveData.updatePurchaseTax(info.maxPurchaseTax, true);
            }
            checkResult = CheckResultState.fail(
                    ResourceUtils.getString(
                            R.string.purchase_tax_larger_than_max,
                            info.maxPurchaseTax));
        }

        return checkResult != null ? checkResult : CheckResultState.success(Ignore.SIGNAL);
    }

    /**
     * Compares the state's combined asset amount with maxBtMtEwAmt. It passes when no max-amount
     * data is loaded or the amount is at or below the cap.
     */
    private CheckResultState<Ignore> checkTotalAssetAmount(FinAssetAssetInfoState uiState) {
        CheckResultState<Ignore> checkResult = null;
        MaxAmountInfo info = maxAmountResult != null ? maxAmountResult.data : null;
        if (maxAmountResult != null &&
                info != null) {

            float totalBoutiqueAmount = uiState.getTotalAssetAmount();

            if (totalBoutiqueAmount > info.maxBtMtEwAmt) {
                checkResult = CheckResultState.fail(
                        ResourceUtils.getString(
                                R.string.boutique_maintain_extended_warranty_larger_than_max,
                                info.maxBtMtEwAmt));
            }
        }

        return checkResult != null ? checkResult : CheckResultState.success(Ignore.SIGNAL);
    }

    /**
     * Loaded max-amount data only gates this check. The comparison itself is
     * isExceedMaxTotalAmount on the given state, and the message shows that state's net car price
     * and maximum total.
     */
    private CheckResultState<Ignore> checkTotalAmount(FinAssetAssetInfoState uiState) {
        CheckResultState<Ignore> checkResult = null;
        MaxAmountInfo info = maxAmountResult != null ? maxAmountResult.data : null;
        if (maxAmountResult != null &&
                info != null) {

            if (uiState.isExceedMaxTotalAmount()) {
                checkResult = CheckResultState.fail(
                        ResourceUtils.getString(
                                R.string.exceed_max_total_amount,
                                uiState.getNetCarPrice(),
                                uiState.getMaxTotalAmount()));
            }
        }

        return checkResult != null ? checkResult : CheckResultState.success(Ignore.SIGNAL);
    }
}
