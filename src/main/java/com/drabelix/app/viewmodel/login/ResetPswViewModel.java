/*
 * Backs a reset-password screen where two password entries are typed into the account and password
 * fields. submit checks both entries for length and strength and checks that they match. On
 * success it calls resetPassword with the login name, mobile number and verification code given by
 * the caller, which builds the request body and sends it through the repository. Progress and
 * failures are published on resetPswState, and every fail or success is followed at once by idle.
 * The request's Disposable is replaced on each submission and disposed in onCleared.
 */
package com.drabelix.app.viewmodel.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.dto.CommonInfoDTO;
import com.drabelix.app.model.dto.ResetPasswordDTO;
import com.drabelix.app.model.entity.login.ResetPasswordBody;
import com.drabelix.app.model.ui.state.ResetPswState;
import com.drabelix.app.model.validator.IResetPswValidator;
import com.drabelix.app.model.validator.ResetPswValidator;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.util.StringHelper;

public class ResetPswViewModel extends ViewModel {

    /**
     * Holds the first of the two entries; submit validates it with the strong-password checks and
     * compares it with password.
     */
    private MutableLiveData<String> account = new MutableLiveData<>();
    /**
     * Holds the second entry; its value becomes the new password sent in the request.
     */
    private MutableLiveData<String> password = new MutableLiveData<>();
    private MutableLiveData<ResetPswState> resetPswState = new MutableLiveData<>();
    private IResetPswValidator resetPswValidator = new ResetPswValidator();
    /**
     * The reset request currently running, if any.
     */
    private Disposable resetDisposable = null;

    private UserRepository repository = UserRepository.getInstance();

    /**
     * Both entries start empty and the state idle, so observers get an initial value.
     */
    public ResetPswViewModel() {
        account.setValue("");
        password.setValue("");
        resetPswState.setValue(ResetPswState.idle());
    }

    /**
     * loginName, mobileNumber and verifyCode are copied into the DTO as the caller gives them;
     * only the new password comes from this ViewModel's fields.
     */
    private void resetPassword(String loginName, String password, String mobileNumber, String verifyCode) {

        // Cancels any earlier reset still in flight so only the latest one publishes state.
        DisposableUtils.dispose(resetDisposable);


        ResetPasswordDTO dto = new ResetPasswordDTO()
                .setLoginName(loginName)
                .setMobileNumber(mobileNumber)
                .setVerifycode(verifyCode)
                .setNewPassword(password);

        resetDisposable = repository.resetPassword(new ResetPasswordBody(dto))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        resetPswState.setValue(ResetPswState.idle());
                    }
                })
                .flatMap(new Function<Resource<CommonInfoDTO>, ObservableSource<Resource<CommonInfoDTO>>>() {

                    @Override
                    public ObservableSource<Resource<CommonInfoDTO>> apply(Resource<CommonInfoDTO> resource) {
                        Observable<Resource<CommonInfoDTO>> flowable = Observable.just(resource);

                        switch (resource.status) {
                            case LOADING:
                                resetPswState.setValue(ResetPswState.inProcess());
                                break;
                            // success and idle are published back to back, so the view sees
                            // success once.
                            case SUCCESS:
                                resetPswState.setValue(ResetPswState.success(false));
                                resetPswState.setValue(ResetPswState.idle());
                                break;
                            case ERROR:
                                // The failure comes from the request, and both flags are passed as
                                // false.
                                resetPswState.setValue(ResetPswState.fail(false, false,resource.message));
                                resetPswState.setValue(ResetPswState.idle());
                                break;
                        }
                        return flowable;
                    }
                }).subscribe(Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    public LiveData<String> getAccount() {
        return account;
    }

    public void setAccount(String inputtedAccount) {
        if (!TextUtils.equals(account.getValue(), inputtedAccount)) {
            account.setValue(inputtedAccount);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: first entry length, second entry
     * length, first entry strength, second entry strength, then the combined check. Failures about
     * the first entry use flags (false, true); those about the second entry or a mismatch use
     * (true, false).
     */
    public void submit(String loginName, String mobileNumber, String verifyCode) {

        String accountValue = StringHelper.nullToEmpty(account.getValue());
        String passwordValue = StringHelper.nullToEmpty(password.getValue());
        // A single combined call covers the passing case; the detailed checks below run only to
        // choose the failure message.
        boolean bothValid = resetPswValidator.isBothEqualsAndValid(accountValue, passwordValue);
        if (bothValid) {
            resetPassword(loginName, passwordValue, mobileNumber, verifyCode);
        } else {
            // For example, a first entry that is too short yields password_strong_length_not_valid
            // with flags (false, true).
            boolean lengthValid = resetPswValidator.isStrongPasswordLengthValid(accountValue);
            if (!lengthValid) {
                String message;
                boolean strongPasswordLengthValid = resetPswValidator.isStrongPasswordLengthValid(accountValue);
                if (!strongPasswordLengthValid) {
                    message = ResourceUtils.getString2(R.string.password_strong_length_not_valid);
                } else {
                    message = ResourceUtils.getString2(R.string.password_not_valid);
                }
                resetPswState.setValue(ResetPswState.fail(false, true, message));
                resetPswState.setValue(ResetPswState.idle());
            } else {
                // Reached only when the first entry has a valid length, so the second entry's
                // length is checked next.
                lengthValid = resetPswValidator.isStrongPasswordLengthValid(passwordValue);
                if (!lengthValid) {
                    String message;
                    boolean strongPasswordLengthValid = resetPswValidator.isStrongPasswordLengthValid(passwordValue);
                    if (!strongPasswordLengthValid) {
                        message = ResourceUtils.getString2(R.string.password_strong_length_not_valid);
                    } else {
                        message = ResourceUtils.getString2(R.string.password_not_valid);
                    }
                    resetPswState.setValue(ResetPswState.fail(true, false, message));
                    resetPswState.setValue(ResetPswState.idle());
                } else {
                    // With both lengths valid, strength decides next; a weak first entry yields
                    // password_not_strong.
                    boolean strongValid = resetPswValidator.isStrongPassword(accountValue);
                    if (!strongValid) {
                        String message;
                        boolean strongPassword = resetPswValidator.isStrongPassword(accountValue);
                        if (!strongPassword) {
                            message = ResourceUtils.getString2(R.string.password_not_strong);
                        } else {
                            message = ResourceUtils.getString2(R.string.password_not_valid);
                        }
                        resetPswState.setValue(ResetPswState.fail(false, true, message));
                        resetPswState.setValue(ResetPswState.idle());
                    } else {
                        strongValid = resetPswValidator.isStrongPassword(passwordValue);
                        if (!strongValid) {
                            String message;
                            boolean strongPassword = resetPswValidator.isStrongPassword(passwordValue);
                            if (!strongPassword) {
                                message = ResourceUtils.getString2(R.string.password_not_strong);
                            } else {
                                message = ResourceUtils.getString2(R.string.password_not_valid);
                            }
                            resetPswState.setValue(ResetPswState.fail(true, false, message));
                            resetPswState.setValue(ResetPswState.idle());
                        } else {
                            // Both entries passed the strength checks here, so a failing combined
                            // check is reported as password_not_equals.
                            boolean validAndEqual = resetPswValidator.isBothEqualsAndValid(accountValue, passwordValue);
                            if (!validAndEqual) {
                                String message = ResourceUtils.getString2(R.string.password_not_equals);
                                resetPswState.setValue(ResetPswState.fail(true, false, message));
                                resetPswState.setValue(ResetPswState.idle());
                            }
                        }
                    }
                }
            }
        }
    }


    public void setPassword(String inputtedPassword) {
        if (!TextUtils.equals(password.getValue(), inputtedPassword)) {
            password.setValue(inputtedPassword);
        }
    }

    public LiveData<String> getPassword() {
        return password;
    }

    /**
     * Exposed as read-only LiveData, so only this ViewModel sets the state.
     */
    public LiveData<ResetPswState> getResetPswState() {
        return resetPswState;
    }

    @Override
    protected void onCleared() {
        // Disposes the request before the superclass cleanup so no state is set after the
        // ViewModel is cleared.
        DisposableUtils.dispose(resetDisposable);
        super.onCleared();
    }
}
