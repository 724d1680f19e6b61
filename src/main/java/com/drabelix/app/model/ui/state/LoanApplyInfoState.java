/*
 * Holds the applicant and vehicle fields of a loan application as an immutable value that can be
 * written to and read from an Android Parcel. Instances come only from a Builder, obtained through
 * newBuilder() for an empty one or newBuilder(state) for a copy. getContentByTag turns one of the
 * five TAG_* keys into display text, and LoanState.getTitle turns the same keys into titles. The
 * Parcel constructor and writeToParcel read and write the eight fields in the same fixed order,
 * and each must keep that order for a round trip to work.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

public class LoanApplyInfoState implements Parcelable {

    /**
     * Field keys are compared with TextUtils.equals in getContentByTag here and in
     * LoanState.getTitle, so each must stay unique across both state classes.
     */
    public static final String TAG_BR_NUM = "loan_apply_info_br_num";

    public static final String TAG_APPLICANT_NAME = "loan_apply_info_applicant_name";

    public static final String TAG_MANUFACTURER = "loan_apply_info_manufacturer";

    public static final String TAG_BRAND = "loan_apply_info_brand";

    public static final String TAG_MODEL = "loan_apply_info_model";

    /**
     * Key for the whole section rather than one field; getContentByTag has no branch for it and
     * returns "" for it, while LoanState.getTitle maps it to the section title.
     */
    public static final String TAG = "loan_apply_info_state";

    /**
     * Five keys but eight fields: manufacturer, brand and model each have one key, and
     * getContentByTag resolves that key to the name field, never the code.
     */
    public static final String[] TAGS = new String[]{
            TAG_BR_NUM, TAG_APPLICANT_NAME, TAG_MANUFACTURER, TAG_BRAND, TAG_MODEL
    };

    /**
     * Every field is whatever the Builder held, and is null if its setter was never called.
     */
    private final String brNum;

    private final String applicantName;

    private final String manufacturerCode;

    private final String manufacturerName;

    private final String brandCode;

    private final String brandName;

    private final String modelCode;

    private final String modelName;

    /**
     * Android uses this to rebuild instances from a Parcel; it defers to the protected Parcel
     * constructor.
     */
    public static final Creator<LoanApplyInfoState> CREATOR = new Creator<LoanApplyInfoState>() {
        @Override
        public LoanApplyInfoState createFromParcel(Parcel in) {
            return new LoanApplyInfoState(in);
        }

        @Override
        public LoanApplyInfoState[] newArray(int size) {
            return new LoanApplyInfoState[size];
        }
    };

    private LoanApplyInfoState(Builder builder) {
        this.brNum = builder.brNum;
        this.applicantName = builder.applicantName;
        this.manufacturerCode = builder.manufacturerCode;
        this.manufacturerName = builder.manufacturerName;
        this.brandCode = builder.brandCode;
        this.brandName = builder.brandName;
        this.modelCode = builder.modelCode;
        this.modelName = builder.modelName;
    }

    /**
     * Reads must follow the exact order of writeToParcel; swapping two reads would silently put,
     * for example, the brand code into brandName.
     */
    protected LoanApplyInfoState(Parcel in) {
        brNum = in.readString();
        applicantName = in.readString();
        manufacturerCode = in.readString();
        manufacturerName = in.readString();
        brandCode = in.readString();
        brandName = in.readString();
        modelCode = in.readString();
        modelName = in.readString();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts a builder filled with every field of an existing state, so callers can change one
     * field and build a new instance; passing null throws NullPointerException at the first
     * getter.
     */
    public static Builder newBuilder(LoanApplyInfoState state) {
        return new Builder().setBrNum(state.getBrNum())
                .setApplicantName(state.getApplicantName())
                .setManufacturerCode(state.getManufacturerCode())
                .setManufacturerName(state.getManufacturerName())
                .setBrandCode(state.getBrandCode())
                .setBrandName(state.getBrandName())
                .setModelCode(state.getModelCode())
                .setModelName(state.getModelName());
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getBrNum() {
        return brNum;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Looks the tag up with null-safe TextUtils.equals and passes the matching name field through
     * StringHelper.nullToEmpty. For example, TAG_BRAND returns brandName and never brandCode. A
     * null tag, an unknown tag, or the section TAG falls through every branch and returns "".
     */
    public String getContentByTag(String tag) {
        if (TextUtils.equals(tag, LoanApplyInfoState.TAG_BR_NUM)) {
            return StringHelper.nullToEmpty(brNum);
        } else if (TextUtils.equals(tag, LoanApplyInfoState.TAG_APPLICANT_NAME)) {
            return StringHelper.nullToEmpty(applicantName);
        } else if (TextUtils.equals(tag, LoanApplyInfoState.TAG_MANUFACTURER)) {
            return StringHelper.nullToEmpty(manufacturerName);
        } else if (TextUtils.equals(tag, LoanApplyInfoState.TAG_BRAND)) {
            return StringHelper.nullToEmpty(brandName);
        } else if (TextUtils.equals(tag, LoanApplyInfoState.TAG_MODEL)) {
            return StringHelper.nullToEmpty(modelName);
        }
        return "";
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoanApplyInfoState)) return false;

        LoanApplyInfoState that = (LoanApplyInfoState) o;

        // All eight fields must match, and TextUtils.equals counts two nulls as equal, so two
        // states built from empty builders are equal.
        return TextUtils.equals(brNum, that.brNum) && TextUtils.equals(applicantName, that.applicantName)
                && TextUtils.equals(manufacturerCode, that.manufacturerCode)
                && TextUtils.equals(manufacturerName, that.manufacturerName)
                && TextUtils.equals(brandCode, that.brandCode) && TextUtils.equals(brandName, that.brandName)
                && TextUtils.equals(modelCode, that.modelCode) && TextUtils.equals(modelName, that.modelName);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, in a fixed order, so equal states
        // give equal hashes.
        return java.util.Arrays.hashCode(new Object[]{brNum, applicantName, manufacturerCode,
                manufacturerName, brandCode, brandName, modelCode, modelName});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor field for field; adding a field means adding
     * it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brNum);
        dest.writeString(applicantName);
        dest.writeString(manufacturerCode);
        dest.writeString(manufacturerName);
        dest.writeString(brandCode);
        dest.writeString(brandName);
        dest.writeString(modelCode);
        dest.writeString(modelName);
    }

    @Override
    public String toString() {
        return "LoanApplyInfoState{" +
                "brNum='" + brNum + '\'' +
                ", applicantName='" + applicantName + '\'' +
                ", manufacturerCode='" + manufacturerCode + '\'' +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", brandCode='" + brandCode + '\'' +
                ", brandName='" + brandName + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", modelName='" + modelName + '\'' +
                '}';
    }

    /**
     * <p>
     * 请用 {@link LoanApplyInfoState#newBuilder}
     */
    public static final class Builder {

        private String brNum;

        private String applicantName;

        private String manufacturerCode;

        private String manufacturerName;

        private String brandCode;

        private String brandName;

        private String modelCode;

        private String modelName;

        private Builder() {
        }

        /**
         * No field is checked, so a state built with no setters has all eight fields null.
         */
        public LoanApplyInfoState build() {
            LoanApplyInfoState loanApplyInfoState = new LoanApplyInfoState(this);
            return loanApplyInfoState;
        }

        public Builder setApplicantName(String applicantName) {
            this.applicantName = applicantName;
            return this;
        }

        public Builder setBrNum(String brNum) {
            this.brNum = brNum;
            return this;
        }

        public Builder setBrandCode(String brandCode) {
            this.brandCode = brandCode;
            return this;
        }

        public Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder setManufacturerCode(String manufacturerCode) {
            this.manufacturerCode = manufacturerCode;
            return this;
        }

        public Builder setManufacturerName(String manufacturerName) {
            this.manufacturerName = manufacturerName;
            return this;
        }

        public Builder setModelCode(String modelCode) {
            this.modelCode = modelCode;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }
    }
}
