/*
 * Loads approval messages from the repository on demand. Each result is split into LiveData
 * streams for the list, the request status, the error text, the loading flag and the empty state.
 * Nothing is fetched until loadApprovals is called, and each call cancels the previous request.
 * Login state is passed straight through from the repository rather than held here.
 */
package com.drabelix.app.viewmodel.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.message.ApprovalMessage;
import com.drabelix.app.model.entity.message.ApprovalMessageResult;

import java.util.List;

public class MessagePageViewModel extends ViewModel {
    private UserRepository dataRepository;

    private MutableLiveData<List<ApprovalMessage>> approvals = new MutableLiveData<>();
    private MutableLiveData<RequestState> resultStatus = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> emptyState = new MutableLiveData<>();

    private Disposable requestSubscription;

    public MessagePageViewModel() {
        dataRepository = UserRepository.getInstance();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(requestSubscription);
    }

    public void loadApprovals(){
        // If there is no repository, the call does nothing and every LiveData keeps its current
        // value.
        if (dataRepository == null) return;
        DisposableUtils.dispose(requestSubscription);
        // The request is fetched on an io thread and delivered on the main thread, so setValue can
        // be used throughout the callback.
        requestSubscription = dataRepository.getApprovalMessages()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<ApprovalMessageResult>>() {
                    @Override
                    public void accept(Resource<ApprovalMessageResult> result) {
                        // The status is published first, so observers can react to it before the
                        // data or the error text arrives.
                        resultStatus.setValue(result.status);
                        if (result.status == RequestState.SUCCESS) {
                            approvals.setValue(result.data.appRovalResultDTO);
                        } else if (result.status == RequestState.ERROR) {
                            errorMessage.setValue(result.message);
                        }
                        // Reset to false after every emitted result, whatever its status; this
                        // class itself never sets it to true.
                        loading.setValue(false);

                        if (result.status == RequestState.SUCCESS){
                            // A null list and an empty list both count as empty. On error
                            // emptyState is not touched, so its previous value stays in place.
                            if (result.data.appRovalResultDTO == null || result.data.appRovalResultDTO.size() == 0){
                                emptyState.setValue(true);
                            } else {
                                emptyState.setValue(false);
                            }
                        }
                    }
                });
    }

    public LiveData<List<ApprovalMessage>> getApprovals() {
        return approvals;
    }

    public LiveData<RequestState> getResultStatus() {
        return resultStatus;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    public LiveData<Boolean> getLoggedIn() {
        return dataRepository.observeLoggedIn();
    }
}
