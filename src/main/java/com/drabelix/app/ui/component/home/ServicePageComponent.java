/*
 * Shows a three-column service grid built from page state supplied by the view model. Each state
 * becomes a flat list of section titles and business tiles, which is diffed against the adapter
 * and applied on the main thread. Applying a list, or any end of the diff, stops the refresh
 * spinner. Tile clicks come back through onClick, which routes by business type to screens gated
 * on the user's agreement, or to a login dialog. Construction triggers the first refresh and
 * starts observing, and bindRecyclerView must be called to lay out and attach the grid.
 */
package com.drabelix.app.ui.component.home;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.binding.ViewServicePageBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.model.entity.home.Business;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.ServiceBusinessItemBinder;
import com.drabelix.app.model.ui.binder.ServiceTitleBinder;
import com.drabelix.app.model.ui.comparator.HomeComparator;
import com.drabelix.app.model.ui.state.BusinessState;
import com.drabelix.app.model.ui.state.ServicePageState;
import com.drabelix.app.ui.activity.CreditGuideActivity;
import com.drabelix.app.ui.activity.FindAuthorizationActivity;
import com.drabelix.app.ui.activity.FormListActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.activity.PanKuActivity;
import com.drabelix.app.ui.activity.PocActivity;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.ServicePageViewModel;
import com.drabelix.app.viewmodel.home.UserViewModel;
import com.drabelix.app.widget.decoration.ServiceTitleGridDecoration;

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

public class ServicePageComponent extends ViewComponent<ViewContext<BindingComponent<ViewServicePageBinding>>>
        implements SwipeRefreshLayout.OnRefreshListener, BusinessComponent.BusinessClickListener {
    /**
     * Pull-to-refresh state, reset from submitItems whenever a list is applied or its diff ends.
     */
    private final SwipeRefreshComponent.SwipeRefreshHolder holder = new SwipeRefreshComponent.SwipeRefreshHolder(this);
    /**
     * Holds the current grid items. It is read by the diff as the old list and by the span lookup
     * by position.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    private final DiffCalculator<ComponentBinding> diffCalculator = new DiffCalculator<>(new HomeComparator());
    private final ServicePageViewModel viewModel;
    private final UserViewModel userViewModel;
    /**
     * The one diff subscription in flight, disposed before each new submit and in destroy.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * A null state is ignored. A state with no businesses submits an empty list, which clears the
     * grid.
     */
    private Observer<ServicePageState> stateObserver = new Observer<ServicePageState>() {
        @Override
        public void onChanged(@Nullable ServicePageState state) {
            if (state != null) {
                List<ComponentBinding> items = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(state.businesses)) {
                    Business.ServiceType lastServiceType = null;
                    for (BusinessState business : state.businesses) {
                        // A title is added for the first business whose type is non-null, even if
                        // that type is EMPTY. After that, EMPTY and null types never get a title.
                        // For example, types A, A, EMPTY, B give: title A, A, A, EMPTY tile, title
                        // B, B.
                        Business.ServiceType serviceType = business.serviceType;
                        // A section title goes in front of each new service type.
                        if ((lastServiceType == null && serviceType != null) || (serviceType != null &&
                                serviceType != Business.ServiceType.EMPTY && serviceType != lastServiceType)) {
                            // serviceType was checked non-null above, so name() is safe here. The
                            // enum name and the service name are both passed to the title binder.
                            items.add(new ServiceTitleBinder(business.serviceType.name(), business.serviceName));
                        }
                        // A tile is disabled when its business type is EMPTY. Its listener is this
                        // component, so clicks arrive in onClick.
                        items.add(new ServiceBusinessItemBinder(new BusinessComponent
                                .Builder()
                                .setBusiness(business)
                                .setEnabled(business.type != Business.Type.EMPTY)
                                .setListener(ServicePageComponent.this)));
                        // Updated even when the type is null. In a sequence like A, null, A, the
                        // second A therefore gets its own title again.
                        lastServiceType = business.serviceType;
                    }
                }
                submitItems(items);
            }
        }
    };

    /**
     * Requests data before observing. LiveData delivers its latest value once this owner is
     * active, so the first state arrives through the observer.
     */
    private ServicePageComponent(ServicePageViewModel viewModel, UserViewModel userViewModel) {
        this.viewModel = viewModel;
        this.viewModel.refresh();
        this.userViewModel = userViewModel;
        this.viewModel.getPageState().observe(this, stateObserver);
    }

    @Override
    public void destroy() {
        DisposableUtils.dispose(disposable);
        super.destroy();
    }

    /**
     * The callback opens the login screen with SINGLE_TOP and CLEAR_TOP. An existing login
     * activity in the task is brought forward, and the activities above it are finished instead of
     * a new copy being stacked.
     */
    private void showLoginDialog(final Context context) {
        DialogUtils.showLoginDialog(context, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = LoginActivity.createIntent(context);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Each call disposes the previous diff. doFinally stops the spinner on completion, error or
     * disposal, and the reset inside accept stops it as soon as the items are applied.
     */
    private void submitItems(List<ComponentBinding> items) {
        DisposableUtils.dispose(disposable);
        disposable = diffCalculator.calculateDiffObservable(false, adapter.getItems(), items)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        holder.resetRefresh();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> result) {
                        // Swap the list before dispatching, so the adapter's positions match the
                        // ones the diff result reports.
                        adapter.setItems(result.items);
                        result.dispatchUpdatesTo(adapter);
                        holder.resetRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
    }

    /**
     * FAST_APPLY opens the application screen if isAgreed() is true and otherwise shows the login
     * dialog. FORM_SAVE, FORM_SUBMIT, CREDIT and SEARCH_CREDIT open only when isAgreed() is true,
     * and do nothing otherwise. PAN_KU opens only when isAgreed() is false. Any other type does
     * nothing.
     */
    @Override
    public void onClick(View view, Business.Type type) {
        switch (type) {
            case FAST_APPLY:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(PocActivity.createIntent(view.getContext(), userViewModel.getUserType()));
                } else {
                    showLoginDialog(view.getContext());
                }
                break;
            case FORM_SAVE:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(FormListActivity.newIntent(view.getContext(), Form.Type.SAVED));
                }
                break;
            case FORM_SUBMIT:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(FormListActivity.newIntent(view.getContext(), Form.Type.UPLOADED));
                }
                break;
            case CREDIT:
                if (userViewModel.isAgreed()) {
                    view.getContext().startActivity(CreditGuideActivity.createIntent(view.getContext()));
                }
                break;
            case SEARCH_CREDIT:
                if (userViewModel.isAgreed()) {
                    FindAuthorizationActivity.start(view.getContext());
                }
                break;
            case PAN_KU:
                if (!userViewModel.isAgreed()) {
                    view.getContext().startActivity(PanKuActivity.createIntent(view.getContext()));
                }
                break;
        }
    }

    public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> owner) {
        final Context context = owner.getView().getContext();
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Items implementing GridStyle choose their own span, other items take one column.
        GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns 0 for NO_POSITION or for a position past the end of the adapter's list.
                // Otherwise the span is 1, unless the item supplies its own.
                int span = 0;
                if (position != RecyclerView.NO_POSITION &&
                        adapter.getItems().size() > position) {
                    ComponentBinding binding = adapter.getItems().get(position);
                    span = 1;
                    if (binding instanceof GridStyle) {
                        span = ((GridStyle) binding).getSpan();
                    }
                }
                return span;
            }
        };
        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        // The decoration gets the same span lookup and the same column count of 3 as the layout
        // manager, and both must agree for its layout math to match the grid. Each call adds one
        // more decoration to the view.
        owner.getView().addItemDecoration(new ServiceTitleGridDecoration(context, adapter, mSpanSizeLookup, 3));
        owner.getView().setLayoutManager(layoutManager);
        owner.getView().setAdapter(adapter);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewServicePageBinding>> viewContext) {
    }

    /**
     * create builds a new component from the two view models held here. Construction refreshes the
     * page view model each time.
     */
    public static class Factory extends ComponentFactories.DefaultFactory {
        private final ServicePageViewModel viewModel;
        private final UserViewModel userViewModel;

        public Factory(ServicePageViewModel viewModel, UserViewModel userViewModel) {
            this.viewModel = viewModel;
            this.userViewModel = userViewModel;
        }

        @Override
        public Component create(Class type) {
            return createInstance(type);
        }

        public ServicePageComponent createInstance(Class<ServicePageComponent> klass) {
            return new ServicePageComponent(viewModel, userViewModel);
        }
    }
}
