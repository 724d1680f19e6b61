/*
 * Manages an electronic signature: it turns an encoded signature image into a JPEG file and
 * uploads it against an epboc record. It can also check whether an existing record still blocks a
 * new application. Both requests go through the shared EpbocRepository, and their results come
 * back on the main thread. checkEpbocValidity sets the submitting flag. The failure branches of
 * both flows clear it, as do the upload's success paths. Upload progress and save errors both
 * reach observers through the single signatureResult LiveData.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.AppStorage;
import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.util.BitmapUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>Description: 电子签字</p>
 */
public class SignatureViewModel extends ViewModel {

    private EpbocRepository repository;
    /**
     * Written by both saveSignatureFile (decode or save errors) and uploadSignature (loading,
     * success, error), so observers see both kinds of failure in one stream.
     */
    private MutableLiveData<Resource<String>> signatureResult;
    private Disposable uploadDisposable = null;
    private Disposable queryDisposable = null;
    /**
     * While true, checkEpbocValidity returns an empty LiveData and starts no request. Only a
     * failure result there, or the end of an upload, sets it back to false.
     */
    private boolean submitting = false;

    public SignatureViewModel() {
        this.signatureResult = new MutableLiveData<>();
        this.repository = EpbocRepository.getInstance();
    }

    /**
     * Returns the saved file, or null after posting the exception message to signatureResult. It
     * must run on the main thread because it uses setValue.
     */
    private File saveSignatureFile(String result) {
        String[] parts = result.split(",");
        String hasData = "";
        // Only text with exactly one comma yields a payload. For "header,payload" the payload is
        // "payload". Text with no comma, or with more than one non-trailing comma, leaves hasData
        // empty. Because split drops trailing empty parts, "abc," gives one part.
        if (parts.length == 2) {
            hasData = parts[1];
        }
        // The file object is created before decoding; null is returned when decoding or saving
        // fails.
        File signatureFile = createSignatureFile();
        byte[] bytes;
        // Any exception from decoding or writing is caught here, and the method returns null.
        try {
            bytes = Base64.decode(hasData, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            BitmapUtils.saveBitmap(bitmap, signatureFile, 80);
        } catch (Exception e) {
            signatureResult
                    .setValue(Resource.errorMessage(e.getMessage()));
            e.printStackTrace();
            return null;
        }
        return signatureFile;
    }

    /**
     * Creates the photo directory when it is missing and names the file after the current
     * millisecond. Only a File object is returned; nothing is written here.
     */
    private File createSignatureFile() {
        File albumStorageDir = AppStorage.getPocPhotoDir();
        if (!albumStorageDir.exists()) {
            albumStorageDir.mkdirs();
        }
        String path = File.separator + System.currentTimeMillis() + "_signature.jpg";
        return new File(albumStorageDir, path);
    }


    /**
     * Returns a fresh LiveData for each call. Its value is success when a new signature may go
     * ahead, or fail with a message. It stays empty while another check is in progress.
     */
    public LiveData<CommonResultState> checkEpbocValidity(String select) {
        MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        // This guard means a second call made before the first one clears submitting never gets a
        // value.
        if (submitting) {
            return result;
        }
        submitting = true;
        // Any earlier detail query is cancelled before it is replaced, so only the latest result
        // reaches its LiveData.
        DisposableUtils.dispose(queryDisposable);
        // A ParseException thrown from accept goes to the global RxJava error handler. In that
        // case result stays empty and submitting stays true.
        queryDisposable = repository.getEpbocDetail(select)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> epbocDetailResultResource) throws ParseException {
                        // LOADING emissions match neither branch and are ignored.
                        if (epbocDetailResultResource.status == RequestState.SUCCESS) {
                            boolean epbocAvailable = false;
                            boolean eyAvailable = false;

                            if (epbocDetailResultResource.data.isSuccess() && epbocDetailResultResource.data.epboc != null) { //是否已经申请并且是否三个月时间之内


                                boolean neverExpired = epbocDetailResultResource.data.epboc.getIdCardNeverExpired() != null
                                        && epbocDetailResultResource.data.epboc.getIdCardNeverExpired() == 1;
                                String epbocExpiredDateStr = epbocDetailResultResource.data.epboc.getEpbocExpiredDate();
                                String eyExpiredDateStr = epbocDetailResultResource.data.epboc.getExpiredDate();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                if (epbocExpiredDateStr != null) {
                                    // Adding 23:59:59 makes a yyyy-MM-dd date count as valid until
                                    // the last second of that day.
                                    long epbocExpirationDate = simpleDateFormat.parse(epbocExpiredDateStr + " 23:59:59").getTime();
                                    epbocAvailable = (epbocExpirationDate > System.currentTimeMillis());

                                    // A never-expiring ID card skips the card date entirely.
                                    // Otherwise a missing card date leaves eyAvailable false.
                                    if (neverExpired) {
                                        eyAvailable = true;
                                    } else if (eyExpiredDateStr != null) {
                                        long eyExpirationDate = simpleDateFormat.parse(eyExpiredDateStr + " 23:59:59").getTime();
                                        eyAvailable = (eyExpirationDate > System.currentTimeMillis());
                                    }

                                    // If either the record or the ID card has expired, the old
                                    // record does not block the new one, so the result is success.
                                    if (!epbocAvailable || !eyAvailable) {
                                        result.setValue(CommonResultState.success());
                                    } else {
                                        // Both dates are still valid here. A remaining value of 90
                                        // or less fails with the record's expiry date in the
                                        // message; 91 or a null value succeeds.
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
                            // Clearing the flag lets the user retry after a request error.
                            submitting = false;
                            result.setValue(CommonResultState.fail(epbocDetailResultResource.message));
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());

        return result;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both subscriptions are cancelled so no callbacks reach this ViewModel once it is
        // cleared.
        DisposableUtils.dispose(uploadDisposable);
        DisposableUtils.dispose(queryDisposable);
    }

    /**
     * Only records signatureId as the repository's selected id; no request is made here.
     */
    public void deleteSignature(Long signatureId) {
        repository.setSelectedId(signatureId);
    }


    /**
     * Saves the signature image first; the save posts any decode failure to signatureResult. The
     * file is then uploaded and every state is forwarded there as well.
     */
    public void uploadSignature(String result, long epbocId) {
        File signatureFile = saveSignatureFile(result);
        // The previous upload is disposed even when the new file could not be saved.
        DisposableUtils.dispose(uploadDisposable);
        if (signatureFile == null) {
            submitting = false;
            return;
        }
        uploadDisposable = repository.uploadSignature(epbocId, signatureFile)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<ApiResult>>() {
                    @Override
                    public void accept(Resource<ApiResult> apiResultResource) {
                        switch (apiResultResource.status) {
                            case LOADING:
                                signatureResult.setValue(Resource.loading());
                                break;
                            case SUCCESS:
                                // The transport succeeded, but the API result decides whether
                                // observers see success or an error. In both cases the server
                                // message is passed through.
                                if (apiResultResource.data.isSuccess()) {
                                    signatureResult.setValue(Resource.success(apiResultResource.data.message));
                                } else {
                                    signatureResult.setValue(Resource.errorMessage(apiResultResource.data.message));
                                }
                                submitting = false;
                                break;

                            case ERROR:
                                signatureResult
                                        .setValue(Resource.errorMessage(apiResultResource.message));
                                submitting = false;
                                break;
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /**
     * Exposed as LiveData so observers cannot push values themselves.
     */
    public LiveData<Resource<String>> getSignatureResult() {
        return signatureResult;
    }
}
