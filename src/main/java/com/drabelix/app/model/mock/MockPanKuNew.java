/*
 * Supplies an image-library response as a PanKuNewDTO. legal passes the single-line JSON envelope
 * and the target class to a_2's a, with a new a_2 made per call.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.PanKuNewDTO;

public class MockPanKuNew {

    /**
     * The envelope holds status success, message, code 0 and data. data contains three images, ids
     * 727, 728 and 729, and a dist_library entry. In that entry, frameNumber is null and imageId
     * is a string rather than a JSON array, naming those same three ids.
     */
    private String json = "{\"status\":\"success\",\"data\":{\"images\":[{\"id\":727,\"createdAt\":\"2017-12-20 10:14:02\",\"updatedAt\":\"2017-12-20 10:14:03\",\"image\":\"/static/upload/96fe9f2f-7db4-45fa-ab3b-a9904ebd7a5b.jpg\"},{\"id\":728,\"createdAt\":\"2017-12-20 10:14:02\",\"updatedAt\":\"2017-12-20 10:14:03\",\"image\":\"/static/upload/43d96842-fcb3-43aa-8488-6e6165c9e634.jpg\"},{\"id\":729,\"createdAt\":\"2017-12-20 10:14:02\",\"updatedAt\":\"2017-12-20 10:14:04\",\"image\":\"/static/upload/3c342eda-5b59-4efa-8d91-e7f21d5a01a0.jpg\"}],\"dist_library\":{\"id\":222,\"createdAt\":\"2017-12-20 10:14:04\",\"updatedAt\":\"2017-12-20 10:14:04\",\"frameNumber\":null,\"outlets\":\"zzz\",\"position\":\"广州市\",\"imageId\":\"[728, 727, 729]\",\"positionWay\":\"NetWork location successful!\",\"shootName\":\"gbb\",\"latitudeLongitude\":\"113.328613,23.132338\",\"date\":\"2017-12-20 10:13:59\",\"address\":\"示例省示例市示例路1号\",\"type\":2}},\"message\":\"\",\"code\":0}\n";

    public PanKuNewDTO legal() {
        return new a_2().a(json, PanKuNewDTO.class);
    }

    public void validate(PanKuNewDTO panKuNewDTO) {

    }
}
