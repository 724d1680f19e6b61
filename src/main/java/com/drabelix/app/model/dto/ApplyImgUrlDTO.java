/*
 * Wraps one PocImagesResult in a public field named like the class.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.poc.PocImagesResult;

public class ApplyImgUrlDTO {
    public PocImagesResult ApplyImgUrlDTO;
}
