package com.drabelix.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.PreacceptResult;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.PocActivity;

import org.robolectric.RuntimeEnvironment;

/** The pre-acceptance screens: the fast apply from home; steps 1 and 2 of an application made for them. */
final class PocSteps {

    private PocSteps() {
    }

    static <T> T last(io.reactivex.Observable<Resource<T>> call) {
        Resource<T> r = call.blockingLast();
        if (r.data == null) {
            throw new AssertionError("call failed: " + r.message);
        }
        return r.data;
    }

    /** The seed customer with a finished credit authorization (server-data.json). */
    static final String BORROWER_ID = "110101198503151235";

    /**
     * Logs fc_demo001 in through the app's repository, submits a step-0 request for the seed
     * customer with her credit authorization, and picks the first solution, as step 0 does.
     */
    static long createStepZero() {
        AppRunner.logIn("fc_demo001", "Demo@2024");
        LoanApiRepository repo = new LoanApiRepository(PocApiProvider.getInstance());
        PreacceptRequest rq = new PreacceptRequest();
        rq.epbocId = last(com.drabelix.app.repository.EpbocRepository.getInstance().getEpbocDetail(BORROWER_ID)).epboc.getEpbocId();
        rq.customerName = "测试客户甲";
        rq.idCardTypeCode = "00001";
        rq.idCardNumber = BORROWER_ID;
        rq.mobileNumber = "13600000011";
        rq.maritalStatusCode = "00002";
        rq.occupationCode = "00014";
        rq.houseOwnerCode = "00001";
        rq.propertyTypeCode = "00001";
        rq.mthAftTaxIncomeAmt = 20000f;
        rq.educationCode = "00003";
        rq.gender = "M";
        rq.dlrId = 2759322;
        rq.dstId = 4659;
        rq.finConsultId = 2763991;
        rq.salesmanId = 3549296;
        rq.assetMakeCode = "00001";
        rq.assetBrandCode = "00001";
        rq.assetModelCode = "00012";
        rq.assetPriceAmt = 119800f;
        rq.additionalAmt = 0f;
        rq.finGroupId = 5;
        rq.finProductId = 1690;
        rq.finTerm = 36;
        rq.downPaymentPct = 30d;
        rq.downPaymentAmt = 35940f;
        rq.finAmt = 83860f;
        rq.finAmtPct = 70d;
        rq.additionalSubsidyAmount = 0f;
        PreacceptResult result = last(repo.submitPreaccept(rq));
        if (result.code != 0) {
            throw new AssertionError("pre-acceptance refused: " + result.result);
        }
        long reqId = Long.parseLong(result.reqId);
        CommonResult saved = last(repo.getCommonResult(reqId, 1, "T"));
        if (saved.code != 0) {
            throw new AssertionError("solution not saved: " + saved.result);
        }
        return reqId;
    }

    /** Logs fc_demo001 in and finds an approved application of hers in the submitted forms. */
    static com.drabelix.app.model.entity.poc.Form approvedApplication() {
        AppRunner.logIn("fc_demo001", "Demo@2024");
        com.drabelix.app.model.entity.poc.FormResult page = last(UserRepository.getInstance().getForm(1, 50, 2));
        for (com.drabelix.app.model.entity.poc.FormResult.Row row : page.appTablePageDTO.rows) {
            for (com.drabelix.app.model.entity.poc.Form form : row.rows) {
                if ("09".equals(form.appStatusCode)) {
                    return form;
                }
            }
        }
        throw new AssertionError("no approved application");
    }

    /**
     * Continues the application as the forms list does (saved forms restore their data, submitted
     * ones do not), then taps the step's title.
     */
    static Activity openStep(long reqId, String statusCode, boolean saved, int stepTitle) {
        Intent intent = PocActivity.createIntent(RuntimeEnvironment.getApplication(), reqId, statusCode, saved, 1, null);
        Activity poc = AppRunner.open(intent);
        AppRunner.run(1500);
        Ui.find(poc, poc.getString(stepTitle)).performClick();
        AppRunner.run(1500);
        return poc;
    }

    /** The home page's "快速申请" tile, as a logged-in consultant taps it: the fast apply. */
    static Activity openFromHome() {
        Activity main = AppRunner.open(MainActivity.createIntent(RuntimeEnvironment.getApplication()));
        AppRunner.run(1500);
        Ui.tap(main, "快速申请");
        Activity poc = AppRunner.next(3000);
        assertTrue(String.valueOf(poc), poc instanceof PocActivity);
        AppRunner.run(1500);
        return poc;
    }
}
