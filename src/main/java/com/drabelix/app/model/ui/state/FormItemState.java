/*
 * Immutable row state built through its Builder. The setters collect values, build copies them
 * into final fields, and the getters read them back. Because equals and hashCode cover all nine
 * fields, a row with any changed value counts as a different row, even when only the formatted
 * date text changed.
 */
package com.drabelix.app.model.ui.state;

import java.util.Date;
import java.util.Objects;

/**
 * One row of a form list, with every text already formatted for display. Two rows are equal when
 * all their values are equal, so list diffs can keep unchanged rows.
 */
public class FormItemState {

    /**
     * reqId is the only primitive, so an unset id reads as 0 while every unset text or date is
     * null.
     */
    private final long reqId;
    private final String clientName;
    /**
     * date and dateStr are stored separately, and neither is derived from the other. equals
     * compares both, so rows with the same date but different text are not equal.
     */
    private final Date date;
    private final String dateStr;
    private final String statusCode;
    private final String downPaymentPct;
    private final String loanAmt;
    private final String finProductName;
    private final String term;

    /**
     * Plain field copy: the strings are immutable, and the Date reference is kept as given.
     */
    private FormItemState(Builder builder) {
        reqId = builder.reqId;
        clientName = builder.clientName;
        date = builder.date;
        dateStr = builder.dateStr;
        statusCode = builder.statusCode;
        downPaymentPct = builder.downPaymentPct;
        loanAmt = builder.loanAmt;
        finProductName = builder.finProductName;
        term = builder.term;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getReqId() {
        return reqId;
    }

    public String getClientName() {
        return clientName;
    }

    public Date getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDownPaymentPct() {
        return downPaymentPct;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public String getFinProductName() {
        return finProductName;
    }

    public String getTerm() {
        return term;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FormItemState that = (FormItemState) o;
        // reqId is compared with ==, and the rest with Objects.equals, so null matches null.
        // Date.equals compares the millisecond values.
        return reqId == that.reqId
                && Objects.equals(clientName, that.clientName)
                && Objects.equals(date, that.date)
                && Objects.equals(dateStr, that.dateStr)
                && Objects.equals(statusCode, that.statusCode)
                && Objects.equals(downPaymentPct, that.downPaymentPct)
                && Objects.equals(loanAmt, that.loanAmt)
                && Objects.equals(finProductName, that.finProductName)
                && Objects.equals(term, that.term);
    }

    @Override
    public int hashCode() {
        // Covers the same nine fields as equals, so equal rows share a hash code.
        return Objects.hash(reqId, clientName, date, dateStr, statusCode, downPaymentPct, loanAmt,
                finProductName, term);
    }

    @Override
    public String toString() {
        // Prints dateStr but not the Date itself.
        return "FormItemState{" +
                "reqId=" + reqId +
                ", clientName='" + clientName + '\'' +
                ", dateStr='" + dateStr + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", downPaymentPct='" + downPaymentPct + '\'' +
                ", loanAmt='" + loanAmt + '\'' +
                ", finProductName='" + finProductName + '\'' +
                ", term='" + term + '\'' +
                '}';
    }

    /**
     * A builder is reusable: each build takes a snapshot of the current values, and later setter
     * calls affect only rows built afterwards.
     */
    public static final class Builder {
        private long reqId;
        private String clientName;
        private Date date;
        private String dateStr;
        private String statusCode;
        private String downPaymentPct;
        private String loanAmt;
        private String finProductName;
        private String term;

        private Builder() {
        }

        /**
         * Every setter returns the same builder so calls chain, for example
         * newBuilder().setReqId(7).setClientName(name).build().
         */
        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder setClientName(String clientName) {
            this.clientName = clientName;
            return this;
        }

        public Builder setDate(Date date) {
            this.date = date;
            return this;
        }

        public Builder setDateStr(String dateStr) {
            this.dateStr = dateStr;
            return this;
        }

        public Builder setStatusCode(String statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setDownPaymentPct(String downPaymentPct) {
            this.downPaymentPct = downPaymentPct;
            return this;
        }

        public Builder setLoanAmt(String loanAmt) {
            this.loanAmt = loanAmt;
            return this;
        }

        public Builder setFinProductName(String finProductName) {
            this.finProductName = finProductName;
            return this;
        }

        public Builder setTerm(String term) {
            this.term = term;
            return this;
        }

        /**
         * No field is checked; a row built with no setters has reqId 0 and null everywhere else.
         */
        public FormItemState build() {
            return new FormItemState(this);
        }
    }
}
