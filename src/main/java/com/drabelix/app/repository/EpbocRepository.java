package com.drabelix.app.repository;

import android.arch.lifecycle.MutableLiveData;

import c.a.j_2;

import com.drabelix.app.api.EpbocApi;
import com.drabelix.app.data.remote.EpbocApiProvider;
import com.drabelix.app.http.ResourceObservable;
import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocListResult;
import com.drabelix.app.model.entity.epboc.FaceRecognizeResult;
import com.drabelix.app.model.entity.epboc.FaceRequestParams;
import com.drabelix.app.model.entity.epboc.UploadIDcardInfo;
import com.drabelix.app.model.entity.epboc.UploadIDcardResult;

import d.ac;
import d.w;
import d.x;

import f.m;

import java.io.File;
import java.util.Map;

/**
 * Wraps EpbocApi calls as ResourceObservable objects and holds the selected id as LiveData, shared
 * by everyone using the single instance.
 */
public class EpbocRepository {

    private final EpbocApi api;

    private static EpbocRepository instance;

    /**
     * Built on the first call with EpbocApiProvider.getInstance(); every later call returns the
     * same object, so selectedId is shared.
     */
    public static EpbocRepository getInstance() {
        if (instance == null) {
            instance = new EpbocRepository(EpbocApiProvider.getInstance());
        }
        return instance;
    }

    private final MutableLiveData<Long> selectedId = new MutableLiveData<>();

    private EpbocRepository(EpbocApi api) {
        this.api = api;
    }

    public ResourceObservable<FaceRecognizeResult,FaceRecognizeResult> recognizeFace(final FaceRequestParams params) {
        return new ResourceObservable<FaceRecognizeResult, FaceRecognizeResult>() {
            @Override
            protected j_2<m<FaceRecognizeResult>> createCall() {
                // Bodies are built inside createCall, so they read params when createCall runs,
                // not when recognizeFace is called. All five image getters must return non-null
                // files, because getName() is called on each below.
                ac imageBestBody = ac.a(w.a("image/jpg"),params.imageBest());
                ac imageAction1Body = ac.a(w.a("image/jpg"),params.imageAction1());
                ac imageAction2Body = ac.a(w.a("image/jpg"),params.imageAction2());
                ac imageAction3Body = ac.a(w.a("image/jpg"),params.imageAction3());
                ac imageEnvBody = ac.a(w.a("image/jpg"),params.imageEnv());
                // delta goes to the api as a separate body, not as a named file part like the
                // images.
                ac deltaBody = ac.a(w.a("String"),params.delta());
                x.b_2 imageBestPart = x.b_2.a("image_best",params.imageBest().getName(),imageBestBody);
                x.b_2 imageAction1Part = x.b_2.a("image_action1",params.imageAction1().getName(),imageAction1Body);
                x.b_2 imageAction2Part = x.b_2.a("image_action2",params.imageAction2().getName(),imageAction2Body);
                x.b_2 imageAction3Part = x.b_2.a("image_action3",params.imageAction3().getName(),imageAction3Body);
                x.b_2 imageEnvPart = x.b_2.a("image_env",params.imageEnv().getName(),imageEnvBody);
                return api.faceRecognition(params.epbocId(),imageBestPart,imageAction1Part,imageAction2Part,imageAction3Part,imageEnvPart,deltaBody).f();
            }
        };
    }

    public ResourceObservable<UploadIDcardResult,UploadIDcardResult> uploadIdCard(final UploadIDcardInfo info) {
        return new ResourceObservable<UploadIDcardResult, UploadIDcardResult>() {
            @Override
            protected j_2<m<UploadIDcardResult>> createCall() {
                ac frontImgBody = ac.a(w.a("image/jpg"),info.frontImg());
                ac backImgBody = ac.a(w.a("image/jpg"),info.backImg());
                ac full_name = ac.a(w.a("String"),info.fullName());
                ac idcard_num = ac.a(w.a("String"),info.idcardNum());
                // expiredDate stays null when info has none and is passed to the api as null;
                // neverExpired is passed unchanged alongside it.
                ac expiredDate = null;
                if(info.expiredDate() != null){
                    expiredDate = ac.a(w.a("String"),info.expiredDate());
                }


                // frontImg and backImg must be non-null, since getName() supplies the file name
                // for each part.
                x.b_2 frontImgPart = x.b_2.a("front_img",info.frontImg().getName(),frontImgBody);
                x.b_2 backImgPart = x.b_2.a("back_img",info.backImg().getName(),backImgBody);

                return api.uploadIdCard(frontImgPart,backImgPart,full_name,idcard_num,info.neverExpired(),expiredDate,info.epbocId()).f();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> deleteEpboc(final Long epbocId) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected j_2<m<ApiResult>> createCall() {
                // A null epbocId throws NullPointerException here on unboxing, when createCall
                // runs rather than when deleteEpboc is called.
                return api.sendSms(epbocId.longValue()).f();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> uploadSignature(final Long epbocId, final File signFile) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected j_2<m<ApiResult>> createCall() {
                ac signBody = ac.a(w.a("image/jpg"),signFile);
                x.b_2 signPart = x.b_2.a("signature_img",signFile.getName(),signBody);

                // epbocId is passed boxed here, so unlike the other calls a null id is not unboxed
                // in this method.
                return api.uploadSignature(epbocId,signPart).f();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> updateEpbocField(final Long epbocId, final String sms) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected j_2<m<ApiResult>> createCall() {
                // Same null rule for epbocId as in deleteEpboc.
                return api.realNameAuth(epbocId.longValue(),sms).f();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> updateEpbocFields(final Long epbocId, final String sms,final String province) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected j_2<m<ApiResult>> createCall() {
                return api.bankCardAuth(epbocId.longValue(),sms,province).f();
            }
        };
    }

    public ResourceObservable<EpbocDetailResult,EpbocDetailResult> getEpbocDetail(final String bankName) {

        return new ResourceObservable<EpbocDetailResult, EpbocDetailResult>() {
            @Override
            protected j_2<m<EpbocDetailResult>> createCall() {
                return api.matchUp(bankName).f();
            }
        };
    }

    public ResourceObservable<EpbocListResult,EpbocListResult> getEpbocList(final Map<String,String> options) {
        return new ResourceObservable<EpbocListResult, EpbocListResult>() {
            @Override
            protected j_2<m<EpbocListResult>> createCall() {
                return api.getEpbocList(options).f();
            }
        };
    }

    public ResourceObservable<EpbocDetailResult,EpbocDetailResult> getEpbocDetailById(final Long epbocId) {
        return new ResourceObservable<EpbocDetailResult, EpbocDetailResult>() {
            @Override
            protected j_2<m<EpbocDetailResult>> createCall() {
                return api.getEpbocDetail(epbocId.longValue()).f();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> removeEpbocField(final Long epbocId,final String field) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected j_2<m<ApiResult>> createCall() {
                return api.verifySmsCode(epbocId.longValue(),field).f();
            }
        };
    }

    /**
     * Observers receive null, so they must treat null as no selection.
     */
    public void clearSelectedId() {
        selectedId.setValue(null);
    }

    public MutableLiveData<Long> getSelectedId() {
        return selectedId;
    }

    /**
     * MutableLiveData.setValue must be called on the main thread.
     */
    public void setSelectedId(Long id) {
        selectedId.setValue(id);
    }
}
