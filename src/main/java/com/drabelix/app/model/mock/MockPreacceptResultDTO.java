/*
 * Supplies a pre-accept result with four candidate financing solutions as a PreacceptResultDTO,
 * built by handing the stored JSON text to a_2's a method on each legal call.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.PreacceptResultDTO;

public class MockPreacceptResultDTO {
    /**
     * The four solutions carry seq 1 to 4 and share respId 34963; only seq 1 has isChoice 1, and
     * each creditOrgCode matches its pilotCode. Their finAmt values all come from one price of
     * 122800: 20 percent down leaves 98240, 40 percent leaves 73680 and 50 percent leaves 61400.
     * supportDocList is one string with | separators, not an array.
     */
    private String json =  "{\"preacceptResult\":{\"code\":0,\"reqId\":38208,\"result\":\"提交成功！\",\"solutionList\":[{\"creditOrgCode\":\"00000\",\"downPaymentPct\":20,\"finAmt\":98240,\"finTerm\":12,\"ifNeedCoborrower\":0,\"ifNeedFarmer\":0,\"ifNeedFixedPhone\":0,\"ifNeedGps\":0,\"ifNeedGuarantee\":0,\"isChoice\":1,\"loanType\":\"Standard\",\"monthlyPayment\":820.22,\"pilotCode\":\"00000\",\"respId\":34963,\"seq\":1,\"supportDocList\":\"身份证|驾驶证|婚姻证明|房产证明|工作证明|银行流水|配偶身份证及征信授权书\"},{\"creditOrgCode\":\"00009\",\"downPaymentPct\":40,\"finAmt\":73680,\"finTerm\":12,\"ifNeedCoborrower\":0,\"ifNeedFarmer\":0,\"ifNeedFixedPhone\":0,\"ifNeedGps\":0,\"ifNeedGuarantee\":0,\"isChoice\":0,\"loanType\":\"FT\",\"monthlyPayment\":6615.17,\"pilotCode\":\"00009\",\"respId\":34963,\"seq\":2,\"supportDocList\":\"身份证|驾驶证|配偶身份证及征信授权书\"},{\"creditOrgCode\":\"00006\",\"downPaymentPct\":20,\"finAmt\":98240,\"finTerm\":12,\"ifNeedCoborrower\":0,\"ifNeedFarmer\":0,\"ifNeedFixedPhone\":0,\"ifNeedGps\":0,\"ifNeedGuarantee\":0,\"isChoice\":0,\"loanType\":\"LT\",\"monthlyPayment\":8820.22,\"pilotCode\":\"00006\",\"respId\":34963,\"seq\":3,\"supportDocList\":\"身份证|驾驶证|学历证明|配偶身份证及征信授权书\"},{\"creditOrgCode\":\"00003\",\"downPaymentPct\":50,\"finAmt\":61400,\"finTerm\":12,\"ifNeedCoborrower\":0,\"ifNeedFarmer\":0,\"ifNeedFixedPhone\":0,\"ifNeedGps\":0,\"ifNeedGuarantee\":0,\"isChoice\":0,\"loanType\":\"WB\",\"monthlyPayment\":5512.64,\"pilotCode\":\"00003\",\"respId\":34963,\"seq\":4,\"supportDocList\":\"身份证|驾驶证|婚姻证明|房产证明|工作证明|配偶身份证及征信授权书\"}]}}";

    public PreacceptResultDTO legal() {
        return new a_2().a(this.json, PreacceptResultDTO.class);
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(PreacceptResultDTO res) {

    }

    public void validate(Object o) {
        // The cast chooses the typed overload, and any other argument type fails with
        // ClassCastException.
        validate((PreacceptResultDTO) o);
    }
}
