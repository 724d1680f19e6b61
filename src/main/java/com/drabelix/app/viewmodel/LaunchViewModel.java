/*
 * Decides what the launch screen should do by publishing the login state and whether an app update
 * is available, each as LiveData. The constructor starts two independent repository streams. The
 * login check runs on the io scheduler and posts its result. The update check is observed on the
 * main thread and sets its values directly. onCleared disposes both subscriptions so that neither
 * callback runs after the ViewModel is gone.
 */
package com.drabelix.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.version.UpdateVersionEntity;

public class LaunchViewModel extends ViewModel {

    private final UserRepository dataRepository;

    private MutableLiveData<Boolean> initDone = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasUpdate = new MutableLiveData<>();
    private MutableLiveData<Boolean> forceUpdate = new MutableLiveData<>();
    private MutableLiveData<String> downloadUrl = new MutableLiveData<>();

    private Disposable initSubscription;
    private Disposable updateSubscription;

    public LaunchViewModel() {
        dataRepository = UserRepository.getInstance();
        initData();
        checkUpdate();
    }

    private void initData(){
        // This runs on an io thread, so the result has to go through postValue rather than
        // setValue.
        initSubscription = dataRepository.isLoggedIn().subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean loggedIn) {
                        initDone.postValue(loggedIn);
                    }
                });
    }

    private void checkUpdate(){
        // Results are delivered on the main thread, which is what allows setValue below. Errors
        // from the stream go to the global RxJavaPlugins handler.
        updateSubscription = dataRepository.checkUpdate().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Resource<UpdateVersionEntity>>() {
            @Override
            public void accept(Resource<UpdateVersionEntity> updateResource) {
                if (updateResource.status == RequestState.SUCCESS){
                    // only versions above 28 count as an update
                    if (updateResource.data == null || updateResource.data.getVersion() <= 28){
                        forceUpdate.setValue(false);
                        hasUpdate.setValue(false);
                        return;
                    }
                    // The URL and the force flag are set before hasUpdate because setValue
                    // delivers synchronously. An observer reacting to hasUpdate=true therefore
                    // already sees both of them.
                    downloadUrl.setValue(updateResource.data.getDownload());
                    forceUpdate.setValue(updateResource.data.isForceUpdate());
                    hasUpdate.setValue(true);
                } else if (updateResource.status == RequestState.ERROR) {
                    forceUpdate.setValue(false);
                    hasUpdate.setValue(false);
                }
            }
        }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(initSubscription);
        DisposableUtils.dispose(updateSubscription);
    }

    public LiveData<Boolean> getInitDone() {
        return initDone;
    }

    public LiveData<Boolean> getHasUpdate() {
        return hasUpdate;
    }

    public LiveData<Boolean> getForceUpdate() {
        return forceUpdate;
    }

    public LiveData<String> getDownloadUrl() {
        return downloadUrl;
    }
}
