/*
 * Drives a forgotten-password screen that checks a phone account with an SMS code. The view feeds
 * text in through setAccount and setCode. requestCode validates the account, asks the repository
 * to send a code, then runs a 60-second countdown on verifyCodeState. submit validates both inputs
 * and sends them for checking, publishing progress and the returned user list on forgetPswState.
 * Each network call and the timer keep their own Disposable, which is disposed before a
 * replacement starts and again in onCleared. Each failure is published and then followed at once
 * by idle, so observers receive it as a one-shot event.
 */
package com.drabelix.app.viewmodel.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.SmsVerifyDTO;
import com.drabelix.app.model.ui.state.ForgetPswState;
import com.drabelix.app.model.ui.state.VerifyCodeState;
import com.drabelix.app.model.validator.AccountCodeValidator;
import com.drabelix.app.model.validator.IAccountCodeValidator;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.util.StringHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForgetPswViewModel extends ViewModel {

    /**
     * Holds the account text, which the constructor sets to an empty string so the first value
     * observers see is not null.
     */
    private MutableLiveData<String> account = new MutableLiveData<>();
    private MutableLiveData<String> code = new MutableLiveData<>();
    private MutableLiveData<String> hint = new MutableLiveData<>();

    /**
     * Supplies the account and code validity checks and their length-only checks used by
     * requestCode and submit.
     */
    private final IAccountCodeValidator accountCodeValidator = new AccountCodeValidator();
    /**
     * Outcome of the check flow: idle, in process, success carrying the user info list, or fail
     * carrying two validity flags and a message.
     */
    private MutableLiveData<ForgetPswState> forgetPswState = new MutableLiveData<>();
    /**
     * State of sending a code, including the counting values whose counting flag blocks a resend
     * during the countdown.
     */
    private MutableLiveData<VerifyCodeState> verifyCodeState = new MutableLiveData<>();

    /**
     * Each field tracks one running stream so a new request of the same kind can cancel the
     * previous one; it stays null until first use.
     */
    private Disposable submitDisposable = null;
    private Disposable codeDisposable = null;
    private Disposable timerDisposable = null;

    private final UserRepository repository = UserRepository.getInstance();

    /**
     * Seeds both inputs with empty strings and both states with idle, so observers get a value as
     * soon as they subscribe.
     */
    public ForgetPswViewModel() {
        account.setValue("");
        code.setValue("");
        forgetPswState.setValue(ForgetPswState.idle());
        verifyCodeState.setValue(VerifyCodeState.idle());
    }

    /**
     * Sends the account and code with the fixed type argument "2", the same one used when
     * requesting the code. A previous check that is still running is disposed first, so only the
     * latest submission publishes state.
     */
    private void verifyAccountCode(String account, String code) {
        DisposableUtils.dispose(submitDisposable);

        // Results are moved to the main thread because the flatMap below calls setValue, which
        // must run there.
        submitDisposable = repository.verifySmsCode(account, code, "2")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // Runs when the request stream completes, errors or is disposed, so the
                        // screen returns to idle whatever happened.
                        forgetPswState.setValue(ForgetPswState.idle());
                    }
                })
                .flatMap(new Function<Resource<SmsVerifyDTO>, ObservableSource<Resource<SmsVerifyDTO>>>() {
                    @Override
                    public ObservableSource<Resource<SmsVerifyDTO>> apply(Resource<SmsVerifyDTO> resource) {
                        // The resource passes through unchanged; the flatMap exists only for its
                        // side effects on forgetPswState.
                        Observable<Resource<SmsVerifyDTO>> flowable = Observable.just(resource);
                        switch (resource.status) {
                            case LOADING:
                                forgetPswState.setValue(ForgetPswState.inProcess());
                                break;
                            case SUCCESS:
                                // Any missing link in data, smsVerifyResult or userInfoList yields
                                // an empty list, so success observers never receive null. For
                                // example, data present but smsVerifyResult null gives an empty
                                // list.
                                List infoDTOS;
                                if (resource.data == null ||
                                        resource.data.smsVerifyResult == null ||
                                        resource.data.smsVerifyResult.userInfoList == null) {
                                    infoDTOS = Collections.emptyList();
                                } else {
                                    infoDTOS = resource.data.smsVerifyResult.userInfoList;
                                }
                                forgetPswState.setValue(ForgetPswState.success(true, infoDTOS));
                                break;
                            case ERROR:
                                // The failure comes from the request rather than from local
                                // validation, so both validity flags are passed as false; idle
                                // follows so the error is delivered once.
                                forgetPswState.setValue(ForgetPswState.fail(false, false, resource.message));
                                forgetPswState.setValue(ForgetPswState.idle());
                                break;
                        }
                        return flowable;
                    }
                })
                .subscribe(Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /**
     * Sends a code to the account unless the current state's counting flag is set; a request made
     * while counting is dropped with no state change.
     */
    private void requestVerifyCode(String account) {
        VerifyCodeState currentState = verifyCodeState.getValue();
        if (currentState == null || !currentState.counting) {
            DisposableUtils.dispose(codeDisposable);

            // Disposes any earlier send request so only one is in flight.
            codeDisposable = repository.sendVerifyCode(account, "2")
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            verifyCodeState.setValue(VerifyCodeState.idle());
                        }
                    }).flatMap(new Function<Resource<CommonInfoDTO>, ObservableSource<Resource<CommonInfoDTO>>>() {
                        @Override
                        public ObservableSource<Resource<CommonInfoDTO>> apply(Resource<CommonInfoDTO> resource) {
                            Observable<Resource<CommonInfoDTO>> flowable = Observable.just(resource);
                            switch (resource.status) {
                                case LOADING:
                                    verifyCodeState.setValue(VerifyCodeState.inProcess());
                                    break;
                                case SUCCESS:
                                    // success and idle are published back to back, then the
                                    // countdown takes over verifyCodeState with its counting
                                    // values.
                                    verifyCodeState.setValue(VerifyCodeState.success());
                                    verifyCodeState.setValue(VerifyCodeState.idle());
                                    startCountdown();
                                    break;
                                case ERROR:
                                    // fail carries a false validity flag and the request's
                                    // message; idle follows so the view sees the failure once.
                                    verifyCodeState.setValue(VerifyCodeState.fail(false, resource.message));
                                    verifyCodeState.setValue(VerifyCodeState.idle());
                                    break;
                            }
                            return flowable;
                        }
                    }).subscribe(Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
        }
    }

    // Ticks once per second and publishes the remaining seconds out of 60
    private void startCountdown() {
        DisposableUtils.dispose(timerDisposable);
        timerDisposable = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    // doFinally also covers disposal by onCleared or by a newer countdown, where
                    // doOnComplete does not run.
                    @Override
                    public void run() {
                        verifyCodeState.setValue(VerifyCodeState.idle());
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // After the last tick, idle replaces the final counting value.
                        verifyCodeState.setValue(VerifyCodeState.idle());
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long interval) {
                        // intervalRange emits 1 at once and then 2 through 60 one second apart.
                        // remain therefore goes 59, 58 and so on down to 0 at the sixtieth second.
                        int remain = (int) (60 - interval);
                        verifyCodeState.setValue(VerifyCodeState.counting(remain));
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /**
     * Disposes all three streams so no callback sets LiveData after the ViewModel is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(submitDisposable);
        DisposableUtils.dispose(codeDisposable);
        DisposableUtils.dispose(timerDisposable);
    }

    public LiveData<String> getAccount() {
        return account;
    }

    /**
     * TextUtils.equals treats two nulls as equal; the check stops observers being notified when
     * the view writes back the same text.
     */
    public void setAccount(String inputtedAccount) {
        if (!TextUtils.equals(account.getValue(), inputtedAccount)) {
            account.setValue(inputtedAccount);
        }
    }

    /**
     * Validates the account locally before any network call. On failure it publishes a fail state
     * whose message depends on whether only the length is wrong.
     */
    public void requestCode() {
        String accountValue = StringHelper.nullToEmpty(account.getValue());
        boolean accountValid = accountCodeValidator.isAccountValid(accountValue);
        if (accountValid) {
            requestVerifyCode(accountValue);
        } else {
            // A too-short or too-long number gets phone_length_not_valid; a number of the right
            // length that is still rejected gets phone_not_valid.
            boolean lengthValid = accountCodeValidator.isAccountLengthValid(accountValue);
            if (!lengthValid) {
                String message = ResourceUtils.getString2(R.string.phone_length_not_valid);
                // The flags report the current validity of both fields; on this path the account
                // flag is false.
                forgetPswState.setValue(ForgetPswState.fail(accountCodeValidator.isAccountValid(accountValue),
                        accountCodeValidator.isCodeValid(code.getValue()),
                        message));

            } else {
                String message = ResourceUtils.getString2(R.string.phone_not_valid);
                forgetPswState.setValue(ForgetPswState.fail(accountCodeValidator.isAccountValid(accountValue),
                        accountCodeValidator.isCodeValid(code.getValue()),
                        message));
            }
            // idle follows whichever fail was published, which makes the error a one-shot event.
            forgetPswState.setValue(ForgetPswState.idle());
        }
    }

    public LiveData<String> getCode() {
        return code;
    }

    public void setCode(String inputtedCode) {
        if (!TextUtils.equals(code.getValue(), inputtedCode)) {
            code.setValue(inputtedCode);
        }
    }

    /**
     * Sends account and code for checking when the combined check passes. Otherwise it reports the
     * first problem found, checking the account before the code.
     */
    public void submit() {
        String accountValue = StringHelper.nullToEmpty(account.getValue());
        String codeValue = StringHelper.nullToEmpty(code.getValue());
        boolean accountCodeValid = accountCodeValidator.isBothValid(accountValue, codeValue);
        if (accountCodeValid) {
            verifyAccountCode(accountValue, codeValue);
        } else {
            boolean accountValid = accountCodeValidator.isAccountValid(accountValue);
            if (!accountValid) {
                String message;
                boolean lengthValid = accountCodeValidator.isAccountLengthValid(accountValue);
                if (!lengthValid) {
                    message = ResourceUtils.getString2(R.string.phone_length_not_valid);
                } else {
                    message = ResourceUtils.getString2(R.string.phone_not_valid);
                }
                forgetPswState.setValue(ForgetPswState.fail(accountCodeValidator.isAccountValid(accountValue), accountCodeValidator.isCodeValid(codeValue), message));
                forgetPswState.setValue(ForgetPswState.idle());
            } else {
                // Reached only with a valid account, so the code is the field at fault; its
                // message again depends on whether only its length is wrong.
                boolean codeValid = accountCodeValidator.isCodeValid(codeValue);
                if (!codeValid) {
                    String message;
                    boolean lengthValid = accountCodeValidator.isCodeLengthValid(codeValue);
                    if (!lengthValid) {
                        message = ResourceUtils.getString2(R.string.code_length_not_valid);
                    } else {
                        message = ResourceUtils.getString2(R.string.code_not_valid);
                    }
                    forgetPswState.setValue(ForgetPswState.fail(accountCodeValidator.isAccountValid(accountValue),
                            accountCodeValidator.isCodeValid(codeValue),
                            message));
                    forgetPswState.setValue(ForgetPswState.idle());
                }
            }
        }
    }

    /**
     * Returned as MutableLiveData, so callers can also set the state directly.
     */
    public MutableLiveData<ForgetPswState> getForgetPswState() {
        return forgetPswState;
    }

    public MutableLiveData<VerifyCodeState> getVerifyCodeState() {
        return verifyCodeState;
    }
}
