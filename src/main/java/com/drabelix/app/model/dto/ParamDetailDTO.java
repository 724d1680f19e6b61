/*
 * Wraps a list of EnumDetail in a public field, and toString prints the list.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.EnumDetail;

import java.util.List;

public class ParamDetailDTO {
    public List<EnumDetail> paramDetailDTO;

    @Override
    public String toString() {
        return "ParamDetailDTO{" +
                "paramDetailDTO=" + paramDetailDTO +
                '}';
    }
}
