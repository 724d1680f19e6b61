/*
 * Wraps the Epboc endpoints of EpbocApi in ResourceObservable objects and holds a shared
 * selected-id LiveData. Each public request method returns a new anonymous ResourceObservable. Its
 * createCall builds any multipart bodies from the captured arguments, calls one EpbocApi method
 * and converts the result with toObservable into the Observable of Retrofit Response that
 * createCall must return. Callers reach the single instance through getInstance, which wires it to
 * the api from EpbocApiProvider. setSelectedId, getSelectedId and clearSelectedId let screens
 * share one id through that same instance.
 */
package com.drabelix.app.repository;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Observable;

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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import java.io.File;
import java.util.Map;

public class EpbocRepository {

    /**
     * Request interface that every createCall calls into; it is set once by the private
     * constructor.
     */
    private final EpbocApi api;

    private static EpbocRepository instance;

    /**
     * Lazily creates the instance on the first call, giving the constructor the api from
     * EpbocApiProvider.getInstance(); later calls return the same object.
     */
    public static EpbocRepository getInstance() {
        if (instance == null) {
            instance = new EpbocRepository(EpbocApiProvider.getInstance());
        }
        return instance;
    }

    /**
     * Shared selected id for observers; the setters use setValue, which LiveData allows only on
     * the main thread, and clearSelectedId stores null.
     */
    private final MutableLiveData<Long> selectedId = new MutableLiveData<>();

    /**
     * Private, so within this code instances come only from getInstance.
     */
    private EpbocRepository(EpbocApi api) {
        this.api = api;
    }

    /**
     * Sends five captured images and the delta text for params.epbocId() in one multipart request.
     * Each image becomes an image/jpg body and then a form part named image_best, image_action1,
     * image_action2, image_action3 or image_env, while delta is passed as a bare RequestBody, not
     * a Part.
     */
    public ResourceObservable<FaceRecognizeResult,FaceRecognizeResult> recognizeFace(final FaceRequestParams params) {
        return new ResourceObservable<FaceRecognizeResult, FaceRecognizeResult>() {
            @Override
            protected Observable<Response<FaceRecognizeResult>> createCall() {
                RequestBody imageBestBody = RequestBody.create(MediaType.parse("image/jpg"),params.imageBest());
                RequestBody imageAction1Body = RequestBody.create(MediaType.parse("image/jpg"),params.imageAction1());
                RequestBody imageAction2Body = RequestBody.create(MediaType.parse("image/jpg"),params.imageAction2());
                RequestBody imageAction3Body = RequestBody.create(MediaType.parse("image/jpg"),params.imageAction3());
                RequestBody imageEnvBody = RequestBody.create(MediaType.parse("image/jpg"),params.imageEnv());
                RequestBody deltaBody = RequestBody.create(MediaType.parse("String"),params.delta());
                // The part name is the form field key, and the filename is File.getName(), so a
                // file at /cache/best.jpg is sent with filename best.jpg.
                MultipartBody.Part imageBestPart = MultipartBody.Part.createFormData("image_best",params.imageBest().getName(),imageBestBody);
                MultipartBody.Part imageAction1Part = MultipartBody.Part.createFormData("image_action1",params.imageAction1().getName(),imageAction1Body);
                MultipartBody.Part imageAction2Part = MultipartBody.Part.createFormData("image_action2",params.imageAction2().getName(),imageAction2Body);
                MultipartBody.Part imageAction3Part = MultipartBody.Part.createFormData("image_action3",params.imageAction3().getName(),imageAction3Body);
                MultipartBody.Part imageEnvPart = MultipartBody.Part.createFormData("image_env",params.imageEnv().getName(),imageEnvBody);
                return api.faceRecognition(params.epbocId(),imageBestPart,imageAction1Part,imageAction2Part,imageAction3Part,imageEnvPart,deltaBody).toObservable();
            }
        };
    }

    /**
     * Uploads the front and back ID card images as parts named front_img and back_img. The same
     * request carries the full name, card number, the neverExpired flag, an optional expiry date
     * and the epboc id.
     */
    public ResourceObservable<UploadIDcardResult,UploadIDcardResult> uploadIdCard(final UploadIDcardInfo info) {
        return new ResourceObservable<UploadIDcardResult, UploadIDcardResult>() {
            @Override
            protected Observable<Response<UploadIDcardResult>> createCall() {
                RequestBody frontImgBody = RequestBody.create(MediaType.parse("image/jpg"),info.frontImg());
                RequestBody backImgBody = RequestBody.create(MediaType.parse("image/jpg"),info.backImg());
                RequestBody full_name = RequestBody.create(MediaType.parse("String"),info.fullName());
                RequestBody idcard_num = RequestBody.create(MediaType.parse("String"),info.idcardNum());
                // Stays null when info.expiredDate() is null, and that null is handed to
                // api.uploadIdCard as it is.
                RequestBody expiredDate = null;
                if(info.expiredDate() != null){
                    expiredDate = RequestBody.create(MediaType.parse("String"),info.expiredDate());
                }


                MultipartBody.Part frontImgPart = MultipartBody.Part.createFormData("front_img",info.frontImg().getName(),frontImgBody);
                MultipartBody.Part backImgPart = MultipartBody.Part.createFormData("back_img",info.backImg().getName(),backImgBody);

                // neverExpired() and epbocId() are passed as returned, without a RequestBody
                // wrapper.
                return api.uploadIdCard(frontImgPart,backImgPart,full_name,idcard_num,info.neverExpired(),expiredDate,info.epbocId()).toObservable();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> deleteEpboc(final Long epbocId) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected Observable<Response<ApiResult>> createCall() {
                // Calls api.sendSms with the unboxed id; a null epbocId throws
                // NullPointerException here when createCall runs.
                return api.sendSms(epbocId.longValue()).toObservable();
            }
        };
    }

    /**
     * Sends the signature file as a single image/jpg part named signature_img. The boxed epbocId
     * goes to the api as it is, unlike the methods that call longValue().
     */
    public ResourceObservable<ApiResult,ApiResult> uploadSignature(final Long epbocId, final File signFile) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected Observable<Response<ApiResult>> createCall() {
                RequestBody signBody = RequestBody.create(MediaType.parse("image/jpg"),signFile);
                MultipartBody.Part signPart = MultipartBody.Part.createFormData("signature_img",signFile.getName(),signBody);

                return api.uploadSignature(epbocId,signPart).toObservable();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> updateEpbocField(final Long epbocId, final String sms) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected Observable<Response<ApiResult>> createCall() {
                // Calls api.realNameAuth with the unboxed id and the sms string; a null id throws
                // NullPointerException.
                return api.realNameAuth(epbocId.longValue(),sms).toObservable();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> updateEpbocFields(final Long epbocId, final String sms,final String province) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected Observable<Response<ApiResult>> createCall() {
                // Calls api.bankCardAuth with the unboxed id, the sms string and the province.
                return api.bankCardAuth(epbocId.longValue(),sms,province).toObservable();
            }
        };
    }

    /**
     * Takes a bank name, not an id, and calls api.matchUp with it; getEpbocDetailById is the
     * id-based lookup.
     */
    public ResourceObservable<EpbocDetailResult,EpbocDetailResult> getEpbocDetail(final String bankName) {

        return new ResourceObservable<EpbocDetailResult, EpbocDetailResult>() {
            @Override
            protected Observable<Response<EpbocDetailResult>> createCall() {
                return api.matchUp(bankName).toObservable();
            }
        };
    }

    /**
     * The options map is captured by reference and passed to api.getEpbocList without a copy.
     */
    public ResourceObservable<EpbocListResult,EpbocListResult> getEpbocList(final Map<String,String> options) {
        return new ResourceObservable<EpbocListResult, EpbocListResult>() {
            @Override
            protected Observable<Response<EpbocListResult>> createCall() {
                return api.getEpbocList(options).toObservable();
            }
        };
    }

    public ResourceObservable<EpbocDetailResult,EpbocDetailResult> getEpbocDetailById(final Long epbocId) {
        return new ResourceObservable<EpbocDetailResult, EpbocDetailResult>() {
            @Override
            protected Observable<Response<EpbocDetailResult>> createCall() {
                // Calls api.getEpbocDetail with the unboxed id; a null id throws
                // NullPointerException.
                return api.getEpbocDetail(epbocId.longValue()).toObservable();
            }
        };
    }

    public ResourceObservable<ApiResult,ApiResult> removeEpbocField(final Long epbocId,final String field) {
        return new ResourceObservable<ApiResult, ApiResult>() {
            @Override
            protected Observable<Response<ApiResult>> createCall() {
                // Calls api.verifySmsCode with the unboxed id and the field string.
                return api.verifySmsCode(epbocId.longValue(),field).toObservable();
            }
        };
    }

    public void clearSelectedId() {
        // Observers receive null as the new value.
        selectedId.setValue(null);
    }

    public MutableLiveData<Long> getSelectedId() {
        // Returns the live object itself, so callers can observe it or set it directly.
        return selectedId;
    }

    public void setSelectedId(Long id) {
        // Uses setValue, so it must be called on the main thread.
        selectedId.setValue(id);
    }
}
