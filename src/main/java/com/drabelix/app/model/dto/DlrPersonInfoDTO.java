/*
 * Wraps a list of DlrPersonInfo in a public field. toString prints the list, or null when it is
 * unset.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.DlrPersonInfo;

import java.util.List;

public class DlrPersonInfoDTO {
    public List<DlrPersonInfo> dlrPersonInfoDTO;

    @Override
    public String toString() {
        return "DlrPersonInfoDTO{" +
                "dlrPersonInfoDTO=" + dlrPersonInfoDTO +
                '}';
    }
}
