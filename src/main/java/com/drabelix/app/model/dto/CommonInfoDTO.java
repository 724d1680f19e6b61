/*
 * Wraps one CommonResult in a public field, and toString prints it.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.base.CommonResult;

public class CommonInfoDTO {
    public CommonResult commonResult;

    @Override
    public String toString() {
        return "CommonInfoDTO{" +
                "commonResult=" + commonResult +
                '}';
    }
}
