/*
 * Drives pre-acceptance step 1 through the UI, with one plain model check. Each UI test starts
 * with openApplicantPage, which opens step zero through PocSteps, picks a showroom and moves the
 * pager to the applicant page. It then fills or changes the shown applicant's rows through the
 * shared Ui helpers and asserts on toasts, pager position, fragments and the server's record. The
 * helpers find their views by where they sit in the hierarchy rather than by id: the tag list is
 * reached by climbing from the "主借人" tag, the applicant list sits in child_fragment_container, and
 * the financing list is a direct child of the pager. applicantRules builds ApplicantScreenState
 * from ApplicantStateLiveData objects directly, with no screen.
 */
package com.drabelix.app;

import static com.drabelix.app.Ui.pick;
import static com.drabelix.app.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drabelix.app.binding.DurationInputBinding;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.model.ui.state.ApplicantScreenState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.widget.DisableScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pre-acceptance step 1: financing and asset info, the applicants, review and submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PocApplyTest extends AppCase {

    @Test
    public void borrowerAndGuarantorReviewedAndSubmitted() {
        Activity poc = openApplicantPage();
        assertEquals("进入申请人信息", ShadowToast.getTextOfLatestToast());
        // Item 1 of the pager is the applicant page; the financing page, found by finAssetList, is
        // the earlier one.
        assertEquals(1, pager(poc).getCurrentItem());

        RecyclerView borrower = applicantList(poc);
        pick(borrower, "雇佣类型", 0, 0);
        pick(borrower, "是否有驾照", 0, 0);
        fillPerson(borrower, "示范科技有限公司");
        // a single borrower (step 0's 00002), with no spouse among the contacts
        type(borrower, "客户姓名", 1, "联系人甲");
        type(borrower, "手机号码", 1, "13600000031");
        type(borrower, "客户姓名", 2, "联系人乙");
        type(borrower, "手机号码", 2, "13600000032");
        pick(borrower, "关系", 0, "父母");
        pick(borrower, "关系", 1, "朋友");

        // Adding the guarantor changes which applicant is shown, so the list is looked up again
        // instead of reusing borrower.
        addApplicant(poc, "担保人");
        RecyclerView guarantor = applicantList(poc);
        pick(guarantor, "与主借人关系", 0, 0);
        type(guarantor, "客户姓名", 0, "担保人丙");
        type(guarantor, "手机号码", 0, "13600000041");
        pick(guarantor, "证件类型", 0, "居民身份证");
        type(guarantor, "证件号码", 0, "110105198805021239");
        Ui.pickDate(poc, guarantor, "证件有效期", 0, 2036, 4, 2);
        for (String title : new String[]{"婚姻状况", "学历", "职位类型", "房产情况", "住房类型", "单位性质", "职位"}) {
            pick(guarantor, title, 0, 0);
        }
        type(guarantor, "税后月收入", 0, "15000");
        fillPerson(guarantor, "示范贸易有限公司");

        Ui.click(guarantor, "信息预览");
        Dialog review = ShadowDialog.getLatestDialog();
        // The preview dialog's first RecyclerView holds the reviewed rows; allRows gathers the
        // texts of every adapter position so both the name and the ID number can be matched.
        List<String> reviewed = allRows(Ui.views(review.getWindow().getDecorView(), RecyclerView.class).get(0));
        assertTrue(reviewed.toString(), reviewed.contains("测试客户甲") && reviewed.contains(PocSteps.BORROWER_ID));
        review.dismiss();

        Ui.click(guarantor, "提交");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("提交成功，申请编号 BR"));
        // The number is everything from the first "BR" on: a toast "提交成功，申请编号 BR123" gives
        // "BR123".
        String br = toast.substring(toast.indexOf("BR"));
        assertEquals(2, pager(poc).getCurrentItem());
        Ui.find(poc, "申请编号：" + br);
        // The server holds the application under the returned number with status "09".
        assertEquals("09", AppRunner.server().applicationStatus(br));

        // step 2 goes on with this application
        Ui.find(poc, poc.getString(R.string.upload_file)).performClick();
        AppRunner.run(500);
        // After the upload-file tap, fragment_container must show the same application number,
        // proving step 2 continues this application.
        Ui.find(poc.findViewById(R.id.fragment_container), br);
    }

    @Test
    public void coApplicantAddedAndRemoved() {
        Activity poc = openApplicantPage();

        addApplicant(poc, "共同申请人");
        RecyclerView tags = tagList(poc);
        // The new co-applicant adds a second tag and a second child fragment under the "apply"
        // fragment, and the shown name row no longer holds the borrower's name.
        assertEquals(2, tags.getAdapter().getItemCount());
        assertFalse(Ui.texts(Ui.row(applicantList(poc), "客户姓名", 0)).toString().contains("测试客户甲"));
        android.support.v4.app.FragmentManager applicants = ((FragmentActivity) poc).getSupportFragmentManager()
                .findFragmentByTag("apply").getChildFragmentManager();
        assertEquals(2, applicants.getFragments().size());

        List<View> areas = Ui.views(Ui.row(tags, "共同申请人", 0), View.class);
        areas.get(areas.size() - 1).performClick(); // the tag's remove area
        AppRunner.run(500);

        // Removal brings tag count and fragment count back to one, and the borrower's list is
        // shown again.
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals(1, applicants.getFragments().size());
        assertTrue(Ui.texts(Ui.row(applicantList(poc), "客户姓名", 0)).toString().contains("测试客户甲"));
    }

    @Test
    public void partialAmountsAndDurationsTyped() {
        Activity poc = openApplicantPage();

        // amounts typed key by key: "." before ".5", and "0", ".", "5"
        RecyclerView borrower = applicantList(poc);
        // No assertion follows these three steps; they only have to go through without an
        // exception, with a lone "." and then ".5" typed around a move to another field.
        type(borrower, "其他月收入", 0, ".");
        type(borrower, "非负债支出", 0, "1000");
        type(borrower, "其他月收入", 0, ".5");
        for (String key : new String[]{"0", ".", "5"}) {
            // Each key is appended to the current input and the looper is run before the next key,
            // so the field reacts to every partial value; the final text must be exactly "0.5".
            input(applicantList(poc), "月租金支出").append(key);
            AppRunner.run(100);
        }
        assertEquals("0.5", input(applicantList(poc), "月租金支出").getText().toString());

        // 27 months with 2 years make 4 years 3 months; the years' clear icon clears the years only
        type(borrower, "工作年限", 0, "2", "27");
        // The row view carries a DurationInputBinding; its primary input holds the years and its
        // secondary input the months.
        DurationInputBinding job = DataBindingUtil.getBinding(Ui.row(borrower, "工作年限", 0));
        assertEquals("4", job.primaryInput.getText().toString());
        assertEquals("3", job.secondaryInput.getText().toString());
        assertTrue(job.primaryClearIcon.isShown());
        job.primaryClearIcon.performClick();
        AppRunner.run(100);
        assertEquals("", job.primaryInput.getText().toString());
        assertEquals("3", job.secondaryInput.getText().toString());
    }

    @Test
    public void applicantRules() {
        // two applicants with one ID number
        ApplicantStateLiveData borrower = person(ApplicantState.Type.BORROWER, PocSteps.BORROWER_ID);
        ApplicantStateLiveData guarantor = person(ApplicantState.Type.GUARANTOR, PocSteps.BORROWER_ID);
        // Both applicants start with the same ID number, so the screen state reports a shared
        // identity until the guarantor's number is changed.
        ApplicantScreenState screen = ApplicantScreenState.newBuilder().setCurrentType(1).setLocalId("p1")
                .addApplicantState(borrower).addApplicantState(guarantor).build();
        assertTrue(screen.isContainsSameIdentity());
        guarantor.updateIdentityNum("110105198805021239");
        assertFalse(screen.isContainsSameIdentity());

        // a borrower under 18 (born 2010-06-15)
        ApplicantStateLiveData minor = person(ApplicantState.Type.BORROWER, "440106201006153419");
        // checkContent is given null here; the returned message is the refusal for a borrower who
        // is too young.
        assertEquals("主借人年龄太小，无法申请贷款", minor.getState().checkContent(null).message);
    }

    /**
     * Builds a minimal applicant: local id and phone end in the type's number, so a type of 1
     * gives "p1" and "13600000011", and the ID type is picked by its "identity_type" tag.
     */
    private static ApplicantStateLiveData person(int type, String idNumber) {
        ApplicantStateLiveData person = new ApplicantStateLiveData(type, "p" + type);
        person.updateApplicantName("测试");
        person.updateApplicantPhone("1360000001" + type);
        person.updatePickerValueByTag("", "identity_type", "00001", "居民身份证");
        person.updateIdentityNum(idNumber);
        return person;
    }

    /** Fills what step 0 left open: residence, job, income, workplace and home. */
    private static void fillPerson(RecyclerView list, String employer) {
        pick(list, "户籍所在地", 0, 0);
        type(list, "单位名称", 0, employer);
        pick(list, "行业", 0, 0);
        // The two values fill the duration's two inputs, years first and months second, as
        // partialAmountsAndDurationsTyped shows.
        type(list, "工作年限", 0, "5", "2");
        type(list, "其他月收入", 0, "0");
        type(list, "非负债支出", 0, "1000");
        type(list, "月租金支出", 0, "0");
        type(list, "贷款月供合计", 0, "0");
        pick(list, "省份", 0, 0);
        pick(list, "城市", 0, 0);
        type(list, "单位地址", 0, "示范路8号");
        type(list, "单位电话", 0, "020-88886666");
        // Occurrence 0 of 省份 and 城市 is the pair filled before the workplace address, occurrence 1
        // the pair before the home address.
        pick(list, "省份", 1, 0);
        pick(list, "城市", 1, 0);
        type(list, "家庭详细地址", 0, "示范小区3栋");
        type(list, "居住年限", 0, "3", "0");
    }

    /** Opens step zero's financing page, picks the showroom and goes on to the applicant page. */
    private static Activity openApplicantPage() {
        Activity poc = PocSteps.openStep(PocSteps.createStepZero(), "42", true, R.string.client_info);
        RecyclerView fin = finAssetList(poc);
        // The showroom is picked by its text; the following 下一步 tap moves on to the applicant
        // page.
        pick(fin, "展厅名称", 0, "天河展厅");
        Ui.click(fin, "下一步");
        return poc;
    }

    /** The (first) input of the shown applicant's row. */
    private static EditText input(RecyclerView list, String title) {
        return Ui.views(Ui.row(list, title, 0), EditText.class).get(0);
    }

    /** Taps the add-applicant button beside the applicant tags and picks a type. */
    private static void addApplicant(Activity poc, String type) {
        RecyclerView tags = tagList(poc);
        ViewGroup bar = (ViewGroup) tags.getParent();
        // The add button is the sibling right after the tag list in its parent bar; it opens a
        // chooser whose options are matched by their text.
        bar.getChildAt(bar.indexOfChild(tags) + 1).performClick();
        String[] options = Ui.options();
        for (int i = 0; i < options.length; i++) {
            if (type.equals(options[i])) {
                Ui.choose(i);
                AppRunner.run(500);
                return;
            }
        }
        // Reached only when no offered option equals the requested type.
        throw new AssertionError("no applicant type " + type + " offered");
    }

    private static List<String> allRows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(Ui.texts(Ui.rowAt(list, i)));
        }
        return texts;
    }

    private static DisableScrollViewPager pager(Activity a) {
        return Ui.views(a, DisableScrollViewPager.class).get(0);
    }

    private static RecyclerView tagList(Activity a) {
        View tag = Ui.find(a, "主借人");
        // Climbs from the borrower's tag text through its parents to the first enclosing
        // RecyclerView, which is the tag list.
        while (!(tag instanceof RecyclerView)) {
            tag = (View) tag.getParent();
        }
        return (RecyclerView) tag;
    }

    private static RecyclerView finAssetList(Activity a) {
        ViewGroup pager = pager(a);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The financing page is the first RecyclerView among the pager's direct children.
            if (pager.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no financing page");
    }

    /** The list of the applicant shown (the other applicants' fragments are hidden). */
    private static RecyclerView applicantList(Activity a) {
        return Ui.views(a.findViewById(R.id.child_fragment_container), RecyclerView.class).get(0);
    }
}
