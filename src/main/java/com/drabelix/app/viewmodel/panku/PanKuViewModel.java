/*
 * Loads the stock-check content list from the repository and exposes the list, load status and
 * loading flags as LiveData for a screen to observe. loadContents clears the list, requests it
 * once, appends whatever arrives into the same list instance and re-sets it so observers are
 * notified. The constructor seeds page 1, an empty list, loading and hasMore true and endReached
 * false.
 */
package com.drabelix.app.viewmodel.panku;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.panku.PanKuContent;
import com.drabelix.app.model.entity.panku.PanKuContentList;
import com.drabelix.app.repository.PanKuRepository;
import com.drabelix.app.data.remote.PanKuApiProvider;

import java.util.ArrayList;
import java.util.List;

public class PanKuViewModel extends ViewModel {

    protected final PanKuRepository repository;
    private MutableLiveData<RequestState> loadStatus;
    private MutableLiveData<List<PanKuContent>> contents;
    private MutableLiveData<Integer> page;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<Boolean> hasMore;
    private MutableLiveData<Boolean> endReached;
    /**
     * Holds the pending load; cleared in onCleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PanKuViewModel() {
        loadStatus = new MutableLiveData<>();
        contents = new MutableLiveData<>();
        page = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        hasMore = new MutableLiveData<>();
        endReached = new MutableLiveData<>();

        page.setValue(1);
        contents.setValue(new ArrayList<PanKuContent>());

        hasMore.setValue(true);
        loading.setValue(true);
        endReached.setValue(false);

        repository = new PanKuRepository(PanKuApiProvider.getInstance());
    }

    public void loadContents() {
        // resetList runs first so results replace the previous ones; the list is emptied in place
        // and observers hear nothing until the result arrives.
        resetList();
        disposables.add(repository.getContentList().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PanKuContentList>() {
            @Override
            public void accept(PanKuContentList panKuContentList) {
                // A null or empty result re-emits the existing, now empty, list and marks the end
                // as reached.
                if (panKuContentList == null || panKuContentList.getPanKuContents() == null || panKuContentList.getPanKuContents().isEmpty()) {
                    contents.setValue(contents.getValue());
                    endReached.setValue(true);
                } else {
                    // Appends into the existing list object and sets that same instance again so
                    // observers are notified.
                    contents.getValue().addAll(panKuContentList.getPanKuContents());
                    contents.setValue(contents.getValue());
                    endReached.setValue(false);
                }
                loading.setValue(false);
                loadStatus.setValue(RequestState.SUCCESS);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Forwards the error to the RxJava error handler before marking the load finished
                // with ERROR.
                RxJavaPlugins.getErrorHandler().accept(throwable);
                loading.setValue(false);
                loadStatus.setValue(RequestState.ERROR);
            }
        }));
    }

    public LiveData<RequestState> getLoadStatus() {
        return loadStatus;
    }

    public MutableLiveData<List<PanKuContent>> getContents() {
        return contents;
    }

    public LiveData<Integer> getPage() {
        return page;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getHasMore() {
        return hasMore;
    }

    public LiveData<Boolean> getEndReached() {
        return endReached;
    }

    @Override
    protected void onCleared() {
        // Disposes the pending load so its callbacks cannot reach this model after clearing.
        disposables.clear();
        super.onCleared();
    }

    /**
     * Mutates the current list without setValue, so observers see the emptied list only with the
     * next emission.
     */
    public void resetList() {
        page.setValue(1);
        contents.getValue().clear();
    }
}
