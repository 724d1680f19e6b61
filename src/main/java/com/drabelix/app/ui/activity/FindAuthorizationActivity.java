/*
 * Shows a list of authorization records loaded by FindAuthorizationViewModel and sends a tapped
 * record to the next step of its flow. onCreate observes the view model state and onResume calls
 * reload, so the list is fetched again each time the screen returns to the front.
 * authorizationObserver turns each state into adapter items and the loading and empty flags. The
 * public bind methods take views through ViewLifecycleOwner and wire the list, the search field
 * and swipe refresh to this activity. A tapped item reaches onEpbocState, which either opens
 * identity upload or checks the record first; dispatchStage then picks a fill-info screen or the
 * liveness screen, and the liveness screen sits behind a cached license check and a camera
 * permission request.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFindAuthorizationBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.diff.ToolbarUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.ui.binder.AuthorizationItemBinder;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.EpbocState;
import com.drabelix.app.model.ui.state.FindAuthorizationState;
import com.drabelix.app.model.ui.state.POCType;
import com.drabelix.app.model.ui.state.PocState;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.poc.EpbocComponent;
import com.drabelix.app.util.SoftInputHelper;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.FindAuthorizationViewModel;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.zalvarix.flexadapter.LoadMoreAdapter;
import me.zalvarix.flexadapter.OnLoadMoreListener;

public class FindAuthorizationActivity extends BaseUserActivity
    implements SwipeRefreshLayout.OnRefreshListener, EpbocComponent.EpbocListener, OnLoadMoreListener {

  private ActivityFindAuthorizationBinding binding;
  private FindAuthorizationViewModel viewModel;
  private Observable<Boolean> livenessAuthObservable;

  private LinearLayoutManager layoutManager;

  /**
   * One adapter serves the screen for its whole life; authorizationObserver replaces its items on
   * every state instead of creating a new adapter.
   */
  private LoadMoreAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter = new LoadMoreAdapter<>(this);

  /**
   * Updated only by the focus listener installed in bindEditText, so it mirrors whether the search
   * field currently has focus.
   */
  public ObservableBoolean focused = new ObservableBoolean(false);

  /** 当前页面的载入状态 */
  public ObservableBoolean loading = new ObservableBoolean(true);

  /** 当前页面返回的要显示的 list 是否为空 */
  public ObservableBoolean empty = new ObservableBoolean(false);

  /**
   * Shared with the SwipeRefreshComponent built in bindSwipeRefresh; authorizationObserver calls
   * resetRefresh on it after each finished load so a pull-to-refresh gesture ends.
   */
  private SwipeRefreshComponent.SwipeRefreshHolder refreshHolder =
      new SwipeRefreshComponent.SwipeRefreshHolder(this);

  public static void start(Context context) {
    Intent intent = new Intent(context, FindAuthorizationActivity.class);
    context.startActivity(intent);
  }

  /**
   * The alert cannot be cancelled, and its positive button finishes the activity, so the user can
   * only leave the page once the message is shown.
   */
  private void showErrorAndExit(String message) {
    DialogUtils.buildAlert(this, message)
        .cancelable(false)
        .negativeText("")
        .onPositive(
            new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                finish();
              }
            })
        .show();
  }

  /**
   * Stage 1 opens the bank-card form when the record already has a bank card number and the plain
   * form otherwise. Stage 2 opens liveness unless the face retry count has reached 5: a count of 5
   * shows the error and exits, while 4 or null goes on. Any other stage id does nothing.
   */
  private void dispatchStage(String epbocType, EpbocState item) {
    switch (item.getStageId()) {
      case 1:
        if (StringHelper.isNotEmpty(item.getBankCardNumber())) {
          startActivity(
              FillInfoBankActivity.createIntent(
                  this,
                  item.getFullName(),
                  item.getIdcardNumber(),
                  item.getId(),
                  epbocType,
                  true));
        } else {
          startActivity(
              FillInfoActivity.buildFillInfoIntent(
                  this,
                  item.getFullName(),
                  item.getIdcardNumber(),
                  item.getId(),
                  epbocType,
                  true));
        }
        break;
      case 2:
        if (item.getFaceRecgRetryCount() != null && item.getFaceRecgRetryCount() >= 5) {
          showErrorAndExit(ResourceUtils.getString2(R.string.face_verify_many_fail_hint));
        } else {
          startLiveness(epbocType, item);
        }
        break;
    }
  }

  public static Intent getStartIntent(Context context) {
    return new Intent(context, FindAuthorizationActivity.class);
  }

  /** 进入活体检测页面 */
  private void startLiveness(final String epbocType, final EpbocState item) {
    // Disposing the previous chain first means a second tap replaces a pending license and
    // permission request instead of adding a second one.
    DisposableUtils.dispose(livenessDisposable);
    // The license check runs on the io scheduler. The chain then moves to the main thread before
    // the permission request and toasts, which touch the UI. A failed check shows a toast and
    // returns an empty stream, so the subscriber below is never called.
    livenessDisposable =
        getAuthObservable()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap(
                new io.reactivex.functions.Function<Boolean, ObservableSource<Boolean>>() {
                  @Override
                  public ObservableSource<Boolean> apply(Boolean granted) {
                    if (granted) {
                      return new com.tbruyelle.rxpermissions2.RxPermissions(FindAuthorizationActivity.this)
                          .request(new String[] {"android.permission.CAMERA"});
                    } else {
                      ToastUtils.showToast(R.string.request_face_authorization_fail);
                      return Observable.empty();
                    }
                  }
                })
            .subscribe(
                new io.reactivex.functions.Consumer<Boolean>() {
                  @Override
                  public void accept(Boolean granted) {
                    if (granted) {
                      startActivity(
                          LivenessActivity.createIntent(
                              FindAuthorizationActivity.this,
                              item.getId(),
                              item.getSmsSignDone() == 1,
                              item.getIdcardNumber(),
                              item.getMobileNumber(),
                              epbocType,
                              true));
                    } else {
                      ToastUtils.showToast(R.string.no_camera_permission);
                    }
                  }
                });
  }

  private String deviceId = null;

  /**
   * The id is computed on first use and kept in deviceId, so later calls reuse the same value.
   */
  private String getLivenessDeviceId() {
    if (deviceId == null) {
      deviceId = com.megvii.livenesslib.a.a_2.b(this);
    }
    return deviceId;
  }

  /**
   * fromCallable with cache runs the callable only on the first subscription and replays its
   * result afterwards. Every later tap therefore reuses the first outcome, and that includes a
   * false one, for as long as this activity instance lives.
   */
  private Observable<Boolean> getAuthObservable() {
    if (livenessAuthObservable == null) {
      livenessAuthObservable =
          Observable.fromCallable(
                  new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                      com.megvii.a.b_2 licenseHelper =
                          new com.megvii.a.b_2(FindAuthorizationActivity.this);
                      LivenessLicenseManager manager = new LivenessLicenseManager(FindAuthorizationActivity.this);
                      licenseHelper.a(manager);
                      licenseHelper.c(getLivenessDeviceId());
                      // The check counts as passed only when the manager's b() result is above
                      // zero; either outcome is logged and returned as the stream's single value.
                      boolean authSuccess = manager.b() > 0;

                      if (authSuccess) {
                        timber.log.Timber.d("auth success", new Object[0]);
                      } else {
                        timber.log.Timber.d("auth fail", new Object[0]);
                      }
                      return authSuccess;
                    }
                  })
              .cache();
    }

    return livenessAuthObservable;
  }

  @Override
  public void onRefresh() {
    // The swipe gesture only asks for a reload; the spinner is stopped later by
    // authorizationObserver through refreshHolder.
    viewModel.reload();
  }

  /**
   * The layout manager is created once and kept across rebinds. authorizationObserver scrolls
   * through this same field, and the field is only ever assigned here.
   */
  public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> viewOwner) {
    if (layoutManager == null) {
      layoutManager = new LinearLayoutManager(this);
    }
    adapter.setLoadMoreListener(this, viewOwner.getView());
    RecyclerView ev = viewOwner.getView();
    ev.setLayoutManager(layoutManager);
    ev.setAdapter(adapter);
  }

  @Override
  public void onEpbocState(final EpbocState item) {
    // A record whose status is true skips the check and goes straight to identity upload. Any
    // other record is checked by id card number first, and the answer arrives later through
    // LiveData.
    final String epbocType = PocState.getEpbocTypeStr(POCType.EPBOC);
    if (item.getStatus()) {
      startActivity(UploadIdentityActivity.createIntent(this, 0, item.getId(), epbocType, false));
    } else {
      final LiveData<CommonResultState> result = viewModel.checkEpboc(item.getIdcardNumber());
      result.observe(
          this,
          new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState model) {
              // Null values are ignored. On success the record goes to dispatchStage. On failure a
              // non-empty message ends the screen, and the observer then removes itself so later
              // values of this LiveData are ignored.
              if (model != null) {
                if (model.isSuccess) {
                  dispatchStage(epbocType, item);
                } else {
                  if (!TextUtils.isEmpty(model.message)) {
                    showErrorAndExit(model.message);
                  }
                  result.removeObserver(this);
                }
              }
            }
          });
    }
  }

  public void bindEditText(ViewLifecycleOwner<EditText> viewOwner) {
    viewOwner
        .getView()
        .setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
              @Override
              public void onFocusChange(View v, boolean hasFocus) {
                // This keeps the public focused flag in step with the field so bound views can
                // react to it.
                focused.set(hasFocus);
              }
            });
    viewOwner
        .getView()
        .setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. It pushes the typed text to the view model as
                // the keyword, clears focus, which also sets focused to false through the listener
                // above, and hides the keyboard. Returning false for any other action leaves it to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                  EditText editText = binding.editText;
                  String keyword = editText.getText().toString();
                  viewModel.setKeyword(keyword);
                  editText.clearFocus();
                  SoftInputHelper.hide(editText);
                  return true;
                }
                return false;
              }
            });
  }

  // The list is not paged, so there is nothing more to load.
  @Override
  public void loadMore() {}

  /**
   * The component is built by SwipeRefreshBinder around the shared refreshHolder, so resetRefresh
   * calls made by the observer reach this layout.
   */
  public void bindSwipeRefresh(ViewLifecycleOwner<SwipeRefreshLayout> viewOwner) {
    SwipeRefreshComponent component =
        (SwipeRefreshComponent) new SwipeRefreshBinder(refreshHolder).onBind(viewOwner.getView(), this);
    component.attachView(viewOwner);
  }

  /**
   * Returning true consumes every touch on the given view, so views beneath it receive none.
   */
  public void blockTouch(ViewLifecycleOwner<View> viewOwner) {
    viewOwner
        .getView()
        .setOnTouchListener(
            new View.OnTouchListener() {
              @Override
              public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
              }
            });
  }

  private io.reactivex.disposables.Disposable pendingDisposable = null;

  private io.reactivex.disposables.Disposable livenessDisposable = null;

  /**
   * A LOADING state empties the list and raises loading. Any other state rebuilds the items only
   * on SUCCESS, with each record wrapped in a binder whose listener is this activity. After that,
   * empty follows the item count, refresh stops and loading drops. For example, a failed reload
   * that follows LOADING leaves 0 items, so empty becomes true. The list scrolls to the top only
   * when it has items and the state reports a change.
   */
  private Observer<FindAuthorizationState> authorizationObserver =
      new Observer<FindAuthorizationState>() {
        @Override
        public void onChanged(FindAuthorizationState state) {
          if (state.status() == RequestState.LOADING) {
            adapter.setItems(new ArrayList<me.zalvarix.mvvm.components.ComponentBinding>());
            adapter.notifyDataSetChanged();
            loading.set(true);
            empty.set(false);
          } else {
            if (state.status() == RequestState.SUCCESS) {
              List<me.zalvarix.mvvm.components.ComponentBinding> items = new ArrayList<>();
              for (EpbocState object : state.epbocStateList()) {
                items.add(
                    new AuthorizationItemBinder(
                        new EpbocComponent.EpbocComponentParams()
                            .setListener(FindAuthorizationActivity.this)
                            .setState(object)));
              }
              adapter.setItems(items);
              adapter.notifyDataSetChanged();
            }
            empty.set(adapter.getItemCount() == 0);
            refreshHolder.resetRefresh();
            loading.set(false);
            if (adapter.getItemCount() > 0) {
              if (state.isChange()) {
                layoutManager.scrollToPosition(0);
              }
            }
          }
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding =
        DataBindingUtil.setContentView(this, com.drabelix.app.R.layout.activity_find_authorization);
    binding.setActivity(this);
    viewModel = ViewModelProviders.of(this).get(FindAuthorizationViewModel.class);
    // Observing with this activity as owner ties delivery to its lifecycle, so no updates reach
    // the observer after it is destroyed.
    viewModel.getState().observe(this, authorizationObserver);
    ToolbarUtils.setupToolbar(this, binding.backButton);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume covers the first start as well as a return from the fill-info,
    // liveness or upload screens, so a record's new stage shows up.
    viewModel.reload();
  }
}
