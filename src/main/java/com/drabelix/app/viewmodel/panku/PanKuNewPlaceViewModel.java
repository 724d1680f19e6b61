/*
 * Drives a form that records a new place entry: text inputs, the device location and compressed
 * photos are collected, validated and submitted through the repository. The constructor starts
 * location updates, builds the three input states and publishes the first PanKuNewState. Location
 * callbacks then fill the position fields and republish that state. A photo goes through
 * setSelectedFile and then uploadImage, which compresses it and inserts matching entries into
 * imageParams, imagePaths and uploadImageStates at one index; removeImage keeps those lists in
 * step. After validation, submit calls doSubmit, which saves watermarked copies of the returned
 * images to a public folder and deletes the local compressed files.
 */
package com.drabelix.app.viewmodel.panku;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.baidu.mapapi.map.MyLocationData;
import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.config.ApiConfig;
import com.drabelix.app.diff.MediaScanUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.repository.PanKuRepository;
import com.drabelix.app.data.remote.PanKuApiProvider;
import com.drabelix.app.util.BitmapUtils;
import com.drabelix.app.util.ImageCompressor;
import com.drabelix.app.util.LocationHelper;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.panku.PanKuDetail;
import com.drabelix.app.model.entity.panku.PanKuImage;
import com.drabelix.app.model.entity.panku.PanKuImageParam;
import com.drabelix.app.model.entity.panku.PanKuNewBody;
import com.drabelix.app.model.entity.panku.PanKuNewParam;
import com.drabelix.app.model.ui.state.MapState;
import com.drabelix.app.model.ui.state.PanKuInputInfoState;
import com.drabelix.app.model.ui.state.PanKuInputState;
import com.drabelix.app.model.ui.state.PanKuNewState;
import com.drabelix.app.model.ui.state.PanKuSubmitState;
import com.drabelix.app.model.ui.state.PanKuUploadImageState;
import com.drabelix.app.model.ui.state.PanKuUploadImagesState;
import com.drabelix.app.model.ui.state.UploadImageState;
import com.drabelix.app.ui.component.gallery.InputComponent.InputType;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class PanKuNewPlaceViewModel extends ViewModel {
    /**
     * All of these except date are filled by onLocationEntity; date is stamped by submit.
     * buildNewBody reads them at submit time.
     */
    private String position, date, latitudeLongitude, positionWay, radius, address;

    private PanKuInputInfoState inputInfoState = null;
    private PanKuUploadImagesState uploadImagesState = null;
    private MapState mapState;
    private MutableLiveData<PanKuNewState> newStateLiveData = new MutableLiveData<>();
    private MutableLiveData<File> fileLiveData = new MutableLiveData<>();
    /**
     * imageParams, imagePaths and uploadImageStates are kept index-aligned: entry i in each refers
     * to the same photo.
     */
    private List<PanKuImageParam> imageParams = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    private List<PanKuImage> images = new ArrayList<>();
    private List<String> watermarkPaths = new ArrayList<>();
    private List<PanKuUploadImageState> uploadImageStates = new ArrayList<>();
    private List<PanKuInputState> inputStates = new ArrayList<>();
    private MutableLiveData<UploadImageState> uploadImageLiveData = new MutableLiveData<>();
    private MutableLiveData<PanKuSubmitState> submitLiveData = new MutableLiveData<>();
    private LocationHelper locationHelper;
    /**
     * Keyed by InputType.name(), so lookups must use the enum name, as getInputState callers do.
     */
    private HashMap<String, PanKuInputState> inputStateMap = new HashMap<>();
    private MutableLiveData<MyLocationData> locationLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    private final PanKuRepository repository = new PanKuRepository(PanKuApiProvider.getInstance());

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PanKuNewPlaceViewModel() {
        initLocation();
        // initInputStates must run before refreshState, because refreshState wraps the inputStates
        // list that it fills.
        initInputStates();
        refreshState();
    }

    /**
     * Saves at quality 80 into the public app folder. The save that brings the list to three scans
     * all three; each later save scans its own file. The list only grows here.
     */
    private void saveWatermarkedBitmap(Bitmap watermarkBitmap, String fileName) throws IOException {
        // Callers pass a name that starts with a path separator; it is resolved under the public
        // app folder.
        File targetFile = getPhotoFile(fileName);

        BitmapUtils.saveBitmap(watermarkBitmap, targetFile, 80);

        // Holding the list's lock makes each add and the size check that follows one step when
        // saves come from different threads.
        synchronized (watermarkPaths) {
            watermarkPaths.add(targetFile.getAbsolutePath());

            // Scan once all three watermarked photos have been saved, then each later photo alone
            if (watermarkPaths.size() == 3) {
                // toArray snapshots all three paths, so the first scan covers every photo saved so
                // far.
                scanFiles(watermarkPaths.toArray(new String[]{}));
            } else if (watermarkPaths.size() > 3) {
                scanFiles(new String[]{targetFile.getAbsolutePath()});
            }
        }
    }

    /**
     * The completion listener only logs each scanned path and the URI it was given.
     */
    private void scanFiles(String[] filePaths) {
        MediaScanUtils.scanFiles(App.getContext(), filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                Timber.e("ExternalStorage Scanned " + s + ":");
                Timber.e("ExternalStorage-> uri=" + uri);
            }
        });
    }

    /**
     * Fetches and decodes the image through the Fresco pipeline, with this ViewModel as the caller
     * context. CallerThreadExecutor runs the subscriber on whichever thread delivers the result.
     * Each saved file is named "panku_watermark_<millis>.jpg". A failed fetch does nothing.
     */
    private void loadWatermarkImage(String url) {
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(url);

        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)
                .subscribe(new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {
            @Override
            protected void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                // The result reference is closed in finally, so the bitmap is only used while the
                // reference is open; the save must finish before closeSafely runs.
                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageRef = dataSource.getResult();
                try {
                    com.facebook.imagepipeline.image.CloseableImage image = imageRef.get();
                    // Decoded images that are not bitmaps are skipped without being saved.
                    if (image instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                        Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableBitmap) image).getUnderlyingBitmap();

                        try {
                            saveWatermarkedBitmap(bitmap, File.separator + "panku_watermark_" + System.currentTimeMillis() + ".jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    com.facebook.common.references.CloseableReference.closeSafely(imageRef);
                }
            }

            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * Builds the inputs in index order: 0 is DEALER_PLACE, 1 is WORKER and 2 is LOCATION, and only
     * LOCATION is created disabled. updateInputInfo relies on LOCATION being the last entry in
     * inputStates.
     */
    private void initInputStates() {
        String placeAddress = null;
        String photographer = null;
        String location = null;
        boolean enable = true;

        for (int i = 0; i < 3; i++) {
            InputType type = null;
            switch (i) {
                case 0:
                    placeAddress = ResourceUtils.getString(R.string.panku_place_address);
                    type = InputType.DEALER_PLACE;
                    enable = true;
                    break;

                case 1:
                    photographer = ResourceUtils.getString(R.string.panku_photographer);
                    type = InputType.WORKER;
                    enable = true;
                    break;

                case 2:
                    location = ResourceUtils.getString(R.string.panku_location);
                    type = InputType.LOCATION;
                    enable = false;
                    break;
            }

            MutableLiveData<String> inputLiveData = new MutableLiveData<>();
            // The label is chosen by index. For example, i == 2 uses the location label that was
            // set in case 2 of this pass.
            PanKuInputState inputState = new PanKuInputState(i == 0 ? placeAddress : (i == 1 ? photographer : location), type, inputLiveData, enable);

            // address holds whatever onLocationEntity has stored so far; it stays null until the
            // first location entity arrives.
            inputState.setLocation(address);

            inputStateMap.put(type.name(), inputState);

            inputStates.add(inputState);
        }
    }

    private void updateInputInfo() {
        // The LOCATION entry exists once initInputStates has run, so this block refreshes the
        // location text and rebuilds the input info state.
        if (inputStateMap != null && inputStateMap.containsKey(InputType.LOCATION.name())) {
            PanKuInputState tempState = inputStateMap.get(InputType.LOCATION.name());

            tempState.setLocation(address);
            inputStateMap.put(InputType.LOCATION.name(), tempState);

            // The location input is always the last entry
            inputStates.remove(inputStates.size() - 1);
            inputStates.add(tempState);

            inputInfoState = new PanKuInputInfoState(inputStates);
        }

        // Each call creates a new MapState, but it wraps the same location and loading LiveData
        // instances.
        mapState = new MapState(locationLiveData, loadingLiveData);

        newStateLiveData.setValue(PanKuNewState.create(inputInfoState, mapState, uploadImagesState));
    }

    /**
     * The outlets and shoot name come from the current values of the input LiveData, which stay
     * null until something sets them. The other fields come from the last location fix and from
     * date. The type is always 2.
     */
    private PanKuNewBody buildNewBody() {
        PanKuNewBody body = new PanKuNewBody();

        body.setPosition(position);

        body.setDate(date);

        // getInputState returns null for a key that is not in the map; DEALER_PLACE and WORKER are
        // always present after initInputStates.
        body.setOutlets(getInputState(InputType.DEALER_PLACE.name()).input.getValue());

        body.setLatitudeLongitude(latitudeLongitude);

        body.setPositionWay(positionWay);

        body.setShootName(getInputState(InputType.WORKER.name()).input.getValue());

        body.setRadius(radius);

        body.setAddress(address);

        body.setType(2);

        return body;
    }

    /**
     * Copies the entries into a new list, so the request does not hold the imageParams list
     * itself.
     */
    private List<PanKuImageParam> buildImageParams() {
        List<PanKuImageParam> params = new ArrayList<>();

        for (PanKuImageParam item : imageParams) {
            params.add(item);
        }

        return params;
    }

    /**
     * The directory is named after the app_name string and is created when it does not exist.
     */
    public File getPhotoFile(String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(ResourceUtils.getString(R.string.app_name));

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, fileName);

        return file;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels pending compression and submit streams, then stops location updates if a helper
        // was created.
        disposables.dispose();
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    public void removeImage(int position) {
        // Only positions below the imagePaths size are handled. The compressed file is read from
        // imageParams and deleted before that entry is removed, and all three lists drop the same
        // index.
        if (position < imagePaths.size()) {
            imagePaths.remove(position);

            deleteFile(imageParams.get(position).getFile());

            imageParams.remove(position);

            uploadImageStates.remove(position);
        }
    }

    public void addImage(int position, String path) {
        if (position != -1) {
            imagePaths.add(position, "file://" + path);
            uploadImageStates.add(position, new PanKuUploadImageState(path));
        } else {
            imagePaths.add("file://" + path);
            uploadImageStates.add(new PanKuUploadImageState(path));
        }
    }

    public void deleteFile(File file) {
        if (file != null) {
            if (file.exists()) {
                // Logs whether File.delete succeeded; a null or missing file is skipped.
                Timber.d("file delete: " + file.delete());
            }
        }
    }

    public void setLoading(boolean status) {
        loadingLiveData.setValue(status);
    }

    public PanKuInputState getInputState(String type) {
        return inputStateMap.get(type);
    }

    /**
     * Rebuilds all three sub-states and publishes them, whereas refreshUploadState rebuilds only
     * the upload part.
     */
    public void refreshState() {
        inputInfoState = new PanKuInputInfoState(inputStates);

        mapState = new MapState(locationLiveData, loadingLiveData);

        uploadImagesState = new PanKuUploadImagesState(uploadImageStates);

        newStateLiveData.setValue(PanKuNewState.create(inputInfoState, mapState, uploadImagesState));
    }

    /**
     * Compresses the currently selected file on the io scheduler into a new file named
     * "<millis>.jpg", passing 150 to ImageCompressor. On the main thread it then records the
     * result at the given position, or at the end when position is -1.
     */
    public void uploadImage(int position) {
        disposables.add(Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() {
                // The source is the last value set through setSelectedFile, so a file must be
                // selected before this call.
                File source = getImageFile();
                File target = getPhotoFile(File.separator + System.currentTimeMillis() + ".jpg");

                Timber.d("file from:" + source.getPath());
                Timber.d("file to:" + target.getPath());

                return ImageCompressor.compress(source, target, 150);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        uploadImageLiveData.setValue(UploadImageState.processing());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        uploadImageLiveData.setValue(UploadImageState.fail(throwable.getMessage()));
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        uploadImageLiveData.setValue(UploadImageState.success());
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // The compressed file replaces the original as the selected file.
                        setSelectedFile(file);

                        if (position != -1) {
                            // imageParams gets its entry at the same index that addImage then uses
                            // for imagePaths and uploadImageStates, keeping the three lists
                            // aligned.
                            imageParams.add(position, new PanKuImageParam(file));
                        } else {
                            imageParams.add(new PanKuImageParam(file));
                        }

                        addImage(position, file.getAbsolutePath());

                        refreshUploadState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e("throwable:" + throwable.getMessage());
                    }
                }));
    }

    public void setSelectedFile(File file) {
        fileLiveData.setValue(file);
    }

    public void refreshUploadState() {
        uploadImagesState = new PanKuUploadImagesState(uploadImageStates);

        newStateLiveData.setValue(PanKuNewState.create(inputInfoState, mapState, uploadImagesState));
    }

    public File getImageFile() {
        return fileLiveData.getValue();
    }

    public void initLocation() {
        // Stops any earlier helper before replacing it, so only one helper keeps sending location
        // callbacks.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }

        locationHelper = new LocationHelper();
        locationHelper.locate(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationData(MyLocationData locationData) {
                locationLiveData.setValue(locationData);

                // Both callbacks call updateInputInfo, so the published state is rebuilt on every
                // location update.
                updateInputInfo();
            }

            @Override
            public void onLocationEntity(LocationHelper.LocationEntity entity) {
                position = entity.getCity();
                latitudeLongitude = entity.getLatitudeLongitude();
                positionWay = entity.getPositionWay();
                radius = entity.getAccuracy();
                address = entity.getAddress();

                Timber.d("location:" + position + " " + latitudeLongitude + " " + positionWay + " " + radius + " " + address);

                updateInputInfo();
            }
        });
    }

    public void startLocation() {
        // Both methods assume the helper created in the constructor by initLocation.
        locationHelper.refresh();
    }

    public void stopLocation() {
        locationHelper.stopLocation();
    }

    public void submit() {
        // Stamps the current time as "yyyy-MM-dd HH:mm:ss"; buildNewBody and doSubmit then read
        // this value.
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

        PanKuNewBody body = buildNewBody();

        boolean noAddress = true;
        boolean noWorker = true;
        boolean noImage = true;
        // Location counts as missing only when no city has been stored, that is, before the first
        // location entity arrives.
        boolean noLocation = body.getPosition() == null ? true : false;

        if (body.getOutlets() != null && StringHelper.isNotEmpty(body.getOutlets())) {
            noAddress = false;
        }

        if (body.getShootName() != null && StringHelper.isNotEmpty(body.getShootName())) {
            noWorker = false;
        }

        // At least three photos are needed; for example, two uploads still count as noImage.
        if (uploadImageStates != null && uploadImageStates.size() >= 3) {
            noImage = false;
        }

        // Checks run in order (location, all three missing, outlets, shoot name, photos) and only
        // the first failure is reported. For example, outlets filled, shoot name empty and three
        // photos leads to the photographer message, and doSubmit is not called.
        if (noLocation) {
            submitLiveData.setValue(PanKuSubmitState.fail(true, true, true, false, true, ResourceUtils.getString(R.string.please_open_location)));
        } else {
            if (noAddress && noWorker && noImage) {
                submitLiveData.setValue(PanKuSubmitState.fail(false, false, false, false, false, ResourceUtils.getString(R.string.please_complete_information)));
            } else {
                if (noAddress) {
                    submitLiveData.setValue(PanKuSubmitState.fail(true, false, true, true, true,
                            ResourceUtils.getString(R.string.panku_place_not_empty)));
                } else {
                    if (noWorker) {
                        submitLiveData.setValue(PanKuSubmitState.fail(true, true, false, true, true,
                                ResourceUtils.getString(R.string.panku_photographer_not_empty)));
                    } else {
                        if (noImage) {
                            submitLiveData.setValue(PanKuSubmitState.fail(true, true, true, true, false,
                                    ResourceUtils.getString(R.string.panku_photo_not_empty)));
                        } else {
                            doSubmit();
                        }
                    }
                }
            }
        }
    }

    public void doSubmit() {
        // Rebuilds the body, so date keeps whatever value submit last set; a direct call to
        // doSubmit before any submit sends a null date.
        PanKuNewParam param = new PanKuNewParam(buildImageParams(), buildNewBody());

        disposables.add(repository.submitPanKu(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new io.reactivex.functions.Function<Resource<PanKuDetail>, ObservableSource<Resource<PanKuDetail>>>() {
                    @Override
                    public ObservableSource<Resource<PanKuDetail>> apply(Resource<PanKuDetail> result) {
                        // For LOADING and ERROR nothing is passed on. SUCCESS swaps
                        // in a stream that stores the returned images and then reports success.
                        Observable<Resource<PanKuDetail>> source = Observable.just(result);

                        switch (result.status) {
                            case LOADING:
                                submitLiveData.setValue(PanKuSubmitState.processing());
                                source = Observable.empty();
                                break;

                            case SUCCESS:
                                submitLiveData.setValue(PanKuSubmitState.processing());

                                // On SUCCESS the result is re-emitted through a stream whose
                                // doOnNext stores the returned images and publishes success before
                                // the item reaches the subscriber.
                                source = Observable.just(result)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<Resource<PanKuDetail>>() {
                                            @Override
                                            public void accept(Resource<PanKuDetail> result) {
                                                images.clear();
                                                // The field is pointed at the list from the
                                                // response, which is then read by the subscriber
                                                // below.
                                                images = result.data.getImages();
                                                submitLiveData.setValue(PanKuSubmitState.success());
                                            }
                                        });

                                break;

                            case ERROR:
                                submitLiveData.setValue(PanKuSubmitState.fail(true, true, true, true, true,
                                        result.message));
                                source = Observable.empty();
                                break;
                        }

                        return source;
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new Consumer<Resource<PanKuDetail>>() {
                    @Override
                    public void accept(Resource<PanKuDetail> result) {
                        // Save the uploaded images locally and remove the compressed sources
                        if (images != null && images.size() > 0) {
                            for (PanKuImage image : images) {
                                // Each download URL is the base URL followed by the returned image
                                // path, in the same way the detail screen builds its URLs.
                                loadWatermarkImage(ApiConfig.getBaseUrl() + image.getImage());
                            }

                            // The local compressed files are deleted only when the response
                            // returned at least one image.
                            if (imageParams != null && imageParams.size() > 0) {
                                for (PanKuImageParam param : imageParams) {
                                    deleteFile(param.getFile());
                                }
                            }
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler()));
    }

    public MutableLiveData<PanKuNewState> getNewState() {
        return newStateLiveData;
    }

    public MutableLiveData<UploadImageState> getUploadState() {
        return uploadImageLiveData;
    }

    public MutableLiveData<PanKuSubmitState> getSubmitState() {
        return submitLiveData;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}
