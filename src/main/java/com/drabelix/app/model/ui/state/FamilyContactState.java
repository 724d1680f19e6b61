/*
 * Immutable set of home contact form values: province and city code/name pairs, zip code, address,
 * how long the person has lived there in years and months, phone, email and a default address
 * code. Instances come only from the nested Builder, and newBuilder(copy) starts from an existing
 * state. Static tag constants name the form rows. getStyle, isOptional and getContentByTag turn a
 * tag into a row style, whether the row is optional, and its text. getLiveSince and
 * getLiveSinceStr both subtract the stored duration from the current date to give the move-in
 * date.
 */
package com.drabelix.app.model.ui.state;

import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FamilyContactState {

    /**
     * Two codes for the kind of address; the Builder starts defaultAddressCode at
     * CODE_CORPORATION_ADDRESS.
     */
    public static final String CODE_FAMILY_ADDRESS = "H";
    public static final String CODE_CORPORATION_ADDRESS = "O";

    private final boolean isExpand;
    private final String provinceCode;
    private final String provinceName;
    private final String cityCode;
    private final String cityName;
    private final String zipCode;
    private final String address;
    private final Integer yearDuration;
    private final Integer monthDuration;
    private final String phone;
    private final String defaultAddressCode;
    private final String email;

    /**
     * Only Builder.build reaches this constructor, so each instance copies a builder's values at
     * build time.
     */
    private FamilyContactState(Builder builder) {
        isExpand = builder.isExpand;
        provinceCode = builder.provinceCode;
        provinceName = builder.provinceName;
        cityCode = builder.cityCode;
        cityName = builder.cityName;
        zipCode = builder.zipCode;
        address = builder.address;
        yearDuration = builder.yearDuration;
        monthDuration = builder.monthDuration;
        phone = builder.phone;
        defaultAddressCode = builder.defaultAddressCode;
        email = builder.email;
    }

    public static final String TAG = "family_contact_state";
    public static final String TAG_PROVINCE = "family_province";
    public static final String TAG_CITY = "family_city";
    public static final String TAG_ZIP_CODE = "family_zip_code";
    public static final String TAG_ADDRESS = "family_address";
    public static final String TAG_YEAR_DURATION = "family_year_duration";
    public static final String TAG_MONTH_DURATION = "family_month_duration";
    /**
     * TAG_DURATION stands for one combined row, while TAG_YEAR_DURATION and TAG_MONTH_DURATION
     * select its two parts in getContentByTag.
     */
    public static final String TAG_DURATION = "family_duration";
    public static final String TAG_PHONE = "family_phone";
    public static final String TAG_DEFAULT_ADDRESS_CODE = "family_default_address_code";
    public static final String TAG_EMAIL = "family_email";

    /**
     * Eight row tags in order. The separate year and month tags are not included, because the
     * duration appears as the single TAG_DURATION row.
     */
    public static final String[] TAGS = {
            TAG_PROVINCE,
            TAG_CITY,
            TAG_ZIP_CODE,
            TAG_ADDRESS,
            TAG_DURATION,
            TAG_PHONE,
            TAG_DEFAULT_ADDRESS_CODE,
            TAG_EMAIL

    };

    /**
     * Province and city rows give 3. Zip code, address, phone and email rows give 2. The combined
     * duration row gives 4 and the default address code row gives 5. Any other tag, including the
     * year and month tags, TAG and null, gives -1.
     */
    public static int getStyle(String tag) {
        if (TextUtils.equals(tag, TAG_PROVINCE) ||
                TextUtils.equals(tag, TAG_CITY)) {
            return 3;
        } else if (TextUtils.equals(tag, TAG_ZIP_CODE) ||
                TextUtils.equals(tag, TAG_ADDRESS) ||
                TextUtils.equals(tag, TAG_PHONE) ||
                TextUtils.equals(tag, TAG_EMAIL)) {
            return 2;
        } else if (TextUtils.equals(tag, TAG_DURATION)) {
            return 4;
        } else if (TextUtils.equals(tag, TAG_DEFAULT_ADDRESS_CODE)) {
            return 5;
        }

        return -1;
    }

    /**
     * Only the phone and email rows are optional; every other tag, and null, returns false.
     */
    public static boolean isOptional(String tag) {
        return TextUtils.equals(tag, TAG_PHONE) ||
                TextUtils.equals(tag, TAG_EMAIL);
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

    public Integer getYearDuration() {
        return yearDuration;
    }

    public Integer getMonthDuration() {
        return monthDuration;
    }

    public String getPhone() {
        return phone;
    }

    public String getDefaultAddressCode() {
        return defaultAddressCode;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Text for a row tag. The year and month tags give the number as a string, so a yearDuration
     * of 3 gives "3", and a null duration gives "". String rows pass through
     * StringHelper.nullToEmpty. TAG_DURATION, TAG_DEFAULT_ADDRESS_CODE and unknown tags reach the
     * final branch and give "".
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
        } else if (TextUtils.equals(tag, TAG_YEAR_DURATION)) {
            return yearDuration != null ? String.valueOf(yearDuration) : "";
        } else if (TextUtils.equals(tag, TAG_MONTH_DURATION)) {
            return monthDuration != null ? String.valueOf(monthDuration) : "";
        } else if (TextUtils.equals(tag, TAG_PHONE)) {
            return StringHelper.nullToEmpty(phone);
        } else if (TextUtils.equals(tag, TAG_EMAIL)) {
            return StringHelper.nullToEmpty(email);
        } else {
            return "";
        }
    }

    /**
     * Returns null unless both durations are set. With yearDuration 2 and monthDuration 5, the
     * current date moves back 2 years and then 5 months. Calendar.add clamps the day to the length
     * of the month it lands in. Negative durations move the date forward.
     */
    public int[] getLiveSince() {
        int[] date = null;

        if (this.yearDuration != null && this.monthDuration != null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -this.yearDuration);
            c.add(Calendar.MONTH, -this.monthDuration);

            // Calendar.MONTH counts from 0, so 1 is added to give a month from 1 to 12; the array
            // holds year, month and day in that order.
            date = new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH)};
        }
        return date;
    }

    /**
     * Calculate [livingSince] date when we have years and months.
     *
     * @return formatted date string in yyyy/MM/dd format.
     */
    public String getLiveSinceStr() {
        // Uses the same subtraction as getLiveSince on a separate Calendar instance, so it also
        // returns null when either duration is missing.
        String date = null;

        if (this.yearDuration != null && this.monthDuration != null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -this.yearDuration);
            c.add(Calendar.MONTH, -this.monthDuration);
            // The pattern is formatted with the device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            date = simpleDateFormat.format(c.getTime());
        }
        return date;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all twelve fields, including defaultAddressCode, so a copied state keeps its own code
     * rather than the builder default; passing null throws a NullPointerException on the first
     * getter call.
     */
    public static Builder newBuilder(FamilyContactState copy) {
        Builder builder = new Builder();
        builder.isExpand = copy.isExpand();
        builder.provinceCode = copy.getProvinceCode();
        builder.provinceName = copy.getProvinceName();
        builder.cityCode = copy.getCityCode();
        builder.cityName = copy.getCityName();
        builder.zipCode = copy.getZipCode();
        builder.address = copy.getAddress();
        builder.yearDuration = copy.getYearDuration();
        builder.monthDuration = copy.getMonthDuration();
        builder.phone = copy.getPhone();
        builder.defaultAddressCode = copy.getDefaultAddressCode();
        builder.email = copy.getEmail();
        return builder;
    }

    @Override
    public String toString() {
        return "FamilyContactState{" +
                "isExpand=" + isExpand +
                ", provinceCode='" + provinceCode + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", address='" + address + '\'' +
                ", yearDuration=" + yearDuration +
                ", monthDuration=" + monthDuration +
                ", phone='" + phone + '\'' +
                ", defaultAddressCode='" + defaultAddressCode + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

    /**
     * isExpand starts as true and defaultAddressCode starts as CODE_CORPORATION_ADDRESS; every
     * other field starts as null, and no setter validates its input.
     */
    public static final class Builder {
        private boolean isExpand = true;
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String zipCode;
        private String address;
        private Integer yearDuration;
        private Integer monthDuration;
        private String phone;
        private String defaultAddressCode = FamilyContactState.CODE_CORPORATION_ADDRESS;
        private String email;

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

        public Builder setYearDuration(Integer yearDuration) {
            this.yearDuration = yearDuration;
            return this;
        }

        public Builder setMonthDuration(Integer monthDuration) {
            this.monthDuration = monthDuration;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setDefaultAddressCode(String defaultAddressCode) {
            this.defaultAddressCode = defaultAddressCode;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several states.
         */
        public FamilyContactState build() {
            return new FamilyContactState(this);
        }
    }
}
