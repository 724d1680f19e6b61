package com.drabelix.app.viewmodel.poc;
import android.arch.lifecycle.n;
import android.arch.lifecycle.t;

import c.a.a.b.a_2;
import c.a.b.b_2;
import c.a.e.f_2;

import com.drabelix.app.R;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.LoanInfo;
import com.drabelix.app.model.entity.poc.MortgageDemand;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.VehicleInformation;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This holds the application form states, loads product details into them, and builds the
 * preaccept request from their checks.
 */
public class UploadInfoViewModel extends t {

    /**
     * 用于保存所有的表单项数据
     */
    private final HashMap<String,FormState> formStates2=new HashMap<>();

    private final String requestId;
    private b_2 customerDisposable;
    private b_2 dealerDisposable;
    /**
     * This is replaced on every product detail load and disposed before the next one.
     */
    private b_2 productDetailDisposable;
    private b_2 additionDisposable;
    private b_2 preacceptDisposable;
    private b_2 nameDisposable;
    private b_2 submitDisposable;

    private final n<FormSheetState> formSheetLiveData =new n<>();
    public final n<Long> epbocIdLiveData=new n<>();
    public final n<Boolean> buttonEnabled=new n<>();
    public final n<Boolean> enabledLiveData=new n<>();
    /**
     * When successful, its data is read as a Float subsidy amount in buildPreacceptRequest.
     */
    public final n<CheckResultState> checkResultLiveData=new n<>();
    private final LoanApiRepository repository=new LoanApiRepository(PocApiProvider.getInstance());
    /**
     * This is the ordered list that setBalloonAmount inserts into, kept apart from the formStates2
     * map.
     */
    private List<FormState> formStates;

    /**
     * Runs every form check, then copies each successful result into a new PreacceptRequest. It
     * returns fail only for a missing client name or a missing identity number, and otherwise
     * success with the request.
     */
    private  CheckResultState<PreacceptRequest> buildPreacceptRequest(String requestId, Long epbocId,boolean isSaveData) {
        PreacceptRequest request = new PreacceptRequest();

        // This runs before the checks below, so any addition amount it updates is the value they
        // read.
        updateDealerAdditionAmount();

        //数据校验
        Map<String, CheckResultState> map=new LinkedHashMap<>();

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
        // These keys are plain strings rather than enum names, so the reads further down must use
        // exactly the same spelling.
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
        if (map.get(FormInfoState.CarFormType.MODEL.name()).isSuccess){
            // Each cast assumes the type its check puts in data. The down payment and balloon
            // percentages are Double while amounts are Float, and a mismatch throws
            // ClassCastException here.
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
        // LICENSE_TARGET is the only key that may be absent, so it needs the containsKey guard.
        // Every other read calls map.get(...).isSuccess directly and would throw
        // NullPointerException if its put above were ever made conditional.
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
        // The subsidy comes from the last value of checkResultLiveData, not from the checks above.
        // It is used only when that value exists and succeeded.
        if (this.checkResultLiveData.getValue()!=null &&this.checkResultLiveData.getValue().isSuccess){
            subsidyAmount= (Float)this.checkResultLiveData.getValue().data;
        }

        //数据填充
        if (name!=null){
            request.customerName=name;
        }else {
            // The client name is the first hard requirement and returns before anything else is
            // checked. Other failed checks only leave their request field unset.
            return CheckResultState.fail(ResourceUtils.getString2(R.string.client_name_can_not_be_empty, new Object[0]));
        }

        if (identityType!=null){
            request.idCardTypeCode=identityType;
        }

        if (identityNum!=null){
            request.idCardNumber=identityNum;
        }else if(!StringHelper.isNotEmpty(this.getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name()).inputLiveData.getValue())){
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
            // The same birthday string goes into both birth date fields.
            request.birthDateStr=birthday;
            request.birthDate=birthday;
        }

        if (subsidyAmount!=null){
            request.additionalSubsidyAmount=subsidyAmount;
        }

        // This is the parameter, which shadows the requestId field.
        if (requestId!=null){
            request.reqId=requestId;
        }

        if (epbocId!=null){
            request.epbocId=epbocId;
        }

        // This status code is set on every request this method builds, whatever the checks
        // returned.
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
        // vehicleInfo is dereferenced without a null check and must not be null. loanInfo may be
        // null, in which case the license target and mortgage demand forms are left unchanged.
        FormState dealerFormState = getFormState(FormInfoState.CarFormType.DEALER.name());
        DealerInfo dealerInfo = vehicleInfo.toDealerInfo();
        AssetMakeInfo assetMakeInfo = vehicleInfo.toAssetMakeInfo();
        AssetBrandInfo assetBrandInfo = vehicleInfo.toAssetBrandInfo();
        AssetModelInfo assetModelInfo = vehicleInfo.toAssetModelInfo();

        LicenseTarget licenseTarget = loanInfo != null ? loanInfo.toLicenseTarget() : null;
        MortgageDemand mortgageDemand = loanInfo != null ? loanInfo.toMortgageDemand() : null;

        // Each form is filled only when both the form and its value exist, with the state updated
        // before the displayed text.
        if (dealerFormState != null && dealerInfo != null) {
            dealerFormState.updateDealerInfo(dealerInfo);
            dealerFormState.inputLiveData.setValue(vehicleInfo.dlrName);
            // The argument is true only when the vehicle information has no make info.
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
            // The state keeps the raw price, while the input shows it through FormatUtil.format.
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

        // This comes after the dealer and model updates so it sees the values just filled. Fin
        // groups load only when both are set.
        if (dealerFormState != null && dealerFormState.getDealerInfo() != null
                && modelFormState != null && modelFormState.getModel() != null) {
            loadFinGroups();
        }
    }

    /**
     * 加载所选金融产品的详情，并据此更新贷款期数表单
     *
     * @param formState
     */
    private void loadProductDetail(FormState formState) {
        final FormState loanPeriods = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        if (loanPeriods != null && formState.getFinProduct() != null) {
            int finProductId = formState.getFinProduct().finProductId;

            // The previous product detail request is disposed first, so a late response for an
            // earlier product cannot overwrite the loan periods of the current one.
            DisposableUtils.dispose(productDetailDisposable);
            productDetailDisposable=repository.getFinProductDetail(finProductId)
                    .a(a_2.a())
                    .a(new f_2<Resource<FinProductInfoDetail>>() {
                        @Override
                        public void a(Resource<FinProductInfoDetail> resource) {
                            // Only a successful response with data changes anything. Failures and
                            // empty data leave the forms as they were.
                            if (resource.status==RequestState.SUCCESS && resource.data!=null){
                                if (resource.data.isDealerAdditionAmtShow()) {
                                    insertDealerAddition();
                                    clearPinPosition();
                                } else {
                                    removeDealerAddition();
                                    clearPinPosition();
                                }
                                // The detail is stored in the loan periods extras under this key,
                                // and the term is reset to the product's minimum each time a
                                // product is loaded.
                                loanPeriods.extras.putParcelable("key_product_info_detail", resource.data);
                                loanPeriods.updateLoanPeriods(resource.data.minFinTerm);
                                loanPeriods.inputLiveData.setValue(String.valueOf(resource.data.minFinTerm));
                            }
                        }
                    },c.a.j.a_2.b());
        }
    }

    /**
     * 填充附加金额，并设置是否可编辑
     *
     * @param dealerAdditionAmount
     * @param canEdit
     */
    private void fillAdditionAmount(String dealerAdditionAmount, boolean canEdit) {
        // Nothing happens when the ADDITION_AMOUNT form is not present.
        FormState loanAmountFormState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        if (loanAmountFormState != null) {
            updateAdditionalAmount(dealerAdditionAmount);
            loanAmountFormState.inputLiveData.setValue(dealerAdditionAmount);
            // The editable flag is applied after the value, so the value is written whatever
            // canEdit is.
            loanAmountFormState.updateCanEditAdditionAmount(canEdit);
        }
    }

    /**
     * 设置尾款金额；尾款表单不在列表中时，插入到贷款金额表单之后
     *
     * @param balloonAmount
     */
    private void setBalloonAmount(float balloonAmount) {
        FormState formState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name());
        if (formState != null) {
            boolean isExist = false;
            // The contains check stops a second insert when the balloon amount is set again.
            // Example: for [A, LOAN_AMOUNT, C] the loop stops at position 1, so the form goes in
            // at index 2, giving [A, LOAN_AMOUNT, BALLOON, C].
            if (!formStates.contains(formState)) {
                int position = 0;
                for (FormState state : formStates) {
                    if (state.formType == FormInfoState.LoanFormType.LOAN_AMOUNT) {
                        isExist = true;
                        break;
                    }
                    position++;
                }
                // When no LOAN_AMOUNT form is in the list, the balloon form is not inserted, but
                // its value below is still updated.
                if (isExist) {
                    formStates.add(position + 1, formState);
                }
            }
            formState.updateBalloonAmount(balloonAmount);
            // postValue may be called from any thread and delivers the value later on the main
            // thread, unlike the setValue calls elsewhere in this class.
            formState.inputLiveData.postValue(FormatUtil.format(balloonAmount));
        }
    }
}
