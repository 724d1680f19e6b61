package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import c.a.a.b.a_2;
import c.a.e.f_2;
import c.a.j_2;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.model.entity.poc.AmountInfo;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.RemainSubsidyAmount;
import com.drabelix.app.model.entity.poc.SubsidyAmount;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UploadInfoViewModel extends ViewModel {

    /**
     * SimpleDateFormat is not thread-safe, so this instance must be used from one thread at a
     * time. Locale.US keeps the digits ASCII.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Holds every form state, including ones not in a visible list, keyed by enum constant name
     * across the client, car and loan enums. If two enums shared a name, the later create call
     * (client, then car, then loan) would overwrite the earlier entry.
     */
    private final HashMap<String, FormState> formStates2 = new HashMap<>();
    private final HashMap<String, EnumDetailGroup> enumDetailGroups = new HashMap<>();

    private final boolean dealerEnabled;
    private final String requestId;
    private final int defaultPersonId;

    private c.a.b.b_2 enumDetailDisposable;
    private c.a.b.b_2 dealerDisposable;
    private c.a.b.b_2 assetMakeDisposable;
    private c.a.b.b_2 assetBrandDisposable;
    private c.a.b.b_2 assetModelDisposable;
    private c.a.b.b_2 dealerPersonDisposable;
    private c.a.b.b_2 preacceptDisposable;
    private c.a.b.b_2 loadRequestDisposable;
    private c.a.b.b_2 amountDisposable;
    private c.a.b.b_2 balloonPctDisposable;
    private c.a.b.b_2 balloonAmountDisposable;
    private c.a.b.b_2 fieldsDisposable;
    private c.a.b.b_2 clearDisposable;
    private c.a.b.b_2 additionDisposable;
    private c.a.b.b_2 customerDisposable;
    private c.a.b.b_2 amountDisposable2;
    private c.a.b.b_2 epbocIdDisposable;
    private c.a.b.b_2 epbocDisposable;
    private c.a.b.b_2 nameDisposable;
    private c.a.b.b_2 dealerAdditionDisposable;

    private final MutableLiveData<Resource<List<DealerInfo>>> dealersLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<AssetMakeInfo>>> assetMakeListData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<AssetBrandInfo>>> assetBrandsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<AssetModelInfo>>> assetModelListData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<DlrPersonInfo>>> dlrPersonListData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<FinGroupInfo>>> finGroupListData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<FinProductInfo>>> finProductListData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<PaymentPlan>>> paymentPlansLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<InterestDetail>> interestDetailLiveData = new MutableLiveData<>();
    private final MutableLiveData<SubmitState> submitStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<SavePreAcceptState> savePreAcceptLiveData = new MutableLiveData<>();
    private final MutableLiveData<FormSheetState> formSheetLiveData = new MutableLiveData<>();
    private final MutableLiveData<FormSheetState> interestDetailSheetLiveData = new MutableLiveData<>();
    private final MutableLiveData<UploadInfoState> uploadInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Date> dateLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> messageData = new MutableLiveData<>();
    public final MutableLiveData<Long> epbocIdLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> buttonEnabled = new MutableLiveData<>();
    public final MutableLiveData<String> epbocExpiredDateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    public final MutableLiveData<CheckResultState> checkResultLiveData = new MutableLiveData<>();
    private boolean epbocExpired = false;
    private boolean epbocValid = false;

    private final LoanApiRepository repository;
    private final UserRepository sessionManager;
    private final EpbocRepository configManager;
    private PreacceptRequest preacceptRequest;
    private ExpandableInfoState clientExpandableState;
    private ExpandableInfoState carExpandableState;
    private ExpandableInfoState loanExpandableState;

    private List<FormState> clientForms;
    private List<FormState> carForms;
    private List<FormState> formStates;

    public UploadInfoViewModel() {
        repository = new LoanApiRepository(PocApiProvider.getInstance());
        sessionManager = UserRepository.getInstance();
        configManager = EpbocRepository.getInstance();
        User user = (User) sessionManager.getLiveUser().getValue();
        // With no logged-in user, dealer features are off, requestId is empty and defaultPersonId
        // is -1.
        dealerEnabled = user != null && user.isFinancial();
        requestId = user != null ? user.getName() : "";
        defaultPersonId = user != null ? user.salesPersonId : -1;

        // dealerEnabled must already be set when createLoanForms runs, because it decides whether
        // SALES_NAME joins the loan list. Keep these calls after the user fields are assigned.
        clientForms = createClientForms();
        carForms = createCarForms();
        formStates = createLoanForms();
        clientExpandableState = new ExpandableInfoState(clientForms, true);
        carExpandableState = new ExpandableInfoState(carForms, false);
        loanExpandableState = new ExpandableInfoState(formStates, false);
        clearPinPosition();
        submitStateLiveData.setValue(SubmitState.idle());
        savePreAcceptLiveData.setValue(SavePreAcceptState.idle());
        // The enum details are requested last, once all form states are registered and can receive
        // the groups.
        loadEnumDetails();
    }

    /**
     * Asks for remaining subsidy and subsidy amount using the same parameters, and merges both
     * replies into one map keyed "remainSubsidyAmt" and "dlrAddlSubsidyAmount".
     */
    private j_2<Map<String, Float>> loadSubsidyAmounts() {
        FormState carFormModel = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState finType = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        FormState form3 = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
        FormState form4 = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name());
        FormState form5 = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        FormState carFormType = getFormState(FormInfoState.CarFormType.MODEL.name());
        FormState carFormBalloonAmount = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        FormState LoanFormDealerAddition = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        // All eight form states and the selected product, model and period detail must be present.
        // Otherwise no request is built and the empty branch below is returned.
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
            return j_2.b(
                    repository.getRemainSubsidy(dlrAddlSubsidyAmount,finProductId,downPct,loanAmount,balloonAmt,paymentPeriods,assetModelInfo.assetMakeCode,assetModelInfo.assetBrandCode,
                            assetModelInfo.assetModelCode),
                    repository.getSubsidyAmount(dlrAddlSubsidyAmount,finProductId,downPct,loanAmount,balloonAmt,paymentPeriods,assetModelInfo.assetMakeCode,assetModelInfo.assetBrandCode,
                            assetModelInfo.assetModelCode), new c.a.e.b_2<Resource<RemainSubsidyAmount>, Resource<SubsidyAmount>, Map<String,Float>>() {
                        @Override
                        public Map<String, Float> a(Resource<RemainSubsidyAmount> remainResource, Resource<SubsidyAmount> subsidyAmountResource) {
                            Map<String,Float> items = new HashMap<>();
                            // The map is filled only when both responses succeed with data.
                            // Otherwise it stays empty, never partly filled, and callers must
                            // handle missing keys.
                            if(remainResource != null && remainResource.status == RequestState.SUCCESS && remainResource.data != null && subsidyAmountResource != null && subsidyAmountResource.status == RequestState.SUCCESS
                                    && subsidyAmountResource.data != null){
                                items.put("remainSubsidyAmt",remainResource.data.remainSubsidyAmt);
                                items.put("dlrAddlSubsidyAmount",subsidyAmountResource.data.dlrAddlSubsidyAmount);
                            }
                            return items;
                        }
                    });
        }
        return j_2.h();
    }

    private void loadAmountInfo() {
        FormState carFormModel = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionalAmtONTop = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        FormState finProduct = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        // Nothing is requested unless car price plus additional amount is above zero. For 0 + 0,
        // the forms keep their previous amounts.
        if (finProduct != null && finProduct.getFinProduct() != null
                && carFormModel != null && additionalAmtONTop != null
                && (carFormModel.getCarPrice() + additionalAmtONTop.getAdditionalAmount() > 0)) {
            int finProductId = finProduct.getFinProduct().finProductId;
            float total = carFormModel.getCarPrice() + additionalAmtONTop.getAdditionalAmount();
            // Disposing the previous request keeps a slower reply for an older total from
            // overwriting the forms after a newer one.
            DisposableUtils.dispose(amountDisposable2);
            amountDisposable2 = repository.getAmountInfo(finProductId, total).a(a_2.a())
                    .e(new f_2<Resource<AmountInfo>>() {
                        @Override
                        public void a(Resource<AmountInfo> result) {
                            if (result.status == RequestState.SUCCESS && result.data != null) {
                                FormState state = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name());
                                if (state != null) {
                                    double downPaymentRatio = state.getDownPaymentRadios();
                                    double maxDownPaymentPct = result.data.maxDownPaymentPct;

                                    // The server amounts are stored on the down-payment form
                                    // whether or not the ratio needs clamping.
                                    state.extras.putParcelable("key_amount_default_value",result.data);

                                    // The ratio is only lowered, never raised, and a negative
                                    // maximum leaves it unchanged. The maximum is truncated to two
                                    // decimals so the new value never exceeds it: 0.305 becomes
                                    // 0.30.
                                    if (downPaymentRatio > maxDownPaymentPct && maxDownPaymentPct >= 0) {
                                        // Building from String.valueOf uses the double's short
                                        // decimal form instead of its full binary expansion.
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
                                // The loan amount form gets the server amounts only when the
                                // balloon amount form also exists.
                                if (loanAmountState != null && form36 != null) {
                                    loanAmountState.extras.putParcelable("key_amount_default_value",result.data);
                                }
                            }
                        }
                    });
        }
    }

    private void loadFinGroups() {
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        FormState carType = getFormState(FormInfoState.CarFormType.MODEL.name());
        if (dealerState != null && dealerState.getDealerInfo() != null
                && carType != null && carType.getModel() != null) {
            int dealerId = dealerState.getDealerInfo().dlrId;
            String assetBrandCode = carType.getModel().assetBrandCode;
            String assetMakeCode = carType.getModel().assetMakeCode;
            String assetModelCode = carType.getModel().assetModelCode;
            // Disposing any earlier fin group request means only the latest dealer and model
            // selection updates the list.
            DisposableUtils.dispose(preacceptDisposable);
            preacceptDisposable = repository.getFinGroups(dealerId, assetBrandCode, assetMakeCode, assetModelCode)
                    .a(a_2.a())
                    .a(new f_2<Resource<List<FinGroupInfo>>>() {
                        @Override
                        public void a(Resource<List<FinGroupInfo>> result) {
                            finGroupListData.setValue(result);
                            FormState finGroupState = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());
                            if (finGroupState != null) {
                                // A fresh list has arrived for this picker, so it is no longer
                                // flagged dirty.
                                finGroupState.markDirty(false);
                                FinGroupInfo finGroup = finGroupState.getFinGroup();
                                // Replaces the stored group with the freshly loaded one that has
                                // the same id. The selected product is rebound the same way, so
                                // later reads see current server data.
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
                                                        // Runs once for each product whose id matches the
                                                        // selection.
                                                        canAddAdditionalLoan();
                                                    }
                                                }
                                            } else {
                                                // Without a selected product there is nothing to
                                                // rebind, so the search stops at the matching group.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, c.a.j.a_2.b());
        } else {
            // Fin groups need both a dealer and a car model. Missing either one gives an error
            // resource rather than a request.
            finGroupListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_complete_car_info)));
        }
    }

    private void loadFinProducts() {
        FormState finGroup = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());
        if (finGroup != null && finGroup.getFinGroup() != null) {
            FinGroupInfo finGroupInfo = finGroup.getFinGroup();
            // postValue delivers on the main thread later, so observers do not see the list during
            // this call.
            finProductListData.postValue(Resource.success(finGroupInfo.products));
        } else {
            FormState carType = getFormState(FormInfoState.CarFormType.MODEL.name());
            if (carType != null && carType.getModel() != null) {
                // The error names the nearest missing step: the fin group if a model is chosen,
                // otherwise the car details.
                finProductListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_select_fin_group)));
            } else {
                finProductListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_complete_car_info)));
            }
        }
    }

    private void loadDealerPersons() {
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        if (dealerState != null && dealerState.getDealerInfo() != null) {
            int dealerId = dealerState.getDealerInfo().dlrId;
            DisposableUtils.dispose(dealerPersonDisposable);
            dealerPersonDisposable = repository.getDlrPersonInfos(dealerId)
                    .a(new f_2<Resource<List<DlrPersonInfo>>>() {
                        @Override
                        public void a(Resource<List<DlrPersonInfo>> result) {
                            // Every result is forwarded, failures included, so observers see error
                            // states too.
                            dlrPersonListData.postValue(result);
                            FormState personState = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());
                            if (personState != null) {
                                personState.markDirty(false);
                            }
                        }
                    }, c.a.j.a_2.b());
        } else {
            dlrPersonListData.setValue(Resource.errorMessage(ResourceUtils.getString(R.string.please_select_dealer)));
        }
    }

    private void loadAssetMakes() {
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        if (dealerState != null && dealerState.getDealerInfo() != null) {
            int dealerId = dealerState.getDealerInfo().dlrId;
            DisposableUtils.dispose(assetMakeDisposable);
            // The make list is handed on and the manufacturer state is updated from the result.
            assetMakeDisposable = repository.getAssetMakes(dealerId)
                    .a(a_2.a())
                    .a(new f_2<Resource<List<AssetMakeInfo>>>() {
                        @Override
                        public void a(Resource<List<AssetMakeInfo>> result) {
                            assetMakeListData.postValue(result);
                            FormState manufacturerState = getFormState(FormInfoState.CarFormType.MANUFACTURER.name());
                            if (manufacturerState != null) {
                                manufacturerState.markDirty(false);
                                // When the dealer offers exactly one manufacturer, it is selected
                                // automatically. With zero or several, the user picks.
                                if (result.status == RequestState.SUCCESS && result.data != null
                                        && result.data.size() == 1) {
                                    AssetMakeInfo assetMakeInfo = result.data.get(0);
                                    if (assetMakeInfo != null) {
                                        setManufacturer(FormInfoState.CarFormType.MANUFACTURER.name(), assetMakeInfo);
                                    }
                                }
                            }
                        }
                    }, c.a.j.a_2.b());
        } else {
            assetMakeListData.setValue(Resource.errorMessage(ResourceUtils
                    .getString(R.string.please_select_dealer)));
        }
    }

    private void loadAssetModels() {
        FormState formState = getFormState(FormInfoState.CarFormType.BRAND.name());
        if (formState != null && formState.getBrand() != null) {
            String assetMakeCode = formState.getBrand().assetMakeCode;
            String assetBrandCode = formState.getBrand().assetBrandCode;
            DisposableUtils.dispose(assetModelDisposable);
            assetModelDisposable = repository.getAssetModels(assetMakeCode, assetBrandCode)
                    .a(new f_2<Resource<List<AssetModelInfo>>>() {
                        @Override
                        public void a(Resource<List<AssetModelInfo>> result) {
                            assetModelListData.postValue(result);
                            FormState modelState = getFormState(FormInfoState.CarFormType.MODEL.name());
                            if (modelState != null) {
                                modelState.markDirty(false);
                            }
                        }
                    }, c.a.j.a_2.b());
        } else {
            assetModelListData.setValue(Resource.errorMessage(ResourceUtils
                    .getString(R.string.please_select_brand)));
        }
    }

    private void loadAssetBrands() {
        FormState formState = getFormState(FormInfoState.CarFormType.MANUFACTURER.name());
        if (formState != null && formState.getManufacturer() != null) {
            String assetMakeCode = formState.getManufacturer().assetMakeCode;
            DisposableUtils.dispose(assetBrandDisposable);
            assetBrandDisposable = repository.getAssetBrands(assetMakeCode)
                    .a(new f_2<Resource<List<AssetBrandInfo>>>() {
                        @Override
                        public void a(Resource<List<AssetBrandInfo>> result) {
                            assetBrandsLiveData.postValue(result);
                            FormState brandState = getFormState(FormInfoState.CarFormType.BRAND.name());
                            if (brandState != null) {
                                brandState.markDirty(false);
                            }
                        }
                    }, c.a.j.a_2.b());
        } else {
            assetBrandsLiveData.setValue(Resource.errorMessage(ResourceUtils
                    .getString(R.string.please_select_manufacturer)));
        }
    }

    /**
     * Returns whether an additional loan amount is allowed for the current dealer and product, and
     * updates the addition field to match.
     */
    private boolean updateAdditionLoanAvailability() {
        boolean optionEnabled = false;
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        FormState financialTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());
        FormState form0 = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        // If the dealer, product or addition form is missing, the addition form is left untouched
        // and false is returned.
        if (dealerState != null && financialTypeState != null
                && dealerState.getDealerInfo() != null
                && financialTypeState.getFinProduct() != null && form0 != null) {
            DealerInfo dealerInfo = dealerState.getDealerInfo();
            FinProductInfo productInfo = financialTypeState.getFinProduct();
            // The addition amount stays editable only when both the dealer and the product allow
            // it. Otherwise it is reset to "0" and disabled.
            optionEnabled = dealerInfo.canAdditionLoan() && productInfo.canAdditionLoan();
            if (optionEnabled) {
                fillAdditionAmount(FormatUtil.format(form0.getAdditionalAmount()), true);
            } else {
                fillAdditionAmount("0", false);
            }
        }
        return optionEnabled;
    }

    /**
     * Adds or removes the license target form in the car section so it tracks the current dealer.
     */
    private void refreshLicenseTargetForm() {
        boolean visible = false;
        FormState dealerState = getFormState(FormInfoState.CarFormType.DEALER.name());
        // The enum groups arrive asynchronously from loadEnumDetails. Until they arrive, this
        // group is null and the form is removed.
        EnumDetailGroup licenseEnums = getEnumDetailGroup(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (dealerState != null && dealerState.getDealerInfo() != null
                && licenseEnums != null && licenseEnums.enumDetails != null
                && licenseEnums.enumDetails.size() != 0) {
            DealerInfo dealerInfo = dealerState.getDealerInfo();
            for (EnumDetail detail : licenseEnums.enumDetails) {
                // The license target form is shown only when the dealer's cityCode equals one of
                // the LICENSE_TARGET enum codes.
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

    private void loadEnumDetails() {
        DisposableUtils.dispose(enumDetailDisposable);
        enumDetailDisposable = repository.getEnumDetails().a(new f_2<Resource<List<EnumDetailGroup>>>() {
            @Override
            public void a(Resource<List<EnumDetailGroup>> result) {
                // A failed or empty reply leaves the cached groups unchanged.
                if (result.status == RequestState.SUCCESS && CollectionUtils.isNotEmpty(result.data)) {
                    for (EnumDetailGroup detailGroup : result.data) {
                        Enum formType = FormInfoState.findFormTypeByEnumTypeId(detailGroup.enumTypeId);
                        // Groups whose type id maps to no form type are skipped.
                        if (formType != null) {
                            // Keyed by form type name. A later group mapping to the same type
                            // replaces the earlier one.
                            enumDetailGroups.put(formType.name(), detailGroup);
                        }
                    }
                }
            }
        }, c.a.j.a_2.b());
    }

    private void clearPinPosition() {
        // A null pin position clears any pinned form.
        postUploadInfo((UploadInfoState.PinPosition) null);
    }

    private List<FormState> createCarForms() {
        List<FormState> forms = new ArrayList<>();
        FormInfoState.CarFormType[] formTypes = FormInfoState.CarFormType.values();
        for (FormInfoState.CarFormType formType : formTypes) {
            FormInfoState.Style viewType;
            // PRICE is the only typed car field. Every other car field is a picker.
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
            // LICENSE_TARGET is created and registered but starts hidden. addLicenseTargetForm
            // inserts it only for dealers in matching cities.
            if (formType != FormInfoState.CarFormType.LICENSE_TARGET) {
                forms.add(formState);
            }
            formStates2.put(formType.name(), formState);
        }
        return forms;
    }

    private List<FormState> createLoanForms() {
        List<FormState> forms = new ArrayList<>();
        FormInfoState.LoanFormType[] formTypes = FormInfoState.LoanFormType.values();
        for (FormInfoState.LoanFormType formType : formTypes) {
            FormInfoState.Style viewType;
            // Computed amounts use the TEXT style, the three selections are pickers, and
            // everything else is typed input.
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
            // Balloon percentage, balloon amount and dealer addition are registered for lookup and
            // calculation but never listed in the loan section. SALES_NAME is excluded here
            // because it was handled above.
            if (formType != FormInfoState.LoanFormType.BALLOON_PCT && formType != FormInfoState.LoanFormType.BALLOON_AMOUNT
                    && formType != FormInfoState.LoanFormType.SALES_NAME && formType != FormInfoState.LoanFormType.DEALER_ADDITION) {
                forms.add(formState);
            }

            formStates2.put(formType.name(), formState);
        }
        return forms;
    }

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

    private void clearBirthday() {
        FormState formState = formStates2.get(FormInfoState.ClientFormType.BIRTHDAY.name());
        if (formState != null) {
            // Removes the stored date parts together with the text, so no stale year, month or day
            // survives a cleared field.
            formState.extras.remove("key_year");
            formState.extras.remove("key_month_of_year");
            formState.extras.remove("key_day_of_month");
            // setValue must be called on the main thread.
            formState.inputLiveData.setValue("");
        }
    }

    private boolean hasLicenseTargetForm() {
        FormState formState = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        // This reports whether the form is currently listed in the car section, not whether it
        // exists. The form is always registered.
        return formState != null && carForms.contains(formState);
    }

    private void addLicenseTargetForm() {
        FormState licenseForm = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        // The contains check keeps repeated refreshes from inserting the license form a second
        // time.
        if (licenseForm != null && !carForms.contains(licenseForm)) {
            // insert right after the price form
            int position = 0;
            for (FormState car : carForms) {
                if (StringHelper.equalsNonNull(car.formType.toString(), FormInfoState.CarFormType.PRICE.name())) {
                    break;
                }
                ++position;
            }
            // PRICE is always in carForms, because createCarForms adds every car type except
            // LICENSE_TARGET. So position is PRICE's index and position + 1 is at most
            // carForms.size(). With PRICE at index 0, the license form goes in at index 1.
            carForms.add(position + 1, licenseForm);
        }
    }

    private void removeLicenseTargetForm() {
        FormState licenseForm = getFormState(FormInfoState.CarFormType.LICENSE_TARGET.name());
        if (licenseForm != null && carForms.contains(licenseForm)) {
            carForms.remove(licenseForm);
        }
    }

}
