/*
 * Runs the identity-card upload screen. Tapping an image slot either previews its photo or offers
 * camera or gallery; the chosen photo is cropped to card proportions and read by a background
 * recognition service, whose result goes into UploadIdentityViewModel. Observers on that view
 * model copy the accepted files, name, ID number and expiry date into observable fields. Shared
 * LiveData, view models and the preview toggle all come from a Config that bindConfig installs
 * before it registers the observers. Save and submit clicks go through UploadInfoViewModel, and
 * the two observer fields react with loading dialogs, toasts, a confirm-info dialog or a program
 * dialog.
 */
package com.drabelix.app.ui.component.poc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;

import com.google.auto.value.AutoValue;
import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.EpbocUploadFileBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.model.entity.poc.Solution;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ConfirmProgramState;
import com.drabelix.app.model.ui.state.EpbocUploadIdCardState;
import com.drabelix.app.model.ui.state.IdentityFileState;
import com.drabelix.app.model.ui.state.OCRResultState;
import com.drabelix.app.model.ui.state.POCType;
import com.drabelix.app.model.ui.state.PocState;
import com.drabelix.app.model.ui.state.SavePreAcceptState;
import com.drabelix.app.model.ui.state.SubmitState;
import com.drabelix.app.model.ui.state.UploadIdentityState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.ui.activity.FillInfoActivity;
import com.drabelix.app.ui.activity.PhotoPreviewActivity;
import com.drabelix.app.ui.dialog.DialogConfirmInfoViewModel;
import com.drabelix.app.ui.dialog.PocQrCodeDialog;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.util.UriUtils;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.PocViewModel;
import com.drabelix.app.viewmodel.poc.UploadIdentityViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;
import com.drabelix.app.widget.IdCardRecognizer;
import com.drabelix.app.widget.PickPhotoDialog;
import com.drabelix.app.widget.poc.UploadImageGroup;
import com.kernal.passportreader.sdk.CameraActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kernal.idcard.android.RecogService;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.ActivityComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class PocUploadComponent extends ViewComponent<ViewContext<ActivityComponent<EpbocUploadFileBinding>>> {

    /**
     * Used only when reading the back-side expiry date, where the Chinese-character form is parsed
     * and rewritten in this ISO form, e.g. "2030年05月01日" becomes "2030-05-01".
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
    /**
     * Hold a file only while the matching side's state has source 3 and a valid file; otherwise
     * observeUploadIdentity resets them to null. Both fields are handed to the confirm-info
     * dialog.
     */
    @NonNull
    public final ObservableField<File> frontFile = new ObservableField<>();
    @NonNull
    public final ObservableField<File> backFile = new ObservableField<>();

    /**
     * Filled from the front side's OCR result and forwarded to the confirm dialog and
     * FillInfoActivity; an empty string means no accepted front image.
     */
    @NonNull
    private final ObservableField<String> name = new ObservableField<>("");
    @NonNull
    private final ObservableField<String> idCardNum = new ObservableField<>("");
    /**
     * Filled from the back side's OCR result in yyyy-MM-dd form, or with the never-expires text as
     * recognised.
     */
    @NonNull
    private final ObservableField<String> expiredDate = new ObservableField<>("");

    /**
     * Replaced by the Config's field in bindConfig, so this initial instance is discarded when the
     * constructor runs; the value is passed to PhotoPreviewActivity.
     */
    @NonNull
    private ObservableField<Boolean> previewEnabled = new ObservableField<>();
    /**
     * Mirrors readyFlag through observeFlags. onSaveAndNextClick reads it to choose between the
     * verify-and-submit path (true) and the save path (false).
     */
    @NonNull
    private ObservableField<Boolean> loading = new ObservableField<>(false);
    /**
     * The pending OCR task; it is disposed before a new recognition starts and again when one
     * finishes.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * These three placeholders are overwritten by the Config's instances in bindConfig, so other
     * screens holding the same LiveData share these values.
     */
    @NonNull
    private MutableLiveData<Long> amountId = new MutableLiveData<>();
    @NonNull
    private MutableLiveData<Boolean> readyFlag = new MutableLiveData<>();
    @NonNull
    private MutableLiveData<String> creditText = new MutableLiveData<>();

    private Config config;

    private UploadIdentityViewModel uploadIdentityViewModel;
    private FastApplyViewModel fastApplyViewModel;
    private ConfirmProgramViewModel confirmProgramViewModel;
    private UploadInfoViewModel uploadInfoViewModel;
    private PocViewModel pocViewModel;

    /**
     * Binding here also registers the upload, ePBOC and flag observers, so a new component is live
     * as soon as it is built.
     */
    public PocUploadComponent(Config config) {
        bindConfig(config);
    }

    /**
     * Crops to a 1.618:1 aspect ratio and caps the output at 809x500 pixels, which keeps the same
     * ratio (809 / 500 = 1.618). The cropped image is written to dstFile.
     */
    private Intent createCropIntent(@NonNull Activity activity,
            @NonNull File srcFile, @NonNull File dstFile) {
        return UCrop.of(Uri.fromFile(srcFile), Uri.fromFile(dstFile))
                .withAspectRatio(1.618F, 1.0F)
                .withMaxResultSize(809, 500)
                .getIntent(activity);
    }

    // source: 0 camera, 1 gallery; the result is stored with source 3 once OCR has finished
    @SuppressLint("CheckResult")
    private void recognizeIdCard(@NonNull final Activity activity,
            @NonNull final UploadImageGroup group, @NonNull final String pathname,
            final int source) {
        final PocImageType type = group.getType();
        DisposableUtils.dispose(disposable);
        // Binding the recognition service is scheduled on the RxJava io scheduler, and the handle
        // is kept in disposable so a newer request cancels an older one. IdCardRecognizer acts as
        // the ServiceConnection that reads the file and reports through the callback.
        disposable = io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        RecogService.b = true;
                        Intent intent = new Intent(activity, RecogService.class);
                        ServiceConnection conn = new IdCardRecognizer(new File(pathname),
                                new IdCardRecognizer.Callback() {
                                    @Override
                                    public void onStart() {
                                        LoadingDialogUtils.showLoading(activity,
                                                ResourceUtils.getString(R.string.ocr_working));
                                    }

                                    @Override
                                    public void onFinish(
                                            ServiceConnection conn) {
                                        LoadingDialogUtils.dismissLoading();
                                        // unbindService throws IllegalArgumentException when the
                                        // connection is no longer registered; catching it lets
                                        // both onFinish and onResult try to unbind without
                                        // crashing.
                                        try {
                                            DisposableUtils.dispose(disposable);
                                            activity.unbindService(conn);
                                        } catch (IllegalArgumentException ignored) {
                                        }
                                    }

                                    @Override
                                    public void onResult(
                                            final OCRResultState state,
                                            ServiceConnection conn) {
                                        LoadingDialogUtils.dismissLoading();
                                        // Validity checks run only for gallery images (source 1);
                                        // camera shots skip them. A rejected image is recorded
                                        // with source 3 but a null file, so observeUploadIdentity
                                        // treats that side as empty.
                                        if (type == PocImageType.BACK && source == 1
                                                && !state.checkBackValid()) {
                                            ToastUtils.showToast(
                                                    R.string.please_upload_valid_back_identity_card);
                                            uploadIdentityViewModel.updateBackState(
                                                    3, null, state);
                                        } else {
                                            // A front image from the gallery must pass two checks
                                            // in order: it must be a valid front side, and the
                                            // person must be at least eighteen. Failing either
                                            // shows a toast, records a null file and returns
                                            // early.
                                            if (type == PocImageType.FRONT && source == 1) {
                                                if (!state.checkFrontValid()) {
                                                    ToastUtils.showToast(R.string.please_upload_valid_front_identity_card);
                                                    uploadIdentityViewModel.updateFrontState(3, null, state);
                                                    return;
                                                } else if (!state.checkAgeLargerThanEighteen()){
                                                    ToastUtils.showToast(R.string.birthday_must_greater_than_eighteen);
                                                    uploadIdentityViewModel.updateFrontState(3, null, state);
                                                    return;
                                                }
                                            }
                                            // An accepted image is stored with source 3 together
                                            // with its OCR state; only that source makes
                                            // observeUploadIdentity show the file and copy the
                                            // text fields.
                                            File file = new File(pathname);
                                            if (type == PocImageType.FRONT) {
                                                uploadIdentityViewModel.updateFrontState(
                                                        3, file,
                                                        state);
                                            } else {
                                                uploadIdentityViewModel.updateBackState(
                                                        3, file,
                                                        state);
                                            }
                                            try {
                                                DisposableUtils.dispose(disposable);
                                                activity.unbindService(conn);
                                            } catch (IllegalArgumentException ignored) {
                                            }
                                        }
                                    }
                                });
                        activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                    }
                });
    }

    /**
     * Asks for the CAMERA permission and delivers the granted flag on the main thread. If the
     * component is detached or has no activity, it returns early and never calls the callback.
     */
    @SuppressLint("CheckResult")
    private void requestCameraPermission(
            @NonNull io.reactivex.functions.Consumer<Boolean> callback) {
        if (!isAttached()) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getView()
                .getComponent()
                .getActivity();
        if (activity == null) {
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                .request(new String[]{Manifest.permission.CAMERA})
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Any request parameter that is missing falls back to 0. The loan amount is the balloon amount
     * plus the financed amount, added as BigDecimals built from their string forms; e.g. 30000.5
     * and 120000.25 give 150000.75. Nothing is shown when the component is detached or the submit
     * result is null.
     */
    private void showConfirmProgram(SubmitState state, List<Solution> solutions, String trim) {
        if (!isAttached() || state.result == null) {
            return;
        }
        FragmentManager supportFragmentManager = ((AppCompatActivity) getView().getContext())
                .getSupportFragmentManager();
        int finTerm = state.requestParam != null && state.requestParam.finTerm != null ? state.requestParam.finTerm : 0;
        float downPaymentPct = state.requestParam != null && state.requestParam.downPaymentPct != null ? state.requestParam.downPaymentPct.floatValue() : 0;
        float balloonAmt = state.requestParam != null && state.requestParam.balloonAmt != null ? state.requestParam.balloonAmt.floatValue() : 0;
        float finAmt = state.requestParam != null && state.requestParam.finAmt != null ? state.requestParam.finAmt.floatValue() : 0;
        float monthlyInstallment = state.requestParam != null && state.requestParam.monthlyInstallment != null ? state.requestParam.monthlyInstallment.floatValue() : 0;
        PocQrCodeDialog.newInstance(trim,
                ConfirmProgramState.newBuilder()
                        .setReqId(Long.valueOf(state.result.reqId))
                        .setCode(state.result.code)
                        .setFinProductName(state.result.finProductName)
                        .setSuggestion(state.result.suggestion)
                        .addAllSolutions(solutions)
                        .setFinTerm(finTerm)
                        .setDownPaymentPct(downPaymentPct)
                        .setLoanAmt(new BigDecimal(String.valueOf(balloonAmt)).add(new BigDecimal(String.valueOf(finAmt))).floatValue())
                        .setMonthlyPaymentAmt(monthlyInstallment)
                        .build())
                .show(supportFragmentManager);
    }

    /**
     * Does nothing while the slot is still uploading. If the preview activity returns RESULT_OK,
     * the photo picker opens again so the user can replace the image.
     */
    @SuppressLint("CheckResult")
    private void previewPhoto(@NonNull final UploadImageGroup group) {
        if (group.isUploading() || !isAttached()) {
            return;
        }
        final String pathname = group.getFile().getAbsolutePath();
        timber.log.Timber.d("onPreviewPhotoClick: %s", pathname);
        final AppCompatActivity activity = (AppCompatActivity) getView()
                .getComponent()
                .getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = PhotoPreviewActivity.createIntent(group.getContext(),
                pathname, previewEnabled.get());
        rx_activity_result2.RxActivityResult.on(activity)
                .startIntent(intent)
                .subscribe(new io.reactivex.functions.Consumer<rx_activity_result2.Result<AppCompatActivity>>() {
                    @Override
                    public void accept(rx_activity_result2.Result<AppCompatActivity> result) {
                        if (result != null && result.resultCode() == Activity.RESULT_OK) {
                            showImageOptions(group);
                        }
                    }
                });
    }

    /**
     * When the pre-accept request builds successfully but an additional loan is no longer allowed,
     * a confirm dialog warns that the additional amount will be cleared, and submission happens
     * only from its button. In every other case it submits straight away. A null reqId is passed
     * through unchanged.
     */
    private void updateAdditionAmount(final String reqId) {
        if (uploadInfoViewModel.buildPreacceptRequest(reqId, amountId.getValue()).isSuccess
                && !uploadInfoViewModel.canAddAdditionalLoan()) {
            DialogUtils.showConfirm(getView().getContext(), ResourceUtils.getString(R.string.addition_amount_clear_hint), new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                    uploadInfoViewModel.submitPreAccept(reqId, amountId.getValue());
                }
            });
        } else {
            uploadInfoViewModel.submitPreAccept(reqId, amountId.getValue());
        }
    }

    /**
     * The dialog's listener sends the choice to the camera or gallery flow for this same slot.
     */
    private void showImageOptions(@NonNull UploadImageGroup group) {
        new PickPhotoDialog(getView().getContext(), createOptionsCallback(group)).show();
    }

    /**
     * Long submit errors, over 20 characters, are shown here instead of in a toast. The only label
     * set is the positive "好的" (OK) button.
     */
    private void showErrorDialog(String message) {
        DialogUtils.createAlert(getView().getContext(), message)
                .negativeText("")
                .positiveText("好的")
                .show();
    }

    /**
     * Camera goes through the permission check before capture. Album opens the gallery flow.
     * Cancel only logs.
     */
    @NonNull
    private PickPhotoDialog.Listener createOptionsCallback(
            @NonNull final UploadImageGroup group) {
        return new PickPhotoDialog.Listener() {
            @Override
            public void onCameraSelected() {
                checkCameraAndCapture(group);
            }

            @Override
            public void onAlbumSelected() {
                pickFromGallery(group);
            }

            @Override
            public void onCancelSelected() {
                timber.log.Timber.d("onSelectCancel");
            }
        };
    }

    /**
     * removeObservers drops every observer this lifecycle owner has on the save state before
     * adding the shared one. Without this, each save click would stack another observer and handle
     * every result again.
     */
    private void observeSaveResult() {
        uploadInfoViewModel.getSavePreAcceptState().removeObservers((LifecycleOwner) getView().getContext());
        uploadInfoViewModel.getSavePreAcceptState().observe((LifecycleOwner) getView().getContext(), savePreAcceptObserver);
    }

    /**
     * Observed with the component itself as lifecycle owner. A true ready flag turns loading on
     * and tells any open confirm-info dialog it is ready; any other value, including null, turns
     * loading off.
     */
    private void observeFlags() {
        this.readyFlag.observe(PocUploadComponent.this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ready) {
                PocUploadComponent.this.loading.set(ready != null && ready);
                if (ready != null && ready && resultDialog != null) {
                    resultDialog.notifyReady();
                }
            }
        });
        this.creditText.observe(PocUploadComponent.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String amount) {
                if (amount != null) {
                    // Puts the credit amount into the title through the complete_credit format
                    // string; a null amount leaves the title as it is.
                    getView().getComponent().getBinding().titleText.setText(ResourceUtils.getString(R.string.complete_credit, amount));
                }
            }
        });
    }

    /**
     * A denied permission shows a toast and stops. FRONT and BACK slots both start the camera
     * capture; any other slot type is ignored.
     */
    private void checkCameraAndCapture(@NonNull final UploadImageGroup group) {
        requestCameraPermission(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                if (!success) {
                    ToastUtils.showToast(R.string.no_camera_permission);
                    return;
                }
                switch (group.getType()) {
                    case FRONT:
                        captureIdCard(group);
                        break;
                    case BACK:
                        captureIdCard(group);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each emission recomputes both sides from scratch. A side counts as loaded only when its
     * source is 3 (OCR finished) and its file is valid; otherwise its file and text fields are
     * cleared.
     */
    private void observeUploadIdentity() {
        this.uploadIdentityViewModel.getUploadState().observe((LifecycleOwner) PocUploadComponent.this, new Observer<UploadIdentityState>() {
            @Override
            public void onChanged(@Nullable UploadIdentityState state) {
                if (state == null) {
                    return;
                }
                IdentityFileState frontState = state.getFrontState();
                IdentityFileState backState = state.getBackState();
                if (frontState.getSource() == 3 && frontState.isFileValid()) {
                    frontFile.set(frontState.getFile());
                    OCRResultState ocrResultState = frontState.getOcrResultState();
                    // A null OCR state keeps the previous name and number even though the file is
                    // updated.
                    if (ocrResultState != null) {
                        name.set(StringHelper.nullToEmpty(ocrResultState.name));
                        idCardNum.set(StringHelper.nullToEmpty(ocrResultState.idCardNum));
                    }
                } else {
                    frontFile.set(null);
                    name.set("");
                    idCardNum.set("");
                }

                if (backState.getSource() == 3 && backState.isFileValid()) {
                    backFile.set(backState.getFile());
                    OCRResultState ocrResultState = backState.getOcrResultState();
                    if (ocrResultState != null) {
                        // The expiry text is split on "-", and only the part after the dash is
                        // used. For example "…-2030年05月01日" gives "2030-05-01", and text that
                        // matches never_expired is stored as it is. If the split does not give
                        // exactly two parts, expiredDate keeps its previous value.
                        if (StringHelper.isNotEmpty(ocrResultState.expiredDate)) {
                            String[] date = ocrResultState.expiredDate.split("-");
                            if (date.length == 2) {
                                // 长期
                                if (StringHelper.equalsNonNull(date[1], ResourceUtils.getString(R.string.never_expired))) {
                                    expiredDate.set(date[1]);
                                } else {
                                    // 转成yyyy-MM-dd格式
                                    try {
                                        Date dateTemp = chineseDateFormat.parse(date[1]);
                                        String dateStr = isoDateFormat.format(dateTemp);
                                        expiredDate.set(dateStr);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        expiredDate.set("");
                                    }
                                }
                            }
                        } else {
                            expiredDate.set("");
                        }
                    }
                } else {
                    backFile.set(null);
                    expiredDate.set("");
                }
            }
        });
    }

    /**
     * The flow runs in a chain: pick an image, resolve it to a file path, crop it into a fresh
     * file from the view model, record that file with source 1, then run OCR. A cancelled pick, a
     * path that cannot be resolved or a cancelled crop ends the chain through Observable.empty
     * without any message.
     */
    @SuppressLint("CheckResult")
    private void pickFromGallery(@NonNull final UploadImageGroup group) {
        if (!isAttached()) {
            return;
        }
        final AppCompatActivity activity = (AppCompatActivity) getView()
                .getComponent()
                .getActivity();
        if (activity == null) {
            return;
        }
        final PocImageType type = group.getType();
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        pickIntent.setType("image/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.putExtra("return-data", true);
        activity.setResult(Activity.RESULT_OK);
        rx_activity_result2.RxActivityResult.on(activity)
                .startIntent(pickIntent)
                .flatMap(new io.reactivex.functions.Function<rx_activity_result2.Result<AppCompatActivity>, io.reactivex.ObservableSource<rx_activity_result2.Result<AppCompatActivity>>>() {
                    @Override
                    public io.reactivex.ObservableSource<rx_activity_result2.Result<AppCompatActivity>> apply(rx_activity_result2.Result<AppCompatActivity> r) {
                        if (r != null
                                && r.resultCode() == Activity.RESULT_OK
                                && r.data() != null
                                && r.data().getData() != null) {
                            Uri photoUri = r.data().getData();
                            timber.log.Timber.d("photoUri form gallery: %s",
                                    photoUri != null ? photoUri.getPath() : "null");
                            String fullPagePath = UriUtils.getFilePath(App.getContext(), photoUri);
                            if (TextUtils.isEmpty(fullPagePath)) {
                                return Observable.empty();
                            }
                            File srcFile = new File(fullPagePath);
                            // The crop writes into a new file created by the view model, so the
                            // gallery original is never overwritten.
                            File dstFile = uploadIdentityViewModel.createImageFile();
                            Intent ucropIntent = createCropIntent(activity, srcFile, dstFile);
                            return rx_activity_result2.RxActivityResult.on(activity).startIntent(ucropIntent);
                        }
                        return Observable.empty();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<rx_activity_result2.Result<AppCompatActivity>>() {
                    @Override
                    public void accept(rx_activity_result2.Result<AppCompatActivity> r) {
                        if (r != null && r.resultCode() == Activity.RESULT_OK
                                && r.data() != null) {
                            Uri uri = UCrop.getOutput(r.data());
                            String pathname = UriUtils.getFilePath(activity, uri);
                            timber.log.Timber.d("startReadIDCard outPutUri: %s", uri);
                            // The file is first recorded with a null OCR state, so
                            // observeUploadIdentity clears this side until recognition stores it
                            // again with source 3.
                            if (pathname != null) {
                                if (type == PocImageType.FRONT) {
                                    uploadIdentityViewModel.updateFrontState(
                                            1,
                                            new File(pathname), null);
                                } else {
                                    uploadIdentityViewModel.updateBackState(
                                            1,
                                            new File(pathname), null);
                                }
                                recognizeIdCard(activity, group, pathname,
                                        1);
                            }
                        }
                    }
                });
    }

    /**
     * LOADING shows a loading dialog. SUCCESS dismisses it and opens FillInfoActivity with the
     * recognised name and ID number, the returned ePBOC id and the POC type string taken from the
     * Config.
     */
    private void observeEpbocUpload() {
        this.uploadIdentityViewModel.getEpbocUploadState().observe((LifecycleOwner) PocUploadComponent.this, new Observer<EpbocUploadIdCardState>() {

            @Override
            public void onChanged(@Nullable EpbocUploadIdCardState state) {
                if (state == null) {
                    return;
                }

                // Any error dismisses the loading dialog, and an error that carries a message also
                // shows a toast.
                if (state.status() == RequestState.ERROR) {
                    LoadingDialogUtils.dismissLoading();
                    if (state.errorMsg() != null) {
                        ToastUtils.showToast(state.errorMsg());
                    }
                } else {
                    if (state.status() == RequestState.LOADING) {
                        LoadingDialogUtils.showLoading(getView().getContext(),
                                ResourceUtils.getString(R.string.loading));
                    }
                    if (state.status() == RequestState.SUCCESS) {
                        LoadingDialogUtils.dismissLoading();
                        String pocType = PocState.getEpbocTypeStr(config.getPocType());
                        getView().getContext().startActivity(
                                FillInfoActivity.buildFillInfoIntent(
                                        getView().getContext(),
                                        name.get(), idCardNum.get(),
                                        state.epbocId(), pocType, false));
                    }
                }
            }
        });
    }

    /**
     * Works like pickFromGallery, but the camera activity returns the captured image path in the
     * "fullPagePath" extra. The result is recorded with source 0 before OCR runs.
     */
    @SuppressLint("CheckResult")
    private void captureIdCard(@NonNull final UploadImageGroup group) {
        if (!isAttached()) {
            return;
        }
        final AppCompatActivity activity = (AppCompatActivity) getView()
                .getComponent()
                .getActivity();
        if (activity == null) {
            return;
        }
        final PocImageType type = group.getType();
        Intent cameraIntent = new Intent(activity, CameraActivity.class);
        cameraIntent.putExtra("nMainId",
                com.kernal.passport.sdk.utils.i.b(App.getContext(), "nMainId", 2));
        cameraIntent.putExtra("devcode", com.kernal.passport.sdk.utils.e_2.a);
        cameraIntent.putExtra("flag", 0);
        rx_activity_result2.RxActivityResult.on(activity)
                .startIntent(cameraIntent)
                .flatMap(new io.reactivex.functions.Function<rx_activity_result2.Result<AppCompatActivity>, io.reactivex.ObservableSource<rx_activity_result2.Result<AppCompatActivity>>>() {
                    @Override
                    public io.reactivex.ObservableSource<rx_activity_result2.Result<AppCompatActivity>> apply(rx_activity_result2.Result<AppCompatActivity> r) {
                        if (r != null && r.resultCode() == Activity.RESULT_OK
                                && r.data() != null) {
                            String fullPagePath = r.data()
                                    .getStringExtra("fullPagePath");
                            if (TextUtils.isEmpty(fullPagePath)) {
                                return Observable.empty();
                            }
                            File srcFile = new File(fullPagePath);
                            File dstFile = uploadIdentityViewModel.createImageFile();
                            Intent ucropIntent = createCropIntent(activity, srcFile, dstFile);
                            return rx_activity_result2.RxActivityResult.on(activity).startIntent(ucropIntent);
                        }
                        return Observable.empty();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<rx_activity_result2.Result<AppCompatActivity>>() {

                    @Override
                    public void accept(rx_activity_result2.Result<AppCompatActivity> r) {
                        if (r != null && r.resultCode() == Activity.RESULT_OK
                                && r.data() != null) {
                            Uri uri = UCrop.getOutput(r.data());
                            String pathname = UriUtils.getFilePath(activity, uri);
                            timber.log.Timber.d("startReadIDCard outPutUri: %s", uri);
                            if (pathname != null) {
                                if (type == PocImageType.FRONT) {
                                    uploadIdentityViewModel.updateFrontState(
                                            0,
                                            new File(pathname), null);
                                } else {
                                    uploadIdentityViewModel.updateBackState(
                                            0,
                                            new File(pathname), null);
                                }
                                recognizeIdCard(activity, group, pathname,
                                        0);
                            }
                        }
                    }
                });
    }

    /**
     * A new LiveData from verifyIdentityNum is observed on each call. On success it replaces any
     * earlier submit observer and starts submission, with a reqId of -1 sent as null. On failure
     * it toasts any message and unregisters itself; on success it stays registered.
     */
    private void observeCommonResult() {
        final LiveData<CommonResultState> resultLiveData = uploadInfoViewModel.verifyIdentityNum();
        resultLiveData.observe(PocUploadComponent.this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState state) {
                if (state != null && state.isSuccess) {
                    uploadInfoViewModel.getSubmitState().removeObservers((LifecycleOwner) getView().getContext());
                    uploadInfoViewModel.getSubmitState().observe((LifecycleOwner) getView().getContext(), submitObserver);
                    updateAdditionAmount(pocViewModel.getReqId() != -1 ? String.valueOf(pocViewModel.getReqId()) : null);
                }
                if (state != null && !state.isSuccess) {
                    if (!TextUtils.isEmpty(state.message)) {
                        ToastUtils.showToast(state.message);
                    }
                    resultLiveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * Identity validation runs first, and a failure shows its message. On success the dialog is
     * kept in resultDialog so that observeFlags can notify it later. The ObservableFields
     * themselves are passed rather than their current files, and an empty amountId becomes -1.
     */
    private void showResultDialog() {
        CheckResultState checkResultState = uploadIdentityViewModel.validateIdentity();
        FragmentManager supportFragmentManager = ((AppCompatActivity) getView().getContext())
                .getSupportFragmentManager();
        if (!checkResultState.isSuccess) {
            ToastUtils.showToast(checkResultState.message);
        } else {
            resultDialog = DialogConfirmInfoViewModel.newInstance(name.get(), idCardNum.get(), expiredDate.get())
                    .setFrontFile(frontFile)
                    .setBackFile(backFile)
                    .setEpbocId(amountId.getValue() != null ? amountId.getValue() : -1L);
            resultDialog.show(supportFragmentManager);
        }
    }

    public ObservableField<Boolean> getPreviewEnabled() {
        return previewEnabled;
    }

    /**
     * A slot that already has a file opens the preview; an empty slot opens the camera/gallery
     * picker.
     */
    public void onImageGroupClick(View view) {
        if (view instanceof UploadImageGroup) {
            UploadImageGroup group = (UploadImageGroup) view;
            if (group.hasFile()) {
                previewPhoto(group);
            } else if (!group.hasFile()) {
                showImageOptions(group);
            }
        }
    }

    /**
     * Every field is replaced before the observers are registered, because the observers read the
     * view models and LiveData set here. Both the constructor and Factory.fromExisting call this
     * method.
     */
    public void bindConfig(Config config) {
        this.config = config;
        amountId = config.getAmountId();
        readyFlag = config.getReadyFlag();
        creditText = config.getCreditText();
        uploadIdentityViewModel = config.getUploadIdentityViewModel();
        this.previewEnabled = config.getPreviewEnabled();
        fastApplyViewModel = config.getFastApplyViewModel();
        confirmProgramViewModel = config.getConfirmProgramViewModel();
        uploadInfoViewModel = config.getUploadInfoViewModel();
        this.pocViewModel = config.getPocViewModel();
        observeUploadIdentity();
        observeEpbocUpload();
        observeFlags();
    }

    @Override
    public void onBind(ViewContext<ActivityComponent<EpbocUploadFileBinding>> view) {

    }

    @NonNull
    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    /**
     * When loading is true (the ready flag is set), the identity is verified and the submit path
     * follows. Otherwise the pre-accept data is saved, and on success the confirm-info dialog is
     * shown.
     */
    public void onSaveAndNextClick(View view) {
        if (loading.get()) {
            observeCommonResult();
        } else {
            observeSaveResult();
            showResultAfterSave = true;
            uploadInfoViewModel.savePreAccept(pocViewModel.getReqId() != -1 ? String.valueOf(pocViewModel.getReqId()) : null, uploadInfoViewModel.epbocIdLiveData.getValue(), pocViewModel.isExisting());
        }
    }

    /**
     * Saves the same data as the save path of onSaveAndNextClick, but with showResultAfterSave
     * false, so a successful save finishes the activity instead of showing the dialog.
     */
    public void onSaveClick(View view) {
        observeSaveResult();
        showResultAfterSave = false;
        uploadInfoViewModel.savePreAccept(pocViewModel.getReqId() != -1 ? String.valueOf(pocViewModel.getReqId()) : null, uploadInfoViewModel.epbocIdLiveData.getValue(), pocViewModel.isExisting());
    }

    /**
     * The confirm-info dialog most recently opened by showResultDialog, or null before the first
     * one.
     */
    private DialogConfirmInfoViewModel resultDialog = null;
    /**
     * Set by each save click before savePreAccept runs; it decides what savePreAcceptObserver does
     * after a successful save.
     */
    private boolean showResultAfterSave = false;
    /**
     * A failure with a message ends handling early: messages over 20 characters go to an alert,
     * e.g. 25 characters, and shorter ones to a long toast. Otherwise the loading dialog follows
     * the idle flag. On success with a result, editing is disabled, the screen is pinned to client
     * info and the program dialog opens.
     */
    private Observer<SubmitState> submitObserver = new Observer<SubmitState>() {

        @Override
        public void onChanged(@Nullable SubmitState state) {
            if (state == null) return;
            if (!state.isSuccess && !TextUtils.isEmpty(state.message)) {
                if (state.message.length() > 20) {
                    showErrorDialog(state.message);
                } else {
                    ToastUtils.showLongToast(state.message);
                }
                return;
            }
            if (!state.isIdle() && isAttached()) {
                LoadingDialogUtils.showLoading(getView().getContext(),
                        ResourceUtils.getString(R.string.submitting));
            }
            if (state.isIdle() && isAttached()) {
                LoadingDialogUtils.dismissLoading();
            }
            if (state.isSuccess) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.submit_success));
                if (state.result != null) {
                    Context activity = getView().getContext();
                    if (activity instanceof AppCompatActivity) {
                        List<Solution> solutions = state.result.solutionList != null ? new ArrayList<>(state.result.solutionList) : Collections.emptyList();
                        ((AppCompatActivity) activity).getSupportFragmentManager();
                        final String rawName = state.requestParam != null ? StringHelper.nullToEmpty(state.requestParam.customerName) : "";
                        // Names longer than three characters are cut to three plus an ellipsis,
                        // e.g. "Alexander" becomes "Ale…"; a name of three characters or fewer is
                        // kept whole.
                        String trim = rawName.length() > 3 ? rawName.substring(0, 3) + "…" : rawName;
                        uploadInfoViewModel.enabledLiveData.setValue(false);
                        uploadInfoViewModel.postUploadInfo(UploadInfoState.PinPosition.CLIENT_INFO);
                        showConfirmProgram(state, solutions, trim);
                    }
                }
            }
        }
    };
    /**
     * Runs when the save succeeded or there is no message. A success toasts, then shows the dialog
     * or finishes the activity depending on showResultAfterSave, and the loading dialog follows
     * the idle flag. A failure that carries a message only shows a toast.
     */
    private Observer<SavePreAcceptState> savePreAcceptObserver = new Observer<SavePreAcceptState>() {
        @Override
        public void onChanged(@Nullable SavePreAcceptState state) {
            if (state == null) return;
            if (state.isSuccess || TextUtils.isEmpty(state.message)) {
                if (state.isSuccess) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.save_success));
                    if (showResultAfterSave) {
                        showResultDialog();
                    } else {
                        ((Activity) getView().getContext()).finish();
                    }
                }
                if (!state.isIdle() && isAttached()) {
                    LoadingDialogUtils.showLoading(getView().getContext(),
                            ResourceUtils.getString(R.string.saving));
                }
                if (state.isIdle() && isAttached()) {
                    LoadingDialogUtils.dismissLoading();
                }
                return;
            }
            ToastUtils.showToast(state.message);
        }
    };

    /**
     * Value type that carries every shared dependency into bindConfig; builder() returns the
     * builder from PocComponentSettings.
     */
    @AutoValue
    public abstract static class Config {

        public static Builder builder() {
            return new PocComponentSettings.PocComponentSettingsBuilder();
        }

        public abstract MutableLiveData<Long> getAmountId();

        public abstract MutableLiveData<Boolean> getReadyFlag();

        public abstract MutableLiveData<String> getCreditText();

        public abstract POCType getPocType();

        public abstract UploadIdentityViewModel getUploadIdentityViewModel();

        public abstract PocViewModel getPocViewModel();

        public abstract UploadInfoViewModel getUploadInfoViewModel();

        public abstract FastApplyViewModel getFastApplyViewModel();

        public abstract ConfirmProgramViewModel getConfirmProgramViewModel();

        public abstract ObservableField<Boolean> getPreviewEnabled();

        @AutoValue.Builder
        public static abstract class Builder {

            public abstract Builder setAmountId(MutableLiveData<Long> amountId);

            public abstract Builder setReadyFlag(MutableLiveData<Boolean> readyFlag);

            public abstract Builder setCreditText(MutableLiveData<String> creditText);

            public abstract Builder setPocType(POCType type);

            public abstract Builder setUploadIdentityViewModel(UploadIdentityViewModel uploadIdentityViewModel);

            public abstract Builder setPreviewEnabled(ObservableField<Boolean> previewEnabled);

            public abstract Builder setFastApplyViewModel(FastApplyViewModel fastApplyViewModel);

            public abstract Builder setConfirmProgramViewModel(ConfirmProgramViewModel confirmProgramViewModel);

            public abstract Builder setUploadInfoViewModel(UploadInfoViewModel uploadInfoViewModel);

            public abstract Builder setPocViewModel(PocViewModel pocViewModel);

            public abstract Config build();
        }
    }

    /**
     * The component factory used by the mvvm framework. create builds a new component from the
     * held Config, and fromExisting rebinds that Config onto a retained component, so the
     * component then uses the Config this factory holds.
     */
    public static class Factory extends DefaultFactory<PocUploadComponent> {

        private Config config;

        public Factory(Config config) {
            this.config = config;
        }

        @Override
        public PocUploadComponent fromExisting(PocUploadComponent component) {
            component.bindConfig(config);
            return component;
        }

        @Override
        public PocUploadComponent create(Class<PocUploadComponent> aClass) {
            return new PocUploadComponent(this.config);
        }
    }
}
