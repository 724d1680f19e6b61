/*
 * Supplies one process-wide PreacceptApi that forwards each call to a service whose HTTP client is
 * built from the token Single taken from the local cache. getInstance creates PocApiImpl on its
 * first use and returns the same object afterwards, so the same token Single is kept as long as
 * the static instance is. Each method passes its arguments to authApi in the declared order and
 * returns that result directly, except findFinGroupAndProduct, which adds subscribeOn(io).
 */
package com.drabelix.app.data.remote;

import io.reactivex.Single;

import com.drabelix.app.App;
import com.drabelix.app.api.PreacceptApi;
import com.drabelix.app.http.ApiClients;
import com.drabelix.app.http.ApiServices;
import com.drabelix.app.model.dto.AmountDTO;
import com.drabelix.app.model.dto.AppFinInfoDataDTO;
import com.drabelix.app.model.dto.AppPersonDetailDTO;
import com.drabelix.app.model.dto.AppPersonInfoDTO;
import com.drabelix.app.model.dto.AssetBrandInfoDTO;
import com.drabelix.app.model.dto.AssetMakeInfoDTO;
import com.drabelix.app.model.dto.AssetModelInfoDTO;
import com.drabelix.app.model.dto.CityInfoDTO;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.CommonResultDTO;
import com.drabelix.app.model.dto.DealerInfoDTO;
import com.drabelix.app.model.dto.DlrPersonInfoDTO;
import com.drabelix.app.model.dto.FinGroupSimpleDTO;
import com.drabelix.app.model.dto.FinProductInfoDetailDTO;
import com.drabelix.app.model.dto.IndustryTypeDTO;
import com.drabelix.app.model.dto.InterestDetailDTO;
import com.drabelix.app.model.dto.MaxAmountDTO;
import com.drabelix.app.model.dto.ParamDetailDTO;
import com.drabelix.app.model.dto.PaymentPlanDTO;
import com.drabelix.app.model.dto.PostCodeInfoDTO;
import com.drabelix.app.model.dto.PreRequestDataDTO;
import com.drabelix.app.model.dto.PreacceptRequestDTO;
import com.drabelix.app.model.dto.PreacceptResultDTO;
import com.drabelix.app.model.dto.ProvinceDTO;
import com.drabelix.app.model.dto.SubDealerInfoDTO;
import com.drabelix.app.model.dto.SubIndustryTypeDTO;
import com.drabelix.app.model.entity.poc.AppFinInfoResult;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.poc.PreRequestSaveResult;
import com.drabelix.app.model.entity.poc.RemainSubsidyAmount;
import com.drabelix.app.model.entity.poc.SaveApplicantResult;
import com.drabelix.app.model.entity.poc.SubsidyAmount;
import com.drabelix.app.model.entity.poc.VerifyIdResult;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Responsible for generating PreacceptApi
 */
public class PocApiProvider {

    /**
     * Shared instance; stays null until getInstance first runs.
     */
    private static PreacceptApi instance;

    public static PreacceptApi getInstance() {
        if (instance == null) {
            // Construction reaches App.getLocalCache(), so the local cache must be available
            // before the first call.
            instance = new PocApiImpl();
        }
        return instance;
    }

    public static class PocApiImpl implements PreacceptApi {

        private PreacceptApi authApi;
        private PreacceptApi rxApi;

        private Single<String> tokenSource;

        public PocApiImpl() {
            // Assigned before authApi because createTokenClient is given this Single; the
            // constructor does not subscribe to it.
            tokenSource = App.getLocalCache().getCachedText();
            authApi = ApiServices.createServiceWithDefaults(ApiClients.createTokenClient(tokenSource),
                    PreacceptApi.class);
            rxApi = (PreacceptApi) new c.b.b.a.c_2.b_2<>().a(PreacceptApi.class).a();
        }

        @Override
        public Single<Response<DealerInfoDTO>> getDealerInfo() {
            // No arguments; the dealer is left to the server to determine from the request.
            return authApi.getDealerInfo();
        }

        @Override
        public Single<Response<PaymentPlanDTO>> generateBalloonWithLoanPaymentPlan(float amount, float subsidyAmount, int period, double vibFee) {
            // amount and subsidyAmount are floats and vibFee is a double; all four go to authApi
            // without conversion, in this order.
            return authApi.generateBalloonWithLoanPaymentPlan(amount, subsidyAmount, period, vibFee);
        }

        @Override
        public Single<Response<PaymentPlanDTO>> generateBalloonPaymentPlan(float amount, int period, double vibFee) {
            // Same as the with-loan variant minus subsidyAmount; no default subsidy is put in its
            // place.
            return authApi.generateBalloonPaymentPlan(amount, period, vibFee);
        }

        @Override
        public Single<Response<RemainSubsidyAmount>> calculateRemainSubsidyAmount(float finAmount, int term,
                                                                      double vibFee, float subsidyAmount, float subsidyRate,
                                                                      int subsidyTerm, String subProductCode,
                                                                      String sgProductCode, String carType) {
            // The nine arguments are forwarded by position, and several share a type (finAmount,
            // subsidyAmount and subsidyRate are floats; term and subsidyTerm are ints; three
            // Strings), so swapping two at a call site still compiles.
            return authApi.calculateRemainSubsidyAmount(finAmount, term, vibFee, subsidyAmount,
                    subsidyRate, subsidyTerm, subProductCode, sgProductCode, carType);
        }

        @Override
        public Single<Response<PaymentPlanDTO>> generatePaymentPlan(float amount, int period, double vibFee, String productTypeCode) {
            // productTypeCode is the only argument beyond the amount, period and vibFee that the
            // balloon variant also takes.
            return authApi.generatePaymentPlan(amount, period, vibFee, productTypeCode);
        }

        @Override
        public Single<Response<AssetMakeInfoDTO>> findAssetMakeByDlrId(int dlrId) {
            // dlrId is an int, the same id type findDlrPersonByDlr and findSubDlrByDlrId take.
            return authApi.findAssetMakeByDlrId(dlrId);
        }

        @Override
        public Single<Response<AmountDTO>> calculateAmount(int productTypeId, float amount) {
            // Returns AmountDTO, a different type from the MaxAmountDTO that calculateMaxAmount
            // returns.
            return authApi.calculateAmount(productTypeId, amount);
        }

        @Override
        public Single<Response<InterestDetailDTO>> recalculateAmount(int productTypeId, int term, double vibFee, float dlrRate,
                                                         float addlRate, int period, String subProductCode,
                                                         String sgProductCode, String carType, float balloonAmount) {
            // Ten arguments are forwarded by position, with balloonAmount last here but fourth in
            // alignDlrAddlSubsidyAmount, so the two call orders differ.
            return authApi.recalculateAmount(productTypeId, term, vibFee, dlrRate, addlRate,
                    period, subProductCode, sgProductCode, carType, balloonAmount);
        }

        @Override
        public Single<Response<FormResult>> findPreacceptPage(int statusId, int pageNo, int pageSize) {
            // AccountApiProvider also exposes findPreacceptPage with these parameters through its
            // own SystemApi service; the two instances are independent.
            return authApi.findPreacceptPage(statusId, pageNo, pageSize);
        }

        @Override
        public Single<Response<FinGroupSimpleDTO>> findFinGroupAndProduct(int productTypeId, String subProductCode,
                                                              String sgProductCode, String carType) {
            // Only this method appends subscribeOn(Schedulers.io()) to the returned source; the others here
            // hand back authApi's result as is.
            return authApi.findFinGroupAndProduct(productTypeId, subProductCode, sgProductCode, carType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        @Override
        public Single<Response<PreRequestDataDTO>> findPreRequestDataByReqId(long preacceptId) {
            // Takes a long preacceptId, whereas saveContractInfo takes an int one, so a caller
            // holding a long must narrow it there.
            return authApi.findPreRequestDataByReqId(preacceptId);
        }

        @Override
        public Single<Response<MaxAmountDTO>> calculateMaxAmount(long requestId, float balloonAmount) {
            // requestId is a long and balloonAmount a float; the result is MaxAmountDTO.
            return authApi.calculateMaxAmount(requestId, balloonAmount);
        }

        @Override
        public Single<Response<AppFinInfoResult>> submitAppFinInfo(long id, int finTypeId, String bankCode,
                                                       int repayTypeId, float maxDown,
                                                       float maxBalloon, float maxTerm,
                                                       float maxFin, float maxContract) {
            // Has the same nine parameters as saveAppFinInfo, and both forward them unchanged;
            // which endpoint runs depends only on which method is called.
            return authApi.submitAppFinInfo(id, finTypeId, bankCode, repayTypeId, maxDown,
                    maxBalloon, maxTerm, maxFin, maxContract);
        }

        @Override
        public Single<Response<CommonInfoDTO>> saveSolution(long preacceptId, long finCostId, String finBankCode) {
            // finCostId is a long and finBankCode a String, passed together with the preaccept id
            // in this order.
            return authApi.saveSolution(preacceptId, finCostId, finBankCode);
        }

        @Override
        public Single<Response<SaveApplicantResult>> saveAppPerson(AppPersonInfoDTO appPersonInfo) {
            // The DTO is handed over as is; no field is checked here.
            return authApi.saveAppPerson(appPersonInfo);
        }

        @Override
        public Single<Response<PreRequestSaveResult>> savePreaccept(PreacceptRequestDTO preaccept) {
            // savePreaccept, saveDraft and submitWithEpboc each take a PreacceptRequestDTO; the
            // first two return PreRequestSaveResult and the last returns PreacceptResultDTO.
            return authApi.savePreaccept(preaccept);
        }

        @Override
        public Single<Response<ParamDetailDTO>> findByEnumTypeIds(String enumTypeIds) {
            // enumTypeIds is one String passed unchanged; this method neither splits nor joins
            // ids.
            return authApi.findByEnumTypeIds(enumTypeIds);
        }

        @Override
        public Single<Response<AssetModelInfoDTO>> findAssetModelByBrand(String brandCode, String sgProductCode) {
            // Both codes are Strings forwarded in this order; findBrandByMake supplies brand codes
            // from a make code.
            return authApi.findAssetModelByBrand(brandCode, sgProductCode);
        }

        @Override
        public Single<Response<ProvinceDTO>> findAllProvinces() {
            // No arguments; findCityByProvince and findPostCodeByProvinceAndCity take the province
            // codes that follow from it.
            return authApi.findAllProvinces();
        }

        @Override
        public Single<Response<SubsidyAmount>> alignDlrAddlSubsidyAmount(float financialAmount, int term,
                                                             double balloonRate, float balloonAmount,
                                                             float subsidyLimit, int period, String finSubProductCode,
                                                             String finSgProductCode, String carType) {
            // financialAmount, balloonAmount and subsidyLimit are floats and balloonRate a double;
            // all nine go to authApi in this order.
            return authApi.alignDlrAddlSubsidyAmount(financialAmount, term, balloonRate, balloonAmount,
                    subsidyLimit, period, finSubProductCode, finSgProductCode, carType);
        }

        @Override
        public Single<Response<PreRequestSaveResult>> saveDraft(PreacceptRequestDTO preaccept) {
            // Same request type as savePreaccept, forwarded unchanged.
            return authApi.saveDraft(preaccept);
        }

        @Override
        public Single<Response<AssetBrandInfoDTO>> findBrandByMake(String dlrMakeCode) {
            return authApi.findBrandByMake(dlrMakeCode);
        }

        @Override
        public Single<Response<PostCodeInfoDTO>> findPostCodeByProvinceAndCity(String provinceCode, String cityCode) {
            // provinceCode comes before cityCode; both are Strings, so a swapped pair still
            // compiles.
            return authApi.findPostCodeByProvinceAndCity(provinceCode, cityCode);
        }

        @Override
        public Single<Response<DlrPersonInfoDTO>> findDlrPersonByDlr(int dlrId) {
            // dlrId is the same int id used by findAssetMakeByDlrId.
            return authApi.findDlrPersonByDlr(dlrId);
        }

        @Override
        public Single<Response<CommonResultDTO>> saveContractInfo(int preacceptId, String vehiIdCode,
                                                      String engineCode, String vehiMarketCode) {
            // preacceptId is an int here, although most other methods take it as a long.
            return authApi.saveContractInfo(preacceptId, vehiIdCode, engineCode, vehiMarketCode);
        }

        @Override
        public Single<Response<AppFinInfoDataDTO>> findAppFinInfoByReqId(long id) {
            // Takes a long id, matching findPreRequestDataByReqId.
            return authApi.findAppFinInfoByReqId(id);
        }

        @Override
        public Single<Response<AppFinInfoResult>> saveAppFinInfo(long id, int finTypeId, String bankCode,
                                                     int repayTypeId, float maxDown,
                                                     float maxBalloon, float maxTerm,
                                                     float maxFin, float maxContract) {
            // Same nine parameters in the same order as submitAppFinInfo.
            return authApi.saveAppFinInfo(id, finTypeId, bankCode, repayTypeId, maxDown, maxBalloon,
                    maxTerm, maxFin, maxContract);
        }

        @Override
        public Single<Response<IndustryTypeDTO>> findIndustryTypes() {
            // No arguments; findSubIndustryTypes takes an industry type String.
            return authApi.findIndustryTypes();
        }

        @Override
        public Single<Response<PreacceptResultDTO>> submitWithEpboc(PreacceptRequestDTO preaccept) {
            // Returns PreacceptResultDTO rather than the PreRequestSaveResult of savePreaccept and
            // saveDraft.
            return authApi.submitWithEpboc(preaccept);
        }

        @Override
        public Single<Response<VerifyIdResult>> isValidatedAllIdcard(String idCard) {
            // The idCard String is forwarded with no format check.
            return authApi.isValidatedAllIdcard(idCard);
        }

        @Override
        public Single<Response<FinProductInfoDetailDTO>> findFinProduct(int id) {
            // id is an int here, while most lookups by request id take a long.
            return authApi.findFinProduct(id);
        }

        /**
         * The only method here whose result is Single<ResponseBody> rather than Single<Response<...>>, so callers get no Response
         * wrapper.
         */
        @Override
        public Single<ResponseBody> generateContract(int preacceptId, String subProductCode,
                                               String sgProductCode, String carType) {
            return authApi.generateContract(preacceptId, subProductCode, sgProductCode, carType);
        }

        @Override
        public Single<Response<CityInfoDTO>> findCityByProvince(String provCode) {
            // provCode is passed unchanged, with no empty or null check.
            return authApi.findCityByProvince(provCode);
        }

        @Override
        public Single<Response<SubDealerInfoDTO>> findSubDlrByDlrId(int dlrId) {
            // dlrId is an int, matching the other dealer lookups.
            return authApi.findSubDlrByDlrId(dlrId);
        }

        @Override
        public Single<Response<AppPersonDetailDTO>> findAppPersonDetail(int customerId) {
            // customerId is an int, forwarded as is.
            return authApi.findAppPersonDetail(customerId);
        }

        @Override
        public Single<Response<SubIndustryTypeDTO>> findSubIndustryTypes(String industryType) {
            // industryType is a String, forwarded unchanged to authApi.
            return authApi.findSubIndustryTypes(industryType);
        }
    }
}
