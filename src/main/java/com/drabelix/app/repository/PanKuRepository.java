/*
 * Fetches PanKu details, uploads images and submits new PanKu records through PanKuApi, and keeps
 * a PanKuCache taken from App up to date. Each request method returns a SimpleResourceObservable.
 * Its createCall runs the request through GResponseTransformer and replaces errors with a prefixed
 * message, and its castResult maps the DTO to its data. submitPanKu chains the others: it runs
 * uploadImage for each image in order and then creates the record. On success saveContentToCache
 * puts the new content at the head of the cached list and refreshes the cached PanKuer and address
 * entity. getContentList and observeNewCacheEntity read the cache without a network call.
 */
package com.drabelix.app.repository;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import com.drabelix.app.App;
import com.drabelix.app.api.PanKuApi;
import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.http.GResponseTransformer;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.SimpleResourceObservable;
import com.drabelix.app.model.dto.PanKuDetailDTO;
import com.drabelix.app.model.dto.PanKuNewDTO;
import com.drabelix.app.model.dto.PanKuUploadImageDTO;
import com.drabelix.app.model.entity.panku.PanKuContent;
import com.drabelix.app.model.entity.panku.PanKuContentList;
import com.drabelix.app.model.entity.panku.PanKuDetail;
import com.drabelix.app.model.entity.panku.PanKuImage;
import com.drabelix.app.model.entity.panku.PanKuImageParam;
import com.drabelix.app.model.entity.panku.PanKuNewCacheEntity;
import com.drabelix.app.model.entity.panku.PanKuNewParam;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PanKuRepository {
    private final PanKuApi service;
    /**
     * Taken from App.getPanKuCache() in the constructor, not passed in by the caller.
     */
    private final PanKuCache cache;

    public PanKuRepository(PanKuApi service) {
        this.service = service;
        cache = App.getPanKuCache();
    }

    /**
     * Writes the whole list back with the new content first, starting a fresh PanKuContentList
     * when the cache holds none. It then builds an entity from the content's shootName and outlets
     * and saves it only when no entity is cached or the cached one is not equal, so an unchanged
     * entity is not written again.
     */
    private void saveContentToCache(PanKuContent content) {
        PanKuContentList panKuList = cache.observeContentList().getValue();
        if (panKuList == null) {
            panKuList = new PanKuContentList();
        }
        List<PanKuContent> panKuContentList = panKuList.getPanKuContents();
        // Index 0 puts the newest content first: with [A, B] cached, saving C gives [C, A, B].
        panKuContentList.add(0, content);
        panKuList.setPanKuContents(panKuContentList);
        cache.saveContentList(panKuList);

        PanKuNewCacheEntity entity = new PanKuNewCacheEntity();
        entity.setPanKuer(content.getShootName());
        entity.setAddress(content.getOutlets());

        // blockingGet waits on the current thread for the cache read; this runs inside
        // submitPanKu's map, so it blocks whichever thread delivers that result.
        PanKuNewCacheEntity currentCache = cache.getNewCacheEntity().blockingGet();
        if (currentCache == null || !currentCache.equals(entity)) {
            cache.saveNewCacheEntity(entity);
        }
    }

    public Single<PanKuContentList> getContentList() {
        // Reads straight from the cache, with no network call.
        return cache.getContentList();
    }

    /**
     * 获取盘库详情
     */
    public SimpleResourceObservable<PanKuDetailDTO, PanKuDetail> getPanKuDetail(final long id) {
        // castResult returns only getData() of the DTO and drops the rest of the wrapper.
        return new SimpleResourceObservable<PanKuDetailDTO, PanKuDetail>() {
            @Override
            protected Single<PanKuDetail> castResult(Single<PanKuDetailDTO> origin) {
                Timber.e("onSuccess: ");
                return origin.map(new Function<PanKuDetailDTO, PanKuDetail>() {
                    @Override
                    public PanKuDetail apply(PanKuDetailDTO panKuDetailDTO) {
                        return panKuDetailDTO.getData();
                    }
                });
            }

            @Override
            protected Observable<Response<PanKuDetailDTO>> createCall() {
                // Passes the response through GResponseTransformer, then replaces any error with a
                // new Throwable whose message is a fixed prefix plus the original message; the
                // original exception's type and stack trace are not kept.
                return service.getPanKuDetail(id).toObservable()
                        .compose(new GResponseTransformer<PanKuDetailDTO>())
                        .onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<? extends Response<PanKuDetailDTO>>>() {
                            @Override
                            public io.reactivex.ObservableSource<? extends Response<PanKuDetailDTO>> apply(Throwable throwable) {
                                Timber.e("detail error: " + throwable.getMessage());
                                return Observable.error(new Throwable("获取详情失败: " + throwable.getMessage()));
                            }
                        });
            }
        };
    }

    /**
     * Uploads one image with its date and geo text and writes the returned id back into the same
     * imageParam object, which submitPanKu later reads through newParam.
     */
    public SimpleResourceObservable<PanKuUploadImageDTO, PanKuImage> uploadImage(final PanKuImageParam imageParam) {
        return new SimpleResourceObservable<PanKuUploadImageDTO, PanKuImage>() {
            @Override
            protected Single<PanKuImage> castResult(Single<PanKuUploadImageDTO> origin) {
                return origin.map(new Function<PanKuUploadImageDTO, PanKuImage>() {
                    @Override
                    public PanKuImage apply(PanKuUploadImageDTO panKuUploadImageDTO) {
                        // Without data the param's id stays as it was, and null becomes the mapped
                        // value.
                        if (panKuUploadImageDTO.getData() != null) {
                            imageParam.setId(panKuUploadImageDTO.getData().getId());
                        }
                        return panKuUploadImageDTO.getData();
                    }
                });
            }

            @Override
            protected Observable<Response<PanKuUploadImageDTO>> createCall() {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), imageParam.getFile());

                MultipartBody.Part file = MultipartBody.Part.createFormData("file", imageParam.getFile().getName(), fileBody);
                // date and geo go through StringHelper.nullToEmpty before becoming text/plain
                // parts, and they are sent beside the file part named file.
                RequestBody dateBody = RequestBody.create(MediaType.parse("text/plain"), StringHelper.nullToEmpty(imageParam.getDate()));
                RequestBody geoBody = RequestBody.create(MediaType.parse("text/plain"), StringHelper.nullToEmpty(imageParam.getGeo()));

                return service.uploadPanKuImage(file, dateBody, geoBody).toObservable()
                        .compose(new GResponseTransformer<PanKuUploadImageDTO>())
                        .onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<? extends Response<PanKuUploadImageDTO>>>() {
                            @Override
                            public io.reactivex.ObservableSource<? extends Response<PanKuUploadImageDTO>> apply(Throwable throwable) {
                                Timber.e("image upload error: " + throwable.getMessage());
                                return Observable.error(new Throwable("图片上传失败: " + throwable.getMessage()));
                            }
                        });
            }
        };
    }

    /**
     * Uploads every image of newParam, then creates the PanKu record with the collected image ids.
     * On success it caches the new content before the result reaches subscribers.
     */
    public SimpleResourceObservable<PanKuNewDTO, PanKuDetail> submitPanKu(final PanKuNewParam newParam) {
        return new SimpleResourceObservable<PanKuNewDTO, PanKuDetail>() {
            @Override
            protected Single<PanKuDetail> castResult(Single<PanKuNewDTO> origin) {
                return origin.map(new Function<PanKuNewDTO, PanKuDetail>() {
                    @Override
                    public PanKuDetail apply(PanKuNewDTO panKuNewDTO) {
                        // Caching runs inside map, before subscribers see the result; if getData()
                        // is null, this line throws and the stream ends with an error.
                        saveContentToCache(panKuNewDTO.getData().getDist_library());
                        return panKuNewDTO.getData();
                    }
                });
            }

            @Override
            protected Observable<Response<PanKuNewDTO>> createCall() {
                // Each uploadImage observable is only assembled here; concat subscribes to each in
                // turn, after the previous one completes.
                List<Observable<Resource<PanKuImage>>> uploads = new ArrayList<>();
                for (PanKuImageParam param : newParam.getPanKuImageParams()) {
                    uploads.add(uploadImage(param));
                }
                // takeLast(1) passes on only the final emitted Resource, so the create step runs
                // once, after all uploads have ended. With an empty image list nothing is emitted,
                // flatMap never runs, and the stream completes without creating a record or
                // raising an error.
                return Observable.concat(uploads).onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<? extends Resource<PanKuImage>>>() {
                    @Override
                    public io.reactivex.ObservableSource<? extends Resource<PanKuImage>> apply(Throwable throwable) {
                        return Observable.error(new Throwable("图片上传失败: " + throwable.getMessage()));
                    }
                }).takeLast(1).flatMap(new Function<Resource<PanKuImage>, io.reactivex.ObservableSource<Response<PanKuNewDTO>>>() {
                    @Override
                    public io.reactivex.ObservableSource<Response<PanKuNewDTO>> apply(Resource<PanKuImage> panKuImageResource) {
                        Observable<Response<PanKuNewDTO>> createCall;
                        Timber.e("image upload: " + newParam.getImageIdParam());
                        Timber.e("image fail: %s", newParam.getFailImageParams());
                        Timber.e("image upload: %s", newParam.getPanKuImageParams());
                        // When checkImageUploadSuccess passes, the image ids from newParam go into
                        // the body before createPanKu is called. Otherwise the stream fails with a
                        // fixed message and no create call is made.
                        if (newParam.checkImageUploadSuccess()) {
                            newParam.getPanKuNewBody().setImageId(newParam.getImageIdParam());
                            createCall = service.createPanKu(newParam.getPanKuNewBody()).toObservable()
                                    .compose(new GResponseTransformer<PanKuNewDTO>());
                        } else {
                            createCall = Observable.error(new Throwable("未成功上传3张照片"));
                        }

                        return createCall;
                    }
                }).onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<? extends Response<PanKuNewDTO>>>() {
                    @Override
                    public io.reactivex.ObservableSource<? extends Response<PanKuNewDTO>> apply(Throwable throwable) {
                        // Catches every failure of the chain, including upload errors already
                        // prefixed by the concat step, so such a message carries two prefixes.
                        Timber.e("new: " + throwable.getMessage());
                        return Observable.error(new Throwable("盘库信息提交失败，" + throwable.getMessage()));
                    }
                });
            }
        };
    }

    public Single<PanKuNewCacheEntity> observeNewCacheEntity() {
        // defer postpones cache.getNewCacheEntity() until subscription, and subscribeOn(io) runs
        // that read on an IO thread instead of the subscriber's thread.
        return Single.defer(new Callable<SingleSource<? extends PanKuNewCacheEntity>>() {
            @Override
            public SingleSource<? extends PanKuNewCacheEntity> call() {
                return cache.getNewCacheEntity();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
