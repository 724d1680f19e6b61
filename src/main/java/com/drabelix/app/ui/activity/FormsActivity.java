/*
 * Shows a paged, pull-to-refresh list of form items for one form type, and opens a detail screen
 * when an item is tapped. onCreate builds the view model from the intent extras and subscribes to
 * its screen state. Each state is turned into a list of item bindings, diffed against what the
 * adapter holds and applied on the main thread, which also updates the load-more and refresh
 * indicators. Pulling to refresh or coming back from the detail screen resets the view model to
 * its first page, while reaching the list end asks it to refresh. The diff and detail-screen
 * subscriptions are kept in two fields, each replaced on every call and disposed in onDestroy.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFormsBinding;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.binder.poc.FormStateBinder;
import com.drabelix.app.model.ui.comparator.FormsComparator;
import com.drabelix.app.model.ui.state.FormItemState;
import com.drabelix.app.model.ui.state.FormScreenState;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.poc.FormItemComponent;
import com.drabelix.app.viewmodel.poc.FormsViewModel;
import com.drabelix.app.widget.decoration.SolidDecoration;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.AdapterListUpdater;
import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.LoadMoreAdapter;
import me.zalvarix.flexadapter.OnLoadMoreListener;
import me.zalvarix.mvvm.components.ComponentBinding;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public class FormsActivity extends BaseUserActivity implements
        SwipeRefreshLayout.OnRefreshListener, FormItemComponent.OnFormClickListener,
        OnLoadMoreListener {

    /**
     * Builds the launch intent with only the form type; with no id extra, onCreate reads -1 and
     * tells the view model factory that no id was given.
     */
    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, FormsActivity.class);
        intent.putExtra("extra_form_type", type);
        return intent;
    }

    /**
     * Same as newIntent plus an id extra, which makes onCreate pass true as the factory's second
     * argument and forward the id to the detail screen in startPoc.
     */
    public static Intent newIntentForEpboc(Context context, int type, Long epbocId) {
        Intent intent = new Intent(context, FormsActivity.class);
        intent.putExtra("extra_form_type", type);
        intent.putExtra("extra_epboc_id", epbocId);
        return intent;
    }

    /**
     * Public observable state read through the binding set in onCreate; loading starts true and
     * empty starts false, so progress shows until the first screen state arrives.
     */
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<Boolean> loading = new ObservableField<>(true);
    public final ObservableField<Boolean> empty = new ObservableField<>(false);

    private ActivityFormsBinding binding;
    private FormsViewModel viewModel;

    /**
     * Holds the list currently shown; updateForms replaces its items only from a finished diff
     * result.
     */
    private final LoadMoreAdapter<ComponentBinding> adapter = new LoadMoreAdapter<>(this);
    private final SwipeRefreshComponent.SwipeRefreshHolder componentListener = new SwipeRefreshComponent.SwipeRefreshHolder(this);
    /**
     * Compares the adapter's current items with a new list using FormsComparator, producing the
     * diff applied in updateForms.
     */
    private final DiffCalculator<ComponentBinding> sortedItems = new DiffCalculator<>(new FormsComparator());

    /**
     * Each field holds the latest subscription of its kind; a new call disposes the old one first,
     * so at most one diff and one detail-screen wait are live at a time.
     */
    private io.reactivex.disposables.Disposable refreshDisposable;
    private io.reactivex.disposables.Disposable pocDisposable;
    
    private long epbocId;

    /**
     * Opens the detail screen and waits for its result through RxActivityResult; any non-null
     * result reloads the first page and scrolls to the top so the list shows changes made there.
     */
    private void startPoc(long reqId, String statusCode, boolean autoDetect) {
        DisposableUtils.dispose(pocDisposable);
        Intent intent = PocActivity.createIntent(this, reqId, statusCode, autoDetect,
                viewModel.getUserType(), epbocId);
        pocDisposable = RxActivityResult.on(this)
                .startIntent(intent)
                .subscribe(new Consumer<Result<FormsActivity>>() {
                    @Override
                    public void accept(Result<FormsActivity> formsActivityResult) {
                        if (formsActivityResult != null) {
                            viewModel.resetToFirstPage();
                            adapter.getRecyclerView().scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * Diffs the adapter's items against the new list and, on the main thread, swaps the items in,
     * dispatches the changes, stops load-more when isLastPage is true and ends the refresh
     * spinner.
     */
    private void updateForms(List<ComponentBinding> updatedItems, final boolean isLastPage) {
        // Disposing the previous diff first keeps an older, slower result from overwriting a newer
        // list.
        DisposableUtils.dispose(refreshDisposable);
        refreshDisposable = sortedItems.calculateDiffObservable(
                false, adapter.getItems(), updatedItems)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> diffResult) {
                        adapter.setItems(diffResult.items);
                        diffResult.dispatchUpdatesTo(new AdapterListUpdater(adapter));
                        adapter.setLoadMoreFinished(isLastPage);
                        componentListener.resetRefresh();
                    }
                });
    }

    private void observeViewModel() {
        viewModel.getScreenState().observe(this, new Observer<FormScreenState>() {
            @Override
            public void onChanged(FormScreenState screenState) {
                if (screenState != null) {
                    // Loading shows only for an empty first page: isLoading true, isFirstPage true
                    // and no items gives true, while a later page loading over 20 existing items
                    // gives false.
                    loading.set(screenState.isLoading() && screenState.isFirstPage()
                            && screenState.getFormItems().isEmpty());
                    // Empty needs both no load in flight and no items, so a first page that is
                    // still loading shows progress rather than the empty view.
                    empty.set(!screenState.isLoading()
                            && screenState.getFormItems().isEmpty());
                    // Each form item is wrapped in a binder carrying the user type and this
                    // activity as click listener; an empty state yields an empty list, which still
                    // goes through updateForms so the adapter is cleared.
                    List<ComponentBinding> componentBindings = new ArrayList<>();
                    if (!screenState.getFormItems().isEmpty()) {
                        for (int index = 0; index < screenState.getFormItems().size(); index++) {
                            componentBindings.add(new FormStateBinder(FormItemComponent.Settings.builder()
                                .setFormItemType(viewModel.getUserType())
                                .setFormItemState(screenState.getFormItems().get(index))
                                .setOnFormClickListener(FormsActivity.this).build()));
                        }
                    }
                    updateForms(componentBindings, screenState.isLastPage());
                }
            }
        });
    }

    private void goToMain() {
        Intent intent = MainActivity.createIntent(this);
        // Bring the existing main screen back to the front instead of stacking a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes this screen, so the main screen brought forward is what remains.
        finish();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page; the spinner is reset in updateForms when
        // the resulting state is applied.
        viewModel.resetToFirstPage();
    }

    @Override
    public void onFormClick(View view, FormItemState formItem) {
        // Only types 2 and 3 open the detail screen, and they differ only in the autoDetect flag;
        // taps under any other type do nothing.
        switch (viewModel.getType()) {
            case 2:
                startPoc(formItem.getReqId(), formItem.getStatusCode(), false);
                break;
            case 3:
                startPoc(formItem.getReqId(), formItem.getStatusCode(), true);
                break;
        }
    }

    public void bindSwipeRefresh(ViewLifecycleOwner<SwipeRefreshLayout> swipeRefreshLayout) {
        ((SwipeRefreshComponent) new SwipeRefreshBinder(componentListener)
                .onBind(swipeRefreshLayout.getView(), this))
                .attachView(swipeRefreshLayout);
    }

    public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> recyclerView) {
        adapter.setLoadMoreListener(this, recyclerView.getView());
        // Load-more starts as finished, so it stays off until a screen state reports through
        // updateForms whether more pages exist.
        adapter.setLoadMoreFinished(true);
        recyclerView.getView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getView().addItemDecoration(new SolidDecoration(this));
        recyclerView.getView().setAdapter(adapter);
    }

    @Override
    public void loadMore() {
        // Reaching the end of the list asks the view model to refresh, unlike onRefresh, which
        // resets to the first page.
        viewModel.refresh();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the main screen instead of the previous one.
        goToMain();
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to -1; the test epbocId != -1 tells the factory whether an id was
        // supplied.
        int type = getIntent().getIntExtra("extra_form_type", -1);
        epbocId = getIntent().getLongExtra("extra_epboc_id", -1);
        viewModel = ViewModelProviders.of(this,
                new FormsViewModel.FormsViewModelFactory(type, epbocId != -1))
                .get(FormsViewModel.class);
        title.set(viewModel.getTitle());
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forms);
        binding.setActivity(this);
        // Observation starts after the binding exists; the adapter itself is attached to the list
        // when bindRecyclerView runs.
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes both subscriptions so no diff result or detail-screen result reaches this
        // destroyed activity.
        DisposableUtils.dispose(refreshDisposable, pocDisposable);
    }
}
