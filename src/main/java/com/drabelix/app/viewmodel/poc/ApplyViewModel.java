/*
 * Keeps the current page of the apply flow in an ApplyState LiveData that starts at page 0.
 * setPage2 publishes a copy of the previous state with the new page, and getPage reads the latest
 * value, falling back to 0.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.drabelix.app.model.ui.state.ApplyState;

public class ApplyViewModel extends ViewModel {
    private final MutableLiveData<ApplyState> state;

    public ApplyViewModel() {
        state = new MutableLiveData<>();
        state.setValue(ApplyState.newBuilder()
                .setPage(0)
                .build());
    }

    public void setPage2(int page) {
        ApplyState current = state.getValue();
        // If there is no state or the page is the same, nothing is published, so observers are not
        // notified again.
        if (current == null || page == current.getPage()) return;
        state.setValue(ApplyState.newBuilder(current)
                .setPage(page)
                .build());
    }

    public LiveData<ApplyState> getState() {
        return state;
    }

    public int getPage() {
        ApplyState current = state.getValue();
        return current == null ? 0 : current.getPage();
    }
}
