/*
 * Holds a panKuer and address pair whose equals and hashCode compare both fields null-safely, so
 * entries can serve as set members or map keys.
 */
package com.drabelix.app.model.entity.panku;

/**
 * 类名 全称 PanKuNewCacheEntity
 */

public class PanKuNewCacheEntity {

    private String panKuer;
    private String address;

    public PanKuNewCacheEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // one.
        if (o == null || getClass() != o.getClass()) return false;

        PanKuNewCacheEntity that = (PanKuNewCacheEntity) o;

        if (panKuer != null ? !panKuer.equals(that.panKuer) : that.panKuer != null) return false;
        return address != null ? address.equals(that.address) : that.address == null;
    }

    public String getAddress() {
        return address;
    }

    public String getPanKuer() {
        return panKuer;
    }

    @Override
    public int hashCode() {
        // Two null fields give 0; otherwise the result is 31 times the panKuer hash plus the
        // address hash. This matches equals, since equal fields give equal hashes.
        int result = panKuer != null ? panKuer.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPanKuer(String panKuer) {
        this.panKuer = panKuer;
    }

    @Override
    public String toString() {
        return "PanKuNewCacheEntity{" +
                "panKuer='" + panKuer + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
