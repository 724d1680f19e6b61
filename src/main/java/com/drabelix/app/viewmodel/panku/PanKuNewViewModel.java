/*
 * Collects the data for one new stock-check record: cached defaults fill the text inputs, a
 * location helper supplies position fields, and photos are compressed and queued. submit validates
 * everything before the repository sends it. Screen state flows out through newState, which is
 * rebuilt from inputStates, uploadImageStates and the map LiveData after each change.
 * uploadImageEvents and submitState carry one-off progress results. Position fields and the date
 * are plain fields written by location callbacks, photo processing and submit, then read by
 * buildNewBody. buildNewBody needs the cache to have emitted inputs and a location entity to have
 * arrived.
 */
package com.drabelix.app.viewmodel.panku;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.baidu.mapapi.map.MyLocationData;
import com.drabelix.app.AppStorage;
import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.panku.PanKuDetail;
import com.drabelix.app.model.entity.panku.PanKuImageParam;
import com.drabelix.app.model.entity.panku.PanKuNewBody;
import com.drabelix.app.model.entity.panku.PanKuNewCacheEntity;
import com.drabelix.app.model.entity.panku.PanKuNewParam;
import com.drabelix.app.model.ui.state.MapState;
import com.drabelix.app.model.ui.state.PanKuInputInfoState;
import com.drabelix.app.model.ui.state.PanKuInputState;
import com.drabelix.app.model.ui.state.PanKuNewState;
import com.drabelix.app.model.ui.state.PanKuSubmitState;
import com.drabelix.app.model.ui.state.PanKuUploadImageState;
import com.drabelix.app.model.ui.state.PanKuUploadImagesState;
import com.drabelix.app.model.ui.state.UploadImageState;
import com.drabelix.app.repository.PanKuRepository;
import com.drabelix.app.data.remote.PanKuApiProvider;
import com.drabelix.app.ui.component.gallery.InputComponent;
import com.drabelix.app.util.ImageCompressor;
import com.drabelix.app.util.LocationHelper;
import com.drabelix.app.util.StringHelper;

import timber.log.Timber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class PanKuNewViewModel extends ViewModel {

    /**
     * Built in the constructor on the shared API provider instance; it supplies both the cached
     * defaults and the submit call.
     */
    private final PanKuRepository repository;

    /**
     * Wrappers rebuilt by publishState, publishUploadState and updateLocation and combined into
     * each newState value.
     */
    private PanKuInputInfoState inputInfoState;
    private PanKuUploadImagesState uploadImagesState;
    private MapState mapState;

    /**
     * 新建的盘库单对象的同一状态来源
     */
    private MutableLiveData<PanKuNewState> newState;

    /**
     * 当前图片文件
     * 图片压缩完成后，会更新值为压缩后的文件对象
     */
    private MutableLiveData<File> currentFile;

    /**
     * 完整盘库单最终需要的请求图像参数, 从currentFile的变更时mutate
     */
    private List<PanKuImageParam> imageParams;

    /**
     * 界面用来呈现正确状态的图片路径列表
     * ****** 对ImageParams的修改操作永远要和imagePaths的修改操作一致，否则界面显示就会错乱 *******
     */
    private ArrayList<String> imagePaths;

    /**
     * 缩略图和点击状态表示的列表
     */
    private List<PanKuUploadImageState> uploadImageStates;

    /**
     * input各类item的状态表示的列表
     */
    private List<PanKuInputState> inputStates;

    /**
     * 图片处理状态（处理中，成功，失败）
     */
    private MutableLiveData<UploadImageState> uploadImageEvents;

    /**
     * 盘库单结果（成功，失败）
     */
    private MutableLiveData<PanKuSubmitState> submitState;

    /**
     * Input states keyed by InputType name(), holding the same objects as inputStates;
     * getInputState and buildNewBody read through it, so it stays empty until the cache emits a
     * non-null entity.
     */
    private HashMap<String, PanKuInputState> inputStateMap;

    /**
     * Latest map fix from the location callback; every MapState built here shares this same
     * LiveData.
     */
    private MutableLiveData<MyLocationData> locationData;

    /**
     * Starts false; setMapLoading changes it, and each MapState receives this same LiveData.
     */
    private MutableLiveData<Boolean> mapLoading;

    /**
     * Location fields written by onLocationEntity and copied into the request by buildNewBody;
     * position staying null is what submit treats as location being unavailable.
     */
    private String position;
    /**
     * Timestamp in yyyy-MM-dd HH:mm:ss, overwritten both when a photo finishes processing and when
     * submit runs, so the request carries the submit time while each image param keeps its own.
     */
    private String date;
    private String latitudeLongitude;
    private String positionWay;
    private String radius;
    private String address;
    /**
     * Created by initLocation; resumeLocation and pauseLocation dereference it without a null
     * check, so initLocation must run before them.
     */
    private LocationHelper locator;
    /**
     * Holds the cache, photo and submit subscriptions; disposed in onCleared so none of them
     * delivers into a cleared model.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PanKuNewViewModel() {
        this.repository = new PanKuRepository(PanKuApiProvider.getInstance());
        inputInfoState = null;
        uploadImagesState = null;

        newState = new MutableLiveData<>();
        currentFile = new MutableLiveData<>();
        imageParams = new ArrayList<>();
        imagePaths = new ArrayList<>();
        uploadImageStates = new ArrayList<>();
        inputStates = new ArrayList<>();
        uploadImageEvents = new MutableLiveData<>();
        submitState = new MutableLiveData<>();
        inputStateMap = new HashMap<>();
        locationData = new MutableLiveData<>();
        mapLoading = new MutableLiveData<>();
        mapLoading.setValue(false);

        // fetchCache runs before publishState so that, if the repository emits the cache during
        // subscription, the first published state already includes the inputs.
        fetchCache();
        publishState();
    }

    /**
     * 在索引处添加图片到图片列表
     * 如果索引为-1，则添加到末尾
     */
    private void addImage(int index, String path) {
        if (index != -1) {
            imagePaths.add(index, "file://" + path);
            uploadImageStates.add(index, new PanKuUploadImageState(path));
        } else {
            imagePaths.add("file://" + path);
            uploadImageStates.add(new PanKuUploadImageState(path));
        }
    }

    /**
     * Builds one input state per InputType constant in enum order and registers each in both
     * inputStates and inputStateMap. DEALER_PLACE and WORKER are prefilled from the cache with
     * postValue, so those values land on a later main-thread pass; CAR_ID starts empty and
     * LOCATION is not editable.
     */
    private void initInputStates(PanKuNewCacheEntity cacheEntity) {
        for (InputComponent.InputType type : InputComponent.InputType.values()) {
            String labelValue = "";
            boolean editable = false;
            MutableLiveData<String> value = new MutableLiveData<>();
            switch (type) {
                case CAR_ID:
                    labelValue = ResourceUtils.getString2(R.string.panku_car_num_two);
                    editable = true;
                    break;
                case DEALER_PLACE:
                    labelValue = ResourceUtils.getString2(R.string.panku_place_address);
                    value.postValue(cacheEntity.getAddress());
                    editable = true;
                    break;
                case WORKER:
                    labelValue = ResourceUtils.getString2(R.string.panku_worker);
                    value.postValue(cacheEntity.getPanKuer());
                    editable = true;
                    break;
                case LOCATION:
                    labelValue = ResourceUtils.getString2(R.string.panku_location);
                    editable = false;
                    break;
            }
            PanKuInputState state = new PanKuInputState(labelValue, type, value, editable);
            // address is still null here if no location entity has arrived; updateLocation sets it
            // again later.
            state.setLocation(address);
            inputStateMap.put(type.name(), state);
            inputStates.add(state);
        }
    }

    private void fetchCache() {
        disposables.add(repository.observeNewCacheEntity().subscribe(new Consumer<PanKuNewCacheEntity>() {
            @Override
            public void accept(PanKuNewCacheEntity cacheEntity) {
                // A null emission is ignored, leaving no inputs registered.
                if (cacheEntity != null) {
                    initInputStates(cacheEntity);
                }
            }
        }));
    }

    /**
     * Rebuilds all three wrappers from the current lists and LiveData and posts a combined state;
     * postValue allows calling it off the main thread.
     */
    private void publishState() {
        inputInfoState = new PanKuInputInfoState(inputStates);
        uploadImagesState = new PanKuUploadImagesState(uploadImageStates);
        mapState = new MapState(locationData, mapLoading);
        newState.postValue(PanKuNewState.create(inputInfoState, mapState, uploadImagesState));
    }

    /**
     * Rebuilds only the image wrapper, reusing the last input and map wrappers.
     */
    private void publishUploadState() {
        uploadImagesState = new PanKuUploadImagesState(uploadImageStates);
        newState.postValue(PanKuNewState.create(inputInfoState, mapState, uploadImagesState));
    }

    /**
     * Pushes the current address into the LOCATION input and republishes. setValue, unlike the
     * postValue in the publish methods, must run on the main thread, so the location callbacks
     * that call this have to arrive there.
     */
    private void updateLocation() {
        // Without a LOCATION key, which is the case before the cache has emitted, this block is
        // skipped and only the map state is refreshed.
        if (inputStateMap != null && inputStateMap.containsKey(InputComponent.InputType.LOCATION.name())) {
            PanKuInputState locationState = inputStateMap.get(InputComponent.InputType.LOCATION.name());
            locationState.setLocation(address);
            inputStateMap.put(InputComponent.InputType.LOCATION.name(), locationState);

            // Replaces the last list entry with the location state, which relies on LOCATION
            // occupying the final position, as it does when it is the last InputType constant.
            inputStates.remove(inputStates.size() - 1);
            inputStates.add(locationState);
            inputInfoState = new PanKuInputInfoState(inputStates);
        }
        mapState = new MapState(locationData, mapLoading);
        newState.setValue(PanKuNewState.create(
                inputInfoState, mapState, uploadImagesState
        ));
    }

    /**
     * 模型对象是构建发送盘存单请求的通道，裹挟了所有需要的数据
     */
    private PanKuNewBody buildNewBody() {
        // Reads the current LiveData values of the three editable inputs, so each key must already
        // be registered; before the cache has emitted, getInputState returns null. Location and
        // date fields are copied as last set and may be null.
        PanKuNewBody body = new PanKuNewBody();
        body.setFrameNumber(getInputState(InputComponent.InputType.CAR_ID.name()).input.getValue());
        body.setOutlets(getInputState(InputComponent.InputType.DEALER_PLACE.name()).input.getValue());
        body.setPosition(position);
        body.setDate(date);
        body.setLatitudeLongitude(latitudeLongitude);
        body.setPositionWay(positionWay);
        body.setShootName(getInputState(InputComponent.InputType.WORKER.name()).input.getValue());
        body.setRadius(radius);
        body.setAddress(address);
        body.setType(1);
        return body;
    }

    /**
     * 复制一份图片参数列表
     */
    private List<PanKuImageParam> copyImageParams() {
        // Shallow copy: the new list holds the same PanKuImageParam objects, so later add or
        // remove calls on imageParams do not change a request already built.
        List<PanKuImageParam> newParams = new ArrayList<>();
        for (PanKuImageParam param : imageParams) {
            newParams.add(param);
        }
        return newParams;
    }

    /**
     * Keys are InputType name() strings; an unregistered key yields null.
     */
    public PanKuInputState getInputState(String key) {
        return inputStateMap.get(key);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops location updates before disposal so the helper stops calling back into this model.
        if (locator != null) locator.stopLocation();
        disposables.dispose();
    }

    public void removeImage(int index) {
        // Removes the same position from imagePaths, imageParams and uploadImageStates and deletes
        // that image's compressed file; with three images, removeImage(1) drops the middle one and
        // index 3 is ignored.
        if (index < imagePaths.size()) {
            imagePaths.remove(index);
            File file = imageParams.get(index).getFile();
            deleteFile(file);
            imageParams.remove(index);
            uploadImageStates.remove(index);
        }
    }

    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            boolean delete = file.delete();
            // Logs the delete result, which is false when the file could not be removed.
            Timber.e("file delete: " + delete);
        }
    }

    public void setMapLoading(boolean proceeding) {
        mapLoading.setValue(proceeding);
    }

    public File createImageFile() {
        File dir = AppStorage.getImageDirectory();
        if (!dir.exists()) dir.mkdirs();
        // Names the file after the current time in milliseconds inside the app image directory;
        // the leading separator still resolves under dir.
        File file = new File(dir, File.separator + System.currentTimeMillis() + ".jpg");
        return file;
    }

    /**
     * Compresses the current file off the main thread and, on success, inserts the result at
     * index, or appends for -1, in imageParams, imagePaths and uploadImageStates before
     * republishing. doOnSubscribe runs on the calling thread, so this must be called on the main
     * thread for its setValue.
     */
    public void processPhoto(final int index) {
        disposables.add(Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() {
                return compressCurrentFile();
            }

            private File compressCurrentFile() {
                // Reads currentFile, so setCurrentFile must have been called with the captured
                // photo first; a null value throws inside the callable and ends in the error path.
                File fileFrom = getCurrentFile();
                File fileTo = createImageFile();

                Timber.e("file from:" + fileFrom.getPath());
                Timber.e("file to:" + fileTo.getPath());

                return ImageCompressor.compressImage(fileFrom, fileTo, 150);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        uploadImageEvents.setValue(UploadImageState.processing());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        uploadImageEvents.setValue(UploadImageState.fail(throwable.getMessage()));
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        uploadImageEvents.setValue(UploadImageState.success());
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // currentFile now points at the compressed copy, so another processPhoto
                        // without a new setCurrentFile would compress that copy.
                        setCurrentFile(file);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date = sdf.format(new Date(System.currentTimeMillis()));
                        Timber.e("date: " + date);
                        Timber.e("latitude: " + latitudeLongitude);
                        // The param records latitudeLongitude as of this moment, null if no
                        // location entity has arrived yet, and is inserted at the same index
                        // addImage uses next, keeping the three lists aligned.
                        if (index != -1) {
                            imageParams.add(index, new PanKuImageParam(file, date, latitudeLongitude));
                        } else {
                            imageParams.add(new PanKuImageParam(file, date, latitudeLongitude));
                        }
                        addImage(index, file.getAbsolutePath());
                        publishUploadState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // doOnError has already posted the fail event; this only logs.
                        Timber.e("throwable:" + throwable.getMessage());
                    }
                }));
    }

    public void setCurrentFile(File file) {
        currentFile.setValue(file);
    }

    public File getCurrentFile() {
        return currentFile.getValue();
    }

    public void initLocation() {
        // Stopping the previous helper keeps a single one running across repeated calls.
        // onLocationData drives the map, onLocationEntity fills the fields used by buildNewBody
        // and photo params, and both republish through updateLocation.
        if (locator != null) locator.stopLocation();
        locator = new LocationHelper();
        locator.locate(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationData(MyLocationData data) {
                PanKuNewViewModel.this.locationData.setValue(data);
                updateLocation();
            }

            @Override
            public void onLocationEntity(LocationHelper.LocationEntity entity) {
                position = entity.getCity();
                latitudeLongitude = entity.getLatitudeLongitude();
                positionWay = entity.getPositionWay();
                radius = entity.getAccuracy();
                address = entity.getAddress();
                updateLocation();
            }
        });
    }

    public void resumeLocation() {
        locator.refresh();
    }

    public void pauseLocation() {
        locator.stopLocation();
    }

    /**
     * 校验输入的各项内容，全部通过后提交盘库单
     */
    public void submit() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The request date is the submit time, overwriting any photo date left in the field.
        date = sdf.format(new Date(System.currentTimeMillis()));
        PanKuNewBody body = buildNewBody();

        // A null or empty string counts as missing.
        boolean missCarId = body.getFrameNumber() == null || !StringHelper.isNotEmpty(body.getFrameNumber());
        boolean missOutlets = body.getOutlets() == null || !StringHelper.isNotEmpty(body.getOutlets());
        boolean missName = body.getShootName() == null || !StringHelper.isNotEmpty(body.getShootName());
        // At least three images are required.
        boolean pictureMiss = uploadImageStates == null || uploadImageStates.size() < 3;
        boolean positionEmpty = body.getPosition() == null;

        // Checks run in order and stop at the first failure, each posting a message plus five
        // flags whose pattern differs per case. Missing location is checked first, and all three
        // text inputs empty gives one combined message. Otherwise the car ID, its length, place,
        // worker and photos are checked in turn; a frame number "AB12" fails on length (4) before
        // place or photos are looked at.
        if (positionEmpty) {
            submitState.setValue(PanKuSubmitState.fail(true, true, true, false, true, ResourceUtils.getString2(R.string.please_open_location)));
        } else {
            if (missCarId && missOutlets && missName) {
                submitState.setValue(PanKuSubmitState.fail(false, false, false, false, false, ResourceUtils.getString2(R.string.please_complete_information)));
            } else {
                if (missCarId) {
                    submitState.setValue(PanKuSubmitState.fail(false, true, true, true, true, ResourceUtils.getString2(R.string.panku_car_num_not_empty)));
                } else {
                    // The frame number must be exactly 6 characters.
                    if (body.getFrameNumber().length() != 6) {
                        submitState.setValue(PanKuSubmitState.fail(false, true, true, true, true, ResourceUtils.getString2(R.string.panku_car_num_length_invalid)));
                    } else {
                        if (missOutlets) {
                            submitState.setValue(PanKuSubmitState.fail(true, false, true, true, true, ResourceUtils.getString2(R.string.panku_place_not_empty)));
                        } else {
                            if (missName) {
                                submitState.setValue(PanKuSubmitState.fail(true, true, false, true, true, ResourceUtils.getString2(R.string.panku_worker_not_empty)));
                            } else {
                                if (pictureMiss) {
                                    submitState.setValue(PanKuSubmitState.fail(true, true, true, true, false, ResourceUtils.getString2(R.string.panku_photo_not_empty)));
                                } else {
                                    postNewRequest();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void postNewRequest() {
        // Sends a shallow copy of the image params with a freshly built body. Each Resource is
        // handled on the main thread: LOADING and SUCCESS first post processing, and SUCCESS then
        // posts success from an inner observable that hops through an io thread back to main.
        // ERROR posts a failure carrying the server message. Emitted items are ignored, and stream
        // errors go to the error handler taken from RxJavaPlugins.
        PanKuNewParam param = new PanKuNewParam(copyImageParams(), buildNewBody());
        disposables.add(repository.submitPanKu(param).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new io.reactivex.functions.Function<Resource<PanKuDetail>, ObservableSource<Resource<PanKuDetail>>>() {
            @Override
            public ObservableSource<Resource<PanKuDetail>> apply(Resource<PanKuDetail> panKuDetailResource) {
                Timber.e("new: " + panKuDetailResource.status + " " + panKuDetailResource.message + " " + panKuDetailResource.data);
                Observable<Resource<PanKuDetail>> source = Observable.just(panKuDetailResource);
                switch (panKuDetailResource.status) {
                    case LOADING:
                        submitState.setValue(PanKuSubmitState.processing());
                        break;
                    case SUCCESS:
                        submitState.setValue(PanKuSubmitState.processing());
                        source = Observable.just(panKuDetailResource)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Resource<PanKuDetail>>() {
                                    @Override
                                    public void accept(Resource<PanKuDetail> panKuDetailResource) {
                                        submitState.setValue(PanKuSubmitState.success());
                                    }
                                });
                        break;
                    case ERROR:
                        submitState.setValue(PanKuSubmitState.fail(true, true, true, true, true, panKuDetailResource.message));
                        break;
                }
                return source;
            }
        }).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.plugins.RxJavaPlugins.getErrorHandler()));
    }

    /**
     * Exposed as MutableLiveData, so observers can also set values on it.
     */
    public MutableLiveData<PanKuNewState> getNewState() {
        return newState;
    }

    public MutableLiveData<UploadImageState> getUploadImageEvents() {
        return uploadImageEvents;
    }

    public MutableLiveData<PanKuSubmitState> getSubmitState() {
        return submitState;
    }

    /**
     * Returns the live list; changes made through it are not mirrored in imageParams or
     * uploadImageStates.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}
