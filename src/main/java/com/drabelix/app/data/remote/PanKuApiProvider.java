/*
 * Supplies one process-wide PanKuApi whose calls are forwarded unchanged to a service created from
 * configuration alone, with no token client involved. getInstance builds PanKuApiImpl on its first
 * call and returns the same object afterwards.
 */
package com.drabelix.app.data.remote;

import io.reactivex.Single;

import com.drabelix.app.api.PanKuApi;
import com.drabelix.app.http.ApiServices;
import com.drabelix.app.model.dto.PanKuDetailDTO;
import com.drabelix.app.model.dto.PanKuNewDTO;
import com.drabelix.app.model.dto.PanKuUploadImageDTO;
import com.drabelix.app.model.entity.panku.PanKuNewBody;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.Response;

public class PanKuApiProvider {
  private static PanKuApi instance;

  public static PanKuApi getInstance() {
    if (instance == null) {
      instance = new PanKuApiImpl();
    }
    return instance;
  }

  public static class PanKuApiImpl implements PanKuApi {

    /**
     * Every PanKuApi method below delegates here; no scheduler or error handling is added.
     */
    private PanKuApi retrofitApi;
    private PanKuApi rxApi;

    public PanKuApiImpl() {
      retrofitApi = ApiServices.createServiceFromConfig(PanKuApi.class);
      rxApi = (PanKuApi) new c.b.b.a.c_2.b_2<>().a(PanKuApi.class).a();
    }

    @Override
    public Single<Response<PanKuDetailDTO>> getPanKuDetail(long id) {
      return retrofitApi.getPanKuDetail(id);
    }

    @Override
    public Single<Response<PanKuNewDTO>> createPanKu(PanKuNewBody panKu) {
      return retrofitApi.createPanKu(panKu);
    }

    @Override
    public Single<Response<PanKuUploadImageDTO>> uploadPanKuImage(MultipartBody.Part file, RequestBody mode, RequestBody type) {
      // The file part and the two request bodies go to retrofitApi in this order, without any
      // check or copy.
      return retrofitApi.uploadPanKuImage(file, mode, type);
    }
  }
}
