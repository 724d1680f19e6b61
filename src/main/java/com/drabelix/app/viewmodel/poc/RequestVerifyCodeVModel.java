/*
 * Drives an identity check and a verification-code exchange against EpbocRepository, exposing the
 * phone number, the send result and the code state as LiveData. checkEpboc inspects the returned
 * report data and reports success or a failure message. sendCode calls deleteEpboc and, on
 * success, begins a 120-second countdown; submitVerifyCode calls removeEpbocField with the stored
 * phone number. The isQuerying flag is shared by these flows: checkEpboc sets it and will not run
 * again while it is set, and only its own failure paths and submitVerifyCode's final results clear
 * it.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.VerifyCodeState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RequestVerifyCodeVModel extends ViewModel {

    private MutableLiveData<String> phoneNumber = new MutableLiveData<>();
    private MutableLiveData<Resource<String>> sendResult = new MutableLiveData<>();
    private MutableLiveData<VerifyCodeState> verifyCodeState = new MutableLiveData<>();

    private Disposable verifyDisposable = null;
    private Disposable sendCodeDisposable = null;
    private Disposable countdownDisposable = null;
    private Disposable epbocDisposable = null;

    /**
     * Set when checkEpboc starts a query; while it is true, further checkEpboc calls return a
     * LiveData that never receives a value.
     */
    private boolean isQuerying = false;

    private final EpbocRepository repository;

    public RequestVerifyCodeVModel() {
        super();
        repository = EpbocRepository.getInstance();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(sendCodeDisposable);
        DisposableUtils.dispose(countdownDisposable);
        DisposableUtils.dispose(verifyDisposable);
        DisposableUtils.dispose(epbocDisposable);
    }

    /**
     * Does nothing while the current state's counting flag is set, so a new request cannot start
     * during the countdown; a null state, before any send, allows it.
     */
    private void sendVerifyCodeRequest(Long epbocId) {
        VerifyCodeState value = verifyCodeState.getValue();
        if (value == null || !value.counting) {
            DisposableUtils.dispose(sendCodeDisposable);
            sendCodeDisposable = repository.deleteEpboc(epbocId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            verifyCodeState.setValue(VerifyCodeState.idle());
                        }
                    })
                    .flatMap(new Function<Resource<ApiResult>, ObservableSource<Resource<ApiResult>>>() {
                        @Override
                        public ObservableSource<Resource<ApiResult>> apply(Resource<ApiResult> resource) {
                            Observable<Resource<ApiResult>> result = Observable.just(resource);
                            switch (resource.status) {
                                case LOADING:
                                    verifyCodeState.setValue(VerifyCodeState.inProcess());
                                    break;
                                case SUCCESS:
                                    if (resource.data.isSuccess()) {
                                        // Success and fail are each followed at once by idle;
                                        // setValue on the main thread delivers synchronously, so
                                        // active observers see the one-shot state before the
                                        // reset.
                                        verifyCodeState.setValue(VerifyCodeState.success());
                                        verifyCodeState.setValue(VerifyCodeState.idle());
                                        startCountdown();
                                    } else {
                                        verifyCodeState.setValue(VerifyCodeState.fail(false, resource.data.message));
                                        verifyCodeState.setValue(VerifyCodeState.idle());
                                    }
                                    break;
                                case ERROR:
                                    verifyCodeState.setValue(VerifyCodeState.fail(false, resource.message));
                                    verifyCodeState.setValue(VerifyCodeState.idle());
                                    break;
                            }
                            return result;
                        }
                    }).subscribe(Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
        }
    }

    /**
     * intervalRange emits 0 through 119, the first at once and then one per second, so the
     * counting value is 120 minus the tick: 120, 119, down to 1. Completion then sets idle, and
     * doFinally also sets idle when a new countdown or onCleared disposes this one.
     */
    private void startCountdown() {
        DisposableUtils.dispose(countdownDisposable);
        long interval = 0;
        final long period = 120;
        countdownDisposable = Observable.intervalRange(interval, period,
                0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        verifyCodeState.setValue(VerifyCodeState.idle());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        verifyCodeState.setValue(VerifyCodeState.idle());
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) {
                        int seconds = (int) (period - time);
                        verifyCodeState.setValue(VerifyCodeState.counting(seconds));
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    public LiveData<CommonResultState> checkEpboc(String idCard) {
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        if (!isQuerying) {
            isQuerying = true;
        } else {
            return result;
        }
        DisposableUtils.dispose(epbocDisposable);
        epbocDisposable = repository.getEpbocDetail(idCard).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> resource) throws ParseException {
                        // A LOADING resource matches neither branch, so the result stays empty
                        // until a final status arrives.
                        if (resource.status == RequestState.SUCCESS) {
                            if (resource.data.isSuccess() && resource.data.epboc != null) {
                                // The never-expired flag counts only when it equals 1; null or any
                                // other value means the ID card date must be checked.
                                boolean idCardNeverExpired = resource.data.epboc.getIdCardNeverExpired() != null && resource.data.epboc.getIdCardNeverExpired() == 1;
                                String epbocDate = resource.data.epboc.getEpbocExpiredDate();
                                String idCardDate = resource.data.epboc.getExpiredDate();
                                if (epbocDate != null) {
                                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                    // Each date is read as 23:59:59 on that day in the device's
                                    // default time zone, so it stays valid for the whole of its
                                    // last day. A date that cannot be parsed throws
                                    // ParseException, which goes to the error handler and leaves
                                    // the result without a value.
                                    boolean epbocValid = formatter2.parse(epbocDate + " " + "23:59:59").getTime() > System.currentTimeMillis();
                                    boolean idCardValid = idCardNeverExpired || (idCardDate != null && formatter2.parse(idCardDate + " " + "23:59:59").getTime() > System.currentTimeMillis());
                                    if (epbocValid && idCardValid) {
                                        // The check fails only when both the report and the ID
                                        // card are still valid and the remaining days are 90 or
                                        // fewer, e.g. 90 fails and 91 succeeds; a null remaining
                                        // count also succeeds.
                                        if (resource.data.epboc.getEpbocExpiredRemain() != null && resource.data.epboc.getEpbocExpiredRemain() <= 90) {
                                            isQuerying = false;
                                            result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.has_complete_epboc_near_three_months, resource.data.epboc.getEpbocExpiredDate())));
                                        } else {
                                            // Every success branch leaves isQuerying set, so
                                            // checkEpboc stays blocked until submitVerifyCode
                                            // reaches SUCCESS or ERROR.
                                            result.setValue(CommonResultState.success());
                                        }
                                    } else {
                                        result.setValue(CommonResultState.success());
                                    }
                                } else {
                                    result.setValue(CommonResultState.success());
                                }
                            } else {
                                result.setValue(CommonResultState.success());
                            }
                        } else if (resource.status == RequestState.ERROR) {
                            isQuerying = false;
                            result.setValue(CommonResultState.fail(resource.message));
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
        return result;
    }

    public void sendCode(long epbocId) {
        sendVerifyCodeRequest(epbocId);
    }

    /**
     * Sends the current phone number, with null turned into an empty string, and mirrors the
     * response into sendResult. LOADING becomes loading, a successful body becomes success with
     * its message, and a failed body or request error becomes an error message; both final
     * statuses clear isQuerying.
     */
    public void submitVerifyCode(long epbocId) {
        String phone = StringHelper.nullToEmpty(phoneNumber.getValue());
        DisposableUtils.dispose(verifyDisposable);
        verifyDisposable = repository.removeEpbocField(epbocId, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<ApiResult>>() {
                    @Override
                    public void accept(Resource<ApiResult> resource) {
                        switch (resource.status) {
                            case LOADING:
                                sendResult.setValue(Resource.<String>loading());
                                break;
                            case SUCCESS:
                                if (resource.data.isSuccess()) {
                                    sendResult.setValue(Resource.success(resource.data.message));
                                } else {
                                    sendResult.setValue(Resource.<String>errorMessage(resource.data.message));
                                }
                                isQuerying = false;
                                break;
                            case ERROR:
                                sendResult.setValue(Resource.<String>errorMessage(resource.message));
                                isQuerying = false;
                                break;
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber.setValue(phoneNumber);
    }

    /**
     * Delegates to StringHelper.isNotEmpty on the current value, which stays null until
     * setPhoneNumber is called.
     */
    public boolean isPhoneValid() {
        return StringHelper.isNotEmpty(phoneNumber.getValue());
    }

    public LiveData<String> getPhoneNumber() {
        return phoneNumber;
    }

    public LiveData<Resource<String>> getSendResult() {
        return sendResult;
    }

    public LiveData<VerifyCodeState> getVerifyCodeState() {
        return verifyCodeState;
    }
}
