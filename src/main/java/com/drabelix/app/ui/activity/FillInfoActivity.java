/*
 * Drives a form screen where the user confirms a name, ID number and phone, then verifies them
 * before moving on to a camera liveness step. Launch extras seed a FillInfoViewModel, and each
 * state it emits rebuilds the form rows, which are diffed and applied to the shared FlexAdapter.
 * Next step runs checkEpboc, then verifyIdentity, then a once-per-instance licence check and a
 * camera permission request before starting LivenessActivity. Back, save and the dialog buttons
 * all route through handleBack, which picks a destination from the form type string. A finish
 * intent delivered to an existing instance closes it with a result.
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

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFillInfoBinding;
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
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

/**
 * 信息校验
 */
public class FillInfoActivity extends BaseUserActivity implements FillInfoLiveData.FillInfoStateObserver, ConfirmDialogFragment.ConfirmListener, InputFieldComponent.ActionListener {

    /**
     * Single adapter shared by the RecyclerView, its SectionDecoration and updateList; its items
     * are replaced only from diff results on the main thread.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    /**
     * Computes the difference between the current and new row lists, matching rows with
     * FinAssetInfoComparator, so only the changes are dispatched to the adapter.
     */
    private final DiffCalculator<ComponentBinding> adapterHelper = new DiffCalculator<>(new FinAssetInfoComparator());
    /**
     * Pending diff from the latest state; it is disposed before each new one so an older, slower
     * diff cannot overwrite a newer list.
     */
    private io.reactivex.disposables.Disposable listSubscription;

    private FillInfoViewModel viewModel;
    private ActivityFillInfoBinding binding;

    /**
     * Filled lazily by getLivenessLicense and then reused for the life of this activity.
     */
    private String livenessLicense = null;
    /**
     * Built once and cached, so the licence check runs only on the first subscription and later
     * calls replay its result.
     */
    private Observable<Boolean> authObservable;
    private io.reactivex.disposables.Disposable authSubscription;
    /**
     * Form type label from the launch intent, never null because null becomes empty; handleBack
     * compares it against resource strings to choose where to go.
     */
    public final ObservableField<String> formType = new ObservableField<>("");
    private boolean isEpbocForm;
    /**
     * From the extra_epboc_id extra, -1 when absent; passed on to verification, the bank card
     * screen and LivenessActivity.
     */
    private Long epbocId;
    /**
     * Created on the first verification error that has a phone and reused afterwards; the three
     * button callbacks dismiss it.
     */
    private ConfirmDialogFragment confirmDialog = null;

    /**
     * With CLEAR_TOP and SINGLE_TOP this reaches an existing instance through onNewIntent; the -1
     * flag value is exactly what onNewIntent checks before finishing with a result.
     */
    public static Intent buildFinishIntent(Context context) {
        Intent intent = new Intent(context, FillInfoActivity.class);
        intent.putExtra("extra_flag_finish", -1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Packs the launch extras that onCreate and goToBankCard read back under the same keys, so the
     * key strings must match on both sides.
     */
    public static Intent buildFillInfoIntent(Context context,
                                             String name,
                                             String identityNum,
                                             Long epbocId,
                                             String type,
                                             boolean isEpbocForm) {
        Intent intent = new Intent(context, FillInfoActivity.class);
        intent.putExtra("extra_name", name);
        intent.putExtra("extra_id_card_num", identityNum);
        intent.putExtra("extra_epboc_id", epbocId);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_is_epboc_form", isEpbocForm);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_info);
        binding.setActivity(this);
        isEpbocForm = getIntent().getBooleanExtra("extra_is_epboc_form", false);
        // getLongExtra returns -1 when the extra is missing.
        epbocId = getIntent().getLongExtra("extra_epboc_id", -1L);
        String name = getIntent().getStringExtra("extra_name");
        String identityNum = getIntent().getStringExtra("extra_id_card_num");
        String type = getIntent().getStringExtra("extra_type");
        formType.set(StringHelper.nullToEmpty(type));
        // The factory receives the raw extras, so the view model starts with the caller's name and
        // ID number; the boolean argument is fixed to false here.
        viewModel = ViewModelProviders.of(this,
                new FillInfoViewModel.FillInfoFactory(
                        name,
                        identityNum,
                        false,
                        epbocId)
        ).get(FillInfoViewModel.class);
        // This activity is the state observer, so every emitted FillInfoState reaches
        // onNewFillInfoState and rebuilds the rows.
        viewModel.getState().observe(this, this);

        // These three field LiveData objects are the ones bound into the input rows; each edit is
        // copied into the view model through the matching setter.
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
        viewModel.getPhoneData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                viewModel.setPhone(value);
            }
        });
    }

    /**
     * The first dialog button only closes the dialog and leaves the user on this screen; the id
     * argument is not used.
     */
    @Override
    public void onFirstClick(Long epbocId) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * The second button closes the dialog and switches to bank card verification, which finishes
     * this screen.
     */
    @Override
    public void onSecondClick(Long epbocId) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        goToBankCard();
    }

    /**
     * Sets up the list view passed in through the lifecycle wrapper; the decoration is built with
     * the same adapter instance that holds the rows.
     */
    public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> view) {
        view.getView().setLayoutManager(new LinearLayoutManager(this));
        view.getView().addItemDecoration(new SectionDecoration(view.getView().getContext(), adapter));
        view.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.getView().setAdapter(adapter);
    }


    /**
     * Back never leaves directly: it asks for confirmation with the exit hint, and only the
     * confirm callback calls handleBack.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showDialog(this, ResourceUtils.getString(R.string.exit_poc_hint, new Object[0]), new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                handleBack();
            }
        });
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Hides the keyboard, then starts a fresh checkEpboc call on each tap and observes its
     * LiveData with this activity's lifecycle.
     */
    public void onClickNextStep(View view) {
        KeyboardUtils.hideKeyboard(this);
        final LiveData<CommonResultState> resultLiveData = viewModel.checkEpboc();
        resultLiveData.observe(this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(@Nullable CommonResultState resultState) {
                if (resultState != null) {
                    if (resultState.isSuccess) {
                        // On success the observer is kept and identity verification starts.
                        observeVerifyResult();
                    } else {
                        if (!TextUtils.isEmpty(resultState.message)) { // 提示鉴权错误信息
                            showMessageDialog(resultState.message);
                        }
                        // On failure the observer detaches itself, so a later tap starts with a
                        // new check; an empty message shows no dialog.
                        resultLiveData.removeObserver(this);
                    }
                }
            }
        });
    }

    /**
     * Non-cancelable message dialog whose positive button returns to the main screen, ending this
     * flow after an authentication error.
     */
    private void showMessageDialog(String content) {
        DialogUtils.showDialog(this, content)
                .cancelable(false)
                .negativeText("")
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {

                        goToMain();
                    }
                }).show();
    }

    /**
     * Save takes the same route as a confirmed back press.
     */
    public void onClickSave(View view) {
        handleBack();
    }

    /**
     * Diffs the adapter's current items against the new list, then on the main thread sets the new
     * items and dispatches the changes; the items are set before dispatch so the adapter's data
     * matches the notified changes.
     */
    private void updateList(List<ComponentBinding> newList) {
        DisposableUtils.dispose(listSubscription);
        listSubscription = adapterHelper.calculateDiffObservable(false, adapter.getItems(), newList)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> holder) {
                        adapter.setItems(holder.items);
                        holder.dispatchUpdatesTo(adapter);
                    }
                });
    }

    @Override
    public void onNewFillInfoState(FillInfoState state) {
        List<ComponentBinding> newList = new ArrayList<>();
        newList.add(new FormInputBinder("", "fill_info_tag_name", new InputFieldComponent.InputFieldSettings(ResourceUtils.getString(R.string.client_name, new Object[0]), viewModel.getNameData(), false)
                .setActionListener(this).setImeOptions(6).setInputType(InputFieldComponent.InputType.NAME)));
        newList.add(new FormInputBinder("", "fill_info_tag_identity_num", new InputFieldComponent.InputFieldSettings(ResourceUtils.getString(R.string.id_card_title, new Object[0]), viewModel.getIdentityNumData(), false)
                .setActionListener(this).setImeOptions(6).setInputType(InputFieldComponent.InputType.IDENTITY)));
        newList.add(new FormInputBinder("", "fill_info_tag_phone", new InputFieldComponent.InputFieldSettings(ResourceUtils.getString(R.string.phone_number, new Object[0]), viewModel.getPhoneData(), true)
                .setActionListener(this).setImeOptions(6).setInputType(InputFieldComponent.InputType.PHONE)));
        newList.add(new HintBinder(UnderlineLinkComponent.LinkSettings.builder()
                .setHint(ResourceUtils.getString(R.string.please_input_real_name_register_phone, new Object[0]))
                .setJumpHint(ResourceUtils.getString(R.string.to_bank_card_verify, new Object[0]))
                .setOnClickListener(createBankClickListener())
                .build()));
        updateList(newList);
    }

    /**
     * A new listener is built on each state; it goes to the same bank card screen as the dialog's
     * second button.
     */
    private View.OnClickListener createBankClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBankCard();
            }
        };
    }

    private void observeVerifyResult() {
        // Loading shows a progress dialog; success dismisses it, shows a toast and moves on to
        // startLiveness; error dismisses it and shows the message as a toast.
        viewModel.verifyIdentity(this, epbocId).observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case LOADING:
                            LoadingDialogUtils.showLoading(FillInfoActivity.this, ResourceUtils.getString(R.string.submitting, new Object[0]));
                            break;
                        case SUCCESS:
                            LoadingDialogUtils.dismissLoading();
                            ToastUtils.showToast(R.string.identity_auth_success);
                            startLiveness();
                            break;
                        case ERROR:
                            LoadingDialogUtils.dismissLoading();
                            ToastUtils.showToast(resource.message);

                            // The fallback dialog appears only when the current state holds a
                            // non-empty phone; with no phone only the toast is shown.
                            if (StringHelper.isNotEmpty(viewModel.getState().getState().getPhone())) {
                                if (confirmDialog == null) {
                                    confirmDialog = ConfirmDialogFragment.newInstance(ResourceUtils.getString(R.string.please_provide_phone, new Object[0]),
                                            ResourceUtils.getString(R.string.change_phone, new Object[0]), ResourceUtils.getString(R.string.try_bank_card, new Object[0]), ResourceUtils.getString(R.string.stop_program, new Object[0]));
                                }
                                confirmDialog.show(getSupportFragmentManager());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Computes the licence string once per activity instance from this context and caches it; a
     * null result would be computed again on the next call.
     */
    private String getLivenessLicense() {
        if (livenessLicense == null) {
            livenessLicense = com.megvii.livenesslib.a.a_2.b(this);
        }
        return livenessLicense;
    }

    private Observable<Boolean> getAuthObservable() {
        if (authObservable == null) {
            // Wraps the licence check in a callable so it runs on whichever scheduler subscribes;
            // cache() means the callable runs once and every later subscriber gets the same
            // Boolean.
            authObservable = Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    com.megvii.a.b_2 instance = new com.megvii.a.b_2(FillInfoActivity.this);
                    LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(FillInfoActivity.this);
                    instance.a(livenessLicenseManager);
                    instance.c(getLivenessLicense());
                    // The check passes only when the manager's returned value is above zero; zero
                    // or a negative value counts as failure.
                    if (livenessLicenseManager.b() > 0L) {
                        timber.log.Timber.d("auth success", new Object[0]);
                        return true;
                    } else {
                        timber.log.Timber.d("auth fail", new Object[0]);
                        return false;
                    }
                }
            }).cache();
        }
        return authObservable;
    }

    private void startLiveness() {
        // Cancels any earlier attempt, runs the cached licence check on the io scheduler, and
        // switches to the main thread before the permission request and the toasts.
        DisposableUtils.dispose(authSubscription);
        authSubscription = getAuthObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Boolean success) {
                        // A passed check requests the camera permission; a failed one shows a
                        // toast and completes empty, so the consumer below never runs.
                        if (success) {
                            return new com.tbruyelle.rxpermissions2.RxPermissions(FillInfoActivity.this).request(new String[]{Manifest.permission.CAMERA});
                        } else {
                            ToastUtils.showToast(R.string.request_face_authorization_fail);
                            return Observable.empty();
                        }
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // With permission granted, opens the liveness screen with the ID number
                        // and phone as currently typed, plus the form type and flag, then finishes
                        // this screen; a denial only shows a toast and stays.
                        if (granted) {
                            startActivity(LivenessActivity.createIntent(FillInfoActivity.this,
                                    epbocId,
                                    false,
                                    viewModel.getIdentityNumData().getValue(),
                                    viewModel.getPhoneData().getValue(),
                                    FillInfoActivity.this.formType.get(),
                                    isEpbocForm
                            ));
                            finish();
                        } else {
                            ToastUtils.showToast(R.string.no_camera_permission);
                        }
                    }
                });
    }

    /**
     * When isEpbocForm is set this simply finishes; otherwise the form type label chooses the
     * route. For example, the saved forms label opens forms tab 3 and the uploaded forms label
     * opens tab 2, and a label matching none of the four strings leaves the activity open.
     */
    private void handleBack() {
        if (isEpbocForm) {
            finish();
        } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString(R.string.business_credit, new Object[0])) ||
                StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString(R.string.new_apply, new Object[0]))) {
            goToMain();
        } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString(R.string.my_saved_form, new Object[0]))) {
            openFormsPage(3);
        } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString(R.string.my_uploaded_form, new Object[0]))) {
            openFormsPage(2);
        }
    }

    /**
     * Opens the forms screen at the given tab, reusing an instance lower in the stack through
     * CLEAR_TOP and SINGLE_TOP, and finishes this one.
     */
    private void openFormsPage(int index) {
        Intent intent = FormsActivity.newIntent(this, index);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void goToMain() {
        // Returns to the main screen the same way, clearing the activities above it.
        Intent intent = MainActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void goToBankCard() {
        // Name and ID number come from the launch extras, not from the fields as edited, while the
        // id, form type and form flag come from this activity's fields.
        Intent intent = FillInfoBankActivity.createIntent(FillInfoActivity.this,
                getIntent().getStringExtra("extra_name"),
                getIntent().getStringExtra("extra_id_card_num"),
                epbocId,
                formType.get(),
                isEpbocForm);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The third button closes the dialog and leaves through handleBack directly, without the back
     * confirmation prompt.
     */
    @Override
    public void onThirdClick() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        handleBack();
    }

    /**
     * Runs on an input row's editor action: hides the keyboard and moves focus to the row's parent
     * view so the field itself no longer holds focus.
     */
    @Override
    public void onAction(TextView view) {
        KeyboardUtils.hideKeyboard(view, false);

        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {
            ((View) parent).requestFocus();
        }
    }

    /**
     * Disposes both subscriptions before teardown so no diff or licence result is delivered to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        DisposableUtils.dispose(authSubscription);
        DisposableUtils.dispose(listSubscription);
        super.onDestroy();
    }

    /**
     * Reached when buildFinishIntent targets an existing instance. Only an extra_flag_finish value
     * of exactly -1 counts, since a missing value reads as 0. The original launch intent is then
     * returned as the result with extra_verify_result 0 and RESULT_OK.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null
                && intent.getExtras().containsKey("extra_flag_finish")
                && intent.getIntExtra("extra_flag_finish", 0) == -1) {
            Intent data = getIntent();
            data.putExtra("extra_verify_result", 0);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
