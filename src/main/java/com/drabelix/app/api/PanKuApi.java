/*
 * Retrofit interface for three calls on a library resource: fetch details by libraryId, create one
 * from a converted request body, and upload an image with date and geo text parts.
 */
package com.drabelix.app.api;

import io.reactivex.Single;

import com.drabelix.app.model.dto.PanKuDetailDTO;
import com.drabelix.app.model.dto.PanKuNewDTO;
import com.drabelix.app.model.dto.PanKuUploadImageDTO;
import com.drabelix.app.model.entity.panku.PanKuNewBody;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.Response;

public interface PanKuApi {

    /**
     * These annotations hold absolute URLs, which override the Retrofit base URL, so all three
     * calls go to that host whatever base the instance was built with.
     */
    @GET("https://api.lender.example/stockaudit/api/library/detail")
    Single<Response<PanKuDetailDTO>> getPanKuDetail(@Query("libraryId") long libraryId);

    @POST("https://api.lender.example/stockaudit/api/library")
    Single<Response<PanKuNewDTO>> createPanKu(@Body PanKuNewBody body);

    /**
     * The image part is named by however the caller built its MultipartBody.Part; the Java
     * parameter name plays no role in the request.
     */
    @Multipart
    @POST("https://api.lender.example/stockaudit/api/image")
    Single<Response<PanKuUploadImageDTO>> uploadPanKuImage(
            @Part MultipartBody.Part maand_idcard_front,
            @Part("date") RequestBody date,
            @Part("geo") RequestBody geo
    );

}
