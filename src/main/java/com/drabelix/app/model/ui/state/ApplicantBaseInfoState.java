/*
 * Holds one applicant's basic-information form as an immutable snapshot, assembled through the
 * nested Builder and turned back into a Builder with newBuilder(original) whenever a field must
 * change. Each form row is identified by a tag string. getStyle maps a tag plus an integer type to
 * a row style, and getContentByTag maps a tag to the text shown, so the two tag arrays decide
 * which rows a borrower or another applicant gets. The Builder keeps the expiry date and long-term
 * flag consistent, and can fill gender and birthday from a parsed identity number, but only once
 * the identity type is set. Age, job and residence limits and the long-term flag rules are all
 * recomputed from birthday and identity type on each call.
 */
package com.drabelix.app.model.ui.state;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.IdCardParser;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.model.entity.poc.AgeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ApplicantBaseInfoState {

    /**
     * Shared by getContentByTag to render birthday and expiry date as year-month-day text in the
     * device's default locale.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final String TAG = "applicant_base_info_sate";

    public static final String TAG_NAME = "base_info_name";
    public static final String TAG_PHONE = "base_info_phone";
    public static final String TAG_IDENTITY_TYPE = "identity_type";
    public static final String TAG_IDENTITY_NUM = "identity_num";
    public static final String TAG_BIRTHDAY = "birthday";
    public static final String TAG_GENDER = "gender";
    public static final String TAG_EDUCATION = "education";
    public static final String TAG_PROPERTY_TYPE = "property_type";
    public static final String TAG_HOUSE_OWNER = "house_owner";
    public static final String TAG_OCCUPATION = "occupation";
    public static final String TAG_MARITAL_STATUS = "marital_status";
    public static final String TAG_LONG_TERM_IDENTITY = "long_term_identity";
    public static final String TAG_EXPIRED_DATE = "expired_date";
    public static final String TAG_RESIDENCE = "residence";
    public static final String TAG_NATIONALITY = "nationality";
    public static final String TAG_EMPLOYEE_TYPE = "employee_type";
    public static final String TAG_DRIVING_LICENSE_OWNER = "driving_license_owner";
    public static final String TAG_RELATIONSHIP = "base_info_relationship";

    /**
     * Row tags for the borrower form: every tag except TAG_RELATIONSHIP, seventeen in total.
     */
    public static final String[] BORROWER_TAGS = new String[]{
            TAG_NAME, TAG_PHONE, TAG_IDENTITY_TYPE, TAG_IDENTITY_NUM, TAG_BIRTHDAY, TAG_GENDER,
            TAG_MARITAL_STATUS, TAG_EDUCATION, TAG_HOUSE_OWNER, TAG_PROPERTY_TYPE, TAG_OCCUPATION,
            TAG_LONG_TERM_IDENTITY, TAG_EXPIRED_DATE, TAG_RESIDENCE, TAG_NATIONALITY, TAG_EMPLOYEE_TYPE,
            TAG_DRIVING_LICENSE_OWNER
    };

    /**
     * Row tags for any other applicant: sixteen tags, with TAG_RELATIONSHIP first and without
     * TAG_EMPLOYEE_TYPE and TAG_DRIVING_LICENSE_OWNER, in a different order from BORROWER_TAGS.
     */
    public static final String[] OTHER_APPLICANT_TAGS = new String[]{
            TAG_RELATIONSHIP, TAG_NAME, TAG_PHONE, TAG_IDENTITY_TYPE, TAG_IDENTITY_NUM, TAG_GENDER,
            TAG_BIRTHDAY, TAG_NATIONALITY, TAG_LONG_TERM_IDENTITY, TAG_EXPIRED_DATE, TAG_MARITAL_STATUS,
            TAG_EDUCATION, TAG_OCCUPATION, TAG_RESIDENCE, TAG_HOUSE_OWNER, TAG_PROPERTY_TYPE
    };

    /**
     * Taken from the builder, where it defaults to true; equals and hashCode compare it like every
     * other field.
     */
    private final boolean isExpand;
    private final String name;
    private final String phone;
    /**
     * Most selectable values are kept as a code plus a display name. getContentByTag shows the
     * name, while the is... predicates test the code.
     */
    private final String identityTypeCode;
    private final String identityTypeName;
    private final String identityNum;
    /**
     * Null until set. getAge, canToggleLongTermIdentity and the max job and live values all read
     * it and return null or fall back when it is missing.
     */
    private final Date birthday;
    private final String gender;
    private final String maritalStatusCode;
    private final String maritalStatusName;
    private final String educationCode;
    private final String educationName;
    private final String propertyTypeCode;
    private final String propertyTypeName;
    private final String houseOwnerCode;
    private final String houseOwnerName;
    private final String occupationCode;
    private final String occupationName;
    /**
     * Boxed so it can be null for an unknown answer; the constructor may replace the builder's
     * value with FALSE.
     */
    private final Boolean isLongTermIdentity;
    /**
     * The builder leaves this null whenever the long-term flag is true, and getContentByTag then
     * shows fixed long-term text instead of a date.
     */
    private final Date expiredDate;
    private final String residenceCode;
    private final String residenceName;
    private final String nationalityCode;
    private final String nationalityName;
    private final String employeeTypeCode;
    private final String employeeTypeName;
    private final String drivingLicenseOwnerCode;
    private final String drivingLicenseOwnerName;
    private final String relationshipCode;
    private final String relationshipName;

    /**
     * Copies every builder field straight across without repeating the setters' normalization, so
     * a builder filled by newBuilder(original) passes its values through unchanged.
     */
    private ApplicantBaseInfoState(Builder builder) {
        isExpand = builder.isExpand;
        name = builder.name;
        phone = builder.phone;
        identityTypeCode = builder.identityTypeCode;
        identityTypeName = builder.identityTypeName;
        identityNum = builder.identityNum;
        birthday = builder.birthday;
        gender = builder.gender;
        maritalStatusCode = builder.maritalStatusCode;
        maritalStatusName = builder.maritalStatusName;
        educationCode = builder.educationCode;
        educationName = builder.educationName;
        propertyTypeCode = builder.propertyTypeCode;
        propertyTypeName = builder.propertyTypeName;
        houseOwnerCode = builder.houseOwnerCode;
        houseOwnerName = builder.houseOwnerName;
        occupationCode = builder.occupationCode;
        occupationName = builder.occupationName;
        // Must stay after the assignments of birthday and identityTypeCode, because
        // isShowLongTermIdentity and canToggleLongTermIdentity read those fields of the object
        // under construction. The builder's flag is kept if the birthday is null, lies more than
        // 16 years back, or the age test passes. It is forced to FALSE only for a known birthday
        // less than 16 years ago: an applicant aged 10 whose builder flag is true ends up FALSE.
        // expiredDate is left as the builder had it.
        isLongTermIdentity = isShowLongTermIdentity() || canToggleLongTermIdentity() ? builder.isLongTermIdentity : Boolean.FALSE;
        expiredDate = builder.expiredDate;
        residenceCode = builder.residenceCode;
        residenceName = builder.residenceName;
        nationalityCode = builder.nationalityCode;
        nationalityName = builder.nationalityName;
        employeeTypeCode = builder.employeeTypeCode;
        employeeTypeName = builder.employeeTypeName;
        drivingLicenseOwnerCode = builder.drivingLicenseOwnerCode;
        drivingLicenseOwnerName = builder.drivingLicenseOwnerName;
        relationshipCode = builder.relationshipCode;
        relationshipName = builder.relationshipName;
    }

    /**
     * 根据证件类型和证件号码获取国籍
     *
     * @param identityTypeCode 证件类型
     * @param identityNum      证件号码
     */
    public static Pair<String, String> getNationalByIdentityCode(String identityTypeCode, String identityNum) {
        // Identity types 00001 and 00006 share one result and 00007 has its own. For 00005 the
        // number is searched for H before M, so a number holding both letters gets the 00004 pair;
        // identityNum must be non-null on that branch because contains is called on it. Any other
        // type, or a 00005 number with neither letter, yields a Pair of two nulls rather than
        // null, so callers can read first and second without checking the pair.
        if (TextUtils.equals(identityTypeCode, "00001") || TextUtils.equals(identityTypeCode, "00006")) {
            return new Pair<>("00001", "Z 中国内地 Mainland China");
        } else if (TextUtils.equals(identityTypeCode, "00007")) {
            return new Pair<>("00006", "T 台湾地区 Taiwan");
        } else if (TextUtils.equals(identityTypeCode, "00005")) {
            if (identityNum.contains("H")) {
                return new Pair<>("00004", "X 香港特别行政区 Hong Kong SAR");
            } else if (identityNum.contains("M")) {
                return new Pair<>("00005", "A 澳门特别行政区 Macau SAR");
            }
        }

        return new Pair<>(null, null);
    }

    /**
     * Returns one of the local style constants, or -1 when the tag matches none of the known tags.
     * When type is 1 the first eleven tags become EDIT and TAG_RELATIONSHIP becomes -1. For any
     * other type, name and phone become DISABLE, the identity number SINGLE_LINE and the rest
     * LABEL. Tags from long-term identity through driving licence owner are LABEL whatever the
     * type.
     */
    public static int getStyle(int type, String tag) {
        final int EDIT = 0;
        final int SINGLE_LINE = 1;
        final int DISABLE = 2;
        final int LABEL = 3;
        if (StringHelper.equalsNonNull(TAG_NAME, tag)) {
            return type == 1 ? EDIT : DISABLE;
        } else if (StringHelper.equalsNonNull(TAG_PHONE, tag)) {
            return type == 1 ? EDIT : DISABLE;
        } else if (StringHelper.equalsNonNull(TAG_IDENTITY_TYPE, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_IDENTITY_NUM, tag)) {
            return type == 1 ? EDIT : SINGLE_LINE;
        } else if (StringHelper.equalsNonNull(TAG_BIRTHDAY, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_GENDER, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_MARITAL_STATUS, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_EDUCATION, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_HOUSE_OWNER, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_PROPERTY_TYPE, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_OCCUPATION, tag)) {
            return type == 1 ? EDIT : LABEL;
        } else if (StringHelper.equalsNonNull(TAG_LONG_TERM_IDENTITY, tag)) {
            return LABEL;
        } else if (StringHelper.equalsNonNull(TAG_EXPIRED_DATE, tag)) {
            return LABEL;
        } else if (StringHelper.equalsNonNull(TAG_RESIDENCE, tag)) {
            return LABEL;
        } else if (StringHelper.equalsNonNull(TAG_NATIONALITY, tag)) {
            return LABEL;
        } else if (StringHelper.equalsNonNull(TAG_EMPLOYEE_TYPE, tag)) {
            return LABEL;
        } else if (StringHelper.equalsNonNull(TAG_DRIVING_LICENSE_OWNER, tag)) {
            return LABEL;
        } else if (StringHelper.equalsNonNull(TAG_RELATIONSHIP, tag)) {
            return type == 1 ? -1 : LABEL;
        }

        return -1;
    }

    /**
     * Starts from the Builder defaults: isExpand true and every other field null.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fills the builder by direct field assignment rather than through the setters, so
     * nullToEmpty, expiry-date clearing and identity auto-complete are not re-run, and the same
     * Date objects are shared by the original and the new builder. The long-term flag copied is
     * the one the constructor settled on, not the value first given to the old builder.
     */
    public static Builder newBuilder(ApplicantBaseInfoState original) {
        Builder builder = new Builder();
        builder.isExpand = original.isExpand();
        builder.name = original.getName();
        builder.phone = original.getPhone();
        builder.identityTypeCode = original.getIdentityTypeCode();
        builder.identityTypeName = original.getIdentityTypeName();
        builder.identityNum = original.getIdentityNum();
        builder.birthday = original.getBirthday();
        builder.gender = original.getGender();
        builder.maritalStatusCode = original.getMaritalStatusCode();
        builder.maritalStatusName = original.getMaritalStatusName();
        builder.educationCode = original.getEducationCode();
        builder.educationName = original.getEducationName();
        builder.propertyTypeCode = original.getPropertyTypeCode();
        builder.propertyTypeName = original.getPropertyTypeName();
        builder.houseOwnerCode = original.getHouseOwnerCode();
        builder.houseOwnerName = original.getHouseOwnerName();
        builder.occupationCode = original.getOccupationCode();
        builder.occupationName = original.getOccupationName();
        builder.isLongTermIdentity = original.getLongTermIdentity();
        builder.expiredDate = original.getExpiredDate();
        builder.residenceCode = original.getResidenceCode();
        builder.residenceName = original.getResidenceName();
        builder.nationalityCode = original.getNationalityCode();
        builder.nationalityName = original.getNationalityName();
        builder.employeeTypeCode = original.getEmployeeTypeCode();
        builder.employeeTypeName = original.getEmployeeTypeName();
        builder.drivingLicenseOwnerCode = original.getDrivingLicenseOwnerCode();
        builder.drivingLicenseOwnerName = original.getDrivingLicenseOwnerName();
        builder.relationshipCode = original.getRelationshipCode();
        builder.relationshipName = original.getRelationshipName();
        return builder;
    }

    /**
     * Moves a calendar from now back 16 years and reports whether the birthday lies strictly
     * before that point; with no birthday it returns true. A birthday exactly 16 years ago to the
     * millisecond is not before the cutoff and gives false.
     */
    public boolean canToggleLongTermIdentity() {
        if (birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.YEAR, -16);
            long startTime = calendar.getTimeInMillis();
            // The same calendar is reused for the birthday, so startTime has to be read before
            // this call overwrites it.
            calendar.setTime(birthday);
            return calendar.getTimeInMillis() < startTime;
        }
        return true;
    }

    /**
     * Returns false only when all three hold: the number is non-empty, the identity type is 00001,
     * and IdCardParser accepts the number. Unlike the Builder's private version, type 00006 does
     * not count here. The parser runs only when the first two tests have not already decided the
     * result, since || stops at the first true operand.
     */
    public boolean enableBirthdayAndSex() {
        return TextUtils.isEmpty(identityNum) || !TextUtils.equals(identityTypeCode, "00001") || !IdCardParser.parse(identityNum).valid;
    }

    /**
     * Compares all thirty fields, treating two nulls as equal and Dates by Date.equals. It must
     * stay in step with hashCode, which folds in the same fields.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof ApplicantBaseInfoState)) {
            return false;
        }

        ApplicantBaseInfoState data = (ApplicantBaseInfoState) object;
        return isExpand() == data.isExpand()
                && (getName() == null ? data.getName() == null : getName().equals(data.getName()))
                && (getPhone() == null ? data.getPhone() == null : getPhone().equals(data.getPhone()))
                && (getIdentityTypeCode() == null ? data.getIdentityTypeCode() == null : getIdentityTypeCode().equals(data.getIdentityTypeCode()))
                && (getIdentityTypeName() == null ? data.getIdentityTypeName() == null : getIdentityTypeName().equals(data.getIdentityTypeName()))
                && (getIdentityNum() == null ? data.getIdentityNum() == null : getIdentityNum().equals(data.getIdentityNum()))
                && (getBirthday() == null ? data.getBirthday() == null : getBirthday().equals(data.getBirthday()))
                && (getGender() == null ? data.getGender() == null : getGender().equals(data.getGender()))
                && (getMaritalStatusCode() == null ? data.getMaritalStatusCode() == null : getMaritalStatusCode().equals(data.getMaritalStatusCode()))
                && (getMaritalStatusName() == null ? data.getMaritalStatusName() == null : getMaritalStatusName().equals(data.getMaritalStatusName()))
                && (getEducationCode() == null ? data.getEducationCode() == null : getEducationCode().equals(data.getEducationCode()))
                && (getEducationName() == null ? data.getEducationName() == null : getEducationName().equals(data.getEducationName()))
                && (getPropertyTypeCode() == null ? data.getPropertyTypeCode() == null : getPropertyTypeCode().equals(data.getPropertyTypeCode()))
                && (getPropertyTypeName() == null ? data.getPropertyTypeName() == null : getPropertyTypeName().equals(data.getPropertyTypeName()))
                && (getHouseOwnerCode() == null ? data.getHouseOwnerCode() == null : getHouseOwnerCode().equals(data.getHouseOwnerCode()))
                && (getHouseOwnerName() == null ? data.getHouseOwnerName() == null : getHouseOwnerName().equals(data.getHouseOwnerName()))
                && (getOccupationCode() == null ? data.getOccupationCode() == null : getOccupationCode().equals(data.getOccupationCode()))
                && (getOccupationName() == null ? data.getOccupationName() == null : getOccupationName().equals(data.getOccupationName()))
                && (isLongTermIdentity == null ? data.isLongTermIdentity == null : isLongTermIdentity.equals(data.isLongTermIdentity))
                && (getExpiredDate() == null ? data.getExpiredDate() == null : getExpiredDate().equals(data.getExpiredDate()))
                && (getResidenceCode() == null ? data.getResidenceCode() == null : getResidenceCode().equals(data.getResidenceCode()))
                && (getResidenceName() == null ? data.getResidenceName() == null : getResidenceName().equals(data.getResidenceName()))
                && (getNationalityCode() == null ? data.getNationalityCode() == null : getNationalityCode().equals(data.getNationalityCode()))
                && (getNationalityName() == null ? data.getNationalityName() == null : getNationalityName().equals(data.getNationalityName()))
                && (getEmployeeTypeCode() == null ? data.getEmployeeTypeCode() == null : getEmployeeTypeCode().equals(data.getEmployeeTypeCode()))
                && (getEmployeeTypeName() == null ? data.getEmployeeTypeName() == null : getEmployeeTypeName().equals(data.getEmployeeTypeName()))
                && (getDrivingLicenseOwnerCode() == null ? data.getDrivingLicenseOwnerCode() == null : getDrivingLicenseOwnerCode().equals(data.getDrivingLicenseOwnerCode()))
                && (getDrivingLicenseOwnerName() == null ? data.getDrivingLicenseOwnerName() == null : getDrivingLicenseOwnerName().equals(data.getDrivingLicenseOwnerName()))
                && (getRelationshipCode() == null ? data.getRelationshipCode() == null : getRelationshipCode().equals(data.getRelationshipCode()))
                && (getRelationshipName() == null ? data.getRelationshipName() == null :getRelationshipName().equals(data.getRelationshipName()));
    }

    /**
     * 根据生日计算年龄
     */
    public AgeInfo getAge() {
        // Returns null without a birthday. Otherwise it subtracts the day, month and year fields
        // of the birthday from those of now separately, then borrows. Example: today is day 5 of
        // its month and the birth day is 20, so dayOfMonth is -15; month drops by one, and if the
        // previous month has 31 days dayOfMonth becomes 16.
        if (birthday == null) {
            return null;
        }

        // 出生日期
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTime(birthday);

        // Taken fresh on each call, so the result changes with the current date.
        Calendar today = Calendar.getInstance();

        // 计算出天、月、年的差
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH) - birthDay.get(Calendar.DAY_OF_MONTH);
        int month = today.get(Calendar.MONTH) - birthDay.get(Calendar.MONTH);
        int year = today.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);

        // 按照减法原理，先day相减，不够向month借；然后month相减，不够向year借；最后year相减。
        if (dayOfMonth < 0) {
            month--;
            // today is moved back one month only after the three differences are taken. The shift
            // therefore affects only getActualMaximum, which then counts the days of the month
            // before the current one.
            today.add(Calendar.MONTH, -1);
            dayOfMonth = dayOfMonth + today.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        if (month < 0) {
            // month lies between -12 and -1 here. Adding 12 and taking the remainder maps -1 to 11
            // and -12 to 0, and one year is borrowed. Example: a birth month one after the current
            // month, plus a day borrow, takes month from -1 to -2, which ends as 10.
            month = (month + 12) % 12;
            year--;
        }

        return AgeInfo.newBuilder()
                .setYear(year)
                .setMonth(month)
                .setDay(dayOfMonth)
                .build();
    }

    public Date getBirthday() {
        return birthday;
    }

    /**
     * Returns display text for one row, and every branch yields a non-null string, with empty text
     * for missing values and unknown tags. The tag constants are distinct, so the order of the
     * tests does not change results.
     */
    public String getContentByTag(String tag) {
        if (StringHelper.equalsNonNull(TAG_RELATIONSHIP, tag)) {
            return StringHelper.nullToEmpty(relationshipName);
        } else if (StringHelper.equalsNonNull(TAG_NAME, tag)) {
            return StringHelper.nullToEmpty(name);
        } else if (StringHelper.equalsNonNull(TAG_PHONE, tag)) {
            return StringHelper.nullToEmpty(phone);
        } else if (StringHelper.equalsNonNull(TAG_IDENTITY_TYPE, tag)) {
            return StringHelper.nullToEmpty(identityTypeName);
        } else if (StringHelper.equalsNonNull(TAG_IDENTITY_NUM, tag)) {
            return StringHelper.nullToEmpty(identityNum);
        } else if (StringHelper.equalsNonNull(TAG_BIRTHDAY, tag)) {
            // Goes through the shared FORMATTER, giving a four-digit year, two-digit month and
            // two-digit day joined by hyphens.
            return birthday != null ? FORMATTER.format(birthday) : "";
        } else if (StringHelper.equalsNonNull(TAG_GENDER, tag)) {
            return getGenderStr();
        } else if (StringHelper.equalsNonNull(TAG_MARITAL_STATUS, tag)) {
            return StringHelper.nullToEmpty(maritalStatusName);
        } else if (StringHelper.equalsNonNull(TAG_EDUCATION, tag)) {
            return StringHelper.nullToEmpty(educationName);
        } else if (StringHelper.equalsNonNull(TAG_HOUSE_OWNER, tag)) {
            return StringHelper.nullToEmpty(houseOwnerName);
        } else if (StringHelper.equalsNonNull(TAG_PROPERTY_TYPE, tag)) {
            return StringHelper.nullToEmpty(propertyTypeName);
        } else if (StringHelper.equalsNonNull(TAG_OCCUPATION, tag)) {
            return StringHelper.nullToEmpty(occupationName);
        } else if (StringHelper.equalsNonNull(TAG_LONG_TERM_IDENTITY, tag)) {
            // Three-way: an unknown flag gives empty text, and true and false give the two fixed
            // words.
            return isLongTermIdentity == null ? "" : isLongTermIdentity ? "是" : "否";
        } else if (StringHelper.equalsNonNull(TAG_EXPIRED_DATE, tag)) {
            // A true long-term flag wins over any date and shows the fixed long-term text.
            // Otherwise this returns the formatted expiry date, or empty text when there is none.
            return isLongTermIdentity != null && isLongTermIdentity ? "长期" : expiredDate != null ? FORMATTER.format(expiredDate) : "";
        } else if (StringHelper.equalsNonNull(TAG_RESIDENCE, tag)) {
            return StringHelper.nullToEmpty(residenceName);
        } else if (StringHelper.equalsNonNull(TAG_NATIONALITY, tag)) {
            return StringHelper.nullToEmpty(nationalityName);
        } else if (StringHelper.equalsNonNull(TAG_EMPLOYEE_TYPE, tag)) {
            return StringHelper.nullToEmpty(employeeTypeName);
        } else if (StringHelper.equalsNonNull(TAG_DRIVING_LICENSE_OWNER, tag)) {
            return StringHelper.nullToEmpty(drivingLicenseOwnerName);
        } else {
            return "";
        }
    }

    public String getDrivingLicenseOwnerCode() {
        return drivingLicenseOwnerCode;
    }

    public String getDrivingLicenseOwnerName() {
        return drivingLicenseOwnerName;
    }

    public String getEducationCode() {
        return educationCode;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getEmployeeTypeCode() {
        return employeeTypeCode;
    }

    public String getEmployeeTypeName() {
        return employeeTypeName;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Maps gender code M or F to a localized string resource; any other value, including null or
     * empty, gives empty text.
     */
    public String getGenderStr() {
        return TextUtils.equals(gender, "M") ? ResourceUtils.getString(R.string.sex_male) : TextUtils.equals(gender, "F") ? ResourceUtils.getString(R.string.sex_female) : "";
    }

    public String getHouseOwnerCode() {
        return houseOwnerCode;
    }

    public String getHouseOwnerName() {
        return houseOwnerName;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public String getIdentityTypeCode() {
        return identityTypeCode;
    }

    public String getIdentityTypeName() {
        return identityTypeName;
    }

    public Boolean getLongTermIdentity() {
        return isLongTermIdentity;
    }

    /**
     * Encodes the flag as 1 or 0 and keeps null for an unknown flag.
     */
    public String getLongTermIdentityCode() {
        return isLongTermIdentity == null ? null : isLongTermIdentity ? "1" : "0";
    }

    public String getMaritalStatusCode() {
        return maritalStatusCode;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    /**
     * Uses only the month part of the age, so it returns the same value as getMaxLiveMonth.
     */
    public Integer getMaxJobMonth() {
        AgeInfo age = getAge();
        return age == null ? null : age.getMonth();
    }

    /**
     * Age in whole years minus 16, so an applicant aged 14 gives -2. Null without a birthday.
     */
    public Integer getMaxJobYear() {
        AgeInfo age = getAge();
        return age == null ? null : age.getYear() - 16;
    }

    public Integer getMaxLiveMonth() {
        AgeInfo age = getAge();
        return age == null ? null : age.getMonth();
    }

    /**
     * Whole years of age from getAge; null when the birthday is missing.
     */
    public Integer getMaxLiveYear() {
        AgeInfo age = getAge();
        return age == null ? null : age.getYear();
    }

    public String getName() {
        return name;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPropertyTypeCode() {
        return propertyTypeCode;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public String getResidenceCode() {
        return residenceCode;
    }

    public String getResidenceName() {
        return residenceName;
    }

    /**
     * Starts from 1 or 0 for isExpand, then for each field multiplies by 31 and adds that field's
     * hash, zero for null. States that equals treats as equal therefore hash alike.
     */
    @Override
    public int hashCode() {
        int result = isExpand() ? 1 : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getIdentityTypeCode() != null ? getIdentityTypeCode().hashCode() : 0);
        result = 31 * result + (getIdentityTypeName() != null ? getIdentityTypeName().hashCode() : 0);
        result = 31 * result + (getIdentityNum() != null ? getIdentityNum().hashCode() : 0);
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + (getGender() != null ? getGender().hashCode() : 0);
        result = 31 * result + (getMaritalStatusCode() != null ? getMaritalStatusCode().hashCode() : 0);
        result = 31 * result + (getMaritalStatusName() != null ? getMaritalStatusName().hashCode() : 0);
        result = 31 * result + (getEducationCode() != null ? getEducationCode().hashCode() : 0);
        result = 31 * result + (getEducationName() != null ? getEducationName().hashCode() : 0);
        result = 31 * result + (getPropertyTypeCode() != null ? getPropertyTypeCode().hashCode() : 0);
        result = 31 * result + (getPropertyTypeName() != null ? getPropertyTypeName().hashCode() : 0);
        result = 31 * result + (getHouseOwnerCode() != null ? getHouseOwnerCode().hashCode() : 0);
        result = 31 * result + (getHouseOwnerName() != null ? getHouseOwnerName().hashCode() : 0);
        result = 31 * result + (getOccupationCode() != null ? getOccupationCode().hashCode() : 0);
        result = 31 * result + (getOccupationName() != null ? getOccupationName().hashCode() : 0);
        result = 31 * result + (isLongTermIdentity != null ? isLongTermIdentity.hashCode() : 0);
        result = 31 * result + (getExpiredDate() != null ? getExpiredDate().hashCode() : 0);
        result = 31 * result + (getResidenceCode() != null ? getResidenceCode().hashCode() : 0);
        result = 31 * result + (getResidenceName() != null ? getResidenceName().hashCode() : 0);
        result = 31 * result + (getNationalityCode() != null ? getNationalityCode().hashCode() : 0);
        result = 31 * result + (getNationalityName() != null ? getNationalityName().hashCode() : 0);
        result = 31 * result + (getEmployeeTypeCode() != null ? getEmployeeTypeCode().hashCode() : 0);
        result = 31 * result + (getEmployeeTypeName() != null ? getEmployeeTypeName().hashCode() : 0);
        result = 31 * result + (getDrivingLicenseOwnerCode() != null ? getDrivingLicenseOwnerCode().hashCode() : 0);
        result = 31 * result + (getDrivingLicenseOwnerName() != null ? getDrivingLicenseOwnerName().hashCode() : 0);
        result = 31 * result + (getRelationshipCode() != null ? getRelationshipCode().hashCode() : 0);
        result = 31 * result + (getRelationshipName() != null ? getRelationshipName().hashCode() : 0);
        return result;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * True only for marital status code 00001. An empty or null code gives false, as does 00002,
     * which isSingled checks.
     */
    public boolean isMarried() {
        return TextUtils.equals(maritalStatusCode, "00001");
    }

    /**
     * Tests the property type code against 00003 only.
     */
    public boolean isPropertyTypeRent() {
        return TextUtils.equals(propertyTypeCode, "00003");
    }

    /**
     * Requires identity type 00001 and an age of at least 46 whole years from getAge, so a missing
     * birthday gives false. The constructor uses this together with canToggleLongTermIdentity to
     * decide whether the builder's long-term flag survives.
     */
    public boolean isShowLongTermIdentity() {
        AgeInfo ageInfo = getAge();
        return TextUtils.equals(identityTypeCode, "00001") && ageInfo != null && ageInfo.getYear() >= 46;
    }

    public boolean isSingled() {
        return TextUtils.equals(maritalStatusCode, "00002");
    }

    /**
     * True for either of two occupation codes, 00007 or 00008.
     */
    public boolean isSpecialOccupation() {
        return TextUtils.equals(occupationCode, "00007") || TextUtils.equals(occupationCode, "00008");
    }

    /**
     * Prints the raw fields, so null values appear as null and Dates use Date.toString rather than
     * FORMATTER.
     */
    @Override
    public String toString() {
        return "ApplicantBaseInfoState{" +
                "isExpand=" + isExpand +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", identityTypeCode='" + identityTypeCode + '\'' +
                ", identityTypeName='" + identityTypeName + '\'' +
                ", identityNum='" + identityNum + '\'' +
                ", birthday=" + birthday +
                ", gender='" + gender + '\'' +
                ", maritalStatusCode='" + maritalStatusCode + '\'' +
                ", maritalStatusName='" + maritalStatusName + '\'' +
                ", educationCode='" + educationCode + '\'' +
                ", educationName='" + educationName + '\'' +
                ", propertyTypeCode='" + propertyTypeCode + '\'' +
                ", propertyTypeName='" + propertyTypeName + '\'' +
                ", houseOwnerCode='" + houseOwnerCode + '\'' +
                ", houseOwnerName='" + houseOwnerName + '\'' +
                ", occupationCode='" + occupationCode + '\'' +
                ", occupationName='" + occupationName + '\'' +
                ", isLongTermIdentity=" + isLongTermIdentity +
                ", expiredDate=" + expiredDate +
                ", residenceCode='" + residenceCode + '\'' +
                ", residenceName='" + residenceName + '\'' +
                ", nationalityCode='" + nationalityCode + '\'' +
                ", nationalityName='" + nationalityName + '\'' +
                ", employeeTypeCode='" + employeeTypeCode + '\'' +
                ", employeeTypeName='" + employeeTypeName + '\'' +
                ", drivingLicenseOwnerCode='" + drivingLicenseOwnerCode + '\'' +
                ", drivingLicenseOwnerName='" + drivingLicenseOwnerName + '\'' +
                ", relationshipCode='" + relationshipCode + '\'' +
                ", relationshipName='" + relationshipName + '\'' +
                '}';
    }

    /**
     * Mutable collector for one state. Each setter returns the same builder for chaining, and
     * build() can run more than once, each time making a fresh state from the current fields. The
     * identity number, identity type, long-term flag and expiry date setters also change other
     * fields, so their call order matters.
     */
    public static final class Builder {
        /**
         * The only field with a non-null default, so states built without setExpand report
         * isExpand true.
         */
        private boolean isExpand = true;
        private String name;
        private String phone;
        private String identityTypeCode;
        private String identityTypeName;
        private String identityNum;
        private Date birthday;
        private String gender;
        private String maritalStatusCode;
        private String maritalStatusName;
        private String educationCode;
        private String educationName;
        private String propertyTypeCode;
        private String propertyTypeName;
        private String houseOwnerCode;
        private String houseOwnerName;
        private String occupationCode;
        private String occupationName;
        private Boolean isLongTermIdentity;
        private Date expiredDate;
        private String residenceCode;
        private String residenceName;
        private String nationalityCode;
        private String nationalityName;
        private String employeeTypeCode;
        private String employeeTypeName;
        private String drivingLicenseOwnerCode;
        private String drivingLicenseOwnerName;
        private String relationshipCode;
        private String relationshipName;

        private Builder() {
        }

        /**
         * Reads the builder's own fields and counts both identity types 00001 and 00006. It
         * returns false only when the number is non-empty, the type is one of those two, and the
         * parser accepts the number.
         */
        private boolean enableBirthdayAndSex() {
            return TextUtils.isEmpty(identityNum) ||
                    (!TextUtils.equals(identityTypeCode, "00001") && !TextUtils.equals(identityTypeCode, "00006")) ||
                    !IdCardParser.parse(identityNum).valid;
        }

        /**
         * The constructor may still override the long-term flag, so the built state can differ
         * from what was set here.
         */
        public ApplicantBaseInfoState build() {
            return new ApplicantBaseInfoState(this);
        }

        /**
         * Stores the Date reference as given; a later setIdentityNum with autoComplete can replace
         * it.
         */
        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setDrivingLicenseOwnerCode(String drivingLicenseOwnerCode) {
            // Like the other plain string setters, this only stores the value after
            // StringHelper.nullToEmpty and does not affect other fields.
            this.drivingLicenseOwnerCode = StringHelper.nullToEmpty(drivingLicenseOwnerCode);
            return this;
        }

        public Builder setDrivingLicenseOwnerName(String drivingLicenseOwnerName) {
            this.drivingLicenseOwnerName = StringHelper.nullToEmpty(drivingLicenseOwnerName);
            return this;
        }

        public Builder setEducationCode(String educationCode) {
            this.educationCode = StringHelper.nullToEmpty(educationCode);
            return this;
        }

        public Builder setEducationName(String educationName) {
            this.educationName = StringHelper.nullToEmpty(educationName);
            return this;
        }

        public Builder setEmployeeTypeCode(String employeeTypeCode) {
            this.employeeTypeCode = StringHelper.nullToEmpty(employeeTypeCode);
            return this;
        }

        public Builder setEmployeeTypeName(String employeeTypeName) {
            this.employeeTypeName = StringHelper.nullToEmpty(employeeTypeName);
            return this;
        }

        public Builder setExpand(boolean expand) {
            isExpand = expand;
            return this;
        }

        /**
         * If the long-term flag is already true, the passed date is dropped and expiredDate stays
         * null. Calling this before setIsLongTermIdentity(true) stores the date, which that later
         * call then clears.
         */
        public Builder setExpiredDate(Date expiredDate) {
            if (isLongTermIdentity != null && isLongTermIdentity) {
                this.expiredDate = null;
            } else {
                this.expiredDate = expiredDate;
            }
            return this;
        }

        /**
         * getGenderStr recognizes only M and F. A later setIdentityNum with autoComplete
         * overwrites this with the parsed sex code.
         */
        public Builder setGender(String gender) {
            this.gender = StringHelper.nullToEmpty(gender);
            return this;
        }

        public Builder setHouseOwnerCode(String houseOwnerCode) {
            this.houseOwnerCode = StringHelper.nullToEmpty(houseOwnerCode);
            return this;
        }

        public Builder setHouseOwnerName(String houseOwnerName) {
            this.houseOwnerName = StringHelper.nullToEmpty(houseOwnerName);
            return this;
        }

        /**
         * With autoComplete true, a valid parsed number overwrites gender and birthday, replacing
         * earlier setGender or setBirthday values. The check reads identityTypeCode, so
         * setIdentityTypeCode must run first; otherwise enableBirthdayAndSex sees no type and
         * nothing is filled. An invalid number leaves gender and birthday untouched.
         */
        public Builder setIdentityNum(String identityNum, boolean autoComplete) {
            this.identityNum = StringHelper.nullToEmpty(identityNum);

            if (autoComplete) {
                if (!enableBirthdayAndSex() && !TextUtils.isEmpty(this.identityNum)) {
                    IdCardParser.IdCardInfo idCardInfo = IdCardParser.parse(this.identityNum);
                    if (idCardInfo.valid) {
                        this.gender = idCardInfo.sex.code;
                        // Replacing the birthday also changes the age that the constructor's
                        // long-term rule and the max job and live values use.
                        this.birthday = idCardInfo.getBirthday();
                    }
                }
            }
            return this;
        }

        /**
         * Compares the raw argument, so null or any code other than 00001 sets the long-term flag
         * to false. Choosing 00001 leaves the flag as it was and never sets it true. expiredDate
         * is not touched here.
         */
        public Builder setIdentityTypeCode(String identityTypeCode) {
            this.identityTypeCode = StringHelper.nullToEmpty(identityTypeCode);
            if (!TextUtils.equals(identityTypeCode, "00001")) {
                isLongTermIdentity = false;
            }
            return this;
        }

        public Builder setIdentityTypeName(String identityTypeName) {
            this.identityTypeName = StringHelper.nullToEmpty(identityTypeName);
            return this;
        }

        /**
         * Setting true clears any stored expiry date; setting false or null keeps the date.
         */
        public Builder setIsLongTermIdentity(Boolean longTermIdentity) {
            isLongTermIdentity = longTermIdentity;
            if (isLongTermIdentity != null && isLongTermIdentity) {
                this.expiredDate = null;
            }
            return this;
        }

        public Builder setMaritalStatusCode(String maritalStatusCode) {
            this.maritalStatusCode = StringHelper.nullToEmpty(maritalStatusCode);
            return this;
        }

        public Builder setMaritalStatusName(String maritalStatusName) {
            this.maritalStatusName = StringHelper.nullToEmpty(maritalStatusName);
            return this;
        }

        public Builder setName(String name) {
            this.name = StringHelper.nullToEmpty(name);
            return this;
        }

        public Builder setNationalityCode(String nationalityCode) {
            this.nationalityCode = StringHelper.nullToEmpty(nationalityCode);
            return this;
        }

        public Builder setNationalityName(String nationalityName) {
            this.nationalityName = StringHelper.nullToEmpty(nationalityName);
            return this;
        }

        public Builder setOccupationCode(String occupationCode) {
            this.occupationCode = StringHelper.nullToEmpty(occupationCode);
            return this;
        }

        public Builder setOccupationName(String occupationName) {
            this.occupationName = StringHelper.nullToEmpty(occupationName);
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = StringHelper.nullToEmpty(phone);
            return this;
        }

        public Builder setPropertyTypeCode(String propertyTypeCode) {
            this.propertyTypeCode = StringHelper.nullToEmpty(propertyTypeCode);
            return this;
        }

        public Builder setPropertyTypeName(String propertyTypeName) {
            this.propertyTypeName = StringHelper.nullToEmpty(propertyTypeName);
            return this;
        }

        /**
         * Relationship is the one row listed in OTHER_APPLICANT_TAGS but not in BORROWER_TAGS;
         * getContentByTag shows relationshipName for it.
         */
        public Builder setRelationshipCode(String relationshipCode) {
            this.relationshipCode = StringHelper.nullToEmpty(relationshipCode);
            return this;
        }

        public Builder setRelationshipName(String relationshipName) {
            this.relationshipName = StringHelper.nullToEmpty(relationshipName);
            return this;
        }

        /**
         * Only residenceName is shown by getContentByTag. The code still counts in equals and
         * hashCode and is returned by getResidenceCode.
         */
        public Builder setResidenceCode(String residenceCode) {
            this.residenceCode = StringHelper.nullToEmpty(residenceCode);
            return this;
        }

        public Builder setResidenceName(String residenceName) {
            this.residenceName = StringHelper.nullToEmpty(residenceName);
            return this;
        }
    }
}
