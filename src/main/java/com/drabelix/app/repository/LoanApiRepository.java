/*
 * Wraps each call of the injected PreacceptApi in a small reactive resource object, so the loan
 * screens can load reference data, compute payment plans, amounts and subsidies, and save or
 * submit applications. Most public methods return an anonymous SimpleResourceObservable. Its
 * createCall builds the Retrofit call, and its optional castResult turns the response body DTO
 * into the model the caller wants, usually by reading one field of that DTO. Because the request
 * is only built inside createCall, arguments and mutable objects passed in are read when the base
 * class invokes it, not when the public method returns. The only shared state is the api field,
 * set once in the constructor. getFormPager chains loadFormPage calls page by page into
 * PageResource items, and getPreviewResult hands back the bare Single from the api.
 */
package com.drabelix.app.repository;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;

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

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each public method builds a new wrapper object on every call, so this class itself caches
 * nothing and no two callers share a wrapper or its result.
 */
public class LoanApiRepository {

    /**
     * The service interface behind every wrapper below. It is final and assigned only in the
     * constructor, so all requests made through one repository go through the same instance.
     */
    private final PreacceptApi api;

    /**
     * The api is stored as given with no null check, so a null api would fail only later, when
     * some wrapper's createCall dereferences it.
     */
    public LoanApiRepository(PreacceptApi api) {
        this.api = api;
    }

    // Loads one page of forms, 20 per page
    private ResourceObservable<FormResult, FormResult> loadFormPage(
            final int formType, final int page) {
        // Private helper used only by getFormPager. formType and page are captured by the
        // anonymous class, so each page needs a wrapper of its own. FormResult is both the body
        // type and the result type, so castResult is not overridden.
        return new ResourceObservable<FormResult, FormResult>() {
            @Override
            protected Observable<Response<FormResult>> createCall() {
                // The argument order is page, page size, then form type. Page and formType are
                // both int, so swapping them would still compile but would ask for the wrong page.
                return api.findPreacceptPage(page,
                        20, formType).toObservable();
            }
        };
    }

    /**
     * Returns one EnumDetailGroup per enum type id found in the response, rather than the flat
     * detail list the server sends.
     */
    public SimpleResourceObservable<ParamDetailDTO, List<EnumDetailGroup>> getEnumDetails() {
        return new SimpleResourceObservable<ParamDetailDTO, List<EnumDetailGroup>>() {
            @Override
            protected Observable<Response<ParamDetailDTO>> createCall() {
                // All wanted enum type ids go out in a single comma-separated string, so one
                // request fills every group. Supporting another type means adding its id to this
                // string.
                return api.findByEnumTypeIds("1,2,3,4,5,11,12,13,14,15,16,20,22,23").toObservable();
            }

            // Groups all enum details by their enum type id
            @Override
            protected Single<List<EnumDetailGroup>> castResult(Single<ParamDetailDTO> result) {
                // The Single is turned into an Observable so its one body can be flattened into a
                // stream of EnumDetail items. For example, details with type ids 1, 1 and 3 give
                // two groups: one holding the two items for id 1, and one holding the item for id
                // 3. The final toList then emits one list of those two groups. A response with an
                // empty detail list gives an empty group list.
                return result.toObservable()
                        .flatMap(new Function<ParamDetailDTO, io.reactivex.ObservableSource<EnumDetail>>() {
                            @Override
                            public io.reactivex.ObservableSource<EnumDetail> apply(ParamDetailDTO paramDetail) {
                                // The body's detail list is iterated here. A null list makes
                                // fromIterable fail the stream with an error rather than yield no
                                // groups.
                                return Observable.fromIterable(paramDetail.paramDetailDTO);
                            }
                        })
                        .groupBy(new Function<EnumDetail, Integer>() {
                            @Override
                            public Integer apply(EnumDetail detail) {
                                // Groups are keyed on this id alone. Items with equal ids land in
                                // the same EnumDetailGroup wherever they appear in the response.
                                return detail.enumTypeId;
                            }
                        })
                        .flatMap(new Function<io.reactivex.observables.GroupedObservable<Integer, EnumDetail>,
                                io.reactivex.ObservableSource<EnumDetailGroup>>() {
                            @Override
                            public io.reactivex.ObservableSource<EnumDetailGroup> apply(io.reactivex.observables.GroupedObservable<Integer, EnumDetail> details) {
                                // toList waits for its group to complete, and a group completes
                                // when the upstream completes. So every group is emitted only
                                // after the whole response has been read. The groups are not
                                // sorted by id anywhere in this chain.
                                return details.toList()
                                        .map(new Function<List<EnumDetail>, EnumDetailGroup>() {
                                            @Override
                                            public EnumDetailGroup apply(List<EnumDetail> input) {
                                                // create always receives a non-empty list, because
                                                // groupBy opens a group only when an item with that
                                                // key arrives.
                                                return EnumDetailGroup.create(input);
                                            }
                                        })
                                        .toObservable();
                            }
                        })
                        .toList();
            }
        };
    }

    /**
     * Calls generateBalloonWithLoanPaymentPlan with a price and a down payment. The parameters are
     * not declared final but are effectively final, which lets the anonymous class capture them.
     */
    public SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> getPaymentPlans(
            float price, float downPayment, int loanTerm, double annualRate) {
        return new SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>() {
            @Override
            protected Single<List<PaymentPlan>> castResult(Single<PaymentPlanDTO> result) {
                // Unwraps the plan list. If the body's paymentPlanDTO is null, RxJava 2's map
                // rejects the null value and the Single fails instead of emitting. The same holds
                // for every plain field unwrapper in this class.
                return result.map(new Function<PaymentPlanDTO, List<PaymentPlan>>() {
                    @Override
                    public List<PaymentPlan> apply(PaymentPlanDTO dto) {
                        return dto.paymentPlanDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<PaymentPlanDTO>> createCall() {
                // The order is price, down payment, term, rate. price and downPayment are both
                // float, so swapping them compiles silently.
                return api.generateBalloonWithLoanPaymentPlan(price, downPayment, loanTerm,
                        annualRate).toObservable();
            }
        };
    }

    /**
     * Same unwrapping as getPaymentPlans, but the request takes a single amount instead of a price
     * and a down payment, and goes to generateBalloonPaymentPlan.
     */
    public SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> getPaymentPlansForAmount(
            float amount, int loanTerm, double annualRate) {
        return new SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>() {
            @Override
            protected Single<List<PaymentPlan>> castResult(Single<PaymentPlanDTO> result) {
                return result.map(new Function<PaymentPlanDTO, List<PaymentPlan>>() {
                    @Override
                    public List<PaymentPlan> apply(PaymentPlanDTO dto) {
                        return dto.paymentPlanDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<PaymentPlanDTO>> createCall() {
                return api.generateBalloonPaymentPlan(amount, loanTerm, annualRate).toObservable();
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
        // RemainSubsidyAmount is both the body type and the result type, so castResult is not
        // overridden.
        return new SimpleResourceObservable<RemainSubsidyAmount, RemainSubsidyAmount>() {
            @Override
            protected Observable<Response<RemainSubsidyAmount>> createCall() {
                // The nine values pass straight through in the order this method receives them.
                // Several neighbours share a type (float, float or String, String, String), so an
                // order slip here compiles without error.
                return api.calculateRemainSubsidyAmount(amount, loanTerm, annualRate,
                        downPayment, subsidyRate, commercialLoanTerm, dealerId, brandId, modelId)
                        .toObservable();
            }
        };
    }

    /**
     * Third payment plan variant. It uses the same unwrapping, with a dealer id added to the
     * request via generatePaymentPlan.
     */
    public SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>
    getPaymentPlansByDealer(final float amount, final int loanTerm, final double annualRate,
                            final String dealerId) {
        return new SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>>() {
            @Override
            protected Single<List<PaymentPlan>> castResult(Single<PaymentPlanDTO> result) {
                return result.map(new Function<PaymentPlanDTO, List<PaymentPlan>>() {
                    @Override
                    public List<PaymentPlan> apply(PaymentPlanDTO dto) {
                        return dto.paymentPlanDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<PaymentPlanDTO>> createCall() {
                return api.generatePaymentPlan(amount, loanTerm, annualRate, dealerId).toObservable();
            }
        };
    }

    /**
     * Combines an applicant id with an amount and returns the amountDTO field of the body.
     */
    public SimpleResourceObservable<AmountDTO, AmountInfo> getAmountInfo(final int appPersonId, final float amount) {
        return new SimpleResourceObservable<AmountDTO, AmountInfo>() {
            @Override
            protected Single<AmountInfo> castResult(Single<AmountDTO> result) {
                return result.map(new Function<AmountDTO, AmountInfo>() {
                    @Override
                    public AmountInfo apply(AmountDTO dto) {
                        return dto.amountDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<AmountDTO>> createCall() {
                return api.calculateAmount(appPersonId, amount).toObservable();
            }
        };
    }

    /**
     * Takes the same loan figures as getRemainSubsidy plus appPersonId, but in a different order.
     * Here amount follows annualRate, commercialLoanTerm follows downPayment, and subsidyRate
     * comes last. Callers moving between the two must not copy argument lists.
     */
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
            protected Single<InterestDetail> castResult(Single<InterestDetailDTO> result) {
                return result.map(new Function<InterestDetailDTO, InterestDetail>() {
                    @Override
                    public InterestDetail apply(InterestDetailDTO dto) {
                        return dto.interestDetailDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<InterestDetailDTO>> createCall() {
                // Calls recalculateAmount with the ten values in the order this method receives
                // them, and unwraps interestDetailDTO from the body.
                return api.recalculateAmount(appPersonId, loanTerm, annualRate, amount,
                        downPayment, commercialLoanTerm, dealerId, brandId, modelId, subsidyRate)
                        .toObservable();
            }
        };
    }

    /**
     * brandIds and modelIds are passed through as plain strings. This method does no joining or
     * splitting, so callers must format them the way findFinGroupAndProduct expects.
     */
    public SimpleResourceObservable<FinGroupSimpleDTO, List<FinGroupInfo>>
    getFinGroups(final int appPersonId, final String dealerId,
                 final String brandIds, final String modelIds) {
        return new SimpleResourceObservable<FinGroupSimpleDTO, List<FinGroupInfo>>() {
            @Override
            protected Single<List<FinGroupInfo>> castResult(Single<FinGroupSimpleDTO> result) {
                return result.map(new Function<FinGroupSimpleDTO, List<FinGroupInfo>>() {
                    @Override
                    public List<FinGroupInfo> apply(FinGroupSimpleDTO dto) {
                        return dto.finGroupSimpleDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<FinGroupSimpleDTO>> createCall() {
                return api.findFinGroupAndProduct(appPersonId, dealerId, brandIds, modelIds).toObservable();
            }
        };
    }

    /**
     * The id here is a long, unlike the int appPersonId taken by getAmountInfo and
     * getInterestDetail. It is the only argument of findPreRequestDataByReqId.
     */
    public SimpleResourceObservable<PreRequestDataDTO, PreRequestData>
    getPreRequestData(final long appPersonId) {
        return new SimpleResourceObservable<PreRequestDataDTO, PreRequestData>() {
            @Override
            protected Single<PreRequestData> castResult(Single<PreRequestDataDTO> result) {
                return result.map(new Function<PreRequestDataDTO, PreRequestData>() {
                    @Override
                    public PreRequestData apply(PreRequestDataDTO dto) {
                        return dto.preRequestDataDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<PreRequestDataDTO>> createCall() {
                return api.findPreRequestDataByReqId(appPersonId).toObservable();
            }
        };
    }

    /**
     * Sends a long plan id and a float amount to calculateMaxAmount, and returns the body's
     * maxAmountDTO field.
     */
    public SimpleResourceObservable<MaxAmountDTO,MaxAmountInfo> getMaxAmount(final long planId, final float amount) {
        return new SimpleResourceObservable<MaxAmountDTO, MaxAmountInfo>() {
            @Override
            protected Single<MaxAmountInfo> castResult(Single<MaxAmountDTO> result) {
                return result.map(new Function<MaxAmountDTO, MaxAmountInfo>() {
                    @Override
                    public MaxAmountInfo apply(MaxAmountDTO dto) {
                        return dto.maxAmountDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<MaxAmountDTO>> createCall() {
                return api.calculateMaxAmount(planId, amount).toObservable();
            }
        };
    }

    /**
     * createCall sends saveSolution, so this is a write request despite its get prefix. The result
     * is the commonResult field of the CommonInfoDTO body.
     */
    public SimpleResourceObservable<CommonInfoDTO, CommonResult>
    getCommonResult(final long appPersonId,
                    final long payBackPlanId,
                    final String designatedCtmMobile) {
        return new SimpleResourceObservable<CommonInfoDTO, CommonResult>() {
            @Override
            protected Single<CommonResult> castResult(Single<CommonInfoDTO> result) {
                return result.map(new Function<CommonInfoDTO, CommonResult>() {
                    @Override
                    public CommonResult apply(CommonInfoDTO dto) {
                        return dto.commonResult;
                    }
                });
            }

            @Override
            protected Observable<Response<CommonInfoDTO>> createCall() {
                return api.saveSolution(appPersonId, payBackPlanId, designatedCtmMobile).toObservable();
            }
        };
    }

    /**
     * The AppPersonInfoDTO is handed to saveAppPerson without being copied here. Changes made to
     * it before createCall runs are therefore part of the request.
     */
    public SimpleResourceObservable<SaveApplicantResult, SaveApplicantResult>
    saveApplicant(final AppPersonInfoDTO appPerson) {
        return new SimpleResourceObservable<SaveApplicantResult, SaveApplicantResult>() {
            @Override
            protected Observable<Response<SaveApplicantResult>> createCall() {
                return api.saveAppPerson(appPerson).toObservable();
            }
        };
    }

    /**
     * Submits through submitWithEpboc and unwraps preacceptResult from the response body.
     */
    public SimpleResourceObservable<PreacceptResultDTO, PreacceptResult>
    submitPreaccept(final PreacceptRequest request) {
        return new SimpleResourceObservable<PreacceptResultDTO, PreacceptResult>() {
            @Override
            protected Single<PreacceptResult> castResult(Single<PreacceptResultDTO> result) {
                return result.map(new Function<PreacceptResultDTO, PreacceptResult>() {
                    @Override
                    public PreacceptResult apply(PreacceptResultDTO dto) {
                        return dto.preacceptResult;
                    }
                });
            }

            @Override
            protected Observable<Response<PreacceptResultDTO>> createCall() {
                // A fresh PreacceptRequestDTO envelope is built each time createCall runs, and it
                // holds a reference to the caller's request object. Fields of request changed
                // after submitPreaccept returns are therefore still sent.
                PreacceptRequestDTO dto = new PreacceptRequestDTO();
                dto.preacceptRequestDTO = request;
                return api.submitWithEpboc(dto).toObservable();
            }
        };
    }

    public SimpleResourceObservable<PreRequestSaveResult, PreRequestSaveResult>
    savePreRequest(final PreacceptRequest request, final boolean isDraft) {
        return new SimpleResourceObservable<PreRequestSaveResult, PreRequestSaveResult>() {
            @Override
            protected Observable<Response<PreRequestSaveResult>> createCall() {
                PreacceptRequestDTO dto = new PreacceptRequestDTO();
                dto.preacceptRequestDTO = request;
                // isDraft picks the endpoint: true sends saveDraft and false sends savePreaccept.
                // Both receive the same kind of envelope and answer with a PreRequestSaveResult,
                // which is returned without conversion.
                return isDraft ? api.saveDraft(dto).toObservable() : api.savePreaccept(dto).toObservable();
            }
        };
    }

    /**
     * Posts the financing details of a request to submitAppFinInfo. The body type AppFinInfoResult
     * is also the result type.
     */
    public SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult> submitAppFinInfo(
            final SubmitAppFinInfo appFinInfo) {
        return new SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult>() {
            @Override
            protected Observable<Response<AppFinInfoResult>> createCall() {
                // The nine getters are read when createCall runs. updateAppFinInfo sends the same
                // nine values, in the same order, to saveAppFinInfo. A field added to
                // SubmitAppFinInfo must be added in both places.
                return api.submitAppFinInfo(
                        appFinInfo.getReqId(),
                        appFinInfo.getSubDlrId(),
                        appFinInfo.getFinConsultMobile(),
                        appFinInfo.getSalesmanId(),
                        appFinInfo.getInsuranceAmt(),
                        appFinInfo.getPurchaseTaxAmt(),
                        appFinInfo.getBoutiqueAmt(),
                        appFinInfo.getMaintainAmt(),
                        appFinInfo.getExtendWarrantyAmt()).toObservable();
            }
        };
    }

    /**
     * makeId is a String here, while getAssetMakes, which lists makes, takes an int dealer id.
     */
    public SimpleResourceObservable<AssetBrandInfoDTO, List<AssetBrandInfo>>
    getAssetBrands(final String makeId) {
        return new SimpleResourceObservable<AssetBrandInfoDTO, List<AssetBrandInfo>>() {
            @Override
            protected Single<List<AssetBrandInfo>> castResult(Single<AssetBrandInfoDTO> result) {
                return result.map(new Function<AssetBrandInfoDTO, List<AssetBrandInfo>>() {
                    @Override
                    public List<AssetBrandInfo> apply(AssetBrandInfoDTO dto) {
                        return dto.assetBrandInfoDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<AssetBrandInfoDTO>> createCall() {
                return api.findBrandByMake(makeId).toObservable();
            }
        };
    }

    /**
     * dealerId is a String here and in the subsidy and payment plan methods. It is an int in
     * getAssetMakes, getDlrPersonInfos and getSubDealers, so callers convert between the two as
     * needed.
     */
    public SimpleResourceObservable<AssetModelInfoDTO, List<AssetModelInfo>>
    getAssetModels(final String dealerId, final String brandIds) {
        return new SimpleResourceObservable<AssetModelInfoDTO, List<AssetModelInfo>>() {
            @Override
            protected Single<List<AssetModelInfo>> castResult(Single<AssetModelInfoDTO> result) {
                return result.map(new Function<AssetModelInfoDTO, List<AssetModelInfo>>() {
                    @Override
                    public List<AssetModelInfo> apply(AssetModelInfoDTO dto) {
                        return dto.assetModelInfoDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<AssetModelInfoDTO>> createCall() {
                return api.findAssetModelByBrand(dealerId, brandIds).toObservable();
            }
        };
    }

    /**
     * Pages are numbered from 1, and page 1 is flagged as first. Each page is fetched through a
     * new loadFormPage wrapper and emitted as a PageResource holding the page number, the
     * last-page flag, the first flag and a Resource with the flattened forms. After a successful
     * page, request(page) on the base class is called. buildRequest below decides, from the last
     * PageResource, whether a next page number is produced.
     */
    public NetworkBoundResource<Integer, PageResource<List<Form>>>
    getFormPager(final int formType) {
        return new NetworkBoundResource<Integer, PageResource<List<Form>>>() {

            @Override
            protected io.reactivex.disposables.Disposable createNetworkCall(final Integer page,
                                                final ObservableEmitter<PageResource<List<Form>>> observer) {
                // subscribeOn(Schedulers.io()) runs the page request on the io scheduler instead
                // of the subscribing thread. The returned Disposable goes back to the caller of
                // createNetworkCall.
                return loadFormPage(formType, page)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Resource<FormResult>>() {
                            @Override
                            public void accept(Resource<FormResult> resource) {
                                // status, code and message are copied unchanged. A failed page
                                // therefore still reaches the observer, with its error details and
                                // an empty form list.
                                RequestState status = resource.status;
                                int code = resource.code;
                                String message = resource.message;
                                // Flatten the forms of all non-empty rows into one list
                                List<Form> data = null;
                                if (resource.data != null
                                        && resource.data.appTablePageDTO != null
                                        && resource.data.appTablePageDTO.rows != null) {
                                    // For example, rows A with 2 forms, a null row, B with an
                                    // empty list and C with 1 form give one list of 3 forms in row
                                    // order. The null row and the empty row are skipped.
                                    for (FormResult.Row row : resource.data.appTablePageDTO.rows) {
                                        if (row != null && row.rows != null && !row.rows.isEmpty()) {
                                            // The ArrayList is created only when the first
                                            // non-empty row appears, so a page with no forms never
                                            // allocates one.
                                            if (data == null) {
                                                data = new ArrayList<>();
                                            }
                                            data.addAll(row.rows);
                                        }
                                    }
                                }
                                if (data == null) {
                                    // Collections.emptyList is immutable, so consumers must not
                                    // add to a page's data.
                                    data = Collections.emptyList();
                                }
                                Resource<List<Form>> r = new Resource<>(status, data, code, message);
                                // isLast is null when the body or its page object is missing.
                                // buildRequest treats a null lastPage as a reason to stop.
                                Boolean isLast = resource.data != null
                                        && resource.data.appTablePageDTO != null
                                        ? resource.data.appTablePageDTO.isLastPage() : null;
                                // page is an Integer, and comparing it with 1 unboxes it, so page
                                // 1 is the first page.
                                boolean first = page == 1;
                                observer.onNext(PageResource.of(page, isLast, first, r));
                                // Only SUCCESS leads to request(page). Any other status is still
                                // emitted but does not advance paging.
                                if (resource.status == RequestState.SUCCESS) {
                                    request(page);
                                }
                            }
                        });
            }

            // Requests the next page unless the last result failed, was the last page or was empty
            @Override
            protected Observable<Integer> buildRequest(Integer page,
                                                          PageResource<List<Form>> lastData) {
                // For example, page 3 succeeded with 20 forms and lastPage false, so this emits 4.
                // Had that page had lastPage true or null, status other than SUCCESS, or no forms,
                // it would return the base class's empty() and paging stops. When lastData is
                // null, the next page number is emitted without any check.
                return lastData != null
                        && (lastData.status != RequestState.SUCCESS
                        || lastData.lastPage == null
                        || lastData.lastPage
                        || lastData.data == null
                        || lastData.data.isEmpty())
                        ? empty() : Observable.just(page + 1);
            }
        };
    }

    /**
     * Takes no arguments and returns the body's dealerInfoDTO list as is. Unlike getProvinces,
     * there is no empty-list fallback.
     */
    public SimpleResourceObservable<DealerInfoDTO, List<DealerInfo>> getDealers() {
        return new SimpleResourceObservable<DealerInfoDTO, List<DealerInfo>>() {
            @Override
            protected Single<List<DealerInfo>> castResult(Single<DealerInfoDTO> result) {
                return result.map(new Function<DealerInfoDTO, List<DealerInfo>>() {
                    @Override
                    public List<DealerInfo> apply(DealerInfoDTO dto)  {
                        return dto.dealerInfoDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<DealerInfoDTO>> createCall() {
                return api.getDealerInfo().toObservable();
            }
        };
    }

    /**
     * Same nine-value shape as getRemainSubsidy, but the sixth parameter is named commercialBank
     * and the call goes to alignDlrAddlSubsidyAmount. SubsidyAmount is both the body type and the
     * result type.
     */
    public SimpleResourceObservable<SubsidyAmount, SubsidyAmount>
    getSubsidyAmount(final float amount, final int loanTerm, final double annualRate,
                     final float downPayment, final float subsidyRate,
                     final int commercialBank, final String dealerId, final String brandId, final String modelId) {
        return new SimpleResourceObservable<SubsidyAmount, SubsidyAmount>() {
            @Override
            protected Observable<Response<SubsidyAmount>> createCall() {
                return api.alignDlrAddlSubsidyAmount(amount, loanTerm, annualRate,
                        downPayment, subsidyRate, commercialBank, dealerId, brandId, modelId).toObservable();
            }
        };
    }

    /**
     * Looks up the asset makes for an int dealer id and returns the body's assetMakeInfoDTO list.
     */
    public SimpleResourceObservable<AssetMakeInfoDTO, List<AssetMakeInfo>> getAssetMakes(final int dealerId) {
        return new SimpleResourceObservable<AssetMakeInfoDTO, List<AssetMakeInfo>>() {
            @Override
            protected Single<List<AssetMakeInfo>> castResult(Single<AssetMakeInfoDTO> result) {
                return result.map(new Function<AssetMakeInfoDTO, List<AssetMakeInfo>>() {
                    @Override
                    public List<AssetMakeInfo> apply(AssetMakeInfoDTO dto) {
                        return dto.assetMakeInfoDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<AssetMakeInfoDTO>> createCall() {
                return api.findAssetMakeByDlrId(dealerId).toObservable();
            }
        };
    }

    /**
     * Sends saveContractInfo with three type strings, so this is also a write request. The result
     * is the same CommonResult type that getCommonResult yields, taken here from a
     * CommonResultDTO.
     */
    public SimpleResourceObservable<CommonResultDTO, CommonResult> getCommonResultByType(
            final int appPersonId, final String type1,
            final String type2, final String type3) {
        return new SimpleResourceObservable<CommonResultDTO, CommonResult>() {
            @Override
            protected Single<CommonResult> castResult(Single<CommonResultDTO> result) {
                return result.map(new Function<CommonResultDTO, CommonResult>() {
                    @Override
                    public CommonResult apply(CommonResultDTO dto) {
                        return dto.commonResult;
                    }
                });
            }

            @Override
            protected Observable<Response<CommonResultDTO>> createCall() {
                return api.saveContractInfo(appPersonId, type1, type2, type3).toObservable();
            }
        };
    }

    /**
     * Reads saved financing data by a long request id and returns the body's appFinInfoDataDTO
     * field.
     */
    public SimpleResourceObservable<AppFinInfoDataDTO, AppFinInfoData>
    getAppFinInfoData(final long reqId) {
        return new SimpleResourceObservable<AppFinInfoDataDTO, AppFinInfoData>() {
            @Override
            protected Single<AppFinInfoData> castResult(Single<AppFinInfoDataDTO> result) {
                return result.map(new Function<AppFinInfoDataDTO, AppFinInfoData>() {
                    @Override
                    public AppFinInfoData apply(AppFinInfoDataDTO dto) {
                        return dto.appFinInfoDataDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<AppFinInfoDataDTO>> createCall() {
                return api.findAppFinInfoByReqId(reqId).toObservable();
            }
        };
    }

    /**
     * Takes the same argument list as submitAppFinInfo and reads it the same way, but sends it to
     * saveAppFinInfo.
     */
    public SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult> updateAppFinInfo(
            final SubmitAppFinInfo appFinInfo) {
        return new SimpleResourceObservable<AppFinInfoResult, AppFinInfoResult>() {
            @Override
            protected Observable<Response<AppFinInfoResult>> createCall() {
                return api.saveAppFinInfo(
                        appFinInfo.getReqId(),
                        appFinInfo.getSubDlrId(),
                        appFinInfo.getFinConsultMobile(),
                        appFinInfo.getSalesmanId(),
                        appFinInfo.getInsuranceAmt(),
                        appFinInfo.getPurchaseTaxAmt(),
                        appFinInfo.getBoutiqueAmt(),
                        appFinInfo.getMaintainAmt(),
                        appFinInfo.getExtendWarrantyAmt()).toObservable();
            }
        };
    }

    /**
     * The result type is the nested VerifyIdResult.Result, read from the body's commonResult
     * field. The key string is passed to isValidatedAllIdcard unchanged.
     */
    public SimpleResourceObservable<VerifyIdResult, VerifyIdResult.Result>
    verifyId(final String key) {
        return new SimpleResourceObservable<VerifyIdResult, VerifyIdResult.Result>() {
            @Override
            protected Single<VerifyIdResult.Result>
            castResult(Single<VerifyIdResult> result) {
                return result.map(new Function<VerifyIdResult, VerifyIdResult.Result>() {
                    @Override
                    public VerifyIdResult.Result apply(VerifyIdResult verifyIdResult) {
                        return verifyIdResult.commonResult;
                    }
                });
            }

            @Override
            protected Observable<Response<VerifyIdResult>> createCall() {
                return api.isValidatedAllIdcard(key).toObservable();
            }
        };
    }

    public SimpleResourceObservable<PostCodeInfoDTO, City> getCityByPostCode(
            final String provinceId, final String cityId) {
        return new SimpleResourceObservable<PostCodeInfoDTO, City>() {
            @Override
            protected Single<City> castResult(Single<PostCodeInfoDTO> result) {
                // flatMap is used instead of map because RxJava 2 forbids null emissions. A
                // missing body or cityInfoDTO becomes an IllegalStateException carrying a fixed
                // message, so subscribers see that error rather than a NullPointerException from
                // map.
                return result.flatMap(new Function<PostCodeInfoDTO, SingleSource<? extends City>>() {
                    @Override
                    public SingleSource<? extends City> apply(PostCodeInfoDTO dto) {
                        return dto != null && dto.cityInfoDTO != null
                                ? Single.just(dto.cityInfoDTO)
                                : Single.<City>error(new IllegalStateException("获取邮政编码失败"));
                    }
                });
            }

            @Override
            protected Observable<Response<PostCodeInfoDTO>> createCall() {
                return api.findPostCodeByProvinceAndCity(provinceId, cityId).toObservable();
            }
        };
    }

    /**
     * Returns the api's Single directly, with no Resource status, no castResult and no scheduler
     * set here. The caller chooses threads and gets the raw ResponseBody, whose stream it must
     * read and close.
     */
    public Single<ResponseBody> getPreviewResult(final int appPersonId,
                                         final String provinceId,
                                         final String cityId,
                                         final String industryTypeId) {
        return api.generateContract(appPersonId, provinceId, cityId, industryTypeId);
    }

    public SimpleResourceObservable<ProvinceDTO, List<Province>> getProvinces() {
        return new SimpleResourceObservable<ProvinceDTO, List<Province>>() {
            @Override
            protected Single<List<Province>> castResult(Single<ProvinceDTO> result) {
                return result.map(new Function<ProvinceDTO, List<Province>>() {
                    @Override
                    public List<Province> apply(ProvinceDTO provinceDTO) {
                        // A null body or null list yields Collections.emptyList, so the Single
                        // emits an empty list instead of failing. That empty list is immutable.
                        return provinceDTO != null && provinceDTO.provinceDTO != null
                                ? provinceDTO.provinceDTO : Collections.emptyList();
                    }
                });
            }

            @Override
            protected Observable<Response<ProvinceDTO>> createCall() {
                return api.findAllProvinces().toObservable();
            }
        };
    }

    public SimpleResourceObservable<DlrPersonInfoDTO, List<DlrPersonInfo>>
    getDlrPersonInfos(final int dealerId) {
        return new SimpleResourceObservable<DlrPersonInfoDTO, List<DlrPersonInfo>>() {
            @Override
            protected Single<List<DlrPersonInfo>> castResult(Single<DlrPersonInfoDTO> result) {
                return result.map(new Function<DlrPersonInfoDTO, List<DlrPersonInfo>>() {
                    @Override
                    public List<DlrPersonInfo> apply(DlrPersonInfoDTO dto) {
                        // An empty server list is also swapped for Collections.emptyList. Either
                        // way the caller gets an empty list, but only the fallback one cannot be
                        // modified.
                        return dto != null && dto.dlrPersonInfoDTO != null
                                && !dto.dlrPersonInfoDTO.isEmpty()
                                ? dto.dlrPersonInfoDTO : Collections.emptyList();
                    }
                });
            }

            @Override
            protected Observable<Response<DlrPersonInfoDTO>> createCall() {
                return api.findDlrPersonByDlr(dealerId).toObservable();
            }
        };
    }

    public SimpleResourceObservable<CityInfoDTO, List<City>> getCities(final String provinceId) {
        return new SimpleResourceObservable<CityInfoDTO, List<City>>() {
            @Override
            protected Single<List<City>> castResult(Single<CityInfoDTO> result) {
                return result.map(new Function<CityInfoDTO, List<City>>() {
                    @Override
                    public List<City> apply(CityInfoDTO dto) {
                        // Same fallback as getDlrPersonInfos: a null or empty city list becomes
                        // the shared immutable empty list.
                        return dto != null && dto.cityInfoDTO != null
                                && !dto.cityInfoDTO.isEmpty() ? dto.cityInfoDTO : Collections.emptyList();
                    }
                });
            }

            @Override
            protected Observable<Response<CityInfoDTO>> createCall() {
                return api.findCityByProvince(provinceId).toObservable();
            }
        };
    }

    public SimpleResourceObservable<IndustryTypeDTO, List<IndustryType>> getIndustryTypes() {
        return new SimpleResourceObservable<IndustryTypeDTO, List<IndustryType>>() {
            @Override
            protected Single<List<IndustryType>> castResult(Single<IndustryTypeDTO> result) {
                return result.map(new Function<IndustryTypeDTO, List<IndustryType>>() {
                    @Override
                    public List<IndustryType> apply(IndustryTypeDTO dto) {
                        // Null-safe like getProvinces: a missing industry type list becomes an
                        // empty list instead of an error.
                        return dto != null && dto.industryTypeDTO != null
                                ? dto.industryTypeDTO
                                : Collections.emptyList();
                    }
                });
            }

            @Override
            protected Observable<Response<IndustryTypeDTO>> createCall() {
                return api.findIndustryTypes().toObservable();
            }
        };
    }

    public SimpleResourceObservable<FinProductInfoDetailDTO, FinProductInfoDetail>
    getFinProductDetail(final int finGroupId) {
        return new SimpleResourceObservable<FinProductInfoDetailDTO, FinProductInfoDetail>() {
            @Override
            protected Single<FinProductInfoDetail> castResult(Single<FinProductInfoDetailDTO> result) {
                return result.map(new Function<FinProductInfoDetailDTO, FinProductInfoDetail>() {
                    @Override
                    public FinProductInfoDetail apply(FinProductInfoDetailDTO dto) {
                        // No null fallback here, so a missing finProductInfoDTO fails the Single.
                        return dto.finProductInfoDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<FinProductInfoDetailDTO>> createCall() {
                return api.findFinProduct(finGroupId).toObservable();
            }
        };
    }

    public SimpleResourceObservable<SubIndustryTypeDTO, List<SubIndustryType>>
    getSubIndustryTypes(final String industryTypeId) {
        return new SimpleResourceObservable<SubIndustryTypeDTO, List<SubIndustryType>>() {
            @Override
            protected Single<List<SubIndustryType>> castResult(Single<SubIndustryTypeDTO> result) {
                return result.map(new Function<SubIndustryTypeDTO, List<SubIndustryType>>() {
                    @Override
                    public List<SubIndustryType> apply(SubIndustryTypeDTO dto) {
                        // A null sub-type list becomes an empty list, so selecting an industry
                        // with no sub-types yields an empty result rather than an error.
                        return dto != null && dto.subIndustryTypeDTO != null
                                ? dto.subIndustryTypeDTO
                                : Collections.emptyList();
                    }
                });
            }

            @Override
            protected Observable<Response<SubIndustryTypeDTO>> createCall() {
                return api.findSubIndustryTypes(industryTypeId).toObservable();
            }
        };
    }

    public SimpleResourceObservable<SubDealerInfoDTO, List<SubDealerInfo>>
    getSubDealers(final int dealerId) {
        return new SimpleResourceObservable<SubDealerInfoDTO, List<SubDealerInfo>>() {
            @Override
            protected Single<List<SubDealerInfo>> castResult(Single<SubDealerInfoDTO> result) {
                return result.map(new Function<SubDealerInfoDTO, List<SubDealerInfo>>() {
                    @Override
                    public List<SubDealerInfo> apply(SubDealerInfoDTO dto) {
                        // A null or empty sub-dealer list becomes Collections.emptyList, so
                        // callers can test isEmpty without a null check.
                        return (dto.subDealerInfoDTO == null || dto.subDealerInfoDTO.isEmpty())
                                ? Collections.emptyList() : dto.subDealerInfoDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<SubDealerInfoDTO>> createCall() {
                return api.findSubDlrByDlrId(dealerId).toObservable();
            }
        };
    }

    /**
     * The only public method returning the plain ResourceObservable, the type loadFormPage also
     * uses and whose subscribers receive Resource items. It unwraps appPersonDetailDTO, with no
     * null fallback.
     */
    public ResourceObservable<AppPersonDetailDTO, AppPersonDetail>
    getAppPersonDetail(final int appPersonId) {
        return new ResourceObservable<AppPersonDetailDTO, AppPersonDetail>() {
            @Override
            protected Single<AppPersonDetail> castResult(Single<AppPersonDetailDTO> result) {
                return result.map(new Function<AppPersonDetailDTO, AppPersonDetail>() {
                    @Override
                    public AppPersonDetail apply(AppPersonDetailDTO dto) {
                        return dto.appPersonDetailDTO;
                    }
                });
            }

            @Override
            protected Observable<Response<AppPersonDetailDTO>> createCall() {
                return api.findAppPersonDetail(appPersonId).toObservable();
            }
        };
    }
}
