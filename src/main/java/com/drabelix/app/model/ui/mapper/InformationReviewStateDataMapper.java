/*
 * Builds the summary shown for review from the application number, the applicant state and the
 * asset-and-term state. The name and identity number come from the applicant, and the vehicle and
 * loan figures come from the asset info.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;
import com.drabelix.app.model.ui.state.InformationReviewState;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;

public class InformationReviewStateDataMapper {

    public InformationReviewState transform(String brNum,
                                            FinAssetInfoState finAssetInfoState,
                                            ApplicantState applicantState) {
        // A null net car price becomes 0, and this value is used as the contract price.
        float netCarPrice = finAssetInfoState.getFinAssetAssetInfoState().getNetCarPrice() != null ?
                finAssetInfoState.getFinAssetAssetInfoState().getNetCarPrice() : 0f;

        // The shown loan amount is the loan plus the balloon amount when a balloon exists. Both
        // values go through their decimal string form into BigDecimal, so the sum is exact before
        // one final conversion to float. For example, 80000 plus 20000.5 gives 100000.5; with no
        // balloon, the result is just 80000.
        BigDecimal loanAmtBigDecimal = new BigDecimal(String.valueOf(finAssetInfoState.getFinTermInfoState().getLoanAmt()));
        float loanAmt = (finAssetInfoState.getFinTermInfoState().getBalloonAmt() != null ?
                loanAmtBigDecimal.add(new BigDecimal(String.valueOf(finAssetInfoState.getFinTermInfoState().getBalloonAmt()))) :
                loanAmtBigDecimal).floatValue();

        return InformationReviewState.newBuilder()
                .setBrNum(brNum)
                .setName(StringHelper.nullToEmpty(applicantState.getApplicantBaseInfoState().getName()))
                .setIdentityNum(StringHelper.nullToEmpty(applicantState.getApplicantBaseInfoState().getIdentityNum()))
                .setBrandName(finAssetInfoState.getFinAssetAssetInfoState().getBrandName())
                .setModelName(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getModelName()))
                .setContractPrice(netCarPrice)
                .setFinProductName(StringHelper.nullToEmpty(finAssetInfoState.getFinTermInfoState().getFinProductName()))
                .setDownPaymentAmt(finAssetInfoState.getFinTermInfoState().getDownPaymentAmt())
                .setFinTerm(finAssetInfoState.getFinTermInfoState().getTerm())
                .setLoanAmt(loanAmt)
                .build();

    }
}
