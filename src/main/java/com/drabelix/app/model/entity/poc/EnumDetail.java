/*
 * Holds one entry of a server-supplied enumeration (code, numeric ID, display name, and the ID and
 * name of its group) and carries it between Android components as a Parcelable. The static
 * getHouseTypeEnums narrows a list of house-type entries to those allowed for a given residence
 * code, and leaves the actual matching to houseTypeFilter. The constants are group IDs and code
 * strings; getHouseTypeEnums uses the residence and house-type codes among them. The Parcel
 * constructor and writeToParcel must keep the same field order and types, because Parcel data
 * carries no field names.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A detail of the enum value.
 *
 */
public class EnumDetail implements Parcelable {
    /**
     * Int constants here sit alongside enumTypeId values. Several match the type IDs that
     * EnumDetailGroup sorts on (3 for marital, 5 for education, 16 for identity), and
     * ENUM_HOUSE_TYPE equals its house type 14.
     */
    public static final int ENUM_NATIONALITY = 1;
    /**
     * ID
     */
    public static final int ENUM_NAME_ID_CARD = 1;
    public static final String ENUM_CODE_HK_MACAU_PASS_ID = "00005";
    public static final String ENUM_CODE_TAIWAN_PASS_ID = "00007";
    public static final int ENUM_TAG_EMPLOYEE_TYPE = 2;
    public static final int ENUM_POSITION_TYPE = 4;

    /**
     * The enumeration code
     */
    public String enumCode;
    /**
     * The enumeration detail ID
     */
    public int enumId;
    /**
     * The enumeration name
     */
    public String enumName;
    /**
     * The enumeration group ID
     */
    public int enumTypeId;
    /**
     * The enumeration group name
     */
    public String enumTypeName;
    public String lastUpdatedDate;
    /**
     * Code strings are reused between groups: "00005" is also ENUM_CODE_HK_MACAU_PASS_ID,
     * ENUM_CODE_BUSINESS_STATE_OWNED and ENUM_CODE_HP_EMPTY. An enumCode match therefore means
     * something only together with the group the detail came from.
     */
    public static final String ENUM_CODE_NATIONAL_MACAU = "00005";
    public static final String ENUM_CODE_NATIONAL_TAIWAN = "00006";
    public static final String ENUM_CODE_BUSINESS_GOVERNMENT_AGENCY = "00001";
    public static final String ENUM_CODE_BUSINESS_SELF_EMPLOYED = "00002";
    public static final String ENUM_CODE_BUSINESS_COLLECTIVE_ENTERPRISES = "00003";
    public static final String ENUM_CODE_BUSINESS_PUBLIC_INSTITUTION = "00004";
    public static final String ENUM_CODE_BUSINESS_STATE_OWNED = "00005";
    public static final String ENUM_CODE_BUSINESS_PARTNERSHIP = "00006";
    public static final String ENUM_CODE_BUSINESS_OVERSEAS_FUNDED = "00007";
    public static final String ENUM_CODE_BUSINESS_JOINT_VENTURE = "00008";
    public static final String ENUM_CODE_BUSINESS_PRIVATELY_OWNED = "00009";
    public static final String ENUM_CODE_BUSINESS_PRIVATE_LIMITED_LIABILITY_COMPANIES =
            "00010";
    public static final String ENUM_CODE_BUSINESS_OTHER = "00011";
    public static final int ENUM_ENTERPRISE_PROPERTY = 13;
    public static final int ENUM_HOUSE_PROPERTY = 12;
    public static final String ENUM_CODE_HOUSE_TYPE_COMPANY = "00009";
    public static final int ENUM_RESIDENCE = 11;
    /**
     * Residence codes read by getHouseTypeEnums. Each one belongs to exactly one branch there, and
     * a code outside these six selects nothing.
     */
    public static final String ENUM_CODE_HP_LOCAL = "00001";
    public static final String ENUM_CODE_HP_NEAR = "00002";
    public static final String ENUM_CODE_HP_OUTSIDE = "00004";
    public static final String ENUM_CODE_HP_EMPTY = "00005";
    public static final String ENUM_CODE_HP_DOUBLE_LOCAL = "00006";
    public static final String ENUM_CODE_HP_DOUBLE_NEAR = "00007";
    public static final String ENUM_CODE_SOLDIER = "00006";
    public static final String ENUM_CODE_CIVIL_SERVANT = "00002";
    public static final String ENUM_CODE_FARMER = "00016";
    public static final String ENUM_CODE_FREELANCER = "00017";
    public static final String ENUM_CODE_STUDENT = "00007";
    public static final String ENUM_CODE_TEMPORARY_ID = "00006";
    public static final int ENUM_MARITAL_STATUS = 3;
    public static final String ENUM_CODE_SPOUSE = "00006";
    public static final int ENUM_EDUCATION = 5;
    public static final int ENUM_IDENTITY = 16;
    public static final String ENUM_CODE_ID_CARD = "00001";
    public static final int ENUM_JOB = 20;
    public static final String ENUM_CODE_NATIONAL_CHINA = "00001";
    public static final String ENUM_CODE_NATIONAL_HK = "00004";
    public static final String ENUM_CODE_POSITION_COMMON_CLERK = "00002";
    public static final String ENUM_CODE_POSITION_TEACHING_STAFF = "00009";
    public static final String ENUM_CODE_STATE_OWNED_ENTERPRISE_STAFF = "00004";
    public static final String ENUM_CODE_RETIRE = "00009";
    public static final String ENUM_CODE_OUT_OF_WORK = "00008";
    public static final String ENUM_CODE_PRIVATE_ENTERPRISE_STAFF = "00014";
    public static final String ENUM_CODE_INSTITUTION_STAFF = "00003";
    public static final String ENUM_CODE_SELF_EMPLOYED = "00012";
    public static final String ENUM_CODE_JOINT_VENTURE_STAFF = "00005";
    public static final String ENUM_CODE_OVERSEAS_FUNDED_ENTERPRISE = "00001";
    public static final String ENUM_CODE_POSITION_SENIOR_MANAGEMENT = "00007";
    public static final String ENUM_CODE_POSITION_MEDICAL_WORKERS = "00011";
    public static final String ENUM_CODE_POSITION_OTHER = "00019";
    public static final String ENUM_CODE_POSITION_UNEMPLOYED = "00053";
    public static final String ENUM_CODE_POSITION_FREELANCER = "00063";
    public static final String ENUM_CODE_POSITION_MIDDLE_MANAGEMENT = "00065";
    public static final String ENUM_CODE_POSITION_ENTRY_LEVEL_MANAGEMENT = "00064";
    public static final String ENUM_CODE_HOUSE_TYPE_FAMILY = "00004";
    public static final int ENUM_HOUSE_TYPE = 14;
    /**
     * House-type codes used as the allow-lists in getHouseTypeEnums. The order of a list does not
     * affect the order of the result.
     */
    public static final String ENUM_CODE_HOUSE_TYPE_NO_MORTGAGE = "00001";
    public static final String ENUM_CODE_HOUSE_TYPE_HAS_MORTGAGE = "00002";
    public static final String ENUM_CODE_HOUSE_TYPE_REND = "00003";
    public static final String ENUM_CODE_HOUSE_TYPE_OTHER = "00005";
    public static final String ENUM_CODE_HOUSE_TYPE_SELF_BUILT = "00006";
    public static final String ENUM_CODE_POSITION_CIVIL_SERVANT = "00027";
    public static final String ENUM_CODE_POSITION_PROFESSIONALS = "00028";
    public static final String ENUM_CODE_POSITION_EMPLOYER = "00036";
    public static final int ENUM_RELATIONSHIP = 15;
    public static final int ENUM_DRIVING_LICENSE_TYPE = 22;
    public static final int ENUM_LICENSE_TARGET_CITY = 23;

    /**
     * Leaves every field at its default, so the strings are null and both IDs are 0 until they are
     * filled in.
     */
    public EnumDetail() {
    }

    /**
     * Returns the house types allowed for residentCode, picked from houseTypeEnums. Local, near,
     * double local and double near allow four types, outside allows seven, and empty allows five;
     * any other code, or an empty one, gives an empty list. For example, residentCode "00005" with
     * entries coded 00001, 00003 and 00009 keeps 00003 and 00009, because 00001
     * (ENUM_CODE_HOUSE_TYPE_NO_MORTGAGE) is not in the empty-residence list.
     */
    public static List<EnumDetail> getHouseTypeEnums(String residentCode,
                                                     List<EnumDetail> houseTypeEnums) {
        // A null or empty source returns the shared immutable Collections.emptyList(). Every other
        // path returns a new ArrayList that callers may modify.
        if (houseTypeEnums != null && !houseTypeEnums.isEmpty()) {
            List<EnumDetail> enums = new ArrayList<>();
            if (!android.text.TextUtils.isEmpty(residentCode)) {
                // The three residence checks test distinct codes, so at most one addAll runs per
                // call.
                if (TextUtils
                        .equals(residentCode, ENUM_CODE_HP_LOCAL) || TextUtils.equals(residentCode, ENUM_CODE_HP_NEAR)
                        || TextUtils.equals(residentCode, ENUM_CODE_HP_DOUBLE_LOCAL) ||
                        TextUtils.equals(residentCode, ENUM_CODE_HP_DOUBLE_NEAR)) {
                    String[] temp = {ENUM_CODE_HOUSE_TYPE_NO_MORTGAGE,
                            ENUM_CODE_HOUSE_TYPE_HAS_MORTGAGE,
                            ENUM_CODE_HOUSE_TYPE_SELF_BUILT,
                            ENUM_CODE_HOUSE_TYPE_OTHER};
                    // Results keep the order of houseTypeEnums, not the order of temp, because
                    // houseTypeFilter walks the source list.
                    enums.addAll(houseTypeFilter(temp, houseTypeEnums));
                }

                if (TextUtils
                        .equals(residentCode, ENUM_CODE_HP_OUTSIDE)) {
                    String[] temp = {ENUM_CODE_HOUSE_TYPE_NO_MORTGAGE,
                            ENUM_CODE_HOUSE_TYPE_HAS_MORTGAGE,
                            ENUM_CODE_HOUSE_TYPE_REND,
                            ENUM_CODE_HOUSE_TYPE_SELF_BUILT,
                            ENUM_CODE_HOUSE_TYPE_FAMILY, ENUM_CODE_HOUSE_TYPE_COMPANY,
                            ENUM_CODE_HOUSE_TYPE_OTHER};
                    enums.addAll(houseTypeFilter(temp, houseTypeEnums));
                }

                if (TextUtils.equals(residentCode, ENUM_CODE_HP_EMPTY)) {
                    String[] temp = {ENUM_CODE_HOUSE_TYPE_REND,
                            ENUM_CODE_HOUSE_TYPE_SELF_BUILT,
                            ENUM_CODE_HOUSE_TYPE_FAMILY,
                            ENUM_CODE_HOUSE_TYPE_COMPANY, ENUM_CODE_HOUSE_TYPE_OTHER};
                    enums.addAll(houseTypeFilter(temp, houseTypeEnums));
                }
            }

            return enums;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Returns, in source order, every non-null entry of houseTypeEnums whose enumCode equals one
     * of codes; duplicates in the source stay duplicated. houseTypeEnums must not be null, because
     * the loop dereferences it directly; getHouseTypeEnums checks this before calling.
     */
    public static List<EnumDetail> houseTypeFilter(String[] codes,
                                                   List<EnumDetail> houseTypeEnums) {
        // Membership is tested with String.equals. When codes holds no null, an entry with a null
        // enumCode is skipped.
        List<String> houseTypeCodes = Arrays.asList(codes);
        List<EnumDetail> filterList = new ArrayList<>();
        for (EnumDetail detail : houseTypeEnums) {
            // Null entries are skipped instead of causing an exception.
            if (detail != null && houseTypeCodes.contains(detail.enumCode)) {
                filterList.add(detail);
            }
        }
        return filterList;
    }

    /**
     * Reads the fields in exactly the order and types that writeToParcel writes them. Adding,
     * removing or reordering a field in one method without the other shifts every later read.
     */
    protected EnumDetail(Parcel in) {
        enumCode = in.readString();
        enumId = in.readInt();
        enumName = in.readString();
        enumTypeId = in.readInt();
        enumTypeName = in.readString();
        lastUpdatedDate = in.readString();
    }

    /**
     * Parcel readers such as createTypedArrayList and readParcelable use this to rebuild single
     * instances and arrays.
     */
    public static final Creator<EnumDetail> CREATOR = new Creator<EnumDetail>() {
        @Override
        public EnumDetail createFromParcel(Parcel in) {
            return new EnumDetail(in);
        }

        @Override
        public EnumDetail[] newArray(int size) {
            return new EnumDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EnumDetail{" +
                "enumCode='" + enumCode + '\'' +
                ", enumTypeId=" + enumId +
                ", enumName='" + enumName + '\'' +
                ", enumTypeId=" + enumTypeId +
                ", enumTypeName='" + enumTypeName + '\'' +
                ", lastUpdatedDate='" + lastUpdatedDate + '\'' +
                '}';
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enumCode);
        dest.writeInt(enumId);
        dest.writeString(enumName);
        dest.writeInt(enumTypeId);
        dest.writeString(enumTypeName);
        dest.writeString(lastUpdatedDate);
    }
}
