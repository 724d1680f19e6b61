/*
 * Immutable holder for four optional text values: a name, an identity number, a phone number and a
 * bank card number. Instances come only from the nested Builder, because the constructor is
 * private. To change one value, copy an instance with newBuilder(copy), call a setter, and build
 * again. equals and hashCode cover all four fields and treat null as a value of its own.
 */
package com.drabelix.app.model.ui.state;

public class FillInfoState {
    public static final String TAG_NAME = "fill_info_tag_name";
    public static final String TAG_IDENTITY_NUM = "fill_info_tag_identity_num";
    public static final String TAG_PHONE = "fill_info_tag_phone";
    public static final String TAG_BANK_CARD = "fill_info_tag_bank_card";
    private final String name;
    private final String identityNum;
    private final String phone;
    private final String bankCard;

    /**
     * Copies the builder's fields once, so later setter calls on the same builder do not affect an
     * instance that was already built.
     */
    private FillInfoState(Builder builder) {
        name = builder.name;
        identityNum = builder.identityNum;
        phone = builder.phone;
        bankCard = builder.bankCard;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds a builder pre-filled with every field of the given instance, so the caller only sets
     * what changes. The copy must not be null, because its getters are called directly.
     */
    public static Builder newBuilder(FillInfoState copy) {
        Builder builder = new Builder();
        builder.name = copy.getName();
        builder.identityNum = copy.getIdentityNum();
        builder.phone = copy.getPhone();
        builder.bankCard = copy.getBankCard();
        return builder;
    }

    /**
     * Two states are equal only when the runtime classes match exactly and all four fields are
     * equal, where two nulls count as equal and a null never equals a non-null value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FillInfoState that = (FillInfoState) o;

        // Each check is null-safe: a null field matches only a null field in the other instance,
        // so equals never throws.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (identityNum != null ? !identityNum.equals(that.identityNum) : that.identityNum != null)
            return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        return bankCard != null ? bankCard.equals(that.bankCard) : that.bankCard == null;

    }

    public String getBankCard() {
        return bankCard;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public String getName() {

        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Combines the four field hashes with the usual multiply-by-31 scheme and uses 0 for null, so
     * it agrees with equals.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (identityNum != null ? identityNum.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (bankCard != null ? bankCard.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FillInfoState{" +
                "name='" + name + '\'' +
                ", identityNum='" + identityNum + '\'' +
                ", phone='" + phone + '\'' +
                ", bankCard='" + bankCard + '\'' +
                '}';
    }

    public static final class Builder {
        private String name;
        private String identityNum;
        private String phone;
        private String bankCard;

        /**
         * The constructor is private, so a builder can only come from newBuilder() (all fields
         * null) or newBuilder(copy).
         */
        private Builder() {
        }

        /**
         * Each call returns a new immutable instance built from the builder's current values, so
         * one builder can produce several states.
         */
        public FillInfoState build() {
            return new FillInfoState(this);
        }

        public Builder setBankCard(String bankCard) {
            this.bankCard = bankCard;
            return this;
        }

        public Builder setIdentityNum(String identityNum) {
            this.identityNum = identityNum;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }
}
