/*
 * Wraps one PreacceptResult in a public field.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.PreacceptResult;

public class PreacceptResultDTO {
    public PreacceptResult preacceptResult;
}
