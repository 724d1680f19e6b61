/*
 * Runs a three-step application flow (fast apply, apply, loan) in one screen and swaps fragments
 * in a shared container as PocViewModel's step changes. onCreate reads the intent extras to decide
 * edit mode and whether to restore a saved request, gets view models scoped to this activity, and
 * then registers observers. Step changes and fast-apply page changes both feed
 * updateStepVisibility, so whichever arrives last sets the bound flags. Dialog and fragment
 * callbacks push their results into the view models. In edit mode, back presses go through a
 * confirm dialog before exitPoc either finishes or returns to MainActivity.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityPocBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ConfirmProgramState;
import com.drabelix.app.model.ui.state.FastApplyState;
import com.drabelix.app.model.ui.state.InitApplicantState;
import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.model.ui.state.PocState;
import com.drabelix.app.ui.applicant.ApplicantInfoFragment;
import com.drabelix.app.ui.applicant.ApplyFragment;
import com.drabelix.app.ui.applicant.FastApplyFragment;
import com.drabelix.app.ui.applicant.LoanFragment;
import com.drabelix.app.ui.component.poc.ConfirmProgramComponent;
import com.drabelix.app.ui.dialog.DialogConfirmInfoViewModel;
import com.drabelix.app.ui.dialog.PocQrCodeDialog;
import com.drabelix.app.viewmodel.poc.ApplicantInfoViewModel;
import com.drabelix.app.viewmodel.poc.ApplyViewModel;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.FinAssetInfoViewModel;
import com.drabelix.app.viewmodel.poc.LoanViewModel;
import com.drabelix.app.viewmodel.poc.PocViewModel;
import com.drabelix.app.viewmodel.poc.SubmitInformationViewModel;
import com.drabelix.app.viewmodel.poc.UploadIdentityViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;

import java.io.File;

/**
 * 快审申请表
 *
 */

public class PocActivity extends BaseUserActivity implements DialogConfirmInfoViewModel.ConfirmListener,
        PocQrCodeDialog.OnConfirmListener, ApplicantInfoFragment.ApplicantInfoListener, ConfirmProgramComponent.OnSubmitSuccessListener {

    /**
     * Public observable fields are read by the activity_poc layout through
     * binding.setActivity(this), so setting one updates the bound views.
     */
    public ObservableField<String> pocTypeText = new ObservableField<>("");
    /**
     * The step being shown is coloured orange_48 and the others grey_b4; all three stay grey until
     * the first PocState arrives.
     */
    public ObservableInt stepOneColor = new ObservableInt(ResourceUtils.getColor(R.color.grey_b4));
    public ObservableInt stepTwoColor = new ObservableInt(ResourceUtils.getColor(R.color.grey_b4));
    public ObservableInt stepThreeColor = new ObservableInt(ResourceUtils.getColor(R.color.grey_b4));
    /**
     * Mirrors the step of the latest PocState that observePocState handled; it starts at 0.
     */
    public ObservableField<Integer> pocStep = new ObservableField<>(0);
    /**
     * These three flags are cleared and set again on every call to updateStepVisibility.
     */
    public ObservableBoolean fastApplyEditable = new ObservableBoolean(false);
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    public ObservableBoolean uploadHintVisible = new ObservableBoolean(false);
    public ObservableField<String> titleText = new ObservableField<>("");

    private boolean needRestore = true;
    private ActivityPocBinding binding;
    private PocViewModel pocViewModel;
    private FastApplyViewModel fastApplyViewModel;
    private UploadInfoViewModel uploadInfoViewModel;
    private ConfirmProgramViewModel confirmProgramViewModel;
    private LoanViewModel loanViewModel;
    private ApplyViewModel applyViewModel;
    private SubmitInformationViewModel submitInformationViewModel;
    private FinAssetInfoViewModel finAssetInfoViewModel;
    private ApplicantInfoViewModel applicantInfoViewModel;
    private UploadIdentityViewModel uploadIdentityViewModel;
    private boolean dataRestored = false;
    /**
     * Set in onSubmitted after the loan info is handed over; in edit mode it makes onBackPressed
     * finish without a dialog.
     */
    private boolean loanSubmitted = false;

    /**
     * Status code from EXTRA_CODE. Null means no status was passed, and onCreate then treats the
     * screen as editable.
     */
    private String fastApplyCode;
    /**
     * From EXTRA_TYPE, or -1 when absent. Only types 1 and 2 let isRestorableStatus return true.
     */
    private int pocType;
    private boolean editMode;

    /**
     * Extra keys written by the createIntent overloads and read back in onCreate and
     * getPocFragment.
     */
    private static final String EXTRA_REQ_ID = "extra_req_id";
    private static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_CODE = "extra_code";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_EPBOC_ID = "extra_epboc_id";

    /**
     * No req id and no code, so onCreate reads -1 and null and opens a new request in edit mode.
     */
    public static Intent createIntent(Context context, int pocType) {
        Intent intent = new Intent(context, PocActivity.class);
        intent.putExtra(EXTRA_TYPE, pocType);
        return intent;
    }

    /**
     * Same as the type-only form, plus an epboc id that may be null.
     */
    public static Intent createIntent(Context context, int pocType, Long epbocId) {
        Intent intent = new Intent(context, PocActivity.class);
        intent.putExtra(EXTRA_TYPE, pocType);
        intent.putExtra(EXTRA_EPBOC_ID, epbocId);
        return intent;
    }

    /**
     * Only the id is passed. The code is null, so edit mode is on, and pocType falls back to -1.
     */
    public static Intent createIntent(Context context, long reqId) {
        Intent intent = new Intent(context, PocActivity.class);
        intent.putExtra(EXTRA_REQ_ID, reqId);
        return intent;
    }

    /**
     * needData goes into EXTRA_DATA, which reaches PocViewModel.Factory as needRestore; when the
     * extra is absent, onCreate uses true.
     */
    public static Intent createIntent(Context context, long reqId, String code, boolean needData, int pocType, Long epbocId) {
        Intent intent = new Intent(context, PocActivity.class);
        intent.putExtra(EXTRA_REQ_ID, reqId);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_DATA, needData);
        intent.putExtra(EXTRA_TYPE, pocType);
        intent.putExtra(EXTRA_EPBOC_ID, epbocId);
        return intent;
    }

    /**
     * Clears all three flags, then sets only what the current step needs. Example: step 0 with
     * page 0 or page 2 makes fast apply editable, while step 0 with page 1 leaves all flags false.
     * Step 1 shows the upload hint unless the apply page is 2, and step 2 leaves everything false.
     */
    private void updateStepVisibility(int pocStep, int fastApplyPage) {
        fastApplyEditable.set(false);
        uploadHintVisible.set(false);
        submitEnabled.set(false);
        if (pocStep == 0) {
            if (fastApplyPage == 0) {
                fastApplyEditable.set(true);
            } else if (fastApplyPage == 2) {
                fastApplyEditable.set(true);
            }
        } else if (pocStep == 1) {
            if (applyViewModel.getPage() != 2) {
                uploadHintVisible.set(true);
            }
        }
    }

    /**
     * Hides every visible fragment and then shows or adds the target in one transaction, so the
     * target ends up the visible one in fragment_container. It does nothing when the target is
     * already added and visible.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (!fragment.isAdded() || !fragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!getSupportFragmentManager().getFragments().isEmpty()) {
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f.isVisible()) {
                        fragmentTransaction.hide(f);
                    }
                }
            }
            // An added but hidden fragment is shown again rather than added twice under the same
            // tag.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.fragment_container, fragment, tag);
            }
            // commit() schedules the transaction to run later on the main thread, and it throws if
            // called after the activity has saved its state.
            fragmentTransaction.commit();
        }
    }

    /**
     * Decides edit mode in onCreate. Type 1 accepts the six status strings used by isDraftStatus
     * plus the codes "42", "43" and "07". Type 2 accepts only the six, and any other type,
     * including -1, gets false. Example: code "42" gives true with type 1 and false with type 2.
     */
    private boolean isRestorableStatus(String code) {
        boolean restorable = false;
        if (pocType == 1) {
            if (TextUtils.equals(code, "快审-草稿")
                    || TextUtils.equals(code, "快审-已取消")
                    || TextUtils.equals(code, "快审-错误")
                    || TextUtils.equals(code, "快审-失效")
                    || TextUtils.equals(code, "快审-补充资料")
                    || TextUtils.equals(code, "快审-已完成")
                    || TextUtils.equals(code, "42") || TextUtils.equals(code, "43")
                    || TextUtils.equals(code, "07")) {
                restorable = true;
            }
        } else if (pocType == 2) {
            if (TextUtils.equals(code, "快审-草稿")
                    || TextUtils.equals(code, "快审-已取消")
                    || TextUtils.equals(code, "快审-错误")
                    || TextUtils.equals(code, "快审-失效")
                    || TextUtils.equals(code, "快审-补充资料")
                    || TextUtils.equals(code, "快审-已完成")) {
                restorable = true;
            }
        }

        return restorable;
    }

    /**
     * Each time finAssetInfoViewModel publishes an app id, builds the initial applicant state from
     * that id and passes it to applicantInfoViewModel.
     */
    private void observeApplicantInfo(final long id) {
        finAssetInfoViewModel.getAppIdLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer appIdInt) {
                // The null check comes first because comparing with 0 unboxes the Integer; an id
                // of 0 is skipped as well.
                if (appIdInt != null && appIdInt != 0) {
                    InitApplicantState initState = finAssetInfoViewModel.buildInitApplicantState(appIdInt);
                    applicantInfoViewModel.initApplicant(initState);
                }
            }
        });
    }


    /**
     * Checks the same six strings as the type-2 restore list, whatever pocType is. In onCreate, a
     * code outside this list triggers initRequest.
     */
    private boolean isDraftStatus(String code) {
        return TextUtils.equals(code, "快审-草稿")
                || TextUtils.equals(code, "快审-已取消")
                || TextUtils.equals(code, "快审-错误")
                || TextUtils.equals(code, "快审-失效")
                || TextUtils.equals(code, "快审-补充资料")
                || TextUtils.equals(code, "快审-已完成");
    }

    /**
     * Built once and cached in pocFragment. It reads the same extras as onCreate but builds its
     * own factory for the fragment.
     */
    private FastApplyFragment getPocFragment() {
        if (pocFragment == null) {
            long req_id = getIntent().getLongExtra(EXTRA_REQ_ID, -1);
            boolean needRestore = getIntent().getBooleanExtra(EXTRA_DATA, true);
            PocViewModel.Factory factory = new PocViewModel.Factory(req_id, editMode, needRestore);
            pocFragment = FastApplyFragment.newInstance(factory);
        }
        return pocFragment;
    }

    /**
     * Fires on any non-null value, true or false. It reads the app number (null becomes empty) and
     * the app id as they stand at that moment, and passes loan info to loanViewModel only when one
     * could be built.
     */
    private void observeLoanSubmit(final long id) {
        applicantInfoViewModel.getPersonsLoadedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {
                if (loaded != null) {
                    String appNumber = StringHelper.nullToEmpty(finAssetInfoViewModel.getAppNumberLiveData().getValue());
                    LoanApplyInfoState loanApplyInfoState = applicantInfoViewModel.buildLoanApplyInfo(appNumber);
                    if (loanApplyInfoState != null) {
                        loanViewModel.setLoanInfo(finAssetInfoViewModel.getAppIdLiveData().getValue(), id, loanApplyInfoState);
                    }
                }
            }
        });
    }

    /**
     * The observer is attached before loadPreRequest starts the request. LOADING shows the
     * restoring dialog, and SUCCESS and ERROR both dismiss it. Only SUCCESS with data restores the
     * form; ERROR shows nothing more.
     */
    private void observePreRequest() {
        pocViewModel.getPreRequestResult().observe(this, new Observer<Resource<PreRequestData>>() {
            @Override
            public void onChanged(Resource<PreRequestData> requestDataResource) {
                if (requestDataResource != null) {
                    switch (requestDataResource.status) {
                        case LOADING:
                            LoadingDialogUtils.showLoading(PocActivity.this, ResourceUtils.getString2(R.string.restoring_form_data));
                            break;

                        case SUCCESS:
                            LoadingDialogUtils.dismissLoading();
                            if (requestDataResource.data != null) {
                                // Restore data
                                uploadInfoViewModel.applyPreRequestData(requestDataResource.data);
                            }
                            break;

                        case ERROR:
                            LoadingDialogUtils.dismissLoading();
                            break;
                    }
                }
            }
        });

        // Reached only for existing requests, through the isExisting branch in onCreate.
        pocViewModel.loadPreRequest();
    }

    /**
     * Step 0 is ignored completely while the apply page is 2, so the loan flow is not pushed back
     * to the fast-apply fragment. Steps 1 and 2 show the apply and loan fragments. Other steps skip
     * the colours but still update the flags and texts.
     */
    private void observePocState() {
        pocViewModel.getPocState().observe(this, new Observer<PocState>() {
            @Override
            public void onChanged(PocState pocState) {
                if (pocState != null) {
                    switch (pocState.getPocStep()) {
                        case 0:
                            if (applyViewModel.getPage() == 2) {
                                return;
                            }
                            stepOneColor.set(ResourceUtils.getColor(R.color.orange_48));
                            stepTwoColor.set(ResourceUtils.getColor(R.color.grey_b4));
                            stepThreeColor.set(ResourceUtils.getColor(R.color.grey_b4));
                            // The hint is cleared here too, because the flag reset below is
                            // skipped when no fast-apply state has been emitted yet.
                            uploadHintVisible.set(false);
                            showFragment(getPocFragment(), "fast_apply");
                            break;
                        case 1:
                            stepOneColor.set(ResourceUtils.getColor(R.color.grey_b4));
                            stepTwoColor.set(ResourceUtils.getColor(R.color.orange_48));
                            stepThreeColor.set(ResourceUtils.getColor(R.color.grey_b4));
                            showFragment(getApplyFragment(), "apply");
                            break;
                        case 2:
                            stepOneColor.set(ResourceUtils.getColor(R.color.grey_b4));
                            stepTwoColor.set(ResourceUtils.getColor(R.color.grey_b4));
                            stepThreeColor.set(ResourceUtils.getColor(R.color.orange_48));
                            showFragment(getLoanFragment(), "loan");
                            break;
                        default:
                            break;
                    }
                    // When no fast-apply state exists yet, the flags keep their previous values.
                    FastApplyState fastApplyState = fastApplyViewModel.getState().getValue();
                    if (fastApplyState != null) {
                        updateStepVisibility(pocState.getPocStep(), fastApplyState.getCurrentPage());
                    }
                    // Runs for every step, including ones the switch ignores, but not after the
                    // early return for step 0.
                    pocTypeText.set(pocState.getPocTypeStr());
                    pocStep.set(pocState.getPocStep());
                }
            }
        });
    }

    /**
     * Each fragment is created once by its getter and reused, so showFragment re-shows the
     * existing instance instead of adding a new one.
     */
    private FastApplyFragment pocFragment;
    private ApplyFragment applyFragment;
    private LoanFragment loanFragment;

    /** Step 1: the request saved in step 0 (the state's req id), editable in edit mode. */
    private ApplyFragment getApplyFragment() {
        if (applyFragment == null) {
            Bundle args = new Bundle();
            // Called only from the PocState observer after a non-null state has arrived. The req
            // id is fixed in the arguments when the fragment is created, so a later setReqId does
            // not reach an existing fragment.
            args.putLong("key_req_id", pocViewModel.getPocState().getValue().getReqId());
            args.putBoolean("key_can_edit", editMode);
            applyFragment = new ApplyFragment();
            applyFragment.setArguments(args);
        }
        return applyFragment;
    }

    /** Step 2: car data and the contract print. */
    private LoanFragment getLoanFragment() {
        if (loanFragment == null) {
            Bundle args = new Bundle();
            // Printing is always allowed here; editing follows editMode.
            args.putBoolean("key_can_print", true);
            args.putBoolean("key_can_edit", editMode);
            loanFragment = new LoanFragment();
            loanFragment.setArguments(args);
        }
        return loanFragment;
    }


    /**
     * Counterpart of observePocState: a change of fast-apply page recomputes the flags for the
     * current step, so the result does not depend on which state arrives first.
     */
    private void observeFastApply() {
        fastApplyViewModel.getState().observe(this, new Observer<FastApplyState>() {
            @Override
            public void onChanged(FastApplyState fastApplyState) {
                if (fastApplyState != null) {
                    PocState pocState = pocViewModel.getPocState().getValue();
                    if (pocState != null) {
                        updateStepVisibility(pocState.getPocStep(), fastApplyState.getCurrentPage());
                    }
                }
            }
        });
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and removes the
     * activities above it; finish() also closes this screen.
     */
    private void goToMain() {
        Intent intentToMain = MainActivity.createIntent(this);
        intentToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentToMain);
        finish();
    }

    /**
     * When the epboc is invalid, only this screen closes and the previous one shows again;
     * otherwise the app returns to MainActivity.
     */
    private void exitPoc() {
        if (uploadInfoViewModel.isEpbocInvalid()) {
            finish();
        } else {
            goToMain();
        }
    }

    /**
     * result is true once onConfirmed has stored a program state. preacceptId is the req id as
     * text, or null when it is -1. If the view model reports the preaccept changed, the method
     * returns false. Example: a stored state with no change gives true, and the same state with a
     * change gives false.
     */
    private boolean hasUnsavedChanges() {
        boolean result = confirmProgramViewModel.getState().getValue() != null;
        String preacceptId = pocViewModel.getReqId() != -1 ? String.valueOf(pocViewModel.getReqId()) : null;
        Long epbocId = uploadInfoViewModel.epbocIdLiveData.getValue();
        boolean epbocChanged = uploadInfoViewModel.isPreacceptChanged(preacceptId, epbocId);
        return epbocChanged ? false : result;
    }

    @Override
    public void onSaved() {
        finish();
    }

    @Override
    public void onSubmitted(int brNumeber, long id, LoanApplyInfoState loanApplyInfoState) {
        submitInformationViewModel.setInformation(loanApplyInfoState.getBrNum());
        loanViewModel.setLoanInfo(brNumeber, id, loanApplyInfoState);
        applyViewModel.setPage2(2);
        uploadHintVisible.set(false);
        loanSubmitted = true;
    }

    @Override
    public void onSubmitted(long id) {
        finish();
    }

    /**
     * Bound from the layout. The index goes to PocViewModel, and observePocState reacts to the
     * state it emits.
     */
    public void onStepClick(View v, int index) {
        pocViewModel.setPocStep2(index);
    }

    @Override
    public void onConfirmed(ConfirmProgramState confirmProgramState) {
        pocViewModel.setReqId(confirmProgramState.getReqId());
        confirmProgramViewModel.setState(confirmProgramState);
        fastApplyViewModel.setCurrentPage2(2);
    }

    @Override
    public void onConfirm(final File frontFile, final File backFile, final String idCard, final String userName, final String idDate, final long id) {
        uploadIdentityViewModel.updateFrontOcrInfo(idCard, userName);
        uploadIdentityViewModel.updateBackExpiredDate(idDate);
        final LiveData<CommonResultState> identityLiveData = uploadIdentityViewModel.verifyIdentity(idCard, userName, idDate);
        identityLiveData.observe(this, new Observer<CommonResultState>(){

            @Override
            public void onChanged(CommonResultState result) {
                if (result != null && result.isSuccess == true) {
                    uploadIdentityViewModel.uploadIdentity(frontFile, backFile, idCard, userName, idDate, id);
                }
                if (result != null && result.isSuccess == false) {
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(result.message);
                    }
                    // Only a failure detaches this observer. After a success it stays attached
                    // until the activity is destroyed.
                    identityLiveData.removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            if (loanSubmitted) {
                finish();
            } else if (!hasUnsavedChanges()) {
                DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_hint), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        exitPoc();
                    }
                });
            } else if (confirmProgramViewModel.isSuccess() != true) {
                DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_program_hint), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        exitPoc();
                    }
                });
            } else {
                DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_hint), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        exitPoc();
                    }
                });
            }
        } else {
            exitPoc();
        }
    }

    /**
     * Going back to page 1 makes fast apply read-only in updateStepVisibility.
     */
    public void onBackToUploadFileClick(View view) {
        fastApplyViewModel.setCurrentPage2(1);
    }

    /**
     * Asks for step 0; the observer ignores it while the apply page is 2.
     */
    public void onClickEditFastApply(View view) {
        pocViewModel.setPocStep2(0);
    }

    /**
     * Goes through onBackPressed, so the same exit confirmation applies.
     */
    public void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is absent; hasUnsavedChanges treats -1 from PocViewModel as having no
        // id.
        long req_id = getIntent().getLongExtra(EXTRA_REQ_ID, -1);
        fastApplyCode = getIntent().getStringExtra(EXTRA_CODE);
        pocType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // Example: a null code means edit mode. Code "42" means edit mode for type 1 and view mode
        // for type 2.
        editMode = fastApplyCode == null || isRestorableStatus(fastApplyCode);
        boolean needRestore = getIntent().getBooleanExtra(EXTRA_DATA, true);
        PocViewModel.Factory factory = new PocViewModel.Factory(req_id, editMode, needRestore);
        // On a configuration change ViewModelProviders returns the existing PocViewModel, so the
        // factory's arguments matter only the first time.
        pocViewModel = ViewModelProviders.of(PocActivity.this, factory).get(PocViewModel.class);
        fastApplyViewModel = ViewModelProviders.of(this).get(FastApplyViewModel.class);
        uploadInfoViewModel = ViewModelProviders.of(this).get(UploadInfoViewModel.class);
        confirmProgramViewModel = ViewModelProviders.of(this).get(ConfirmProgramViewModel.class);
        loanViewModel = ViewModelProviders.of(this).get(LoanViewModel.class);
        applyViewModel = ViewModelProviders.of(this).get(ApplyViewModel.class);
        submitInformationViewModel = ViewModelProviders.of(this).get(SubmitInformationViewModel.class);
        finAssetInfoViewModel = ViewModelProviders.of(this).get(FinAssetInfoViewModel.class);
        applicantInfoViewModel = ViewModelProviders.of(this).get(ApplicantInfoViewModel.class);
        uploadIdentityViewModel = ViewModelProviders.of(this).get(UploadIdentityViewModel.class);
        // New requests (null code) and codes in the draft list skip initRequest.
        if (fastApplyCode != null && !isDraftStatus(fastApplyCode)) finAssetInfoViewModel.initRequest(req_id);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_poc);
        binding.setActivity(this);

        // An existing request fetches and restores its saved data; a new one only loads dealers.
        if (pocViewModel.isExisting()) {
            observePreRequest();
        } else {
            uploadInfoViewModel.loadDealers(true); // No need to restore data for newly created POC
        }

        // True for a new request. Otherwise it is true only when the code matches the
        // fast_apply_undone string or the first draft status. So a restorable status such as the
        // cancelled one still gets false here.
        boolean enabledValueToSetLive = fastApplyCode == null ? true
                : StringHelper.equalsNonNull(fastApplyCode, ResourceUtils.getString2(R.string.fast_apply_undone))
                || StringHelper.equalsNonNull(fastApplyCode, "快审-草稿");
        uploadInfoViewModel.enabledLiveData.setValue(enabledValueToSetLive);

        if (editMode) {
            titleText.set(ResourceUtils.getString2(R.string.edit_fast_apply));
        } else {
            titleText.set(ResourceUtils.getString2(R.string.check_fast_apply));
        }

        // Observers are registered after every view model and editMode are set, because the
        // fragment getters they call read editMode and pocViewModel's state.
        observeFastApply();

        // observe poc state
        observePocState();

        observeApplicantInfo(req_id);

        // observe loan submit
        observeLoanSubmit(req_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destruction, including configuration changes in which the view models
        // survive; the next instance's onResume calls restoreEpboc.
        uploadInfoViewModel.clearEpboc();
    }

    /**
     * Same exit path as the close button and the system back key.
     */
    public void onPreviousClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first start.
        uploadInfoViewModel.restoreEpboc();
    }
}
