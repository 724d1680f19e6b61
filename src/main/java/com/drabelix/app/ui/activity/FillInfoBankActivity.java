/*
 * Collects a client's name, ID number, bank card and phone, checks and submits them, then runs a
 * face-liveness license check and hands off to LivenessActivity. The four input values live in the
 * FillInfoViewModel's LiveData, and observers copy each edit back into the view model. Each new
 * FillInfoState rebuilds the list of form rows, which is diffed and applied to the RecyclerView
 * adapter. Next step runs checkEpboc, then submitAuth, and on success the cached license check and
 * a camera permission request. Back, save and the dialog buttons end in navigateBack or
 * openFillInfo, which start the target with CLEAR_TOP and SINGLE_TOP and finish this screen.
 */
package com.drabelix.app.ui.activity;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFillInfoBankBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.HintBinder;
import com.drabelix.app.model.ui.comparator.FinAssetInfoComparator;
import com.drabelix.app.model.ui.live.FillInfoLiveData;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.FillInfoState;
import com.drabelix.app.ui.component.poc.InputFieldComponent;
import com.drabelix.app.ui.component.poc.UnderlineLinkComponent;
import com.drabelix.app.ui.dialog.ConfirmDialogFragment;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.FillInfoViewModel;
import com.drabelix.app.widget.decoration.SectionDecoration;
import com.kernal.bankcard.camera.ScanCamera;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;

/**
 * 补充授权人信息
 * <p>
 * EPBOC
 */
public class FillInfoBankActivity extends BaseUserActivity
    implements FillInfoLiveData.FillInfoStateObserver,
    ConfirmDialogFragment.ConfirmListener,
    InputFieldComponent.ActionListener,
    InputFieldComponent.OcrListener {
  /**
   * Adapter shared with the RecyclerView and its SectionDecoration; its current items are the old
   * side of every diff in updateList.
   */
  private final FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter = new FlexAdapter<>(this);
  /**
   * Computes the diff between the shown rows and a rebuilt row list, using FinAssetInfoComparator
   * to match rows.
   */
  private final DiffCalculator<me.zalvarix.mvvm.components.ComponentBinding> assetSorter = new DiffCalculator<>(new FinAssetInfoComparator());
  private ActivityFillInfoBankBinding binding;
  private FillInfoViewModel viewModel;
  /**
   * Pending diff subscription; replaced on every updateList call and disposed in onDestroy.
   */
  private io.reactivex.disposables.Disposable listDisposable;

  /**
   * Filled on the first getLicenseKey call and reused afterwards.
   */
  private String licenseKey = null;
  /**
   * Built once and cached, so the license check inside runs at most once for this activity
   * instance.
   */
  private Observable<Boolean> faceAuthObservable;
  private io.reactivex.disposables.Disposable faceAuthDisposable;
  /**
   * Read from the launch intent; -1 when the extra is missing or was put as a null Long.
   */
  private long epbocId;
  private io.reactivex.disposables.Disposable ocrDisposable;
  /**
   * Public observable field so the layout bound in onCreate can read it; it is never null because
   * onCreate stores nullToEmpty of the extra.
   */
  public final ObservableField<String> formType = new ObservableField<>("");
  private boolean isEpbocForm;
  /**
   * Created on the first submit error that has both phone and bank card, then reused for later
   * errors.
   */
  private ConfirmDialogFragment authDialog = null;

  /**
   * Builds the launch intent; the extra keys here must match the ones read in onCreate and in
   * openFillInfo.
   */
  public static Intent createIntent(Context context,
                                    String name,
                                    String idCardNum,
                                    Long epbocId,
                                    String type,
                                    boolean isEpbocForm) {
    Intent intent = new Intent(context, FillInfoBankActivity.class);
    intent.putExtra("extra_name", name);
    intent.putExtra("extra_id_card_num", idCardNum);
    // epbocId is a boxed Long, so it goes in as a Serializable extra; getLongExtra in onCreate
    // still reads it, and null falls back to -1.
    intent.putExtra("extra_epboc_id", epbocId);
    intent.putExtra("extra_type", type);
    intent.putExtra("extra_is_epboc_form", isEpbocForm);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must be set up before the observers below, because the state observer rebuilds
    // rows that the bound RecyclerView shows.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_info_bank);
    binding.setActivity(this);
    final String nameData = getIntent().getStringExtra("extra_name");
    final String idNumberData = getIntent().getStringExtra("extra_id_card_num");
    this.epbocId = getIntent().getLongExtra("extra_epboc_id", -1);
    final String type = getIntent().getStringExtra("extra_type");
    this.formType.set(StringHelper.nullToEmpty(type));
    isEpbocForm = getIntent().getBooleanExtra("extra_is_epboc_form", false);
    // The factory seeds the view model with the name and ID number from the intent, the epbocId
    // and a true flag.
    viewModel = ViewModelProviders.of(this, new FillInfoViewModel.FillInfoFactory(nameData, idNumberData, true, epbocId))
        .get(FillInfoViewModel.class);
    // The activity is itself the state observer, so each state emission calls onNewFillInfoState
    // and rebuilds the rows.
    viewModel.getState().observe(this, this);
    // These four observers copy each LiveData change, whether typed or set from the OCR result,
    // into the matching view model setter, keeping the submitted values in step with the fields.
    viewModel.getNameData().observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String value) {
        viewModel.setName(value);
      }
    });
    viewModel.getIdentityNumData().observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String value) {
        viewModel.setIdentityNum(value);
      }
    });
    viewModel.getBankCardData().observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String value) {
        viewModel.setBankCard(value);
      }
    });

    viewModel.getPhoneData().observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String value) {
        viewModel.setPhone(value);
      }
    });
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Finish with a verification result when the incoming intent asks for it
    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("extra_flag_finish") && intent.getIntExtra("extra_flag_finish", 0) == RESULT_OK) {
      // The result reuses the original launch intent, so the caller gets its own extras back plus
      // extra_verify_result set to 0.
      Intent backIntent = getIntent();
      backIntent.putExtra("extra_verify_result", 0);
      setResult(RESULT_OK, backIntent);
      finish();
    }
  }

  /**
   * The int picks which page FormsActivity opens; CLEAR_TOP and SINGLE_TOP return to an existing
   * instance rather than stacking a new one.
   */
  private void openForm(int value) {
    Intent intent = FormsActivity.newIntent(this, value);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * The dialog cannot be cancelled, so confirming, which goes to the main screen, is the way out.
   */
  private void showMessageDialog(final String message) {
    DialogUtils.createMessageDialog(this, message).cancelable(false).negativeText("").onPositive(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        openMainActivity();
      }
    }).show();
  }

  /**
   * The incoming state is not read; the rows are rebuilt from the view model's LiveData fields, so
   * typed values survive each rebuild.
   */
  @Override
  public void onNewFillInfoState(FillInfoState state) {
    List<me.zalvarix.mvvm.components.ComponentBinding> models = new ArrayList<>();

    // Five rows in order: name, ID number, bank card, phone, then a hint link. All four inputs use
    // IME option 6 (EditorInfo.IME_ACTION_DONE) and this activity as action listener.
    models.add(new FormInputBinder("", "fill_info_tag_name",
        new InputFieldComponent.InputFieldSettings(ResourceUtils.getString2(R.string.client_name), viewModel.getNameData(), false)
            .setActionListener((InputFieldComponent.ActionListener) this)
            .setImeOptions(6)
            .setInputType(InputFieldComponent.InputType.NAME)));
    models.add(new FormInputBinder("", "fill_info_tag_identity_num",
        new InputFieldComponent.InputFieldSettings(ResourceUtils.getString2(R.string.id_card_title), viewModel.getIdentityNumData(), false)
            .setActionListener((InputFieldComponent.ActionListener) this)
            .setImeOptions(6)
            .setInputType(InputFieldComponent.InputType.IDENTITY)));
    // Only the bank card row has an OCR listener and a camera icon, which lead to onClickOCR.
    models.add(new FormInputBinder("", "fill_info_tag_bank_card",
        new InputFieldComponent.InputFieldSettings(ResourceUtils.getString2(R.string.bank_card_num), viewModel.getBankCardData(), true)
            .setActionListener((InputFieldComponent.ActionListener) this)
            .setOcrListener((InputFieldComponent.OcrListener) this)
            .setImeOptions(6)
            .setInputType(InputFieldComponent.InputType.NUMBER)
            .setIconRes(com.drabelix.app.R.drawable.ic_camera)));
    models.add(new FormInputBinder("", "fill_info_tag_phone",
        new InputFieldComponent.InputFieldSettings(ResourceUtils.getString2(R.string.phone_number), viewModel.getPhoneData(), true)

            .setActionListener((InputFieldComponent.ActionListener) this)
            .setImeOptions(6)
            .setInputType(InputFieldComponent.InputType.PHONE)));

    // The hint row's link reopens FillInfoActivity through createRetryListener.
    models.add(new HintBinder(UnderlineLinkComponent.LinkSettings.builder()
        .setHint(ResourceUtils.getString2(R.string.please_input_phone_bind_the_bank_card))
        .setJumpHint(ResourceUtils.getString2(R.string.to_phone_verify))
        .setOnClickListener(createRetryListener())
        .build()));

    updateList(models);
  }

  private void updateList(List<me.zalvarix.mvvm.components.ComponentBinding> newItems) {
    // Disposing the previous diff first stops a slower, older result from replacing the rows after
    // a newer one.
    DisposableUtils.dispose(listDisposable);
    listDisposable = assetSorter.calculateDiffObservable(false, adapter.getItems(), newItems)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder<me.zalvarix.mvvm.components.ComponentBinding>>() {
          @Override
          public void accept(final DiffResultHolder<me.zalvarix.mvvm.components.ComponentBinding> result) {
            // Items are swapped in before the diff is dispatched so the adapter's notifications
            // match the list it now holds.
            adapter.setItems(result.items);
            result.dispatchUpdatesTo(adapter);
          }
        });
  }

  private View.OnClickListener createRetryListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openFillInfo();
      }
    };
  }

  /**
   * Each call attaches a new observer to a fresh submitAuth LiveData and reacts to its loading,
   * error and success statuses.
   */
  private void observeSubmit() {
    viewModel.submitAuth(this, this.epbocId).observe(this, new Observer<Resource<String>>() {
      @Override
      public void onChanged(@Nullable Resource<String> result) {
        if (result != null) {
          switch (result.status) {
            case ERROR:
              LoadingDialogUtils.dismissLoading();
              ToastUtils.showToastText(result.message);
              // The retry dialog appears only when both the phone and the bank card in the current
              // state are non-empty; otherwise the error toast alone is shown.
              if (StringHelper.isNotEmpty(viewModel.getState().getState().getPhone()) && StringHelper.isNotEmpty(viewModel.getState().getState().getBankCard())) {
                if (authDialog == null) {
                  authDialog = ConfirmDialogFragment.newInstance(
                      ResourceUtils.getString2(R.string.please_provide_bank_card_and_phone),
                      ResourceUtils.getString2(com.drabelix.app.R.string.change_phone_and_bank_card),
                      ResourceUtils.getString2(R.string.return_to_phone_auth),
                      ResourceUtils.getString2(R.string.stop_program));
                }
                authDialog.showDialog(getSupportFragmentManager());
              }
              break;
            case LOADING:
              LoadingDialogUtils.showLoading(FillInfoBankActivity.this, ResourceUtils.getString2(R.string.submitting));
              break;
            case SUCCESS:
              LoadingDialogUtils.dismissLoading();
              ToastUtils.showToast(R.string.identity_auth_success);
              // A successful submit moves straight on to the face license check and camera
              // permission.
              startFaceAuth();
              break;
          }
        }
      }
    });
  }

  /**
   * Computed once through the liveness library and kept in licenseKey.
   */
  private String getLicenseKey() {
    if (licenseKey == null) {
      licenseKey = com.megvii.livenesslib.a.a_2.b(this);
    }

    return licenseKey;
  }

  /**
   * fromCallable with cache runs the license check on the first subscription and replays the
   * stored Boolean to later ones, so a retried submit does not redo the check.
   */
  private Observable<Boolean> getFaceAuthObservable() {
    if (faceAuthObservable == null) {
      faceAuthObservable = Observable.fromCallable(new Callable<Boolean>() {
        @Override
        public Boolean call() {
          com.megvii.a.b_2 authHelper = new com.megvii.a.b_2(FillInfoBankActivity.this);
          LivenessLicenseManager licenseManager = new LivenessLicenseManager(FillInfoBankActivity.this);
          authHelper.a(licenseManager);
          authHelper.c(getLicenseKey());
          // A positive value from the license manager's b() counts as success; zero or negative
          // gives false.
          long expiredTime = licenseManager.b();
          if (expiredTime > 0L) {
            timber.log.Timber.d("auth success");
            return true;
          } else {
            timber.log.Timber.d("auth fail");
            return false;
          }
        }
      }).cache();
    }
    return faceAuthObservable;
  }

  private void startFaceAuth() {
    DisposableUtils.dispose(faceAuthDisposable);
    // subscribeOn io runs the cached check off the main thread; observeOn main comes before
    // flatMap so the toast and RxPermissions run on the main thread.
    faceAuthDisposable = getFaceAuthObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<Boolean>>() {
      @Override
      public ObservableSource<Boolean> apply(Boolean granted) {
        if (granted) {
          return new com.tbruyelle.rxpermissions2.RxPermissions(FillInfoBankActivity.this).request(new String[]{Manifest.permission.CAMERA});
        } else {
          ToastUtils.showToast(R.string.request_face_authorization_fail);
          // An empty stream means the subscriber below is never called after a failed check.
          return Observable.empty();
        }
      }
    }).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
      @Override
      public void accept(Boolean granted) {
        if (granted) {
          // The liveness screen gets the current ID number and phone from the view model rather
          // than the launch extras, and this screen finishes.
          startActivity(LivenessActivity.createIntent(FillInfoBankActivity.this, epbocId, false, viewModel.getIdentityNumData().getValue(), viewModel.getPhoneData().getValue(), formType.get(), isEpbocForm));
          finish();
        } else {
          ToastUtils.showToast(R.string.no_camera_permission);
        }
      }
    });
  }

  /**
   * With isEpbocForm the target is always FindAuthorizationActivity. Otherwise formType is
   * compared with localized labels, so it must hold one of those exact strings; if none matches,
   * nothing happens and the screen stays open.
   */
  private void navigateBack() {
    if (isEpbocForm) {
      openFindAuthorization();
    } else {
      if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.business_credit)) || StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.new_apply))) {
        openMainActivity();
      } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.my_saved_form))) {
        openForm(3);
      } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.my_uploaded_form))) {
        openForm(2);
      }
    }
  }

  /**
   * CLEAR_TOP and SINGLE_TOP bring back an existing MainActivity and drop the screens above it.
   */
  private void openMainActivity() {
    Intent newIntent = MainActivity.createIntent(FillInfoBankActivity.this);
    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(newIntent);
    finish();
  }

  private void openFindAuthorization() {
    Intent findAuthorization = FindAuthorizationActivity.getStartIntent(this);
    findAuthorization.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(findAuthorization);
    finish();
  }

  /**
   * Reopens the previous form with the name and ID number from the launch intent, not the values
   * edited here.
   */
  private void openFillInfo() {
    Intent intent = FillInfoActivity.buildFillInfoIntent(
        this,
        getIntent().getStringExtra("extra_name"),
        getIntent().getStringExtra("extra_id_card_num"),
        this.epbocId,
        formType.get(),
        isEpbocForm
    );
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * Dismisses the dialog first so it does not outlive the navigation.
   */
  @Override
  public void onThirdClick() {
    if (authDialog != null) {
      authDialog.dismissDialog();
    }
    navigateBack();
  }

  /**
   * The which argument is ignored; this button always reopens the fill-in screen.
   */
  @Override
  public void onSecondClick(@Nullable Long which) {
    if (authDialog != null) {
      authDialog.dismissDialog();
    }
    openFillInfo();
  }

  /**
   * This button only closes the dialog and leaves the form as it is.
   */
  @Override
  public void onFirstClick(@Nullable Long which) {
    if (authDialog != null) {
      authDialog.dismissDialog();
    }
  }

  /**
   * Hides the keyboard and moves focus to the field's parent view so the field stops editing.
   */
  @Override
  public void onAction(TextView textView) {
    KeyboardUtils.hideSoftInput(textView, false);
    ViewParent parent = textView.getParent();
    if (parent != null && parent instanceof View) {
      ((View) parent).requestFocus();
    }
  }

  /**
   * super is not called, so back only leaves through the confirm dialog's positive button.
   */
  @Override
  public void onBackPressed() {
    DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_hint), new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        navigateBack();
      }
    });
  }

  /**
   * Sets up the list view passed in; the decoration and the view share the same adapter instance.
   */
  public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> viewLifiecycleOwner) {
    viewLifiecycleOwner.getView().setLayoutManager(new LinearLayoutManager(this));
    viewLifiecycleOwner.getView().addItemDecoration(new SectionDecoration(viewLifiecycleOwner.getView().getContext(), adapter));
    viewLifiecycleOwner.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    viewLifiecycleOwner.getView().setAdapter(adapter);
  }

  public void onClickBack(View view) {
    onBackPressed();
  }

  /**
   * Failures show a message when one is given and then detach this observer; on success the form
   * is submitted.
   */
  public void onClickNextStep(View view) {
    KeyboardUtils.hideKeyboard(this);
    final LiveData<CommonResultState> checkResult = viewModel.checkEpboc();
    checkResult.observe(this, new Observer<CommonResultState>() {
      @Override
      public void onChanged(@Nullable CommonResultState result) {
        if (result != null) {
          if (result.isSuccess) {
            observeSubmit();
          } else {
            if (!TextUtils.isEmpty(result.message)) {
              showMessageDialog(result.message);
            }
            checkResult.removeObserver(this);
          }
        }
      }
    });
  }

  /**
   * Disposes any earlier permission request so only one is pending.
   */
  @Override
  public void onClickOCR(View view) {
    DisposableUtils.dispose(ocrDisposable);
    ocrDisposable = new com.tbruyelle.rxpermissions2.RxPermissions(this)
        .request(new String[]{Manifest.permission.CAMERA})
        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
          @Override
          public void accept(Boolean granted) {
            if (granted != null) {
              // A denied or null result does nothing further.
              if (granted) {
                rx_activity_result2.RxActivityResult.on(FillInfoBankActivity.this)
                    .startIntent(ScanCamera.createIntent(FillInfoBankActivity.this))
                    .subscribe(new io.reactivex.functions.Consumer<rx_activity_result2.Result<FillInfoBankActivity>>() {
                      @Override
                      public void accept(rx_activity_result2.Result<FillInfoBankActivity> result) {
                        // Only a RESULT_OK with data is used; a cancelled scan leaves the card
                        // number unchanged.
                        if (result != null && result.resultCode() == RESULT_OK && result.data() != null) {
                          final String cardNum = result.data().getStringExtra("CardNum");
                          viewModel.setBankCard(cardNum);
                          // Setting both the view model value and its LiveData makes the bank card
                          // row show the scanned number.
                          viewModel.setBankCardData(cardNum);
                        }
                      }
                    });
              }
            }
          }
        });
  }

  @Override
  protected void onDestroy() {
    // Disposed before super so no callback touches the view model or starts an activity after
    // destruction.
    DisposableUtils.dispose(faceAuthDisposable);
    DisposableUtils.dispose(listDisposable);
    super.onDestroy();
  }

  /**
   * Leaves without the confirm dialog that back shows.
   */
  public void onClickSave(View view) {
    navigateBack();
  }
}
