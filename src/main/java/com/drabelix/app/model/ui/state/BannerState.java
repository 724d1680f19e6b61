/*
 * Mutable banner item identified by an id and carrying either an image URL or a local image
 * resource number, with value-based equality and hashing over all three fields.
 */
package com.drabelix.app.model.ui.state;

public class BannerState {
    public String id;
    public String imageUrl;
    public int imageSrc;

    /**
     * The URL stays null here, just as the resource number stays 0 in the other constructor.
     */
    public BannerState(String id, int imageSrc) {
        this.id = id;
        this.imageSrc = imageSrc;
    }

    public BannerState(String id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain BannerState.
        if (o == null || getClass() != o.getClass()) return false;

        BannerState that = (BannerState) o;

        if (imageSrc != that.imageSrc) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + imageSrc;
        return result;
    }

    @Override
    public String toString() {
        return "BannerState{" +
                "id='" + id + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageSrc=" + imageSrc +
                '}';
    }
}
