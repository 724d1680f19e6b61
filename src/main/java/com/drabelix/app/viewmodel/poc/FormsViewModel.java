/*
 * Drives a paged form list screen by folding each PageResource from the pager that
 * LoanApiRepository returns into one FormScreenState published through LiveData. The constructor
 * requests page 1, seeds a loading state and then subscribes. refresh and resetToFirstPage only
 * push requests into the pager, and that one subscription turns the results into state. Items are
 * mapped using the list type, the current user type and includeOwner; they replace the list on a
 * first page and are appended otherwise. The constructor is private, so instances come from
 * FormsViewModelFactory.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import io.reactivex.Observable;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.PageResource;
import com.drabelix.app.http.RequestSource;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.mapper.FormItemDataMapper;
import com.drabelix.app.model.ui.state.FormItemState;
import com.drabelix.app.model.ui.state.FormScreenState;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.AccountApiProvider;
import com.drabelix.app.data.remote.PocApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 表单列表ViewModel
 */

public class FormsViewModel extends ViewModel {
    private final FormItemDataMapper mapper = new FormItemDataMapper();
    private final LoanApiRepository formRepository =
            new LoanApiRepository(PocApiProvider.getInstance());
    private final UserRepository userRepository =
            new UserRepository(AccountApiProvider.getInstance());

    private final RequestSource<Integer, PageResource<List<Form>>> pager;
    private final MutableLiveData<FormScreenState> screenState = new MutableLiveData<>();

    private Disposable loadSubscription;
    private Disposable pendingSubscription;
    private final int type;
    private final boolean includeOwner;

    private FormsViewModel(int type, boolean includeOwner) {
        this.type = type;
        this.includeOwner = includeOwner;

        this.pager = formRepository.getFormPager(this.type);
        this.pager.submitRequest(Observable.just(Integer.valueOf(1)));
        // This seeded state matters because observePages ignores any resource while screenState
        // has no value.
        this.screenState.setValue(FormScreenState.newBuilder()
                .setFirstPage(true)
                .setLastPage(true)
                .setLoading(true)
                .build());

        observePages();
    }

    private void observePages() {
        DisposableUtils.dispose(loadSubscription);
        loadSubscription = pager.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PageResource<List<Form>>>() {
                    @Override
                    public void accept(PageResource<List<Form>> resource) {
                        FormScreenState prevState = screenState.getValue();

                        if (resource != null && prevState != null) {
                            // A resource with a null firstPage or lastPage keeps the previous
                            // flag, so emissions without paging info leave the flags unchanged.
                            boolean newFirstPage = resource.firstPage != null ? resource.firstPage : prevState.isFirstPage();
                            boolean newLastPage = resource.lastPage != null ? resource.lastPage : prevState.isLastPage();
                            // The builder starts from the previous state, so fields a case does
                            // not set carry over, such as the items on LOADING and ERROR.
                            FormScreenState.Builder builder = FormScreenState.newBuilder(prevState)
                                    .setFirstPage(newFirstPage)
                                    .setLastPage(newLastPage);

                            switch (resource.status) {
                                case LOADING:
                                    builder.setLoading(true)
                                            .setSuccess(false)
                                            .setMessage(null);
                                    break;
                                case ERROR:
                                    builder.setLoading(false)
                                            .setSuccess(false)
                                            .setMessage(resource.message);
                                    break;
                                case SUCCESS:
                                    // getUserType is read on each success, so a change of user
                                    // affects only the pages mapped after it.
                                    List<FormItemState> formItems =
                                            mapper.transform(resource.data, type, getUserType(), includeOwner);

                                    // Example: page 1 with 20 items and then page 2 with 20 gives
                                    // 40 items; a later first-page result clears them and starts
                                    // from its own items.
                                    if (newFirstPage) {
                                        builder.clearFormItems();
                                    }

                                    builder.setLoading(false)
                                            .setSuccess(true)
                                            .setMessage(null)
                                            .addAllFormItems(formItems);

                                    break;
                            }

                            screenState.setValue(builder.build());
                        }
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes both subscriptions together so no state is written after the ViewModel is
        // cleared.
        DisposableUtils.disposeAll(loadSubscription, pendingSubscription);
    }

    public void refresh() {
        pager.refresh();
    }

    public void resetToFirstPage() {
        pager.submitRequest(Observable.just(Integer.valueOf(1)));
    }

    public String getTitle() {
        String title = "";
        // Only types 2 and 3 have titles; any other type yields an empty string.
        switch (type) {
            case 2:
                title = ResourceUtils.getString(R.string.committed_form);
                break;
            case 3:
                title = ResourceUtils.getString(R.string.my_saved_form);
                break;
        }
        return title;
    }

    public int getUserType() {
        // Returns -1 when there is no live user LiveData or it holds no user yet.
        return userRepository.getLiveUser() != null &&
                userRepository.getLiveUser().getValue() != null ?
                ((User) userRepository.getLiveUser().getValue()).userType : -1;
    }

    public LiveData<FormScreenState> getScreenState() {
        return screenState;
    }

    public int getType() {
        return type;
    }

    /**
     * create ignores modelClass and always builds a FormsViewModel, so this factory only suits
     * requests for that class.
     */
    public static class FormsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private int type;
        private boolean includeOwner;

        public FormsViewModelFactory(int type, boolean includeOwner) {
            this.type = type;
            this.includeOwner = includeOwner;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new FormsViewModel(type, includeOwner);
        }
    }
}
