package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.mapper.FormItemDataMapper;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.server.StandInServer;
import com.drabelix.app.ui.activity.FormDetailsActivity;
import com.drabelix.app.ui.activity.FormListActivity;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.activity.LaunchActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.PocActivity;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 13: the saved and submitted applications, page by page; a draft continued in PocActivity; a
 * submission's read-only details with its repayment plan and interest detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FormsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppRunner.freshServer();
    }

    @Before
    public void newProcess() {
        AppRunner.newProcess();
    }

    /**
     * Two drafts on the saved list and the submitted application (the data file's approved one) on
     * the submitted list; a draft opens in PocActivity with its fields filled; the submission's
     * details show its figures, the repayment plan and the interest detail.
     */
    @Test
    public void reviewSavedAndSubmittedApplications() {
        MainActivity main = startLoggedIn("fc_demo001");
        saveDraft("草稿客户一", "13600000031", 2759322, 0);
        saveDraft("草稿客户二", "13600000032", 2759322, 0);

        tap(main, "已保存申请");
        Activity saved = AppRunner.next(3000);
        assertTrue(saved instanceof FormsActivity);
        AppRunner.run(1500);
        List<String> rows = shown(saved);
        assertTrue(rows.toString(), rows.contains("草稿客户一") && rows.contains("草稿客户二"));
        assertFalse(rows.contains("测试客户甲"));

        tap(saved, "草稿客户一");
        Activity poc = AppRunner.next(3000);
        assertTrue(poc instanceof PocActivity);
        AppRunner.run(2500);
        List<String> form = shown(poc);
        assertTrue(form.toString(), form.contains("草稿客户一") && form.contains("13600000031"));
        assertTrue(collect(poc.getWindow().getDecorView(), null, "草稿客户一").isEnabled());

        tap(main, "服务");
        tap(main, "已提交申请");
        Activity submitted = AppRunner.next(3000);
        assertTrue(submitted instanceof FormListActivity);
        AppRunner.run(1500);
        rows = shown(submitted);
        assertTrue(rows.toString(), rows.contains("测试客户甲"));
        assertFalse(rows.contains("草稿客户一"));

        tap(submitted, "测试客户甲");
        Activity details = AppRunner.next(3000);
        assertTrue(details instanceof FormDetailsActivity);
        AppRunner.run(1500);
        List<String> shown = shown(details);
        assertTrue(shown.toString(), shown.contains("110101198503151235") && shown.contains("83860.00"));

        tapDown(details, "还款计划");
        shown = shown(details);
        assertTrue(shown.toString(), shown.contains("剩余本金") && shown.contains("81759.51"));
        tapDown(details, "贴息明细");
        shown = shown(details);
        assertTrue(shown.toString(), shown.contains("9342.92"));
    }

    /** 21 drafts: both lists show 20, and scrolling to the end loads the rest. */
    @Test
    public void pagingPastTheFirstPage() {
        startLoggedIn("fc_demo002");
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

    /** A session kept from an earlier login (token and user as the app stores them), then the start. */
    private static MainActivity startLoggedIn(String loginName) {
        try {
            User user = new Moshi.Builder().build().adapter(User.class).fromJson(server.userJson(loginName));
            App.getLocalCache().getCachedValue(server.issueToken(loginName)).blockingGet();
            App.getLocalCache().saveUser(user).blockingGet();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.buildActivity(LaunchActivity.class).setup();
        MainActivity main = (MainActivity) AppRunner.next(5000);
        AppRunner.run(1500);
        return main;
    }

    /** Rows the screen's list holds, optionally after scrolling to its end (which loads more). */
    private static int rowsAfterScrolling(Activity screen, boolean scroll) {
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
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

    /** Scrolls the list until the text is on screen and taps it. */
    private static void tapDown(Activity screen, String text) {
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < 80 && collect(screen.getWindow().getDecorView(), null, text) == null; i++) {
            list.scrollBy(0, 400);
            AppRunner.run(200);
        }
        tap(screen, text);
        AppRunner.run(1500);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Texts of the text views on screen. */
    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    private static View collect(View v, List<String> texts, String wanted) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (text.equals(wanted)) {
                return v;
            }
            if (texts != null && !text.isEmpty()) {
                texts.add(text);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = collect(((ViewGroup) v).getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the text, as the user gives it. */
    private static void tap(Activity activity, String text) {
        View v = collect(activity.getWindow().getDecorView(), null, text);
        assertNotNull("not on screen: " + text + " in " + shown(activity), v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.run(300);
    }
}
