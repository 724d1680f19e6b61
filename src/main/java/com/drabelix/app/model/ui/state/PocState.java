/*
 * Immutable description of a POC flow: request id, step and POCType, made through a Builder or
 * copied from an existing state. Two static-resource helpers turn a POCType into a localised label
 * through ResourceUtils. They differ in how many types get their own string.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PocState {

    private final long reqId;

    /**
     * poc 流程的第几步
     */
    private final int pocStep;

    private final POCType pocType;

    private PocState(Builder builder) {
        this.reqId = builder.reqId;
        this.pocStep = builder.pocStep;
        this.pocType = builder.pocType;
    }

    /**
     * NEW, SAVED and SUBMITTED get their own labels; EPBOC and null fall through to
     * business_credit.
     */
    public static String getEpbocTypeStr(POCType type) {
        return ResourceUtils.getString2(type == POCType.NEW ? R.string.new_apply :
                type == POCType.SAVED ? R.string.my_saved_form :
                        type == POCType.SUBMITTED ? R.string.my_uploaded_form : R.string.business_credit);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(PocState source) {
        return new Builder()
                .setReqId(source.getReqId())
                .setPocStep(source.getPocStep())
                .setPocType(source.getPocType());
    }

    public int getPocStep() {
        return pocStep;
    }

    public POCType getPocType() {
        return pocType;
    }

    /**
     * Only NEW and SAVED are singled out; SUBMITTED, EPBOC and a null type all give
     * my_uploaded_form.
     */
    public String getPocTypeStr() {
        return ResourceUtils.getString2(pocType == POCType.NEW ? R.string.new_apply :
                pocType == POCType.SAVED ? R.string.my_saved_form : R.string.my_uploaded_form);
    }

    public long getReqId() {
        return reqId;
    }

    @Override
    public String toString() {
        return "PocState{" +
                "reqId=" + reqId +
                ", pocType=" + pocType +
                '}';
    }

    /**
     * Marker for the step constants 0 to 2. It annotates setPocStep's parameter, but with SOURCE
     * retention it is not kept in the class file and nothing checks the value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PocStep {

        int FAST_APPLY = 0;

        int APPLY = 1;

        int LOAN = 2;


    }

    /**
     * Unset fields default to reqId 0, step 0 (FAST_APPLY) and a null type; build() checks
     * nothing.
     */
    public static final class Builder {


        private long reqId;
        private int pocStep;
        private POCType pocType;

        private Builder() {
        }


        public PocState build() {
            return new PocState(this);
        }

        public Builder setPocStep(@PocStep int pocStep) {
            this.pocStep = pocStep;
            return this;
        }

        public Builder setPocType(POCType pocType) {
            this.pocType = pocType;
            return this;
        }

        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }

    }
}
