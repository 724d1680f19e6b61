/*
 * Wraps one PreRequestData in a public field, and toString prints it.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.PreRequestData;

public class PreRequestDataDTO {
    public PreRequestData preRequestDataDTO;

    @Override
    public String toString() {
        return "PreRequestDataDTO{" +
                "preRequestDataDTO=" + preRequestDataDTO +
                '}';
    }
}
