/*
 * Drives the identity-card step. A single UploadIdentityState LiveData holds the front and back
 * image file, its source and its OCR result; capture, download and edit methods rebuild it.
 * verifyIdentity first checks name, card number and expiry locally, then checks the card number
 * with the server, then checks the age from the birthday. validateIdentity confirms both images
 * are present. uploadIdentity then sends everything and reports through epbocUploadState.
 * loadEpbocImages refills both images from an existing record, and checkEpbocStatus applies the
 * same expiry rules as SignatureViewModel. A shared submitting flag blocks repeat verification,
 * and onCleared deletes the photo directory.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.AppStorage;
import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.IdCardParser;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocEntity;
import com.drabelix.app.model.entity.epboc.UploadIDcardInfo;
import com.drabelix.app.model.entity.epboc.UploadIDcardResult;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.model.entity.poc.VerifyIdResult;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.EpbocUploadIdCardState;
import com.drabelix.app.model.ui.state.IdentityFileState;
import com.drabelix.app.model.ui.state.OCRResultState;
import com.drabelix.app.model.ui.state.UploadIdentityState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.StringHelper;

import timber.log.Timber;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class UploadIdentityViewModel extends ViewModel {
    /**
     * Shared by verifyIdentity and checkEpbocStatus. Both append 23:59:59 to a yyyy-MM-dd date
     * before parsing it.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final MutableLiveData<UploadIdentityState> uploadState;
    private final MutableLiveData<EpbocUploadIdCardState> epbocUploadState;
    private Disposable uploadDisposable = null;
    private Disposable verifyDisposable = null;
    private Disposable epbocDisposable = null;
    private Disposable detailDisposable = null;
    /**
     * Collects every image download so that onCleared can cancel them all at once. The
     * single-request fields are each disposed before they are replaced.
     */
    private final CompositeDisposable downloadDisposables = new CompositeDisposable();
    private EpbocRepository repository;
    private LoanApiRepository identityRepository;
    private UserRepository imageRepository;

    /**
     * Set only by verifyIdentity. The failure branches of verification, upload, status checks and
     * validation clear it, as does the end of an upload.
     */
    private boolean submitting = false;

    public UploadIdentityViewModel() {
        this.uploadState = new MutableLiveData<>();
        this.epbocUploadState = new MutableLiveData<>();
        this.repository = EpbocRepository.getInstance();
        this.identityRepository = new LoanApiRepository(PocApiProvider.getInstance());
        this.imageRepository = UserRepository.getInstance();

        // init upload state
        uploadState.setValue(UploadIdentityState.newBuilder()
                .setFrontState(IdentityFileState.newBuilder().build())
                .setBackState(IdentityFileState.newBuilder().build())
                .build());
    }

    /**
     * Downloads on the io scheduler and delivers on the main thread, because the update methods
     * use setValue. The file becomes the front or back image only if it exists. Errors are just
     * logged.
     */
    private void downloadImage(final PocImageType imageType, final String url) {
        downloadDisposables.add(imageRepository
                .downloadFile(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        if (file.exists()) {
                            if (imageType == PocImageType.FRONT) {
                                updateFrontFile(file);
                            } else if (imageType == PocImageType.BACK) {
                                updateBackFile(file);
                            }
                            Timber.d("downloadImage file path : " + file.getAbsolutePath(), new Object[0]);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e(throwable);
                    }
                }));
    }

    /**
     * Fails with an "empty birthday" message when the parser reports -1 for any part. Otherwise it
     * fails when the person is younger than 18. On both failures it clears submitting; on success
     * it leaves submitting set.
     */
    private CommonResultState checkBirthday(String idCardNum){
        IdCardParser.IdCardInfo cardInfo;
        int year = -1;
        int month = -1;
        int day = -1;

        cardInfo = IdCardParser.parse(idCardNum);
        year = cardInfo.year;
        month = cardInfo.month;
        day = cardInfo.day;

        CommonResultState result = CommonResultState.success();
        if (year != -1 && month != -1 && day != -1) {
            Calendar limit = Calendar.getInstance();
            // The limit is 18 years ago today at 00:00:00. Milliseconds are not reset, but the
            // birthday reuses the same Calendar, so both times carry the same millisecond part.
            limit.add(Calendar.YEAR, -18);
            limit.set(Calendar.HOUR_OF_DAY, 0);
            limit.set(Calendar.MINUTE, 0);
            limit.set(Calendar.SECOND, 0);
            long limitTime = limit.getTimeInMillis();

            // Calendar months start at zero, hence month - 1. Someone born exactly 18 years ago
            // today gives birthdayTime == limitTime and passes; someone born one day later fails.
            limit.set(year, month - 1, day, 0, 0, 0);
            long birthdayTime = limit.getTimeInMillis();
            if (birthdayTime > limitTime) {
                submitting = false;
                //不到18，条例验证不通过
                return CommonResultState.fail(ResourceUtils.getString(R.string.birthday_must_greater_than_eighteen));
            }
        } else {
            submitting = false;
            result = CommonResultState.fail(ResourceUtils.getString(R.string.client_birthday_can_not_be_empty));
        }

        return result;
    }

    /**
     * Deletes each file, then the directory itself. This is the directory createImageFile writes
     * to, and SignatureViewModel saves signature files there too. File.delete does not recurse, so
     * the directory survives if it still holds a subdirectory.
     */
    private void clearPocPhotos(){
        if (AppStorage.getPocPhotoDir().exists()) {
            for (File photo:AppStorage.getPocPhotoDir().listFiles()) {
                boolean delete = photo.delete();
                Timber.d("delete poc photo: %s , deleted: %s", photo.getName(), delete);
            }
            boolean delete = AppStorage.getPocPhotoDir().delete();
            Timber.d("delete poc photo : %s", delete);

        }
    }

    /**
     * Returns a fresh LiveData for each call; it stays empty while another verification is
     * running. Local checks fail at once, in this order: name, card number, expiry. Only then is
     * submitting set and the server check started.
     */
    public LiveData<CommonResultState> verifyIdentity(final String name, final String idCardNum, final String expiredDate) {
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        if (submitting) {
            return result;
        }

        if (!StringHelper.isNotEmpty(name)) {
            result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.name_can_not_be_empty)));
            submitting = false;
            return result;
        }

        if (!StringHelper.isNotEmpty(idCardNum)) {
            result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.id_card_num_can_not_be_empty)));
            submitting = false;
            return result;
        }

        if (!StringHelper.isNotEmpty(expiredDate)) {
            result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.expired_date_can_not_be_empty)));
            submitting = false;
            return result;
        }

        try {
            // An expiry equal to the "never expired" resource string always passes. Any other
            // value must parse as a date whose end of day is still in the future.
            boolean dateIsValid = (StringHelper.equalsNonNull(expiredDate, ResourceUtils.getString(R.string.never_expired))) ||
                    (dateFormat.parse(expiredDate + " 23:59:59")).getTime() > System.currentTimeMillis();
            if(!dateIsValid){
                result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.idcard_out_of_date)));
                submitting = false;
                return result;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
            result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.idcard_out_of_date)));
            return result;
        }

        submitting = true;
        DisposableUtils.dispose(verifyDisposable);

        // No observeOn is applied here, so accept may run on another thread. That is why postValue
        // is used, since it may be called from any thread.
        verifyDisposable = identityRepository.verifyId(idCardNum)
                .subscribe(new Consumer<Resource<VerifyIdResult.Result>>() {
                    @Override
                    public void accept(Resource<VerifyIdResult.Result> verifyIdInfoResource) {
                        if (verifyIdInfoResource.status == RequestState.SUCCESS) {
                            // A server code of 0 hands the final decision to checkBirthday. Any
                            // other code is a verification failure. LOADING emissions are ignored.
                            if (verifyIdInfoResource.data.code == 0) {
                                result.postValue(checkBirthday(idCardNum));
                            } else {
                                submitting = false;
                                result.postValue(CommonResultState.fail(ResourceUtils.getString(R.string.identity_card_num_verify_fail)));
                            }
                        }
                        if (verifyIdInfoResource.status == RequestState.ERROR) {
                            submitting = false;
                            result.postValue(CommonResultState.fail(verifyIdInfoResource.message));
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());

        return result;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Photo files are removed first, then every outstanding request and download is cancelled.
        clearPocPhotos();
        DisposableUtils.disposeAll(
                uploadDisposable,
                epbocDisposable,
                verifyDisposable,
                detailDisposable);
        downloadDisposables.dispose();
    }

    /**
     * Replaces the front state completely with a new one, so any earlier file, source or OCR
     * result is dropped.
     */
    public void updateFrontState(int source, File file, OCRResultState result) {
        UploadIdentityState oldState = uploadState.getValue();
        if(oldState != null){
            uploadState.setValue(
                    UploadIdentityState.newBuilder(oldState)
                            .setFrontState(IdentityFileState.newBuilder()
                                    .setFile(file)
                                    .setSource(source)
                                    .setOcrResultState(result)
                                    .build())
                            .build());
        }
    }

    /**
     * An epbocId of -1 means there is no record, and nothing happens. On a successful detail
     * result, both the front and back images are downloaded.
     */
    public void loadEpbocImages(long epbocId) {
        if (epbocId != -1) {
            DisposableUtils.dispose(epbocDisposable);
            epbocDisposable = repository.getEpbocDetailById(epbocId)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                        @Override
                        public void accept(Resource<EpbocDetailResult> detailResult) {
                            //加载身份证正反面照片
                            if (detailResult.status == RequestState.SUCCESS && detailResult.data.isSuccess()) {
                                EpbocEntity epboc = detailResult.data.epboc;
                                downloadImage(PocImageType.FRONT, epboc.getIdCardFrontUrl());
                                downloadImage(PocImageType.BACK, epboc.getIdCardBackUrl());
                            }
                        }
                    });
        }
    }

    /**
     * Copies the existing front state so its OCR result survives, then sets source 3 and the new
     * file.
     */
    public void updateFrontFile(File file) {
        UploadIdentityState oldState = uploadState.getValue();
        if(oldState != null){
            IdentityFileState oldfrontState = uploadState.getValue().getFrontState();
            uploadState.setValue(
                    UploadIdentityState.newBuilder(oldState)
                            .setFrontState(IdentityFileState.newBuilder(oldfrontState)
                                    .setSource(3)
                                    .setFile(file)
                                    .build()
                            ).build());
        }

    }

    public void uploadIdentity(File frontImg,
                               File backImg,
                               String fullName,
                               String idcardNum,
                               String expiredDate,
                               Long epbocId) {

        // -1 is turned into null so the upload is built without a record id.
        if (epbocId == -1) {
            epbocId = null;
        }

        // A "never expired" value is sent as a null date with neverExpired 1; any other value is
        // sent as given with 0.
        boolean neverExpired = StringHelper.equalsNonNull(expiredDate, ResourceUtils.getString(R.string.never_expired));

        UploadIDcardInfo info = UploadIDcardInfo.builder()
                .frontImg(frontImg)
                .backImg(backImg)
                .fullName(fullName)
                .idcardNum(idcardNum)
                .expiredDate(neverExpired ? null : expiredDate)
                .neverExpired(neverExpired ? 1 : 0)
                .epbocId(epbocId)
                .build();

        DisposableUtils.dispose(uploadDisposable);

        // Any earlier upload is disposed first. This method does not set submitting; it only
        // clears it once the request finishes.
        uploadDisposable = repository.uploadIdCard(info)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<UploadIDcardResult>>() {
                    @Override
                    public void accept(Resource<UploadIDcardResult> result) {
                        if (result.status == RequestState.LOADING) {
                            epbocUploadState.setValue(EpbocUploadIdCardState.loading());
                        } else if (result.status == RequestState.ERROR) {
                            epbocUploadState.setValue(EpbocUploadIdCardState.fail(result.message));
                            submitting = false;
                        } else if (result.status == RequestState.SUCCESS && result.data != null) {
                            submitting = false;
                            // Status 0 carries the record id to observers; any other status
                            // carries the server message. A SUCCESS emission with null data is
                            // ignored.
                            if (result.data.getStatus() == 0) {
                                epbocUploadState.setValue(EpbocUploadIdCardState.success(result.data.getEpboc_id()));
                            } else {
                                epbocUploadState.setValue(EpbocUploadIdCardState.fail(result.data.getMessage()));
                            }
                        }
                    }
                });
    }

    /**
     * Acts only when the back image already has an OCR result. That result is replaced by a new
     * one holding only the expiry date, so no other OCR fields are carried over.
     */
    public void updateBackExpiredDate(String expiredDate) {
        UploadIdentityState oldState = uploadState.getValue();
        if(oldState != null){
            IdentityFileState oldBackState = uploadState.getValue().getBackState();
            if (oldBackState.getOcrResultState() != null) {
                uploadState.setValue(
                        UploadIdentityState.newBuilder(oldState)
                                .setBackState(
                                        IdentityFileState.newBuilder(oldBackState)
                                                .setOcrResultState(
                                                        new OCRResultState.Builder()
                                                                .expiredDate(expiredDate)
                                                                .build()
                                                )
                                                .build()
                                ).build());
            }
        }
    }

    /**
     * Like updateBackExpiredDate, but for the front: the new OCR result holds only the name and
     * the card number.
     */
    public void updateFrontOcrInfo(String fullName, String idCardNum) {
        UploadIdentityState oldState = uploadState.getValue();
        if(oldState != null){
            IdentityFileState oldFrontState = uploadState.getValue().getFrontState();
            if (oldFrontState.getOcrResultState() != null) {
                uploadState.setValue(
                        UploadIdentityState.newBuilder(oldState)
                                .setFrontState(
                                        IdentityFileState.newBuilder(oldFrontState)
                                                .setOcrResultState(
                                                        new OCRResultState.Builder()
                                                                .name(fullName)
                                                                .idCardNum(idCardNum)
                                                                .build())
                                                .build()
                                ).build());
            }
        }
    }

    /**
     * Follows the same decision rules as SignatureViewModel.checkEpbocValidity. It has no
     * submitting guard and never sets the flag, and a null error message becomes an empty string.
     * A ParseException goes to the global RxJava error handler and leaves result empty.
     */
    public LiveData<CommonResultState> checkEpbocStatus(String select) {
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        DisposableUtils.dispose(detailDisposable);

        detailDisposable = repository.getEpbocDetail(select)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> epbocDetailResultResource) throws ParseException {
                        if (epbocDetailResultResource.status == RequestState.SUCCESS && epbocDetailResultResource.data != null) {
                            boolean epbocAvailable = false;
                            boolean eyAvailable = false;
                            if (epbocDetailResultResource.data.isSuccess() && epbocDetailResultResource.data.epboc != null) {
                                boolean neverExpired = epbocDetailResultResource.data.epboc.getIdCardNeverExpired() != null
                                        && epbocDetailResultResource.data.epboc.getIdCardNeverExpired() == 1;
                                String epbocExpiredDateStr = epbocDetailResultResource.data.epboc.getEpbocExpiredDate();
                                String eyExpiredDateStr = epbocDetailResultResource.data.epboc.getExpiredDate();

                                if (epbocExpiredDateStr != null) {
                                    long epbocExpirationDate = dateFormat.parse(epbocExpiredDateStr + " 23:59:59").getTime();
                                    epbocAvailable = (epbocExpirationDate > System.currentTimeMillis());
                                    if (neverExpired) {
                                        eyAvailable = true;
                                    } else if (eyExpiredDateStr != null) {
                                        long eyExpirationDate = dateFormat.parse(eyExpiredDateStr + " 23:59:59").getTime();
                                        eyAvailable = (eyExpirationDate > System.currentTimeMillis());
                                    }

                                    // If either the record or the ID card has expired, the record
                                    // does not block a new one, so the result is success.
                                    if (!epbocAvailable || !eyAvailable) {
                                        result.setValue(CommonResultState.success());
                                    } else {
                                        // With both dates valid, a remaining value of 90 or less
                                        // fails; 91 or a null value passes.
                                        if (epbocDetailResultResource.data.epboc.getEpbocExpiredRemain() != null
                                                && epbocDetailResultResource.data.epboc.getEpbocExpiredRemain() <= 90) {
                                            submitting = false;
                                            result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.has_complete_epboc_near_three_months,
                                                    epbocDetailResultResource.data.epboc.getEpbocExpiredDate())));
                                        } else {
                                            result.setValue(CommonResultState.success());
                                        }
                                    }
                                } else {
                                    result.setValue(CommonResultState.success());
                                }

                            } else {
                                result.setValue(CommonResultState.success());
                            }
                        } else if (epbocDetailResultResource.status == RequestState.ERROR) {
                            submitting = false;
                            result.setValue(CommonResultState.fail(StringHelper.nullToEmpty(epbocDetailResultResource.message)));
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
        return result;
    }

    /**
     * The name is a random UUID with its dashes removed, giving 32 hex characters plus ".jpg".
     * Only the path is created here, not the file.
     */
    public File createImageFile() {
        File albumStorageDir = AppStorage.getPocPhotoDir();
        if (!albumStorageDir.exists()) {
            albumStorageDir.mkdirs();
        }
        String path = File.separator + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        return new File(albumStorageDir, path);
    }

    /**
     * Keeps the back state's OCR result and sets source 3 plus the downloaded file.
     */
    public void updateBackFile(File file) {
        UploadIdentityState oldState = uploadState.getValue();
        if(oldState != null){
            IdentityFileState oldBackState = uploadState.getValue().getBackState();
            uploadState.setValue(
                    UploadIdentityState.newBuilder(oldState)
                            .setBackState(IdentityFileState.newBuilder(oldBackState)
                                    .setSource(3)
                                    .setFile(file)
                                    .build()
                            ).build());
        }
    }

    /**
     * Replaces the back state completely, dropping any earlier file, source or OCR result.
     */
    public void updateBackState(int source, File file, OCRResultState result) {
        UploadIdentityState oldState = uploadState.getValue();
        if(oldState != null){
            uploadState.setValue(
                    UploadIdentityState.newBuilder(oldState)
                            .setBackState(IdentityFileState.newBuilder()
                                    .setFile(file)
                                    .setSource(source)
                                    .setOcrResultState(result)
                                    .build()
                            ).build());
        }
    }

    /**
     * Checking both images first means that when both are missing the user gets a single message.
     * Otherwise the front is reported before the back. Failures clear submitting.
     */
    public CheckResultState<UploadIdentityState> validateIdentity() {
        UploadIdentityState uploadIdentityState = uploadState.getValue();
        if (uploadIdentityState == null) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.please_complete_identity_info));
        } else {
            IdentityFileState frontState = uploadIdentityState.getFrontState();
            IdentityFileState backState = uploadIdentityState.getBackState();
            if (!frontState.isFileValid() && !backState.isFileValid()) {
                submitting = false;
                return CheckResultState.fail(ResourceUtils.getString(R.string.please_complete_identity_info));
            } else if (!frontState.isFileValid()) {
                submitting = false;
                return CheckResultState.fail(ResourceUtils.getString(R.string.please_upload_front_identity));
            } else if (!backState.isFileValid()) {
                submitting = false;
                return CheckResultState.fail(ResourceUtils.getString(R.string.please_upload_back_identity));
            }

            return CheckResultState.success(uploadIdentityState);
        }
    }

    /**
     * Exposed as LiveData so only this ViewModel can change the image state.
     */
    public LiveData<UploadIdentityState> getUploadState() {
        return uploadState;
    }


    public LiveData<EpbocUploadIdCardState> getEpbocUploadState() {
        return epbocUploadState;
    }


}
