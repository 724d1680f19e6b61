/*
 * Supplies a list of dealer staff as a DlrPersonInfoDTO, built in legal by giving the JSON and the
 * target class to a_2's a.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.DlrPersonInfoDTO;

public class MockDlrPersonInfoDTO {

    /**
     * Three entries, each carrying only a personId and a personNameChs.
     */
    private String json = "{\"dlrPersonInfoDTO\":[\n" +
            "{\"personId\":3549296,\"personNameChs\":\"张三\"},\n" +
            "{\"personId\":4071273,\"personNameChs\":\"ttt\"},\n" +
            "{\"personId\":3548710,\"personNameChs\":\"李四\"}\n" +
            "]}\n";

    public DlrPersonInfoDTO legal(){
        return new a_2().a(json, DlrPersonInfoDTO.class);
    }

    public void validate(DlrPersonInfoDTO dlrPersonInfoDTO) {

    }
}
