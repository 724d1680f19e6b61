/*
 * Builds the home page state after a 500 ms delay. The state holds three fixed banners, no notice,
 * and a grid of business tiles that depends on whether the user is logged in. The tile list is
 * padded with EMPTY entries to fill rows of three and then posted to pageState. refresh re-runs
 * the same load after cancelling any pending one. dismissNotice republishes the current state with
 * the notice removed.
 */
package com.drabelix.app.viewmodel.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.model.entity.home.Business;
import com.drabelix.app.model.ui.state.BannerState;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.model.ui.state.HomePageState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePageViewModel extends ViewModel {
    private final UserRepository dataRepository;
    private MutableLiveData<HomePageState> pageState = new MutableLiveData<>();
    private boolean noticeDismissed = false;
    private Disposable refreshSubscription;

    public HomePageViewModel() {
        dataRepository = UserRepository.getInstance();
        loadData();
    }

    private void loadData(){
        // Cancels a timer that has not fired yet, so repeated refreshes produce only one posted
        // state.
        DisposableUtils.dispose(refreshSubscription);
        // Observable.timer emits on RxJava's computation scheduler by default, so the callback
        // runs off the main thread. That is why it can call blockingGet and must use postValue.
        final Observable<Long> observable = Observable.timer(500, TimeUnit.MILLISECONDS);
        refreshSubscription = observable.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long ignore) {
                List<BannerState> banners = new ArrayList<BannerState>();
                List<BusinessState> mainBusinesses = new ArrayList<BusinessState>();

                banners.add(new BannerState("1", R.drawable.ic_banner_1));
                banners.add(new BannerState("2", R.drawable.ic_banner_2));
                banners.add(new BannerState("3", R.drawable.ic_banner_3));

                if( dataRepository.isLoggedIn().blockingGet()){
                    mainBusinesses.add(new BusinessState(new Business(Business.Type.FAST_APPLY.name(), Business.Type.FAST_APPLY)));
                    mainBusinesses.add(new BusinessState(new Business(Business.Type.FORM_SAVE.name(), Business.Type.FORM_SAVE)));
                    mainBusinesses.add(new BusinessState(new Business(Business.Type.FORM_SUBMIT.name(), Business.Type.FORM_SUBMIT)));
                    mainBusinesses.add(new BusinessState(new Business(Business.Type.CREDIT.name(), Business.Type.CREDIT)));
                    mainBusinesses.add(new BusinessState(new Business(Business.Type.SEARCH_CREDIT.name(), Business.Type.SEARCH_CREDIT)));
                } else {
                    mainBusinesses.add(new BusinessState(new Business(Business.Type.PAN_KU.name(), Business.Type.PAN_KU)));
                }

                // Pads the list to a multiple of three. Logged in gives 5 tiles: 5 % 3 = 2, so
                // diff = 1 and the total becomes 6. Logged out gives 1 tile, so diff = 2 and the
                // total becomes 3. A count already divisible by three gives diff = 3, which the
                // check skips.
                int diff = 3 - mainBusinesses.size() % 3;
                if (diff != 3) {
                    for (int i = 0; i < diff; i++) {
                        mainBusinesses.add(new BusinessState(new Business(Business.Type.EMPTY.name(), Business.Type.EMPTY)));
                    }
                }
                pageState.postValue(new HomePageState(banners, null, mainBusinesses));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(refreshSubscription);
    }

    public void refresh(){
        loadData();
    }

    public void dismissNotice(){
        noticeDismissed = true;
        // getValue does not see a value still pending from postValue, so a dismiss right after a
        // load may find no state and return early.
        HomePageState currentState = pageState.getValue();
        if (currentState == null ||currentState.notice == null) return;
        // The banners and businesses are reused as they are; only the notice slot is cleared.
        pageState.postValue(new HomePageState(
                currentState.banners,
                null,
                currentState.businesses));
    }

    public LiveData<HomePageState> getPageState() {
        return pageState;
    }
}
