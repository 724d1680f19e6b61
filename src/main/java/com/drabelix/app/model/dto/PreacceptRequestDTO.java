/*
 * Wraps one PreacceptRequest in a public field.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.PreacceptRequest;

public class PreacceptRequestDTO {
    public PreacceptRequest preacceptRequestDTO;
}
