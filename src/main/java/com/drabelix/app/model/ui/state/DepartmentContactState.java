/*
 * Immutable set of department contact form values (province and city as code/name pairs, zip code,
 * address, phone) plus an expand flag, created only through the nested Builder. The static tag
 * constants name each form row. getStyle maps a tag to a numeric row style, and getContentByTag
 * maps a tag to the text shown for it. To change one value, a caller passes an existing state to
 * newBuilder(copy), changes that field and builds a new instance. equals and hashCode both cover
 * all eight fields, so states with equal values compare equal.
 */
package com.drabelix.app.model.ui.state;

import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

public class DepartmentContactState {

    private final boolean isExpand;
    private final String provinceCode;
    private final String provinceName;
    private final String cityCode;
    private final String cityName;
    private final String zipCode;
    private final String address;
    private final String phone;

    /**
     * Only Builder.build reaches this constructor, so every instance starts from a builder's
     * current values; later setter calls on that builder do not alter an instance already built.
     */
    private DepartmentContactState(Builder builder) {
        isExpand = builder.isExpand;
        provinceCode = builder.provinceCode;
        provinceName = builder.provinceName;
        cityCode = builder.cityCode;
        cityName = builder.cityName;
        zipCode = builder.zipCode;
        address = builder.address;
        phone = builder.phone;
    }

    /**
     * TAG names the state as a whole and is not one of the row tags gathered in TAGS.
     */
    public static final String TAG = "department_contact_state";
    public static final String TAG_PROVINCE = "department_province";
    public static final String TAG_CITY = "department_city";
    public static final String TAG_ZIP_CODE = "department_zip_code";
    public static final String TAG_ADDRESS = "department_address";
    public static final String TAG_PHONE = "department_phone";

    /**
     * Row tags in a fixed order; getStyle and getContentByTag recognise each entry here.
     */
    public static final String[] TAGS = {
            TAG_PROVINCE,
            TAG_CITY,
            TAG_ZIP_CODE,
            TAG_ADDRESS,
            TAG_PHONE
    };

    /**
     * Province and city rows get style 3, while zip code, address and phone rows get style 2; any
     * other tag, including TAG and null, falls through to -1. For example,
     * getStyle("department_city") returns 3.
     */
    public static int getStyle(String tag) {
        if (TextUtils.equals(tag, TAG_PROVINCE) ||
                TextUtils.equals(tag, TAG_CITY)) {
            return 3;
        } else if (TextUtils.equals(tag, TAG_ZIP_CODE) ||
                TextUtils.equals(tag, TAG_ADDRESS) ||
                TextUtils.equals(tag, TAG_PHONE)) {
            return 2;
        }

        return -1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Province and city rows show the names, never the codes. Each known tag passes its field
     * through StringHelper.nullToEmpty, and an unrecognised tag yields "" directly.
     */
    public String getContentByTag(String tag) {
        if (TextUtils.equals(tag, TAG_PROVINCE)) {
            return StringHelper.nullToEmpty(provinceName);
        } else if (TextUtils.equals(tag, TAG_CITY)) {
            return StringHelper.nullToEmpty(cityName);
        } else if (TextUtils.equals(tag, TAG_ZIP_CODE)) {
            return StringHelper.nullToEmpty(zipCode);
        } else if (TextUtils.equals(tag, TAG_ADDRESS)) {
            return StringHelper.nullToEmpty(address);
        } else if (TextUtils.equals(tag, TAG_PHONE)) {
            return StringHelper.nullToEmpty(phone);
        } else {
            return "";
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all eight fields, including isExpand, so the builder's default of true is replaced by
     * the copied flag; passing null throws a NullPointerException on the first getter call.
     */
    public static Builder newBuilder(DepartmentContactState copy) {
        Builder builder = new Builder();
        builder.isExpand = copy.isExpand();
        builder.provinceCode = copy.getProvinceCode();
        builder.provinceName = copy.getProvinceName();
        builder.cityCode = copy.getCityCode();
        builder.cityName = copy.getCityName();
        builder.zipCode = copy.getZipCode();
        builder.address = copy.getAddress();
        builder.phone = copy.getPhone();
        return builder;
    }

    @Override
    public String toString() {
        return "DepartmentContactState{" +
                "isExpand=" + isExpand +
                ", provinceCode='" + provinceCode + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    /**
     * Fields are compared in declaration order and the method returns at the first mismatch; a
     * field that is null on both sides counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DepartmentContactState)) {
            return false;
        }

        DepartmentContactState that = (DepartmentContactState) o;

        if (isExpand() != that.isExpand()) {
            return false;
        }
        if (getProvinceCode() != null ? !getProvinceCode().equals(that.getProvinceCode()) : that.getProvinceCode() != null) {
            return false;
        }
        if (getProvinceName() != null ? !getProvinceName().equals(that.getProvinceName()) : that.getProvinceName() != null) {
            return false;
        }
        if (getCityCode() != null ? !getCityCode().equals(that.getCityCode()) : that.getCityCode() != null) {
            return false;
        }
        if (getCityName() != null ? !getCityName().equals(that.getCityName()) : that.getCityName() != null) {
            return false;
        }
        if (getZipCode() != null ? !getZipCode().equals(that.getZipCode()) : that.getZipCode() != null) {
            return false;
        }
        if (getAddress() != null ? !getAddress().equals(that.getAddress()) : that.getAddress() != null) {
            return false;
        }
        return getPhone() != null ? getPhone().equals(that.getPhone()) : that.getPhone() == null;

    }

    /**
     * Starts at 1 when expanded and 0 otherwise, then for each field multiplies by 31 and adds
     * that field's hash, with null adding 0, so objects that are equal under equals hash alike.
     */
    @Override
    public int hashCode() {
        int result = (isExpand() ? 1 : 0);
        result = 31 * result + (getProvinceCode() != null ? getProvinceCode().hashCode() : 0);
        result = 31 * result + (getProvinceName() != null ? getProvinceName().hashCode() : 0);
        result = 31 * result + (getCityCode() != null ? getCityCode().hashCode() : 0);
        result = 31 * result + (getCityName() != null ? getCityName().hashCode() : 0);
        result = 31 * result + (getZipCode() != null ? getZipCode().hashCode() : 0);
        result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        return result;
    }

    /**
     * isExpand starts as true and every string starts as null; nothing is validated, so build() on
     * a fresh builder gives an expanded state whose fields are all null.
     */
    public static final class Builder {
        private boolean isExpand = true;
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String zipCode;
        private String address;
        private String phone;

        private Builder() {
        }

        public Builder setExpand(boolean expand) {
            isExpand = expand;
            return this;
        }

        public Builder setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
            return this;
        }

        public Builder setProvinceName(String provinceName) {
            this.provinceName = provinceName;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public Builder setZipCode(String zipCode) {
            this.zipCode = zipCode;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several states.
         */
        public DepartmentContactState build() {
            return new DepartmentContactState(this);
        }
    }
}
