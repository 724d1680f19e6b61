package com.drabelix.app.model.entity.version;

/**
 * 最新版本信息: version code, download address of the package and whether the update is forced.
 */
public class UpdateVersionEntity {

    private int version;
    private String download;
    private boolean forceUpdate;

    public int getVersion() {
        return version;
    }

    public String getDownload() {
        return download;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public String toString() {
        return "UpdateVersionEntity{" +
                "version=" + version +
                ", download='" + download + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
