/*
 * Tracks the current page of the fast-apply flow in a FastApplyState LiveData that starts at page
 * 0. setCurrentPage2 publishes a new value on every call, and getCurrentPage returns -1 when no
 * state is set.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.drabelix.app.model.ui.state.FastApplyState;

public class FastApplyViewModel extends ViewModel {
    private final MutableLiveData<FastApplyState> state;

    public FastApplyViewModel() {
        this.state = new MutableLiveData<>();
        state.setValue(FastApplyState.newBuilder()
                .setCurrentPage(0)
                .build());
    }

    public void setCurrentPage2(int index) {
        FastApplyState current = state.getValue();
        if (current != null && current.getCurrentPage() != index) {
            state.setValue(FastApplyState.newBuilder(current)
                    .setCurrentPage(index)
                    .build());
        } else {
            state.setValue(FastApplyState.newBuilder()
                    .setCurrentPage(index)
                    .build());
        }

    }

    public int getCurrentPage() {
        FastApplyState current = state.getValue();
        if (current == null) return -1;
        return current.getCurrentPage();
    }

    public LiveData<FastApplyState> getState() {
        return state;
    }
}
