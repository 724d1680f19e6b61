/*
 * Fixes GResponse's type parameter to PanKuList in a concrete, non-generic class.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.base.GResponse;
import com.drabelix.app.model.entity.panku.PanKuList;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PanKuDTO extends GResponse<PanKuList> {

}
