/*
 * Wraps a list of FinGroupInfo in a public field. toString prints the list, or null when it is
 * unset.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.FinGroupInfo;

import java.util.List;

public class FinGroupSimpleDTO {
    public List<FinGroupInfo> finGroupSimpleDTO;

    @Override
    public String toString() {
        return "FinGroupSimpleDTO{" +
                "finGroupSimpleDTO=" + finGroupSimpleDTO +
                '}';
    }
}
