/*
 * Immutable, parcelable summary of a proposed financing program: result code, request ID, product
 * name, suggestion, a list of Solution entries, and the term, down-payment, loan and
 * monthly-payment figures. Instances come from the nested Builder, from newBuilder(that), which
 * copies an existing state for editing, or from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must keep the same field order, because values are read back by position.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.Solution;
import com.drabelix.app.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfirmProgramState implements Parcelable {
    private final int code;
    private final long reqId;
    private final String finProductName; // 金融产品名
    private final String suggestion;
    private final List<Solution> solutions;

    private final int finTerm;
    private final float downPaymentPct;
    private final float loanAmt;
    private final float monthlyPaymentAmt;

    /**
     * Reads fields in the order writeToParcel writes them: code, reqId, the two strings, the
     * solution list, finTerm and then the three floats. Inserting or reordering a field on one
     * side only misaligns every later read.
     */
    protected ConfirmProgramState(Parcel in) {
        code = in.readInt();
        reqId = in.readLong();
        finProductName = in.readString();
        suggestion = in.readString();
        // createTypedArrayList returns a new ArrayList, so a state restored from a Parcel holds a
        // mutable list even if the original held the immutable empty one.
        solutions = in.createTypedArrayList(Solution.CREATOR);
        finTerm = in.readInt();
        downPaymentPct = in.readFloat();
        loanAmt = in.readFloat();
        monthlyPaymentAmt = in.readFloat();
    }

    private ConfirmProgramState(Builder builder) {
        code = builder.code;
        reqId = builder.reqId;
        finProductName = builder.finProductName;
        suggestion = builder.suggestion;
        // The list is taken from the builder without copying, so later add or clear calls on the
        // same builder also change this state's solutions.
        solutions = builder.solutions;
        finTerm = builder.finTerm;
        downPaymentPct = builder.downPaymentPct;
        loanAmt = builder.loanAmt;
        monthlyPaymentAmt = builder.monthlyPaymentAmt;
    }

    /**
     * Android reads this static field to rebuild instances, and createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<ConfirmProgramState> CREATOR = new Creator<ConfirmProgramState>() {
        @Override
        public ConfirmProgramState createFromParcel(Parcel in) {
            return new ConfirmProgramState(in);
        }

        @Override
        public ConfirmProgramState[] newArray(int size) {
            return new ConfirmProgramState[size];
        }
    };

    public int getCode() {
        return code;
    }

    public long getReqId() {
        return reqId;
    }

    public String getFinProductName() {
        return finProductName;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public List<Solution> getSolutions() {
        return solutions;
    }

    public int getFinTerm() {
        return finTerm;
    }

    public float getDownPaymentPct() {
        return downPaymentPct;
    }

    public float getLoanAmt() {
        return loanAmt;
    }

    public float getMonthlyPaymentAmt() {
        return monthlyPaymentAmt;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field, so editing the builder and building again produces a modified state
     * without touching that.
     */
    public static Builder newBuilder(ConfirmProgramState that) {
        Builder result = new Builder();

        result.code = that.getCode();
        result.reqId = that.getReqId();
        result.finProductName = that.getFinProductName();
        result.suggestion = that.getSuggestion();
        // copy so the builder never adds to the source's (possibly immutable) list
        result.solutions = that.getSolutions() != null ? new ArrayList<>(that.getSolutions()) : null;

        result.finTerm = that.getFinTerm();
        result.downPaymentPct = that.getDownPaymentPct();
        result.loanAmt = that.getLoanAmt();
        result.monthlyPaymentAmt = that.getMonthlyPaymentAmt();

        return result;
    }

    public static final class Builder {
        private int code;
        private long reqId;
        /**
         * Strings start as empty rather than null, and their setters route values through
         * StringHelper.nullToEmpty.
         */
        private String finProductName = "";
        private String suggestion = "";
        private List<Solution> solutions;

        private int finTerm;
        private float downPaymentPct = 0.0f;
        private float loanAmt;
        private float monthlyPaymentAmt;

        private Builder() {
        }

        public ConfirmProgramState build() {
            // An unset list becomes Collections.emptyList(), which is immutable. Once build() has
            // substituted it, addSolution or addAllSolutions on the same builder throws
            // UnsupportedOperationException.
            if (solutions == null) {
                solutions = Collections.emptyList();
            }

            return new ConfirmProgramState(this);
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder setFinProductName(String finProductName) {
            this.finProductName = StringHelper.nullToEmpty(finProductName);
            return this;
        }

        public Builder setSuggestion(String suggestion) {
            this.suggestion = StringHelper.nullToEmpty(suggestion);
            return this;
        }

        /**
         * The list is created on the first add, and a null argument makes addAll throw
         * NullPointerException.
         */
        public Builder addAllSolutions(List<Solution> solutions) {
            if (this.solutions == null) {
                this.solutions = new ArrayList<>();
                this.solutions.addAll(solutions);
            } else {
                this.solutions.addAll(solutions);
            }

            return this;
        }

        public Builder addSolution(Solution solution) {
            if (this.solutions == null) {
                this.solutions = new ArrayList<>();
                this.solutions.add(solution);
            } else {
                this.solutions.add(solution);
            }

            return this;
        }

        /**
         * With no list yet this creates a mutable empty one, so build() will not substitute the
         * immutable empty list.
         */
        public Builder clearSolutions() {
            if (this.solutions == null) {
                this.solutions = new ArrayList<>();
            } else {
                this.solutions.clear();
            }

            return this;
        }

        public Builder setFinTerm(int finTerm) {
            this.finTerm = finTerm;
            return this;
        }

        public Builder setDownPaymentPct(float downPaymentPct) {
            this.downPaymentPct = downPaymentPct;
            return this;
        }

        public Builder setLoanAmt(float loanAmt) {
            this.loanAmt = loanAmt;
            return this;
        }

        public Builder setMonthlyPaymentAmt(float monthlyPaymentAmt) {
            this.monthlyPaymentAmt = monthlyPaymentAmt;
            return this;
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeLong(reqId);
        dest.writeString(finProductName);
        dest.writeString(suggestion);
        // writeTypedList pairs with createTypedArrayList(Solution.CREATOR) in the Parcel
        // constructor, and each Solution is written through its own writeToParcel.
        dest.writeTypedList(solutions);
        dest.writeInt(finTerm);
        dest.writeFloat(downPaymentPct);
        dest.writeFloat(loanAmt);
        dest.writeFloat(monthlyPaymentAmt);
    }

    @Override
    public String toString() {
        // loanAmt and monthlyPaymentAmt are not included in this text.
        return "ConfirmProgramState{" +
                "code=" + code +
                ", reqId=" + reqId +
                ", finProductName='" + finProductName + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", solutions=" + solutions +
                ", finTerm=" + finTerm +
                ", downPaymentPct=" + downPaymentPct +
                '}';
    }
}
