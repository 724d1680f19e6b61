/*
 * Shows the detail of one PanKu entry or place as a four-column grid of info rows followed by
 * image thumbnails. onCreate reads the id and isPanKu flag from the intent, builds
 * PanKuDetailViewModel through its factory with both, inflates the layout, and observes the status
 * and detail LiveData. Status changes drive the loading dialog, the refresh spinner and the error
 * toasts. Each detail state is turned into binders that are diffed against the adapter's items and
 * applied on the main thread. Tapping an image opens PanKuPhotoPreviewActivity at that image, and
 * pull-to-refresh asks the view model to refresh the same id.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.binding.PanKuDetailBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuDetailItemBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuImageBinder;
import com.drabelix.app.model.ui.comparator.PanKuDetailComparator;
import com.drabelix.app.model.ui.state.PanKuDetailState;
import com.drabelix.app.model.ui.state.PanKuImagesState;
import com.drabelix.app.model.ui.state.PanKuInfoState;
import com.drabelix.app.model.ui.state.PanKuState;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.gallery.ImageComponent;
import com.drabelix.app.ui.component.gallery.InfoComponent;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.panku.PanKuDetailViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

public class PanKuDetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This holds the pending diff subscription. It is replaced on each submit and disposed in
     * onDestroy.
     */
    private io.reactivex.disposables.Disposable disposable;

    private PanKuDetailViewModel viewModel;

    private PanKuDetailBinding binding;

    /**
     * The title is set once in onCreate from the isPanKu flag and read by the layout through
     * getTitleText.
     */
    private ObservableField<String> title = new ObservableField<>();
    /**
     * Read from the intent in onCreate, defaulting to 0 when missing, and reused by every refresh.
     */
    private long pankuId;

    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);

    private final SwipeRefreshComponent.SwipeRefreshHolder refreshHelper = new SwipeRefreshComponent.SwipeRefreshHolder(this);

    /**
     * PanKuDetailComparator decides how old and new binders are matched when diffing.
     */
    private DiffCalculator<ComponentBinding> sortedList = new DiffCalculator<>(new PanKuDetailComparator());

    /**
     * This is created on the first bindRecyclerView call and reused on later calls.
     */
    private GridLayoutManager layoutManager;

    /**
     * Both extras are read back in onCreate. A missing is_panku defaults to true there.
     */
    public static Intent createIntent(Context context, long pankuId, boolean isPanKu) {
        Intent intent = new Intent(context, PanKuDetailActivity.class);
        intent.putExtra("panku_id", pankuId);
        intent.putExtra("is_panku", isPanKu);
        return intent;
    }

    /**
     * The whole URL list is passed with the tapped index, so the preview opens at that image but
     * can move to the others.
     */
    private View.OnClickListener createPreviewClickListener(final ArrayList<String> previewUrls, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PanKuPhotoPreviewActivity.createIntent(PanKuDetailActivity.this, previewUrls, position
                        , false);
                PanKuDetailActivity.this.startActivity(intent);
            }
        };
    }

    /**
     * Unlike the list screen, every result is applied, including an empty one, which clears the
     * grid.
     */
    private void submitItems(List<ComponentBinding> bindings) {
        DisposableUtils.dispose(disposable);
        disposable = sortedList.calculateDiffObservable(false, adapter.getItems(), bindings)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> result) {
                        adapter.setItems(result.items);
                        result.dispatchUpdatesTo(adapter);
                    }
                });
    }

    @Override
    public void onRefresh() {
        viewModel.refresh(pankuId);
    }

    @Override
    protected void onDestroy() {
        DisposableUtils.dispose(disposable);
        super.onDestroy();
    }

    public void bindRecyclerView(final ViewLifecycleOwner<RecyclerView> recyclerView) {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(recyclerView.getView().getContext(), 4);
        }
        // Items implementing GridStyle choose their own span; all others take one column.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = 1;
                // NO_POSITION (-1) or an index past the adapter's items gets a span of 0 instead
                // of reading out of range. In-range positions take 1 unless the item is a
                // GridStyle. For example, with span count 4, plain items sit four to a row.
                if (position == -1 || position >= adapter.getItems().size()) {
                    return 0;
                }
                ComponentBinding componentBinding = adapter.getItems().get(position);
                if (componentBinding instanceof GridStyle) {
                    span = ((GridStyle) componentBinding).getSpan();
                }
                return span;
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.getView().setLayoutManager(layoutManager);
        // Passing false keeps the RecyclerView's existing views rather than removing and recycling
        // them during the swap.
        recyclerView.getView().swapAdapter(adapter, false);
        // FormDecoration receives the adapter so it can look at items when drawing.
        recyclerView.getView().addItemDecoration(new FormDecoration(recyclerView.getView().getContext(), adapter));
    }

    /**
     * Starts true. It becomes false when a detail or an error arrives, and true again on a null
     * detail.
     */
    private ObservableField<Boolean> isEmpty = new ObservableField<>(true);

    public ObservableField<Boolean> getIsEmpty() {
        return isEmpty;
    }

    public void back(View v) {
        finish();
    }

    public ObservableField<String> getTitleText() {
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is stored in a field because onRefresh needs it later.
        pankuId = getIntent().getLongExtra("panku_id", 0);
        final boolean isPanKu = getIntent().getBooleanExtra("is_panku", true);

        title.set(isPanKu ?
                ResourceUtils.getString(R.string.panku_detail) : ResourceUtils.getString(R.string.panku_place_detail));

        timber.log.Timber.e("pankuId:" + pankuId);
        // The factory passes the id and flag into the view model. ViewModelProviders returns the
        // instance retained for this activity, so a recreated activity keeps its loaded state.
        viewModel = ViewModelProviders.of(this, new PanKuDetailViewModel.PanKuDetailViewModelFactory(pankuId, isPanKu))
                .get(PanKuDetailViewModel.class);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pan_ku_details);
        binding.setActivity(this);

        SwipeRefreshComponent refreshComponent = new SwipeRefreshBinder(refreshHelper).onBind(binding.refreshLayout, this);
        binding.setViewModel(refreshComponent);

        viewModel.getStatusLiveData().observe(this, new Observer<RequestState>() {
            @Override
            public void onChanged(RequestState state) {
                // Null is ignored. SUCCESS and ERROR both end the refresh and dismiss the dialog.
                // ERROR also toasts a message chosen by isPanKu. LOADING shows the loading dialog.
                if (state == null) {
                    return;
                } else if (state == RequestState.SUCCESS) {
                    refreshHelper.resetRefresh();
                    LoadingDialogUtils.dismissLoading();
                } else if (state == RequestState.ERROR) {
                    refreshHelper.resetRefresh();
                    LoadingDialogUtils.dismissLoading();
                    isEmpty.set(false);
                    if(isPanKu)
                        ToastUtils.showToast(ResourceUtils.getString(R.string.get_panku_detail_fail));
                    else
                        ToastUtils.showToast(ResourceUtils.getString(R.string.get_panku_place_detail_fail));
                }else if(state == RequestState.LOADING){
                    LoadingDialogUtils.showLoading(PanKuDetailActivity.this,
                            ResourceUtils.getString(R.string.loading));
                }
            }
        });

        // detailObserver is declared below but is a field initializer, so it is already assigned
        // before onCreate runs.
        viewModel.getDetailState().observe(this, detailObserver);

    }

    /**
     * A null state marks the screen empty and leaves the grid unchanged. Otherwise info rows come
     * first and images after, which fixes their order in the grid. For example, 3 info rows and 2
     * images give 5 binders: positions 0–2 are info, 3–4 are images with preview indexes 0 and 1.
     */
    private Observer<PanKuDetailState> detailObserver = new Observer<PanKuDetailState>() {
        @Override
        public void onChanged(final PanKuDetailState detailState) {
            if (detailState == null) {
                isEmpty.set(true);
                return;
            }
            isEmpty.set(false);
            List<ComponentBinding> bindings = new ArrayList<>();

            PanKuImagesState imagesState = detailState.panKuImagesState;
            PanKuInfoState infoArray = detailState.panKuInfoState;

            // A null info state or an empty list adds no rows, and the images are still processed.
            if (infoArray != null && CollectionUtils.isNotEmpty(infoArray.panKuStates)) {
                for (PanKuState info : infoArray.panKuStates) {
                    bindings.add(new PanKuDetailItemBinder(new InfoComponent.Data()
                            .setTitle(info.text)
                            .setSubtitle(info.message)
                    ));
                }
            }

            if (imagesState != null && CollectionUtils.isNotEmpty(imagesState.panKuImageStates)) {
                for (int i = 0; i < imagesState.panKuImageStates.size(); i++) {
                    bindings.add(new PanKuImageBinder(new ImageComponent.Data()
                            .setUri(imagesState.panKuImageStates.get(i).url)
                            .setClickListener(createPreviewClickListener(viewModel.getImageUrls(), i))));
                }
            }

            // Even an empty list is submitted, so a detail with no info and no images clears the
            // previous grid.
            submitItems(bindings);
        }
    };
}
