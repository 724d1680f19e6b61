/*
 * Fixes GResponse's type parameter to PanKuImage in a named class.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.base.GResponse;
import com.drabelix.app.model.entity.panku.PanKuImage;

public class PanKuUploadImageDTO extends GResponse<PanKuImage> {

}
