/*
 * Supplies an image-library detail response as a PanKuDetailDTO. legal hands the tab-indented JSON
 * text and the target class to the a method of a new a_2 on each call and returns its result.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.PanKuDetailDTO;

public class MockPankuDetail {

    /**
     * The shape matches the MockPanKuNew payload: status, data with images and dist_library,
     * message, and code. Here it is spread over lines with tabs and newlines, which JSON treats as
     * insignificant whitespace, so the third image's shallower indent changes nothing. code is 426
     * while status still reads success. imageId is the string "[488, 489, 490]" listing the three
     * image ids, and frameNumber is null.
     */
    private String json = "{\n" +
            "\t\"status\":\"success\",\n" +
            "\t\"data\":{\n" +
            "\t\t\"images\":[\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"id\":488,\n" +
            "\t\t\t\t\"createdAt\":\"2017-12-19 10:20:03\",\n" +
            "\t\t\t\t\"updatedAt\":\"2017-12-19 10:20:05\",\n" +
            "\t\t\t\t\"image\":\"/static/upload/e7f29375-3232-415e-bb3c-14530289f23a.jpg\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"id\":489,\n" +
            "\t\t\t\t\"createdAt\":\"2017-12-19 10:20:03\",\n" +
            "\t\t\t\t\"updatedAt\":\"2017-12-19 10:20:05\",\n" +
            "\t\t\t\t\"image\":\"/static/upload/d67c37b4-742d-4f23-a16c-bc1b83f41041.jpg\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\"id\":490,\n" +
            "\t\t\t\"createdAt\":\"2017-12-19 10:20:03\",\n" +
            "\t\t\t\"updatedAt\":\"2017-12-19 10:20:06\",\n" +
            "\t\t\t\"image\":\"/static/upload/751e4a5a-1a29-40d9-bc12-c022888ac57f.jpg\"\n" +
            "\t\t\t}\n" +
            "\t\t],\n" +
            "\t\t\"dist_library\":\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"id\":144,\n" +
            "\t\t\t\t\"createdAt\":\"2017-12-19 10:20:06\",\n" +
            "\t\t\t\t\"updatedAt\":\"2017-12-19 10:20:06\",\n" +
            "\t\t\t\t\"frameNumber\":null,\n" +
            "\t\t\t\t\"outlets\":\"hnjj\",\n" +
            "\t\t\t\t\"position\":\"广州市\",\n" +
            "\t\t\t\t\"imageId\":\"[488, 489, 490]\",\n" +
            "\t\t\t\t\"positionWay\":\"NetWork location successful!\",\n" +
            "\t\t\t\t\"shootName\":\"dxhl\",\n" +
            "\t\t\t\t\"latitudeLongitude\":\"113.328666,23.132288\",\n" +
            "\t\t\t\t\"date\":\"2017-12-19 10:20:01\",\n" +
            "\t\t\t\t\"address\":\"示例省示例市示例路1号\",\n" +
            "\t\t\t\t\"type\":2\n" +
            "\t\t\t}\n" +
            "\t},\n" +
            "\t\"message\":\"\",\n" +
            "\t\"code\":426\n" +
            "}";

    public PanKuDetailDTO legal() {
        return new a_2().a(json, PanKuDetailDTO.class);
    }

    public void validate(PanKuDetailDTO panKuDetailDTO) {

    }
}
