/*
 * Holds a read-only snapshot of ten application fields for a review screen and turns each one into
 * a title and a display string, keyed by the TAG_ constants. Instances come from the Builder,
 * either empty or pre-filled from another instance with newBuilder(copy), or from a Parcel through
 * CREATOR. getTitle and getContentByTag pick a row by comparing the tag with TextUtils.equals down
 * a ternary chain. The Parcel constructor and writeToParcel must move the fields in the same order
 * and with the same types, or a state restored from a Parcel gets its values shifted into the
 * wrong fields.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

public class InformationReviewState implements Parcelable {
    /**
     * TAG names the state as a whole and is not one of the row tags, so getTitle and
     * getContentByTag both return an empty string for it.
     */
    public static final String TAG = "information_review_state";
    /**
     * Tags are matched by their text, so each row tag must keep a distinct value; if two shared
     * the same text, only the earlier branch in getTitle and getContentByTag would ever be
     * reached.
     */
    public static final String TAG_BR_NUM = "information_review_br_num";
    public static final String TAG_NAME = "information_review_name";
    public static final String TAG_IDENTITY_NUM = "information_review_identity_num";
    public static final String TAG_BRAND = "information_review_brand";
    public static final String TAG_MODEL = "information_review_model";
    public static final String TAG_CONTRACT_PRICE = "information_review_contract_name";
    public static final String TAG_FIN_PRODUCT_NAME = "information_review_product_name";
    public static final String TAG_DOWN_PAYMENT_AMT = "information_down_payment_amt";
    public static final String TAG_TERM = "information_review_term";
    public static final String TAG_LOAN_AMT = "information_review_loan_amt";
    /**
     * Lists all ten row tags in the same order as the fields, and getTitle and getContentByTag
     * have a branch for each of them.
     */
    public static final String[] TAGS = {TAG_BR_NUM, TAG_NAME, TAG_IDENTITY_NUM, TAG_BRAND, TAG_MODEL,
            TAG_CONTRACT_PRICE, TAG_FIN_PRODUCT_NAME, TAG_DOWN_PAYMENT_AMT, TAG_TERM, TAG_LOAN_AMT};

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<InformationReviewState> CREATOR = new Creator<InformationReviewState>() {
        @Override
        public InformationReviewState createFromParcel(Parcel in) {
            return new InformationReviewState(in);
        }

        @Override
        public InformationReviewState[] newArray(int size) {
            return new InformationReviewState[size];
        }
    };

    private final String brNum;
    private final String name;
    private final String identityNum;
    private final String brandName;
    private final String modelName;
    private final float contractPrice;
    private final String finProductName;
    private final float downPaymentAmt;
    private final int finTerm;
    private final float loanAmt;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, a float, a
     * string, a float, an int, then a float. Reordering either side without the other would put
     * values into the wrong fields.
     */
    protected InformationReviewState(Parcel in) {
        brNum = in.readString();
        name = in.readString();
        identityNum = in.readString();
        brandName = in.readString();
        modelName = in.readString();
        contractPrice = in.readFloat();
        finProductName = in.readString();
        downPaymentAmt = in.readFloat();
        finTerm = in.readInt();
        loanAmt = in.readFloat();
    }

    /**
     * Only reachable through Builder.build(); it copies the builder's current values, so later
     * setter calls on the same builder do not change an instance that has already been built.
     */
    private InformationReviewState(Builder builder) {
        brNum = builder.brNum;
        name = builder.name;
        identityNum = builder.identityNum;
        brandName = builder.brandName;
        modelName = builder.modelName;
        contractPrice = builder.contractPrice;
        finProductName = builder.finProductName;
        downPaymentAmt = builder.downPaymentAmt;
        finTerm = builder.finTerm;
        loanAmt = builder.loanAmt;
    }

    /**
     * Maps a row tag to its localized title via ResourceUtils.getString. A null or unknown tag
     * falls through every comparison and gets an empty string, never null.
     */
    public static String getTitle(String tag) {
        return TextUtils.equals(tag, TAG_BR_NUM) ? ResourceUtils.getString(R.string.apply_br_num_title)
                : TextUtils.equals(tag, TAG_NAME) ? ResourceUtils.getString(R.string.applicant_borrower_type_name)
                : TextUtils.equals(tag, TAG_IDENTITY_NUM) ? ResourceUtils.getString(R.string.identity_type_residence)
                : TextUtils.equals(tag, TAG_BRAND) ? ResourceUtils.getString(R.string.car_brand)
                : TextUtils.equals(tag, TAG_MODEL) ? ResourceUtils.getString(R.string.car_model)
                : TextUtils.equals(tag, TAG_CONTRACT_PRICE) ? ResourceUtils.getString(R.string.contract_price)
                : TextUtils.equals(tag, TAG_FIN_PRODUCT_NAME) ? ResourceUtils.getString(R.string.loan_financial_type)
                : TextUtils.equals(tag, TAG_DOWN_PAYMENT_AMT) ? ResourceUtils.getString(R.string.down_payment_amt_title)
                : TextUtils.equals(tag, TAG_TERM) ? ResourceUtils.getString(R.string.term_title)
                : TextUtils.equals(tag, TAG_LOAN_AMT) ? ResourceUtils.getString(R.string.loan_loan_amount)
                : "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Produces a builder already loaded with every field of copy, so a caller can change one value
     * and build a new state while the original stays unchanged.
     */
    public static Builder newBuilder(InformationReviewState copy) {
        Builder builder = new Builder();
        builder.brNum = copy.getBrNum();
        builder.name = copy.getName();
        builder.identityNum = copy.getIdentityNum();
        builder.brandName = copy.getBrandName();
        builder.modelName = copy.getModelName();
        builder.contractPrice = copy.getContractPrice();
        builder.finProductName = copy.getFinProductName();
        builder.downPaymentAmt = copy.getDownPaymentAmt();
        builder.finTerm = copy.getFinTerm();
        builder.loanAmt = copy.getLoanAmt();
        return builder;
    }

    /**
     * Returns 0 because the parcel carries only strings and numbers and no special objects such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBrNum() {
        return brNum;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Text fields go through StringHelper.nullToEmpty, while the three amounts and the term are
     * formatted by passing the number as the format argument of the cny or term string resource.
     * For example, TAG_TERM with finTerm 12 returns ResourceUtils.getString(R.string.term, 12).
     * Tags that are not in TAGS return an empty string.
     */
    public String getContentByTag(String tag) {
        return TextUtils.equals(tag, TAG_BR_NUM) ? StringHelper.nullToEmpty(brNum)
                : TextUtils.equals(tag, TAG_NAME) ? StringHelper.nullToEmpty(name)
                : TextUtils.equals(tag, TAG_IDENTITY_NUM) ? StringHelper.nullToEmpty(identityNum)
                : TextUtils.equals(tag, TAG_BRAND) ? StringHelper.nullToEmpty(brandName)
                : TextUtils.equals(tag, TAG_MODEL) ? StringHelper.nullToEmpty(modelName)
                : TextUtils.equals(tag, TAG_CONTRACT_PRICE) ? ResourceUtils.getString(R.string.cny, contractPrice)
                : TextUtils.equals(tag, TAG_FIN_PRODUCT_NAME) ? StringHelper.nullToEmpty(finProductName)
                : TextUtils.equals(tag, TAG_DOWN_PAYMENT_AMT) ? ResourceUtils.getString(R.string.cny, downPaymentAmt)
                : TextUtils.equals(tag, TAG_TERM) ? ResourceUtils.getString(R.string.term, finTerm)
                : TextUtils.equals(tag, TAG_LOAN_AMT) ? ResourceUtils.getString(R.string.cny, loanAmt)
                : "";
    }

    public float getContractPrice() {
        return contractPrice;
    }

    public float getDownPaymentAmt() {
        return downPaymentAmt;
    }

    public String getFinProductName() {
        return finProductName;
    }

    public int getFinTerm() {
        return finTerm;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public float getLoanAmt() {
        return loanAmt;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "InformationReviewState{" +
                "brNum='" + brNum + '\'' +
                ", name='" + name + '\'' +
                ", identityNum='" + identityNum + '\'' +
                ", brandName='" + brandName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", contractPrice=" + contractPrice +
                ", finProductName='" + finProductName + '\'' +
                ", downPaymentAmt=" + downPaymentAmt +
                ", finTerm=" + finTerm +
                ", loanAmt=" + loanAmt +
                '}';
    }

    /**
     * Must keep the same order and types as the Parcel constructor. flags is not used because no
     * nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brNum);
        dest.writeString(name);
        dest.writeString(identityNum);
        dest.writeString(brandName);
        dest.writeString(modelName);
        dest.writeFloat(contractPrice);
        dest.writeString(finProductName);
        dest.writeFloat(downPaymentAmt);
        dest.writeInt(finTerm);
        dest.writeFloat(loanAmt);
    }

    /**
     * Mutable holder whose unset fields keep the Java defaults, null for strings and 0 for the
     * numbers, and those defaults carry into build(). Any setter can be called any number of times
     * before build, and the last value wins.
     */
    public static final class Builder {
        private String brNum;
        private String name;
        private String identityNum;
        private String brandName;
        private String modelName;
        private float contractPrice;
        private String finProductName;
        private float downPaymentAmt;
        private int finTerm;
        private float loanAmt;

        private Builder() {
            // Empty
        }

        /**
         * Can be called more than once; each call takes a fresh snapshot of the builder's current
         * values.
         */
        public InformationReviewState build() {
            return new InformationReviewState(this);
        }

        public Builder setBrNum(String brNum) {
            this.brNum = brNum;
            return this;
        }

        public Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder setContractPrice(float contractPrice) {
            this.contractPrice = contractPrice;
            return this;
        }

        public Builder setDownPaymentAmt(float downPaymentAmt) {
            this.downPaymentAmt = downPaymentAmt;
            return this;
        }

        public Builder setFinProductName(String finProductName) {
            this.finProductName = finProductName;
            return this;
        }

        public Builder setFinTerm(int finTerm) {
            this.finTerm = finTerm;
            return this;
        }

        public Builder setIdentityNum(String identityNum) {
            this.identityNum = identityNum;
            return this;
        }

        public Builder setLoanAmt(float loanAmt) {
            this.loanAmt = loanAmt;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
