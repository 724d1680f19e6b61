/*
 * Carries the full detail of one form, covering applicant, asset and financing values, as public
 * fields with no logic beyond toString. Amounts, percentages, codes and dates stay as Strings and
 * identifiers as boxed Longs. Values pass through without parsing, and a missing id reads as null
 * rather than zero.
 */
package com.drabelix.app.model.entity.poc;

public class FormDetailsResult {

    /**
     * Amounts kept as text are never checked here. An empty or non-numeric value is stored as
     * given and only fails where some caller parses it.
     */
    public String additionalAmt;
    public String assetBrandCode;
    public String assetMakeCode;
    public String assetModelCode;
    public String assetPriceAmt;
    public String balloonAmt;
    public String balloonAmtPct;
    public String birthDate;
    public String customerName;
    /**
     * A boxed Long lets an absent id stay null, and unboxing such a field into a long throws
     * NullPointerException.
     */
    public Long dlrId;
    public String downPaymentAmt;
    public String downPaymentPct;
    public Long dstId;
    public String educationCode;
    /**
     * finAmt, finTerm, downPaymentAmt and downPaymentPct have the same names and String type as in
     * Form. LoanInfo holds finTerm, downPaymentAmt and downPaymentPct as numbers instead.
     */
    public String finAmt;
    public String finAmtPct;
    public Long finConsultId;
    public Long finGroupId;
    public Long finProductId;
    public String finTerm;
    public String gender;
    public String houseOwnerCode;
    public String idCardNumber;
    public String idCardTypeCode;
    public String maritalStatusCode;
    public String mobileNumber;
    public String monthlyInstallment;
    public String mthAftTaxIncomeAmt;
    public String occupationCode;
    public String propertyTypeCode;
    public Long salesmanId;

    @Override
    public String toString() {
        // Lists every field, in an order unlike the declaration order, and prints an unset String
        // as the word null inside the quotes.
        return "FormDetailsResult{" +
                "customerName='" + customerName + '\'' +
                ", idCardTypeCode='" + idCardTypeCode + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", maritalStatusCode='" + maritalStatusCode + '\'' +
                ", occupationCode='" + occupationCode + '\'' +
                ", houseOwnerCode='" + houseOwnerCode + '\'' +
                ", propertyTypeCode='" + propertyTypeCode + '\'' +
                ", mthAftTaxIncomeAmt='" + mthAftTaxIncomeAmt + '\'' +
                ", assetMakeCode='" + assetMakeCode + '\'' +
                ", assetBrandCode='" + assetBrandCode + '\'' +
                ", assetModelCode='" + assetModelCode + '\'' +
                ", assetPriceAmt='" + assetPriceAmt + '\'' +
                ", downPaymentPct='" + downPaymentPct + '\'' +
                ", downPaymentAmt='" + downPaymentAmt + '\'' +
                ", finTerm='" + finTerm + '\'' +
                ", finGroupId=" + finGroupId +
                ", finProductId=" + finProductId +
                ", educationCode='" + educationCode + '\'' +
                ", gender='" + gender + '\'' +
                ", dlrId=" + dlrId +
                ", dstId=" + dstId +
                ", birthDate='" + birthDate + '\'' +
                ", additionalAmt='" + additionalAmt + '\'' +
                ", finConsultId=" + finConsultId +
                ", salesmanId=" + salesmanId +
                ", balloonAmtPct='" + balloonAmtPct + '\'' +
                ", balloonAmt='" + balloonAmt + '\'' +
                ", monthlyInstallment='" + monthlyInstallment + '\'' +
                ", finAmtPct='" + finAmtPct + '\'' +
                ", finAmt='" + finAmt + '\'' +
                '}';
    }

}
