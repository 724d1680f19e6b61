/*
 * Holds a read-only snapshot of a job section: enterprise name, property, industry, sub-industry
 * and position as code and name pairs, plus a duration as separate nullable year and month counts,
 * and an expand flag. The Builder is the only way to create it, either empty or pre-filled from
 * another instance. Static helpers look up default enterprise name, property and position values
 * from an occupation code, and getStyle and getContentByTag turn a row tag into a style number and
 * a display string. The class is not Parcelable.
 */
package com.drabelix.app.model.ui.state;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

public class JobInfoState {
    /**
     * TAG names the whole state, is not a row tag, and gets -1 from getStyle and an empty string
     * from getContentByTag.
     */
    public static final String TAG = "job_info_state";

    public static final String TAG_NAME = "job_name";
    public static final String TAG_ENTERPRISE_PROPERTY = "job_enterprise_property";
    public static final String TAG_INDUSTRY = "job_industry";
    public static final String TAG_SUB_INDUSTRY = "job_sub_industry";
    public static final String TAG_POSITION = "job_position";
    public static final String TAG_DURATION = "job_duration";
    /**
     * The year and month tags are not in JOB_TAGS. They are the only tags for which
     * getContentByTag returns the duration values, while TAG_DURATION itself gets an empty string
     * there and style 4 from getStyle.
     */
    public static final String TAG_DURATION_YEAR = "job_year_duration";
    public static final String TAG_DURATION_MONTH = "job_month_duration";

    /**
     * Lists TAG_DURATION as a single entry rather than its year and month parts, and leaves out
     * TAG_SUB_INDUSTRY even though getStyle and getContentByTag both handle it.
     */
    public static final String[] JOB_TAGS = {TAG_NAME, TAG_ENTERPRISE_PROPERTY, TAG_INDUSTRY,
            TAG_POSITION, TAG_DURATION};

    /**
     * Defaults to true in the Builder, so a state built without setExpand reports isExpand() as
     * true.
     */
    private final boolean isExpand;
    private final String enterpriseName;
    private final String propertyCode;
    private final String propertyName;
    private final String industryCode;
    private final String industryName;
    private final String subIndustryCode;
    private final String subIndustryName;
    private final String positionCode;
    private final String positionName;
    /**
     * Boxed Integer so that "not entered" (null) stays distinct from zero. getContentByTag shows
     * null as an empty string but 0 as "0".
     */
    private final Integer yearDuration;
    private final Integer monthDuration;

    private JobInfoState(Builder builder) {
        isExpand = builder.isExpand;
        enterpriseName = builder.enterpriseName;
        propertyCode = builder.propertyCode;
        propertyName = builder.propertyName;
        industryCode = builder.industryCode;
        industryName = builder.industryName;
        subIndustryCode = builder.subIndustryCode;
        subIndustryName = builder.subIndustryName;
        positionCode = builder.positionCode;
        positionName = builder.positionName;
        yearDuration = builder.yearDuration;
        monthDuration = builder.monthDuration;
    }

    /**
     * Returns a fixed placeholder name only for occupation codes "00007" and "00008", and null for
     * every other code, including null. It is separate from the instance getter of the same name,
     * which has no parameter.
     */
    public static String getEnterpriseName(String occupationCode) {
        return TextUtils.equals(occupationCode, "00007") || TextUtils.equals(occupationCode, "00008") ? "无" : null;
    }

    /**
     * Returns a (property code, property name) pair only when identityType is 1 and the occupation
     * code is one of thirteen listed codes. Any other identity type, unlisted code or null code
     * returns null, so callers must check for null. Several codes share a result; for example,
     * "00002" and "00006" both give code "00001", and "00007", "00008", "00009", "00016" and
     * "00017" all give code "00011".
     */
    public static Pair<String, String> getEnterprisePropertyByOccupationCode(
            String occupationCode, int identityType) {
        if (identityType == 1) {
            if (TextUtils.equals(occupationCode, "00001")) {
                return new Pair<>("00007", "外资企业");
            } else if (TextUtils.equals(occupationCode, "00002")) {
                return new Pair<>("00001", "政府机关");
            } else if (TextUtils.equals(occupationCode, "00003")) {
                return new Pair<>("00004", "事业单位");
            } else if (TextUtils.equals(occupationCode, "00004")) {
                return new Pair<>("00005", "国有企业");
            } else if (TextUtils.equals(occupationCode, "00005")) {
                return new Pair<>("00008", "合资企业");
            } else if (TextUtils.equals(occupationCode, "00006")) {
                return new Pair<>("00001", "政府机关");
            } else if (TextUtils.equals(occupationCode, "00007")) {
                return new Pair<>("00011", "其他");
            } else if (TextUtils.equals(occupationCode, "00008")) {
                return new Pair<>("00011", "其他");
            } else if (TextUtils.equals(occupationCode, "00009")) {
                return new Pair<>("00011", "其他");
            } else if (TextUtils.equals(occupationCode, "00012")) {
                return new Pair<>("00002", "自雇人士（私营业主/个体户）");
            } else if (TextUtils.equals(occupationCode, "00014")) {
                return new Pair<>("00010", "私营有限责任公司");
            } else if (TextUtils.equals(occupationCode, "00016")) {
                return new Pair<>("00011", "其他");
            } else if (TextUtils.equals(occupationCode, "00017")) {
                return new Pair<>("00011", "其他");
            }
        }

        return null;
    }

    /**
     * Covers the same thirteen occupation codes as the property lookup and has the same null
     * result for other identity types or codes. For example, occupation "00003" with identityType
     * 1 gives position code "00002" here and property code "00004" from
     * getEnterprisePropertyByOccupationCode.
     */
    public static Pair<String, String> getPositionByOccupationCode(String occupationCode, int identityType) {
        if (identityType == 1) {
            if (TextUtils.equals(occupationCode, "00001")) {
                return new Pair<>("00002", "职员");
            } else if (TextUtils.equals(occupationCode, "00002")) {
                return new Pair<>("00027", "公务员");
            } else if (TextUtils.equals(occupationCode, "00003")) {
                return new Pair<>("00002", "职员");
            } else if (TextUtils.equals(occupationCode, "00004")) {
                return new Pair<>("00002", "职员");
            } else if (TextUtils.equals(occupationCode, "00005")) {
                return new Pair<>("00002", "职员");
            } else if (TextUtils.equals(occupationCode, "00006")) {
                return new Pair<>("00027", "公务员");
            } else if (TextUtils.equals(occupationCode, "00007")) {
                return new Pair<>("00053", "无业");
            } else if (TextUtils.equals(occupationCode, "00008")) {
                return new Pair<>("00053", "无业");
            } else if (TextUtils.equals(occupationCode, "00009")) {
                return new Pair<>("00053", "无业");
            } else if (TextUtils.equals(occupationCode, "00012")) {
                return new Pair<>("00036", "雇主");
            } else if (TextUtils.equals(occupationCode, "00014")) {
                return new Pair<>("00002", "职员");
            } else if (TextUtils.equals(occupationCode, "00016")) {
                return new Pair<>("00063", "自由职业者");
            } else if (TextUtils.equals(occupationCode, "00017")) {
                return new Pair<>("00063", "自由职业者");
            }
        }

        return null;
    }

    /**
     * Checked in this order: the name tag gives 2, the duration tag gives 4, the property,
     * industry, sub-industry and position tags give 3, and anything else, including null and the
     * year and month tags, gives -1.
     */
    public static int getStyle(String tag) {
        if (TextUtils.equals(tag, TAG_NAME)) {
            return 2;
        }

        if (TextUtils.equals(tag, TAG_DURATION)) {
            return 4;
        }

        if (TextUtils.equals(tag, TAG_ENTERPRISE_PROPERTY) ||
                TextUtils.equals(tag, TAG_INDUSTRY) ||
                TextUtils.equals(tag, TAG_SUB_INDUSTRY) ||
                TextUtils.equals(tag, TAG_POSITION)) {
            return 3;
        }

        return -1;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all twelve fields, including isExpand and the possibly null durations, so a caller
     * can change one value and build a new state.
     */
    public static Builder newBuilder(JobInfoState copy) {
        Builder builder = new Builder();
        builder.isExpand = copy.isExpand();
        builder.enterpriseName = copy.getEnterpriseName();
        builder.propertyCode = copy.getPropertyCode();
        builder.propertyName = copy.getPropertyName();
        builder.industryCode = copy.getIndustryCode();
        builder.industryName = copy.getIndustryName();
        builder.subIndustryCode = copy.getSubIndustryCode();
        builder.subIndustryName = copy.getSubIndustryName();
        builder.positionCode = copy.getPositionCode();
        builder.positionName = copy.getPositionName();
        builder.yearDuration = copy.getYearDuration();
        builder.monthDuration = copy.getMonthDuration();
        return builder;
    }

    /**
     * Name fields go through StringHelper.nullToEmpty. The duration parts are converted with
     * String.valueOf only when non-null, so yearDuration 3 gives "3" and null gives an empty
     * string. The nested ternaries bind to the right, so each inner null check belongs only to its
     * own tag.
     */
    public String getContentByTag(String tag) {
        return TextUtils.equals(tag, TAG_NAME) ? StringHelper.nullToEmpty(enterpriseName)
                : TextUtils.equals(tag, TAG_ENTERPRISE_PROPERTY) ? StringHelper.nullToEmpty(propertyName)
                : TextUtils.equals(tag, TAG_INDUSTRY) ? StringHelper.nullToEmpty(industryName)
                : TextUtils.equals(tag, TAG_SUB_INDUSTRY) ? StringHelper.nullToEmpty(subIndustryName)
                : TextUtils.equals(tag, TAG_POSITION) ? StringHelper.nullToEmpty(positionName)
                : TextUtils.equals(tag, TAG_DURATION_YEAR) ? yearDuration != null ? String.valueOf(yearDuration) : ""
                : TextUtils.equals(tag, TAG_DURATION_MONTH) ? monthDuration != null ? String.valueOf(monthDuration) : ""
                : "";
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public Integer getMonthDuration() {
        return monthDuration;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPropertyCode() {
        return propertyCode;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getSubIndustryCode() {
        return subIndustryCode;
    }

    public String getSubIndustryName() {
        return subIndustryName;
    }

    public Integer getYearDuration() {
        return yearDuration;
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public String toString() {
        return "JobInfoState{" +
                "isExpand=" + isExpand +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", propertyCode='" + propertyCode + '\'' +
                ", propertyName='" + propertyName + '\'' +
                ", industryCode='" + industryCode + '\'' +
                ", industryName='" + industryName + '\'' +
                ", subIndustryCode='" + subIndustryCode + '\'' +
                ", subIndustryName='" + subIndustryName + '\'' +
                ", positionCode='" + positionCode + '\'' +
                ", positionName='" + positionName + '\'' +
                ", yearDuration=" + yearDuration +
                ", monthDuration=" + monthDuration +
                '}';
    }

    /**
     * isExpand starts as true and the durations start as null. The code and name fields start as
     * null and are set independently, so nothing forces a code to match its name.
     */
    public static final class Builder {
        private boolean isExpand = true;
        private String enterpriseName;
        private String propertyCode;
        private String propertyName;
        private String industryCode;
        private String industryName;
        private String subIndustryCode;
        private String subIndustryName;
        private String positionCode;
        private String positionName;
        private Integer yearDuration = null;
        private Integer monthDuration = null;

        private Builder() {
            // Empty
        }

        public JobInfoState build() {
            return new JobInfoState(this);
        }

        public Builder setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
            return this;
        }

        /**
         * The only way to get a collapsed state; without this call, build() keeps the default of
         * true.
         */
        public Builder setExpand(boolean expand) {
            isExpand = expand;
            return this;
        }

        public Builder setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
            return this;
        }

        public Builder setIndustryName(String industryName) {
            this.industryName = industryName;
            return this;
        }

        public Builder setMonthDuration(Integer monthDuration) {
            this.monthDuration = monthDuration;
            return this;
        }

        public Builder setPositionCode(String positionCode) {
            this.positionCode = positionCode;
            return this;
        }

        public Builder setPositionName(String positionName) {
            this.positionName = positionName;
            return this;
        }

        public Builder setPropertyCode(String propertyCode) {
            this.propertyCode = propertyCode;
            return this;
        }

        public Builder setPropertyName(String propertyName) {
            this.propertyName = propertyName;
            return this;
        }

        public Builder setSubIndustryCode(String subIndustryCode) {
            this.subIndustryCode = subIndustryCode;
            return this;
        }

        public Builder setSubIndustryName(String subIndustryName) {
            this.subIndustryName = subIndustryName;
            return this;
        }

        public Builder setYearDuration(Integer yearDuration) {
            this.yearDuration = yearDuration;
            return this;
        }
    }
}
