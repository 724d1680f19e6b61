/*
 * Exposes the current user to the UI as LiveData derived from the repository's live user. It also
 * runs a fire-and-forget user sync and a logout request whose outcome is published once through
 * checkResult. Login state can be read reactively from the live user or synchronously by blocking
 * on the repository's isLoggedIn.
 */
package com.drabelix.app.viewmodel.home;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.base.StatusResult;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.UserState;

public class UserViewModel extends ViewModel {

    private final UserRepository dataRepository;

    private MutableLiveData<CheckResultState<Boolean>> checkResult = new MutableLiveData<>();

    private Disposable checkSubscription;

    public UserViewModel() {
        dataRepository = UserRepository.getInstance();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(checkSubscription);
    }

    public void syncUser(){
        // Emitted values are discarded, and the subscription is not stored, so onCleared does not
        // dispose it. Errors go to the global RxJavaPlugins handler.
        dataRepository.getUserInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    public LiveData<UserState> getUserState() {
        // Each call creates a new mapped LiveData, so a caller should observe one returned
        // instance. A null user maps to a null state.
        return Transformations.map(dataRepository.getLiveUser(), new Function<User, UserState>() {
            @Override
            public UserState apply(User user) {
                if (user == null) return null;
                return UserState.fromUser(user);
            }
        });
    }

    public LiveData<Boolean> getLoggedIn() {
        return Transformations.map(dataRepository.getLiveUser(), new Function<User, Boolean>() {
            @Override
            public Boolean apply(User user) {
                // True exactly when the live user holds a non-null value.
                return user != null;
            }
        });
    }

    public boolean isAgreed(){
        // Blocks the calling thread until the repository's login check emits.
        return dataRepository.isLoggedIn().blockingGet();
    }

    public void checkStatus(){
        DisposableUtils.dispose(checkSubscription);

        // Subscribes to the repository's logout stream after disposing any earlier request, and
        // handles results on the main thread.
        checkSubscription = dataRepository.logout().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Resource<StatusResult>>() {
            @Override
            public void accept(Resource<StatusResult> statusDataResource) {
                if (statusDataResource.status == RequestState.SUCCESS){
                    // Setting the result and then null makes it a one-shot event. setValue
                    // delivers synchronously to active observers, and an observer that attaches
                    // later sees null instead of a stale result.
                    checkResult.setValue(CheckResultState.success(true));
                    checkResult.setValue(null);
                } else if (statusDataResource.status == RequestState.ERROR) {
                    checkResult.setValue(CheckResultState.fail(statusDataResource.message));
                    checkResult.setValue(null);
                }
            }
        }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /**
     * 返回用户类型
     * 未登陆状态返回-1
     */
    public int getUserType(){
        // A missing LiveData and one holding no user both mean no user.
        if (dataRepository.getLiveUser() == null ||
                dataRepository.getLiveUser().getValue() == null) {
            return -1;
        }
        return dataRepository.getLiveUser().getValue().userType;
    }

    public LiveData<CheckResultState<Boolean>> getCheckResult() {
        return checkResult;
    }
}
