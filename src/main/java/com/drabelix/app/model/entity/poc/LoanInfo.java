/*
 * Holds loan terms with boxed numbers so absent values stay null, and converts selected fields
 * into option objects. Each to... method builds its object only when the fields it needs are
 * present and otherwise returns null. The license and mortgage conversions delegate to the valueOf
 * lookups in LicenseTarget and MortgageDemand.
 */
package com.drabelix.app.model.entity.poc;

import android.text.TextUtils;

public class LoanInfo {

    public boolean bailing323Flag;
    public boolean bailingFlag;
    /**
     * Boxed fields stay null when the source omits them. Unboxing a null one throws, and toString
     * prints it as null.
     */
    public Double customerRate;
    public Float downPaymentAmt;
    public Double downPaymentPct;
    public String equalPrincipalInd;
    public String finGroupName;
    public Integer finProductId;
    public String finProductName;
    public Integer finTerm;
    public Float finalPaymentAmt;
    public Double finalPaymentAmtPct;
    public Float loanPaymentAmt;
    public Float loanPaymentAmtPct;
    public Double monthlyInstallment;
    public String salesmanName;
    public Integer salesmanId;
    public Integer finGroupId;
    public String isIndexLoan;
    public String mortgageFreeInd;
    public Float additionalSubsidyAmount;// 追加贴息

    /**
     * TextUtils.isEmpty is true for null or empty text, so a salesman id paired with an empty name
     * gives null.
     */
    public DlrPersonInfo toDlrPerson() {
        DlrPersonInfo dlrPersonInfo = null;
        if (salesmanId != null && !TextUtils.isEmpty(salesmanName)) {
            dlrPersonInfo = new DlrPersonInfo();
            dlrPersonInfo.personId = salesmanId;
            dlrPersonInfo.personNameChs = salesmanName;
        }
        return dlrPersonInfo;
    }

    public FinGroupInfo toFinGroupInfo() {
        FinGroupInfo finGroup = null;
        if (finGroupId != null && !TextUtils.isEmpty(finGroupName)) {
            finGroup = new FinGroupInfo();
            finGroup.finGroupName = finGroupName;
            finGroup.finGroupId = finGroupId;
        }
        return finGroup;
    }

    /**
     * Requires the group id and group name as well as the product fields, though only the product
     * id and name are copied. For example, product 5 with a name but no group name returns null.
     */
    public FinProductInfo toFinProduct() {
        FinProductInfo FinProductInfo = null;
        if (finGroupId != null && !TextUtils.isEmpty(finProductName) && !TextUtils.isEmpty(finGroupName) && finProductId != null) {
            FinProductInfo = new FinProductInfo();
            FinProductInfo.finProductId = finProductId;
            FinProductInfo.finProductName = finProductName;
        }
        return FinProductInfo;
    }

    /**
     * Null comes back both for an empty isIndexLoan and for an unknown id, because valueOf returns
     * null for anything outside its four ids.
     */
    public LicenseTarget toLicenseTarget() {
        LicenseTarget licenseTarget = null;
        if (!TextUtils.isEmpty(isIndexLoan)) {
            licenseTarget = LicenseTarget.valueOf(isIndexLoan);
        }
        return licenseTarget;
    }

    /**
     * Only empty or null text gives null. Any other text gives an option, and text not matched as
     * T gives the F option.
     */
    public MortgageDemand toMortgageDemand() {
        MortgageDemand mortgageDemand = null;
        if (!TextUtils.isEmpty(mortgageFreeInd)) {
            mortgageDemand = MortgageDemand.valueOf(mortgageFreeInd);
        }
        return mortgageDemand;
    }


    @Override
    public String toString() {
        return "LoanInfo{" +
                "bailing323Flag=" + bailing323Flag +
                ", bailingFlag=" + bailingFlag +
                ", customerRate=" + customerRate +
                ", downPaymentAmt=" + downPaymentAmt +
                ", downPaymentPct=" + downPaymentPct +
                ", equalPrincipalInd='" + equalPrincipalInd + '\'' +
                ", finGroupName='" + finGroupName + '\'' +
                ", finProductId=" + finProductId +
                ", finProductName='" + finProductName + '\'' +
                ", finTerm=" + finTerm +
                ", finalPaymentAmt=" + finalPaymentAmt +
                ", finalPaymentAmtPct=" + finalPaymentAmtPct +
                ", loanPaymentAmt=" + loanPaymentAmt +
                ", loanPaymentAmtPct=" + loanPaymentAmtPct +
                ", monthlyInstallment=" + monthlyInstallment +
                ", salesmanName='" + salesmanName + '\'' +
                ", salesmanId=" + salesmanId +
                ", finGroupId=" + finGroupId +
                ", isIndexLoan='" + isIndexLoan + '\'' +
                ", mortgageFreeInd='" + mortgageFreeInd + '\'' +
                ", additionalSubsidyAmount=" + additionalSubsidyAmount +
                '}';
    }


}
