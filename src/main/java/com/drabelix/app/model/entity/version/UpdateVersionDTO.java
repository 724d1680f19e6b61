/*
 * Wraps the version-update response; getData returns the inner entity, or null when none was set.
 */
package com.drabelix.app.model.entity.version;

/**
 * 版本更新接口的响应: the version info sits under "data".
 */
public class UpdateVersionDTO {

    private UpdateVersionEntity data;

    public UpdateVersionEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpdateVersionDTO{" +
                "data=" + data +
                '}';
    }
}
