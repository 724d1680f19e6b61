/*
 * Loads one detail record by id through the repository and exposes it to the UI as LiveData. The
 * constructor starts the first load, and refresh can start another. Every emitted Resource first
 * updates the status LiveData. Only a SUCCESS that carries data builds the info rows and image
 * states and publishes one combined PanKuDetailState. The imageUrls list is shared by
 * buildImageItems, the images state and getImageUrls, and it is refilled on each successful
 * result.
 */
package com.drabelix.app.viewmodel.panku;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.config.ApiConfig;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.data.remote.PanKuApiProvider;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.panku.PanKuContent;
import com.drabelix.app.model.entity.panku.PanKuDetail;
import com.drabelix.app.model.entity.panku.PanKuImage;
import com.drabelix.app.model.ui.state.PanKuDetailState;
import com.drabelix.app.model.ui.state.PanKuImageState;
import com.drabelix.app.model.ui.state.PanKuImagesState;
import com.drabelix.app.model.ui.state.PanKuInfoState;
import com.drabelix.app.model.ui.state.PanKuState;
import com.drabelix.app.repository.PanKuRepository;
import com.drabelix.app.util.StringHelper;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class PanKuDetailViewModel extends ViewModel {
    private PanKuInfoState infoState = null;
    private PanKuImagesState imagesState = null;
    private MutableLiveData<PanKuDetailState> detailState = new MutableLiveData<>();
    private MutableLiveData<RequestState> statusLiveData = new MutableLiveData<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    protected final PanKuRepository service = new PanKuRepository(PanKuApiProvider.getInstance());
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Decides which label buildInfoItems puts on the shoot-name row: the worker label when true,
     * the photographer label when false.
     */
    private boolean worker;

    public PanKuDetailViewModel(long detailId, boolean worker) {
        loadDetail(detailId);
        this.worker = worker;
    }

    /**
     * Builds the rows in a fixed order: frame number, then outlets, then shoot name. The result
     * has two rows when the frame number is blank and three rows otherwise.
     */
    private List<PanKuState> buildInfoItems(PanKuContent content) {
        List<PanKuState> infos = new ArrayList<>();

        // A frame number that is null or empty leaves its row out instead of showing a label with
        // no value.
        if (content.getFrameNumber() != null && StringHelper.isNotEmpty(content.getFrameNumber())) {
            String carNum = ResourceUtils.getString(R.string.panku_car_num_two);
            PanKuState carNumState = new PanKuState(carNum, content.getFrameNumber());
            infos.add(carNumState);
        }

        String address = ResourceUtils.getString(R.string.panku_place_address);
        PanKuState addressState = new PanKuState(address, content.getOutlets());
        infos.add(addressState);

        if (worker) {
            String photographer = ResourceUtils.getString(R.string.panku_worker);
            PanKuState photographerState = new PanKuState(photographer, content.getShootName());
            infos.add(photographerState);
        } else {
            String photographer = ResourceUtils.getString(R.string.panku_photographer);
            PanKuState photographerState = new PanKuState(photographer, content.getShootName());
            infos.add(photographerState);
        }

        return infos;
    }

    private List<PanKuImageState> buildImageItems(List<PanKuImage> images) {
        List<PanKuImageState> imageStates = new ArrayList<>();

        // The list is cleared rather than replaced, because the same instance is given to
        // PanKuImagesState and returned by getImageUrls. Each successful load therefore changes
        // what earlier holders of the list see.
        imageUrls.clear();
        for (PanKuImage image : images) {
            // A full URL is the base URL followed by the image path; for example a path "/p/1.jpg"
            // becomes base + "/p/1.jpg". The same string also feeds the image state below.
            imageUrls.add(ApiConfig.getBaseUrl() + image.getImage());

            PanKuImageState imageState = new PanKuImageState(ApiConfig.getBaseUrl() + image.getImage());
            imageStates.add(imageState);
        }

        return imageStates;
    }

    private void loadDetail(long detailId) {
        // The request runs on the io scheduler and is delivered on the main thread, which
        // LiveData.setValue requires. It is kept in disposables so that onCleared can cancel it.
        disposables.add(service.getPanKuDetail(detailId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PanKuDetail>>() {
                    @Override
                    public void accept(Resource<PanKuDetail> result) {
                        Timber.e("detail: " + result.status + " " + result.message);

                        // The status is published for every emission, so observers also see
                        // LOADING and ERROR even though only SUCCESS builds content.
                        statusLiveData.setValue(result.status);

                        switch (result.status) {
                            case SUCCESS:
                                // A SUCCESS with null data keeps the previously published detail
                                // state.
                                if (result.data != null) {
                                    infoState = new PanKuInfoState(buildInfoItems(result.data.getDist_library()));

                                    imagesState = new PanKuImagesState(buildImageItems(result.data.getImages()), imageUrls);

                                    detailState.setValue(PanKuDetailState.create(infoState, imagesState));
                                }
                                break;
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler()));
    }

    public void refresh(long detailId) {
        // A new request starts when nothing has been reported yet (null) or the last status is
        // anything but LOADING. This keeps a second request from starting while one is running.
        if (statusLiveData.getValue() == null || statusLiveData.getValue() != RequestState.LOADING) {
            loadDetail(detailId);
        }
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    public MutableLiveData<PanKuDetailState> getDetailState() {
        return detailState;
    }

    public MutableLiveData<RequestState> getStatusLiveData() {
        return statusLiveData;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Passes the record id and worker flag into the constructor, because the provider creates the
     * ViewModel itself.
     */
    public static class PanKuDetailViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private long detailId;
        private boolean worker;

        public PanKuDetailViewModelFactory(long detailId, boolean worker) {
            this.detailId = detailId;
            this.worker = worker;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not checked; this factory always builds a PanKuDetailViewModel and
            // returns it through an unchecked cast.
            return (T) new PanKuDetailViewModel(detailId, worker);
        }
    }
}
