/*
 * A second named GResponse class that also carries PanKuDetail.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.base.GResponse;
import com.drabelix.app.model.entity.panku.PanKuDetail;

public class PanKuNewDTO extends GResponse<PanKuDetail> {
}
