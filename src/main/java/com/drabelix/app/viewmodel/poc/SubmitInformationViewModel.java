/*
 * Holds a single string in LiveData so a screen can publish it with setInformation and observe it
 * through getInformation.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class SubmitInformationViewModel extends ViewModel {
    private final MutableLiveData<String> informationValue;

    public SubmitInformationViewModel() {
        informationValue = new MutableLiveData<>();
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setInformation(String information) {
        informationValue.setValue(information);
    }

    public LiveData<String> getInformation() {
        return informationValue;
    }
}
