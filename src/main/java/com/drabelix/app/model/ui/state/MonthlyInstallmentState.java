/*
 * Holds whether the monthly installment section is expanded, together with its list of payment
 * plan states, as an immutable, Parcelable value built through a Builder. The Builder gathers
 * plans into a lazily created list, and the private constructor copies it so later builder changes
 * do not leak into the built state. The Parcel constructor and writeToParcel write the flag as one
 * byte and then the list.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonthlyInstallmentState implements Parcelable {

    public static final String TAG = "monthly_installment_state";

    private final boolean isExpand;

    private final List<PaymentPlanState> paymentPlanStates;

    public static final Creator<MonthlyInstallmentState> CREATOR = new Creator<MonthlyInstallmentState>() {
        @Override
        public MonthlyInstallmentState createFromParcel(Parcel in) {
            return new MonthlyInstallmentState(in);
        }

        @Override
        public MonthlyInstallmentState[] newArray(int size) {
            return new MonthlyInstallmentState[size];
        }
    };

    /**
     * An empty builder list becomes the immutable Collections.emptyList; otherwise the plans are
     * copied into a new ArrayList. builder.paymentPlanStates is never null here because build
     * replaces null first.
     */
    private MonthlyInstallmentState(Builder builder) {
        this.isExpand = builder.isExpand;
        if (builder.paymentPlanStates.isEmpty()) {
            this.paymentPlanStates = Collections.emptyList();
        } else {
            this.paymentPlanStates = new ArrayList<>(builder.paymentPlanStates);
        }
    }

    /**
     * A restored state always holds an ArrayList, even when empty; equals still matches an
     * emptyList original because List.equals compares elements only.
     */
    protected MonthlyInstallmentState(Parcel in) {
        isExpand = in.readByte() != 0;
        paymentPlanStates = new ArrayList<>();
        // Elements written by writeList are restored with PaymentPlanState's class loader.
        in.readList(paymentPlanStates, PaymentPlanState.class.getClassLoader());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(MonthlyInstallmentState state) {
        // Copies the flag and all plans; the plan objects themselves are shared, not duplicated.
        return new Builder().setIsExpand(state.isExpand).addAllPaymentPlanStates(state.paymentPlanStates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonthlyInstallmentState)) return false;

        MonthlyInstallmentState that = (MonthlyInstallmentState) o;

        if (isExpand() != that.isExpand()) return false;
        // List equality is element by element and in order, so the same plans in a different order
        // are unequal.
        return getPaymentPlanStates().equals(that.getPaymentPlanStates());

    }

    public List<PaymentPlanState> getPaymentPlanStates() {
        return paymentPlanStates;
    }

    @Override
    public int hashCode() {
        int result = (isExpand() ? 1 : 0);
        result = 31 * result + getPaymentPlanStates().hashCode();
        return result;
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public String toString() {
        return "MonthlyInstallmentState{" +
                "isExpand=" + isExpand +
                ", paymentPlanStates=" + paymentPlanStates +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0 and read back as nonzero means true.
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeList(paymentPlanStates);
    }

    /**
     * <p>
     * 请用 {@link MonthlyInstallmentState#newBuilder}
     */
    public static final class Builder {

        /**
         * New builders default to expanded.
         */
        private boolean isExpand = true;

        private List<PaymentPlanState> paymentPlanStates;

        private Builder() {
        }

        /**
         * The list is created on first use; a null argument throws NullPointerException from
         * addAll.
         */
        public Builder addAllPaymentPlanStates(List<PaymentPlanState> paymentPlanStates) {
            if (this.paymentPlanStates == null) {
                this.paymentPlanStates = new ArrayList<>();
            }
            this.paymentPlanStates.addAll(paymentPlanStates);
            return this;
        }

        public Builder addPaymentPlanState(PaymentPlanState paymentPlanState) {
            if (this.paymentPlanStates == null) {
                this.paymentPlanStates = new ArrayList<>();
            }
            this.paymentPlanStates.add(paymentPlanState);
            return this;
        }

        /**
         * A builder with nothing added has a null list, which becomes empty here so the
         * constructor can call isEmpty on it.
         */
        public MonthlyInstallmentState build() {
            if (this.paymentPlanStates == null) {
                paymentPlanStates = Collections.emptyList();
            }
            MonthlyInstallmentState monthlyInstallmentState = new MonthlyInstallmentState(this);
            return monthlyInstallmentState;
        }

        /**
         * Creating the list before clearing keeps later adds from having to handle a null list.
         */
        public Builder clearPaymentPlanStates() {
            if (this.paymentPlanStates == null) {
                this.paymentPlanStates = new ArrayList<>();
            }
            this.paymentPlanStates.clear();
            return this;
        }

        public Builder setIsExpand(boolean isExpand) {
            this.isExpand = isExpand;
            return this;
        }
    }
}
