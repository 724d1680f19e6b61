package com.drabelix.app.repository;

import c.a.e.g_2;
import c.a.j_2;
import c.a.q;
import c.a.u;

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

import d.ac;
import d.w;
import d.x;

import f.m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds PanKu requests and keeps the shared cache of submitted content up to date.
 */
public class PanKuRepository {
    private final PanKuApi service;
    private final PanKuCache cache;

    public PanKuRepository(PanKuApi service) {
        this.service = service;
        // The cache is taken from App.getPanKuCache() rather than passed in.
        cache = App.getPanKuCache();
    }

    private void saveContentToCache(PanKuContent content) {
        // The cached list may not exist yet; an empty PanKuContentList is started in that case.
        PanKuContentList panKuList = cache.observeContentList().getValue();
        if (panKuList == null) {
            panKuList = new PanKuContentList();
        }
        List<PanKuContent> panKuContentList = panKuList.getPanKuContents();
        // Inserted at index 0 so the newest submission comes first.
        panKuContentList.add(0, content);
        panKuList.setPanKuContents(panKuContentList);
        cache.saveContentList(panKuList);

        // Remembers the shooter name and outlet of this content; it is saved only when it differs
        // from the current cached entity by equals().
        PanKuNewCacheEntity entity = new PanKuNewCacheEntity();
        entity.setPanKuer(content.getShootName());
        entity.setAddress(content.getOutlets());

        PanKuNewCacheEntity currentCache = cache.getNewCacheEntity().c();
        if (currentCache == null || !currentCache.equals(entity)) {
            cache.saveNewCacheEntity(entity);
        }
    }

    public q<PanKuContentList> getContentList() {
        return cache.getContentList();
    }

    /**
     * 获取盘库详情
     */
    public SimpleResourceObservable<PanKuDetailDTO, PanKuDetail> getPanKuDetail(final long id) {
        return new SimpleResourceObservable<PanKuDetailDTO, PanKuDetail>() {
            @Override
            protected q<PanKuDetail> castResult(q<PanKuDetailDTO> origin) {
                h.a.a_2.d("onSuccess: ");
                return origin.b(new g_2<PanKuDetailDTO, PanKuDetail>() {
                    @Override
                    public PanKuDetail apply(PanKuDetailDTO panKuDetailDTO) {
                        // Only the data part of the DTO is passed on.
                        return panKuDetailDTO.getData();
                    }
                });
            }

            @Override
            protected j_2<m<PanKuDetailDTO>> createCall() {
                return service.getPanKuDetail(id).f()
                        .a(new GResponseTransformer<PanKuDetailDTO>())
                        .d(new g_2<Throwable, c.a.m<? extends m<PanKuDetailDTO>>>() {
                            @Override
                            public c.a.m<? extends m<PanKuDetailDTO>> apply(Throwable throwable) {
                                h.a.a_2.d("detail error: " + throwable.getMessage());
                                // The original error is replaced by a plain Throwable, so only its
                                // message survives, after the prefix.
                                return j_2.b(new Throwable("获取详情失败: " + throwable.getMessage()));
                            }
                        });
            }
        };
    }

    public SimpleResourceObservable<PanKuUploadImageDTO, PanKuImage> uploadImage(final PanKuImageParam imageParam) {
        return new SimpleResourceObservable<PanKuUploadImageDTO, PanKuImage>() {
            @Override
            protected q<PanKuImage> castResult(q<PanKuUploadImageDTO> origin) {
                return origin.b(new g_2<PanKuUploadImageDTO, PanKuImage>() {
                    @Override
                    public PanKuImage apply(PanKuUploadImageDTO panKuUploadImageDTO) {
                        // Writes the returned id back into imageParam, so the caller's param
                        // object changes. A null data is returned as is.
                        if (panKuUploadImageDTO.getData() != null) {
                            imageParam.setId(panKuUploadImageDTO.getData().getId());
                        }
                        return panKuUploadImageDTO.getData();
                    }
                });
            }

            @Override
            protected j_2<m<PanKuUploadImageDTO>> createCall() {
                ac fileBody = ac.a(w.a("image/jpg"), imageParam.getFile());

                x.b_2 file = x.b_2.a("file", imageParam.getFile().getName(), fileBody);
                // Date and geo are passed through StringHelper.nullToEmpty first, so a null date
                // or geo is not handed on directly.
                ac dateBody = ac.a(w.a("text/plain"), StringHelper.nullToEmpty(imageParam.getDate()));
                ac geoBody = ac.a(w.a("text/plain"), StringHelper.nullToEmpty(imageParam.getGeo()));

                return service.uploadPanKuImage(file, dateBody, geoBody).f()
                        .a(new GResponseTransformer<PanKuUploadImageDTO>())
                        .d(new g_2<Throwable, c.a.m<? extends m<PanKuUploadImageDTO>>>() {
                            @Override
                            public c.a.m<? extends m<PanKuUploadImageDTO>> apply(Throwable throwable) {
                                h.a.a_2.d("image upload error: " + throwable.getMessage());
                                // As in getPanKuDetail, only the message of the original error is
                                // kept.
                                return j_2.b(new Throwable("图片上传失败: " + throwable.getMessage()));
                            }
                        });
            }
        };
    }

    public SimpleResourceObservable<PanKuNewDTO, PanKuDetail> submitPanKu(final PanKuNewParam newParam) {
        return new SimpleResourceObservable<PanKuNewDTO, PanKuDetail>() {
            @Override
            protected q<PanKuDetail> castResult(q<PanKuNewDTO> origin) {
                return origin.b(new g_2<PanKuNewDTO, PanKuDetail>() {
                    @Override
                    public PanKuDetail apply(PanKuNewDTO panKuNewDTO) {
                        // The new content is added to the cache before the detail is emitted;
                        // getData() must be non-null or this throws.
                        saveContentToCache(panKuNewDTO.getData().getDist_library());
                        return panKuNewDTO.getData();
                    }
                });
            }

            @Override
            protected j_2<m<PanKuNewDTO>> createCall() {
                // One upload per image param; uploadImage writes each returned id into the very
                // param objects newParam holds.
                List<j_2<Resource<PanKuImage>>> uploads = new ArrayList<>();
                for (PanKuImageParam param : newParam.getPanKuImageParams()) {
                    uploads.add(uploadImage(param));
                }
                // A failure in the combined uploads gets the image-upload prefix before it reaches
                // the final handler.
                return j_2.a(uploads).d(new g_2<Throwable, c.a.m<? extends Resource<PanKuImage>>>() {
                    @Override
                    public c.a.m<? extends Resource<PanKuImage>> apply(Throwable throwable) {
                        return j_2.b(new Throwable("图片上传失败: " + throwable.getMessage()));
                    }
                }).b(1).a(new g_2<Resource<PanKuImage>, c.a.m<m<PanKuNewDTO>>>() {
                    @Override
                    public c.a.m<m<PanKuNewDTO>> apply(Resource<PanKuImage> panKuImageResource) {
                        j_2<m<PanKuNewDTO>> createCall;
                        h.a.a_2.d("image upload: " + newParam.getImageIdParam());
                        h.a.a_2.d("image fail: %s", newParam.getFailImageParams());
                        h.a.a_2.d("image upload: %s", newParam.getPanKuImageParams());
                        // Success is decided from newParam's own state, which the uploads above
                        // update through setId.
                        if (newParam.checkImageUploadSuccess()) {
                            // Image ids must be set on the body before createPanKu sends it.
                            newParam.getPanKuNewBody().setImageId(newParam.getImageIdParam());
                            createCall = service.createPanKu(newParam.getPanKuNewBody()).f()
                                    .a(new GResponseTransformer<PanKuNewDTO>());
                        } else {
                            createCall = j_2.b(new Throwable("未成功上传3张照片"));
                        }

                        return createCall;
                    }
                }).d(new g_2<Throwable, c.a.m<? extends m<PanKuNewDTO>>>() {
                    @Override
                    public c.a.m<? extends m<PanKuNewDTO>> apply(Throwable throwable) {
                        // Every failure in this chain gets a second prefix here. Example: an
                        // upload error with message M ends up as "盘库信息提交失败，图片上传失败: M".
                        h.a.a_2.d("new: " + throwable.getMessage());
                        return j_2.b(new Throwable("盘库信息提交失败，" + throwable.getMessage()));
                    }
                });
            }
        };
    }

    public q<PanKuNewCacheEntity> observeNewCacheEntity() {
        // cache.getNewCacheEntity() runs inside call(), not when this method returns.
        return q.a(new Callable<u<? extends PanKuNewCacheEntity>>() {
            @Override
            public u<? extends PanKuNewCacheEntity> call() {
                return cache.getNewCacheEntity();
            }
        }).b(c.a.k.a_2.b());
    }
}
