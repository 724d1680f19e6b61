/*
 * Backs a multi-applicant loan form: it holds one screen state listing the main borrower and any
 * extra applicants, each an ApplicantStateLiveData found by a random local id. initApplicant
 * starts a chain: loadPersons either rebuilds the list from stored persons or falls back to
 * loadPreRequest, which prefills the main borrower and queries EPBOC. Both paths then fetch
 * financing info. Pickers work in two steps: loadPicker builds a list, from a per-view-model cache
 * or the network, and onPickerIndexChanged maps the chosen index back into that same cached list.
 * Every request runs through RxJava on the main thread, sits in its own Disposable field, is
 * replaced on reuse and is disposed in onCleared.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.dto.AppPersonInfoDTO;
import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.poc.AgeInfo;
import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.entity.poc.AppPersonDetail;
import com.drabelix.app.model.entity.poc.City;
import com.drabelix.app.model.entity.poc.CustomerInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.entity.poc.IndustryType;
import com.drabelix.app.model.entity.poc.PersonInfo;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.entity.poc.Province;
import com.drabelix.app.model.entity.poc.SaveApplicantResult;
import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.model.entity.poc.SubIndustryType;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.model.ui.mapper.AppPersonInfoDTODataMapper;
import com.drabelix.app.model.ui.mapper.ApplicantBaseInfoStateDataMapper;
import com.drabelix.app.model.ui.mapper.ApplicantStateDataMapper;
import com.drabelix.app.model.ui.mapper.InformationReviewStateDataMapper;
import com.drabelix.app.model.ui.mapper.LoanApplyInfoStateDataMapper;
import com.drabelix.app.model.ui.mapper.SinglePickerStateDataMapper;
import com.drabelix.app.model.ui.state.ApplicantBaseInfoState;
import com.drabelix.app.model.ui.state.ApplicantScreenState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.DatePickerState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;
import com.drabelix.app.model.ui.state.IdentityFileState;
import com.drabelix.app.model.ui.state.IncomeInfoState;
import com.drabelix.app.model.ui.state.InformationReviewState;
import com.drabelix.app.model.ui.state.InitApplicantState;
import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.model.ui.state.SinglePickerState;
import com.drabelix.app.model.ui.state.UploadIdentityState;
import com.drabelix.app.model.ui.state.UrgencyContactState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.util.ValidityDates;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import logging.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Implements the sub-industry callback so that ApplicantScreenState.checkContent, which
 * submitApplicant calls with this view model, can ask whether an industry code has a non-empty
 * sub-industry list in the cache.
 */
public class ApplicantInfoViewModel extends ViewModel implements ApplicantState.CheckHasSubIndustryCallback {

    /**
     * Parses EPBOC dates after " 23:59:59" has been appended, so a date stays valid to the end of
     * that day. It is only used inside callbacks that observe on the main thread, so the format is
     * never shared across threads.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Serves every loan API call made here: persons, pre-request data, financing info, enum
     * groups, regions, industries, zip codes and saving.
     */
    private final LoanApiRepository repository = new LoanApiRepository(PocApiProvider.getInstance());
    private final EpbocRepository epbocRepository = EpbocRepository.getInstance();
    /**
     * Turns cached lists and current codes into SinglePickerState values, including the item to
     * preselect.
     */
    private final SinglePickerStateDataMapper singlePickerMapper = new SinglePickerStateDataMapper();
    private final ApplicantBaseInfoStateDataMapper baseInfoMapper = new ApplicantBaseInfoStateDataMapper();
    private final AppPersonInfoDTODataMapper personDtoMapper = new AppPersonInfoDTODataMapper();
    private final InformationReviewStateDataMapper reviewMapper = new InformationReviewStateDataMapper();
    private final LoanApplyInfoStateDataMapper loanApplyMapper = new LoanApplyInfoStateDataMapper();
    private final ApplicantStateDataMapper applicantStateMapper = new ApplicantStateDataMapper();
    /**
     * Holds the applicant list plus the current type and local id. It is set in the instance
     * initializer and afterwards only replaced by newly built states, never cleared, so the code
     * that reads it can rely on a value.
     */
    private final MutableLiveData<ApplicantScreenState> screenLiveData = new MutableLiveData<>();
    /**
     * Briefly carries the local id of a removed applicant; removeApplicant sets the id and then
     * null right away.
     */
    private final MutableLiveData<String> removedLocalIdLiveData = new MutableLiveData<>();
    /**
     * Text-field LiveData keyed first by applicant local id and then by field tag. Entries are
     * made lazily with "" as the first value and are dropped when their applicant is removed.
     */
    private final HashMap<String, HashMap<String, MutableLiveData<String>>> inputContentLiveDatas = new HashMap<>();
    /**
     * City lists cached per province code. applyCityPick reads the same entry that loadCityPicker
     * filled, so an index from the picker lines up with the stored list.
     */
    private final HashMap<String, MutableLiveData<Resource<List<City>>>> cityLiveDatas = new HashMap<>();
    /**
     * Sub-industry lists cached per industry code. loadSubIndustries, loadSubIndustryList,
     * applySubIndustryPick and hasSubIndustry all use this map.
     */
    private final HashMap<String, MutableLiveData<Resource<List<SubIndustryType>>>> subIndustryLiveDatas = new HashMap<>();
    /**
     * Applicant types the form can hold. getMissingApplicantTypes subtracts the types already on
     * screen from this list. Type 1 is the main borrower.
     */
    private final ArrayList<Integer> allApplicantTypes = new ArrayList<>(Arrays.asList(
            1,
            2,
            3));
    /**
     * All enum groups, keyed by enumTypeId, from a single request; every enum picker reads its own
     * group out of this one cached value.
     */
    private final MutableLiveData<Resource<SparseArray<EnumDetailGroup>>> enumGroupsLiveData = new MutableLiveData<>();
    /**
     * One province list serves the department and family pickers alike, because province requests
     * take no parameters.
     */
    private final MutableLiveData<Resource<List<Province>>> provincesLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<IndustryType>>> industriesLiveData = new MutableLiveData<>();
    /**
     * Each request field is disposed before it gets a new subscription, so a repeated call of the
     * same kind drops the earlier callback. All of them are disposed together in onCleared.
     */
    private Disposable enumGroupRequest;
    private Disposable preRequestRequest;
    private Disposable provinceRequest;
    private Disposable cityRequest;
    private Disposable industryRequest;
    private Disposable subIndustryRequest;
    private Disposable saveRequest;
    private Disposable zipCodeRequest;
    private Disposable finInfoRequest;
    private Disposable personRequest;
    private Disposable epbocRequest;
    /**
     * Holds the latest financing info response whatever its status. buildInformationReview reads
     * the application number from it.
     */
    private MutableLiveData<Resource<AppFinInfoData>> finInfoLiveData = new MutableLiveData<>();
    /**
     * Stays -1 until initApplicant runs; hasValidAppId checks for that. appId and reqId are both
     * passed into the save and submit parameters.
     */
    private int appId = -1;
    private long reqId = -1;
    /**
     * Set to true only when loadPersons finds stored persons; the pre-request path never sets it.
     */
    private MutableLiveData<Boolean> personsLoadedLiveData = new MutableLiveData<>();
    /**
     * Turned false by loadPersons when stored persons exist and set back to true when the list is
     * empty. Failed responses leave it unchanged.
     */
    private boolean newApplicant = true;
    /**
     * Made once per view model. After a reload the main borrower's state gets this id again, so
     * lookups by mainLocalId keep working across loadPersons.
     */
    private final String mainLocalId = generateLocalId();
    // 主借款人
    private final ApplicantStateLiveData mainApplicantLiveData = new ApplicantStateLiveData(
            1,
            mainLocalId
    );
    /**
     * Stays null until initApplicant runs. Both review builders return null while it is missing.
     */
    private InitApplicantState initState;
    /**
     * Replaced on every loadPicker call. The owner's observers on the old instance are removed
     * first, so a slow response for an earlier picker cannot reach the current one.
     */
    private MutableLiveData<Resource<SinglePickerState>> singlePickerLiveData;
    /**
     * Both flags are set only by the EPBOC callbacks. A date that fails to parse leaves the flags
     * as they were.
     */
    private boolean idCardValid = false;
    private boolean epbocValid = false;
    /**
     * Shared by saveApplicant and submitApplicant. Starting either one detaches the owner from the
     * earlier result before a new LiveData is made.
     */
    private MutableLiveData<Resource<SaveApplicantResult>> saveResultLiveData;

    {
        // Instance initializers run before the constructor body, so the screen already lists the
        // main borrower as current before initApplicant or any load call.
        screenLiveData.setValue(ApplicantScreenState.newBuilder()
                .addApplicantState(mainApplicantLiveData)
                .setCurrentType(1)
                .setLocalId(mainLocalId)
                .build()
        );
    }

    /**
     * Needs an applicant on screen with an industry chosen; otherwise it posts an error and
     * detaches the owner at once. Sub-industry lists are cached per industry code and fetched
     * when that code has no successful cached value. A cached success is shown as it is.
     */
    private LiveData<Resource<SinglePickerState>> loadSubIndustryPicker(LifecycleOwner owner,
                                                                        final String localId,
                                                                        final String fieldTag,
                                                                        final MutableLiveData<Resource<SinglePickerState>> result) {
        // Both early-exit branches post an error and then detach the owner, so the picker's
        // one-shot observer sees the message and nothing else.
        final ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData == null) {
            result.setValue(Resource.<SinglePickerState>errorMessage("获取子行业列表失败"));
            result.removeObservers(owner);
        } else {
            // The industry is read from the applicant's job info state; fieldTag plays no part in
            // this lookup.
            final String industryCode = getIndustryCodeByTag(localId);
            if (TextUtils.isEmpty(industryCode)) {
                result.setValue(Resource.<SinglePickerState>errorMessage("请选择行业"));
                result.removeObservers(owner);
            } else {
                // The entry is created before any fetch, so the fetch callback has a LiveData to
                // write into and applySubIndustryPick can find it later.
                MutableLiveData<Resource<List<SubIndustryType>>> resourceLiveData = subIndustryLiveDatas.get(industryCode);
                if (resourceLiveData == null) {
                    resourceLiveData = new MutableLiveData<>();
                    subIndustryLiveDatas.put(industryCode, resourceLiveData);
                }
                // An effectively final copy is needed because the cached LiveData is captured by
                // the anonymous callback inside loadSubIndustries.
                final MutableLiveData<Resource<List<SubIndustryType>>> liveData = resourceLiveData;
                // Any status other than SUCCESS starts a new fetch, LOADING included, and the new
                // fetch disposes the one in flight. For example, the first open for code "A" has
                // no value and fetches; once SUCCESS is stored, opening again shows the cached
                // list with no network call.
                if (liveData.getValue() == null || liveData.getValue().status != RequestState.SUCCESS) {
                    loadSubIndustries(owner, localId, fieldTag, industryCode, result, liveData);
                } else {
                    showSubIndustryResult(owner, localId, fieldTag, result, liveData.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Requests enum groups when nothing is cached or the last attempt failed. A cached LOADING or
     * SUCCESS value goes to showEnumResult as it is, so a LOADING value posts loading without
     * starting another request.
     */
    private LiveData<Resource<SinglePickerState>> loadEnumPicker(LifecycleOwner owner,
                                                                 final String localId,
                                                                 final String fieldTag,
                                                                 final String pickerTag,
                                                                 final int enumTypeId,
                                                                 final MutableLiveData<Resource<SinglePickerState>> result) {
        Resource<SparseArray<EnumDetailGroup>> resource = enumGroupsLiveData.getValue();
        if (resource == null || resource.status == RequestState.ERROR) {
            loadEnumGroups(owner, localId, fieldTag, pickerTag, enumTypeId, result);
        } else {
            showEnumResult(owner, localId, fieldTag, pickerTag, enumTypeId, result, resource);
        }
        return result;
    }

    /**
     * Gender choices are built locally with no request. When the applicant is not found the gender
     * passed on is null, and the mapper gets no current value to preselect.
     */
    private LiveData<Resource<SinglePickerState>> loadGenderPicker(String localId,
                                                                   MutableLiveData<Resource<SinglePickerState>> result) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        String gender = applicantLiveData == null ? null : applicantLiveData.getState().getApplicantBaseInfoState().getGender();
        result.setValue(Resource.success(singlePickerMapper.transformGender(gender)));
        return result;
    }

    /**
     * Returns the code already saved for a picker so it can open with that item selected. fieldTag
     * only matters for urgency_relationship, where it picks the first or second contact. Tags
     * without a branch here, for example base_info_relationship, job_enterprise_property and
     * job_position, give null.
     */
    private String getCodeForTag(String localId, String fieldTag, String pickerTag) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        String value = null;
        if (applicantLiveData != null) {
            final ApplicantBaseInfoState infoState = applicantLiveData.getState().getApplicantBaseInfoState();
            final UrgencyContactState firstContactState = applicantLiveData.getState().getFirstUrgencyContactState();
            final UrgencyContactState secondContactState = applicantLiveData.getState().getSecondUrgencyContactState();
            if (TextUtils.equals(pickerTag, "identity_type")) {
                value = infoState.getIdentityTypeCode();
            } else if (TextUtils.equals(pickerTag, "marital_status")) {
                value = infoState.getMaritalStatusCode();
            } else if (TextUtils.equals(pickerTag, "education")) {
                value = infoState.getEducationCode();
            } else if (TextUtils.equals(pickerTag, "house_owner")) {
                value = infoState.getHouseOwnerCode();
            } else if (TextUtils.equals(pickerTag, "property_type")) {
                value = infoState.getPropertyTypeCode();
            } else if (TextUtils.equals(pickerTag, "occupation")) {
                value = infoState.getOccupationCode();
            } else if (TextUtils.equals(pickerTag, "urgency_relationship")) {
                if (TextUtils.equals(fieldTag, "urgency_contact_state_first")) {
                    value = firstContactState.getRelationshipCode();
                } else if (TextUtils.equals(fieldTag, "urgency_contact_state_second")) {
                    value = secondContactState.getRelationshipCode();
                }
            } else if (TextUtils.equals(pickerTag, "nationality")) {
                value = infoState.getNationalityCode();
            } else if (TextUtils.equals(pickerTag, "employee_type")) {
                value = infoState.getEmployeeTypeCode();
            } else if (TextUtils.equals(pickerTag, "driving_license_owner")) {
                value = infoState.getDrivingLicenseOwnerCode();
            } else if (TextUtils.equals(pickerTag, "residence")) {
                value = infoState.getResidenceCode();
            }
        }
        return value;
    }

    /**
     * 主借款人为未婚时，从枚举列表中去掉代码为00006的项；列表为空时返回空列表
     */
    private List<EnumDetail> filterSingleSpouseEnums(List<EnumDetail> source) {
        // applyEnumPick filters with this same method, so an index chosen from a filtered picker
        // lines up with the list used to resolve it.
        List<EnumDetail> details;
        if (source == null || source.isEmpty()) {
            details = Collections.emptyList();
        } else {
            // The main borrower's marital state decides the filter, whichever applicant's picker
            // is open.
            ApplicantStateLiveData applicantLiveData = findApplicantLiveData(mainLocalId);
            if (applicantLiveData == null || !applicantLiveData.getState().getApplicantBaseInfoState().isSingled()) {
                details = source;
            } else {
                // A new list is built so the cached enum group keeps all of its entries for other
                // pickers.
                details = new ArrayList<>();
                for (EnumDetail detail : source) {
                    if (!TextUtils.equals(detail.enumCode, "00006")) {
                        details.add(detail);
                    }
                }
            }
        }
        return details;
    }

    /**
     * The first step after initApplicant. A non-empty person list rebuilds the screen and loads
     * financing info; an empty list falls back to the pre-request prefill.
     */
    private void loadPersons(int appId, final long reqId) {
        DisposableUtils.dispose(personRequest);
        personRequest = repository.getAppPersonDetail(appId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<AppPersonDetail>>() {
                    @Override
                    public void accept(Resource<AppPersonDetail> response) {
                        // Null, LOADING and ERROR responses, and a SUCCESS without data, are
                        // ignored. The screen stays with the blank main borrower from the
                        // initializer, and neither follow-up request is made.
                        if (response != null && response.status == RequestState.SUCCESS
                                && response.data != null) {
                            if (response.data.personList != null && !response.data.personList.isEmpty()) {
                                newApplicant = false;
                                List<ApplicantStateLiveData> applicantStateLiveDatas = new ArrayList<>();
                                for (PersonInfo info : response.data.personList) {
                                    ApplicantState.Builder applicantState =
                                            applicantStateMapper.transform(info, response.data.contactsList);
                                    // Each person's role code gives the applicant type. Type 1
                                    // reuses the existing main borrower LiveData, so observers
                                    // already attached to it and lookups by mainLocalId stay
                                    // valid.
                                    int type = ApplicantState.getTypeByRoleCode(info.roleCode);
                                    if (type == 1) {
                                        mainApplicantLiveData.setValue(applicantState.setLocalId(mainLocalId).build());
                                        applicantStateLiveDatas.add(mainApplicantLiveData);
                                    } else {
                                        // Persons other than the main borrower get new local ids
                                        // on every load. The ids are only valid for this view
                                        // model and are never sent as person identifiers in this
                                        // file.
                                        String localId = generateLocalId();
                                        ApplicantStateLiveData applicantLiveData = new ApplicantStateLiveData(type, localId);
                                        applicantLiveData.setValue(applicantState.setLocalId(localId).build());
                                        applicantStateLiveDatas.add(applicantLiveData);
                                    }
                                }
                                // The rebuild replaces the whole applicant list with all the
                                // loaded persons and makes the main borrower current.
                                screenLiveData.setValue(ApplicantScreenState.newBuilder()
                                        .addAllApplicantStates(applicantStateLiveDatas)
                                        .setLocalId(mainLocalId)
                                        .setCurrentType(1).build());
                                // Only reached after the screen has been rebuilt, so an observer
                                // of this flag sees the loaded applicants.
                                personsLoadedLiveData.setValue(true);
                                // reqId, not appId, is passed in as the financing info id; the
                                // pre-request path does the same.
                                loadFinInfo(reqId);
                            } else {
                                // An application with no stored persons counts as new and is
                                // filled from the pre-request customer data.
                                newApplicant = true;
                                loadPreRequest(reqId);
                            }
                        }
                    }
                });
    }

    /**
     * Stores every emitted response, LOADING and ERROR included, in finInfoLiveData. Only a
     * SUCCESS carrying loan info changes applicant state.
     */
    private void loadFinInfo(long finInfoId) {
        DisposableUtils.dispose(finInfoRequest);
        finInfoRequest = repository.getAppFinInfoData(finInfoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<AppFinInfoData>>() {
                    @Override
                    public void accept(final Resource<AppFinInfoData> result) {
                        finInfoLiveData.setValue(result);
                        if (result.status == RequestState.SUCCESS &&
                                result.data != null && result.data.loanInfo != null) {
                            // The loan's monthly installment is copied into the main borrower's
                            // income state as the monthly payment, through the builder callback of
                            // ApplicantStateLiveData.
                            mainApplicantLiveData.updateIncomeState(new ApplicantStateLiveData.UpdateIncomeStateFactory() {
                                @Override
                                public IncomeInfoState.Builder onUpdateIncomeState(IncomeInfoState.Builder builder) {
                                    builder.setMonthlyPayment(result.data.loanInfo.monthlyInstallment);
                                    return builder;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * A LOADING value posts loading and keeps the owner attached so the final result can still
     * arrive. Every SUCCESS or ERROR outcome posts once and then detaches. The province, city,
     * industry and enum variants below follow the same pattern.
     */
    private void showSubIndustryResult(LifecycleOwner owner,
                                       final String localId,
                                       String fieldTag,
                                       MutableLiveData<Resource<SinglePickerState>> result,
                                       Resource<List<SubIndustryType>> resource) {
        switch (resource.status) {
            case LOADING:
                result.setValue(Resource.<SinglePickerState>loading());
                break;
            case SUCCESS:
                List<SubIndustryType> subIndustryTypes = resource.data;
                if (subIndustryTypes == null || subIndustryTypes.isEmpty()) {
                    // A successful but empty list counts as a picker error, so the user never sees
                    // an empty picker.
                    result.setValue(Resource.<SinglePickerState>errorMessage("暂无子行业信息"));
                    result.removeObservers(owner);
                } else {
                    // The applicant's saved sub-industry code is passed along so the mapper can
                    // preselect it.
                    result.setValue(Resource.success(singlePickerMapper.transformSubIndustryTypes(
                            getSubIndustryCodeByTag(localId),
                            subIndustryTypes)));
                    result.removeObservers(owner);
                }
                break;
            case ERROR:
                result.setValue(Resource.<SinglePickerState>errorMessage(resource.message));
                result.removeObservers(owner);
                break;
        }
    }

    private void showEnumResult(LifecycleOwner owner, final String localId,
                                final String fieldTag,
                                String pickerTag,
                                int enumTypeId,
                                MutableLiveData<Resource<SinglePickerState>> result,
                                Resource<SparseArray<EnumDetailGroup>> resource) {
        // Same status pattern as showSubIndustryResult, but the list is picked out of the grouped
        // cache by enumTypeId and may be filtered before mapping.
        switch (resource.status) {
            case LOADING:
                result.setValue(Resource.<SinglePickerState>loading());
                break;
            case SUCCESS:
                SparseArray<EnumDetailGroup> values = resource.data;
                // indexOfKey gives a negative value when the server sent no group with this id;
                // that case falls through to the "获取选项列表失败" error below.
                int index = values.indexOfKey(enumTypeId);
                String value = getCodeForTag(localId, fieldTag, pickerTag);
                if (index > -1) {
                    // Property types depend on the house owner choice. The group is narrowed by
                    // EnumDetail.getHouseTypeEnums with the saved house_owner code, so house_owner
                    // must be chosen first.
                    if (TextUtils.equals(pickerTag, "property_type")) {
                        String houseOwner = getCodeForTag(localId, fieldTag, "house_owner");
                        if (houseOwner == null) {
                            result.setValue(Resource.<SinglePickerState>errorMessage("请选择房产信息"));
                            result.removeObservers(owner);
                        } else {
                            List<EnumDetail> detailList =
                                    EnumDetail.getHouseTypeEnums(houseOwner, values.get(enumTypeId).enumDetails);
                            result.setValue(Resource.success(
                                    singlePickerMapper.transformEnumTypeIds(value, detailList)));
                        }
                    } else if (TextUtils.equals(pickerTag, "base_info_relationship") ||
                            TextUtils.equals(pickerTag, "urgency_relationship")) {
                        EnumDetailGroup enumDetailGroupList = values.get(enumTypeId);
                        result.setValue(Resource.success(
                                singlePickerMapper.transformEnumTypeIds(value, filterSingleSpouseEnums(enumDetailGroupList.enumDetails))));
                    } else {
                        EnumDetailGroup enumDetailGroupList = values.get(enumTypeId);
                        result.setValue(Resource.success(
                                singlePickerMapper.transformEnumTypeIds(value, enumDetailGroupList.enumDetails)));
                    }
                } else {
                    result.setValue(Resource.<SinglePickerState>errorMessage("获取选项列表失败"));
                }
                // Placed after the whole SUCCESS branch, so the owner is detached whether a list
                // or an error was posted.
                result.removeObservers(owner);
                break;
            case ERROR:
                result.setValue(Resource.<SinglePickerState>errorMessage(resource.message));
                result.removeObservers(owner);
                break;
        }
    }

    /**
     * Fetches sub-industries for one industry code and stores every non-null response in that
     * code's cache, LOADING included. SUCCESS and ERROR are passed on to the picker. It shares
     * subIndustryRequest with loadSubIndustryList, so either one cancels a fetch the other still
     * has in flight.
     */
    private void loadSubIndustries(final LifecycleOwner owner, final String localId,
                                   final String fieldTag, String industryCode,
                                   final MutableLiveData<Resource<SinglePickerState>> result,
                                   final MutableLiveData<Resource<List<SubIndustryType>>> subIndustryLiveData) {
        // The shared subIndustryRequest is disposed, so a prefetch started by loadSubIndustryList
        // for another industry is dropped at this point.
        DisposableUtils.dispose(subIndustryRequest);
        subIndustryRequest = repository.getSubIndustryTypes(industryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<SubIndustryType>>>() {
                    @Override
                    public void accept(Resource<List<SubIndustryType>> response) {
                        if (response != null) {
                            // The response is cached before it is forwarded, so
                            // applySubIndustryPick and hasSubIndustry see the same list the picker
                            // shows.
                            subIndustryLiveData.setValue(response);
                            // LOADING is only cached and not forwarded, so the picker result keeps
                            // whatever it held before.
                            switch (response.status) {
                                case SUCCESS:
                                    showSubIndustryResult(owner, localId, fieldTag, result, response);
                                    break;
                                case ERROR:
                                    showSubIndustryResult(owner, localId, fieldTag, result, response);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Index 1 sets a long-term identity, and 0 or any negative index sets a fixed term. Larger
     * indexes are ignored.
     */
    private void applyLongTermIdentity(String localId, int index) {
        if (index <= 1) {
            ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
            if (applicantLiveData != null) {
                applicantLiveData.updateLongTermIdentity(index == 1);
            }
        }
    }

    private void applySubIndustryPick(String localId, String fieldTag, int index) {
        // The cache entry is chosen by the applicant's current industry code, which must be the
        // code the sub-industry picker was built from for the index to match.
        String industryCode = getIndustryCodeByTag(localId);
        if (industryCode != null && subIndustryLiveDatas.get(industryCode) != null) {
            Resource<List<SubIndustryType>> listResource = subIndustryLiveDatas.get(industryCode).getValue();
            ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
            if (applicantLiveData != null && listResource != null &&
                    listResource.data != null && index < listResource.data.size()) {
                SubIndustryType subIndustryType = listResource.data.get(index);
                // The picker tag arrives here as fieldTag (see onPickerIndexChanged) and is passed
                // on as the tag, with an empty field tag. Null codes and names are stored as empty
                // strings.
                applicantLiveData.updatePickerValueByTag("", fieldTag,
                        StringHelper.nullToEmpty(subIndustryType.subIndustryTypeCode),
                        StringHelper.nullToEmpty(subIndustryType.subIndustryTypeName));
            }
        }
    }

    /**
     * Rebuilds the same list the picker showed, with the same property-type and relationship
     * filters, so that the chosen index resolves to the item the user saw.
     */
    private void applyEnumPick(String localId, String fieldTag, String pickerTag, int enumTypeId, int index) {
        Resource<SparseArray<EnumDetailGroup>> resource = enumGroupsLiveData.getValue();
        // Nothing happens until the enum groups are cached and hold this type id, so an index that
        // arrives before the picker's list has loaded is dropped.
        if (resource != null && resource.data != null && resource.data.indexOfKey(enumTypeId) >= 0) {
            EnumDetailGroup enumDetailGroupList = resource.data.get(enumTypeId);

            if (enumDetailGroupList.enumDetails == null || enumDetailGroupList.enumDetails.isEmpty()) {
                Logger.d("enum detail groups is empty");
                return;
            }

            List<EnumDetail> detailList;
            if (TextUtils.equals(pickerTag, "property_type")) {
                String houseOwner = getCodeForTag(localId, fieldTag, "house_owner");
                // Unlike the null check in showEnumResult, this rejects an empty house owner code
                // as well and returns without changing state.
                if (TextUtils.isEmpty(houseOwner)) {
                    Logger.d("houseOwnerCode is empty");
                    return;
                } else {
                    detailList = EnumDetail.getHouseTypeEnums(houseOwner, enumDetailGroupList.enumDetails);
                }
            } else if (TextUtils.equals(pickerTag, "base_info_relationship") ||
                    TextUtils.equals(pickerTag, "urgency_relationship")) {
                detailList = filterSingleSpouseEnums(enumDetailGroupList.enumDetails);
            } else {
                detailList = enumDetailGroupList.enumDetails;
            }

            // An index at or past the rebuilt list's size is logged and dropped; nothing is
            // written.
            if (index >= detailList.size()) {
                Logger.d("index >= enum details size");
                return;
            }

            EnumDetail detail = detailList.get(index);

            // At most one spouse on the screen: if getSpouseCount is already above zero, picking
            // code 00006 shows the cannot_select_multi_spouse toast and stores nothing.
            if (TextUtils.equals(pickerTag, "base_info_relationship") ||
                    TextUtils.equals(pickerTag, "urgency_relationship")) {
                ApplicantScreenState screenState = screenLiveData.getValue();
                if (screenState != null && screenState.getSpouseCount() > 0) {
                    if (detail != null && TextUtils.equals(detail.enumCode, "00006")) {
                        ToastUtils.showToast(R.string.cannot_select_multi_spouse);
                        return;
                    }
                }
            }

            if (detail != null) {
                ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
                if (applicantLiveData != null) {
                    // Writes code and name under both the field tag and the picker tag, so urgency
                    // contacts can tell the first and second relationship apart.
                    applicantLiveData.updatePickerValueByTag(fieldTag, pickerTag,
                            StringHelper.nullToEmpty(detail.enumCode),
                            StringHelper.nullToEmpty(detail.enumName));
                    // The occupation check comes after the write, so it sees the new state. The
                    // hints appear only while the screen's current type is 1 and an occupation is
                    // set, and only for enterprise property or job position picks.
                    boolean hasOccupation = !TextUtils.isEmpty(applicantLiveData.getState().getApplicantBaseInfoState().getOccupationCode());
                    // screenLiveData always has a value (see the initializer), so getValue is not
                    // null-checked here.
                    if (screenLiveData.getValue().getCurrentType() == 1) {
                        if (hasOccupation && TextUtils.equals(pickerTag, "job_enterprise_property")) {
                            ToastUtils.showToast(R.string.edit_enterprise_property_hint);
                        }
                        if (hasOccupation && TextUtils.equals(pickerTag, "job_position")) {
                            ToastUtils.showToast(R.string.edit_job_position_hint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cities depend on the province of the same section, department or family; without a province
     * the picker reports "请选择省份". Lists are cached per province code and requested when that
     * code has no successful cached value.
     */
    private LiveData<Resource<SinglePickerState>> loadCityPicker(final LifecycleOwner owner,
                                                                 final String localId,
                                                                 final String fieldTag,
                                                                 final MutableLiveData<Resource<SinglePickerState>> result) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData == null) {
            result.setValue(Resource.<SinglePickerState>errorMessage("获取城市列表失败"));
            result.removeObservers(owner);
        } else {
            String provinceCode = null;
            // loadPicker passes the picker tag in as fieldTag, so only "department_city" and
            // "family_city" pick a section; any other tag leaves provinceCode null and posts the
            // province prompt.
            if (TextUtils.equals(fieldTag, "department_city")) {
                provinceCode = applicantLiveData.getState().getDepartmentContactState().getProvinceCode();
            } else if (TextUtils.equals(fieldTag, "family_city")) {
                provinceCode = applicantLiveData.getState().getFamilyContactState().getProvinceCode();
            }
            if (TextUtils.isEmpty(provinceCode)) {
                result.setValue(Resource.<SinglePickerState>errorMessage("请选择省份"));
                result.removeObservers(owner);
            } else {
                // Each province code gets its own cache entry, so switching between provinces
                // keeps each loaded city list for reuse.
                MutableLiveData<Resource<List<City>>> resourceLiveData = cityLiveDatas.get(provinceCode);
                if (resourceLiveData == null) {
                    resourceLiveData = new MutableLiveData<>();
                    cityLiveDatas.put(provinceCode, resourceLiveData);
                }
                final MutableLiveData<Resource<List<City>>> liveData = resourceLiveData;
                // Any status other than SUCCESS refetches. loadCities then disposes the shared
                // cityRequest, so a pending fetch for another province is dropped.
                if (liveData.getValue() == null || liveData.getValue().status != RequestState.SUCCESS) {
                    loadCities(owner, localId, fieldTag, provinceCode, result, liveData);
                } else {
                    showCityResult(owner, localId, fieldTag, result, liveData.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Built locally like the gender picker. A missing applicant passes null, and the mapper gets
     * no current choice.
     */
    private LiveData<Resource<SinglePickerState>> loadLongTermPicker(String localId, MutableLiveData<Resource<SinglePickerState>> result) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        Boolean isLongTerm = applicantLiveData == null ? null : applicantLiveData.getState().getApplicantBaseInfoState().getLongTermIdentity();
        result.setValue(Resource.success(singlePickerMapper.transformLongTermIdentity(isLongTerm)));
        return result;
    }

    /**
     * Gives the saved city code of the department or family section so the city picker opens on
     * it; any other tag gives null.
     */
    private String getCityCodeForTag(String localId, String fieldTag) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        String value = null;
        if (applicantLiveData != null) {
            if (TextUtils.equals(fieldTag, "department_city")) {
                value = applicantLiveData.getState().getDepartmentContactState().getCityCode();
            } else if (TextUtils.equals(fieldTag, "family_city")) {
                value = applicantLiveData.getState().getFamilyContactState().getCityCode();
            }
        }
        return value;
    }

    /**
     * Used only when no stored persons exist. A SUCCESS with customer info fills the main
     * borrower; anything else leaves the form blank and requests neither EPBOC nor financing info.
     */
    private void loadPreRequest(final long reqId) {
        DisposableUtils.dispose(preRequestRequest);
        preRequestRequest = repository.getPreRequestData(reqId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreRequestData>>() {
                    @Override
                    public void accept(Resource<PreRequestData> response) {
                        if (response != null && response.status == RequestState.SUCCESS
                                && response.data != null && response.data.customerInfo != null) {
                            final CustomerInfo customerInfo = response.data.customerInfo;
                            ApplicantBaseInfoState state = baseInfoMapper.transform(customerInfo);
                            // fullUpdateApplicantBaseInfoState is given the whole state mapped
                            // from the customer info, not separate fields.
                            mainApplicantLiveData.fullUpdateApplicantBaseInfoState(state);
                            mainApplicantLiveData.updateIncomeState(new ApplicantStateLiveData.UpdateIncomeStateFactory() {
                                @Override
                                public IncomeInfoState.Builder onUpdateIncomeState(IncomeInfoState.Builder builder) {
                                    // A null after-tax income leaves the builder's value
                                    // unchanged, and otherwise it is stored as a float.
                                    if (customerInfo.mthAftTaxIncomeAmt != null) {
                                        builder.setAfterTaxIncomes(customerInfo.mthAftTaxIncomeAmt.floatValue());
                                    }
                                    return builder;
                                }
                            });

                            // EPBOC is only queried when the customer info carries an id card
                            // number; the reply can set the main borrower's expiry and the two
                            // validity flags.
                            if (customerInfo.idCardNumber != null) {
                                queryEpbocByIdCard(customerInfo.idCardNumber);
                            }
                            // Financing info is requested after the prefill has been applied,
                            // without waiting for the EPBOC reply.
                            loadFinInfo(reqId);
                        }
                    }
                });
    }

    private void showCityResult(LifecycleOwner owner,
                                final String localId,
                                String fieldTag,
                                MutableLiveData<Resource<SinglePickerState>> result,
                                Resource<List<City>> resource) {
        // Same status pattern as showSubIndustryResult; the saved city code of the section is used
        // for preselection.
        switch (resource.status) {
            case LOADING:
                result.setValue(Resource.<SinglePickerState>loading());
                break;
            case SUCCESS:
                List<City> citList = resource.data;
                if (citList == null || citList.isEmpty()) {
                    result.setValue(Resource.<SinglePickerState>errorMessage("暂无城市信息"));
                    result.removeObservers(owner);
                } else {
                    result.setValue(Resource.success(singlePickerMapper.transformCites(
                            getCityCodeForTag(localId, fieldTag),
                            citList)));
                    result.removeObservers(owner);
                }
                break;
            case ERROR:
                result.setValue(Resource.<SinglePickerState>errorMessage(resource.message));
                result.removeObservers(owner);
                break;
        }
    }

    /**
     * Fetches every enum group in one request and indexes them by enumTypeId in a SparseArray. If
     * two groups share an id, the later one replaces the earlier. An empty or null list is cached
     * as an empty SUCCESS, so any enum picker then gets "获取选项列表失败" and no new fetch is made.
     */
    private void loadEnumGroups(final LifecycleOwner owner,
                                final String localId,
                                final String fieldTag,
                                final String pickerTag,
                                final int enumTypeId,
                                final MutableLiveData<Resource<SinglePickerState>> result) {

        DisposableUtils.dispose(enumGroupRequest);
        enumGroupRequest = repository.getEnumDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<EnumDetailGroup>>>() {
                    @Override
                    public void accept(Resource<List<EnumDetailGroup>> response) {
                        if (response != null) {
                            switch (response.status) {
                                case LOADING:
                                    // LOADING is cached so a loadEnumPicker call meanwhile shows
                                    // loading and does not start a parallel request.
                                    enumGroupsLiveData.setValue(Resource.<SparseArray<EnumDetailGroup>>loading());
                                    break;
                                case SUCCESS:
                                    List<EnumDetailGroup> enumDetailGroupList = response.data;
                                    SparseArray<EnumDetailGroup> values = new SparseArray<>();
                                    Resource<SparseArray<EnumDetailGroup>> resource;
                                    if (CollectionUtils.isNotEmpty(enumDetailGroupList)) {
                                        for (EnumDetailGroup group : response.data) {
                                            values.put(group.enumTypeId, group);
                                        }
                                        resource = Resource.success(values);
                                    } else {
                                        resource = Resource.success(new SparseArray<EnumDetailGroup>(0));
                                    }
                                    enumGroupsLiveData.setValue(resource);
                                    // Only the picker that started this request is answered here;
                                    // the cached groups serve every later enum picker.
                                    showEnumResult(owner, localId, fieldTag, pickerTag, enumTypeId, result, resource);
                                    break;
                                case ERROR:
                                    // The failure is cached as ERROR so the next loadEnumPicker
                                    // refetches. The current picker gets no value and is only
                                    // detached.
                                    enumGroupsLiveData.setValue(Resource.<SparseArray<EnumDetailGroup>>errorMessage(response.message));
                                    result.removeObservers(owner);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Stores every non-null response in the province's cache, LOADING included. Only SUCCESS
     * and ERROR reach the picker.
     */
    private void loadCities(final LifecycleOwner owner, final String localId, final String fieldTag,
                            final String provinceCode, final MutableLiveData<Resource<SinglePickerState>> result,
                            final MutableLiveData<Resource<List<City>>> cityLiveData) {
        // cityRequest is one field shared by every province, so a new city fetch drops a pending
        // one whose callback would have filled another province's cache entry.
        DisposableUtils.dispose(cityRequest);
        cityRequest = repository.getCities(provinceCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<City>>>() {
                    @Override
                    public void accept(Resource<List<City>> response) {
                        if (response != null) {
                            // Every non-null status is cached, LOADING included; loadCityPicker
                            // therefore refetches while a LOADING value is cached.
                            cityLiveData.setValue(response);
                            switch (response.status) {
                                case SUCCESS:
                                    showCityResult(owner, localId, fieldTag, result, response);
                                    break;
                                case ERROR:
                                    showCityResult(owner, localId, fieldTag, result, response);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * The index is taken as a position in Sex.values() order, and the chosen constant's code is
     * stored. Indexes at or past the count are ignored.
     */
    private void applyGenderByIndex(String localId, int index) {
        if (index < Sex.values().length) {
            Sex sex = Sex.values()[index];
            ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
            if (applicantLiveData != null) {
                applicantLiveData.updateGender(sex.code);
            }
        }
    }

    /**
     * After the city is written, the zip code of the same section is refreshed from the province
     * and city codes.
     */
    private void applyCityPick(String localId, String fieldTag, int index) {
        String provinceCode = getProvinceCodeForTag(localId, fieldTag);
        if (provinceCode != null && cityLiveDatas.get(provinceCode) != null) {
            Resource<List<City>> listResource = cityLiveDatas.get(provinceCode).getValue();
            ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
            if (applicantLiveData != null && listResource != null &&
                    listResource.data != null && index < listResource.data.size()) {
                City city = listResource.data.get(index);
                // As with the other region picks, the picker tag is passed as the tag with an
                // empty field tag, and null codes or names become empty strings.
                applicantLiveData.updatePickerValueByTag("", fieldTag,
                        StringHelper.nullToEmpty(city.cityCode),
                        StringHelper.nullToEmpty(city.cityName));
                updateZipCode(localId, fieldTag, provinceCode, city.cityCode);
            }
        }
    }

    /**
     * Maps the city tag to the zip field of its section. If either code is empty the zip field is
     * cleared; otherwise the zip is looked up and written through onInputChanged, like a typed
     * value.
     */
    private void updateZipCode(final String localId, final String fieldTag,
                               String provinceCode, String cityCode) {
        String key = null;
        if (TextUtils.equals(fieldTag, "department_city")) {
            key = "department_zip_code";
        } else if (TextUtils.equals(fieldTag, "family_city")) {
            key = "family_zip_code";
        }
        final String finalKey = key;
        // An empty code with an unknown tag does nothing, since there is no zip field to clear.
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            if (!TextUtils.isEmpty(finalKey)) {
                onInputChanged(localId, "", finalKey, "");
            }
        } else {
            // zipCodeRequest is shared, so a quick second city pick drops the first lookup and
            // only the latest city's post code is written.
            DisposableUtils.dispose(zipCodeRequest);
            zipCodeRequest = repository.getCityByPostCode(provinceCode, cityCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<City>>() {
                        @Override
                        public void accept(Resource<City> cityResource) {
                            // Only a SUCCESS with data writes the zip; failures leave the old
                            // value in place. A null post code is written as an empty string.
                            if (cityResource != null && cityResource.status == RequestState.SUCCESS &&
                                    cityResource.data != null && !TextUtils.isEmpty(finalKey)) {
                                onInputChanged(localId, "", finalKey, StringHelper.nullToEmpty(cityResource.data.postCode));
                            }
                        }
                    });
        }
    }

    /**
     * Checks by type, not by local id, so addApplicantType can refuse a second applicant of a type
     * already on screen.
     */
    private boolean hasApplicantType(int type) {
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState != null) {
            for (ApplicantStateLiveData applicant : screenState.getApplicantStates()) {
                if (applicant.getState().getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One province list serves both sections, so the cache takes no key; a null or ERROR value
     * triggers a fetch.
     */
    private LiveData<Resource<SinglePickerState>> loadProvincePicker(final LifecycleOwner owner,
                                                                     final String localId,
                                                                     final String fieldTag,
                                                                     final MutableLiveData<Resource<SinglePickerState>> result) {
        Resource<List<Province>> resource = provincesLiveData.getValue();
        if (resource == null || resource.status == RequestState.ERROR) {
            loadProvinces(owner, localId, fieldTag, result);
        } else {
            showProvinceResult(owner, localId, fieldTag, result, resource);
        }
        return result;
    }

    /**
     * Province and city tags of a section both map to that section's province code. This is used
     * for preselection, for city lookups and in applyCityPick.
     */
    private String getProvinceCodeForTag(String localId, String fieldTag) {
        ApplicantStateLiveData applicantLiveDatas = findApplicantLiveData(localId);
        String provinceCode = null;
        if (applicantLiveDatas != null) {
            if (TextUtils.equals(fieldTag, "department_province")
                    || TextUtils.equals(fieldTag, "department_city")) {
                provinceCode = applicantLiveDatas.getState().getDepartmentContactState().getProvinceCode();
            } else if (TextUtils.equals(fieldTag, "family_province") ||
                    TextUtils.equals(fieldTag, "family_city")) {
                provinceCode = applicantLiveDatas.getState().getFamilyContactState().getProvinceCode();
            }
        }
        return provinceCode;
    }

    /**
     * Same status pattern as showSubIndustryResult; the section's saved province code marks the
     * selected row.
     */
    private void showProvinceResult(LifecycleOwner owner,
                                    final String localId,
                                    String fieldTag,
                                    MutableLiveData<Resource<SinglePickerState>> result,
                                    Resource<List<Province>> resource) {
        switch (resource.status) {
            case LOADING:
                result.setValue(Resource.<SinglePickerState>loading());
                break;
            case SUCCESS:
                List<Province> provinces = resource.data;
                if (provinces == null || provinces.isEmpty()) {
                    result.setValue(Resource.<SinglePickerState>errorMessage("暂无省份信息"));
                    result.removeObservers(owner);
                } else {
                    result.setValue(Resource.success(singlePickerMapper.transformProvinces(
                            getProvinceCodeForTag(localId, fieldTag),
                            provinces)));
                    result.removeObservers(owner);
                }
                break;
            case ERROR:
                result.setValue(Resource.<SinglePickerState>errorMessage(resource.message));
                result.removeObservers(owner);
                break;
        }
    }

    /**
     * The index is resolved against the shared industry cache. After the industry is written, its
     * sub-industries are prefetched quietly so hasSubIndustry can answer during submit validation.
     */
    private void applyIndustryPick(String localId, String fieldTag, int index) {
        Resource<List<IndustryType>> listResource = industriesLiveData.getValue();
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData != null && listResource != null &&
                listResource.data != null && index < listResource.data.size()) {
            IndustryType industryType = listResource.data.get(index);
            applicantLiveData.updatePickerValueByTag("", fieldTag,
                    StringHelper.nullToEmpty(industryType.industryTypeCode),
                    StringHelper.nullToEmpty(industryType.industryTypeName));
            loadSubIndustryList(StringHelper.nullToEmpty(industryType.industryTypeCode));
        }
    }

    /**
     * Industries are one shared list like provinces; only a missing or ERROR value starts a fetch.
     */
    private LiveData<Resource<SinglePickerState>> loadIndustryPicker(final LifecycleOwner owner,
                                                                     final String localId,
                                                                     final String fieldTag,
                                                                     final MutableLiveData<Resource<SinglePickerState>> result) {
        Resource<List<IndustryType>> resource = industriesLiveData.getValue();
        if (resource == null || resource.status == RequestState.ERROR) {
            loadIndustries(owner, localId, fieldTag, result);
        } else {
            showIndustryResult(owner, localId, fieldTag, result, resource);
        }
        return result;
    }

    /**
     * Same status pattern as showSubIndustryResult; the applicant's saved industry code is passed
     * along for preselection.
     */
    private void showIndustryResult(LifecycleOwner owner,
                                    final String localId,
                                    String fieldTag,
                                    MutableLiveData<Resource<SinglePickerState>> result,
                                    Resource<List<IndustryType>> resource) {
        switch (resource.status) {
            case LOADING:
                result.setValue(Resource.<SinglePickerState>loading());
                break;
            case SUCCESS:
                List<IndustryType> industryTypes = resource.data;
                if (industryTypes == null || industryTypes.isEmpty()) {
                    result.setValue(Resource.<SinglePickerState>errorMessage("暂无行业信息"));
                    result.removeObservers(owner);
                } else {
                    result.setValue(Resource.success(singlePickerMapper.transformIndustryTypes(
                            getIndustryCodeByTag(localId),
                            industryTypes)));
                    result.removeObservers(owner);
                }
                break;
            case ERROR:
                result.setValue(Resource.<SinglePickerState>errorMessage(resource.message));
                result.removeObservers(owner);
                break;
        }
    }

    /**
     * A null province entry in the cached list is skipped without an error; the index must also be
     * below the list size.
     */
    private void applyProvincePick(String localId, String fieldTag, int index) {
        Resource<List<Province>> listResource = provincesLiveData.getValue();
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData != null && listResource != null &&
                listResource.data != null && index < listResource.data.size()) {
            Province province = listResource.data.get(index);
            if (province != null) {
                applicantLiveData.updatePickerValueByTag("", fieldTag,
                        StringHelper.nullToEmpty(province.getStateCode()),
                        StringHelper.nullToEmpty(province.getStateName()));
            }
        }
    }

    /**
     * Caches every status. SUCCESS answers the current picker; ERROR only detaches it, leaving the
     * cache in ERROR so the next open refetches.
     */
    private void loadProvinces(final LifecycleOwner owner, final String localId,
                               final String fieldTag, final MutableLiveData<Resource<SinglePickerState>> result) {
        DisposableUtils.dispose(provinceRequest);
        provinceRequest = repository.getProvinces()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<Province>>>() {
                    @Override
                    public void accept(Resource<List<Province>> response) {
                        if (response != null) {
                            switch (response.status) {
                                case LOADING:
                                    provincesLiveData.setValue(response);
                                    break;
                                case SUCCESS:
                                    provincesLiveData.setValue(response);
                                    showProvinceResult(owner, localId, fieldTag, result, response);
                                    break;
                                case ERROR:
                                    provincesLiveData.setValue(response);
                                    result.removeObservers(owner);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Reads the saved sub-industry code from the applicant's job info; null when the applicant is
     * not found.
     */
    private String getSubIndustryCodeByTag(String localId) {
        final ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        String value = null;
        if (applicantLiveData != null) {
            value = applicantLiveData.getState().getJobInfoState().getSubIndustryCode();
        }
        return value;
    }

    /**
     * Same caching and answer rules as loadProvinces, applied to the shared industry list.
     */
    private void loadIndustries(final LifecycleOwner owner, final String localId,
                                final String fieldTag, final MutableLiveData<Resource<SinglePickerState>> result) {
        DisposableUtils.dispose(industryRequest);
        industryRequest = repository.getIndustryTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<List<IndustryType>>>() {
                    @Override
                    public void accept(Resource<List<IndustryType>> typeList) {
                        if (typeList != null) {
                            switch (typeList.status) {
                                case LOADING:
                                    industriesLiveData.setValue(typeList);
                                    break;
                                case SUCCESS:
                                    industriesLiveData.setValue(typeList);
                                    showIndustryResult(owner, localId, fieldTag, result, typeList);
                                    break;
                                case ERROR:
                                    industriesLiveData.setValue(typeList);
                                    result.removeObservers(owner);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * The industry code read here also picks the sub-industry cache entry, in both the picker and
     * the index lookup.
     */
    private String getIndustryCodeByTag(String localId) {
        final ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        String value = null;
        if (applicantLiveData != null) {
            value = applicantLiveData.getState().getJobInfoState().getIndustryCode();
        }
        return value;
    }

    /**
     * Maps picker tags to server enum type ids. -1 means the tag is not an enum picker, and
     * loadPicker and onPickerIndexChanged fall through to their special cases. Both relationship
     * tags map to the same id, 15, so they share one group.
     */
    private int getEnumTypeId(String pickerTag) {
        int enumTypeId = -1;
        if (TextUtils.equals(pickerTag, "education")) {
            enumTypeId = 5;
        } else if (TextUtils.equals(pickerTag, "identity_type")) {
            enumTypeId = 16;
        } else if (TextUtils.equals(pickerTag, "marital_status")) {
            enumTypeId = 3;
        } else if (TextUtils.equals(pickerTag, "house_owner")) {
            enumTypeId = 12;
        } else if (TextUtils.equals(pickerTag, "property_type")) {
            enumTypeId = 14;
        } else if (TextUtils.equals(pickerTag, "occupation")) {
            enumTypeId = 4;
        } else if (TextUtils.equals(pickerTag, "nationality")) {
            enumTypeId = 1;
        } else if (TextUtils.equals(pickerTag, "residence")) {
            enumTypeId = 11;
        } else if (TextUtils.equals(pickerTag, "base_info_relationship") ||
                TextUtils.equals(pickerTag, "urgency_relationship")) {
            enumTypeId = 15;
        } else if (TextUtils.equals(pickerTag, "employee_type")) {
            enumTypeId = 2;
        } else if (TextUtils.equals(pickerTag, "driving_license_owner")) {
            enumTypeId = 22;
        } else if (TextUtils.equals(pickerTag, "job_enterprise_property")) {
            enumTypeId = 13;
        } else if (TextUtils.equals(pickerTag, "job_position")) {
            enumTypeId = 20;
        }
        return enumTypeId;
    }

    /**
     * A quiet prefetch with no picker attached. Unlike loadSubIndustryPicker, it refetches only
     * when nothing is cached or the cache holds ERROR, so a cached LOADING value is left alone.
     */
    private void loadSubIndustryList(String industryCode) {
        MutableLiveData<Resource<List<SubIndustryType>>> subIndustriesLiveData;
        if (!subIndustryLiveDatas.containsKey(industryCode)) {
            subIndustriesLiveData = new MutableLiveData<>();
            subIndustryLiveDatas.put(industryCode, subIndustriesLiveData);
        } else {
            subIndustriesLiveData = subIndustryLiveDatas.get(industryCode);
        }

        if (subIndustriesLiveData.getValue() == null
                || subIndustriesLiveData.getValue().status == RequestState.ERROR) {
            // Shares subIndustryRequest with loadSubIndustries, so this prefetch drops a picker
            // fetch still in flight.
            DisposableUtils.dispose(subIndustryRequest);
            final MutableLiveData<Resource<List<SubIndustryType>>> liveData = subIndustriesLiveData;
            subIndustryRequest = repository.getSubIndustryTypes(industryCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<List<SubIndustryType>>>() {
                        @Override
                        public void accept(Resource<List<SubIndustryType>> typeList) {
                            if (typeList != null) {
                                // Each non-null response is cached, so hasSubIndustry reports
                                // false until SUCCESS with a non-empty list arrives.
                                liveData.setValue(typeList);
                            }
                        }
                    });
        }
    }

    /**
     * 查询EPBOC信息
     */
    private void queryEpbocByIdCard(String idCardNum) {
        DisposableUtils.dispose(epbocRequest);
        epbocRequest = epbocRepository.getEpbocDetail(idCardNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> resource) {
                        // Only a SUCCESS whose body reports success and carries epboc data is
                        // used; other replies leave state and flags as they were.
                        if (resource.status == RequestState.SUCCESS && resource.data.isSuccess()
                                && resource.data.epboc != null) {
                            try {
                                long currentTime = System.currentTimeMillis();
                                // Only a never-expired value equal to 1 counts as a permanent id
                                // card; null or any other value means the expiry date is used.
                                boolean isForeverValid = resource.data.epboc.getIdCardNeverExpired() != null
                                        && resource.data.epboc.getIdCardNeverExpired() == 1;
                                // Given an expiry string D in yyyy-MM-dd form, "D 23:59:59" is
                                // parsed, so the report counts as valid through its last day.
                                // epbocValid is set before the id card branch.
                                Date epbocExpiredDate = dateFormat.parse(resource.data.epboc.getEpbocExpiredDate() + " 23:59:59");
                                epbocValid = (epbocExpiredDate.getTime() > currentTime);
                                // A permanent card marks the main borrower as long-term and skips
                                // the id card date, leaving any stored expiry date as it was.
                                if (isForeverValid) {
                                    mainApplicantLiveData.updateLongTermIdentity(true);
                                    idCardValid = true;
                                } else {
                                    // The id card date is parsed the same end-of-day way, stored
                                    // on the main borrower and compared with the time taken at the
                                    // top of the callback.
                                    Date idcardExpiredDate = dateFormat.parse(resource.data.epboc.getExpiredDate() + " 23:59:59");
                                    idCardValid = (idcardExpiredDate.getTime() > currentTime);
                                    mainApplicantLiveData.updateExpiredDate(idcardExpiredDate);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters; used only to tell
     * applicants apart inside this view model.
     */
    private String generateLocalId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Like saveApplicant, but validates the whole screen first and builds the parameters with
     * createSubmitParam. Each failure before the request posts an error and detaches the owner at
     * once.
     */
    public LiveData<Resource<SaveApplicantResult>> submitApplicant(final LifecycleOwner owner) {
        if (saveResultLiveData != null) {
            saveResultLiveData.removeObservers(owner);
        }
        saveResultLiveData = new MutableLiveData<>();
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState == null) {
            saveResultLiveData.setValue(Resource.<SaveApplicantResult>errorMessage("提交申请人资料失败"));
            saveResultLiveData.removeObservers(owner);
        } else {
            // this is passed as the sub-industry callback, so validation depends on sub-industry
            // lists already cached by the industry pick prefetch or the picker.
            CheckResultState checkResultState = screenState.checkContent(this);
            if (!checkResultState.isSuccess) {
                saveResultLiveData.setValue(Resource.<SaveApplicantResult>errorMessage(checkResultState.message));
                saveResultLiveData.removeObservers(owner);
            } else {
                // An earlier save or submit still in flight is disposed, so its reply never writes
                // to the new result LiveData.
                DisposableUtils.dispose(saveRequest);
                AppPersonInfoDTO personInfo = personDtoMapper.createSubmitParam(appId, reqId, screenState);
                if (personInfo == null) {
                    saveResultLiveData.setValue(Resource.<SaveApplicantResult>errorMessage("提交申请人资料失败"));
                    saveResultLiveData.removeObservers(owner);
                } else {
                    saveRequest = repository.saveApplicant(personInfo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Resource<SaveApplicantResult>>() {
                                @Override
                                public void accept(Resource<SaveApplicantResult> result) {
                                    saveResultLiveData.setValue(result);
                                    // LOADING keeps the owner attached; the first SUCCESS or ERROR
                                    // is delivered and then the owner is detached.
                                    if (result.status != RequestState.LOADING) {
                                        saveResultLiveData.removeObservers(owner);
                                    }
                                }
                            });
                }
            }
        }
        return saveResultLiveData;
    }

    /**
     * The screen state is set up by the instance initializer, so the constructor has nothing more
     * to do.
     */
    public ApplicantInfoViewModel() {
    }

    /**
     * Every call gets a fresh result LiveData. Enum tags are checked first through getEnumTypeId,
     * and the remaining tags go to their own loaders, which receive the picker tag as fieldTag. An
     * unknown tag returns a LiveData with no value.
     */
    public LiveData<Resource<SinglePickerState>> loadPicker(LifecycleOwner owner, String localId, String fieldTag, String pickerTag) {
        if (singlePickerLiveData != null) {
            singlePickerLiveData.removeObservers(owner);
        }
        singlePickerLiveData = new MutableLiveData<>();
        int enumTypeId = getEnumTypeId(pickerTag);
        if (enumTypeId != -1) {
            return loadEnumPicker(owner, localId, fieldTag, pickerTag, enumTypeId, singlePickerLiveData);
        } else if (TextUtils.equals(pickerTag, "gender")) {
            return loadGenderPicker(localId, singlePickerLiveData);
        } else if (TextUtils.equals(pickerTag, "long_term_identity")) {
            return loadLongTermPicker(localId, singlePickerLiveData);
        } else if (TextUtils.equals(pickerTag, "department_province") ||
                TextUtils.equals(pickerTag, "family_province")) {
            return loadProvincePicker(owner, localId, pickerTag, singlePickerLiveData);
        } else if (TextUtils.equals(pickerTag, "department_city") ||
                TextUtils.equals(pickerTag, "family_city")) {
            return loadCityPicker(owner, localId, pickerTag, singlePickerLiveData);
        } else if (TextUtils.equals(pickerTag, "job_industry")) {
            return loadIndustryPicker(owner, localId, pickerTag, singlePickerLiveData);
        } else if (TextUtils.equals(pickerTag, "job_sub_industry")) {
            return loadSubIndustryPicker(owner, localId, pickerTag, singlePickerLiveData);
        }
        return singlePickerLiveData;
    }

    /**
     * Returns the same LiveData for a given applicant and field on each call, making it on first
     * use with "" as its value. Entries are only removed for a whole applicant in removeApplicant.
     */
    public MutableLiveData<String> getInputContentLiveData(String localId, String fieldTag) {
        MutableLiveData<String> inputContentLiveData;
        if (!inputContentLiveDatas.containsKey(localId)) {
            inputContentLiveData = new MutableLiveData<>();
            inputContentLiveData.setValue("");
            HashMap<String, MutableLiveData<String>> inputLiveDataList = new HashMap<>();
            inputLiveDataList.put(fieldTag, inputContentLiveData);
            inputContentLiveDatas.put(localId, inputLiveDataList);
        } else {
            HashMap<String, MutableLiveData<String>> inputLiveDataList = inputContentLiveDatas.get(localId);
            if (!inputLiveDataList.containsKey(fieldTag)) {
                inputContentLiveData = new MutableLiveData<>();
                inputContentLiveData.setValue("");
                inputLiveDataList.put(fieldTag, inputContentLiveData);
            } else {
                inputContentLiveData = inputLiveDataList.get(fieldTag);
            }
        }
        return inputContentLiveData;
    }

    /**
     * 根据localId获取预设LiveData的ApplicantStateLiveData对象
     */
    public ApplicantStateLiveData findApplicantLiveData(String localId) {
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState != null) {
            for (ApplicantStateLiveData applicantStateLiveData : screenState.getApplicantStates()) {
                if (TextUtils.equals(applicantStateLiveData.getState().getLocalId(), localId)) {
                    return applicantStateLiveData;
                }
            }
        }
        return null;
    }

    /**
     * Every request field is disposed together so no callback writes to LiveData after the view
     * model is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(
                enumGroupRequest,
                preRequestRequest,
                provinceRequest,
                cityRequest,
                industryRequest,
                subIndustryRequest,
                saveRequest,
                zipCodeRequest,
                finInfoRequest,
                personRequest,
                epbocRequest);
    }

    /**
     * Type 1 cannot be added and each other type at most once. The new applicant gets a fresh
     * local id, starts from the default state of ApplicantStateLiveData and becomes current.
     */
    public void addApplicantType(int type) {
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState != null && type != 1 && !hasApplicantType(type)) {
            String localId = generateLocalId();
            ApplicantStateLiveData applicantStateLiveData = new ApplicantStateLiveData(type, localId);
            screenLiveData.setValue(
                    ApplicantScreenState.newBuilder(screenState)
                            .addApplicantState(applicantStateLiveData)
                            .setCurrentType(type)
                            .setLocalId(localId)
                            .build()
            );
        }
    }

    /**
     * The type argument only blocks removing the main borrower; the applicant to drop is matched
     * by local id. If the current applicant is removed, the main borrower becomes current.
     */
    public void removeApplicant(int type, String localId) {
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState != null && type != 1) {
            List<ApplicantStateLiveData> applicantStateLiveDatas = new ArrayList<>();
            boolean isRemoveCurrent = TextUtils.equals(screenState.getCurrentLocalId(), localId);
            String primaryId = "";
            for (ApplicantStateLiveData applicantStateLiveData : screenState.getApplicantStates()) {
                if (!TextUtils.equals(localId, applicantStateLiveData.getState().getLocalId())) {
                    applicantStateLiveDatas.add(applicantStateLiveData);
                }
                // The main borrower's id is taken from the full list while it is scanned. Since
                // type 1 is never removed, primaryId is set whenever a main borrower is on screen.
                primaryId = applicantStateLiveData.getState().getType() == 1 ?
                        applicantStateLiveData.getState().getLocalId() : primaryId;
            }
            ApplicantScreenState newState = ApplicantScreenState.newBuilder(screenState)
                    .setCurrentType(isRemoveCurrent ? 1 : screenState.getCurrentType())
                    .setLocalId(isRemoveCurrent ? primaryId : screenState.getCurrentLocalId())
                    .clearApplicantStates()
                    .addAllApplicantStates(applicantStateLiveDatas)
                    .build();
            screenLiveData.setValue(newState);
            // setValue notifies active observers at once on the main thread, so they see the
            // removed id. Setting null straight after means an observer attached later does not
            // get that id again.
            removedLocalIdLiveData.setValue(localId);
            removedLocalIdLiveData.setValue(null);
            // The removed applicant's text-field LiveData are dropped, so a reused id would start
            // empty.
            inputContentLiveDatas.remove(localId);
        }
    }

    /**
     * Must run before saving or submitting, since appId and reqId go into the request parameters.
     * It also starts the person, pre-request and financing loading chain.
     */
    public void initApplicant(InitApplicantState initApplicantState) {
        this.initState = initApplicantState;
        this.appId = initApplicantState.getAppId();
        this.reqId = initApplicantState.getReqId();
        loadPersons(appId, reqId);
    }

    /**
     * The month is zero-based as in Calendar, matching buildBirthdayPicker. The time of day is
     * kept from the moment of the call; only year, month and day are replaced.
     */
    public void updateBirthday(String localId, int year, int month, int day) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            applicantLiveData.updateBirthday(calendar.getTime());
        }
    }

    /**
     * Only sides whose OCR result passes its own validity check are used: the front supplies name
     * and id number, the back the expiry. Empty values are never written over existing data.
     */
    public void applyIdentityOcr(String localId, UploadIdentityState identityState) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData != null) {
            final IdentityFileState frontState = identityState.getFrontState();
            final IdentityFileState backState = identityState.getBackState();
            String name = null, idCardNum = null, expiredDate = null;
            if (frontState.getOcrResultState() != null && frontState.getOcrResultState().checkFrontValid()) {
                name = frontState.getOcrResultState().name;
                idCardNum = frontState.getOcrResultState().idCardNum;
            }
            if (backState.getOcrResultState() != null && backState.getOcrResultState().checkBackValid()) {
                expiredDate = backState.getOcrResultState().expiredDate;
            }
            final String ocrName = name;
            final String ocrIdCardNum = idCardNum;
            final String ocrExpiredDate = expiredDate;
            applicantLiveData.updateBaseInfoState(new ApplicantStateLiveData.UpdateBaseInfoFactory() {
                                                      @Override
                                                      public ApplicantBaseInfoState.Builder onUpdateBaseInfo
                                                              (ApplicantBaseInfoState.Builder builder) {
                                                          if (!TextUtils.isEmpty(ocrName)) {
                                                              builder.setName(ocrName);
                                                          }
                                                          if (!TextUtils.isEmpty(ocrIdCardNum)) {
                                                              // An OCR id number also sets the identity type to
                                                              // code 00001 with the name 居民身份证, and calls the id
                                                              // setter with true.
                                                              builder.setIdentityTypeCode("00001")
                                                                      .setIdentityTypeName("居民身份证")
                                                                      .setIdentityNum(ocrIdCardNum, true);
                                                              // The expiry is applied only with an OCR id number
                                                              // and only if it has not passed. A long-term result
                                                              // sets the flag without a date; otherwise the parsed
                                                              // end date is stored when parsing worked.
                                                              if (!TextUtils.isEmpty(ocrExpiredDate) && ValidityDates.isNotExpired(ocrExpiredDate)) {
                                                                  boolean isLongTerm = ValidityDates.isLongTerm(ocrExpiredDate);
                                                                  Date expiredDate = ValidityDates.parseEndDate(ocrExpiredDate);
                                                                  builder.setIsLongTermIdentity(isLongTerm);
                                                                  if (!isLongTerm && expiredDate != null) {
                                                                      builder.setExpiredDate(expiredDate);
                                                                  }
                                                              }
                                                          }
                                                          return builder;
                                                      }
                                                  }
            );
        }
    }

    /**
     * The same tag dispatch as loadPicker, with the enum ids first. The index is a position in the
     * list the matching picker displayed, and each apply method rebuilds or reads that list from
     * the cache.
     */
    public void onPickerIndexChanged(String localId, String fieldTag, String pickerTag, int index) {
        int enumTypeId = getEnumTypeId(pickerTag);
        if (enumTypeId != -1) {
            //普通枚举值
            applyEnumPick(localId, fieldTag, pickerTag, enumTypeId, index);
        } else if (TextUtils.equals(pickerTag, "gender")) {
            applyGenderByIndex(localId, index);
        } else if (TextUtils.equals(pickerTag, "long_term_identity")) {
            applyLongTermIdentity(localId, index);
        } else if (TextUtils.equals(pickerTag, "department_province") ||
                TextUtils.equals(pickerTag, "family_province")) {
            applyProvincePick(localId, pickerTag, index);
        } else if (TextUtils.equals(pickerTag, "department_city") ||
                TextUtils.equals(pickerTag, "family_city")) {
            applyCityPick(localId, pickerTag, index);
        } else if (TextUtils.equals(pickerTag, "job_sub_industry")) {
            applySubIndustryPick(localId, pickerTag, index);
        } else if (TextUtils.equals(pickerTag, "job_industry")) {
            applyIndustryPick(localId, pickerTag, index);
        }
    }

    /**
     * Writes the text through ApplicantStateLiveData, and only when that reports a change runs the
     * follow-up check for the tag: duplicate phone or identity numbers across the screen, or
     * duration limits.
     */
    public void onInputChanged(String localId, String fieldTag, String inputTag, String content) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (applicantLiveData != null && screenState != null) {
            boolean updateSuccess = applicantLiveData.updateInputContentByTag(fieldTag, inputTag, content);
            // Duplicate phone or identity numbers only show a toast; the value stays stored and
            // submit validation decides later.
            if ((TextUtils.equals(inputTag, "base_info_phone") ||
                    TextUtils.equals(inputTag, "urgency_contact_phone")) && updateSuccess) {
                boolean containsSamePhoneNum = screenState.isContainsSamePhoneNum();
                if (containsSamePhoneNum) {
                    ToastUtils.showToast(R.string.applicants_contains_same_mobile_phone_num);
                }
            } else if (TextUtils.equals(inputTag, "identity_num") && updateSuccess) {
                boolean containsSameIdentity = screenState.isContainsSameIdentity();
                if (containsSameIdentity) {
                    ToastUtils.showToast(R.string.applicants_contains_same_identity_num);
                }
            } else if (updateSuccess && (TextUtils.equals(inputTag, "family_year_duration")
                    || TextUtils.equals(inputTag, "family_month_duration"))) {
                // A family residence duration that fails its check is reset to the applicant's age
                // in years and months, and the checker's message is shown.
                CheckResultState resultState = applicantLiveData.getState().checkFamilyLiveDuration();
                if (!resultState.isSuccess) {
                    AgeInfo age = applicantLiveData.getState().getApplicantBaseInfoState().getAge();
                    if (age != null) {
                        // These resets call updateInputContentByTag directly with an empty field
                        // tag, so they do not go through onInputChanged again and cannot recurse.
                        applicantLiveData.updateInputContentByTag("", "family_year_duration", String.valueOf(age.getYear()));
                        applicantLiveData.updateInputContentByTag("", "family_month_duration", String.valueOf(age.getMonth()));
                    }
                    ToastUtils.showToast(resultState.message);
                }
            } else if (updateSuccess && (TextUtils.equals(inputTag, "job_year_duration")
                    || TextUtils.equals(inputTag, "job_month_duration"))) {
                // A job duration that fails its check is reset from the age minus 16 years: for an
                // age of 30 years and 4 months the fields become 14 and 4.
                CheckResultState resultState = applicantLiveData.getState().checkJobDuration();
                if (!resultState.isSuccess) {
                    AgeInfo age = applicantLiveData.getState().getApplicantBaseInfoState().getAge();
                    if (age != null) {
                        applicantLiveData.updateInputContentByTag("", "job_year_duration", String.valueOf(age.getYear() - 16));
                        applicantLiveData.updateInputContentByTag("", "job_month_duration", String.valueOf(age.getMonth()));
                    }
                    ToastUtils.showToast(resultState.message);
                }
            }
        }
    }

    /**
     * Saves a draft without the checkContent validation used by submit, building parameters with
     * createSaveParam; result handling is the same as in submitApplicant.
     */
    public LiveData<Resource<SaveApplicantResult>> saveApplicant(final LifecycleOwner owner) {
        if (saveResultLiveData != null) {
            saveResultLiveData.removeObservers(owner);
        }
        saveResultLiveData = new MutableLiveData<>();
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState == null) {
            saveResultLiveData.setValue(Resource.<SaveApplicantResult>errorMessage("保存申请人资料失败"));
            saveResultLiveData.removeObservers(owner);
        } else {
            // Disposing here means a save started while a submit is in flight drops the submit's
            // reply, and the other way round.
            DisposableUtils.dispose(saveRequest);
            AppPersonInfoDTO personInfo = personDtoMapper.createSaveParam(appId, reqId, screenState);
            if (personInfo == null) {
                saveResultLiveData.setValue(Resource.<SaveApplicantResult>errorMessage("保存申请人资料失败"));
                saveResultLiveData.removeObservers(owner);
            } else {
                saveRequest = repository.saveApplicant(personInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Resource<SaveApplicantResult>>() {
                            @Override
                            public void accept(Resource<SaveApplicantResult> result) {
                                saveResultLiveData.setValue(result);
                                if (result.status != RequestState.LOADING) {
                                    saveResultLiveData.removeObservers(owner);
                                }
                            }
                        });
            }
        }
        return saveResultLiveData;
    }

    /**
     * The latest allowed birthday is exactly 18 years before now and the earliest 99 years before
     * now. It returns null when the applicant is not found.
     */
    public DatePickerState buildBirthdayPicker(String localId) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData == null) {
            return null;
        }
        Date birthday = applicantLiveData.getState().getApplicantBaseInfoState().getBirthday();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        Date maxDate = calendar.getTime();
        // The calendar is reset to now before the second subtraction; without this the 99 years
        // would stack on the 18 and give a minimum 117 years back.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.YEAR, -99);
        Date minDate = calendar.getTime();
        if (birthday == null) {
            return DatePickerState.newBuilder()
                    .setMaxDate(maxDate)
                    .setMinDate(minDate)
                    .build();
        } else {
            // The preselected day uses a zero-based month, matching updateBirthday.
            calendar.setTime(birthday);
            return DatePickerState.newBuilder()
                    .setMaxDate(maxDate)
                    .setMinDate(minDate)
                    .setYear(calendar.get(Calendar.YEAR))
                    .setMonth(calendar.get(Calendar.MONTH))
                    .setDay(calendar.get(Calendar.DAY_OF_MONTH))
                    .build();
        }
    }

    /**
     * Does nothing when the local id is already current, so observers are not told about a change
     * that did not happen.
     */
    public void setCurrentApplicant(int type, String localId) {
        ApplicantScreenState screenState = screenLiveData.getValue();
        if (screenState != null && !TextUtils.equals(localId, screenState.getCurrentLocalId())) {
            screenLiveData.setValue(
                    ApplicantScreenState.newBuilder(screenState)
                            .setCurrentType(type)
                            .setLocalId(localId)
                            .build()
            );
        }
    }

    /**
     * The expiry is set to 23:59:59 of the chosen day, the same end-of-day rule used for EPBOC
     * dates. The month is zero-based; milliseconds keep the value they had when the call ran.
     */
    public void updateExpiredDate(String localId, int year, int month, int day) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            applicantLiveData.updateExpiredDate(calendar.getTime());
        }
    }

    /**
     * True only after initApplicant has set a non-negative appId.
     */
    public boolean hasValidAppId() {
        return appId > -1;
    }

    /**
     * Rechecks the main borrower's id card and EPBOC report on demand. The result is an error when
     * the id card has expired, otherwise an error when the report has expired, otherwise success.
     * It shares epbocRequest with the prefill query and drops that query if it is still pending.
     */
    public LiveData<Resource<Ignore>> checkIdCardExpiry() {
        final MutableLiveData<Resource<Ignore>> liveData = new MutableLiveData<>();
        ApplicantStateLiveData applicantLiveData = mainApplicantLiveData;
        String idCardNumber = applicantLiveData.getState().getApplicantBaseInfoState().getIdentityNum();
        DisposableUtils.dispose(epbocRequest);
        epbocRequest = epbocRepository.getEpbocDetail(idCardNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> resource) {
                        // A LOADING reply posts nothing, so observers see a value only once the
                        // query finishes.
                        if (resource.status == RequestState.SUCCESS) {
                            if (resource.data.isSuccess() && resource.data.epboc != null) {
                                try {
                                    final long currentTime = System.currentTimeMillis();
                                    final boolean isForeverValid = resource.data.epboc.getIdCardNeverExpired() != null
                                            && resource.data.epboc.getIdCardNeverExpired() == 1;
                                    final Date epbocExpiredDate = dateFormat.parse(resource.data.epboc.getEpbocExpiredDate() + " 23:59:59");
                                    epbocValid = (epbocExpiredDate.getTime() > currentTime);
                                    if (isForeverValid) {
                                        mainApplicantLiveData.updateLongTermIdentity(true);
                                        idCardValid = true;
                                    } else {
                                        final Date idcardExpiredDate = dateFormat.parse(resource.data.epboc.getExpiredDate() + " 23:59:59");
                                        idCardValid = (idcardExpiredDate.getTime() > currentTime);
                                        mainApplicantLiveData.updateExpiredDate(idcardExpiredDate);
                                    }
                                    // The id card check comes first: an expired card is reported
                                    // even when the report has expired as well.
                                    if (!idCardValid) {
                                        liveData.setValue(
                                                Resource.<Ignore>errorMessage(ResourceUtils.getString(R.string.borrower_idcard_out_of_date)));
                                    } else if (!epbocValid) {
                                        liveData.setValue(
                                                Resource.<Ignore>errorMessage(ResourceUtils.getString(R.string.epboc_out_of_date)));
                                    } else {
                                        liveData.setValue(Resource.success(Ignore.SIGNAL));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // A date that fails to parse becomes an error carrying the
                                    // parser's message, so the caller still gets an answer.
                                    liveData.setValue(Resource.<Ignore>errorMessage(e.getMessage()));
                                }
                            } else if (StringHelper.equalsNonNull(resource.data.message, "没有匹配到合适的EPOBC申请.")) {
                                liveData.setValue(
                                        Resource.<Ignore>errorMessage(ResourceUtils.getString(R.string.borrower_idcard_out_of_date)));
                            } else {
                                liveData.setValue(Resource.<Ignore>errorMessage(resource.data.message));
                            }
                        } else if (resource.status == RequestState.ERROR) {
                            // An ERROR without a message posts nothing, so an observer gets no
                            // value at all.
                            if (resource.message != null) liveData.setValue(Resource.<Ignore>errorMessage(resource.message));
                        }
                    }
                });
        return liveData;
    }

    /**
     * The earliest selectable expiry is now and there is no latest date. A stored expiry
     * preselects its year, zero-based month and day. It returns null when the applicant is not
     * found.
     */
    public DatePickerState buildExpiredDatePicker(String localId) {
        ApplicantStateLiveData applicantLiveData = findApplicantLiveData(localId);
        if (applicantLiveData == null) {
            return null;
        }
        Date expiredDate = applicantLiveData.getState().getApplicantBaseInfoState().getExpiredDate();
        Date today = new Date(System.currentTimeMillis());
        if (expiredDate == null) {
            return DatePickerState.newBuilder()
                    .setMinDate(new Date(System.currentTimeMillis()))
                    .build();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(expiredDate);
            return DatePickerState.newBuilder()
                    .setMinDate(today)
                    .setYear(calendar.get(Calendar.YEAR))
                    .setMonth(calendar.get(Calendar.MONTH))
                    .setDay(calendar.get(Calendar.DAY_OF_MONTH))
                    .build();
        }
    }

    /**
     * The region, nationality and industry pickers get 5 and every other tag gets 3; the value is
     * only handed back to the caller.
     */
    public int getPickerLimit(String pickerTag) {
        int maxLength = 3;
        if (TextUtils.equals(pickerTag, "department_province") ||
                TextUtils.equals(pickerTag, "family_province") ||
                TextUtils.equals(pickerTag, "department_city") ||
                TextUtils.equals(pickerTag, "family_city") ||
                TextUtils.equals(pickerTag, "nationality") ||
                TextUtils.equals(pickerTag, "job_industry") ||
                TextUtils.equals(pickerTag, "job_sub_industry")) {
            maxLength = 5;
        }
        return maxLength;
    }

    /**
     * Returns null only when the screen has no state; otherwise it returns the entries of
     * allApplicantTypes with every type on screen removed. With types 1 and 2 on screen the result
     * is [3].
     */
    public ArrayList<Integer> getMissingApplicantTypes() {
        ApplicantScreenState screenState = getApplicantScreen().getValue();
        ArrayList<Integer> missingTypes = null;
        if (screenState != null) {
            missingTypes = new ArrayList<>();
            ArrayList<Integer> existApplicantTypes = new ArrayList<>();
            missingTypes.addAll(allApplicantTypes);
            for (ApplicantStateLiveData applicantStateLiveData : screenState.getApplicantStates()) {
                existApplicantTypes.add(applicantStateLiveData.getState().getType());
            }
            missingTypes.removeAll(existApplicantTypes);
        }
        return missingTypes;
    }

    /**
     * Needs both initState and a main borrower found by mainLocalId. The application number is ""
     * until financing info with data has been cached; an ERROR value gives "" as well.
     */
    public InformationReviewState buildInformationReview() {
        ApplicantStateLiveData primaryApplicantLiveData = findApplicantLiveData(mainLocalId);
        InformationReviewState reviewState = null;
        if (initState != null && primaryApplicantLiveData != null) {
            ApplicantState primaryApplicant = primaryApplicantLiveData.getState();
            FinAssetInfoState finAssetInfoState = initState.getFinAssetInfoState();
            Resource<AppFinInfoData> resource = finInfoLiveData.getValue();
            String appNumber = "";
            if (resource != null) appNumber = resource.data != null ?
                    StringHelper.nullToEmpty(resource.data.appNumber) : "";
            reviewState = reviewMapper.transform(appNumber, finAssetInfoState, primaryApplicant);
        }
        return reviewState;
    }

    /**
     * Returns null unless the main borrower, initState and its financial asset info are all
     * present; fundCode is passed through to the mapper as it is.
     */
    public LoanApplyInfoState buildLoanApplyInfo(String fundCode) {
        ApplicantStateLiveData primaryApplicantLiveData = findApplicantLiveData(mainLocalId);
        LoanApplyInfoState loanApplyInfoState = null;
        if (primaryApplicantLiveData != null && initState != null && initState.getFinAssetInfoState() != null) {
            ApplicantState primaryApplicant = primaryApplicantLiveData.getState();
            FinAssetInfoState finAssetInfoState = initState.getFinAssetInfoState();
            loanApplyInfoState = loanApplyMapper.transform(fundCode, primaryApplicant, finAssetInfoState);
        }
        return loanApplyInfoState;
    }

    /**
     * Read-only view of the screen state; updates go through the methods above.
     */
    public LiveData<ApplicantScreenState> getApplicantScreen() {
        return screenLiveData;
    }

    /**
     * Shows the removed id only while removeApplicant is running; the value is null at any other
     * time.
     */
    public LiveData<String> getRemovedApplicantId() {
        return removedLocalIdLiveData;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * True only for a cached SUCCESS with a non-empty list. An industry never fetched, or still
     * loading or failed, reads as having no sub-industries.
     */
    @Override
    public boolean hasSubIndustry(String industryCode) {
        boolean result = false;
        MutableLiveData<Resource<List<SubIndustryType>>> subIndustryLiveData = subIndustryLiveDatas.get(industryCode);
        if (subIndustryLiveData != null) {
            Resource<List<SubIndustryType>> resource = subIndustryLiveData.getValue();
            if (resource != null) {
                result = resource.status == RequestState.SUCCESS
                        && resource.data != null && !resource.data.isEmpty();
            }
        }
        return result;
    }

    public long getReqId() {
        return reqId;
    }

    /**
     * Reflects the last loadPersons reply that succeeded, and stays true before any reply arrives.
     */
    public boolean isNewApplicant() {
        return newApplicant;
    }

    /**
     * Returns the mutable LiveData itself, so callers could also set it.
     */
    public MutableLiveData<Boolean> getPersonsLoadedLiveData() {
        return personsLoadedLiveData;
    }
}
