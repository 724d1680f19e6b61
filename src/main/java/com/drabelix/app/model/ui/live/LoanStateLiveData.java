/*
 * Holds the loan screen state as one immutable LoanState inside LiveData, starting from a
 * placeholder value and replacing it whole whenever a car-info text field changes. Text input
 * arrives through updateInputContentByTag, which routes by tag to one of three private updaters.
 * Each updater copies the current state through the builders, swaps in a new LoanCarInfoState and
 * publishes it with setValue. Observers registered through the null-filtering observe overload
 * then receive the new snapshot.
 */
package com.drabelix.app.model.ui.live;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.model.ui.state.LoanCarInfoState;
import com.drabelix.app.model.ui.state.LoanState;

public class LoanStateLiveData extends MutableLiveData<LoanState> {

    /**
     * Seeds a value before any observer attaches, so getState returns a non-null state right after
     * construction. reqId and appId start at -1, and both nested states come from empty builders.
     * setValue here means the object must be created on the main thread, as LiveData requires.
     */
    public LoanStateLiveData() {
        final LoanApplyInfoState defaultLoanApplyInfoState = LoanApplyInfoState.newBuilder()
                .build();
        final LoanCarInfoState defaultLoanCarInfoState = LoanCarInfoState.newBuilder()
                .build();
        final LoanState defaultState = LoanState.newBuilder()
                .setReqId(-1L)
                .setAppId(-1)
                .setLoanApplyInfoState(defaultLoanApplyInfoState)
                .setLoanCarInfoState(defaultLoanCarInfoState)
                .build();
        setValue(defaultState);
    }

    /**
     * Publishes only when the engine number really differs; TextUtils.equals counts two nulls as
     * equal, so typing "ABC" over "ABC" emits nothing. Only the car-info part is rebuilt, and
     * every other LoanState field is copied from the current value.
     */
    private void updateEngineNum(String engineNum) {
        final LoanCarInfoState loanCarInfoState = getState().getLoanCarInfoState();
        if (!TextUtils.equals(loanCarInfoState.getEngineNum(), engineNum)) {
            final LoanState loanState = LoanState.newBuilder(getState())
                    .setLoanCarInfoState(
                            LoanCarInfoState.newBuilder(loanCarInfoState)
                                    .setEngineNum(engineNum)
                                    .build()
                    )
                    .build();
            setValue(loanState);
        }
    }

    /**
     * Same compare-then-rebuild steps as updateEngineNum, applied to the license number.
     */
    private void updateLicenseNum(String licenseNum) {
        final LoanCarInfoState loanCarInfoState = getState().getLoanCarInfoState();
        if (!TextUtils.equals(loanCarInfoState.getLicenseNum(), licenseNum)) {
            final LoanState loanState = LoanState.newBuilder(getState())
                    .setLoanCarInfoState(
                            LoanCarInfoState.newBuilder(loanCarInfoState)
                                    .setLicenseNum(licenseNum)
                                    .build()
                    )
                    .build();
            setValue(loanState);
        }
    }

    /**
     * Same compare-then-rebuild steps, applied to the vehicle frame number.
     */
    private void updateVehicleFrameNum(String vehicleFrameNum) {
        final LoanCarInfoState loanCarInfoState = getState().getLoanCarInfoState();
        if (!TextUtils.equals(loanCarInfoState.getVehicleFrameNum(), vehicleFrameNum)) {
            final LoanState loanState = LoanState.newBuilder(getState())
                    .setLoanCarInfoState(
                            LoanCarInfoState.newBuilder(loanCarInfoState)
                                    .setVehicleFrameNum(vehicleFrameNum)
                                    .build()
                    )
                    .build();
            setValue(loanState);
        }
    }

    public LoanState getState() {
        return getValue();
    }

    /**
     * Wraps the typed observer so it is never called with null, which could otherwise arrive if
     * null is set through the inherited setValue.
     */
    public void observe(LifecycleOwner lifecycleOwner, final LoanStateObserver observer) {
        observe(lifecycleOwner, new Observer<LoanState>() {
            @Override
            public void onChanged(LoanState loanState) {
                if (loanState != null) {
                    observer.onNewLoanState(loanState);
                }
            }
        });
    }

    /**
     * A null or unknown tag matches no branch and leaves the state unchanged; content may be null
     * and is stored as given.
     */
    public void updateInputContentByTag(String tag, String content) {
        if (TextUtils.equals(tag, "loan_car_info_engine_num")) {
            updateEngineNum(content);
        } else if (TextUtils.equals(tag, "loan_car_info_license_num")) {
            updateLicenseNum(content);
        } else if (TextUtils.equals(tag, "loan_car_info_vehicle_frame_num")) {
            updateVehicleFrameNum(content);
        }
    }

    public interface LoanStateObserver {
        void onNewLoanState(LoanState loanState);
    }
}
