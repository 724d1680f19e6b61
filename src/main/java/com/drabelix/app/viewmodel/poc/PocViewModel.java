/*
 * Holds the state of one POC flow identified by a request id: whether it is editable, whether it
 * refers to an existing request, the current step, and the pre-request data loaded from the
 * server. It is built only through Factory, whose three values decide the initial PocState.
 * Factory is Parcelable, so those values can travel in a Parcel and rebuild the same ViewModel.
 * loadPreRequest pushes its results into preRequestResult, and the step and id setters replace
 * pocState with an edited copy.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.ui.state.POCType;
import com.drabelix.app.model.ui.state.PocState;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.AccountApiProvider;
import com.drabelix.app.data.remote.PocApiProvider;

public class PocViewModel extends ViewModel {

    /**
     * Fixed at construction; setReqId changes only the id inside pocState, so getReqId and
     * loadPreRequest keep using this original value.
     */
    private final long reqId;
    private final boolean editable;
    private final boolean existing;

    private LoanApiRepository pocRepository;
    private UserRepository fileRepository;
    private MutableLiveData<Resource<PreRequestData>> preRequestResult;
    private Disposable requestDisposable;

    private MutableLiveData<PocState> pocState = new MutableLiveData<>();

    private PocViewModel(long reqId, boolean isEditable, boolean isSaved) {
        this.preRequestResult = new MutableLiveData<>();
        this.reqId = reqId;
        this.editable = isEditable;
        this.pocRepository = new LoanApiRepository(PocApiProvider.getInstance());
        this.fileRepository = new UserRepository(AccountApiProvider.getInstance());
        // existing needs a positive id, while POCType.NEW needs exactly -1: an id of 0 gives
        // existing false and a type of SAVED or SUBMITTED chosen by isSaved.
        this.existing = reqId > 0;

        pocState.setValue(PocState.newBuilder()
                .setReqId(reqId)
                .setPocType(reqId == -1L ? POCType.NEW : isSaved ? POCType.SAVED : POCType.SUBMITTED)
                .setPocStep(0)
                .build());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(requestDisposable);
    }

    /**
     * Replaces pocState with a copy whose step is changed; the null check skips the update when no
     * state exists, but the constructor always sets one.
     */
    public void setPocStep2(int step) {
        PocState $state = pocState.getValue();
        if ($state != null) {
            pocState.setValue(PocState.newBuilder($state)
                    .setPocStep(step).build());
        }
    }

    public void setReqId(long reqId) {
        PocState $state = pocState.getValue();
        if ($state != null) {
            pocState.setValue(PocState.newBuilder($state)
                    .setReqId(reqId).build());
        }
    }

    public boolean isExisting() {
        return existing;
    }

    /**
     * Cancels any earlier load and relays each Resource for the fixed reqId to preRequestResult on
     * the main thread; stream errors go to the global RxJavaPlugins error handler instead of the
     * LiveData.
     */
    public void loadPreRequest() {
        DisposableUtils.dispose(requestDisposable);
        requestDisposable = pocRepository.getPreRequestData(reqId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreRequestData>>() {
                    @Override
                    public void accept(Resource<PreRequestData> resource) {
                        preRequestResult.setValue(resource);
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    public LiveData<Resource<PreRequestData>> getPreRequestResult() {
        return preRequestResult;
    }

    public long getReqId() {
        return reqId;
    }

    public boolean isEditable() {
        return editable;
    }

    public LiveData<PocState> getPocState() {
        return pocState;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory implements Parcelable {

        private long reqId;
        private boolean editable;
        private boolean saved;

        public Factory(long reqId, boolean editable, boolean saved) {
            this.reqId = reqId;
            this.editable = editable;
            this.saved = saved;
        }

        protected Factory(Parcel in) {
            reqId = in.readLong();
            editable = in.readByte() != 0;
            saved = in.readByte() != 0;
        }

        /**
         * Ignores modelClass and returns, through an unchecked cast, a PocViewModel built from the
         * three stored values.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new PocViewModel(reqId, editable, saved);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor's read order: reqId, then editable,
            // then saved, with each boolean written as one byte of 1 or 0.
            dest.writeLong(reqId);
            dest.writeByte((byte) (editable ? 1 : 0));
            dest.writeByte((byte) (saved ? 1 : 0));
        }

        public static final Creator<Factory> CREATOR = new Creator<Factory>() {
            @Override
            public Factory createFromParcel(Parcel in) {
                return new Factory(in);
            }

            @Override
            public Factory[] newArray(int size) {
                return new Factory[size];
            }
        };
    }
}
