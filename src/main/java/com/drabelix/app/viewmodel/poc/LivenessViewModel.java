/*
 * Saves the five images from a liveness capture into the app image directory, sends them for face
 * recognition through EpbocRepository, and reports the outcome as a Resource<Integer> on a new
 * LiveData for each call. checkExpiry separately fetches an epboc detail record and turns its
 * expiry dates into a pass or a message. Each request kind keeps one subscription that the next
 * call disposes, and onCleared disposes both. Results are observed on the main thread, where the
 * LiveData values are set.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.drabelix.app.AppStorage;
import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.FaceRecognizeResult;
import com.drabelix.app.model.entity.epboc.FaceRequestParams;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.util.FileUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 活体检测ViewModel
 */

public class LivenessViewModel extends ViewModel {

    private final EpbocRepository repository = EpbocRepository.getInstance();

    private Disposable faceSubscription = null;
    private Disposable detailSubscription = null;

    /**
     * Replaced on every recognizeFace call; the active subscription's callback reads this field
     * when it publishes.
     */
    private MutableLiveData<Resource<Integer>> faceResult = null;

    @Override
    protected void onCleared() {
        super.onCleared();
        DisposableUtils.dispose(faceSubscription);
        DisposableUtils.dispose(detailSubscription);
    }

    /**
     * A write failure is printed, the partial file is removed, and null is returned.
     */
    private File saveImage(byte[] data, String fileName) {
        File image = createImageFile(fileName);
        try {
            FileUtil.writeBytes(image, data);
        } catch (IOException e) {
            e.printStackTrace();
            image.delete();
            return null;
        }

        return image;
    }

    private File createImageFile(String fileName) {
        File directory = AppStorage.getImageDirectory();

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Files are named <millis>_<fileName>.jpg, so image_best saved at t ms becomes
        // t_image_best.jpg, and a later capture does not overwrite an earlier file with the same
        // key.
        return new File(
                directory, File.separator + System.currentTimeMillis() +
                "_" + fileName + ".jpg");
    }

    public LiveData<Resource<Integer>> recognizeFace(
            final LifecycleOwner lifecycleOwner,
            String name,
            Map<String, byte[]> results,
            long reqId) {
        // Detaches the caller's observers from the previous LiveData so an older recognition
        // cannot notify them once a new one starts.
        if (faceResult != null) {
            faceResult.removeObservers(lifecycleOwner);
        }

        faceResult = new MutableLiveData<>();

        // Each of the five fixed keys is looked up in results and written to its own file.
        File imageBest = saveImage(results.get("image_best"), "image_best");
        File imageAction1 = saveImage(results.get("image_action1"), "image_action1");
        File imageAction2 = saveImage(results.get("image_action2"), "image_action2");
        File imageAction3 = saveImage(results.get("image_action3"), "image_action3");
        File imageEnv = saveImage(results.get("image_env"), "image_env");
        // If any write failed, the earlier request is cancelled and the caller gets a LiveData
        // that already holds status -1 with retry count 0, and no request is sent.
        if (imageBest == null || imageAction1 == null || imageAction2 == null
                || imageAction3 == null || imageEnv == null) {
            DisposableUtils.dispose(faceSubscription);
            faceResult.setValue(Resource.error(-1, 0, "image write failed"));
            return faceResult;
        }
        // name is sent as the delta field and reqId as epbocId.
        FaceRequestParams request = FaceRequestParams.builder()
                .epbocId(reqId)
                .imageBest(imageBest)
                .imageAction1(imageAction1)
                .imageAction2(imageAction2)
                .imageAction3(imageAction3)
                .imageEnv(imageEnv)
                .delta(name)
                .build();

        DisposableUtils.dispose(faceSubscription);
        faceSubscription = repository.recognizeFace(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<FaceRecognizeResult>>() {
                    @Override
                    public void accept(Resource<FaceRecognizeResult> resource) {
                        if (resource != null) {
                            switch (resource.status) {
                                case LOADING:
                                    faceResult.setValue(Resource.loading());
                                    break;
                                case SUCCESS:
                                    if (resource.data != null) {
                                        // 服务器返回错误时，将状态、重试次数及错误信息一并传出
                                        if (resource.data.getMessage() != null && !resource.data.isSuccess()) {
                                            faceResult.setValue(Resource.error(
                                                    resource.data.getStatus(),
                                                    resource.data.getRetryCount(),
                                                    resource.data.getMessage()) );
                                        } else {
                                            // A response counts as success when it reports success
                                            // or carries no message, and its status becomes the
                                            // Integer data.
                                            faceResult.setValue(Resource.success(resource.data.getStatus()));
                                        }
                                    } else {
                                        // Missing data is reported as status -1 with retry count
                                        // 0.
                                        faceResult.setValue(Resource.error(-1, 0,"null data"));
                                    }

                                    // setValue dispatches at once to active observers before they
                                    // are removed, so they receive the terminal result; inactive
                                    // observers are dropped without it.
                                    faceResult.removeObservers(lifecycleOwner);
                                    break;
                                case ERROR:
                                    faceResult.setValue(Resource.error(-1, 0, resource.message));
                                    faceResult.removeObservers(lifecycleOwner);
                                    break;
                            }
                        }
                    }
                });

        return faceResult;
    }

    public LiveData<CommonResultState> checkExpiry(String epbocId) {
        // Each call creates a new LiveData and disposes the earlier detail subscription, so a
        // LiveData returned by an earlier call may never get a value.
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();

        DisposableUtils.dispose(detailSubscription);
        detailSubscription = this.repository.getEpbocDetail(epbocId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> resource) throws ParseException {
                        // Only SUCCESS and ERROR set a value; LOADING leaves result empty.
                        if (resource.status == RequestState.SUCCESS) {
                            if (resource.data.isSuccess() &&
                                    resource.data.epboc != null) {

                                // The id card counts as never expiring only when the flag equals
                                // 1.
                                boolean idForever = resource.data.epboc.getIdCardNeverExpired() != null
                                        && resource.data.epboc.getIdCardNeverExpired().intValue() == 1;
                                String epbocDateValue = resource.data.epboc.getEpbocExpiredDate();
                                String idDateValue = resource.data.epboc.getExpiredDate();

                                if (epbocDateValue != null) {
                                    // Locale.US keeps parsing independent of the device locale,
                                    // and appending 23:59:59 keeps a yyyy-MM-dd date valid until
                                    // the end of that day. A malformed date throws ParseException
                                    // out of accept; Rx hands it to the handler passed as the
                                    // second subscribe argument, and result gets no value.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                    boolean epbocDateEffective = sdf.parse(epbocDateValue + " 23:59:59").getTime() > System.currentTimeMillis();
                                    boolean idDateEffective = idForever ||
                                            (idDateValue != null &&
                                            sdf.parse(idDateValue + " 23:59:59").getTime() > System.currentTimeMillis());

                                    // An expired record or expired id card gives success here;
                                    // only when both are still valid does the 90-day check run.
                                    if (!epbocDateEffective || !idDateEffective) {
                                        result.setValue(CommonResultState.success());
                                    } else {
                                        // Example: a remaining count of 30 gives a failure whose
                                        // message includes the expiry date, while 120 or a null
                                        // count gives success.
                                        if (resource.data.epboc.getEpbocExpiredRemain() != null &&
                                                resource.data.epboc.getEpbocExpiredRemain() <= 90) {
                                            result.setValue(CommonResultState.fail(
                                                    ResourceUtils.getString(
                                                            R.string.has_complete_epboc_near_three_months,
                                                            resource.data.epboc.getEpbocExpiredDate())));
                                        } else {
                                            result.setValue(CommonResultState.success());
                                        }
                                    }
                                } else {
                                    // A missing epboc expiry date gives success, and so does a
                                    // detail response that is unsuccessful or has no epboc.
                                    result.setValue(CommonResultState.success());
                                }
                            } else {
                                result.setValue(CommonResultState.success());
                            }
                        } else if (resource.status == RequestState.ERROR) {
                            // ERROR passes the response message through as a failure.
                            result.setValue(CommonResultState.fail(resource.message));
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());

        return result;
    }
}
