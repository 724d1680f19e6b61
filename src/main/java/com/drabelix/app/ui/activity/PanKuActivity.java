/*
 * Shows a pull-to-refresh list of PanKu entries from PanKuViewModel. onCreate creates the diff
 * calculator, registers LiveData observers, then inflates the layout; onResume and pull-to-refresh
 * each ask the view model to load contents. Every contents update is turned into PanKuItemBinder
 * items, diffed against the adapter's current items, and applied on the main thread, where scroll
 * position and load-more state are then updated from the view model's page and hasMore values.
 * Tapping an item opens PanKuDetailActivity; the new button shows a PanKuDialog whose actions open
 * PanKuNewActivity and close the dialog. loadingState and emptyState are observable flags read by
 * the layout.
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

import io.reactivex.functions.Function;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityPanKuBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.panku.PanKuContent;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuItemBinder;
import com.drabelix.app.model.ui.comparator.PanKuComparator;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.gallery.ActionButtonComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.panku.PanKuViewModel;
import com.drabelix.app.widget.PanKuDialog;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.LoadMoreAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

public class PanKuActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, PanKuDialog.Listener {

    /**
     * This load-more adapter is attached by bindRecyclerView. Its items are only replaced through
     * submitItems.
     */
    private final LoadMoreAdapter<ComponentBinding> adapter = new LoadMoreAdapter<>(this);

    private final SwipeRefreshComponent.SwipeRefreshHolder refreshHelper = new SwipeRefreshComponent.SwipeRefreshHolder(this);

    /**
     * This is created in onCreate with PanKuComparator. submitItems needs it to be non-null.
     */
    private DiffCalculator<ComponentBinding> sortedList = null;

    /**
     * This holds the pending diff subscription. It is disposed before each new diff and in
     * onDestroy, so a slower, older diff cannot overwrite newer items.
     */
    private io.reactivex.disposables.Disposable disposable = null;

    private PanKuViewModel viewModel = null;

    /**
     * Starts true and then follows the view model's loading LiveData.
     */
    private ObservableBoolean loadingState = new ObservableBoolean(true);

    /**
     * This mirrors the view model's end-reached value, not the adapter's item count.
     */
    private ObservableBoolean emptyState = new ObservableBoolean(false);

    /**
     * Stays null until the first onNewClick, and each later click replaces it.
     */
    private PanKuDialog newDialog = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, PanKuActivity.class);
    }

    private ActivityPanKuBinding binding = null;

    /**
     * Type 1 gets the car-number label followed by the frame number. Every other type gets the
     * dealer-place label followed by the outlets value.
     */
    private String getItemTitle(PanKuContent content) {
        if (content.getType() == 1) {
            return ResourceUtils.getString(R.string.panku_car_num) + content.getFrameNumber();
        } else {
            return ResourceUtils.getString(R.string.panku_dealer_place_two_text) + content.getOutlets();
        }
    }

    /**
     * A null contents list yields an empty list. After diffing, that clears the adapter.
     */
    private List<ComponentBinding> createItems(List<PanKuContent> contents) {

        List<ComponentBinding> componentBindings = new ArrayList<>();

        if (contents != null) {
            for (PanKuContent content : contents) {
                // The entry id is passed as the params' type and the content type as the variant.
                // The click flag uses the same type == 1 test as the title.
                componentBindings.add(new PanKuItemBinder(new ActionButtonComponent.ActionButtonParams()
                        .setType(content.getId())
                        .setTitle(getItemTitle(content))
                        .setSubtitle(content.getUpdatedAt())
                        .setVariant(content.getType())
                        .setClickListener(createItemClickListener(content.getType() == 1, content.getId()))));
            }
        }
        return componentBindings;
    }

    /**
     * The diff compares the adapter's current items with the new bindings. Each step below runs on
     * the main thread, and an empty result stops the chain after the adapter has been updated.
     */
    private void submitItems(List<ComponentBinding> bindings) {
        DisposableUtils.dispose(disposable);
        disposable = sortedList.calculateDiffObservable(false, adapter.getItems(), bindings)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<DiffResultHolder<ComponentBinding>, Integer>() {
                    @Override
                    public Integer apply(DiffResultHolder<ComponentBinding> diffResultHolder) {
                        // Items are set before updates are dispatched, so the adapter already
                        // reports the new contents when the notifications arrive.
                        adapter.setItems(diffResultHolder.items);
                        diffResultHolder.dispatchUpdatesTo(adapter);
                        return diffResultHolder.items.size();
                    }
                })
                .filter(new io.reactivex.functions.Predicate<Integer>() {
                    @Override
                    public boolean test(Integer count) {
                        // With zero items the chain ends here, so an empty list neither scrolls
                        // nor changes the load-more state.
                        return count != 0;
                    }
                })
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) {
                        // The emitted count is swapped for the view model's current page number,
                        // which decides the scroll handling below.
                        return viewModel.getPage().getValue();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer page) {
                        // Page 1 is a fresh load. stopScroll halts any fling in progress so that
                        // scrollToPosition(0) actually leaves the list at the top.
                        if (page == 1) {
                            binding.recyclerView.stopScroll();
                            binding.recyclerView.scrollToPosition(0);
                            // Both branches pass the view model's hasMore value to the adapter
                            // unchanged; only page 1 also scrolls.
                            adapter.setLoadMoreFinished(viewModel.getHasMore().getValue());
                        } else {
                            adapter.setLoadMoreFinished(viewModel.getHasMore().getValue());
                        }
                    }
                });
    }

    /**
     * The view model is fetched here, so this must run before onResume or onRefresh call
     * loadContents. All four observers are tied to this activity's lifecycle.
     */
    private void observeViewModel() {
        viewModel = ViewModelProviders.of(PanKuActivity.this).get(PanKuViewModel.class);
        viewModel.getLoadStatus().observe(this, new Observer<RequestState>() {
            @Override
            public void onChanged(RequestState loadState) {
                // Only the terminal states, SUCCESS or ERROR, stop the refresh spinner and dismiss
                // the loading dialog. Null and other states leave them as they are.
                if (loadState != null && (loadState == RequestState.SUCCESS
                        || loadState == RequestState.ERROR)) {
                    refreshHelper.resetRefresh();
                    LoadingDialogUtils.dismissLoading();
                }
            }
        });

        viewModel.getContents().observe(this, new Observer<List<PanKuContent>>() {
            @Override
            public void onChanged(List<PanKuContent> contents) {
                // Every contents emission is rebuilt in full and diffed, rather than patched item
                // by item.
                List<ComponentBinding> bindings = createItems(contents);
                submitItems(bindings);
            }
        });

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null values are ignored, so the flag keeps its last value.
                if (aBoolean != null) {
                    loadingState.set(aBoolean);
                }
            }
        });
        viewModel.getEndReached().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    emptyState.set(aBoolean);
                }
            }
        });
    }

    /**
     * The layout receives this activity (for bindRecyclerView, the flags and click handlers) and a
     * swipe-refresh component built around refreshHelper.
     */
    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pan_ku);
        binding.setActivity(this);

        SwipeRefreshComponent refreshComponent = new SwipeRefreshBinder(refreshHelper).onBind(binding.refreshLayout, this);
        binding.setViewModel(refreshComponent);
    }

    /**
     * The int id is widened to long for PanKuDetailActivity.createIntent. isPanKu is true only for
     * type 1 entries.
     */
    public View.OnClickListener createItemClickListener(final boolean isPanKu, final int pankuId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PanKuDetailActivity.createIntent(PanKuActivity.this, pankuId, isPanKu);
                timber.log.Timber.e("pankuId:" + pankuId);
                PanKuActivity.this.startActivity(intent);
            }
        };
    }

    @Override
    public void onRefresh() {
        // The loadStatus observer resets the spinner once this load ends in SUCCESS or ERROR.
        viewModel.loadContents();
    }

    public void bindRecyclerView(final ViewLifecycleOwner<RecyclerView> recyclerView) {

        // The layout manager and adapter are only set when missing, so binding again keeps the
        // existing ones and their scroll state.
        if (recyclerView.getView().getLayoutManager() == null) {
            recyclerView.getView().setLayoutManager(new LinearLayoutManager(recyclerView.getView().getContext(),
                    LinearLayoutManager.VERTICAL, false));
        }

        if (recyclerView.getView().getAdapter() == null) {
            recyclerView.getView().setAdapter(adapter);
        }
    }

    public ObservableBoolean getLoadingState() {
        return loadingState;
    }

    public ObservableBoolean getEmptyState() {
        return emptyState;
    }

    @Override
    public void onPrimaryAction() {
        // "new_pan_ku" and "new_place" pick which kind of entry PanKuNewActivity creates. The
        // dialog is closed after the screen is started.
        startActivity(PanKuNewActivity.createIntent(this, "new_pan_ku"));
        onTertiaryAction();
    }

    @Override
    public void onSecondaryAction() {
        startActivity(PanKuNewActivity.createIntent(this, "new_place"));
        onTertiaryAction();
    }

    @Override
    public void onTertiaryAction() {
        // The dialog is cancelled only while it is still showing.
        if (newDialog.isShowing()) {
            newDialog.cancel();
        }
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must exist before observers are registered, because every contents update calls
        // submitItems.
        sortedList = new DiffCalculator<>(new PanKuComparator());

        observeViewModel();

        initBinding();
    }

    public void onNewClick(View v) {
        // Any earlier dialog is cancelled and dropped first, so at most one dialog held by this
        // field is showing.
        if (newDialog != null) {
            if (newDialog.isShowing()) {
                newDialog.cancel();
            }
            newDialog = null;
        }
        newDialog = new PanKuDialog(this, this);
        newDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This reloads on every resume, including returns from the detail and new-entry screens,
        // so the list reflects changes made there.
        viewModel.loadContents();
    }

    @Override
    protected void onDestroy() {
        // The pending diff is disposed so that no callback touches the adapter or binding after
        // destruction.
        DisposableUtils.dispose(disposable);
        disposable = null;
        super.onDestroy();
    }
}
