/*
 * Sends the chosen repayment solution for an application to the loan repository and returns a new
 * Resource LiveData for each call that reports the request's progress. Each call removes the
 * lifecycle owner's observers from the previous result and disposes the previous subscription, so
 * only one request runs at a time. Observers are also removed once a value other than loading
 * arrives or the stream ends. setState replaces the screen state and cancels any running request,
 * and isSuccess reads the status of the last value delivered.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.ui.state.ConfirmProgramState;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;

public class ConfirmProgramViewModel extends ViewModel {
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Resource<CommonResult>> result;
    private final MutableLiveData<ConfirmProgramState> state = new MutableLiveData<>();

    private LoanApiRepository repository;
    private Disposable disposable;

    public ConfirmProgramViewModel() {
        repository = new LoanApiRepository(PocApiProvider.getInstance());
    }

    public LiveData<Resource<CommonResult>> selectSolution(LifecycleOwner lifecycleOwner, long applyId, long repayTypeId, String openDate) {
        // Removing the owner's observers from the old LiveData stops a screen from reacting to a
        // result that belongs to an earlier request.
        if (result != null) {
            result.removeObservers(lifecycleOwner);
        }
        this.result = new MutableLiveData<>();

        DisposableUtils.dispose(disposable);
        disposable = repository.getCommonResult(applyId, repayTypeId, openDate)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // Runs on completion, on error or when the subscription is disposed. It
                        // reads the field at that moment, so it acts on whichever LiveData is
                        // current at that time.
                        result.removeObservers(lifecycleOwner);
                    }
                })
                .subscribe(new Consumer<Resource<CommonResult>>() {
                    @Override
                    public void accept(Resource<CommonResult> commonResultResource) {
                        if (commonResultResource != null) {
                            result.setValue(commonResultResource);
                            // Loading values keep the observer attached; the first success or
                            // error is the last value the owner receives.
                            if (commonResultResource.status != RequestState.LOADING) {
                                result.removeObservers(lifecycleOwner);
                            }
                        }
                    }
                });
        return result;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(disposable);
    }

    public void setState(ConfirmProgramState state) {
        this.state.setValue(state);
        // Cancelling the request and setting result to null makes isSuccess return false after a
        // state change.
        DisposableUtils.dispose(disposable);
        if (result != null) {
            result.setValue(null);
        }
    }

    public LiveData<ConfirmProgramState> getState() {
        return state;
    }

    public boolean isSuccess() {
        return result != null && result.getValue() != null && result.getValue().status == RequestState.SUCCESS;
    }
}
