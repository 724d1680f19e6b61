/*
 * Supplies a pre-request record, wrapped under the key preRequestDataDTO, as a PreRequestDataDTO
 * by passing the stored JSON text to a_2's a method. legalObject and validate(Object) give the
 * same value an untyped route.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.PreRequestDataDTO;

public class MockPreRequestDataDTO {
    /**
     * The loan figures match the vehicle: assetPriceAmt 249800 plus additionalAmt 15000 gives
     * 264800. Of that total, downPaymentAmt 52960 is the 20 percent downPaymentPct and
     * loanPaymentAmt 211840 is the 80 percent loanPaymentAmtPct, so changing one amount without
     * the others breaks that split. The \/ sequences are the JSON escape for a slash, and
     * mobileNumber is a bare number, not a string.
     */
    private String json =  "{\"preRequestDataDTO\":{\"appId\":-1,\"customerInfo\":{\"birthDate\":\"1980-03-20T00:00:00+08:00\",\"customerName\":\"测试客户1-0519\",\"educationName\":\"本科\",\"genderName\":\"女\",\"houseOwnerName\":\"05.直系亲属房  \\/\",\"idCardTypeName\":\"居民身份证\",\"maritalStatusName\":\"单身\",\"mobileNumber\":12345678907,\"mthAftTaxIncomeAmt\":18820.74,\"occupationName\":\"01.私营企业雇员\",\"propertyTypeName\":\"邻城房产\"},\"file\":{\"backImgUrl\":\"\\/images\\/upload\\/preacceptImg\\/20170519\\/fc_demo002\\/20170519095518_717512\\/IDCardBackImg.jpg\",\"frontImgUrl\":\"\\/images\\/upload\\/preacceptImg\\/20170519\\/fc_demo002\\/20170519095518_717512\\/IDCardFaceImg.png\",\"pbocImgUrl\":\"\\/images\\/upload\\/preacceptImg\\/20170519\\/fc_demo002\\/20170519095518_717512\\/PBOCImg.jpg\"},\"loanInfo\":{\"bailing323Flag\":false,\"bailingFlag\":false,\"customerRate\":0,\"downPaymentAmt\":52960,\"downPaymentPct\":20,\"equalPrincipalInd\":\"F\",\"finGroupName\":\"平衡信贷\",\"finProductId\":1690,\"finProductName\":\"G平衡-至尊信贷 C Dynamic 12\\/2015\",\"finTerm\":12,\"finalPaymentAmt\":0,\"finalPaymentAmtPct\":0,\"loanPaymentAmt\":211840,\"loanPaymentAmtPct\":80,\"monthlyInstallment\":18820.74,\"salesmanName\":\"测试销售\"},\"reqId\":3501,\"vehicleInformation\":{\"additionalAmt\":15000,\"assetBrandCode\":\"00001\",\"assetBrandName\":\"雅阁ACCORD\",\"assetMakeCode\":\"00001\",\"assetMakeName\":\"广本GAC-HONDA\",\"assetModelCode\":\"00017\",\"assetModelName\":\"(2.4 导航版 NAVIGATION) HG7241AB\",\"assetPriceAmt\":249800,\"dlrName\":\"示例经销商\"}}}";

    public PreRequestDataDTO legal() {
        return new a_2().a(this.json, PreRequestDataDTO.class);
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(PreRequestDataDTO res) {

    }

    public void validate(Object o) {
        validate((PreRequestDataDTO) o);
    }
}
