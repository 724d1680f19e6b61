/*
 * Loads the list of authorization records from the repository, filtered by a keyword, and checks
 * whether one record's authorization is close to expiry. setKeyword stores the keyword in the
 * query parameters, reloads and posts a loading state. loadList then posts the mapped list or an
 * error into the same FindAuthorizationState LiveData. The list stream has no main-thread
 * scheduler, which is why postValue is used. checkEpboc returns a new LiveData per call and
 * follows the same expiry rules as the fill-info form.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocEntity;
import com.drabelix.app.model.entity.epboc.EpbocListResult;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.EpbocState;
import com.drabelix.app.model.ui.state.FindAuthorizationState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class FindAuthorizationViewModel extends ViewModel {
    /**
     * Holds the last list, whether its first entry changed, and the request status.
     */
    private MutableLiveData<FindAuthorizationState> state = new MutableLiveData<>();
    private EpbocRepository repository = EpbocRepository.getInstance();
    private Disposable searchDisposable;
    /**
     * Query parameters for getEpbocList; this class only ever sets the keyword entry.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Starts empty, so setKeyword with an empty string does nothing, while null counts as a change
     * and is put into the parameters.
     */
    private String keyword = "";
    private Disposable detailDisposable;

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(searchDisposable);
        DisposableUtils.dispose(detailDisposable);
    }

    public void setKeyword(String keyword) {
        if (!Objects.equals(keyword, this.keyword)) {
            this.params.put("keyword", keyword);
            this.keyword = keyword;
            // The loading state, with no list and isChange false, is posted after the request
            // starts. Observers see no list until a result arrives.
            reload();
            state.postValue(FindAuthorizationState.builder()
                    .status(RequestState.LOADING)
                    .isChange(false)
                    .build());
        }
    }

    /**
     * Decides on the record with the given id. A success with null data matches neither branch and
     * emits nothing. An error message that is null becomes an empty string.
     */
    public LiveData<CommonResultState> checkEpboc(String id) {
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        // Disposing the previous check means that LiveData returned by earlier calls never receive
        // a value.
        DisposableUtils.dispose(detailDisposable);
        detailDisposable = repository.getEpbocDetail(id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> epbocDetailResultResource) throws ParseException {
                        if (epbocDetailResultResource.status == RequestState.SUCCESS && epbocDetailResultResource.data != null) {
                            if (!epbocDetailResultResource.data.isSuccess() || epbocDetailResultResource.data.epboc == null) {
                                result.setValue(CommonResultState.success());
                                return;
                            }
                            boolean idCardAvailable = true;
                            if (epbocDetailResultResource.data.epboc.getIdCardNeverExpired() != null &&
                                    epbocDetailResultResource.data.epboc.getIdCardNeverExpired() == 1) {
                                idCardAvailable = false;
                            }
                            String epbocExpiredDate = epbocDetailResultResource.data.epboc.getEpbocExpiredDate();
                            String idExpiredDate = epbocDetailResultResource.data.epboc.getExpiredDate();
                            // The expiry date counts as valid until 23:59:59 on that day, and a
                            // null date counts as expired. A date that cannot be parsed throws out
                            // of accept, and result receives no value.
                            boolean epbocAvailable = epbocExpiredDate != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(epbocExpiredDate + " 23:59:59").getTime() > System.currentTimeMillis();
                            boolean identityCardAvailable = !idCardAvailable || idExpiredDate != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(idExpiredDate + " 23:59:59").getTime() > System.currentTimeMillis();
                            // An authorization or identity card that has already expired is
                            // reported as success, so the caller is not blocked by a record it
                            // cannot use.
                            if (!epbocAvailable || !identityCardAvailable) {
                                result.setValue(CommonResultState.success());
                                return;
                            }
                            // A still valid authorization that expires within 90 days is reported as a failure
                            if (epbocDetailResultResource.data.epboc.getEpbocExpiredRemain() != null && epbocDetailResultResource.data.epboc.getEpbocExpiredRemain() <= 90) {
                                result.setValue(CommonResultState.fail(ResourceUtils.getString2(R.string.has_complete_epboc_near_three_months, epbocDetailResultResource.data.epboc.getEpbocExpiredDate())));
                            } else {
                                result.setValue(CommonResultState.success());
                            }
                        } else if (epbocDetailResultResource.status == RequestState.ERROR) {
                            result.setValue(CommonResultState.fail(StringHelper.nullToEmpty(epbocDetailResultResource.message)));
                        }
                    }
                }, RxJavaPlugins.getErrorHandler());
        return result;
    }

    /**
     * Runs the search again with the current parameters, including the last keyword.
     */
    public void reload() {
        loadList();
    }

    public MutableLiveData<FindAuthorizationState> getState() {
        return state;
    }

    private void loadList() {
        // Disposes the previous search so that a late response for an older keyword cannot
        // overwrite the result of a newer one.
        DisposableUtils.dispose(searchDisposable);
        searchDisposable = repository.getEpbocList(params)
                .subscribe(new Consumer<Resource<EpbocListResult>>() {
                    @Override
                    public void accept(Resource<EpbocListResult> result) {
                        switch (result.status) {
                            case SUCCESS:
                                // isChange is true only when both the previous and the new list
                                // are non-empty and their first ids differ. For example, a
                                // previous first id of 5 and a new first id of 7 give true. Lists
                                // whose other entries changed but whose first id stays the same
                                // give false.
                                List<EpbocState> list = new ArrayList<>();
                                // The list changed when its first entry differs from the one shown before
                                boolean isChange = state.getValue() != null
                                        && CollectionUtils.isNotEmpty(state.getValue().epbocStateList())
                                        && result.data != null
                                        && CollectionUtils.isNotEmpty(result.data.list)
                                        && state.getValue().epbocStateList().get(0).getId() != (result.data.list.get(0).getEpbocId());
                                for (EpbocEntity entity : result.data.list) {
                                    list.add(new EpbocState()
                                            .setId(entity.getEpbocId())
                                            .setBankCardNumber(entity.getBankCardNumber())
                                            .setExpiredDate(entity.getExpiredDate())
                                            .setFullName(entity.getFullName())
                                            .setIdcardNumber(entity.getIdcardNumber())
                                            .setSmsSignDone(entity.getSmsSignDone())
                                            .setMobileNumber(entity.getMobileNumber())
                                            .setStageId(entity.getStageId())
                                            .setStatus(entity.getStatus() == 1)
                                            .setLastUpdatedDate(entity.getLastUpdatedDate())
                                            .setFaceRecgRetryCount(entity.getFaceRecgRetryCount()));
                                }
                                // Only SUCCESS and ERROR are handled, so loading values from the
                                // repository never reach state; only setKeyword posts a loading
                                // state.
                                state.postValue(FindAuthorizationState.builder()
                                        .epbocStateList(list)
                                        .isChange(isChange)
                                        .status(result.status)
                                        .build());
                                break;
                            case ERROR:
                                // An error state carries only the status, so the previously shown
                                // list is dropped from state.
                                state.postValue(FindAuthorizationState.builder()
                                        .status(result.status)
                                        .build());
                                break;
                        }
                    }
                }, RxJavaPlugins.getErrorHandler());
    }
}
