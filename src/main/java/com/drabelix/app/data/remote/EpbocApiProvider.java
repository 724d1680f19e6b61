/*
 * Supplies one process-wide EpbocApi and forwards each call to a service whose HTTP client is
 * built from the cached token Single. getInstance creates EpbocApiImpl on its first call and
 * returns the same object afterwards. The implementation adds no scheduler, mapping or error
 * handling, so every returned Single is exactly what authApi produces, with the arguments passed
 * in the same order.
 */
package com.drabelix.app.data.remote;

import io.reactivex.Single;

import com.drabelix.app.App;
import com.drabelix.app.api.EpbocApi;
import com.drabelix.app.http.ApiClients;
import com.drabelix.app.http.ApiServices;
import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocListResult;
import com.drabelix.app.model.entity.epboc.FaceRecognizeResult;
import com.drabelix.app.model.entity.epboc.UploadIDcardResult;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.Response;

import java.util.Map;

public class EpbocApiProvider {

  /**
   * Shared instance; null until the first getInstance call.
   */
  private static EpbocApi instance;

  public static EpbocApi getInstance() {
    if (instance == null) {
      // Construction reads App.getLocalCache(), so the application's local cache must exist before
      // the first call.
      instance = new EpbocApiImpl();
    }
    return instance;
  }

  public static class EpbocApiImpl implements EpbocApi {

    private EpbocApi authApi;
    private EpbocApi rxApi;
    private Single<String> tokenSource;

    public EpbocApiImpl() {
      // The token Single is taken once here and kept for the life of this instance; the
      // constructor itself does not subscribe to it.
      tokenSource = App.getLocalCache().getCachedText();
      // Every EpbocApi method below delegates to this token-built service.
      authApi = ApiServices.createServiceWithDefaults(ApiClients.createTokenClient(tokenSource), EpbocApi.class);
      rxApi = (EpbocApi) new c.b.b.a.c_2.b_2<>().a(EpbocApi.class).a();
    }

    @Override
    public Single<Response<ApiResult>> sendSms(long requestId) {
      // No scheduler is set here, so the caller chooses where the request runs.
      return authApi.sendSms(requestId);
    }

    @Override
    public Single<Response<ApiResult>> realNameAuth(long requestId, String accountName) {
      return authApi.realNameAuth(requestId, accountName);
    }

    @Override
    public Single<Response<ApiResult>> bankCardAuth(long requestId, String accountName, String bankCardCode) {
      // accountName and bankCardCode are forwarded without any format check.
      return authApi.bankCardAuth(requestId, accountName, bankCardCode);
    }

    @Override
    public Single<Response<UploadIDcardResult>> uploadIdCard(MultipartBody.Part frontPart, MultipartBody.Part backPart, RequestBody customerCert, RequestBody customerCode,
                                                 Integer timeOutMillisecond, RequestBody fileType, Long applicantId) {
      // timeOutMillisecond and applicantId are boxed, so a caller may pass null and it reaches
      // authApi unchanged.
      return authApi.uploadIdCard(frontPart, backPart, customerCert, customerCode, timeOutMillisecond, fileType, applicantId);
    }

    @Override
    public Single<Response<ApiResult>> verifySmsCode(long requestId, String smsCode) {
      return authApi.verifySmsCode(requestId, smsCode);
    }

    @Override
    public Single<Response<ApiResult>> uploadSignature(Long requestId, MultipartBody.Part image) {
      // requestId is a boxed Long here, while sendSms and verifySmsCode take a primitive long.
      return authApi.uploadSignature(requestId, image);
    }

    @Override
    public Single<Response<FaceRecognizeResult>> faceRecognition(Long requestId, MultipartBody.Part video, MultipartBody.Part gif,
                                                     MultipartBody.Part front, MultipartBody.Part back, MultipartBody.Part crop, RequestBody bestImages) {
      // The five file parts and bestImages go to authApi in this exact order; any null part is
      // left for authApi to handle.
      return authApi.faceRecognition(requestId, video, gif, front, back, crop, bestImages);
    }

    @Override
    public Single<Response<EpbocDetailResult>> matchUp(String code) {
      return authApi.matchUp(code);
    }

    @Override
    public Single<Response<EpbocListResult>> getEpbocList(Map<String, String> options) {
      // The options map is passed as is; its keys and values are not checked or copied here.
      return authApi.getEpbocList(options);
    }

    @Override
    public Single<Response<EpbocDetailResult>> getEpbocDetail(long id) {
      // Takes a primitive long id, while matchUp looks a detail up by a String code.
      return authApi.getEpbocDetail(id);
    }
  }
}
