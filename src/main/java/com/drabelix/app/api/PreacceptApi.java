/*
 * Declares the Retrofit HTTP calls a client makes to the preaccept server. They cover dealer,
 * asset, region and industry lookups; payment-plan, subsidy and amount calculations; saving and
 * submitting preaccept requests, applicant data and marketing-support data; and contract
 * generation. Most calls that take arguments put them into URL path segments. saveAppPerson,
 * savePreaccept, saveDraft and submitWithEpboc instead send a DTO as the request body, and
 * saveContractInfo and generateContract add query parameters after the appId path value. Every
 * method returns a Single, so no request is sent until that Single is subscribed to.
 */
package com.drabelix.app.api;

import io.reactivex.Single;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Response;

public interface PreacceptApi {


    /**
     * 获取经销商基本信息
     */
    @GET("kst/preacceptServer/rest/api/DealerInfo/findByLoginName")
    Single<Response<DealerInfoDTO>> getDealerInfo();


    /**
     * 计算含尾款的贷款付款计划
     *
     * @param loanAmt      贷款金额
     * @param finalPayment 尾款金额
     * @param finTerm      融资期数
     * @param customerRate 客户利率
     */
    @GET("kst/preacceptServer/rest/api/Preparation/generateBalloonWithLoanPaymentPlan/{loanAmt}/{finalPaymentAmt}/{finTerm}/{customerRate}")
    Single<Response<PaymentPlanDTO>> generateBalloonWithLoanPaymentPlan(@Path("loanAmt") float loanAmt, @Path("finalPaymentAmt") float finalPayment, @Path("finTerm") int finTerm, @Path("customerRate") double customerRate);


    /**
     * 计算尾款付款计划
     *
     * @param loanAmt      贷款金额
     * @param finTerm      融资期数
     * @param customerRate 客户利率
     */
    @GET("kst/preacceptServer/rest/api/Preparation/generateBalloonPaymentPlan/{loanAmt}/{finTerm}/{customerRate}")
    Single<Response<PaymentPlanDTO>> generateBalloonPaymentPlan(@Path("loanAmt") float loanAmt, @Path("finTerm") int finTerm, @Path("customerRate") double customerRate);


    /**
     * 计算剩余补贴金额
     */
    @GET("kst/preacceptServer/rest/api/Preparation/calculateRemainSubsidyAmount/{dlrAddlSubsidyAmount}/{finProductId}/{downPaymentPct}/{finAmt}/{balloonAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}")
    Single<Response<RemainSubsidyAmount>> calculateRemainSubsidyAmount(@Path("dlrAddlSubsidyAmount") float dlrAddlSubsidyAmount,
                                                           @Path("finProductId") int finProductId,
                                                           @Path("downPaymentPct") double downPaymentPct,
                                                           @Path("finAmt") float finAmt,
                                                           @Path("balloonAmt") float balloonAmt,
                                                           @Path("finTerm") int finTerm,
                                                           @Path("assetMakeCode") String assetMakeCode,
                                                           @Path("assetBrandCode") String assetBrandCode,
                                                           @Path("assetModelCode") String assetModelCode);

    /**
     * 生成付款计划
     *
     * @param loanAmt           贷款金额
     * @param finTerm           融资期限
     * @param customerRate      客户利率
     * @param equalPrincipalInd 是否等额本金
     */
    @GET("kst/preacceptServer/rest/api/Preparation/generatePaymentPlan/{loanAmt}/{finTerm}/{customerRate}/{equalPrincipalInd}")
    Single<Response<PaymentPlanDTO>> generatePaymentPlan(@Path("loanAmt") float loanAmt, @Path("finTerm") int finTerm, @Path("customerRate") double customerRate, @Path("equalPrincipalInd") String equalPrincipalInd);


    /**
     * 查询商品制造商
     *
     * @param dlrId 经销商ID
     * @return 制造商信息
     */
    @GET("kst/preacceptServer/rest/api/AssetInfo/findAssetMakeByDlrId/{dlrId}")
    Single<Response<AssetMakeInfoDTO>> findAssetMakeByDlrId(@Path("dlrId") int dlrId);


    /**
     * 根据金融产品，计算金额
     *
     * @param finProductId 金融产品ID
     * @param assetPrice   商品价格
     */
    @GET("kst/preacceptServer/rest/api/Preparation/calculateAmount/{finProductId}/{assetPrice}")
    Single<Response<AmountDTO>> calculateAmount(@Path("finProductId") int finProductId, @Path("assetPrice") float assetPrice);


    /**
     * 重新计算金额及利息
     */
    @GET("kst/preacceptServer/rest/api/Preparation/recalculateAmount/{appId}/{finProductId}/{downPaymentPct}/{loanPaymentAmt}/{finalPaymentAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}/{additionalSubsidyAmount}")
    Single<Response<InterestDetailDTO>> recalculateAmount(@Path("appId") int appId, @Path("finProductId") int finProductId, @Path("downPaymentPct") double downPaymentPct, @Path("loanPaymentAmt") float finAmt
            , @Path("finalPaymentAmt") float balloonAmt, @Path("finTerm") int finTerm, @Path("assetMakeCode") String assetMakeCode, @Path("assetBrandCode") String assetBrandCode
            , @Path("assetModelCode") String assetModelCode, @Path("additionalSubsidyAmount") float dlrAddlSubsidyAmount);


    /**
     * 分页查询预受理列表
     */
    @GET("kst/preacceptServer/rest/api/Application/findPreacceptPage/{pageNo}/{pageSize}/{status}")
    Single<Response<FormResult>> findPreacceptPage(@Path("pageNo") int pageNo, @Path("pageSize") int pageSize, @Path("status") int status);


    /**
     * 根据车型为搜索条件, 查询金融方案列表
     *
     * @param dlrId          经销商ID
     * @param assetBrandCode 商品品牌号code
     * @param assetMakeCode  商品制造商号code
     * @param assetModelCode 商品车型号code
     */
    @GET("kst/preacceptServer/rest/api/FinProductInfo/findFinGroupAndProduct/{dlrId}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}")
    Single<Response<FinGroupSimpleDTO>> findFinGroupAndProduct(@Path("dlrId") int dlrId,
                                                   @Path("assetBrandCode") String assetBrandCode,
                                                   @Path("assetMakeCode") String assetMakeCode,
                                                   @Path("assetModelCode") String assetModelCode);


    /**
     * 根据预受理reqId查看方案信息接口
     */
    @GET("kst/preacceptServer/rest/api/preacceptRequest/findPreRequestDataByReqId/{reqId}")
    Single<Response<PreRequestDataDTO>> findPreRequestDataByReqId(@Path("reqId") long reqId);

    /**
     * 计算最高金额
     */
    @GET("/kst/preacceptServer/rest/api/AssetPlus/calculateMaxAmount/{reqId}/{downPaymentPct}")
    Single<Response<MaxAmountDTO>> calculateMaxAmount(@Path("reqId") long reqId, @Path("downPaymentPct") float downPaymentPct);

    /**
     * 提交营销支持信息
     */
    @GET("/kst/preacceptServer/rest/api/ApplicationFin/submitAppFinInfo/{reqId}/{subDlrId}/{finConsultMobile}/{salesmanId}/{insuranceAmt}/{purchaseTaxAmt}/{boutiqueAmt}/{maintainAmt}/{extendWarrantyAmt}")
    Single<Response<AppFinInfoResult>> submitAppFinInfo(@Path("reqId") long reqId,
                                            @Path("subDlrId") int subDlrId,
                                            @Path("finConsultMobile") String finConsultMobile,
                                            @Path("salesmanId") int salesmanId,
                                            @Path("insuranceAmt") float insuranceAmt,
                                            @Path("purchaseTaxAmt") float purchaseTaxAmt,
                                            @Path("boutiqueAmt") float boutiqueAmt,
                                            @Path("maintainAmt") float maintainAmt,
                                            @Path("extendWarrantyAmt") float extendWarrantyAmt);

    /**
     * 选择方案
     *
     * @param reqId           申请单id
     * @param seqNo           金融方案id
     * @param mortgageFreeInd 免抵押标识
     */
    @GET("kst/preacceptServer/rest/api/preacceptRequest/saveSolution/{reqId}/{seqNo}/{mortgageFreeInd}")
    Single<Response<CommonInfoDTO>> saveSolution(@Path("reqId") long reqId, @Path("seqNo") long seqNo, @Path("mortgageFreeInd") String mortgageFreeInd);


    /**
     * 保存申请人信息
     */
    @POST("kst/preacceptServer/rest/api/Applicant/saveAppPerson/")
    Single<Response<SaveApplicantResult>> saveAppPerson(@Body AppPersonInfoDTO appPersonInfo);


    /**
     * 保存预受理接口
     */
    @POST("kst/preacceptServer/rest/api/preacceptRequest/savePreaccept")
    Single<Response<PreRequestSaveResult>> savePreaccept(@Body PreacceptRequestDTO request);

    /**
     * 根据枚举类型ID获取参数列表
     */
    @GET("kst/preacceptServer/rest/api/Param/findByEnumTypeIds/{enumTypeIds}")
    Single<Response<ParamDetailDTO>> findByEnumTypeIds(@Path("enumTypeIds") String enumTypeIds);


    /**
     * 根据制造商和品牌查询车型
     */
    @GET("/kst/preacceptServer/rest/api/AssetInfo/findAssetModelByBrand/{assetMakeCode}/{assetBrandCode}")
    Single<Response<AssetModelInfoDTO>> findAssetModelByBrand(@Path("assetMakeCode") String assetMakeCode,
                                                  @Path("assetBrandCode") String assetBrandCode);


    /**
     * 查询省信息
     */
    @GET("/kst/preacceptServer/rest/api/BasicData/findAllProvinces")
    Single<Response<ProvinceDTO>> findAllProvinces();


    /**
     * 校准经销商附加补贴金额
     */
    @GET("kst/preacceptServer/rest/api/Preparation/alignDlrAddlSubsidyAmount/{dlrAddlSubsidyAmount}/{finProductId}/{downPaymentPct}/{finAmt}/{balloonAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}")
    Single<Response<SubsidyAmount>> alignDlrAddlSubsidyAmount(@Path("dlrAddlSubsidyAmount") float dlrAddlSubsidyAmount,
                                                  @Path("finProductId") int finProductId,
                                                  @Path("downPaymentPct") double downPaymentPct,
                                                  @Path("finAmt") float finAmt,
                                                  @Path("balloonAmt") float balloonAmt,
                                                  @Path("finTerm") int finTerm,
                                                  @Path("assetMakeCode") String assetMakeCode,
                                                  @Path("assetBrandCode") String assetBrandCode,
                                                  @Path("assetModelCode") String assetModelCode);

    /**
     * 根据经销商ID获取经销商人员信息
     */
    @GET("kst/preacceptServer/rest/api/DealerInfo/findDlrPersonByDlr/{dlrId}")
    Single<Response<DlrPersonInfoDTO>> findDlrPersonByDlr(@Path("dlrId") int dlrId);


    /**
     * 保存签约信息接口
     */
    @GET("kst/preacceptServer/rest/api/Report/saveContractInfo/{appId}")
    Single<Response<CommonResultDTO>> saveContractInfo(@Path("appId") int appId, @Query("engineNo") String engineNo,
                                           @Query("vinNumber") String vinNumber, @Query("vehicleRegisterNumber") String vehicleRegisterNumber);


    /**
     * 查询营销支持列表
     */
    @GET("/kst/preacceptServer/rest/api/Application/findAppFinInfoByReqId/{reqId}")
    Single<Response<AppFinInfoDataDTO>> findAppFinInfoByReqId(@Path("reqId") long reqId);


    /**
     * 保存营销支持信息
     */
    @GET("/kst/preacceptServer/rest/api/ApplicationFin/saveAppFinInfo/{reqId}/{subDlrId}/{finConsultMobile}/{salesmanId}/{insuranceAmt}/{purchaseTaxAmt}/{boutiqueAmt}/{maintainAmt}/{extendWarrantyAmt}")
    Single<Response<AppFinInfoResult>> saveAppFinInfo(@Path("reqId") long reqId,
                                          @Path("subDlrId") int subDlrId,
                                          @Path("finConsultMobile") String finConsultMobile,
                                          @Path("salesmanId") int salesmanId,
                                          @Path("insuranceAmt") float insuranceAmt,
                                          @Path("purchaseTaxAmt") float purchaseTaxAmt,
                                          @Path("boutiqueAmt") float boutiqueAmt,
                                          @Path("maintainAmt") float maintainAmt,
                                          @Path("extendWarrantyAmt") float extendWarrantyAmt);

    /**
     * 保存草稿
     */
    @POST("/kst/preacceptServer/rest/api/preacceptRequest/saveDraft")
    Single<Response<PreRequestSaveResult>> saveDraft(@Body PreacceptRequestDTO request);


    /**
     * 根据品牌Make获取品牌列表
     */
    @GET("kst/preacceptServer/rest/api/AssetInfo/findBrandByMake/{assetMakeCode}")
    Single<Response<AssetBrandInfoDTO>> findBrandByMake(@Path("assetMakeCode") String assetMakeCode);


    /**
     * 根据省和市查询邮政编码下拉列表
     */
    @GET("kst/preacceptServer/rest/api/BasicData/findPostCodeByProvinceAndCity/{stateCode}/{cityCode}")
    Single<Response<PostCodeInfoDTO>> findPostCodeByProvinceAndCity(@Path("stateCode") String stateCode, @Path("cityCode") String cityCode);


    /**
     * 获取客户行业大类信息
     */
    @GET("kst/preacceptServer/rest/api/BasicData/findIndustryTypes")
    Single<Response<IndustryTypeDTO>> findIndustryTypes();


    /**
     * 查询金融产品详情
     */
    @GET("kst/preacceptServer/rest/api/FinProductInfo/findFinProduct/{finProductId}")
    Single<Response<FinProductInfoDetailDTO>> findFinProduct(@Path("finProductId") int finProductId);


    /**
     * 生成合同
     */
    @GET("kst/preacceptServer/rest/api/Report/generateContract/{appId}")
    Single<ResponseBody> generateContract(@Path("appId") int appId, @Query("engineNo") String engineNo,
                           @Query("vinNumber") String vinNumber, @Query("vehicleRegisterNumber") String vehicleRegisterNumber);


    /**
     * EPBOC提交申请
     */
    @POST("/kst/preacceptServer/rest/api/preacceptRequest/submitWithEpboc")
    Single<Response<PreacceptResultDTO>> submitWithEpboc(@Body PreacceptRequestDTO request);


    /**
     * 验证身份证合法有效性
     */
    @GET("kst/preacceptServer/rest/api/IdcardValidator/isValidatedAllIdcard/{idcard}")
    Single<Response<VerifyIdResult>> isValidatedAllIdcard(@Path("idcard") String idcard);


    /**
     * 获取经销商关联网点列表信息
     */
    @GET("/kst/preacceptServer/rest/api/DealerInfo/findSubDlrByDlrId/{dlrId}")
    Single<Response<SubDealerInfoDTO>> findSubDlrByDlrId(@Path("dlrId") int dlrId);


    /**
     * 根据省查询市信息
     */
    @GET("/kst/preacceptServer/rest/api/BasicData/findCityByProvince/{stateCode}")
    Single<Response<CityInfoDTO>> findCityByProvince(@Path("stateCode") String stateCode);


    /**
     * 查询申请人详情
     */
    @GET("/kst/preacceptServer/rest/api/Application/findAppPersonDetail/{appId}")
    Single<Response<AppPersonDetailDTO>> findAppPersonDetail(@Path("appId") int appId);


    /**
     * 获取客户行业子类信息
     */
    @GET("kst/preacceptServer/rest/api/BasicData/findSubIndustryTypes/{industryTypeCode}")
    Single<Response<SubIndustryTypeDTO>> findSubIndustryTypes(@Path("industryTypeCode") String industryTypeCode);


}
