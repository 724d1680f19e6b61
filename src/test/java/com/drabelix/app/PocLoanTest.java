/*
 * Tests the signing step of an approved application: typing the car data, saving it, and printing
 * the contract. PocSteps.approvedApplication supplies the application, and openLoan reopens it and
 * returns the list that shows "申请编号". Each printed contract is written to the public Download
 * folder as the application number plus ".pdf". pdfText reads that file's text back so the test
 * can check its lines. The storage method runs before each test, granting the write permission and
 * placing Download inside the external storage directory.
 */
package com.drabelix.app;

import static com.drabelix.app.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.drabelix.app.model.entity.poc.Form;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pre-acceptance step 2: the car data and the contract of an approved application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PocLoanTest extends AppCase {

    /**
     * 17 characters; the length test drops the first one and types 16.
     */
    private static final String VIN = "LSVAU218XN2183294";

    @Before
    public void storage() {
        // Granted before each test, since the contract is written to public storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Download folder lies in the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    @Test
    public void carDataSavedAndContractPrinted() throws Exception {
        Form app = PocSteps.approvedApplication();
        RecyclerView loan = openLoan(app);
        type(loan, "发动机号", 0, "EN20240501");
        type(loan, "车架号", 0, VIN);
        type(loan, "车牌号", 0, "粤A12345");
        Ui.click(loan, "暂存");
        assertEquals("签约信息保存成功", ShadowToast.getTextOfLatestToast());

        Ui.click(loan, "打印合同");
        // contractFile only builds the expected path; isFile then proves that the download took
        // place.
        File pdf = contractFile(app);
        assertTrue("contract not downloaded", pdf.isFile());
        String text = pdfText(Files.readAllBytes(pdf.toPath()));
        assertTrue(text, text.contains("合同编号：" + app.appNumber));
        assertTrue(text, text.contains("借款人：测试客户甲"));
        assertTrue(text, text.contains("贷款金额：83860 元"));
        assertTrue(text, text.contains("月还款额：2588.97 元"));
        assertTrue(text, text.contains("车架号：" + VIN));

        // offered for viewing: a PDF viewer may read it through the FileProvider
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.drabelix.app.fileProvider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is read through the content resolver, as a viewer would read it, and must be as
        // long as the file on disk.
        byte[] viewed = AppRunner.readAll(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData()));
        assertEquals(pdf.length(), viewed.length);
    }

    @Test
    public void savedCarDataIsReadBackIntoTheContract() throws Exception {
        Form app = PocSteps.approvedApplication();
        RecyclerView loan = openLoan(app);
        type(loan, "发动机号", 0, "EN778899");
        type(loan, "车架号", 0, VIN);
        type(loan, "车牌号", 0, "粤B54321");
        Ui.click(loan, "暂存");
        assertEquals("签约信息保存成功", ShadowToast.getTextOfLatestToast());

        // later, on a new screen, the contract is printed without typing the car data again
        loan = openLoan(app);
        Ui.click(loan, "打印合同");
        String text = pdfText(Files.readAllBytes(contractFile(app).toPath()));
        assertTrue(text, text.contains("发动机号：EN778899"));
        assertTrue(text, text.contains("车牌号：粤B54321"));
    }

    @Test
    public void vinOfWrongLengthIsRefused() {
        Form app = PocSteps.approvedApplication();
        RecyclerView loan = openLoan(app);
        type(loan, "发动机号", 0, "EN20240501");
        type(loan, "车架号", 0, VIN.substring(1));
        Ui.click(loan, "暂存");
        // Saving and printing each check the VIN and word the refusal differently.
        assertEquals("车架号应为17位字母或数字（不含I、O、Q）", ShadowToast.getTextOfLatestToast());
        Ui.click(loan, "打印合同");
        assertEquals("车架号只允许录入17位的数字和字母的组合", ShadowToast.getTextOfLatestToast());
        // A refused print writes no file and opens no viewer.
        assertFalse(contractFile(app).exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Continues the application from the submitted forms and taps the third step. */
    private static RecyclerView openLoan(Form app) {
        Activity poc = PocSteps.openStep(app.reqId, app.appStatusCode, false, R.string.upload_file);
        for (RecyclerView list : Ui.views(poc.findViewById(R.id.fragment_container), RecyclerView.class)) {
            // All texts in a list are joined into one string, and the loan page is the list where
            // "申请编号" appears.
            if (Ui.texts(list).toString().contains("申请编号")) {
                return list;
            }
        }
        throw new AssertionError("no loan page");
    }

    private static File contractFile(Form app) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.appNumber + ".pdf");
    }

    /** The text lines of a contract: each "<hex> Tj" of the PDF is UTF-16BE text. */
    private static String pdfText(byte[] pdf) {
        // ISO-8859-1 maps each byte to exactly one char, so the regex can run over the raw bytes
        // without losing any of them.
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        // The trim allows trailing line breaks after "%%EOF".
        assertTrue("not a PDF", raw.startsWith("%PDF-") && raw.trim().endsWith("%%EOF"));
        StringBuilder text = new StringBuilder();
        // Only uppercase hex digits are matched.
        Matcher m = Pattern.compile("<([0-9A-F]+)> Tj").matcher(raw);
        while (m.find()) {
            String hex = m.group(1);
            // Each pair of hex digits makes one byte; for example "0041" gives 0x00 0x41, which
            // decodes as UTF-16BE to "A".
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            // Each Tj goes on its own line, so the contains checks match text drawn within a
            // single line.
            text.append(new String(b, StandardCharsets.UTF_16BE)).append('\n');
        }
        return text.toString();
    }
}
