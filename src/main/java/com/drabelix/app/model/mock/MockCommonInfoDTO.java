/*
 * Produces a CommonInfoDTO from a fixed commonResult object with code 0 and result 38306, by
 * handing the JSON and the target class to a_2's a.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.CommonInfoDTO;

public class MockCommonInfoDTO {

    private String json = "{\"commonResult\": {\n" +
            "    \"code\": 0,\n" +
            "    \"result\": 38306\n" +
            "}}";

    public CommonInfoDTO legal() {
        return new a_2().a(json, CommonInfoDTO.class);
    }

    public void validate(CommonInfoDTO commonInfoDTO) {

    }
}
