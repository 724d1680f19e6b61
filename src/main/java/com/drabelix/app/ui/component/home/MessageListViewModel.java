/*
 * Drives the message list screen by showing a fixed header of two dividers around a system-message
 * entry, followed by one approval entry. Each new list is diffed against the adapter's current
 * items, and the result is applied on the main thread. Construction seeds the list with an empty
 * approval placeholder and then subscribes to the page view model. A logged-in signal loads
 * approvals, the first approval replaces the placeholder, and request status changes stop the
 * refresh spinner. bindRecyclerView and onBind attach the adapter and refresh layout to the views.
 */
package com.drabelix.app.ui.component.home;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.MessagePageBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.message.ApprovalMessage;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.MessageItemBinder;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.comparator.MessageListComparator;
import com.drabelix.app.ui.activity.ApprovalMessageActivity;
import com.drabelix.app.ui.activity.SystemMessageActivity;
import com.drabelix.app.ui.component.card.NotificationComponent;
import com.drabelix.app.ui.component.common.ImageComponent;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.MessagePageViewModel;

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

public class MessageListViewModel
        extends ViewComponent<ViewContext<BindingComponent<MessagePageBinding>>>
        implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Shared by submitItems, which reads the current items as the diff's old list and then
     * replaces them, and by bindRecyclerView, which installs it on the view.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    /**
     * Tracks the pull-to-refresh state; the status observer calls resetRefresh on it once a load
     * ends.
     */
    private final SwipeRefreshComponent.SwipeRefreshHolder holder = new SwipeRefreshComponent.SwipeRefreshHolder(this);
    private MessagePageViewModel viewModel = null;
    /**
     * The one diff subscription in flight; it is disposed before each new submit and again in
     * destroy.
     */
    private io.reactivex.disposables.Disposable disposable = null;
    /**
     * Built in the constructor before initItems runs, because submitItems needs it for the very
     * first diff.
     */
    private DiffCalculator<ComponentBinding> diffCalculator;

    /**
     * Only Factory calls this. The order matters: the placeholder list is submitted before the
     * observers are attached. If approvals are already available, a second submit then disposes
     * the placeholder diff, and the newer list wins.
     */
    private MessageListViewModel(MessagePageViewModel viewModel) {
        this.viewModel = viewModel;
        this.diffCalculator = new DiffCalculator<>(new MessageListComparator());
        initItems();
        observeViewModel();
    }

    @Override
    public void destroy() {
        // Drops a pending diff so its callback cannot write into the adapter after this component
        // is torn down.
        DisposableUtils.dispose(disposable);
        super.destroy();
    }

    /**
     * The title is the request id as text. The formatted date goes into the content slot, and a
     * comment chosen by source type goes into the subtitle.
     */
    private MessageItemBinder createApprovalBinder(ApprovalMessage message) {
        final String date = message.getFormattedDate();
        final String title = String.valueOf(message.reqId);
        String content = "";
        final ApprovalMessage.FromType fromType = message.getFromType();
        // A condition-sourced message shows conditionComment, and a reason-sourced one shows
        // reasonComments. Any other source type keeps the empty string as subtitle.
        if (fromType == ApprovalMessage.FromType.FROM_CONDITION) {
            content = message.conditionComment;
        } else if (fromType == ApprovalMessage.FromType.FROM_REASON) {
            content = message.reasonComments;
        }
        // Uses the same "apply" kind and approval click target as the placeholder, so the fourth
        // row keeps its role when the real approval replaces it.
        return new MessageItemBinder(new NotificationComponent.NotificationBuilder(title)
                .setSubtitle(content)
                .setContent(date)
                .setKind("apply")
                .setClickListener(createApprovalClickListener()));
    }

    /**
     * Each call disposes the previous diff before starting a new one. The new diff compares
     * against whatever the adapter holds at that moment, so a diff dropped before it emitted
     * leaves no gap.
     */
    private void submitItems(List<ComponentBinding> items) {
        DisposableUtils.dispose(disposable);
        disposable = diffCalculator.calculateDiffObservable(false, adapter.getItems(), items)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> result) {
                        // The adapter's list is swapped before dispatching, so the positions the
                        // diff result reports line up with the items the adapter now serves.
                        adapter.setItems(result.items);
                        result.dispatchUpdatesTo(adapter);
                    }
                });
    }

    /**
     * Produces four rows: the three header items plus the empty approval placeholder.
     */
    private void initItems() {
        List<ComponentBinding> items = createItems();
        items.add(createEmptyBinder());
        submitItems(items);
    }

    private void observeViewModel() {
        viewModel.getResultStatus().observe(this, new Observer<RequestState>() {
            @Override
            public void onChanged(@Nullable RequestState requestState) {
                // A null, SUCCESS or ERROR status ends the spinner. Any other status leaves it
                // running.
                if (requestState == null || requestState == RequestState.SUCCESS || requestState == RequestState.ERROR) {
                    holder.resetRefresh();
                }
            }
        });
        viewModel.getApprovals().observe(this, new Observer<List<ApprovalMessage>>() {
            @Override
            public void onChanged(@Nullable List<ApprovalMessage> approvals) {
                // A null or empty list changes nothing, so the placeholder or the last shown
                // approval stays. Only the first element is ever displayed.
                if (approvals != null && approvals.size() != 0) {
                    ApprovalMessage message = approvals.get(0);
                    // The header is rebuilt on every update, so the list is always three header
                    // rows plus one approval. For example, three approvals give four rows that
                    // show approvals.get(0).
                    List<ComponentBinding> items = createItems();
                    items.add(createApprovalBinder(message));
                    submitItems(items);
                }
            }
        });
        viewModel.getLoggedIn().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loggedIn) {
                // A null or false value triggers nothing; the current list is left as it is.
                if (loggedIn != null && loggedIn) {
                    viewModel.loadApprovals();
                }
            }
        });
    }

    /**
     * Returns a mutable list of three rows: a top offset divider, the system-message entry with an
     * empty title, and a thin item divider sized from the dp_15 and px_2 dimensions. Callers
     * append the fourth row.
     */
    private List<ComponentBinding> createItems() {
        List<ComponentBinding> items = new ArrayList<>();
        items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder()
                .setUniqueKey("list_header_offset")
                .setCircleRef("h,0.032")));
        items.add(new MessageItemBinder(new NotificationComponent.NotificationBuilder("")
                .setKind("system")
                .setClickListener(createSystemClickListener())));
        items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder()
                .setUniqueKey("item_divider")
                .setElevation(0.0F)
                .setImageResId(-1)
                .setWidth(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_15))
                .setHeight(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_2))));
        return items;
    }

    // Placeholder approval entry shown until approvals arrive.
    private MessageItemBinder createEmptyBinder() {
        return new MessageItemBinder(new NotificationComponent.NotificationBuilder("")
                .setSubtitle("")
                .setContent("")
                .setKind("apply")
                .setClickListener(createApprovalClickListener()));
    }

    /**
     * The context is looked up through getView() at click time, so the listener only works while
     * this component has a view.
     */
    private View.OnClickListener createSystemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SystemMessageActivity.createIntent(getView().getContext());
                getView().getContext().startActivity(intent);
            }
        };
    }

    private View.OnClickListener createApprovalClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ApprovalMessageActivity.createIntent(getView().getContext());
                getView().getContext().startActivity(intent);
            }
        };
    }

    /**
     * Only starts the reload. The spinner is stopped later by the status observer.
     */
    @Override
    public void onRefresh() {
        viewModel.loadApprovals();
    }

    /**
     * The layout manager and adapter are set only when missing, so a repeated call leaves the ones
     * already installed in place.
     */
    public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> owner) {
        RecyclerView recyclerView = owner.getView();
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(
                    recyclerView.getContext(),
                    LinearLayoutManager.VERTICAL,
                    false));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onBind(ViewContext<BindingComponent<MessagePageBinding>> viewContext) {
        // Binds the refresh holder to the layout's refreshLayout, with this component as the
        // OnRefreshListener, and hands the resulting component to the binding.
        SwipeRefreshComponent swipeRefreshComponent = new SwipeRefreshBinder(holder).onBind(viewContext.getComponent().getBinding().refreshLayout, this);
        viewContext.getComponent().getBinding().setRefreshViewModel(swipeRefreshComponent);
    }

    /**
     * create always builds a new instance around the shared page view model. fromExisting returns
     * the given instance unchanged, so a reused component keeps the view model it was built with.
     */
    public static class Factory extends ComponentFactories.DefaultFactory {
        MessagePageViewModel viewModel = null;

        public Factory(MessagePageViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public Component create(Class type) {
            return createInstance(type);
        }

        @Override
        public Component fromExisting(Component component) {
            // The cast throws ClassCastException if any other component type is passed in.
            return reuse((MessageListViewModel)component);
        }

        public MessageListViewModel reuse(MessageListViewModel component) {
            return component;
        }

        public MessageListViewModel createInstance(Class<MessageListViewModel> klass) {
            return new MessageListViewModel(viewModel);
        }
    }
}
