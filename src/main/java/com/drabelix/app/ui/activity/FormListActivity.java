/*
 * Lists saved or uploaded forms with paging and pull-to-refresh. The serializable "type" extra
 * selects SavedFormListViewModel or UploadedFormListViewModel. Each forms list from the view model
 * is turned into FormItemBinder rows, diffed against the adapter's items with HomeComparator, and
 * applied on the main thread; after that the load-more footer closes once the view model reports
 * the last page. Tapping a row either opens PocActivity and reloads that request when it returns,
 * or opens FormDetailsActivity. onCreate creates differ first, then observes the view model, reads
 * the type and binds the layout.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFormListBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.ui.binder.FormItemBinder;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.comparator.HomeComparator;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.poc.ProductInfoComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.FormListViewModel;
import com.drabelix.app.viewmodel.poc.SavedFormListViewModel;
import com.drabelix.app.viewmodel.poc.UploadedFormListViewModel;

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

public class FormListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The type goes in the Serializable "type" extra that observeViewModel and readType read.
     */
    public static Intent newIntent(Context context, Form.Type type) {
        Intent intent = new Intent(context, FormListActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    private final LoadMoreAdapter<ComponentBinding> adapter = new LoadMoreAdapter<>(this);
    private final SwipeRefreshComponent.SwipeRefreshHolder refreshBinding
            = new SwipeRefreshComponent.SwipeRefreshHolder(this);
    /**
     * Null until onCreate assigns it; submitBinders dereferences it.
     */
    private DiffCalculator<ComponentBinding> differ = null;
    private Disposable disposable = null;
    private FormListViewModel viewModel = null;
    /**
     * Starts true and mirrors every non-null value of the view model's loading LiveData.
     */
    private ObservableBoolean loading = new ObservableBoolean(true);
    private ObservableBoolean empty = new ObservableBoolean(false);
    /**
     * Assigned in both observeViewModel and readType. It is null if the extra is missing, in which
     * case the uploaded view model is used but isUploaded returns false.
     */
    private Form.Type type = null;
    private ActivityFormListBinding binding = null;
    /**
     * Builds a separate listener per row, capturing that row's reqId.
     */
    private View.OnClickListener createItemClickListener(final Long reqId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PocActivity when the list is not the uploaded list and the view model
                // reports no completed form for reqId. For example, a saved list with
                // hasCompletedForm false goes to PocActivity; an uploaded list always opens the
                // details.
                if (type != Form.Type.UPLOADED && !viewModel.hasCompletedForm(reqId)) {
                    final Intent intent = PocActivity.createIntent(FormListActivity.this, reqId);
                    // The consumer runs for any activity result, including a cancelled one, and
                    // reloads that request's pre-request data.
                    RxActivityResult.on(FormListActivity.this)
                            .startIntent(intent)
                            .subscribe(new Consumer<Result<FormListActivity>>() {
                                @Override
                                public void accept(Result<FormListActivity> result) throws Exception {
                                    viewModel.loadPreRequest(reqId);
                                }
                            });
                } else {
                    final Intent intent = FormDetailsActivity.newIntent(FormListActivity.this, reqId);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Produces one row per form in the same order, keyed by reqId as a string.
     */
    private List<ComponentBinding> toBinders(List<Form> forms) {
        final List<ComponentBinding> bindings = new ArrayList<>();
        for (Form form : forms) {
            bindings.add(new FormItemBinder(
                    new ProductInfoComponent.ProductInfoSettings(String.valueOf(form.reqId))
                            .setName(form.customerName)
                            .setType(form.finProductName)
                            .setNote(form.lastUpdateDateFormat)
                            .setFirstPayment(form.downPaymentPct)
                            .setLimit(form.finTerm)
                            .setTotalPayment(form.finAmt)
                            .setSubtitle(form.preStatusCode)
                            .setClickListener(createItemClickListener(form.reqId))
            ));
        }
        return bindings;
    }

    private void submitBinders(List<ComponentBinding> bindings) {
        DisposableUtils.dispose(disposable);
        // Diffs the adapter's current items against the new rows; the previous diff is disposed
        // first, so only the latest list is applied.
        disposable = differ.calculateDiffObservable(false, adapter.getItems(), bindings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> diffResult) {
                        adapter.setItems(diffResult.items);
                        // Updates are dispatched through AdapterListUpdater after setItems, so the
                        // adapter already holds the new list when notifications fire.
                        diffResult.dispatchUpdatesTo(new AdapterListUpdater(adapter));
                        // Read after every applied diff, so the load-more footer closes as soon as
                        // the last page has been shown.
                        adapter.setLoadMoreFinished(viewModel.isLastPage());
                    }
                });
    }

    private void observeViewModel() {
        type = (Form.Type) this.getIntent().getSerializableExtra("type");

        // Any type other than SAVED, null included, gets the uploaded-list view model.
        if (type == Form.Type.SAVED) {
            viewModel = ViewModelProviders.of(this).get(SavedFormListViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(UploadedFormListViewModel.class);
        }
        viewModel.getLoadStatus().observe(this, new Observer<RequestState>() {
            @Override
            public void onChanged(RequestState status) {
                // Only SUCCESS and ERROR stop the spinner; unlike the details screen, a null
                // status leaves it running.
                if (status == RequestState.SUCCESS || status == RequestState.ERROR) {
                    refreshBinding.resetRefresh();
                }
            }
        });

        viewModel.getForms().observe(this, new Observer<List<Form>>() {
            @Override
            public void onChanged(List<Form> forms) {
                final List<ComponentBinding> bindings = toBinders(forms);
                submitBinders(bindings);
            }
        });
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading != null) {
                    loading.set(isLoading);
                }
            }
        });

        viewModel.getEmpty().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEmpty) {
                // Any non-null value, false included, also marks loading more as finished.
                if (isEmpty != null) {
                    empty.set(isEmpty);
                    adapter.setLoadMoreFinished(true);
                }
            }
        });
    }

    private void readType() {
        type = (Form.Type) this.getIntent().getSerializableExtra("type");
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_list);
        binding.setActivity(this);
        SwipeRefreshComponent refreshComponent = new SwipeRefreshBinder(refreshBinding).onBind(binding.refreshLayout, this);
        binding.setViewModel(refreshComponent);
    }

    @Override
    public void onRefresh() {
        // Resets paging before loading, so a refresh starts from the first page.
        viewModel.resetPage();
        viewModel.loadForms();
    }

    public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> lifecycleOwner) {
        final RecyclerView recyclerView = lifecycleOwner.getView();
        // The layout manager and adapter are set only when absent, so a repeated bind keeps the
        // existing ones.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager
                    .VERTICAL, false));
        }

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        adapter.setLoadMoreLayoutId(R.layout.view_list_load_more_grey_bg);
        // Scrolling to the end asks the view model for the next page; setLoadMoreFinished in
        // submitBinders and the empty observer stops further requests.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                viewModel.nextPage();
            }
        }, recyclerView);
    }

    public boolean isUploaded() {
        // False when type is null.
        return type == Form.Type.UPLOADED;
    }

    public ObservableBoolean getLoading() {
        return loading;
    }
    public ObservableBoolean getEmpty() {
        return empty;
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before observeViewModel registers the forms observer that leads to
        // submitBinders.
        differ = new DiffCalculator<>(new HomeComparator());
        observeViewModel();
        readType();
        bindLayout();
    }

    @Override
    protected void onDestroy() {
        DisposableUtils.dispose(disposable);
        super.onDestroy();
    }
}
