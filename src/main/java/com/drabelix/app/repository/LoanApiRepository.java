package com.drabelix.app.repository;

import c.a.e.f_2;
import c.a.e.g_2;
import c.a.j_2;
import c.a.k.a_2;
import c.a.k_2;
import c.a.q;
import c.a.u;

import com.drabelix.app.api.PreacceptApi;
import com.drabelix.app.http.NetworkBoundResource;
import com.drabelix.app.http.PageResource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.ResourceObservable;
import com.drabelix.app.http.SimpleResourceObservable;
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
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.entity.poc.AmountInfo;
import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.entity.poc.AppFinInfoResult;
import com.drabelix.app.model.entity.poc.AppPersonDetail;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.City;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.poc.IndustryType;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.MaxAmountInfo;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.entity.poc.PreRequestSaveResult;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.PreacceptResult;
import com.drabelix.app.model.entity.poc.Province;
import com.drabelix.app.model.entity.poc.RemainSubsidyAmount;
import com.drabelix.app.model.entity.poc.SaveApplicantResult;
import com.drabelix.app.model.entity.poc.SubDealerInfo;
import com.drabelix.app.model.entity.poc.SubIndustryType;
import com.drabelix.app.model.entity.poc.SubmitAppFinInfo;
import com.drabelix.app.model.entity.poc.SubsidyAmount;
import com.drabelix.app.model.entity.poc.VerifyIdResult;

import d.ae;

import f.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Repository over PreacceptApi. Each method only builds an object around one API request:
 * createCall makes the request when it is invoked, and castResult, where present, reduces the
 * response DTO to the value callers get. Methods without castResult use the same type on both
 * sides, so the response reaches callers as it arrives. The only state is the api field.
 */
public class LoanApiRepository {

    private final PreacceptApi api;

    /**
     * The api is stored as given and not checked; every method below dereferences it inside
     * createCall.
     */
    public LoanApiRepository(PreacceptApi api) {
        this.api = api;
    }

    // Loads one page of forms, 20 per page
    private ResourceObservable<FormResult, FormResult> loadFormPage(
            final int formType, final int page) {
        return new ResourceObservable<FormResult, FormResult>() {
            @Override
            protected j_2<m<FormResult>> createCall() {
                // Arguments go as page, page size, then form type. The size of 20 is the same for
                // every form type, and getFormPager's stop rule depends only on the last-page flag
                // and empty pages, not on this number.
                return api.findPreacceptPage(page,
                        20, formType).f();
            }
        };
    }

    public SimpleResourceObservable<ParamDetailDTO, List<EnumDetailGroup>> getEnumDetails() {
        return new SimpleResourceObservable<ParamDetailDTO, List<EnumDetailGroup>>() {
            @Override
            protected j_2<m<ParamDetailDTO>> createCall() {
                // The type ids go as one comma-separated string. castResult builds one
                // EnumDetailGroup per distinct enumTypeId in the response, so adding an id here
                // yields one more group whenever the server returns details for it.
                return api.findByEnumTypeIds("1,2,3,4,5,11,12,13,14,15,16,20,22,23").f();
            }

            // Groups all enum details by their enum type id
            @Override
            protected q<List<EnumDetailGroup>> castResult(q<ParamDetailDTO> result) {
                return result.f()
                        .a(new g_2<ParamDetailDTO, c.a.m<EnumDetail>>() {
                            @Override
                            public c.a.m<EnumDetail> apply(ParamDetailDTO paramDetail) {
                                return j_2.b(paramDetail.paramDetailDTO);
                            }
                        })
                        .b(new g_2<EnumDetail, Integer>() {
                            @Override
                            public Integer apply(EnumDetail detail) {
                                return detail.enumTypeId;
                            }
                        })
                        .a(new g_2<c.a.g.b_2<Integer, EnumDetail>,
                                c.a.m<EnumDetailGroup>>() {
                            @Override
                            public c.a.m<EnumDetailGroup> apply(c.a.g.b_2<Integer, EnumDetail> details) {
                                return details.q()
                                        .b(new g_2<List<EnumDetail>, EnumDetailGroup>() {
                                            @Override
                                            public EnumDetailGroup apply(List<EnumDetail> input) {
                                                // create receives every detail that shares one
                                                // enumTypeId, gathered into a single list first.
                                                return EnumDetailGroup.create(input);
                                            }
                                        })
                                        .f();
                            }
                        })
                        .q();
            }
        };
    }

    /**
     * These parameters are not declared final but are captured by the anonymous class, so they
     * must stay effectively final. Reassigning one in this method would stop it compiling.
     */
    public SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> getPaymentPlans(
            float price, float downPayment, int loanTerm, double annualRate) {
        return new SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>() {
            @Override
            protected q<List<PaymentPlan>> castResult(q<PaymentPlanDTO> result) {
                return result.b(new g_2<PaymentPlanDTO, List<PaymentPlan>>() {
                    @Override
                    public List<PaymentPlan> apply(PaymentPlanDTO dto) {
                        return dto.paymentPlanDTO;
                    }
                });
            }

            @Override
            protected j_2<m<PaymentPlanDTO>> createCall() {
                // Price and down payment are sent separately. getPaymentPlansForAmount calls a
                // different endpoint with a single amount instead.
                return api.generateBalloonWithLoanPaymentPlan(price, downPayment, loanTerm,
                        annualRate).f();
            }
        };
    }

    /**
     * Only the amount, term and rate are sent. There is no price/down-payment split and no dealer.
     */
    public SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> getPaymentPlansForAmount(
            float amount, int loanTerm, double annualRate) {
        return new SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>() {
            @Override
            protected q<List<PaymentPlan>> castResult(q<PaymentPlanDTO> result) {
                return result.b(new g_2<PaymentPlanDTO, List<PaymentPlan>>() {
                    @Override
                    public List<PaymentPlan> apply(PaymentPlanDTO dto) {
                        return dto.paymentPlanDTO;
                    }
                });
            }

            @Override
            protected j_2<m<PaymentPlanDTO>> createCall() {
                return api.generateBalloonPaymentPlan(amount, loanTerm, annualRate).f();
            }
        };
    }

    // 计算剩余贴息金额
    public SimpleResourceObservable<RemainSubsidyAmount, RemainSubsidyAmount>
    getRemainSubsidy(final float amount,
                     final int loanTerm,
                     final double annualRate,
                     final float downPayment,
                     final float subsidyRate,
                     final int commercialLoanTerm,
                     final String dealerId,
                     final String brandId,
                     final String modelId) {
        return new SimpleResourceObservable<RemainSubsidyAmount, RemainSubsidyAmount>() {
            @Override
            protected j_2<m<RemainSubsidyAmount>> createCall() {
                // All nine values are positional. amount, downPayment and subsidyRate are all
                // float, and loanTerm and commercialLoanTerm are both int, so swapping two of them
                // still compiles but sends the wrong figures.
                return api.calculateRemainSubsidyAmount(amount, loanTerm, annualRate,
                        downPayment, subsidyRate, commercialLoanTerm, dealerId, brandId, modelId)
                        .f();
            }
        };
    }

    public SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>
    getPaymentPlansByDealer(final float amount, final int loanTerm, final double annualRate,
                            final String dealerId) {
        return new SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>() {
            @Override
            protected q<List<PaymentPlan>> castResult(q<PaymentPlanDTO> result) {
                return result.b(new g_2<PaymentPlanDTO, List<PaymentPlan>>() {
                    @Override
                    public List<PaymentPlan> apply(PaymentPlanDTO dto) {
                        return dto.paymentPlanDTO;
                    }
                });
            }

            @Override
            protected j_2<m<PaymentPlanDTO>> createCall() {
                // Same amount, term and rate as getPaymentPlansForAmount, plus the dealer id, sent
                // to generatePaymentPlan.
                return api.generatePaymentPlan(amount, loanTerm, annualRate, dealerId).f();
            }
        };
    }

    public SimpleResourceObservable<AmountDTO, AmountInfo> getAmountInfo(final int appPersonId, final float amount) {
        return new SimpleResourceObservable<AmountDTO, AmountInfo>() {
            @Override
            protected q<AmountInfo> castResult(q<AmountDTO> result) {
                return result.b(new g_2<AmountDTO, AmountInfo>() {
                    @Override
                    public AmountInfo apply(AmountDTO dto) {
                        return dto.amountDTO;
                    }
                });
            }

            @Override
            protected j_2<m<AmountDTO>> createCall() {
                return api.calculateAmount(appPersonId, amount).f();
            }
        };
    }

    public SimpleResourceObservable<InterestDetailDTO, InterestDetail>
    getInterestDetail(final int appPersonId,
                      final int loanTerm,
                      final double annualRate,
                      final float amount,
                      final float downPayment,
                      final int commercialLoanTerm,
                      final String dealerId,
                      final String brandId,
                      final String modelId,
                      final float subsidyRate) {
        return new SimpleResourceObservable<InterestDetailDTO, InterestDetail>() {
            @Override
            protected q<InterestDetail> castResult(q<InterestDetailDTO> result) {
                return result.b(new g_2<InterestDetailDTO, InterestDetail>() {
                    @Override
                    public InterestDetail apply(InterestDetailDTO dto) {
                        return dto.interestDetailDTO;
                    }
                });
            }

            @Override
            protected j_2<m<InterestDetailDTO>> createCall() {
                // subsidyRate goes last here, while getRemainSubsidy and getSubsidyAmount pass it
                // right after downPayment. Keep each call in its own API method's order, not in a
                // shared one.
                return api.recalculateAmount(appPersonId, loanTerm, annualRate, amount,
                        downPayment, commercialLoanTerm, dealerId, brandId, modelId, subsidyRate)
                        .f();
            }
        };
    }

    public SimpleResourceObservable<FinGroupSimpleDTO, List<FinGroupInfo>>
    getFinGroups(final int appPersonId, final String dealerId,
                 final String brandIds, final String modelIds) {
        return new SimpleResourceObservable<FinGroupSimpleDTO, List<FinGroupInfo>>() {
            @Override
            protected q<List<FinGroupInfo>> castResult(q<FinGroupSimpleDTO> result) {
                return result.b(new g_2<FinGroupSimpleDTO, List<FinGroupInfo>>() {
                    @Override
                    public List<FinGroupInfo> apply(FinGroupSimpleDTO dto) {
                        return dto.finGroupSimpleDTO;
                    }
                });
            }

            @Override
            protected j_2<m<FinGroupSimpleDTO>> createCall() {
                return api.findFinGroupAndProduct(appPersonId, dealerId, brandIds, modelIds).f();
            }
        };
    }

    public SimpleResourceObservable<PreRequestDataDTO, PreRequestData>
    getPreRequestData(final long appPersonId) {
        return new SimpleResourceObservable<PreRequestDataDTO, PreRequestData>() {
            @Override
            protected q<PreRequestData> castResult(q<PreRequestDataDTO> result) {
                return result.b(new g_2<PreRequestDataDTO, PreRequestData>() {
                    @Override
                    public PreRequestData apply(PreRequestDataDTO dto) {
                        return dto.preRequestDataDTO;
                    }
                });
            }

            @Override
            protected j_2<m<PreRequestDataDTO>> createCall() {
                return api.findPreRequestDataByReqId(appPersonId).f();
            }
        };
    }

    public SimpleResourceObservable<MaxAmountDTO,MaxAmountInfo> getMaxAmount(final long planId, final float amount) {
        return new SimpleResourceObservable<MaxAmountDTO, MaxAmountInfo>() {
            @Override
            protected q<MaxAmountInfo> castResult(q<MaxAmountDTO> result) {
                return result.b(new g_2<MaxAmountDTO, MaxAmountInfo>() {
                    @Override
                    public MaxAmountInfo apply(MaxAmountDTO dto) {
                        return dto.maxAmountDTO;
                    }
                });
            }

            @Override
            protected j_2<m<MaxAmountDTO>> createCall() {
                return api.calculateMaxAmount(planId, amount).f();
            }
        };
    }

    public SimpleResourceObservable<CommonInfoDTO, CommonResult>
    getCommonResult(final long appPersonId,
                    final long payBackPlanId,
                    final String designatedCtmMobile) {
        return new SimpleResourceObservable<CommonInfoDTO, CommonResult>() {
            @Override
            protected q<CommonResult> castResult(q<CommonInfoDTO> result) {
                return result.b(new g_2<CommonInfoDTO, CommonResult>() {
                    @Override
                    public CommonResult apply(CommonInfoDTO dto) {
                        return dto.commonResult;
                    }
                });
            }

            @Override
            protected j_2<m<CommonInfoDTO>> createCall() {
                // designatedCtmMobile is passed through unchanged. No format or null check is made
                // here.
                return api.saveSolution(appPersonId, payBackPlanId, designatedCtmMobile).f();
            }
        };
    }

    public SimpleResourceObservable<SaveApplicantResult, SaveApplicantResult>
    saveApplicant(final AppPersonInfoDTO appPerson) {
        return new SimpleResourceObservable<SaveApplicantResult, SaveApplicantResult>() {
            @Override
            protected j_2<m<SaveApplicantResult>> createCall() {
                return api.saveAppPerson(appPerson).f();
            }
        };
    }

    public SimpleResourceObservable<PreacceptResultDTO, PreacceptResult>
    submitPreaccept(final PreacceptRequest request) {
        return new SimpleResourceObservable<PreacceptResultDTO, PreacceptResult>() {
            @Override
            protected q<PreacceptResult> castResult(q<PreacceptResultDTO> result) {
                return result.b(new g_2<PreacceptResultDTO, PreacceptResult>() {
                    @Override
                    public PreacceptResult apply(PreacceptResultDTO dto) {
                        return dto.preacceptResult;
                    }
                });
            }

            @Override
            protected j_2<m<PreacceptResultDTO>> createCall() {
                // A new wrapper is built on each createCall. It holds the caller's request by
                // reference, so changes to the request before the call runs are sent as well.
                PreacceptRequestDTO dto = new PreacceptRequestDTO();
                dto.preacceptRequestDTO = request;
                return api.submitWithEpboc(dto).f();
            }
        };
    }

    public SimpleResourceObservable<PreRequestSaveResult, PreRequestSaveResult>
    savePreRequest(final PreacceptRequest request, final boolean isDraft) {
        return new SimpleResourceObservable<PreRequestSaveResult, PreRequestSaveResult>() {
            @Override
            protected j_2<m<PreRequestSaveResult>> createCall() {
                PreacceptRequestDTO dto = new PreacceptRequestDTO();
                dto.preacceptRequestDTO = request;
                // isDraft only picks the endpoint, saveDraft or savePreaccept. The wrapped body is
                // the same either way.
                return isDraft ? api.saveDraft(dto).f() : api.savePreaccept(dto).f();
            }
        };
    }

    public SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult> submitAppFinInfo(
            final SubmitAppFinInfo appFinInfo) {
        return new SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult>() {
            @Override
            protected j_2<m<AppFinInfoResult>> createCall() {
                // The getters are read inside createCall, so the values sent are those current
                // when createCall runs, not when submitAppFinInfo was called. The five amounts
                // follow a fixed positional order: insurance, purchase tax, boutique, maintain,
                // extended warranty.
                return api.submitAppFinInfo(
                        appFinInfo.getReqId(),
                        appFinInfo.getSubDlrId(),
                        appFinInfo.getFinConsultMobile(),
                        appFinInfo.getSalesmanId(),
                        appFinInfo.getInsuranceAmt(),
                        appFinInfo.getPurchaseTaxAmt(),
                        appFinInfo.getBoutiqueAmt(),
                        appFinInfo.getMaintainAmt(),
                        appFinInfo.getExtendWarrantyAmt()).f();
            }
        };
    }

    public SimpleResourceObservable<AssetBrandInfoDTO, List<AssetBrandInfo>>
    getAssetBrands(final String makeId) {
        return new SimpleResourceObservable<AssetBrandInfoDTO, List<AssetBrandInfo>>() {
            @Override
            protected q<List<AssetBrandInfo>> castResult(q<AssetBrandInfoDTO> result) {
                return result.b(new g_2<AssetBrandInfoDTO, List<AssetBrandInfo>>() {
                    @Override
                    public List<AssetBrandInfo> apply(AssetBrandInfoDTO dto) {
                        return dto.assetBrandInfoDTO;
                    }
                });
            }

            @Override
            protected j_2<m<AssetBrandInfoDTO>> createCall() {
                return api.findBrandByMake(makeId).f();
            }
        };
    }

    public SimpleResourceObservable<AssetModelInfoDTO, List<AssetModelInfo>>
    getAssetModels(final String dealerId, final String brandIds) {
        return new SimpleResourceObservable<AssetModelInfoDTO, List<AssetModelInfo>>() {
            @Override
            protected q<List<AssetModelInfo>> castResult(q<AssetModelInfoDTO> result) {
                return result.b(new g_2<AssetModelInfoDTO, List<AssetModelInfo>>() {
                    @Override
                    public List<AssetModelInfo> apply(AssetModelInfoDTO dto) {
                        return dto.assetModelInfoDTO;
                    }
                });
            }

            @Override
            protected j_2<m<AssetModelInfoDTO>> createCall() {
                return api.findAssetModelByBrand(dealerId, brandIds).f();
            }
        };
    }

    /**
     * Pages through forms of one type. Each page result is flattened into a list of Form and
     * handed to the observer together with its page number, last-page flag and first-page flag.
     * buildRequest then decides whether another page follows.
     */
    public NetworkBoundResource<Integer, PageResource<List<Form>>>
    getFormPager(final int formType) {
        return new NetworkBoundResource<Integer, PageResource<List<Form>>>() {

            @Override
            protected c.a.b.b_2 createNetworkCall(final Integer page,
                                                final k_2<PageResource<List<Form>>> observer) {
                return loadFormPage(formType, page)
                        .b(a_2.b())
                        .e(new f_2<Resource<FormResult>>() {
                            @Override
                            public void a(Resource<FormResult> resource) {
                                // Status, code and message are carried into the new Resource. A
                                // failed page therefore still reaches the observer, with an empty
                                // list as its data.
                                RequestState status = resource.status;
                                int code = resource.code;
                                String message = resource.message;
                                // Flatten the forms of all non-empty rows into one list
                                List<Form> data = null;
                                // Each level of the page envelope may be absent. Any missing level
                                // leaves data null and skips the loop.
                                if (resource.data != null
                                        && resource.data.appTablePageDTO != null
                                        && resource.data.appTablePageDTO.rows != null) {
                                    for (FormResult.Row row : resource.data.appTablePageDTO.rows) {
                                        if (row != null && row.rows != null && !row.rows.isEmpty()) {
                                            // The list is allocated only when a non-empty row
                                            // appears. A page holding only null or empty rows
                                            // therefore ends up with the shared empty list below.
                                            if (data == null) {
                                                data = new ArrayList<>();
                                            }
                                            data.addAll(row.rows);
                                        }
                                    }
                                }
                                if (data == null) {
                                    // Collections.emptyList() is immutable. Observers must copy
                                    // the data before adding to it.
                                    data = Collections.emptyList();
                                }
                                Resource<List<Form>> r = new Resource<>(status, data, code, message);
                                // isLast stays null when the envelope is missing. The
                                // conditional's type is Boolean, so the null is kept rather than
                                // unboxed, and buildRequest treats a null flag as the end.
                                Boolean isLast = resource.data != null
                                        && resource.data.appTablePageDTO != null
                                        ? resource.data.appTablePageDTO.isLastPage() : null;
                                // Pages count from 1, and only page 1 is flagged first. page is an
                                // Integer that is unboxed here and in buildRequest, so it must
                                // never be null.
                                boolean first = page == 1;
                                observer.a(PageResource.of(page, isLast, first, r));
                                // Only a successful result calls request(page). A failed page is
                                // still delivered to the observer above but triggers nothing
                                // further from here.
                                if (resource.status == RequestState.SUCCESS) {
                                    request(page);
                                }
                            }
                        });
            }

            // Requests the next page unless the last result failed, was the last page or was empty
            @Override
            protected j_2<Integer> buildRequest(Integer page,
                                                          PageResource<List<Form>> lastData) {
                // lastData.lastPage is a Boolean. The null test must stay before the value test,
                // or a missing flag would throw NullPointerException on unboxing. With no previous
                // data, page + 1 is still requested. Example: page 3 succeeded with 20 forms and
                // lastPage false, so page 4 is requested; had page 3 been empty or failed, no
                // request would follow.
                return lastData != null
                        && (lastData.status != RequestState.SUCCESS
                        || lastData.lastPage == null
                        || lastData.lastPage
                        || lastData.data == null
                        || lastData.data.isEmpty())
                        ? noMoreRequests() : j_2.b(page + 1);
            }
        };
    }

    public SimpleResourceObservable<DealerInfoDTO, List<DealerInfo>> getDealers() {
        return new SimpleResourceObservable<DealerInfoDTO, List<DealerInfo>>() {
            @Override
            protected q<List<DealerInfo>> castResult(q<DealerInfoDTO> result) {
                return result.b(new g_2<DealerInfoDTO, List<DealerInfo>>() {
                    @Override
                    public List<DealerInfo> apply(DealerInfoDTO dto)  {
                        return dto.dealerInfoDTO;
                    }
                });
            }

            @Override
            protected j_2<m<DealerInfoDTO>> createCall() {
                return api.getDealerInfo().f();
            }
        };
    }

    public SimpleResourceObservable<SubsidyAmount, SubsidyAmount>
    getSubsidyAmount(final float amount, final int loanTerm, final double annualRate,
                     final float downPayment, final float subsidyRate,
                     final int commercialBank, final String dealerId, final String brandId, final String modelId) {
        return new SimpleResourceObservable<SubsidyAmount, SubsidyAmount>() {
            @Override
            protected j_2<m<SubsidyAmount>> createCall() {
                // Same positional order as getRemainSubsidy, with commercialBank in the slot where
                // that method passes commercialLoanTerm. Both are int, so a mix-up still compiles.
                return api.alignDlrAddlSubsidyAmount(amount, loanTerm, annualRate,
                        downPayment, subsidyRate, commercialBank, dealerId, brandId, modelId).f();
            }
        };
    }

    /**
     * dealerId is an int here and in getDlrPersonInfos and getSubDealers, but a String in
     * getAssetModels, getFinGroups and getPaymentPlansByDealer. Callers must supply the matching
     * type.
     */
    public SimpleResourceObservable<AssetMakeInfoDTO, List<AssetMakeInfo>> getAssetMakes(final int dealerId) {
        return new SimpleResourceObservable<AssetMakeInfoDTO, List<AssetMakeInfo>>() {
            @Override
            protected q<List<AssetMakeInfo>> castResult(q<AssetMakeInfoDTO> result) {
                return result.b(new g_2<AssetMakeInfoDTO, List<AssetMakeInfo>>() {
                    @Override
                    public List<AssetMakeInfo> apply(AssetMakeInfoDTO dto) {
                        return dto.assetMakeInfoDTO;
                    }
                });
            }

            @Override
            protected j_2<m<AssetMakeInfoDTO>> createCall() {
                return api.findAssetMakeByDlrId(dealerId).f();
            }
        };
    }

    public SimpleResourceObservable<CommonResultDTO, CommonResult> getCommonResultByType(
            final int appPersonId, final String type1,
            final String type2, final String type3) {
        return new SimpleResourceObservable<CommonResultDTO, CommonResult>() {
            @Override
            protected q<CommonResult> castResult(q<CommonResultDTO> result) {
                return result.b(new g_2<CommonResultDTO, CommonResult>() {
                    @Override
                    public CommonResult apply(CommonResultDTO dto) {
                        return dto.commonResult;
                    }
                });
            }

            @Override
            protected j_2<m<CommonResultDTO>> createCall() {
                // type1, type2 and type3 are positional and all String, so their order has to
                // match saveContractInfo.
                return api.saveContractInfo(appPersonId, type1, type2, type3).f();
            }
        };
    }

    public SimpleResourceObservable<AppFinInfoDataDTO, AppFinInfoData>
    getAppFinInfoData(final long reqId) {
        return new SimpleResourceObservable<AppFinInfoDataDTO, AppFinInfoData>() {
            @Override
            protected q<AppFinInfoData> castResult(q<AppFinInfoDataDTO> result) {
                return result.b(new g_2<AppFinInfoDataDTO, AppFinInfoData>() {
                    @Override
                    public AppFinInfoData apply(AppFinInfoDataDTO dto) {
                        return dto.appFinInfoDataDTO;
                    }
                });
            }

            @Override
            protected j_2<m<AppFinInfoDataDTO>> createCall() {
                return api.findAppFinInfoByReqId(reqId).f();
            }
        };
    }

    public SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult> updateAppFinInfo(
            final SubmitAppFinInfo appFinInfo) {
        return new SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult>() {
            @Override
            protected j_2<m<AppFinInfoResult>> createCall() {
                // Same nine arguments, in the same order, as submitAppFinInfo, but sent to
                // saveAppFinInfo. The getters are likewise read when createCall runs.
                return api.saveAppFinInfo(
                        appFinInfo.getReqId(),
                        appFinInfo.getSubDlrId(),
                        appFinInfo.getFinConsultMobile(),
                        appFinInfo.getSalesmanId(),
                        appFinInfo.getInsuranceAmt(),
                        appFinInfo.getPurchaseTaxAmt(),
                        appFinInfo.getBoutiqueAmt(),
                        appFinInfo.getMaintainAmt(),
                        appFinInfo.getExtendWarrantyAmt()).f();
            }
        };
    }

    public SimpleResourceObservable<VerifyIdResult, VerifyIdResult.Result>
    verifyId(final String key) {
        return new SimpleResourceObservable<VerifyIdResult, VerifyIdResult.Result>() {
            @Override
            protected q<VerifyIdResult.Result>
            castResult(q<VerifyIdResult> result) {
                return result.b(new g_2<VerifyIdResult, VerifyIdResult.Result>() {
                    @Override
                    public VerifyIdResult.Result apply(VerifyIdResult verifyIdResult) {
                        return verifyIdResult.commonResult;
                    }
                });
            }

            @Override
            protected j_2<m<VerifyIdResult>> createCall() {
                return api.isValidatedAllIdcard(key).f();
            }
        };
    }

    public SimpleResourceObservable<PostCodeInfoDTO, City> getCityByPostCode(
            final String provinceId, final String cityId) {
        return new SimpleResourceObservable<PostCodeInfoDTO, City>() {
            @Override
            protected q<City> castResult(q<PostCodeInfoDTO> result) {
                // A missing body or a missing city is turned into an IllegalStateException rather
                // than being passed on as a null City.
                return result.a(new g_2<PostCodeInfoDTO, u<? extends City>>() {
                    @Override
                    public u<? extends City> apply(PostCodeInfoDTO dto) {
                        return dto != null && dto.cityInfoDTO != null
                                ? q.b(dto.cityInfoDTO)
                                : q.b(new IllegalStateException("获取邮政编码失败"));
                    }
                });
            }

            @Override
            protected j_2<m<PostCodeInfoDTO>> createCall() {
                return api.findPostCodeByProvinceAndCity(provinceId, cityId).f();
            }
        };
    }

    /**
     * This returns the API result directly, with no SimpleResourceObservable around it. There is
     * no castResult step, and the caller gets the raw response body type unchanged.
     */
    public q<ae> getPreviewResult(final int appPersonId,
                                         final String provinceId,
                                         final String cityId,
                                         final String industryTypeId) {
        return api.generateContract(appPersonId, provinceId, cityId, industryTypeId);
    }

    public SimpleResourceObservable<ProvinceDTO, List<Province>> getProvinces() {
        return new SimpleResourceObservable<ProvinceDTO, List<Province>>() {
            @Override
            protected q<List<Province>> castResult(q<ProvinceDTO> result) {
                return result.b(new g_2<ProvinceDTO, List<Province>>() {
                    @Override
                    public List<Province> apply(ProvinceDTO provinceDTO) {
                        // A missing body or list becomes the shared immutable empty list, so
                        // callers get a list, never null.
                        return provinceDTO != null && provinceDTO.provinceDTO != null
                                ? provinceDTO.provinceDTO : Collections.emptyList();
                    }
                });
            }

            @Override
            protected j_2<m<ProvinceDTO>> createCall() {
                return api.findAllProvinces().f();
            }
        };
    }

    public SimpleResourceObservable<DlrPersonInfoDTO, List<DlrPersonInfo>>
    getDlrPersonInfos(final int dealerId) {
        return new SimpleResourceObservable<DlrPersonInfoDTO, List<DlrPersonInfo>>() {
            @Override
            protected q<List<DlrPersonInfo>> castResult(q<DlrPersonInfoDTO> result) {
                return result.b(new g_2<DlrPersonInfoDTO, List<DlrPersonInfo>>() {
                    @Override
                    public List<DlrPersonInfo> apply(DlrPersonInfoDTO dto) {
                        // Null and empty lists both map to the shared immutable empty list. A
                        // non-empty server list is returned as received, not copied.
                        return dto != null && dto.dlrPersonInfoDTO != null
                                && !dto.dlrPersonInfoDTO.isEmpty()
                                ? dto.dlrPersonInfoDTO : Collections.emptyList();
                    }
                });
            }

            @Override
            protected j_2<m<DlrPersonInfoDTO>> createCall() {
                return api.findDlrPersonByDlr(dealerId).f();
            }
        };
    }

    public SimpleResourceObservable<CityInfoDTO, List<City>> getCities(final String provinceId) {
        return new SimpleResourceObservable<CityInfoDTO, List<City>>() {
            @Override
            protected q<List<City>> castResult(q<CityInfoDTO> result) {
                return result.b(new g_2<CityInfoDTO, List<City>>() {
                    @Override
                    public List<City> apply(CityInfoDTO dto) {
                        // Same rule as getDlrPersonInfos: a null or empty city list becomes the
                        // shared immutable empty list.
                        return dto != null && dto.cityInfoDTO != null
                                && !dto.cityInfoDTO.isEmpty() ? dto.cityInfoDTO : Collections.emptyList();
                    }
                });
            }

            @Override
            protected j_2<m<CityInfoDTO>> createCall() {
                return api.findCityByProvince(provinceId).f();
            }
        };
    }

    public SimpleResourceObservable<IndustryTypeDTO, List<IndustryType>> getIndustryTypes() {
        return new SimpleResourceObservable<IndustryTypeDTO, List<IndustryType>>() {
            @Override
            protected q<List<IndustryType>> castResult(q<IndustryTypeDTO> result) {
                return result.b(new g_2<IndustryTypeDTO, List<IndustryType>>() {
                    @Override
                    public List<IndustryType> apply(IndustryTypeDTO dto) {
                        // A missing body or list becomes the shared immutable empty list.
                        return dto != null && dto.industryTypeDTO != null
                                ? dto.industryTypeDTO
                                : Collections.emptyList();
                    }
                });
            }

            @Override
            protected j_2<m<IndustryTypeDTO>> createCall() {
                return api.findIndustryTypes().f();
            }
        };
    }

    public SimpleResourceObservable<FinProductInfoDetailDTO, FinProductInfoDetail>
    getFinProductDetail(final int finGroupId) {
        return new SimpleResourceObservable<FinProductInfoDetailDTO, FinProductInfoDetail>() {
            @Override
            protected q<FinProductInfoDetail> castResult(q<FinProductInfoDetailDTO> result) {
                return result.b(new g_2<FinProductInfoDetailDTO, FinProductInfoDetail>() {
                    @Override
                    public FinProductInfoDetail apply(FinProductInfoDetailDTO dto) {
                        return dto.finProductInfoDTO;
                    }
                });
            }

            @Override
            protected j_2<m<FinProductInfoDetailDTO>> createCall() {
                return api.findFinProduct(finGroupId).f();
            }
        };
    }

    public SimpleResourceObservable<SubIndustryTypeDTO, List<SubIndustryType>>
    getSubIndustryTypes(final String industryTypeId) {
        return new SimpleResourceObservable<SubIndustryTypeDTO, List<SubIndustryType>>() {
            @Override
            protected q<List<SubIndustryType>> castResult(q<SubIndustryTypeDTO> result) {
                return result.b(new g_2<SubIndustryTypeDTO, List<SubIndustryType>>() {
                    @Override
                    public List<SubIndustryType> apply(SubIndustryTypeDTO dto) {
                        // A missing body or list becomes the shared immutable empty list.
                        return dto != null && dto.subIndustryTypeDTO != null
                                ? dto.subIndustryTypeDTO
                                : Collections.emptyList();
                    }
                });
            }

            @Override
            protected j_2<m<SubIndustryTypeDTO>> createCall() {
                return api.findSubIndustryTypes(industryTypeId).f();
            }
        };
    }

    public SimpleResourceObservable<SubDealerInfoDTO, List<SubDealerInfo>>
    getSubDealers(final int dealerId) {
        return new SimpleResourceObservable<SubDealerInfoDTO, List<SubDealerInfo>>() {
            @Override
            protected q<List<SubDealerInfo>> castResult(q<SubDealerInfoDTO> result) {
                return result.b(new g_2<SubDealerInfoDTO, List<SubDealerInfo>>() {
                    @Override
                    public List<SubDealerInfo> apply(SubDealerInfoDTO dto) {
                        // Only the list field is tested here. A null or empty list both map to the
                        // shared immutable empty list.
                        return (dto.subDealerInfoDTO == null || dto.subDealerInfoDTO.isEmpty())
                                ? Collections.emptyList() : dto.subDealerInfoDTO;
                    }
                });
            }

            @Override
            protected j_2<m<SubDealerInfoDTO>> createCall() {
                return api.findSubDlrByDlrId(dealerId).f();
            }
        };
    }

    public ResourceObservable<AppPersonDetailDTO, AppPersonDetail>
    getAppPersonDetail(final int appPersonId) {
        // Like loadFormPage, this builds a ResourceObservable rather than a
        // SimpleResourceObservable. Its castResult only unwraps appPersonDetailDTO.
        return new ResourceObservable<AppPersonDetailDTO, AppPersonDetail>() {
            @Override
            protected q<AppPersonDetail> castResult(q<AppPersonDetailDTO> result) {
                return result.b(new g_2<AppPersonDetailDTO, AppPersonDetail>() {
                    @Override
                    public AppPersonDetail apply(AppPersonDetailDTO dto) {
                        return dto.appPersonDetailDTO;
                    }
                });
            }

            @Override
            protected j_2<m<AppPersonDetailDTO>> createCall() {
                return api.findAppPersonDetail(appPersonId).f();
            }
        };
    }
}
