/*
 * Drives an upload screen for three images: identity card front, identity card back and a PBOC
 * image. A tap on an image group either previews its file or offers camera or gallery as the
 * source. Front and back images go through a crop screen and then an OCR service before they are
 * compressed and uploaded through UploadPocFilesViewModel, while PBOC images skip both steps.
 * Observable fields mirror the view model's LiveData for data binding, and the fill-info step
 * passes the recognised name and ID number on to another activity and reacts to the verification
 * result it returns. Detaching deletes every file in the POC photo directory.
 */
package com.drabelix.app.ui.component.poc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.App;
import com.drabelix.app.AppStorage;
import com.drabelix.app.R;
import com.drabelix.app.binding.UploadFileBinding;
import com.drabelix.app.util.CameraUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.util.UriUtils;
import com.drabelix.app.util.ValidityDates;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.ImageSource;
import com.drabelix.app.model.ui.state.OCRImageState;
import com.drabelix.app.model.ui.state.OCRResultState;
import com.drabelix.app.model.ui.state.PBOCImageState;
import com.drabelix.app.ui.activity.FillInfoActivity;
import com.drabelix.app.ui.activity.PhotoPreviewActivity;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;
import com.drabelix.app.viewmodel.poc.UploadPocFilesViewModel;
import com.drabelix.app.widget.IdCardRecognizer;
import com.drabelix.app.widget.PickPhotoDialog;
import com.drabelix.app.widget.poc.UploadImageGroup;
import com.kernal.passportreader.sdk.CameraActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import kernal.idcard.android.RecogService;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.ActivityComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

/**
 * Holds no view models until bindArguments runs, which the constructor and
 * ComponentFactory.fromExisting both call, so every handler below relies on the references it
 * copies.
 */
public class PocImageUploadComponent extends ViewComponent<ViewContext<ActivityComponent<UploadFileBinding>>> {
    /**
     * Stays empty until the first emission of getAllFilesReady reaches observeUploadState.
     */
    public final ObservableField<String> buttonText = new ObservableField<>("");
    /**
     * Each of the three image fields holds the file from the matching view-model LiveData, or null
     * when that LiveData holds no state.
     */
    public final ObservableField<File> frontImageFile = new ObservableField<>(null);
    public final ObservableField<File> backImageFile = new ObservableField<>(null);
    public final ObservableField<File> pbocImageFile = new ObservableField<>(null);

    /**
     * All three labels are empty strings when OCR is disabled, so the layout shows no upload
     * prompts in that mode.
     */
    public final ObservableField<String> frontLabel = new ObservableField<>("");
    public final ObservableField<String> backLabel = new ObservableField<>("");
    public final ObservableField<String> selectLabel = new ObservableField<>("");
    /**
     * Gates showImageSourceDialog; with OCR off, tapping an empty image group does nothing.
     */
    public ObservableBoolean ocrEnabled = new ObservableBoolean();
    private FastApplyViewModel fastApplyViewModel;
    private UploadPocFilesViewModel uploadFilesViewModel;
    private UploadInfoViewModel uploadInfoViewModel;
    /**
     * Holds the scheduled OCR task so that a new recognition can dispose of a pending one first.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * May be null; startInfoFill checks it before calling onCancel.
     */
    private OnVerifyCancelListener cancelCallback;

    public PocImageUploadComponent(ComponentArgs args) {
        bindArguments(args);
    }

    /**
     * Crops to a 1.618:1 frame and caps the output at 809 by 500 pixels, which matches that ratio
     * (809 / 500 = 1.618), and writes the result into cropFile rather than over the source file.
     */
    private Intent buildCropIntent(Activity activity, File originFile, File cropFile) {
        UCrop uCrop = UCrop.of(Uri.fromFile(originFile), Uri.fromFile(cropFile));
        uCrop = uCrop.withAspectRatio(1.618F, 1.0F);
        uCrop = uCrop.withMaxResultSize(809, 500);
        return uCrop.getIntent(activity);
    }

    /**
     * Left empty because the observers and labels are set up in bindArguments, which the
     * constructor and the factory call.
     */
    @Override
    public void onBind(ViewContext<ActivityComponent<UploadFileBinding>> parent) {

    }

    /**
     * A null or false value shows the hold-to-upload text and true shows next-step; this component
     * is the lifecycle owner, so the observer follows its lifecycle.
     */
    private void observeUploadState() {
        uploadFilesViewModel.getAllFilesReady().observe(this, imageReady -> {
            if (imageReady == null || !imageReady) {
                buttonText.set(ResourceUtils.getString2(R.string.hold_to_upload));
            } else {
                buttonText.set(ResourceUtils.getString2(R.string.next_step));
            }
        });
    }


    /**
     * Views that are not UploadImageGroup are ignored; a group that already has a file opens the
     * preview, and an empty one opens the source dialog.
     */
    public void onImageGroupClick(View view) {
        if (view instanceof UploadImageGroup) {
            UploadImageGroup uploadImageGroup = (UploadImageGroup) view;
            if (uploadImageGroup.hasFile()) {
                previewPhoto(uploadImageGroup);
            } else if (!uploadImageGroup.hasFile()) {
                showImageSourceDialog(uploadImageGroup);
            }
        }
    }

    /**
     * Copies the arguments, then derives the labels from ocrEnabled, so ocrEnabled has to be set
     * before those three lines run.
     */
    public void bindArguments(ComponentArgs args) {
        this.uploadFilesViewModel = args.uploadFilesViewModel;
        this.uploadInfoViewModel = args.uploadInfoViewModel;
        this.fastApplyViewModel = args.fastApplyViewModel;
        this.cancelCallback = args.cancelCallback;
        this.ocrEnabled.set(args.ocrEnabled);

        frontLabel.set(ocrEnabled.get() ? ResourceUtils.getString2(R.string.upload_id_front) : "");
        backLabel.set(ocrEnabled.get() ? ResourceUtils.getString2(R.string.upload_id_back) : "");
        selectLabel.set(ocrEnabled.get() ? ResourceUtils.getString2(R.string.select_file) : "");

        observeUploadState();
        observeImageFiles();
    }

    /**
     * Does nothing when no FastApplyViewModel was supplied, because the fail dialog that the
     * verification flow can open uses it.
     */
    public void onFillInfoClick(View view) {
        if (fastApplyViewModel != null) {
            startInfoFill();
        }
    }

    /**
     * Only clears the tag on the info view model; it starts no upload here.
     */
    public void onSubmitClick(View view) {
        uploadInfoViewModel.clearTag();
    }

    /**
     * Unwraps the file from each state so the bound views see either a file or null.
     */
    private void observeImageFiles() {
        uploadFilesViewModel.getFrontImage().observe(this, imageFile -> {
            if (imageFile != null) {
                frontImageFile.set(imageFile.file);
            } else {
                frontImageFile.set(null);
            }
        });
        uploadFilesViewModel.getBackImage().observe(this, imageFile -> {
            if (imageFile != null) {
                backImageFile.set(imageFile.file);
            } else {
                backImageFile.set(null);
            }
        });
        uploadFilesViewModel.getPbocImage().observe(this, pbocFile -> {
            if (pbocFile != null) {
                pbocImageFile.set(pbocFile.file);
            } else {
                pbocImageFile.set(null);
            }
        });
    }

    /**
     * Carries the view models, the cancel listener and the OCR flag that bindArguments copies into
     * the component.
     */
    public static class ComponentArgs {
        private FastApplyViewModel fastApplyViewModel;
        private UploadPocFilesViewModel uploadFilesViewModel;
        private UploadInfoViewModel uploadInfoViewModel;
        private OnVerifyCancelListener cancelCallback;
        private boolean ocrEnabled;

    }

    /**
     * create builds a fresh component from the stored arguments, while fromExisting rebinds those
     * arguments onto a reused instance so it points at the current view models.
     */
    public static class ComponentFactory extends ComponentFactories.DefaultFactory<PocImageUploadComponent> {

        private ComponentArgs args;

        public ComponentFactory(ComponentArgs args) {
            this.args = args;
        }

        @Override
        public PocImageUploadComponent create(Class<PocImageUploadComponent> componentClass) {
            return new PocImageUploadComponent(args);
        }

        @Override
        public PocImageUploadComponent fromExisting(PocImageUploadComponent component) {
            component.bindArguments(args);
            return component;
        }
    }

    /**
     * Returns silently when OCR is off, when the component is detached or when there is no host
     * activity, so no dialog appears in those cases.
     */
    private void showImageSourceDialog(UploadImageGroup imageGroup) {
        if (!ocrEnabled.get()) {
            return;
        }
        if (!isAttached()) return;
        final AppCompatActivity activity = (AppCompatActivity) getView().getComponent().getActivity();
        if (activity == null) return;

        PickPhotoDialog dialog = new PickPhotoDialog(activity, createImageSourceCallback(imageGroup));
        dialog.show();
    }

    /**
     * An empty expiry date counts as invalid; otherwise the result comes from
     * ValidityDates.isNotExpired on the recognised date string.
     */
    private boolean isExpiryDateValid(OCRResultState result) {
        String issuingAuthority = result.issuingAuthority;
        String limitedDate = result.expiredDate;
        if (StringHelper.isNotEmpty(limitedDate)) {
            return ValidityDates.isNotExpired(limitedDate);
        } else {
            return false;
        }
    }

    /**
     * Valid only when both the recognised name and the ID card number are non-empty.
     */
    private boolean isIdentityInfoValid(OCRResultState result) {
        boolean isNameOk = StringHelper.isNotEmpty(result.name);
        boolean isIdCardNumOk = StringHelper.isNotEmpty(result.idCardNum);

        return isNameOk && isIdCardNumOk;
    }

    /**
     * Camera goes through the permission request in captureByType, album goes straight to
     * pickFromGallery, and cancel only logs.
     */
    private PickPhotoDialog.Listener createImageSourceCallback(UploadImageGroup imageGroup) {
        return new PickPhotoDialog.Listener() {
            @Override
            public void onCameraSelected() {
                captureByType(imageGroup);
            }

            @Override
            public void onAlbumSelected() {
                pickFromGallery(imageGroup);
            }

            @Override
            public void onCancelSelected() {
                timber.log.Timber.d("onSelectCancel");
            }
        };
    }

    /**
     * Opens the system content picker for images. For FRONT or BACK the chosen file is cropped and
     * then recognised; for every other type it is shown, compressed and uploaded at once, and the
     * chain emits nothing further.
     */
    private void pickFromGallery(final UploadImageGroup imageGroup) {
        if (!isAttached()) return;
        final AppCompatActivity activity = (AppCompatActivity) getView().getComponent().getActivity();
        if (activity == null) return;
        final PocImageType imageType = imageGroup.getType();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra("return-data", true);
        activity.setResult(Activity.RESULT_OK);
        RxActivityResult.on(activity)
                .startIntent(intent)
                .flatMap(new io.reactivex.functions.Function<Result<AppCompatActivity>, io.reactivex.ObservableSource<Result<AppCompatActivity>>>() {
                    @Override
                    public io.reactivex.ObservableSource<Result<AppCompatActivity>> apply(Result<AppCompatActivity> result) throws Exception {
                        // A cancelled picker, missing data or a missing URI ends the chain
                        // quietly, with no toast.
                        if (result == null || result.resultCode() != Activity.RESULT_OK || result.data() == null
                                || result.data().getData() == null) {
                            return Observable.empty();
                        }
                        Uri uri = result.data().getData();
                        timber.log.Timber.d("photoUri form gallery: %s", uri != null ? uri.getPath() : "null");
                        // A URI that UriUtils cannot resolve to a file path also ends the chain,
                        // because the crop and the upload both need a real file.
                        String fromUri = UriUtils.getPath(App.getInstance(), uri);
                        if (TextUtils.isEmpty(fromUri)) {
                            return Observable.empty();
                        }
                        File idCardOriginFile = new File(fromUri);
                        // The view model supplies the target file for this type, and the crop
                        // screen writes into that file.
                        File croppedFile = uploadFilesViewModel.getImageFile(imageType);
                        if (imageType == PocImageType.FRONT || imageType == PocImageType.BACK) {
                            // The cropped file is recorded with source OCR before the crop screen
                            // even opens, while startOcrRecognition is later told ALBUM, so the
                            // album-only validity checks still apply to gallery picks.
                            uploadFilesViewModel.onImageReady(imageType, croppedFile, ImageSource.OCR, null);
                            Intent intent = buildCropIntent(activity, idCardOriginFile, croppedFile);
                            return RxActivityResult.on(activity).startIntent(intent);
                        } else {
                            // Non-ID images are registered with their original file, not a copy,
                            // and are then compressed and uploaded without cropping or OCR.
                            uploadFilesViewModel.onImageReady(imageType, idCardOriginFile, ImageSource.ALBUM, null);
                            imageGroup.setImage(idCardOriginFile);
                            uploadFilesViewModel.compressImage(imageType, ImageSource.ALBUM, null);
                            imageGroup.startProgress();
                            uploadFilesViewModel.clearUploadImage();
                            // Returning empty means the subscriber below only ever receives crop
                            // results.
                            return Observable.empty();
                        }
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Result<AppCompatActivity>>() {
                    @Override
                    public void accept(Result<AppCompatActivity> result) {
                        // Reached only after the crop screen for a front or back image; a
                        // cancelled crop leaves the recorded file without starting OCR.
                        if (result != null && result.resultCode() == Activity.RESULT_OK && result.data() != null) {
                            Uri outPutUri = UCrop.getOutput(result.data());
                            String path = UriUtils.getPath(activity, outPutUri);
                            timber.log.Timber.d("startReadIDCard outPutUri: %s", outPutUri);
                            if (path != null) {
                                startOcrRecognition(activity, imageGroup, path, ImageSource.ALBUM);

                            }
                        }
                    }
                });
    }

    /**
     * Permission denial shows a toast. After a grant, FRONT and BACK use the card camera and PBOC
     * uses the system camera; any other type does nothing.
     */
    private void captureByType(UploadImageGroup imageGroup) {
        requestCameraPermission(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) {
                    ToastUtils.showToast(R.string.no_camera_permission);
                } else {
                    switch (imageGroup.getType()) {
                        case FRONT:
                        case BACK:
                            captureIdCard(imageGroup);
                            break;
                        case PBOC:
                            capturePhoto(imageGroup);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The card camera returns the photo path in the "data" extra. The photo is then cropped like a
     * gallery pick, but recognition receives source OCR, so the album-only checks in onResult
     * never reject camera captures.
     */
    private void captureIdCard(final UploadImageGroup imageGroup) {
        if (!isAttached()) return;
        final AppCompatActivity activity = (AppCompatActivity) getView().getComponent().getActivity();
        if (activity == null) return;
        final PocImageType imageType = imageGroup.getType();
        Intent intent = new Intent(activity, CameraActivity.class);
        RxActivityResult.on(activity)
                .startIntent(intent)
                .flatMap(new io.reactivex.functions.Function<Result<AppCompatActivity>, io.reactivex.ObservableSource<Result<AppCompatActivity>>>() {
                    @Override
                    public io.reactivex.ObservableSource<Result<AppCompatActivity>> apply(Result<AppCompatActivity> result) throws Exception {
                        // A cancelled capture or an empty path ends the chain without cropping.
                        if (result == null || result.resultCode() != Activity.RESULT_OK || result.data() == null) {
                            return Observable.empty();
                        }

                        String filePath = result.data().getStringExtra("data");
                        if (TextUtils.isEmpty(filePath)) {
                            return Observable.empty();
                        }

                        File idCardOriginFile = new File(filePath);
                        File croppedFile = uploadFilesViewModel.getImageFile(imageType);
                        uploadFilesViewModel.onImageReady(imageType, croppedFile, ImageSource.OCR, null);
                        Intent intent = buildCropIntent(activity, idCardOriginFile, croppedFile);
                        return RxActivityResult.on(activity).startIntent(intent);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Result<AppCompatActivity>>() {
                    @Override
                    public void accept(Result<AppCompatActivity> result) {
                        // The crop output URI is resolved back to a path, and OCR runs only when
                        // that path is non-null.
                        if (result != null && result.resultCode() == Activity.RESULT_OK && result.data() != null) {
                            Uri outPutUri = UCrop.getOutput(result.data());
                            String path = UriUtils.getPath(activity, outPutUri);
                            timber.log.Timber.d("startReadIDCard outPutUri: %s", outPutUri);
                            if (path != null) {
                                startOcrRecognition(activity, imageGroup, path, ImageSource.OCR);
                            }
                        }
                    }
                });

    }

    /**
     * Delivers the grant result on the main thread; when the component is detached or has no
     * activity, the consumer is never called and nothing is shown.
     */
    private void requestCameraPermission(io.reactivex.functions.Consumer<Boolean> consumer) {
        if (!isAttached()) {
            return;
        }
        final AppCompatActivity activity = (AppCompatActivity) getView().getComponent().getActivity();
        if (activity != null) {
            new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                    .request(new String[]{Manifest.permission.CAMERA})
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(consumer);
        }
    }

    /**
     * Has the system camera write to a URI from CameraUtil and, on RESULT_OK, registers that file
     * as a CAMERA image, shows it and starts compression and upload, with no crop or OCR; a
     * cancelled capture changes nothing.
     */
    private void capturePhoto(UploadImageGroup imageGroup) {
        if (!isAttached()) return;
        final AppCompatActivity activity = (AppCompatActivity) getView().getComponent().getActivity();
        if (activity != null) {
            final PocImageType imageType = imageGroup.getType();
            final Uri photoUri = CameraUtil.createImageUri(activity);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.setResult(Activity.RESULT_OK);

            RxActivityResult.on(activity)
                    .startIntent(intent)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Result<AppCompatActivity>>() {
                        @Override
                        public void accept(Result<AppCompatActivity> result) {
                            if (result != null && result.resultCode() == Activity.RESULT_OK) {
                                // The path is read from photoUri captured before the launch,
                                // because the result intent is not consulted for the image
                                // location.
                                String filePath = UriUtils.getPath(App.getInstance(), photoUri);
                                if (!TextUtils.isEmpty(filePath)) {
                                    File cameraOriginFile = new File(filePath);
                                    uploadFilesViewModel.onImageReady(imageType, cameraOriginFile, ImageSource.CAMERA, null);

                                    imageGroup.setImage(cameraOriginFile);
                                    uploadFilesViewModel.compressImage(imageType, ImageSource.CAMERA, null);
                                    imageGroup.startProgress();
                                    uploadFilesViewModel.clearUploadImage();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Cancels a previously scheduled recognition that has not yet run, then binds RecogService
     * from an IO thread with IdCardRecognizer as the connection, and handles the outcome in its
     * callbacks.
     */
    private void startOcrRecognition(final Activity activity, final UploadImageGroup imageGroup, final String imagePath, ImageSource imageSource) {
        final PocImageType type = imageGroup.getType();
        DisposableUtils.dispose(disposable);
        disposable = io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                RecogService.b = true;
                Intent intent = new Intent(activity, RecogService.class);
                IdCardRecognizer idCardRecognizer = new IdCardRecognizer(new File(imagePath), new IdCardRecognizer.Callback() {
                    @Override
                    public void onStart() {
                        // The loading dialog stays up until onFinish or onResult dismisses it.
                        LoadingDialogUtils.showLoading(activity, ResourceUtils.getString2(R.string.ocr_working));
                    }

                    @Override
                    public void onFinish(ServiceConnection idCardRecognizer) {
                        LoadingDialogUtils.dismissLoading();
                        // unbindService throws IllegalArgumentException for a connection that is
                        // no longer bound, so that exception is swallowed in case it was already
                        // released.
                        try {
                            activity.unbindService(idCardRecognizer);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    @Override
                    public void onResult(OCRResultState result, ServiceConnection serviceConnection) {
                        LoadingDialogUtils.dismissLoading();

                        if (type == PocImageType.BACK && imageSource == ImageSource.ALBUM && !isExpiryDateValid(result)) {
                            ToastUtils.showToast(R.string.please_use_valid_identity_card_to_apply);
                            // Passing nulls clears the stored back image, so the user has to pick
                            // again.
                            uploadFilesViewModel.setBackFromServer(null, null);
                        } else if (type == PocImageType.FRONT && imageSource == ImageSource.ALBUM && !isIdentityInfoValid(result)) {
                            ToastUtils.showToast(R.string.please_use_valid_front_identity_card_to_apply);
                            // A gallery front image that lacks either the name or the ID number is
                            // cleared the same way.
                            uploadFilesViewModel.setFrontFromServer(null, null);
                        } else {
                            // An accepted image is shown from the cropped path and compressed
                            // together with its OCR result, which the view model keeps alongside
                            // the image.
                            imageGroup.setImage(new File(imagePath));
                            uploadFilesViewModel.compressImage(type, imageSource, result);
                            imageGroup.startProgress();
                            uploadFilesViewModel.clearUploadImage();
                            try {
                                activity.unbindService(serviceConnection);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                });
                // bindService with BIND_AUTO_CREATE starts the service if needed, and the
                // recognizer's callbacks run once the connection is established.
                activity.bindService(intent, idCardRecognizer, Context.BIND_AUTO_CREATE);
            }
        });
    }

    private void startInfoFill() {
        // A null component or a null activity ends the method before any state is read.
        final Activity activity = getView().getComponent() != null ? getView().getComponent().getActivity() : null;
        if (activity == null) {
            return;
        }

        String name;
        String identityNum;

        // The front image's OCR result is preferred; the form fields are used only when no front
        // image or no OCR result exists.
        OCRImageState frontImageState = uploadFilesViewModel.getFrontImage().getValue();
        if (frontImageState != null && frontImageState.ocrResultState != null) {
            name = frontImageState.ocrResultState.name;
            identityNum = frontImageState.ocrResultState.idCardNum;
        } else {
            FormState nameState = uploadInfoViewModel.getFormState(FormInfoState.ClientFormType.NAME.toString());
            FormState identityNumState = uploadInfoViewModel.getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.toString());
            FormState identityTypeState = uploadInfoViewModel.getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.toString());
            // If any of the three form states is missing, the fill-info screen is not opened at
            // all.
            if (nameState == null || identityNumState == null || identityTypeState == null) {
                return;
            }

            name = nameState.inputLiveData.getValue();
            // the identity number is only passed on for the identity card type
            if (TextUtils.equals(identityTypeState.getEnumCode(), "00001")) {
                identityNum = identityNumState.inputLiveData.getValue();
            } else {
                identityNum = "";
            }
        }

        // The returned intent carries the extra "extra_verify_result", with -1 as the default when
        // it is absent.
        RxActivityResult.on(activity).startIntent(FillInfoActivity.buildFillInfoIntent(activity, name, identityNum, Long.valueOf(-1L), "", false))
                .subscribe(new io.reactivex.functions.Consumer<Result<Activity>>() {
                    @Override
                    public void accept(Result<Activity> activityIntent) throws Exception {
                        if (activityIntent != null && activityIntent.resultCode() == Activity.RESULT_OK
                                && activityIntent.data() != null) {
                            // 1 opens the failure dialog and 0 calls the cancel listener if one is
                            // set; -1 or any other value does nothing.
                            int verifyResult = activityIntent.data().getIntExtra("extra_verify_result", -1);
                            if (verifyResult == 1) {
                                showVerifyFailDialog();
                            } else if (verifyResult == 0 && cancelCallback != null) {
                                cancelCallback.onCancel();
                            }
                        }
                    }
                });
    }

    /**
     * Offers three choices: retry runs startInfoFill again, which can repeat the loop any number
     * of times; the neutral button finishes the host activity; and the negative button moves the
     * fast-apply flow to page 0.
     */
    private void showVerifyFailDialog() {
        final Activity activity = getView().getComponent() != null ? getView().getComponent().getActivity() : null;
        if (activity == null) {
            return;
        }

        final Activity hostActivity = activity;
        new MaterialDialog.Builder(activity)
                .title(ResourceUtils.getString2(R.string.remind))
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(ResourceUtils.getColor(R.color.colorPrimary))
                .neutralColor(ResourceUtils.getColor(R.color.colorPrimary))
                .negativeColor(ResourceUtils.getColor(R.color.grey_99))
                .content(R.string.identity_verify_fail)
                .positiveText(R.string.try_again)
                .neutralText(R.string.stop_program)
                .negativeText(R.string.input_manually)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startInfoFill();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        hostActivity.finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Relies on fastApplyViewModel being non-null, which holds because this
                        // dialog opens only from startInfoFill, itself reached through
                        // onFillInfoClick's null check or through the retry button.
                        fastApplyViewModel.setCurrentPage2(0);
                    }
                })
                .show();
    }

    /**
     * Ignores taps while the group is uploading. Otherwise it opens the preview with the file path
     * and the OCR flag, and a RESULT_OK from the preview reopens the source dialog so the image
     * can be replaced, which again requires OCR to be enabled.
     */
    private void previewPhoto(final UploadImageGroup imageGroup) {
        if (imageGroup.isUploading()) {
            return;
        }
        if (!isAttached()) return;

        String filePath = imageGroup.getFile().getAbsolutePath();
        timber.log.Timber.d("onPreviewPhotoClick: %s", filePath);
        final AppCompatActivity activity = (AppCompatActivity) getView().getComponent().getActivity();
        if (activity != null) {
            Intent previewCurrentPhotoIntent = PhotoPreviewActivity.createIntent(imageGroup.getContext(), filePath, ocrEnabled.get());
            RxActivityResult.on(activity)
                    .startIntent(previewCurrentPhotoIntent)
                    .subscribe(new io.reactivex.functions.Consumer<Result<AppCompatActivity>>() {
                        @Override
                        public void accept(Result<AppCompatActivity> result) {
                            if (result != null && result.resultCode() == Activity.RESULT_OK) {
                                showImageSourceDialog(imageGroup);
                            }
                        }
                    });
        }
    }

    /**
     * Cleans up after the base detach so that every photo this screen stored is removed when it
     * leaves.
     */
    @Override
    public void detach(ViewContext<ActivityComponent<UploadFileBinding>> context) {
        super.detach(context);
        clearPocPhotos();
    }

    /**
     * Deletes each file first and then the directory, because File.delete cannot remove a
     * directory that still holds entries; the outcome of each delete is only logged.
     */
    private void clearPocPhotos() {
        if (AppStorage.getPocPhotoDir().exists()) {
            for (File photoFile : AppStorage.getPocPhotoDir().listFiles()) {
                boolean delete = photoFile.delete();
                timber.log.Timber.d("delete poc photo: %s , deleted: %s", photoFile.getName(), delete);
            }

            boolean delete = AppStorage.getPocPhotoDir().delete();
            timber.log.Timber.d("delete poc photo : %s", delete);
        }
    }

    /**
     * Called when the fill-info screen returns a verification result of 0.
     */
    public interface OnVerifyCancelListener {
        void onCancel();
    }

}
