/*
 * Groups the state of five page sections, three expandable info blocks and two form sheets,
 * together with an optional pin position that names one of those sections. The fields are public
 * and mutable. Both create overloads just forward to the constructor, and the shorter one passes a
 * null pin position.
 */
package com.drabelix.app.model.ui.state;

public class UploadInfoState {

    public PinPosition pinPosition;
    public ExpandableInfoState clientInfoState;
    public ExpandableInfoState carInfoState;
    public ExpandableInfoState loanInfoState;
    public FormSheetState repaymentPlanState;
    public FormSheetState interestDetailState;

    public UploadInfoState(PinPosition pinPosition, ExpandableInfoState clientInfoState, ExpandableInfoState carInfoState,
                           ExpandableInfoState loanInfoState, FormSheetState repaymentPlanState, FormSheetState interestDetailState) {
        this.pinPosition = pinPosition;
        this.clientInfoState = clientInfoState;
        this.carInfoState = carInfoState;
        this.loanInfoState = loanInfoState;
        this.repaymentPlanState = repaymentPlanState;
        this.interestDetailState = interestDetailState;
    }

    /**
     * Use this overload when no section is pinned. pinPosition is then null, so readers should
     * treat null as meaning no pin.
     */
    public static UploadInfoState create(ExpandableInfoState clientInfoState, ExpandableInfoState carInfoState,
                                         ExpandableInfoState loanInfoState, FormSheetState repaymentPlanState,
                                         FormSheetState interestDetailState) {
        return new UploadInfoState(null, clientInfoState, carInfoState, loanInfoState, repaymentPlanState,
                interestDetailState);
    }

    public static UploadInfoState create(PinPosition pinPosition, ExpandableInfoState clientInfoState,
                                         ExpandableInfoState carInfoState, ExpandableInfoState loanInfoState,
                                         FormSheetState repaymentPlanState, FormSheetState interestDetailState) {
        return new UploadInfoState(pinPosition, clientInfoState, carInfoState, loanInfoState, repaymentPlanState,
                interestDetailState);
    }

    /**
     * pinPosition is left out of the string, so two states that differ only in their pin position
     * print the same.
     */
    @Override
    public String toString() {
        return "UploadInfoState{" +
                "clientInfoState=" + clientInfoState +
                ", carInfoState=" + carInfoState +
                ", loanInfoState=" + loanInfoState +
                ", repaymentPlanState=" + repaymentPlanState +
                ", interestDetailState=" + interestDetailState +
                '}';
    }

    /**
     * One constant for each section field, in the same order as the constructor parameters.
     */
    public enum PinPosition {
        CLIENT_INFO,
        CAR_INFO,
        LOAN_INFO,
        REPAYMENT_PLAN,
        INTEREST_DETAIL,
    }
}
