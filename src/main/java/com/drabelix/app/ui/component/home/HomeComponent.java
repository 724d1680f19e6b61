/*
 * Drives the home page list. It observes page state from HomePageViewModel and turns it into a
 * flat list of row bindings: banner pager, notice, dividers and business tiles. It diffs that list
 * against the adapter's current items and applies the result on the main thread. Construction
 * triggers a refresh and subscribes the observer, onBind wires pull-to-refresh, and setupRecycler
 * attaches a three-column grid and the adapter to a RecyclerView. Business tile clicks return
 * through onClick, which checks the user's agreement state before opening screens, and each new
 * list cancels any diff still running.
 */
package com.drabelix.app.ui.component.home;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.HomePageBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.model.entity.home.Business;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.BannerItemBinder;
import com.drabelix.app.model.ui.binder.BusinessItemBinder;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.NoticeBinder;
import com.drabelix.app.model.ui.binder.PagerRecyclerBinder;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.comparator.HomeComparator;
import com.drabelix.app.model.ui.state.BannerState;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.model.ui.state.HomePageState;
import com.drabelix.app.ui.activity.CreditGuideActivity;
import com.drabelix.app.ui.activity.FindAuthorizationActivity;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.activity.PanKuActivity;
import com.drabelix.app.ui.activity.PocActivity;
import com.drabelix.app.ui.component.common.ImageComponent;
import com.drabelix.app.ui.component.common.PagerRecyclerComponent;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.HomePageViewModel;
import com.drabelix.app.viewmodel.home.TabGroupViewModel;
import com.drabelix.app.viewmodel.home.UserViewModel;
import com.drabelix.app.widget.decoration.BusinessGridDecoration;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class HomeComponent extends ViewComponent<ViewContext<BindingComponent<HomePageBinding>>>
        implements SwipeRefreshLayout.OnRefreshListener, BusinessComponent.BusinessClickListener {

    /**
     * Passed to the swipe-refresh binder in onBind; submitItems resets it once a diff has been
     * applied, so the refresh indicator stops.
     */
    private final SwipeRefreshComponent.SwipeRefreshHolder loader = new SwipeRefreshComponent.SwipeRefreshHolder(this);

    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);

    /**
     * Uses HomeComparator to match old and new bindings, so the diff can tell which rows changed
     * between states.
     */
    private final DiffCalculator<ComponentBinding> diffHelper = new DiffCalculator<>(new HomeComparator());

    private final HomePageViewModel viewModel;

    private final UserViewModel userViewModel;

    /**
     * The in-flight diff subscription, replaced on each submitItems call and disposed in destroy.
     */
    private io.reactivex.disposables.Disposable disposable;

    private final TabGroupViewModel tabViewModel;

    /**
     * Created lazily on the first non-empty banner list and then kept, so pager rows built for
     * later states all receive the same pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Rebuilds the whole row list on every emission; a null state is ignored and leaves the
     * current list untouched.
     */
    private Observer<HomePageState> pageStateObserver = new Observer<HomePageState>() {
        @Override
        public void onChanged(HomePageState state) {
            if (state != null) {
                List<ComponentBinding> items = new ArrayList<>();

                if (CollectionUtils.isNotEmpty(state.banners)) {
                    // The Single built from fromIterable, map and toList has no scheduler, so its
                    // subscriber runs synchronously here and the pager row is added before the
                    // notice and business rows.
                    Single<List<ComponentBinding>> source = buildBanners(state.banners);
                    source.subscribe((List<ComponentBinding> list) -> {
                        if (recycledViewPool == null) {
                            recycledViewPool = new RecyclerView.RecycledViewPool();
                        }
                        PagerRecyclerComponent.PagerSettings settings = new PagerRecyclerComponent.PagerSettings(true, true, list, recycledViewPool);
                        items.add(new PagerRecyclerBinder(3, settings));
                    });
                }

                if (state.notice != null) {
                    items.add(new DividerBinder(3, new ImageComponent.ImageComponentBuilder().setUniqueKey("divider_1").setCircleRef("h,0.004")));
                    // The click listener from createRefreshListener asks the view model to dismiss
                    // the notice.
                    items.add(new NoticeBinder(state.notice, createRefreshListener()));
                }

                if (CollectionUtils.isNotEmpty(state.businesses)) {
                    items.add(new DividerBinder(3, new ImageComponent.ImageComponentBuilder().setUniqueKey("divider_2").setCircleRef("h,0.02")));
                    for (BusinessState business : state.businesses) {
                        // Each tile's listener is this component, so clicks come back to onClick
                        // below.
                        items.add(new BusinessItemBinder(new BusinessComponent.Builder().setBusiness(business).setListener(HomeComponent.this)));
                    }
                }
                // Called for every non-null state, even when no banners, notice or businesses
                // produced any rows.
                submitItems(items);
            }
        }
    };

    /**
     * A refresh is requested before the observer is registered. Because observe uses this
     * component as lifecycle owner, LiveData only delivers the state while the component is at
     * least started.
     */
    public HomeComponent(HomePageViewModel viewModel, TabGroupViewModel tabViewModel, UserViewModel userViewModel) {
        this.viewModel = viewModel;
        this.viewModel.refresh();
        this.tabViewModel = tabViewModel;
        this.userViewModel = userViewModel;
        this.viewModel.getPageState().observe(this, pageStateObserver);
    }

    @Override
    public void destroy() {
        // Disposes a pending diff so its callback cannot reach the adapter after teardown.
        DisposableUtils.dispose(disposable);
        super.destroy();
    }

    /**
     * Shows a dialog whose action opens login. CLEAR_TOP with SINGLE_TOP brings an existing login
     * activity forward and removes activities above it, rather than stacking a new one.
     */
    private void showLogin(Context context) {
        DialogUtils.showDialog(context, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Intent intent = LoginActivity.createIntent(context);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
    }

    private void submitItems(List<ComponentBinding> items) {
        // Disposing first means only the newest list's diff reaches the adapter; without it, an
        // older diff finishing late could overwrite the rows of a newer state.
        DisposableUtils.dispose(disposable);
        // The diff compares the adapter's current items with the new list. The new items and
        // update events are then applied on the main thread, and doFinally also resets the loader
        // when the diff fails or is disposed.
        disposable = diffHelper.calculateDiffObservable(false, adapter.getItems(), items)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally((io.reactivex.functions.Action) loader::resetRefresh)
                .subscribe((DiffResultHolder<ComponentBinding> result) -> {
                    adapter.setItems(result.items);
                    result.dispatchUpdatesTo(adapter);
                    loader.resetRefresh();
                });
    }

    private View.OnClickListener createRefreshListener() {
        return v -> viewModel.dismissNotice();
    }

    /**
     * Maps each BannerState to a BannerItemBinder in order. For a list CollectionUtils reports as
     * empty, it returns a Single that never emits, so no pager row is added.
     */
    private Single<List<ComponentBinding>> buildBanners(List<BannerState> banners) {
        if (CollectionUtils.isEmpty(banners)) {
            return Single.never();
        }
        return Observable.fromIterable(banners)
                .map((io.reactivex.functions.Function<BannerState, ComponentBinding>) BannerItemBinder::new)
                .toList();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only asks the view model to reload; the list changes when the resulting
        // state reaches pageStateObserver.
        viewModel.refresh();
    }

    @Override
    public void onClick(View view, Business.Type type) {
        // Most types open their screen only when userViewModel.isAgreed() is true. FAST_APPLY
        // shows the login dialog when it is false, and MORE switches tabs without any check.
        switch (type) {
            case FORM_SAVE:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(FormsActivity.newIntent(view.getContext(), 3));
                }

                break;
            case FORM_SUBMIT:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(FormsActivity.newIntent(view.getContext(), 2));
                }
                break;
            case CREDIT:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(CreditGuideActivity.createIntent(view.getContext()));
                }
                break;
            case PAN_KU:
                if (!userViewModel.isAgreed()) {
                    view.getContext().startActivity(PanKuActivity.createIntent(view.getContext()));
                }
                break;
            case SEARCH_CREDIT:
                if (userViewModel.isAgreed()) {
                    FindAuthorizationActivity.start(view.getContext());
                }
                break;

            case FAST_APPLY:

                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(PocActivity.createIntent(view.getContext(), userViewModel.getUserType()));
                } else {
                    showLogin(view.getContext());
                }
                break;
            case MORE:
                // Switches the tab group to the tab tagged SERVICE instead of starting an
                // activity.
                tabViewModel.selectTabByTag("SERVICE");
                break;
            default:
                break;
        }
    }

    /**
     * Sets up a three-column grid. The span lookup, BusinessGridDecoration and adapter all read
     * the same adapter items, so the decoration lays out with the same spans as the layout
     * manager.
     */
    public void setupRecycler(ViewLifecycleOwner<RecyclerView> owner) {
        Context context = owner.getView().getContext();
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        // Items that declare a GridStyle choose their own span
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Out-of-range positions, including -1, get span 0; GridStyle rows report their
                // own span and any other row takes one column. For example, six plain tiles fill
                // two rows of three.
                int span = 0;
                if (position != -1 && adapter.getItems().size() > position) {
                    ComponentBinding binding = adapter.getItems().get(position);
                    if (binding instanceof GridStyle) {
                        span = ((GridStyle) binding).getSpan();
                    } else {
                        span = 1;
                    }
                }
                return span;
            }
        };
        manager.setSpanSizeLookup(spanSizeLookup);
        owner.getView().addItemDecoration(new BusinessGridDecoration(context, adapter, spanSizeLookup, 3));
        owner.getView().setLayoutManager(manager);
        // The list holds at most one pager row per state, and the pool keeps at most one spare
        // view of the pager layout.
        owner.getView().getRecycledViewPool().setMaxRecycledViews(R.layout.view_pager_recycler, 1);
        owner.getView().setAdapter(adapter);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<HomePageBinding>> context) {
        // Binds the refresh layout to loader, with this component as the OnRefreshListener, and
        // hands the resulting component to the layout binding.
        SwipeRefreshComponent swipeRefresh = new SwipeRefreshBinder(loader).onBind(context.getComponent().getBinding().refreshLayout, this);
        context.getComponent().getBinding().setRefreshViewModel(swipeRefresh);
    }


    public static class Factory extends ComponentFactories.DefaultFactory {

        private final HomePageViewModel viewModel;

        private final TabGroupViewModel tabViewModel;

        private final UserViewModel userViewModel;

        public Factory(HomePageViewModel viewModel, TabGroupViewModel tabViewModel, UserViewModel userViewModel) {
            this.viewModel = viewModel;
            this.tabViewModel = tabViewModel;
            this.userViewModel = userViewModel;
        }

        @Override
        public HomeComponent create(Class type) {
            return new HomeComponent(viewModel, tabViewModel, userViewModel);
        }

        @Override
        public HomeComponent fromExisting(Component component) {
            // Returns the reused component unchanged; its view models were fixed at construction,
            // so this factory's arguments are not applied to it.
            final HomeComponent component1 = (HomeComponent) component;
            return component1;
        }
    }
}
