package com.drabelix.app;

import static com.drabelix.app.Ui.click;
import static com.drabelix.app.Ui.done;
import static com.drabelix.app.Ui.pick;
import static com.drabelix.app.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.PocActivity;
import com.drabelix.app.widget.poc.ProgressTitleTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8 and 10: the fast apply (pre-acceptance step 0) filled through its pickers, its amounts
 * and repayment plan computed by the server, submitted with the customer's finished credit
 * authorization, and one of the offered solutions chosen; the form's loan-amount limits; a draft
 * saved and resumed from the saved list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PocFastApplyTest extends AppCase {

    /** The data file's customer whose credit authorization is finished (fc_demo001's). */
    private static final String AUTHORIZED_ID = "110101198503151235";

    @Before
    public void logIn() {
        AppRunner.logIn("fc_demo001", "Demo@2024");
    }

    @Test
    public void fastApplyIsFilledSubmittedAndASolutionChosen() {
        Activity poc = PocSteps.openFromHome();
        RecyclerView form = list(poc, 0);
        // the header shows the screen's title and each step's name in full
        assertNotNull(Ui.onScreen(poc, poc.getString(R.string.new_apply)));
        for (ProgressTitleTextView step : Ui.views(poc, ProgressTitleTextView.class)) {
            assertTrue(step.getText() + " is cut", step.getHeight() - step.getCompoundPaddingTop()
                    - step.getCompoundPaddingBottom() >= step.getLineHeight());
        }

        // the ID number brings in the customer of the finished credit authorization
        pick(form, "证件类型", 0, "居民身份证");
        type(form, "证件号码", 0, AUTHORIZED_ID);
        done(form, "证件号码");
        assertEquals("测试客户甲", input(form, "客户姓名"));
        assertEquals("13600000011", input(form, "手机号码"));
        assertEquals("男", picked(form, "性别"));
        assertEquals("1985-03-15", picked(form, "出生日期"));
        fillClientChoices(form);

        fillCar(form, "广州示范汽车销售服务有限公司(华南区)", "星驰S5", "S5 1.5T 自动豪华版");
        assertEquals("119800.00", input(form, "车辆价格"));
        fillLoan(form, "标准信贷", "标准信贷 12-36期");
        // the server's default amounts for the product: 20% down on 119800
        assertEquals("20.00", input(form, "首付比例"));
        assertEquals("23960.00", input(form, "首付金额"));
        assertEquals("95840.00", input(form, "贷款金额"));
        assertEquals("12", input(form, "贷款期数"));
        type(form, "贷款期数", 0, "36");
        done(form, "贷款期数");

        // repayment plan: equal instalments of 95840 over 36 months at the product's 6.99%
        double monthly = instalment(95840, 6.99, 36);
        assertEquals(String.format("%.2f", monthly), input(form, "月供"));
        click(form, "还款计划");
        List<List<String>> plan = sheetRows(form, "剩余本金", 36);
        assertEquals(36, plan.size());
        double principal = 0;
        for (List<String> row : plan) {
            assertEquals(monthly, Double.parseDouble(row.get(2)), 0.011);
            principal += Double.parseDouble(row.get(3));
        }
        assertEquals(Math.round(95840 * 0.0699 / 12 * 100) / 100.0, Double.parseDouble(plan.get(0).get(4)), 0.001);
        assertEquals(95840, principal, 0.05);
        assertEquals(0, Double.parseDouble(plan.get(35).get(5)), 0.001);
        click(form, "还款计划");

        // the dealer's own subsidy lowers the customer's interest; above what the server leaves
        // for it, it is cut to the remaining amount
        type(form, "经销商附加金额", 0, "100000");
        done(form, "经销商附加金额");
        String hint = ShadowToast.getTextOfLatestToast();
        assertTrue(hint, hint.startsWith("经销商加融金额超出可用额度，剩余"));
        double remaining = Double.parseDouble(hint.replaceAll("[^0-9.]", "").replaceAll("\\.$", ""));
        String subsidy = String.format("%.2f", remaining);
        assertEquals(subsidy, input(form, "经销商附加金额"));
        double lowered = Double.parseDouble(input(form, "月供"));
        assertTrue(lowered < monthly);
        click(form, "贴息明细");
        List<List<String>> interest = sheetRows(form, "附加贴息", 1);
        assertEquals(subsidy, interest.get(0).get(5));

        click(form, "下一步");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        ViewPager pager = Ui.first(poc.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        View uploadPage = page(pager, "已完成电子征信授权：");

        // submitted together with the finished credit authorization
        click(uploadPage, "下一步");
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertFalse(Ui.findAll(thanks.getWindow().getDecorView(), "感谢您，测试客…").isEmpty());
        Map<String, Object> app = server.application(AUTHORIZED_ID);
        assertEquals("03", app.get("preStatusCode"));
        Map<?, ?> request = (Map<?, ?>) app.get("request");
        assertEquals("00002", request.get("isIndexLoan"));
        assertEquals("T", request.get("mortgageFreeInd"));
        assertEquals(remaining, ((Number) request.get("additionalSubsidyAmount")).doubleValue(), 0.001);
        assertEquals(lowered, ((Number) request.get("monthlyInstallment")).doubleValue(), 0.001);
        clickImage(thanks.getWindow().getDecorView());

        // the offered solutions; the recommended one with a larger down payment is chosen
        assertEquals(2, pager.getCurrentItem());
        RecyclerView solutions = list(poc, 2);
        Ui.row(solutions, String.format("%.2f", lowered), 0);
        View recommended = Ui.row(solutions, "推荐方案", 0);
        click(recommended, "选择该方案");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(Ui.findAll(confirm.getWindow().getDecorView(), "确定选择该方案？").isEmpty());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.run(1500);
        assertEquals("方案保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(poc.isFinishing());
        app = server.application(AUTHORIZED_ID);
        assertEquals(2L, ((Number) app.get("chosenSeq")).longValue());
        assertEquals("42", app.get("appStatusCode"));
        assertEquals(30.0, ((Number) ((Map<?, ?>) app.get("request")).get("downPaymentPct")).doubleValue(), 0.001);
    }

    /**
     * A loan amount above the product's financed share (80% of the price) or above the price is
     * refused by the form itself, which also keeps the repayment plan closed.
     */
    @Test
    public void loanAmountAboveTheMaximumIsRefused() {
        Activity poc = PocSteps.openFromHome();
        RecyclerView form = list(poc, 0);
        click(form, "车辆信息");
        fillCar(form, "北京示范汽车有限公司(华北区)", "星驰S5", "S5 1.5L 手动舒适版");
        click(form, "贷款信息");
        pick(form, "金融产品组", 0, "标准信贷");
        pick(form, "金融产品", 0, "标准信贷 12-36期");
        assertEquals("71840.00", input(form, "贷款金额"));

        type(form, "贷款金额", 0, "80000");
        done(form, "贷款金额");
        assertEquals("比例不能超过80.0%", ShadowToast.getTextOfLatestToast());
        click(form, "还款计划");
        assertEquals("比例不能超过80.0%", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.findAll(form, "剩余本金").isEmpty());

        type(form, "贷款金额", 0, "90000");
        done(form, "贷款金额");
        assertEquals("融资金额不能大于总价", ShadowToast.getTextOfLatestToast());
        assertEquals("89800.00", input(form, "贷款金额"));
    }

    /**
     * A balloon product: the server prices the customer's own solution on the loan the form shows
     * (the app sends finAmt without the balloon).
     */
    @Test
    public void balloonLoanIsPricedAsTheFormShowsIt() {
        Activity poc = PocSteps.openFromHome();
        RecyclerView form = list(poc, 0);
        pick(form, "证件类型", 0, "居民身份证");
        type(form, "证件号码", 0, AUTHORIZED_ID);
        done(form, "证件号码");
        fillClientChoices(form);
        fillCar(form, "广州示范汽车销售服务有限公司(华南区)", "星驰S5", "S5 1.5T 自动豪华版");
        fillLoan(form, "尾款信贷", "尾款信贷 一段式(尾款30%)");
        type(form, "经销商附加金额", 0, "1000");
        done(form, "经销商附加金额");
        String loan = input(form, "贷款金额");
        String monthly = input(form, "月供");

        click(form, "下一步");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        click(page(Ui.first(poc.getWindow().getDecorView(), ViewPager.class), "已完成电子征信授权："), "下一步");
        Map<?, ?> own = (Map<?, ?>) ((List<?>) server.application(AUTHORIZED_ID).get("solutions")).get(0);
        assertEquals(Double.parseDouble(loan), ((Number) own.get("finAmt")).doubleValue(), 0.001);
        assertEquals(Double.parseDouble(monthly), ((Number) own.get("monthlyPayment")).doubleValue(), 0.001);
    }

    /** "暂存" keeps the form as a draft on the server; the saved list opens it again, filled. */
    @Test
    public void draftIsSavedAndResumed() {
        Activity poc = PocSteps.openFromHome();
        RecyclerView form = list(poc, 0);
        fillClient(form, "草稿客户丁", "13600000051", "440106199203151236");
        pick(form, "婚姻状况", 0, "未婚");
        click(form, "车辆信息");
        fillCar(form, "广州示范汽车销售服务有限公司(华南区)", "星驰S7 SUV", "S7 1.8T 两驱精英版");
        fillLoan(form, "标准信贷", "低首付信贷 24-60期");

        click(form, "暂存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(poc.isFinishing());
        Map<String, Object> draft = server.application("440106199203151236");
        assertEquals("01", draft.get("preStatusCode"));

        MainActivity main = (MainActivity) AppRunner.open(MainActivity.createIntent(RuntimeEnvironment.getApplication()));
        AppRunner.run(1500);
        Ui.tap(main, "已保存申请");
        Activity saved = AppRunner.next(3000);
        assertTrue(saved instanceof FormsActivity);
        AppRunner.run(1500);
        click(saved.getWindow().getDecorView(), "草稿客户丁");
        Activity resumed = AppRunner.next(3000);
        assertTrue(resumed instanceof PocActivity);
        AppRunner.run(2500);
        form = list(resumed, 0);
        assertEquals("草稿客户丁", input(form, "客户姓名"));
        assertEquals("440106199203151236", input(form, "证件号码"));
        assertEquals("未婚", picked(form, "婚姻状况"));
        click(form, "车辆信息");
        assertEquals("S7 1.8T 两驱精英版", picked(form, "车型"));
        click(form, "贷款信息");
        assertEquals("低首付信贷 24-60期", picked(form, "金融产品"));
        assertEquals("24", input(form, "贷款期数"));
    }

    /**
     * A lone "." typed as the income or as the loan amount (then done) is taken as no number: the
     * form goes on and the draft is saved.
     */
    @Test
    public void loneDotAmountsAreTakenAsNoNumber() {
        Activity poc = PocSteps.openFromHome();
        RecyclerView form = list(poc, 0);
        fillClient(form, "草稿客户戊", "13600000052", "440106199204151238");
        type(form, "可支配收入", 0, ".");
        click(form, "车辆信息");
        fillCar(form, "广州示范汽车销售服务有限公司(华南区)", "星驰S5", "S5 1.5T 自动豪华版");
        fillLoan(form, "标准信贷", "标准信贷 12-36期");

        type(form, "贷款金额", 0, ".");
        done(form, "贷款金额");
        click(form, "暂存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("01", server.application("440106199204151238").get("preStatusCode"));
    }

    /** A phone number copied with its styling and spaces is pasted as its digits. */
    @Test
    public void styledPhonePasteKeepsItsDigits() {
        Activity poc = PocSteps.openFromHome();
        RecyclerView form = list(poc, 0);
        SpannableString copied = new SpannableString("138 0000 0000");
        copied.setSpan(new UnderlineSpan(), 0, copied.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((ClipboardManager) poc.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", copied));
        Ui.first(Ui.row(form, "手机号码", 0), EditText.class).onTextContextMenuItem(android.R.id.paste);
        AppRunner.run(100);
        assertTrue(input(form, "手机号码"), input(form, "手机号码").matches("138\\d+"));
    }

    // ------------------------------------------------------------------ steps

    /** Name, phone and a resident ID card number, confirmed with done. */
    private static void fillClient(RecyclerView form, String name, String phone, String id) {
        type(form, "客户姓名", 0, name);
        type(form, "手机号码", 0, phone);
        pick(form, "证件类型", 0, "居民身份证");
        type(form, "证件号码", 0, id);
        done(form, "证件号码");
    }

    private static void fillClientChoices(RecyclerView form) {
        pick(form, "婚姻状况", 0, "已婚");
        pick(form, "学历", 0, "本科");
        pick(form, "房产情况", 0, "本地自有房产");
        pick(form, "住房类型", 0, "自有住房（无按揭）");
        pick(form, "职位类型", 0, "私营企业员工");
        type(form, "可支配收入", 0, "20000");
        click(form, "车辆信息");
    }

    private static void fillCar(RecyclerView form, String dealer, String brand, String model) {
        pick(form, "经销商", 0, dealer);
        pick(form, "制造商", 0, "星驰汽车 XINGCHI");
        pick(form, "品牌", 0, brand);
        pick(form, "车型", 0, model);
    }

    /** The car's plate and mortgage choices, then the loan's salesperson and product. */
    private static void fillLoan(RecyclerView form, String group, String product) {
        pick(form, "上牌对象", 0, "增量摇号资格");
        pick(form, "抵押需求", 0, "免抵押");
        click(form, "贷款信息");
        pick(form, "销售顾问", 0, "张三");
        pick(form, "金融产品组", 0, group);
        pick(form, "金融产品", 0, product);
    }

    static double instalment(double amount, double yearRate, int months) {
        double r = yearRate / 100 / 12;
        return Math.round(amount * r / (1 - Math.pow(1 + r, -months)) * 100) / 100.0;
    }

    // ------------------------------------------------------------------ form helpers

    /** The RecyclerView on the given page of the fast-apply pager. */
    private static RecyclerView list(Activity poc, int page) {
        ViewPager pager = Ui.first(poc.getWindow().getDecorView(), ViewPager.class);
        View content = ((android.support.v4.app.FragmentActivity) poc).getSupportFragmentManager()
                .findFragmentByTag("fast_apply").getView();
        assertNotNull(content);
        List<RecyclerView> lists = Ui.views(pager, RecyclerView.class);
        // page 0 is the form, page 2 the solutions (page 1 holds no list)
        return lists.get(page == 0 ? 0 : lists.size() - 1);
    }

    /** The pager page that shows a text beginning with the given one. */
    private static View page(ViewPager pager, String start) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Ui.texts(pager.getChildAt(i)).stream().anyMatch(t -> t.startsWith(start))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + start);
    }

    /** The texts of the sheet rows following the sheet title row that shows titleText. */
    static List<List<String>> sheetRows(RecyclerView form, String titleText, int count) {
        View title = Ui.row(form, titleText, 0);
        int start = form.getChildAdapterPosition(title) + 1;
        List<List<String>> rows = new ArrayList<>();
        for (int i = start; i < start + count; i++) {
            rows.add(Ui.texts(Ui.rowAt(form, i)));
        }
        return rows;
    }

    static String input(RecyclerView form, String title) {
        return Ui.first(Ui.row(form, title, 0), EditText.class).getText().toString();
    }

    /** The value a picker row shows. */
    static String picked(RecyclerView form, String title) {
        List<String> texts = Ui.texts(Ui.row(form, title, 0));
        texts.remove(title);
        return texts.get(0);
    }

    /** Taps the image button that shows its image. */
    static void clickImage(View root) {
        for (ImageView v : Ui.views(root, ImageView.class)) {
            if (v.hasOnClickListeners()) {
                assertNotNull("the image button shows nothing", v.getDrawable());
                Ui.tap(root, v);
                AppRunner.run(500);
                return;
            }
        }
        throw new AssertionError("no image button");
    }
}
