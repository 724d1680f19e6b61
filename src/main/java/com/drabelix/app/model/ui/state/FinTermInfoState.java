/*
 * Immutable snapshot of one loan term's figures: group and product, down payment, loan, an
 * optional balloon, term, interest, subsidies and monthly installment. Android can pass it between
 * components through a Parcel. Instances come either from the Builder, which starts from defaults
 * and requires both names, or from CREATOR reading fields back in the exact order writeToParcel
 * wrote them. newBuilder(state) copies every field into a fresh Builder, so callers change one
 * value and build a new instance instead of mutating. getContentByTag turns a TAG_ key into
 * display text, and equals and hashCode cover all seventeen fields.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import java.util.Objects;

public class FinTermInfoState implements Parcelable {
    /**
     * The Parcelable contract finds this static field by name; createFromParcel hands off to the
     * Parcel constructor, and newArray only allocates an empty array of the requested size for the
     * framework.
     */
    public static final Creator<FinTermInfoState> CREATOR = new Creator<FinTermInfoState>() {
        @Override
        public FinTermInfoState createFromParcel(Parcel in) {
            return new FinTermInfoState(in);
        }

        @Override
        public FinTermInfoState[] newArray(int size) {
            return new FinTermInfoState[size];
        }
    };
    /**
     * Keys accepted by getContentByTag, each selecting one field and its display format; TAG below
     * identifies the whole state and is not one of the keys getContentByTag recognises.
     */
    public static final String TAG_FIN_GROUP = "fin_group";
    public static final String TAG_FIN_PRODUCT = "fin_product";
    public static final String TAG_DOWN_PAYMENT_PCT = "down_payment_pct";
    public static final String TAG_DOWN_PAYMENT_AMOUNT = "down_payment_amount";
    public static final String TAG_LOAN_PCT = "loan_pct";
    public static final String TAG_LOAN_AMOUNT = "loan_amount";
    public static final String TAG_BALLOON_PCT = "balloon_pct";
    public static final String TAG_BALLOON_AMT = "balloon_amt";
    public static final String TAG_TERM = "term";
    public static final String TAG_CUSTOMER_INTEREST = "customer_interest";
    public static final String TAG_SUBSIDY_AMT = "subsidy_amt";
    public static final String TAG_DEALER_SUBSIDY_AMT = "dealer_subsidy_amt";
    public static final String TAG_MAKER_SUBSIDY_AMT = "maker_subsidy_amt";
    public static final String TAG_MONTHLY_INSTALLMENT = "monthly_installment";
    public static final String TAG = "fin_term_info";
    private final boolean isExpand;
    private final long finGroupId;
    private final String finGroupName;
    private final long finProductId;
    private final String finProductName;
    private final float downPaymentPct;
    private final float downPaymentAmt;
    private final float loanPct;
    private final float loanAmt;
    /**
     * Boxed Float so a missing balloon can be null, unlike the other amounts, which default to 0;
     * this is why both balloon fields go through writeValue and readValue and get null-aware
     * handling in equals and hashCode.
     */
    private final Float balloonPct;
    private final Float balloonAmt;
    private final int term;
    private final float customerInterest;
    private final float subsidyAmt;
    private final float totalDealerSubsidyAmt;
    private final float makerSubsidyAmt;
    private final float monthlyInstallment;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering one method without the other shifts every later value into the wrong
     * field.
     */
    protected FinTermInfoState(Parcel in) {
        // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isExpand = in.readByte() != 0;
        finGroupId = in.readLong();
        finGroupName = in.readString();
        finProductId = in.readLong();
        finProductName = in.readString();
        downPaymentPct = in.readFloat();
        downPaymentAmt = in.readFloat();
        loanPct = in.readFloat();
        loanAmt = in.readFloat();
        // readValue yields null when writeValue wrote null, so an absent balloon survives the
        // round trip as null rather than 0.
        balloonPct = (Float) in.readValue(Float.class.getClassLoader());
        balloonAmt = (Float) in.readValue(Float.class.getClassLoader());
        term = in.readInt();
        customerInterest = in.readFloat();
        subsidyAmt = in.readFloat();
        totalDealerSubsidyAmt = in.readFloat();
        makerSubsidyAmt = in.readFloat();
        monthlyInstallment = in.readFloat();
    }

    /**
     * Private, so the Builder is the only way in other than a Parcel; values are copied out of the
     * builder, so later setter calls on that builder do not affect this instance.
     */
    private FinTermInfoState(Builder builder) {
        this.isExpand = builder.isExpand;
        this.finGroupId = builder.finGroupId;
        this.finGroupName = builder.finGroupName;
        this.finProductId = builder.finProductId;
        this.finProductName = builder.finProductName;
        this.downPaymentPct = builder.downPaymentPct;
        this.downPaymentAmt = builder.downPaymentAmt;
        this.loanPct = builder.loanPct;
        this.loanAmt = builder.loanAmt;
        this.balloonPct = builder.balloonPct;
        this.balloonAmt = builder.balloonAmt;
        this.term = builder.term;
        this.customerInterest = builder.customerInterest;
        this.subsidyAmt = builder.subsidyAmt;
        this.totalDealerSubsidyAmt = builder.totalDealerSubsidyAmt;
        this.makerSubsidyAmt = builder.makerSubsidyAmt;
        this.monthlyInstallment = builder.monthlyInstallment;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all seventeen fields, giving an editable starting point; e.g.
     * newBuilder(s).setTerm(36).build() yields a state equal to s in every field except term.
     */
    public static Builder newBuilder(FinTermInfoState finTermInfoState) {
        return new Builder()
                .setIsExpand(finTermInfoState.isExpand())
                .setFinGroupId(finTermInfoState.getFinGroupId())
                .setFinGroupName(finTermInfoState.getFinGroupName())
                .setFinProductId(finTermInfoState.getFinProductId())
                .setFinProductName(finTermInfoState.getFinProductName())
                .setDownPaymentPct(finTermInfoState.getDownPaymentPct())
                .setDownPaymentAmt(finTermInfoState.getDownPaymentAmt())
                .setBalloonPct(finTermInfoState.getBalloonPct())
                .setBalloonAmt(finTermInfoState.getBalloonAmt())
                .setLoanPct(finTermInfoState.getLoanPct())
                .setLoanAmt(finTermInfoState.getLoanAmt())
                .setTerm(finTermInfoState.getTerm())
                .setCustomerInterest(finTermInfoState.getCustomerInterest())
                .setSubsidyAmt(finTermInfoState.getSubsidyAmt())
                .setTotalDealerSubsidyAmt(finTermInfoState.getTotalDealerSubsidyAmt())
                .setMakerSubsidyAmt(finTermInfoState.getMakerSubsidyAmt())
                .setMonthlyInstallment(finTermInfoState.getMonthlyInstallment());
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FinTermInfoState)) {
            return false;
        }
        FinTermInfoState that = (FinTermInfoState) o;
        // Float fields use Float.compare, so NaN equals NaN but 0.0f and -0.0f differ. The names
        // are dereferenced on this side, which requires them non-null, as build() ensures; the
        // balloon values are compared null-aware, so two nulls count as equal.
        return isExpand() == that.isExpand()
                && getFinGroupId() == that.getFinGroupId()
                && getFinProductId() == that.getFinProductId()
                && Float.compare(that.getDownPaymentPct(), getDownPaymentPct()) == 0
                && Float.compare(that.getDownPaymentAmt(), getDownPaymentAmt()) == 0
                && Float.compare(that.getLoanPct(), getLoanPct()) == 0
                && Float.compare(that.getLoanAmt(), getLoanAmt()) == 0
                && getTerm() == that.getTerm()
                && Float.compare(that.getCustomerInterest(), getCustomerInterest()) == 0
                && Float.compare(that.getSubsidyAmt(), getSubsidyAmt()) == 0
                && Float.compare(that.getTotalDealerSubsidyAmt(), getTotalDealerSubsidyAmt()) == 0
                && Float.compare(that.getMakerSubsidyAmt(), getMakerSubsidyAmt()) == 0
                && Float.compare(that.getMonthlyInstallment(), getMonthlyInstallment()) == 0
                && getFinGroupName().equals(that.getFinGroupName())
                && getFinProductName().equals(that.getFinProductName())
                && (getBalloonPct() != null ? getBalloonPct().equals(that.getBalloonPct()) : that.getBalloonPct() == null)
                && (getBalloonAmt() != null ? getBalloonAmt().equals(that.getBalloonAmt()) : that.getBalloonAmt() == null);
    }

    public Float getBalloonAmt() {
        return balloonAmt;
    }

    public Float getBalloonPct() {
        return balloonPct;
    }

    /**
     * Checks tag against each key in turn and formats the first match through a string resource:
     * percentages with R.string.percent, money with R.string.cny, the term with R.string.term. An
     * unrecognised or unmatched tag returns an empty string; e.g. tag "loan_pct" with loanPct 70
     * passes 70.0f to R.string.percent.
     */
    public String getContentByTag(String tag) {
        if (StringHelper.equalsNonNull(tag, TAG_FIN_GROUP)) {
            // Names skip resource formatting and pass through StringHelper.nullToEmpty instead.
            return StringHelper.nullToEmpty(finGroupName);
        } else if (StringHelper.equalsNonNull(tag, TAG_FIN_PRODUCT)) {
            return StringHelper.nullToEmpty(finProductName);
        } else if (StringHelper.equalsNonNull(tag, TAG_DOWN_PAYMENT_PCT)) {
            return ResourceUtils.getString(R.string.percent, downPaymentPct);
        } else if (StringHelper.equalsNonNull(tag, TAG_DOWN_PAYMENT_AMOUNT)) {
            return ResourceUtils.getString(R.string.cny, downPaymentAmt);
        } else if (StringHelper.equalsNonNull(tag, TAG_LOAN_PCT)) {
            return ResourceUtils.getString(R.string.percent, loanPct);
        } else if (StringHelper.equalsNonNull(tag, TAG_LOAN_AMOUNT)) {
            return ResourceUtils.getString(R.string.cny, loanAmt);
        } else if (StringHelper.equalsNonNull(tag, TAG_BALLOON_PCT)) {
            // balloonPct and balloonAmt are the only boxed values handed to the format, and either
            // may be null here.
            return ResourceUtils.getString(R.string.percent, balloonPct);
        } else if (StringHelper.equalsNonNull(tag, TAG_BALLOON_AMT)) {
            return ResourceUtils.getString(R.string.cny, balloonAmt);
        } else if (StringHelper.equalsNonNull(tag, TAG_TERM)) {
            return ResourceUtils.getString(R.string.term, term);
        } else if (StringHelper.equalsNonNull(tag, TAG_CUSTOMER_INTEREST)) {
            // customerInterest is formatted with the money resource, not the percent one.
            return ResourceUtils.getString(R.string.cny, customerInterest);
        } else if (StringHelper.equalsNonNull(tag, TAG_SUBSIDY_AMT)) {
            return ResourceUtils.getString(R.string.cny, subsidyAmt);
        } else if (StringHelper.equalsNonNull(tag, TAG_DEALER_SUBSIDY_AMT)) {
            return ResourceUtils.getString(R.string.cny, totalDealerSubsidyAmt);
        } else if (StringHelper.equalsNonNull(tag, TAG_MAKER_SUBSIDY_AMT)) {
            return ResourceUtils.getString(R.string.cny, makerSubsidyAmt);
        } else if (StringHelper.equalsNonNull(tag, TAG_MONTHLY_INSTALLMENT)) {
            return ResourceUtils.getString(R.string.cny, monthlyInstallment);
        }

        return "";
    }

    public float getCustomerInterest() {
        return customerInterest;
    }

    public float getDownPaymentAmt() {
        return downPaymentAmt;
    }

    public float getDownPaymentPct() {
        return downPaymentPct;
    }

    public long getFinGroupId() {
        return finGroupId;
    }

    public String getFinGroupName() {
        return finGroupName;
    }

    public long getFinProductId() {
        return finProductId;
    }

    public String getFinProductName() {
        return finProductName;
    }

    public float getLoanAmt() {
        return loanAmt;
    }

    public float getLoanPct() {
        return loanPct;
    }

    public float getMakerSubsidyAmt() {
        return makerSubsidyAmt;
    }

    public float getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public float getSubsidyAmt() {
        return subsidyAmt;
    }

    public int getTerm() {
        return term;
    }

    public float getTotalDealerSubsidyAmt() {
        return totalDealerSubsidyAmt;
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares with the usual multiply-by-31 pattern. Floats
        // equal to 0.0f contribute 0; since -0.0f == 0.0f is true, -0.0f also contributes 0, which
        // is consistent because hashes only have to match for objects that equals accepts.
        int result = isExpand() ? 1 : 0;
        // XORs the long's high 32 bits into its low ones; e.g. the builder default -1 is
        // 0xFFFFFFFFFFFFFFFF, shifting gives 0x00000000FFFFFFFF, the XOR is 0xFFFFFFFF00000000,
        // and the int cast leaves 0.
        result = 31 * result + (int) (getFinGroupId() ^ (getFinGroupId() >>> 32));
        // Dereferences the name, so, as in equals, it must be non-null.
        result = 31 * result + getFinGroupName().hashCode();
        result = 31 * result + (int) (getFinProductId() ^ (getFinProductId() >>> 32));
        result = 31 * result + getFinProductName().hashCode();
        result = 31 * result + (getDownPaymentPct() != 0.0f ? Float.floatToIntBits(getDownPaymentPct()) : 0);
        result = 31 * result + (getDownPaymentAmt() != 0.0f ? Float.floatToIntBits(getDownPaymentAmt()) : 0);
        result = 31 * result + (getLoanPct() != 0.0f ? Float.floatToIntBits(getLoanPct()) : 0);
        result = 31 * result + (getLoanAmt() != 0.0f ? Float.floatToIntBits(getLoanAmt()) : 0);
        // Boxed balloon values use Float.hashCode, with null contributing 0.
        result = 31 * result + (getBalloonPct() != null ? getBalloonPct().hashCode() : 0);
        result = 31 * result + (getBalloonAmt() != null ? getBalloonAmt().hashCode() : 0);
        result = 31 * result + getTerm();
        result = 31 * result + (getCustomerInterest() != 0.0f ? Float.floatToIntBits(getCustomerInterest()) : 0);
        result = 31 * result + (getSubsidyAmt() != 0.0f ? Float.floatToIntBits(getSubsidyAmt()) : 0);
        result = 31 * result + (getTotalDealerSubsidyAmt() != 0.0f ? Float.floatToIntBits(getTotalDealerSubsidyAmt()) : 0);
        result = 31 * result + (getMakerSubsidyAmt() != 0.0f ? Float.floatToIntBits(getMakerSubsidyAmt()) : 0);
        result = 31 * result + (getMonthlyInstallment() != 0.0f ? Float.floatToIntBits(getMonthlyInstallment()) : 0);
        return result;
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public String toString() {
        return "FinTermInfoState{" +
                "isExpand=" + isExpand +
                ", finGroupId=" + finGroupId +
                ", finGroupName='" + finGroupName + '\'' +
                ", finProductId=" + finProductId +
                ", finProductName='" + finProductName + '\'' +
                ", downPaymentPct=" + downPaymentPct +
                ", downPaymentAmt=" + downPaymentAmt +
                ", loanPct=" + loanPct +
                ", loanAmt=" + loanAmt +
                ", balloonPct=" + balloonPct +
                ", balloonAmt=" + balloonAmt +
                ", term=" + term +
                ", customerInterest=" + customerInterest +
                ", subsidyAmt=" + subsidyAmt +
                ", totalDealerSubsidyAmt=" + totalDealerSubsidyAmt +
                ", makerSubsidyAmt=" + makerSubsidyAmt +
                ", monthlyInstallment=" + monthlyInstallment +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back; a new field must be
        // added at the same position in both methods.
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeLong(finGroupId);
        dest.writeString(finGroupName);
        dest.writeLong(finProductId);
        dest.writeString(finProductName);
        dest.writeFloat(downPaymentPct);
        dest.writeFloat(downPaymentAmt);
        dest.writeFloat(loanPct);
        dest.writeFloat(loanAmt);
        // writeValue records a type marker before the value, so null can be written here and
        // readValue restores it.
        dest.writeValue(balloonPct);
        dest.writeValue(balloonAmt);
        dest.writeInt(term);
        dest.writeFloat(customerInterest);
        dest.writeFloat(subsidyAmt);
        dest.writeFloat(totalDealerSubsidyAmt);
        dest.writeFloat(makerSubsidyAmt);
        dest.writeFloat(monthlyInstallment);
    }

    /**
     * Mutable, chainable collector. Each setter stores one value and returns this, and nothing is
     * validated until build().
     */
    public static final class Builder {
        private boolean isExpand;
        private long finGroupId;
        private String finGroupName;
        private long finProductId;
        private String finProductName;
        private float downPaymentPct;
        private float downPaymentAmt;
        private float loanPct;
        private float loanAmt;
        private Float balloonPct;
        private Float balloonAmt;
        private int term;
        private float customerInterest;
        private float subsidyAmt;
        private float totalDealerSubsidyAmt;
        private float makerSubsidyAmt;
        private float monthlyInstallment;

        /**
         * Defaults: expanded, both ids -1, every number 0 and both balloon values null; the names
         * stay null, so build() fails unless both are set.
         */
        private Builder() {
            isExpand = true;
            finGroupId = -1;
            finProductId = -1;
            downPaymentPct = 0;
            downPaymentAmt = 0;
            balloonPct = null;
            balloonAmt = null;
            loanPct = 0;
            loanAmt = 0;
            term = 0;
            customerInterest = 0;
            subsidyAmt = 0;
            totalDealerSubsidyAmt = 0;
            makerSubsidyAmt = 0;
            monthlyInstallment = 0;
        }

        public FinTermInfoState build() {
            // Fails fast with a NullPointerException naming the missing field, because equals and
            // hashCode call methods on both names.
            Objects.requireNonNull(finGroupName, "finGroupName cannot be null");
            Objects.requireNonNull(finProductName, "finProductName cannot be null");
            return new FinTermInfoState(this);
        }

        public Builder setBalloonAmt(Float balloonAmt) {
            this.balloonAmt = balloonAmt;
            return this;
        }

        public Builder setBalloonPct(Float balloonPct) {
            this.balloonPct = balloonPct;
            return this;
        }

        public Builder setCustomerInterest(float customerInterest) {
            this.customerInterest = customerInterest;
            return this;
        }

        public Builder setDownPaymentAmt(float downPaymentAmt) {
            this.downPaymentAmt = downPaymentAmt;
            return this;
        }

        public Builder setDownPaymentPct(float downPaymentPct) {
            this.downPaymentPct = downPaymentPct;
            return this;
        }

        public Builder setFinGroupId(long finGroupId) {
            this.finGroupId = finGroupId;
            return this;
        }

        public Builder setFinGroupName(String finGroupName) {
            this.finGroupName = finGroupName;
            return this;
        }

        public Builder setFinProductId(long finProductId) {
            this.finProductId = finProductId;
            return this;
        }

        public Builder setFinProductName(String finProductName) {
            this.finProductName = finProductName;
            return this;
        }

        public Builder setIsExpand(boolean expand) {
            isExpand = expand;
            return this;
        }

        public Builder setLoanAmt(float loanAmt) {
            this.loanAmt = loanAmt;
            return this;
        }

        public Builder setLoanPct(float loanPct) {
            this.loanPct = loanPct;
            return this;
        }

        public Builder setMakerSubsidyAmt(float makerSubsidyAmt) {
            this.makerSubsidyAmt = makerSubsidyAmt;
            return this;
        }

        public Builder setMonthlyInstallment(float monthlyInstallment) {
            this.monthlyInstallment = monthlyInstallment;
            return this;
        }

        public Builder setSubsidyAmt(float subsidyAmt) {
            this.subsidyAmt = subsidyAmt;
            return this;
        }

        public Builder setTerm(int term) {
            this.term = term;
            return this;
        }

        public Builder setTotalDealerSubsidyAmt(float totalDealerSubsidyAmt) {
            this.totalDealerSubsidyAmt = totalDealerSubsidyAmt;
            return this;
        }
    }
}
