/*
 * Holds one row of a repayment schedule: an id, a date string and four float amounts. It travels
 * between Android components as a Parcelable. Values arrive through the Builder, which insists
 * only on a non-null date, or through the Parcel constructor. That constructor reads fields in the
 * same order writeToParcel writes them: id, date, then the four amounts. The *Str getters format
 * each amount with two decimals and digit grouping, and equals and hashCode cover all six fields.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.Objects;

public class PaymentPlanState implements Parcelable {

    /**
     * Restores instances from a Parcel through the protected constructor.
     */
    public final static Creator<PaymentPlanState> CREATOR = new Creator<PaymentPlanState>() {

        @Override
        public PaymentPlanState createFromParcel(Parcel source) {
            return new PaymentPlanState(source);
        }

        @Override
        public PaymentPlanState[] newArray(int size) {
            return new PaymentPlanState[size];
        }
    };

    /**
     * id
     */
    private final int id;

    /**
     * 日期
     */
    private final String date;

    /**
     * 本息
     */
    private final float benxi;

    /**
     * 本金
     */
    private final float principal;

    /**
     * 息费
     */
    private final float interest;

    /**
     * 余额
     */
    private final float balance;

    /**
     * The order here must match writeToParcel exactly. The Parcel holds no field names, so
     * swapping two float reads would silently exchange those amounts.
     */
    protected PaymentPlanState(Parcel in) {
        this.id = in.readInt();
        this.date = in.readString();
        this.benxi = in.readFloat();
        this.principal = in.readFloat();
        this.interest = in.readFloat();
        this.balance = in.readFloat();
    }

    private PaymentPlanState(Builder builder) {
        this.id = builder.id;
        this.date = builder.date;
        this.benxi = builder.benxi;
        this.principal = builder.principal;
        this.interest = builder.interest;
        this.balance = builder.balance;
    }

    /**
     * Uses the default locale for grouping and the decimal separator, so 1234.5f becomes
     * "1,234.50" in an English locale. Rounding to two places happens only in the string, never in
     * the stored float.
     */
    private String formatToStr(float f) {
        return String.format(Locale.getDefault(), "%,.2f", f);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all six values so one field can be changed on the copy without touching the source.
     */
    public static Builder newBuilder(PaymentPlanState source) {
        return new Builder()
                .setId(source.getId())
                .setDate(source.getDate())
                .setBenxi(source.getBenxi())
                .setPrincipal(source.getPrincipal())
                .setInterest(source.getInterest())
                .setBalance(source.getBalance());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentPlanState)) {
            return false;
        }
        PaymentPlanState that = (PaymentPlanState) obj;
        // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // The date is compared null-safely.
        return getId() == that.getId() &&
                Float.compare(that.getBenxi(), getBenxi()) == 0 &&
                Float.compare(that.getPrincipal(), getPrincipal()) == 0 &&
                Float.compare(that.getInterest(), getInterest()) == 0 &&
                Float.compare(that.getBalance(), getBalance()) == 0 &&
                (getDate() != null ? getDate().equals(that.getDate()) : that.getDate() == null);

    }

    public float getBalance() {
        return balance;
    }

    public String getBalanceStr() {
        return formatToStr(balance);
    }

    public float getBenxi() {
        return benxi;
    }

    public String getBenxiStr() {
        return formatToStr(benxi);
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public float getInterest() {
        return interest;
    }

    public String getInterestStr() {
        return formatToStr(interest);
    }

    public float getPrincipal() {
        return principal;
    }

    public String getPrincipalStr() {
        return formatToStr(principal);
    }

    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        // Both zeros compare equal to +0.0f here and hash to 0. Since equals treats them as
        // different, this only causes collisions and never breaks the contract. Other values, NaN
        // included, use floatToIntBits, which gives every NaN one bit pattern.
        result = 31 * result + (getBenxi() != +0.0f ? Float.floatToIntBits(getBenxi()) : 0);
        result = 31 * result + (getPrincipal() != +0.0f ? Float.floatToIntBits(getPrincipal()) : 0);
        result = 31 * result + (getInterest() != +0.0f ? Float.floatToIntBits(getInterest()) : 0);
        result = 31 * result + (getBalance() != +0.0f ? Float.floatToIntBits(getBalance()) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentPlanState{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", benxi=" + benxi +
                ", principal=" + principal +
                ", interest=" + interest +
                ", balance=" + balance +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.date);
        dest.writeFloat(this.benxi);
        dest.writeFloat(this.principal);
        dest.writeFloat(this.interest);
        dest.writeFloat(this.balance);
    }

    /**
     * Unset fields stay at 0. build() throws NullPointerException only when date is missing.
     */
    public static final class Builder {

        private int id;
        private String date;
        private float benxi;
        private float principal;
        private float interest;
        private float balance;

        private Builder() {
        }

        public PaymentPlanState build() {
            Objects.requireNonNull(date, "date cannot be null");
            return new PaymentPlanState(this);
        }

        public Builder setBalance(float balance) {
            this.balance = balance;
            return this;
        }

        public Builder setBenxi(float benxi) {
            this.benxi = benxi;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setInterest(float interest) {
            this.interest = interest;
            return this;
        }

        public Builder setPrincipal(float principal) {
            this.principal = principal;
            return this;
        }

    }
}
