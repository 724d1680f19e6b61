package com.drabelix.app.api;

import c.a.q;

import com.drabelix.app.model.dto.PanKuDetailDTO;
import com.drabelix.app.model.dto.PanKuNewDTO;
import com.drabelix.app.model.dto.PanKuUploadImageDTO;
import com.drabelix.app.model.entity.panku.PanKuNewBody;

import d.ac;
import d.x;

import f.c.l;
import f.c.o;
import f.c.t;
import f.m;

public interface PanKuApi {

    /**
     * Every path here is a full URL with its own host, unlike the relative paths in EpbocApi.
     * uploadPanKuImage sends one image together with date and geo text parts.
     */
    @f.c.f_2(a = "https://api.lender.example/stockaudit/api/library/detail")
    q<m<PanKuDetailDTO>> getPanKuDetail(@t(a = "libraryId") long libraryId);

    @o(a = "https://api.lender.example/stockaudit/api/library")
    q<m<PanKuNewDTO>> createPanKu(@f.c.a_2 PanKuNewBody body);

    @l
    @o(a = "https://api.lender.example/stockaudit/api/image")
    q<m<PanKuUploadImageDTO>> uploadPanKuImage(
            @f.c.q x.b_2 maand_idcard_front,
            @f.c.q(a = "date") ac date,
            @f.c.q(a = "geo") ac geo
    );

}
