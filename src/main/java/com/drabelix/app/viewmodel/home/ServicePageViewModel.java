/*
 * Builds the service page as a flat list of business tiles after a 500 ms delay. Tiles are first
 * collected into groups, and each group is padded with EMPTY tiles to a multiple of three. The
 * groups are then concatenated, so every group starts on a fresh row of a three-column grid. Which
 * tiles appear depends on a blocking login check. refresh reloads the list and replaces any load
 * still pending.
 */
package com.drabelix.app.viewmodel.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.model.entity.home.Business;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.model.ui.state.ServicePageState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServicePageViewModel extends ViewModel {
    private final UserRepository dataRepository;
    private MutableLiveData<ServicePageState> pageState = new MutableLiveData<>();

    private Disposable refreshSubscription;

    public ServicePageViewModel() {
        dataRepository = UserRepository.getInstance();

        loadServices();
    }

    private void loadServices(){
        // Disposing the pending timer first means only the latest refresh posts a state.
        DisposableUtils.dispose(refreshSubscription);
        final Observable<Long> observable = Observable.timer(500, TimeUnit.MILLISECONDS);
        // The timer callback runs on RxJava's computation scheduler. That allows the blocking
        // login check and requires postValue.
        refreshSubscription = observable.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                List<List<BusinessState>> groupedBusinesses = new ArrayList<List<BusinessState>>();
                List<BusinessState> mainBusinesses = new ArrayList<BusinessState>();

                if (dataRepository.isLoggedIn().blockingGet()) {
                    Business.getServiceType(Business.Type.FAST_APPLY);

                    // A new group is appended and then fetched by its last index, so the tiles go
                    // into the group just created.
                    groupedBusinesses.add(new ArrayList<BusinessState>());
                    List<BusinessState> businessStates = groupedBusinesses.get(groupedBusinesses.size() - 1);
                    businessStates.add(new BusinessState(new Business(Business.Type.FAST_APPLY.name(), Business.Type.FAST_APPLY)));
                    businessStates.add(new BusinessState(new Business(Business.Type.FORM_SAVE.name(), Business.Type.FORM_SAVE)));
                    businessStates.add(new BusinessState(new Business(Business.Type.FORM_SUBMIT.name(), Business.Type.FORM_SUBMIT)));
                    businessStates.add(new BusinessState(new Business(Business.Type.CREDIT.name(), Business.Type.CREDIT)));
                    businessStates.add(new BusinessState(new Business(Business.Type.SEARCH_CREDIT.name(), Business.Type.SEARCH_CREDIT)));
                } else {
                    Business.getServiceType(Business.Type.PAN_KU);
                    groupedBusinesses.add(new ArrayList<BusinessState>());
                    groupedBusinesses.get(groupedBusinesses.size() - 1).add(new BusinessState(new Business(Business.Type.PAN_KU.name(), Business.Type.PAN_KU)));
                }


                for(List<BusinessState> subBusinesses : groupedBusinesses) {
                    // Padding is done per group. The logged-in group of 5 gets 1 EMPTY tile (3 - 5
                    // % 3 = 1) and reaches 6. The logged-out group of 1 gets 2 and reaches 3. A
                    // group already divisible by three yields diff 3 and gets none.
                    int diff = 3 - subBusinesses.size() % 3;
                    if (diff != 3) {
                        for (int i = 0; i < diff; i++) {
                            subBusinesses.add(new BusinessState(new Business(Business.Type.EMPTY.name(), Business.Type.EMPTY)));
                        }
                    }
                    // Padded groups are appended in order, so each group boundary falls on a row
                    // edge of the flat list.
                    mainBusinesses.addAll(subBusinesses);
                }
                pageState.postValue(new ServicePageState(mainBusinesses));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(refreshSubscription);
    }

    public void refresh(){
        loadServices();
    }

    public LiveData<ServicePageState> getPageState() {
        return pageState;
    }
}
