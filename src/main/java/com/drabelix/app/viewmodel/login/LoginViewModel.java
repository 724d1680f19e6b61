/*
 * Backs a login screen. Account and password text arrive through setters, and each real change
 * rebuilds loginState. submit validates both before calling the repository's login. The account is
 * also filled from the repository's token stream, which the constructor subscribes to. A login
 * request publishes progress on authState and reports success twice around a 500 ms delay before
 * returning to idle. Local validation failures publish a fail state followed at once by idle.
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
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.state.AuthState;
import com.drabelix.app.model.ui.state.LoginState;
import com.drabelix.app.model.validator.AccountValidator;
import com.drabelix.app.model.validator.IAccountValidator;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.util.StringHelper;

import java.util.concurrent.TimeUnit;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<String> account = new MutableLiveData<>();
    private MutableLiveData<String> password = new MutableLiveData<>();
    /**
     * Snapshot of both inputs, rebuilt by LoginState.create whenever either setter changes a
     * field.
     */
    private MutableLiveData<LoginState> loginState = new MutableLiveData<>();
    private final IAccountValidator accountValidator = new AccountValidator();
    /**
     * Progress of a login attempt as the view observes it: idle, in process, success, or fail with
     * two flags and a message.
     */
    private MutableLiveData<AuthState> authState = new MutableLiveData<>();
    /**
     * The running login request, disposed before a new login starts and in onCleared.
     */
    private Disposable loginDisposable = null;

    private final UserRepository repository = UserRepository.getInstance();

    /**
     * observeAccount runs first so a token can fill account; the password and both states start at
     * their empty and idle values.
     */
    public LoginViewModel() {
        observeAccount();
        password.setValue("");
        loginState.setValue(LoginState.empty());
        authState.setValue(AuthState.idle());
    }

    private void login(String account, String password) {
        // Disposing the previous request means repeated submits leave only the latest attempt
        // publishing state.
        DisposableUtils.dispose(loginDisposable);
        loginDisposable = repository.login(account, password)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<Resource<User>, ObservableSource<Resource<User>>>() {
                    @Override
                    public ObservableSource<Resource<User>> apply(Resource<User> resource) {
                        Observable<Resource<User>> flowable = Observable.just(resource);
                        switch (resource.status) {
                            case LOADING:
                                authState.setValue(AuthState.inProcess());
                                break;
                            case SUCCESS:
                                // Report success, then after a short delay publish the final success and reset to idle
                                authState.setValue(AuthState.success(true));
                                // delay emits on another scheduler, so observeOn brings the
                                // follow-up back to the main thread where setValue is allowed.
                                // Disposing loginDisposable within the 500 ms drops the follow-up.
                                flowable = Observable.just(resource).delay(500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new Consumer<Resource<User>>() {
                                    @Override
                                    public void accept(Resource<User> user) {
                                        authState.setValue(AuthState.success(false));
                                        authState.setValue(AuthState.idle());
                                    }
                                });

                                break;
                            case ERROR:
                                // Both flags are true because the inputs already passed local
                                // validation; only the request failed.
                                authState.setValue(AuthState.fail(true, true, resource.message));
                                authState.setValue(AuthState.idle());
                                break;
                        }
                        return flowable;
                    }
                }).doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        LoginViewModel.this.authState.setValue(AuthState.idle());
                    }
                }).subscribe(Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /**
     * Passes the raw values, which may be null, whereas submit converts null to an empty string.
     */
    private void updateLoginState() {
        loginState.setValue(LoginState.create(account.getValue(), password.getValue()));
    }

    /**
     * postValue is accepted from any thread, so token emissions need not arrive on the main
     * thread. Tokens set account directly and do not rebuild loginState.
     */
    private void observeAccount() {
        repository.getToken().subscribe(new Consumer<String>() {
            @Override
            public void accept(String token) {
                account.postValue(token);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops a pending login, including its delayed follow-up, so nothing sets authState after
        // clearing.
        DisposableUtils.dispose(loginDisposable);
    }

    public LiveData<String> getAccount() {
        return account;
    }

    public LiveData<String> getPassword() {
        return password;
    }

    /**
     * Only a real change updates the field and rebuilds loginState, so identical writes from the
     * view cause no extra notifications.
     */
    public void setAccount(String inputtedAccount) {
        if (!TextUtils.equals(account.getValue(), inputtedAccount)) {
            account.setValue(inputtedAccount);
            updateLoginState();
        }
    }

    /**
     * Starts a login only when the combined check passes. Otherwise it reports the account problem
     * first, then the password problem.
     */
    public void submit() {
        String accountValue = StringHelper.nullToEmpty(account.getValue());
        String passwordValue = StringHelper.nullToEmpty(password.getValue());
        boolean passwordBothValid = accountValidator.isBothValid(accountValue, passwordValue);
        if (passwordBothValid) {
            login(accountValue, passwordValue);
        } else {
            boolean accountValid = accountValidator.isAccountValid(accountValue);
            if (!accountValid) {
                String message = ResourceUtils.getString2(R.string.account_not_valid);
                authState.setValue(AuthState.fail(false, true, message));
                authState.setValue(AuthState.idle());
            } else {
                boolean passwordValid = accountValidator.isPasswordValid(passwordValue);
                if (!passwordValid) {
                    String message = null;
                    // A too-short password yields password_length_not_valid; one of the right
                    // length that is still rejected yields password_not_valid.
                    boolean lengthValid = accountValidator.isPasswordLengthValid(passwordValue);
                    if (!lengthValid) {
                        message = ResourceUtils.getString2(R.string.password_length_not_valid);
                    } else {
                        message = ResourceUtils.getString2(R.string.password_not_valid);
                    }
                    // Uses the same flag pair as the account branch; idle follows so the error is
                    // shown once.
                    authState.setValue(AuthState.fail(false, true, message));
                    authState.setValue(AuthState.idle());
                }
            }
        }

    }

    public void setPassword(String inputtedPassword) {
        if (!TextUtils.equals(password.getValue(), inputtedPassword)) {
            password.setValue(inputtedPassword);
            updateLoginState();
        }
    }


    public MutableLiveData<AuthState> getAuthState() {
        return authState;
    }
}
