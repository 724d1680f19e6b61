/*
 * Drives the ID card step of the fast apply through its UI and then checks what the server kept.
 * Each test first opens the form with openForm and moves to the upload page with toUploadPage;
 * uploadPage and group then find the photo slots in the view tree. Album photos are refused there,
 * so the card is handed in directly through PocActivity.onConfirm. The test then checks the record
 * on the server, compares the photo bytes fetched back, and opens the record's ID card screen and
 * the photo preview. The login and the OCR service binding in the @Before method run before any
 * screen opens.
 */
package com.drabelix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabelix.app.ui.activity.FillInfoActivity;
import com.drabelix.app.ui.activity.PhotoPreviewActivity;
import com.drabelix.app.ui.activity.PocActivity;
import com.drabelix.app.ui.activity.UploadIdentityActivity;
import com.drabelix.app.widget.poc.UploadImageGroup;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the customer's ID card on the fast apply's upload page. The OCR SDK stand-in refuses its
 * licence, so the album photos are refused by the code's own check; the card is then confirmed as
 * the confirm dialog hands it on, verified, uploaded, and its photos come back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PocIdCardTest extends AppCase {

    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        AppRunner.logIn("fc_demo001", "Demo@2024");
        AppRunner.bindOcrService();
    }

    @Test
    public void idCardPhotosAreConfirmedVerifiedUploadedAndShownAgain() throws Exception {
        PocActivity poc = openForm("李娜", "440106199203151252");
        toUploadPage(poc);
        View page = uploadPage(poc);

        // The two photos get different colours, so their files differ in their bytes and a swapped
        // front and back would fail the byte comparisons below.
        File front = Ui.pickFromAlbum(poc, group(page, "上传身份证正面"), Color.rgb(220, 232, 245));
        assertEquals("请上传有效的身份证正面", ShadowToast.getTextOfLatestToast());
        File back = Ui.pickFromAlbum(poc, group(page, "上传身份证反面"), Color.rgb(245, 232, 220));
        assertEquals("请上传有效的身份证反面", ShadowToast.getTextOfLatestToast());
        // the refused photos are not kept: the confirm dialog does not open
        Ui.click(page, "下一步");
        assertEquals("请完善身份信息", ShadowToast.getTextOfLatestToast());

        // behind the refused OCR: the card as the confirm dialog hands it on
        poc.onConfirm(front, back, "李娜", "440106199203151252", "2036-05-01", -1L);
        AppRunner.run(3000);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is seen only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no real-name screen after the upload", next);
        assertEquals(FillInfoActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> record = server.epboc("440106199203151252");
        assertEquals("李娜", record.get("full_name"));
        assertEquals("2036-05-01", record.get("id_card_expired_date"));
        // fetch reads the stored photo back over HTTP, so equal bytes prove that the upload sent
        // the file unchanged.
        assertArrayEquals(Files.readAllBytes(front.toPath()), fetch((String) record.get("idcard_front_url")));
        assertArrayEquals(Files.readAllBytes(back.toPath()), fetch((String) record.get("idcard_back_url")));

        // the record's ID card screen loads both photos from the server; one opens in the preview
        long epbocId = ((Number) record.get("epboc_id")).longValue();
        UploadIdentityActivity card = (UploadIdentityActivity) AppRunner.open(
                UploadIdentityActivity.createIntent(app, 0, epbocId, "征信授权", false));
        AppRunner.run(3000);
        assertArrayEquals(Files.readAllBytes(front.toPath()), Files.readAllBytes(card.frontFile.get().toPath()));
        assertArrayEquals(Files.readAllBytes(back.toPath()), Files.readAllBytes(card.backFile.get().toPath()));
        group(card.getWindow().getDecorView(), "上传身份证正面").performClick();
        AppRunner.run(500);
        // The preview is started for a result, so it is queued with
        // getNextStartedActivityForResult and not with getNextStartedActivity.
        Intent preview = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(card.frontFile.get().getAbsolutePath(), preview.getStringExtra("path"));
        PhotoPreviewActivity shown = (PhotoPreviewActivity) AppRunner.open(preview);
        assertNotNull(shown.getDraweeController());
    }

    /** A number whose check digit is wrong is refused, on the form and on the confirmed card. */
    @Test
    public void invalidIdNumberIsRefused() throws Exception {
        PocActivity poc = openForm("王强", "440106199203151237");
        RecyclerView form = form(poc);
        Ui.click(form, "下一步");
        assertEquals("身份证号校验失败", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the pager on page 0, the form.
        assertEquals(0, pager(poc).getCurrentItem());
        toUploadPage(poc);
        // The reset drops the form's earlier toast of the same text, so the next assertion can
        // only pass on a toast raised by onConfirm.
        ShadowToast.reset();
        // One photo serves for both sides, because only the number's check is under test here.
        File photo = Ui.photo(Color.GRAY);
        poc.onConfirm(photo, photo, "王强", "440106199203151237", "2036-05-01", -1L);
        AppRunner.run(2000);
        assertEquals("身份证号校验失败", ShadowToast.getTextOfLatestToast());
        // Neither a next screen nor a server record may follow the refused number.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(server.epboc("440106199203151237"));
    }

    // ------------------------------------------------------------------ steps

    /** Opens the fast apply from the home page's tile and types the customer. */
    private PocActivity openForm(String name, String idNumber) {
        PocActivity poc = (PocActivity) PocSteps.openFromHome();
        RecyclerView form = form(poc);
        Ui.type(form, "客户姓名", 0, name);
        Ui.pick(form, "证件类型", 0, "居民身份证");
        Ui.type(form, "证件号码", 0, idNumber);
        Ui.done(form, "证件号码");
        return poc;
    }

    /** The upload page's tab. */
    private static void toUploadPage(PocActivity poc) {
        // The tab is not inside the pager, so it is searched from the pager's parent.
        Ui.click((View) pager(poc).getParent(), "上传资料");
        assertEquals(1, pager(poc).getCurrentItem());
    }

    private static ViewPager pager(PocActivity poc) {
        return Ui.first(poc.getWindow().getDecorView(), ViewPager.class);
    }

    private static RecyclerView form(PocActivity poc) {
        return Ui.first(pager(poc), RecyclerView.class);
    }

    private static View uploadPage(PocActivity poc) {
        ViewPager pager = Ui.first(poc.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The upload page is the child that shows "暂存" and also holds an UploadImageGroup,
            // since the form page shows "暂存" as well.
            if (!Ui.findAll(pager.getChildAt(i), "暂存").isEmpty()
                    && Ui.first(pager.getChildAt(i), UploadImageGroup.class) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no upload page");
    }

    private static UploadImageGroup group(View root, String hint) {
        for (View v : Ui.findAll(root, hint)) {
            // Climbs from each view showing the hint through its parents and stops at the top,
            // where the parent is no longer a View.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p instanceof UploadImageGroup) {
                    return (UploadImageGroup) p;
                }
            }
        }
        throw new AssertionError("no image group " + hint);
    }

    private static byte[] fetch(String path) throws IOException {
        assertNotNull(path);
        // A leading slash is dropped before joining, so "/a.jpg" is appended as "a.jpg" to
        // baseUrl.
        URL url = new URL(server.baseUrl() + (path.startsWith("/") ? path.substring(1) : path));
        return AppRunner.readAll(url.openStream());
    }
}
