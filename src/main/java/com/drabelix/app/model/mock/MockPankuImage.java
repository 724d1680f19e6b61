/*
 * Supplies the response to a single image upload as a PanKuUploadImageDTO via a_2's a in legal.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.PanKuUploadImageDTO;

public class MockPankuImage {

    /**
     * data is one image object rather than a list. Its image value is a bare file name, without
     * the /static/upload/ prefix seen in the other image payloads.
     */
    private String json = "{\"status\":\"success\",\"data\":{\"id\":643,\"createdAt\":\"2017-12-19 15:40:03\",\"updatedAt\":\"2017-12-19 15:40:03\",\"image\":\"81e1a51f-ccdb-4eb9-8264-f81665b42ea1.jpg\"},\"message\":\"\",\"code\":0}";

    public PanKuUploadImageDTO legal() {
        return new a_2().a(json, PanKuUploadImageDTO.class);
    }

    public void validate(PanKuUploadImageDTO panKuUploadImageDTO) {

    }
}
