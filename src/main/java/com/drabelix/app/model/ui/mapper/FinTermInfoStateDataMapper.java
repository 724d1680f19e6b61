/*
 * Builds the loan-term UI state in two steps on top of an earlier state. One overload copies
 * group, product, down payment, loan, balloon and term from the loan info. The other fills the
 * interest, subsidy and installment figures from an InterestDetail. Both start their builder from
 * earlierState and set only their own group of fields, and monthly installment is the one field
 * that both touch.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.entity.poc.AppFinLoanInfo;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.ui.state.FinTermInfoState;
import com.drabelix.app.util.StringHelper;

public class FinTermInfoStateDataMapper {

    public FinTermInfoState transform(FinTermInfoState earlierState, AppFinInfoData data) {
        // With no loanInfo, ids stay -1, names stay empty, amounts and term stay 0, and the
        // balloon values stay null.
        long finGroupId = -1;
        long finProductId = -1;
        String finGroupName = "";
        String finProductName = "";
        float downPaymentPct = 0;
        float downPaymentAmt = 0;
        float loanPct = 0;
        float loanAmt = 0;
        Float balloonPct = null;
        Float balloonAmt = null;
        int finTerm = 0;
        
        if (data.loanInfo != null) {
            AppFinLoanInfo loanInfo = data.loanInfo;
            finGroupId = loanInfo.finGroupId;
            finGroupName = StringHelper.nullToEmpty(loanInfo.finGroupName);
            finProductId = loanInfo.finProductId;
            finProductName = StringHelper.nullToEmpty(loanInfo.finProductName);
            downPaymentPct = loanInfo.downPaymentPct;
            downPaymentAmt = loanInfo.downPaymentAmt;
            // Balloon figures are taken only when bailingFlag is set; otherwise they stay null
            // even if the loan info holds final payment values.
            if (loanInfo.bailingFlag) {
                balloonPct = loanInfo.finalPaymentAmtPct;
                balloonAmt = loanInfo.finalPaymentAmt;
            }
            loanPct = loanInfo.loanPaymentAmtPct;
            loanAmt = loanInfo.loanPaymentAmt;
            finTerm = loanInfo.finTerm;
        }

        // Monthly installment is reset to 0 here, and only the InterestDetail overload fills it
        // again.
        return FinTermInfoState.newBuilder(earlierState)
                .setFinGroupId(finGroupId)
                .setFinGroupName(finGroupName)
                .setFinProductId(finProductId)
                .setFinProductName(finProductName)
                .setDownPaymentPct(downPaymentPct)
                .setDownPaymentAmt(downPaymentAmt)
                .setLoanPct(loanPct)
                .setLoanAmt(loanAmt)
                .setBalloonPct(balloonPct)
                .setBalloonAmt(balloonAmt)
                .setTerm(finTerm)
                .setMonthlyInstallment(0f)
                .build();
    }

    public FinTermInfoState transform(FinTermInfoState earlierState, InterestDetail details) {
        return FinTermInfoState.newBuilder(earlierState)
                .setCustomerInterest((float) details.customeInterest)
                .setSubsidyAmt(details.subsidyInterest)
                .setTotalDealerSubsidyAmt(details.dealerTotalSubsidyAmt)
                .setMakerSubsidyAmt(details.subsidyAmt)
                .setMonthlyInstallment(details.monthlyInstallment)
                .build();
    }
}
