/*
 * Shows a swipe-to-refresh list of approval messages loaded by MessagePageViewModel. onCreate
 * builds the diff calculator, binds the layout, then subscribes to the view model's live data; a
 * true logged-in value or a pull to refresh calls loadApprovals. Each approvals update is turned
 * into card bindings, diffed against the adapter's current items and applied on the main thread.
 * Empty-state and loading values are mirrored into observable booleans exposed by getters, and the
 * pending diff subscription is disposed in onDestroy.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityApprovalMessageBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.message.ApprovalMessage;
import com.drabelix.app.model.ui.binder.ApprovalMessageBinder;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.comparator.MessageListComparator;
import com.drabelix.app.ui.component.card.FormDetailComponent;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.MessagePageViewModel;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.mvvm.components.ComponentBinding;

public class ApprovalMessageActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Shared with the RecyclerView through setupRecyclerView; each completed diff replaces its
   * items.
   */
  private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
  /**
   * Holds the swipe-refresh state; reset when a request reaches a final state so the spinner
   * stops.
   */
  private final SwipeRefreshComponent.SwipeRefreshHolder stateHelper = new SwipeRefreshComponent.SwipeRefreshHolder(this);
  private MessagePageViewModel viewModel = null;
  /**
   * Null until onCreate, which creates it before any observer can call loadMessages.
   */
  private DiffCalculator<ComponentBinding> messageDiffer = null;
  /**
   * Current diff subscription; replaced on each load and disposed in onDestroy.
   */
  private io.reactivex.disposables.Disposable disposable = null;
  private ObservableBoolean showEmpty = new ObservableBoolean(false);
  /**
   * Starts true, so the loading state shows before the view model reports anything.
   */
  private ObservableBoolean showLoading = new ObservableBoolean(true);

  public static Intent createIntent(Context context) {
    return new Intent(context, ApprovalMessageActivity.class);
  }

  private void loadMessages(List<ComponentBinding> bindingList) {

    // Cancels the previous diff first, so an older calculation that finishes late cannot overwrite
    // the newer list.
    DisposableUtils.dispose(disposable);

    // Diffs the adapter's current items against the new list with MessageListComparator; results
    // are observed on the main thread because they modify the adapter.
    disposable = messageDiffer.calculateDiffObservable(false, adapter.getItems(),
        bindingList)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
          @Override public void accept(final DiffResultHolder<ComponentBinding> holder) {
            // Items are replaced before dispatching so the adapter's contents match the positions
            // the diff reports.
            adapter.setItems(holder.items);
            holder.dispatchUpdatesTo(adapter);
          }
        });
  }

  private void bindViews() {
    ActivityApprovalMessageBinding binding =
        DataBindingUtil.setContentView(this, R.layout.activity_approval_message);
    binding.setActivity(this);
    // Attaches swipe-refresh handling with this activity as the OnRefreshListener.
    binding.setRefreshBinder(new SwipeRefreshBinder(stateHelper).onBind(binding.swipeRefreshLayout, this));
  }

  private void observeViewModel() {
    viewModel = ViewModelProviders.of(this)
        .get(MessagePageViewModel.class);

    viewModel.getResultStatus()
        .observe(this, new Observer<RequestState>() {
          @Override public void onChanged(@Nullable RequestState requestState) {

            // Only a null, SUCCESS or ERROR state ends the refresh indicator; any other state
            // leaves it running.
            if (requestState == null
                || requestState == RequestState.SUCCESS
                || requestState == RequestState.ERROR) {
              stateHelper.resetRefresh();
            }
          }
        });

    viewModel.getApprovals()
        .observe(this, new Observer<List<ApprovalMessage>>() {
          @Override public void onChanged(@Nullable List<ApprovalMessage> approvalMessages) {

            List<ComponentBinding> bindingList = new ArrayList<>();

            // A null or empty list returns before loadMessages, so the adapter keeps whatever it
            // showed before.
            if (approvalMessages == null || approvalMessages.size() == 0) {
              return;
            }

            for (ApprovalMessage message : approvalMessages) {

              // Drops every semicolon and turns each <br /> into a newline, so "ok;<br />done"
              // becomes "ok", a line break, then "done".
              String conditionComment = StringHelper.nullToEmpty(message.conditionComment)
                  .replaceAll(";", "")
                  .replaceAll("<br />", "\n");

              // Each card is keyed by reqId as a string, with the status name as title, customer
              // name as subtitle, cleaned comment as remark and the formatted date as status.
              ApprovalMessageBinder messageBinder =
                  new ApprovalMessageBinder(new FormDetailComponent.FormDetailBuilder(String.valueOf(message.reqId)).setTitle(message.appStatusName)
                      .setSubtitle(message.customerName)
                      .setRemark(conditionComment)
                      .setStatus(message.getFormattedDate()));

              bindingList.add(messageBinder);
            }

            loadMessages(bindingList);
          }
        });

    viewModel.getErrorMessage()
        .observe(this, new Observer<String>() {
          @Override public void onChanged(@Nullable String errMsg) {
            // Null or empty messages produce no toast.
            if (StringHelper.isNotEmpty(errMsg)) {
              ToastUtils.showToast(errMsg);
            }
          }
        });

    viewModel.getEmptyState()
        .observe(this, new Observer<Boolean>() {
          @Override public void onChanged(@Nullable Boolean showEmptyState) {
            // Null values are ignored, so the previous flag stays in place.
            if (showEmptyState != null) {
              showEmpty.set(showEmptyState);
            }
          }
        });

    viewModel.getLoading()
        .observe(this, new Observer<Boolean>() {
          @Override public void onChanged(@Nullable Boolean loading) {
            if (loading != null) {
              showLoading.set(loading);
            }
          }
        });

    viewModel.getLoggedIn()
        .observe(this, new Observer<Boolean>() {
          @Override public void onChanged(@Nullable Boolean logged) {

            // Approvals are requested each time the logged-in value becomes true, not just once at
            // start.
            if (logged != null && logged) {
              viewModel.loadApprovals();
            }
          }
        });
  }

  @Override public void onRefresh() {

    // Guards against a refresh arriving before observeViewModel has set the view model.
    if (viewModel != null) {
      viewModel.loadApprovals();
    }
  }

  /**
   * Receives the RecyclerView from the layout; the layout manager and adapter are set only when
   * absent, so repeated calls keep the existing ones.
   */
  public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> view) {

    RecyclerView rc = view.getView();

    if (rc.getLayoutManager() == null) {
      rc.setLayoutManager(new LinearLayoutManager(rc.getContext(), LinearLayoutManager.VERTICAL, false));
    }

    if (rc.getAdapter() == null) {
      rc.setAdapter(adapter);
    }
  }

  public ObservableBoolean getShowEmpty() {
    return showEmpty;
  }

  public void back(View view) {
    finish();
  }

  public ObservableBoolean getShowLoading() {
    return showLoading;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before observeViewModel, since approval updates reach loadMessages, which uses
    // messageDiffer.
    messageDiffer = new DiffCalculator<>(new MessageListComparator());
    bindViews();
    observeViewModel();
  }

  @Override protected void onDestroy() {
    // Disposes any pending diff so its result cannot reach the adapter after destruction.
    DisposableUtils.dispose(disposable);
    super.onDestroy();
  }
}
