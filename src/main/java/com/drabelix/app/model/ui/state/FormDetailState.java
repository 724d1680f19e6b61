/*
 * Holder grouping the sections of one detail screen: three FormInfoState blocks, two
 * FormSheetState tables, an image-info state and an optional PinPosition whose two values match
 * the two sheet fields. Fields are public and non-final, so holders can replace a section after
 * create. toString lists every section, including pinPosition.
 */
package com.drabelix.app.model.ui.state;

public class FormDetailState {
    public FormInfoState clientInfoState;
    public FormInfoState carInfoState;
    public FormInfoState loanInfoState;
    public FormSheetState repaymentPlanState;
    public FormSheetState interestDetailState;
    public POCImageInfoState pocImageInfoState;
    public PinPosition pinPosition;

    /**
     * Private, so instances come only from the two create overloads; arguments are stored as
     * given, with no null checks.
     */
    private FormDetailState(PinPosition pinPosition, POCImageInfoState pocImageInfoState, FormInfoState clientInfoState, FormInfoState carInfoState, FormInfoState loanInfoState, FormSheetState repaymentPlanState, FormSheetState interestDetailState) {
        this.pinPosition = pinPosition;
        this.pocImageInfoState = pocImageInfoState;
        this.clientInfoState = clientInfoState;
        this.carInfoState = carInfoState;
        this.loanInfoState = loanInfoState;
        this.repaymentPlanState = repaymentPlanState;
        this.interestDetailState = interestDetailState;
    }

    public static FormDetailState create(PinPosition pinPosition, POCImageInfoState pocImageInfoState, FormInfoState clientInfoState, FormInfoState carInfoState, FormInfoState loanInfoState, FormSheetState repaymentPlanState, FormSheetState interestDetailState) {
        return new FormDetailState(pinPosition, pocImageInfoState, clientInfoState, carInfoState, loanInfoState, repaymentPlanState, interestDetailState);
    }

    /**
     * Same as the full overload with pinPosition set to null, so code reading pinPosition must
     * handle null.
     */
    public static FormDetailState create(POCImageInfoState pocImageInfoState, FormInfoState clientInfoState, FormInfoState carInfoState, FormInfoState loanInfoState, FormSheetState repaymentPlanState, FormSheetState interestDetailState) {
        return new FormDetailState(null, pocImageInfoState, clientInfoState, carInfoState, loanInfoState, repaymentPlanState, interestDetailState);
    }

    @Override
    public String toString() {
        return "FormDetailState{" +
                "clientInfoState=" + clientInfoState +
                ", carInfoState=" + carInfoState +
                ", loanInfoState=" + loanInfoState +
                ", repaymentPlanState=" + repaymentPlanState +
                ", interestDetailState=" + interestDetailState +
                ", pocImageInfoState=" + pocImageInfoState +
                ", pinPosition=" + pinPosition +
                '}';
    }

    /**
     * One value per FormSheetState field: REPAYMENT_PLAN pairs with repaymentPlanState and
     * INTEREST_DETAIL with interestDetailState.
     */
    public enum PinPosition {
        REPAYMENT_PLAN,
        INTEREST_DETAIL
    }
}
