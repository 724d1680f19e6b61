/*
 * Holds the form state for personal details (name, identity number, phone, bank card) as
 * lifecycle-aware observable data that is never set to null. The constructor seeds it with the
 * given name and identity number, with nulls turned into empty strings, and an empty phone. Each
 * update method swaps in a rebuilt copy only when its field really changes and reports whether it
 * did, and observers registered through the callback interface receive every new state.
 */
package com.drabelix.app.model.ui.live;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.drabelix.app.model.ui.state.FillInfoState;
import com.drabelix.app.util.StringHelper;

import java.util.Objects;

public class FillInfoLiveData extends MutableLiveData<FillInfoState> {

    public interface FillInfoStateObserver {
        void onNewFillInfoState(FillInfoState state);
    }

    public FillInfoLiveData(String name, String identityNum) {
        FillInfoState fillInfoState = FillInfoState.newBuilder()
                .setName(StringHelper.nullToEmpty(name))
                .setIdentityNum(StringHelper.nullToEmpty(identityNum))
                .setPhone("")
                .build();
        // As with any LiveData, setValue must run on the main thread, so this object has to be
        // constructed there.
        setValue(fillInfoState);
    }

    public FillInfoState getState() {
        return getValue();
    }

    public void observe(LifecycleOwner owner, FillInfoStateObserver observer) {
        observe(owner, new Observer<FillInfoState>() {
            @Override
            public void onChanged(FillInfoState fillInfoState) {
                if (fillInfoState != null) {
                    observer.onNewFillInfoState(fillInfoState);
                }
            }
        });
    }

    @Override
    public void postValue(FillInfoState value) {
        // Null is refused here and in setValue, which lets getState and the update methods
        // dereference the current state without checks.
        Objects.requireNonNull(value, "FillInfoState cannot be null");
        super.postValue(value);
    }

    @Override
    public void setValue(FillInfoState value) {
        Objects.requireNonNull(value, "FillInfoState cannot be null");
        super.setValue(value);
    }

    public boolean updateName(String name) {
        boolean stateChanged = false;
        // TextUtils.equals treats two nulls as equal, so passing null while the name is already
        // null publishes nothing; the new value is stored as given, not turned into an empty
        // string as the constructor does.
        if (!TextUtils.equals(getState().getName(), name)) {
            setValue(FillInfoState.newBuilder(getState())
                    .setName(name)
                    .build());
            stateChanged = true;
        }
        // True only when a new state was published, so callers can skip work when the field was
        // already equal.
        return stateChanged;
    }

    public boolean updateIdentityNum(String identityNum) {
        boolean stateChanged = false;
        if (!TextUtils.equals(getState().getIdentityNum(), identityNum)) {
            setValue(FillInfoState.newBuilder(getState())
                    .setIdentityNum(identityNum)
                    .build());
            stateChanged = true;
        }
        return stateChanged;
    }

    public boolean updatePhone(String phone) {
        boolean stateChanged = false;
        if (!TextUtils.equals(getState().getPhone(), phone)) {
            setValue(FillInfoState.newBuilder(getState())
                    .setPhone(phone)
                    .build());
            stateChanged = true;
        }
        return stateChanged;
    }

    /**
     * The constructor never sets a bank card, so its first value is whatever the FillInfoState
     * builder starts with.
     */
    public boolean updateBankCard(String bankCard) {
        boolean stateChanged = false;
        if (!TextUtils.equals(getState().getBankCard(), bankCard)) {
            setValue(FillInfoState.newBuilder(getState())
                    .setBankCard(bankCard)
                    .build());
            stateChanged = true;
        }
        return stateChanged;
    }

}
