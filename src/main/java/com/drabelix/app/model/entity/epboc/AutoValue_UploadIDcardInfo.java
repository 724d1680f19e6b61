/*
 * Immutable value holding front and back image files, a name, a card number, an optional expiry
 * date, a neverExpired Integer and an optional epbocId, assembled through a nested Builder. Five
 * values are required: their setters throw on null, and build() refuses to construct until all
 * five are set. expiredDate and epbocId may stay null, and their setters accept null. The private
 * constructor is reached only through build(), which is what lets equals and hashCode dereference
 * the five required fields directly while guarding the two optional ones.
 */
package com.drabelix.app.model.entity.epboc;

import java.io.File;

final class AutoValue_UploadIDcardInfo extends UploadIDcardInfo {

    private final File frontImg;
    private final File backImg;
    private final String fullName;
    private final String idcardNum;
    private final String expiredDate;
    private final Integer neverExpired;
    private final Long epbocId;

    /**
     * Stores arguments without checks; it is private and its only caller is Builder.build(), which
     * has already verified the five required values.
     */
    private AutoValue_UploadIDcardInfo(
        File frontImg,
        File backImg,
        String fullName,
        String idcardNum,
        String expiredDate,
        Integer neverExpired,
        Long epbocId) {
        this.frontImg = frontImg;
        this.backImg = backImg;
        this.fullName = fullName;
        this.idcardNum = idcardNum;
        this.expiredDate = expiredDate;
        this.neverExpired = neverExpired;
        this.epbocId = epbocId;
    }

    @Override
    public File backImg() {
        return backImg;
    }

    @Override
    public Long epbocId() {
        return epbocId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any UploadIDcardInfo and compares through its accessors. expiredDate and epbocId
        // use a null-aware test, so two instances that both lack them are equal, while a null on
        // only one side makes them unequal.
        if (o instanceof UploadIDcardInfo) {
            UploadIDcardInfo that = (UploadIDcardInfo) o;
            return (this.frontImg.equals(that.frontImg()))
                && (this.backImg.equals(that.backImg()))
                && (this.fullName.equals(that.fullName()))
                && (this.idcardNum.equals(that.idcardNum()))
                && ((this.expiredDate == null) ? (that.expiredDate() == null) : this.expiredDate.equals(that.expiredDate()))
                && (this.neverExpired.equals(that.neverExpired()))
                && ((this.epbocId == null) ? (that.epbocId() == null) : this.epbocId.equals(that.epbocId()));
        }
        return false;
    }

    @Override
    public String expiredDate() {
        return expiredDate;
    }

    @Override
    public File frontImg() {
        return frontImg;
    }

    @Override
    public String fullName() {
        return fullName;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR step for each field in order, with an absent
        // optional field contributing 0. Two instances that differ only in a null expiredDate
        // therefore still hash equally, as equals requires.
        int h = 1;
        h *= 1000003;
        h ^= frontImg.hashCode();
        h *= 1000003;
        h ^= backImg.hashCode();
        h *= 1000003;
        h ^= fullName.hashCode();
        h *= 1000003;
        h ^= idcardNum.hashCode();
        h *= 1000003;
        h ^= (expiredDate == null) ? 0 : expiredDate.hashCode();
        h *= 1000003;
        h ^= neverExpired.hashCode();
        h *= 1000003;
        h ^= (epbocId == null) ? 0 : epbocId.hashCode();
        return h;
    }

    @Override
    public String idcardNum() {
        return idcardNum;
    }

    @Override
    public Integer neverExpired() {
        return neverExpired;
    }

    @Override
    public String toString() {
        return "UploadIDcardInfo{"
            + "frontImg=" + frontImg + ", "
            + "backImg=" + backImg + ", "
            + "fullName=" + fullName + ", "
            + "idcardNum=" + idcardNum + ", "
            + "expiredDate=" + expiredDate + ", "
            + "neverExpired=" + neverExpired + ", "
            + "epbocId=" + epbocId
            + "}";
    }

    /**
     * Holds values until build(). expiredDate and epbocId may be set, reset to null or never set,
     * while the other five setters throw NullPointerException on null.
     */
    static final class Builder extends UploadIDcardInfo.Builder {
        private File frontImg;
        private File backImg;
        private String fullName;
        private String idcardNum;
        private String expiredDate;
        private Integer neverExpired;
        private Long epbocId;
        @Override
        public UploadIDcardInfo.Builder backImg(File backImg) {
            if (backImg == null) {
                throw new NullPointerException("Null backImg");
            }
            this.backImg = backImg;
            return this;
        }
        @Override
        public UploadIDcardInfo build() {
            // Checks only the five required fields, appending each unset name with a leading
            // space. For example, a builder with just frontImg set fails with "Missing required
            // properties: backImg fullName idcardNum neverExpired".
            String missing = "";
            if (frontImg == null) {
                missing += " frontImg";
            }
            if (backImg == null) {
                missing += " backImg";
            }
            if (fullName == null) {
                missing += " fullName";
            }
            if (idcardNum == null) {
                missing += " idcardNum";
            }
            if (neverExpired == null) {
                missing += " neverExpired";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_UploadIDcardInfo(
                this.frontImg,
                this.backImg,
                this.fullName,
                this.idcardNum,
                this.expiredDate,
                this.neverExpired,
                this.epbocId);
        }
        /**
         * No null check: passing null clears a previously set epbocId, and build() then stores it
         * as null.
         */
        @Override
        public UploadIDcardInfo.Builder epbocId(Long epbocId) {
            this.epbocId = epbocId;
            return this;
        }
        /**
         * Like epbocId, this optional value accepts null, so a later call with null undoes an
         * earlier date.
         */
        @Override
        public UploadIDcardInfo.Builder expiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
            return this;
        }
        @Override
        public UploadIDcardInfo.Builder frontImg(File frontImg) {
            if (frontImg == null) {
                throw new NullPointerException("Null frontImg");
            }
            this.frontImg = frontImg;
            return this;
        }
        @Override
        public UploadIDcardInfo.Builder fullName(String fullName) {
            if (fullName == null) {
                throw new NullPointerException("Null fullName");
            }
            this.fullName = fullName;
            return this;
        }
        @Override
        public UploadIDcardInfo.Builder idcardNum(String idcardNum) {
            if (idcardNum == null) {
                throw new NullPointerException("Null idcardNum");
            }
            this.idcardNum = idcardNum;
            return this;
        }
        @Override
        public UploadIDcardInfo.Builder neverExpired(Integer neverExpired) {
            if (neverExpired == null) {
                throw new NullPointerException("Null neverExpired");
            }
            this.neverExpired = neverExpired;
            return this;
        }
    }

}
