package com.drabelix.app.api;

import c.a.q;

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

import d.ae;

import f.c.o;
import f.c.s;
import f.c.t;
import f.m;

/**
 * Each braced placeholder in a path is filled by the parameter whose annotation repeats that name,
 * so neither parameter order nor Java parameter names decide where a value lands.
 */
public interface PreacceptApi {


    /**
     * 获取经销商基本信息
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/DealerInfo/findByLoginName")
    q<m<DealerInfoDTO>> getDealerInfo();


    /**
     * 计算含尾款的贷款付款计划
     *
     * @param loanAmt      贷款金额
     * @param finalPayment 尾款金额
     * @param finTerm      融资期数
     * @param customerRate 客户利率
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/generateBalloonWithLoanPaymentPlan/{loanAmt}/{finalPaymentAmt}/{finTerm}/{customerRate}")
    q<m<PaymentPlanDTO>> generateBalloonWithLoanPaymentPlan(@s(a = "loanAmt") float loanAmt, @s(a = "finalPaymentAmt") float finalPayment, @s(a = "finTerm") int finTerm, @s(a = "customerRate") double customerRate);


    /**
     * 计算尾款付款计划
     *
     * @param loanAmt      贷款金额
     * @param finTerm      融资期数
     * @param customerRate 客户利率
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/generateBalloonPaymentPlan/{loanAmt}/{finTerm}/{customerRate}")
    q<m<PaymentPlanDTO>> generateBalloonPaymentPlan(@s(a = "loanAmt") float loanAmt, @s(a = "finTerm") int finTerm, @s(a = "customerRate") double customerRate);


    /**
     * 计算剩余补贴金额
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/calculateRemainSubsidyAmount/{dlrAddlSubsidyAmount}/{finProductId}/{downPaymentPct}/{finAmt}/{balloonAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}")
    q<m<RemainSubsidyAmount>> calculateRemainSubsidyAmount(@s(a = "dlrAddlSubsidyAmount") float dlrAddlSubsidyAmount,
                                                           @s(a = "finProductId") int finProductId,
                                                           @s(a = "downPaymentPct") double downPaymentPct,
                                                           @s(a = "finAmt") float finAmt,
                                                           @s(a = "balloonAmt") float balloonAmt,
                                                           @s(a = "finTerm") int finTerm,
                                                           @s(a = "assetMakeCode") String assetMakeCode,
                                                           @s(a = "assetBrandCode") String assetBrandCode,
                                                           @s(a = "assetModelCode") String assetModelCode);

    /**
     * 生成付款计划
     *
     * @param loanAmt           贷款金额
     * @param finTerm           融资期限
     * @param customerRate      客户利率
     * @param equalPrincipalInd 是否等额本金
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/generatePaymentPlan/{loanAmt}/{finTerm}/{customerRate}/{equalPrincipalInd}")
    q<m<PaymentPlanDTO>> generatePaymentPlan(@s(a = "loanAmt") float loanAmt, @s(a = "finTerm") int finTerm, @s(a = "customerRate") double customerRate, @s(a = "equalPrincipalInd") String equalPrincipalInd);


    /**
     * 查询商品制造商
     *
     * @param dlrId 经销商ID
     * @return 制造商信息
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/AssetInfo/findAssetMakeByDlrId/{dlrId}")
    q<m<AssetMakeInfoDTO>> findAssetMakeByDlrId(@s(a = "dlrId") int dlrId);


    /**
     * 根据金融产品，计算金额
     *
     * @param finProductId 金融产品ID
     * @param assetPrice   商品价格
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/calculateAmount/{finProductId}/{assetPrice}")
    q<m<AmountDTO>> calculateAmount(@s(a = "finProductId") int finProductId, @s(a = "assetPrice") float assetPrice);


    /**
     * 重新计算金额及利息
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/recalculateAmount/{appId}/{finProductId}/{downPaymentPct}/{loanPaymentAmt}/{finalPaymentAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}/{additionalSubsidyAmount}")
    q<m<InterestDetailDTO>> recalculateAmount(@s(a = "appId") int appId, @s(a = "finProductId") int finProductId, @s(a = "downPaymentPct") double downPaymentPct, @s(a = "loanPaymentAmt") float finAmt
            , @s(a = "finalPaymentAmt") float balloonAmt, @s(a = "finTerm") int finTerm, @s(a = "assetMakeCode") String assetMakeCode, @s(a = "assetBrandCode") String assetBrandCode
            , @s(a = "assetModelCode") String assetModelCode, @s(a = "additionalSubsidyAmount") float dlrAddlSubsidyAmount);


    /**
     * 分页查询预受理列表
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Application/findPreacceptPage/{pageNo}/{pageSize}/{status}")
    q<m<FormResult>> findPreacceptPage(@s(a = "pageNo") int pageNo, @s(a = "pageSize") int pageSize, @s(a = "status") int status);


    /**
     * 根据车型为搜索条件, 查询金融方案列表
     *
     * @param dlrId          经销商ID
     * @param assetBrandCode 商品品牌号code
     * @param assetMakeCode  商品制造商号code
     * @param assetModelCode 商品车型号code
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/FinProductInfo/findFinGroupAndProduct/{dlrId}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}")
    q<m<FinGroupSimpleDTO>> findFinGroupAndProduct(@s(a = "dlrId") int dlrId,
                                                   @s(a = "assetBrandCode") String assetBrandCode,
                                                   @s(a = "assetMakeCode") String assetMakeCode,
                                                   @s(a = "assetModelCode") String assetModelCode);


    /**
     * 根据预受理reqId查看方案信息接口
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/preacceptRequest/findPreRequestDataByReqId/{reqId}")
    q<m<PreRequestDataDTO>> findPreRequestDataByReqId(@s(a = "reqId") long reqId);

    /**
     * 计算最高金额
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/AssetPlus/calculateMaxAmount/{reqId}/{downPaymentPct}")
    q<m<MaxAmountDTO>> calculateMaxAmount(@s(a = "reqId") long reqId, @s(a = "downPaymentPct") float downPaymentPct);

    /**
     * 提交营销支持信息
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/ApplicationFin/submitAppFinInfo/{reqId}/{subDlrId}/{finConsultMobile}/{salesmanId}/{insuranceAmt}/{purchaseTaxAmt}/{boutiqueAmt}/{maintainAmt}/{extendWarrantyAmt}")
    q<m<AppFinInfoResult>> submitAppFinInfo(@s(a = "reqId") long reqId,
                                            @s(a = "subDlrId") int subDlrId,
                                            @s(a = "finConsultMobile") String finConsultMobile,
                                            @s(a = "salesmanId") int salesmanId,
                                            @s(a = "insuranceAmt") float insuranceAmt,
                                            @s(a = "purchaseTaxAmt") float purchaseTaxAmt,
                                            @s(a = "boutiqueAmt") float boutiqueAmt,
                                            @s(a = "maintainAmt") float maintainAmt,
                                            @s(a = "extendWarrantyAmt") float extendWarrantyAmt);

    /**
     * 选择方案
     *
     * @param reqId           申请单id
     * @param seqNo           金融方案id
     * @param mortgageFreeInd 免抵押标识
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/preacceptRequest/saveSolution/{reqId}/{seqNo}/{mortgageFreeInd}")
    q<m<CommonInfoDTO>> saveSolution(@s(a = "reqId") long reqId, @s(a = "seqNo") long seqNo, @s(a = "mortgageFreeInd") String mortgageFreeInd);


    /**
     * 保存申请人信息
     */
    @o(a = "kst/preacceptServer/rest/api/Applicant/saveAppPerson/")
    q<m<SaveApplicantResult>> saveAppPerson(@f.c.a_2 AppPersonInfoDTO appPersonInfo);


    /**
     * 保存预受理接口
     */
    @o(a = "kst/preacceptServer/rest/api/preacceptRequest/savePreaccept")
    q<m<PreRequestSaveResult>> savePreaccept(@f.c.a_2 PreacceptRequestDTO request);

    /**
     * 根据枚举类型ID获取参数列表
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Param/findByEnumTypeIds/{enumTypeIds}")
    q<m<ParamDetailDTO>> findByEnumTypeIds(@s(a = "enumTypeIds") String enumTypeIds);


    /**
     * 根据制造商和品牌查询车型
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/AssetInfo/findAssetModelByBrand/{assetMakeCode}/{assetBrandCode}")
    q<m<AssetModelInfoDTO>> findAssetModelByBrand(@s(a = "assetMakeCode") String assetMakeCode,
                                                  @s(a = "assetBrandCode") String assetBrandCode);


    /**
     * 查询省信息
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/BasicData/findAllProvinces")
    q<m<ProvinceDTO>> findAllProvinces();


    /**
     * 校准经销商附加补贴金额
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Preparation/alignDlrAddlSubsidyAmount/{dlrAddlSubsidyAmount}/{finProductId}/{downPaymentPct}/{finAmt}/{balloonAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}")
    q<m<SubsidyAmount>> alignDlrAddlSubsidyAmount(@s(a = "dlrAddlSubsidyAmount") float dlrAddlSubsidyAmount,
                                                  @s(a = "finProductId") int finProductId,
                                                  @s(a = "downPaymentPct") double downPaymentPct,
                                                  @s(a = "finAmt") float finAmt,
                                                  @s(a = "balloonAmt") float balloonAmt,
                                                  @s(a = "finTerm") int finTerm,
                                                  @s(a = "assetMakeCode") String assetMakeCode,
                                                  @s(a = "assetBrandCode") String assetBrandCode,
                                                  @s(a = "assetModelCode") String assetModelCode);

    /**
     * 根据经销商ID获取经销商人员信息
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/DealerInfo/findDlrPersonByDlr/{dlrId}")
    q<m<DlrPersonInfoDTO>> findDlrPersonByDlr(@s(a = "dlrId") int dlrId);


    /**
     * 保存签约信息接口
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Report/saveContractInfo/{appId}")
    q<m<CommonResultDTO>> saveContractInfo(@s(a = "appId") int appId, @t(a = "engineNo") String engineNo,
                                           @t(a = "vinNumber") String vinNumber, @t(a = "vehicleRegisterNumber") String vehicleRegisterNumber);


    /**
     * 查询营销支持列表
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/Application/findAppFinInfoByReqId/{reqId}")
    q<m<AppFinInfoDataDTO>> findAppFinInfoByReqId(@s(a = "reqId") long reqId);


    /**
     * 保存营销支持信息
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/ApplicationFin/saveAppFinInfo/{reqId}/{subDlrId}/{finConsultMobile}/{salesmanId}/{insuranceAmt}/{purchaseTaxAmt}/{boutiqueAmt}/{maintainAmt}/{extendWarrantyAmt}")
    q<m<AppFinInfoResult>> saveAppFinInfo(@s(a = "reqId") long reqId,
                                          @s(a = "subDlrId") int subDlrId,
                                          @s(a = "finConsultMobile") String finConsultMobile,
                                          @s(a = "salesmanId") int salesmanId,
                                          @s(a = "insuranceAmt") float insuranceAmt,
                                          @s(a = "purchaseTaxAmt") float purchaseTaxAmt,
                                          @s(a = "boutiqueAmt") float boutiqueAmt,
                                          @s(a = "maintainAmt") float maintainAmt,
                                          @s(a = "extendWarrantyAmt") float extendWarrantyAmt);

    /**
     * 保存草稿
     */
    @o(a = "/kst/preacceptServer/rest/api/preacceptRequest/saveDraft")
    q<m<PreRequestSaveResult>> saveDraft(@f.c.a_2 PreacceptRequestDTO request);


    /**
     * 根据品牌Make获取品牌列表
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/AssetInfo/findBrandByMake/{assetMakeCode}")
    q<m<AssetBrandInfoDTO>> findBrandByMake(@s(a = "assetMakeCode") String assetMakeCode);


    /**
     * 根据省和市查询邮政编码下拉列表
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/BasicData/findPostCodeByProvinceAndCity/{stateCode}/{cityCode}")
    q<m<PostCodeInfoDTO>> findPostCodeByProvinceAndCity(@s(a = "stateCode") String stateCode, @s(a = "cityCode") String cityCode);


    /**
     * 获取客户行业大类信息
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/BasicData/findIndustryTypes")
    q<m<IndustryTypeDTO>> findIndustryTypes();


    /**
     * 查询金融产品详情
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/FinProductInfo/findFinProduct/{finProductId}")
    q<m<FinProductInfoDetailDTO>> findFinProduct(@s(a = "finProductId") int finProductId);


    /**
     * 生成合同
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/Report/generateContract/{appId}")
    q<ae> generateContract(@s(a = "appId") int appId, @t(a = "engineNo") String engineNo,
                           @t(a = "vinNumber") String vinNumber, @t(a = "vehicleRegisterNumber") String vehicleRegisterNumber);


    /**
     * EPBOC提交申请
     */
    @o(a = "/kst/preacceptServer/rest/api/preacceptRequest/submitWithEpboc")
    q<m<PreacceptResultDTO>> submitWithEpboc(@f.c.a_2 PreacceptRequestDTO request);


    /**
     * 验证身份证合法有效性
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/IdcardValidator/isValidatedAllIdcard/{idcard}")
    q<m<VerifyIdResult>> isValidatedAllIdcard(@s(a = "idcard") String idcard);


    /**
     * 获取经销商关联网点列表信息
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/DealerInfo/findSubDlrByDlrId/{dlrId}")
    q<m<SubDealerInfoDTO>> findSubDlrByDlrId(@s(a = "dlrId") int dlrId);


    /**
     * 根据省查询市信息
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/BasicData/findCityByProvince/{stateCode}")
    q<m<CityInfoDTO>> findCityByProvince(@s(a = "stateCode") String stateCode);


    /**
     * 查询申请人详情
     */
    @f.c.f_2(a = "/kst/preacceptServer/rest/api/Application/findAppPersonDetail/{appId}")
    q<m<AppPersonDetailDTO>> findAppPersonDetail(@s(a = "appId") int appId);


    /**
     * 获取客户行业子类信息
     */
    @f.c.f_2(a = "kst/preacceptServer/rest/api/BasicData/findSubIndustryTypes/{industryTypeCode}")
    q<m<SubIndustryTypeDTO>> findSubIndustryTypes(@s(a = "industryTypeCode") String industryTypeCode);


}
