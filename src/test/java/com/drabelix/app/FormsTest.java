package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.ui.mapper.FormItemDataMapper;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.ui.activity.FormDetailsActivity;
import com.drabelix.app.ui.activity.FormListActivity;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.PocActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 13: the saved and submitted applications, page by page; a draft continued in PocActivity; a
 * submission's read-only details with its repayment plan and interest detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FormsTest extends AppCase {

    /**
     * Two drafts on the saved list and the submitted application (the data file's approved one) on
     * the submitted list; a draft opens in PocActivity with its fields filled; the submission's
     * details show its figures, the repayment plan and the interest detail.
     */
    @Test
    public void reviewSavedAndSubmittedApplications() {
        MainActivity main = AppRunner.startLoggedIn("fc_demo001");
        saveDraft("草稿客户一", "13600000031", 2759322, 0);
        saveDraft("草稿客户二", "13600000032", 2759322, 0);

        Ui.tap(main, "已保存申请");
        Activity saved = AppRunner.next(3000);
        assertTrue(saved instanceof FormsActivity);
        AppRunner.run(1500);
        List<String> rows = Ui.shown(saved);
        assertTrue(rows.toString(), rows.contains("草稿客户一") && rows.contains("草稿客户二"));
        assertFalse(rows.contains("测试客户甲"));

        Ui.tap(saved, "草稿客户一");
        Activity poc = AppRunner.next(3000);
        assertTrue(poc instanceof PocActivity);
        AppRunner.run(2500);
        List<String> form = Ui.shown(poc);
        assertTrue(form.toString(), form.contains("草稿客户一") && form.contains("13600000031"));
        assertTrue(Ui.onScreen(poc, "草稿客户一").isEnabled());

        Ui.tap(main, "服务");
        Ui.tap(main, "已提交申请");
        Activity submitted = AppRunner.next(3000);
        assertTrue(submitted instanceof FormListActivity);
        AppRunner.run(1500);
        rows = Ui.shown(submitted);
        assertTrue(rows.toString(), rows.contains("测试客户甲"));
        assertFalse(rows.contains("草稿客户一"));

        Ui.tap(submitted, "测试客户甲");
        Activity details = AppRunner.next(3000);
        assertTrue(details instanceof FormDetailsActivity);
        AppRunner.run(1500);
        List<String> shown = Ui.shown(details);
        assertTrue(shown.toString(), shown.contains("110101198503151235") && shown.contains("83860.00"));
        // the images of its credit authorization
        assertTrue(shown.toString(), shown.contains(details.getString(R.string.upload_file)));

        tapDown(details, "还款计划");
        shown = Ui.shown(details);
        assertTrue(shown.toString(), shown.contains("剩余本金") && shown.contains("81759.51"));
        tapDown(details, "贴息明细");
        shown = Ui.shown(details);
        assertTrue(shown.toString(), shown.contains("9342.92"));
    }

    /** 21 drafts: both lists show 20, and scrolling to the end loads the rest. */
    @Test
    public void pagingPastTheFirstPage() {
        AppRunner.startLoggedIn("fc_demo002");
        for (int i = 1; i <= 21; i++) {
            saveDraft(String.format("翻页客户%02d", i), "13600000040", 2759323, i);
        }

        Activity forms = AppRunner.open(FormsActivity.newIntent(RuntimeEnvironment.getApplication(), 3));
        AppRunner.run(1500);
        assertEquals(20, rowsAfterScrolling(forms, false));
        assertTrue(rowsAfterScrolling(forms, true) > 20);

        Activity list = AppRunner.open(FormListActivity.newIntent(RuntimeEnvironment.getApplication(), Form.Type.SAVED));
        AppRunner.run(1500);
        assertEquals(20, rowsAfterScrolling(list, false));
        assertTrue(rowsAfterScrolling(list, true) > 20);
    }

    /**
     * Saved tab (3) and submitted tab (2) split the rows by status; a credit-authorization list
     * shows unfinished ones only; a salesperson (user type 2) sees no submitted tab rows.
     */
    @Test
    public void tabsSplitRowsByStatusAndUserType() {
        FormItemDataMapper mapper = new FormItemDataMapper();
        for (String saved : new String[] {"未完成", "已完成", "42", "43", "07"}) {
            assertTrue(saved, mapper.isFormShow(3, 1, false, saved));
            assertFalse(saved, mapper.isFormShow(2, 1, false, saved));
        }
        for (String submitted : new String[] {"08", "09", "10", "54"}) {
            assertFalse(submitted, mapper.isFormShow(3, 1, false, submitted));
            assertTrue(submitted, mapper.isFormShow(2, 1, false, submitted));
        }
        assertTrue(mapper.isFormShow(3, 1, true, "未完成"));
        assertFalse(mapper.isFormShow(3, 1, true, "42"));
        assertTrue(mapper.isFormShow(3, 2, false, "42"));
        assertFalse(mapper.isFormShow(3, 2, false, "07"));
        assertFalse(mapper.isFormShow(2, 2, false, "09"));
        assertFalse(mapper.isFormShow(3, -1, false, "未完成"));
    }

    /** Saves a draft through the app's own call, as the fast-apply form's "save" does. */
    private static void saveDraft(String name, String mobile, int dealer, int seq) {
        PreacceptRequest rq = new PreacceptRequest();
        rq.customerName = name;
        rq.idCardTypeCode = "00001";
        rq.mobileNumber = mobile;
        rq.dlrId = dealer;
        rq.assetMakeCode = "00001";
        rq.assetBrandCode = "00001";
        rq.assetModelCode = "00012";
        rq.assetPriceAmt = 119800f + seq;
        rq.finTerm = 36;
        assertEquals("0", PocSteps.last(new LoanApiRepository(PocApiProvider.getInstance()).savePreRequest(rq, true)).status);
    }

    /** Rows the screen's list holds, optionally after scrolling to its end (which loads more). */
    private static int rowsAfterScrolling(Activity screen, boolean scroll) {
        RecyclerView list = Ui.first(screen.getWindow().getDecorView(), RecyclerView.class);
        if (scroll) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 1);
            AppRunner.run(2000);
        }
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != list.getAdapter().getItemViewType(0)) {
                continue;
            }
            rows++;
        }
        return rows;
    }

    /** Scrolls the list until the text is well on screen and taps it. */
    private static void tapDown(Activity screen, String text) {
        RecyclerView list = Ui.first(screen.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < 80 && Ui.onScreen(screen, text) == null; i++) {
            list.scrollBy(0, 400);
            AppRunner.run(200);
        }
        list.scrollBy(0, 600); // up from the edge, with room for what opens below it
        AppRunner.run(200);
        Ui.tap(screen, text);
        AppRunner.run(1500);
    }
}
