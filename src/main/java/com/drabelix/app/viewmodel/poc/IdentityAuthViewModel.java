/*
 * Holds the identity authentication screen's state, a loading flag and a request id LiveData, plus
 * one Rx subscription that onCleared disposes through DisposableUtils.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.repository.EpbocRepository;

import io.reactivex.disposables.Disposable;

/**
 * 鉴权界面ViewModel
 */

public class IdentityAuthViewModel extends ViewModel {
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Long> requestId = new MutableLiveData<>();

    private Disposable subscription = null;

    private final EpbocRepository repository = EpbocRepository.getInstance();

    public IdentityAuthViewModel() {
        // Gives loading a value from the start, so getValue returns false rather than null.
        loading.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(subscription);
    }

}
