/*
 * Fixes GResponse's type parameter to PanKuDetail in a named class.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.base.GResponse;
import com.drabelix.app.model.entity.panku.PanKuDetail;

public class PanKuDetailDTO extends GResponse<PanKuDetail> {

}
