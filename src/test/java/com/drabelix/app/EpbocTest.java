package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabelix.app.binding.ActivityFillInfoBankBinding;
import com.drabelix.app.binding.ActivityFillInfoBinding;
import com.drabelix.app.binding.ActivityFindAuthorizationBinding;
import com.drabelix.app.binding.ActivityRequestCodeBinding;
import com.drabelix.app.binding.ActivityUploadIdentityFileBinding;
import com.drabelix.app.binding.SignatureBinding;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.epboc.UploadIDcardInfo;
import com.drabelix.app.model.entity.epboc.UploadIDcardResult;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.ui.activity.CreditGuideActivity;
import com.drabelix.app.ui.activity.FillInfoActivity;
import com.drabelix.app.ui.activity.FillInfoBankActivity;
import com.drabelix.app.ui.activity.FindAuthorizationActivity;
import com.drabelix.app.ui.activity.LivenessActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.RequestVerifyCodeActivity;
import com.drabelix.app.ui.activity.SignatureActivity;
import com.drabelix.app.ui.activity.UploadIdentityActivity;
import com.kernal.bankcard.camera.ScanCamera;
import com.megvii.livenessdetection.Detector;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import kernal.idcard.android.RecogService;
import kernal.idcard.android.e_2;
import kernal.idcard.android.f_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 14 and 15: a customer's credit-report authorization (EPBOC) from the guide, and finding and
 * resuming earlier ones. The SDK stand-ins refuse their licences (Kernal ID-card OCR, Megvii face
 * liveness), so each test shows the code's own refusal and goes on behind it where the code lets it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpbocTest extends AppCase {

    private static final String EPBOC_TYPE = "征信授权";

    private static final int PHOTO = 0xff3366cc;

    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        AppRunner.logIn("fc_demo001", "Demo@2024");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppRunner.bindOcrService();
    }

    /**
     * One customer from the guide to the end, by taps and typing on shown views: the ID card (the
     * recogniser reads it) is confirmed and uploaded, the phone passes the real-name check, the
     * face step's licence is refused; behind it the detector passes the face, then the SMS code
     * with the agreement and the signature finish the authorization.
     */
    @Test
    public void authorizationGoesFromTheGuideToTheEnd() throws Exception {
        ocrReads("测试客户丙", "440106198506123027", "1985-06-12", "20160501-20360501");
        Ui.tap(AppRunner.open(MainActivity.createIntent(app)), "征信授权");
        CreditGuideActivity guide = (CreditGuideActivity) AppRunner.next(2000);
        Ui.tap(guide, app.getString(R.string.next_step));
        UploadIdentityActivity upload = (UploadIdentityActivity) AppRunner.next(2000);
        assertEquals(EPBOC_TYPE, upload.tagType.get());
        assertTrue(guide.isFinishing());

        ActivityUploadIdentityFileBinding uploadView = Ui.binding(upload);
        Ui.pickFromAlbum(upload, uploadView.uploadFrontGroup, PHOTO);
        Ui.pickFromAlbum(upload, uploadView.uploadBackGroup, PHOTO);
        Ui.tap(upload, app.getString(R.string.next_step));
        View confirm = Ui.dialog().getWindow().getDecorView();
        assertEquals("测试客户丙", inputBeside(confirm, "姓名").getText().toString());
        assertEquals("440106198506123027", inputBeside(confirm, "身份证号").getText().toString());
        Ui.tap(confirm, app.getString(R.string.confirm));
        FillInfoActivity fill = (FillInfoActivity) AppRunner.next(5000);
        assertNotNull("no real-name screen after the upload", fill);
        Map<String, Object> record = server.epboc("440106198506123027");
        assertEquals(1, record.get("stage_id"));
        assertNotNull(record.get("idcard_front_url"));
        AppRunner.run(1000);

        List<EditText> inputs = Ui.views(fill, EditText.class);
        assertEquals("测试客户丙", inputs.get(0).getText().toString());
        inputs.get(2).setText("13600000031");
        Ui.tap(fill, app.getString(R.string.next_step));
        AppRunner.run(2500);
        assertEquals(app.getString(R.string.request_face_authorization_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, server.epboc("440106198506123027").get("stage_id"));
        long id = ((Number) record.get("epboc_id")).longValue();

        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        Camera.CameraInfo frontCamera = new Camera.CameraInfo();
        frontCamera.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, frontCamera);
        // behind the refused licence: what FillInfoActivity starts once it and the camera are given
        LivenessActivity liveness = (LivenessActivity) AppRunner.open(LivenessActivity.createIntent(
                app, id, false, "440106198506123027", "13600000031", EPBOC_TYPE, false));
        AppRunner.run(500);
        assertEquals(app.getString(R.string.meglive_detect_initfailed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        detectorPasses(liveness);
        RequestVerifyCodeActivity code = (RequestVerifyCodeActivity) AppRunner.next(5000);
        assertNotNull("no SMS step after the face", code);
        assertTrue(Boolean.TRUE.equals(server.epboc("440106198506123027").get("face_done")));

        ActivityRequestCodeBinding codeView = Ui.binding(code);
        Ui.tap(code, "《个人征信授权书》");
        WebView agreement = Ui.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(agreement).getLastLoadedUrl().startsWith(server.baseUrl()));
        assertTrue(shadowOf(agreement).getLastLoadedUrl().endsWith("/epboc/static/agreement.html"));
        ShadowDialog.getLatestDialog().dismiss();
        Ui.tap(code, app.getString(R.string.send_code));
        AppRunner.run(1000);
        String sms = server.lastSmsCode("13600000031");
        assertNotNull(sms);
        codeView.inputEditText.setText(sms);
        Ui.tap(code, app.getString(R.string.confirm));
        assertEquals(app.getString(R.string.please_read_and_agree_personal_contract), ShadowToast.getTextOfLatestToast());
        Ui.tap(code, "我已阅读并同意");
        codeView.inputEditText.setText(sms.equals("000000") ? "111111" : "000000");
        Ui.tap(code, app.getString(R.string.confirm));
        AppRunner.run(1000);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        codeView.inputEditText.setText(sms);
        Ui.tap(code, app.getString(R.string.confirm));
        AppRunner.run(1000);
        assertEquals(app.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        SignatureActivity signature = (SignatureActivity) AppRunner.next(2000);

        SignatureBinding signatureView = Ui.binding(signature);
        assertEquals("file:///android_asset/demo2.html", shadowOf(signatureView.webSignature).getLastLoadedUrl());
        Ui.tap(signature, app.getString(R.string.confirm));
        // the signature page's canvas, as its getHandWritingPng() gives it
        shadowOf(signatureView.webSignature).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"data:image/png;base64," + pngBase64() + "\"");
        AppRunner.run(2000);
        Ui.find(Ui.dialog().getWindow().getDecorView(), app.getString(R.string.epboc_completed));
        record = server.epboc("440106198506123027");
        assertEquals(3, record.get("stage_id"));
        assertNotNull(record.get("signature_url"));
    }

    /**
     * The ID card checks before the upload: an expired card, a number whose check digit is wrong,
     * a customer who turns 18 in ten days; one who turned 18 ten days ago goes on.
     */
    @Test
    public void idCardIsCheckedBeforeUpload() throws Exception {
        UploadIdentityActivity upload = (UploadIdentityActivity) AppRunner.open(
                UploadIdentityActivity.createIntent(app, 0, -1L, EPBOC_TYPE));
        File front = Ui.photo(PHOTO);
        File back = Ui.photo(PHOTO);
        upload.onConfirm(front, back, "测试客户戊", "320102199203154514", "2020-01-01", -1L);
        AppRunner.run(500);
        assertEquals(app.getString(R.string.idcard_out_of_date), ShadowToast.getTextOfLatestToast());
        upload.onConfirm(front, back, "测试客户戊", "320102199203154515", "2036-01-01", -1L);
        AppRunner.run(1500);
        assertEquals(app.getString(R.string.identity_card_num_verify_fail), ShadowToast.getTextOfLatestToast());
        upload.onConfirm(front, back, "测试客户戊", bornEighteenYearsAgo(-10), "2036-01-01", -1L);
        AppRunner.run(1500);
        assertEquals(app.getString(R.string.birthday_must_greater_than_eighteen), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        String adult = bornEighteenYearsAgo(10);
        upload.onConfirm(front, back, "测试客户戊", adult, "2036-01-01", -1L);
        assertNotNull(AppRunner.next(5000));
        assertEquals(1, server.epboc(adult).get("stage_id"));
    }

    /**
     * A phone that belongs to another customer fails the real-name check; the dialog's "bank card"
     * leads to the bank-card check, whose scanner (licence refused) reads nothing, so the card is
     * typed; that check passes and the face step is refused again by its licence.
     */
    @Test
    public void failedPhoneCheckGoesOnByBankCard() throws Exception {
        long id = uploadIdCard("测试客户己", "510107198809081236");
        FillInfoActivity fill = (FillInfoActivity) AppRunner.open(FillInfoActivity.buildFillInfoIntent(
                app, "测试客户己", "510107198809081236", id, EPBOC_TYPE, false));
        AppRunner.run(1000);
        ActivityFillInfoBinding fillView = Ui.binding(fill);
        List<EditText> inputs = Ui.views(fill, EditText.class);
        inputs.get(2).setText("1360000");
        fillView.nextStepButton.performClick();
        AppRunner.run(1000);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        inputs.get(2).setText("13600000011"); // the finished authorization's customer's phone
        fillView.nextStepButton.performClick();
        AppRunner.run(2000);
        assertEquals("手机号码与身份证信息不一致，实名认证失败", ShadowToast.getTextOfLatestToast());
        Ui.click(Ui.dialog().getWindow().getDecorView(), app.getString(R.string.try_bank_card));
        FillInfoBankActivity bank = (FillInfoBankActivity) AppRunner.next(2000);
        assertNotNull(bank);
        AppRunner.run(1000);

        List<EditText> bankInputs = Ui.views(bank, EditText.class);
        List<ImageView> cardIcons = Ui.views(rowOf(bankInputs.get(2)), ImageView.class);
        assertEquals(1, cardIcons.size());
        cardIcons.get(0).performClick(); // the camera icon of the bank card field
        AppRunner.run(300);
        Intent scan = shadowOf(bank).getNextStartedActivityForResult().intent;
        while (!ScanCamera.class.getName().equals(scan.getComponent().getClassName())) {
            scan = shadowOf(bank).getNextStartedActivityForResult().intent; // the screens started before
        }
        shadowOf(bank).receiveResult(scan, Activity.RESULT_CANCELED, null); // back: no card was read
        AppRunner.run(300);
        assertEquals("", bankInputs.get(2).getText().toString());
        bankInputs.get(2).setText("6222020200112233446");
        bankInputs.get(3).setText("13600000032");
        ActivityFillInfoBankBinding bankView = Ui.binding(bank);
        bankView.nextStepButton.performClick();
        AppRunner.run(3000);
        assertEquals(app.getString(R.string.request_face_authorization_fail), ShadowToast.getTextOfLatestToast());
        Map<String, Object> record = server.epboc("510107198809081236");
        assertEquals(2, record.get("stage_id"));
        assertEquals("6222020200112233446", record.get("bank_card_number"));
    }

    /**
     * The search finds a record by keyword and resumes it at its stage: real-name check at stage 1,
     * the face step (licence refused) at stage 2; a finished one opens read-only with its photos.
     */
    @Test
    public void searchFindsAndResumesAtTheStageReached() throws Exception {
        long id = uploadIdCard("检索客户辛", "420106198704235616");
        assertEquals("one record per customer", id, uploadIdCard("检索客户辛", "420106198704235616"));
        Ui.tap(AppRunner.open(MainActivity.createIntent(app)), "征信查询");
        FindAuthorizationActivity find = (FindAuthorizationActivity) AppRunner.next(2000);
        AppRunner.run(1500);
        search(find, "辛");
        assertEquals(1, list(find).getAdapter().getItemCount());
        row(find, "检索客户辛   420106198704235616").performClick();
        FillInfoActivity fill = (FillInfoActivity) AppRunner.next(3000);
        assertNotNull("stage 1 resumes at the real-name check", fill);
        assertEquals(id, fill.getIntent().getLongExtra("extra_epboc_id", -1));
        AppRunner.run(1000);
        Ui.views(fill, EditText.class).get(2).setText("13600000034");
        ActivityFillInfoBinding fillView = Ui.binding(fill);
        fillView.nextStepButton.performClick();
        AppRunner.run(3000);
        assertEquals(2, server.epboc("420106198704235616").get("stage_id"));

        // searched again, the record is at stage 2: the face step, refused by its licence
        search(find, "检索");
        View row = row(find, "检索客户辛   420106198704235616");
        assertTrue(Ui.find(row, "实名认证").isSelected());
        assertFalse(Ui.find(row, "人脸识别").isSelected());
        row.performClick();
        AppRunner.run(2000);
        assertEquals(app.getString(R.string.request_face_authorization_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        search(find, "110101198503151235");
        row(find, "测试客户甲   110101198503151235").performClick();
        UploadIdentityActivity done = (UploadIdentityActivity) AppRunner.next(3000);
        assertFalse(done.canEdit.get());
        AppRunner.run(3000);
        assertNotNull(done.frontFile.get());
        assertNotNull(done.backFile.get());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Behind the refused OCR licence: the recogniser hands back these labels and values for every
     * image, as the SDK does for a card it reads.
     */
    private void ocrReads(final String name, final String idNumber, final String birth, final String validity) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                new RecogService.a_2() {
                    @Override
                    public f_2 a(e_2 params) {
                        f_2 read = new f_2();
                        read.a = new String[]{"", "姓名", "公民身份号码", "出生", "有效期限"};
                        read.b = new String[]{"", name, idNumber, birth, validity};
                        read.g = 4;
                        return read;
                    }
                });
    }

    /**
     * Behind the refused liveness licence, the detector's calls as the SDK makes them: one frame
     * with a good face, then one passed action for each action asked, and its result (the delta
     * and the five images) when all are passed.
     */
    private static void detectorPasses(LivenessActivity liveness) throws Exception {
        final java.util.HashMap<String, byte[]> images = new java.util.HashMap<>();
        for (String key : new String[]{"image_best", "image_action1", "image_action2", "image_action3", "image_env"}) {
            images.put(key, java.util.Base64.getDecoder().decode(pngBase64()));
        }
        java.lang.reflect.Field field = LivenessActivity.class.getDeclaredField("detector");
        field.setAccessible(true);
        field.set(liveness, new Detector(liveness, null) {
            @Override
            public com.megvii.livenessdetection.a.a_2 e() {
                return new com.megvii.livenessdetection.a.a_2("delta-of-the-attempt", images);
            }
        });
        com.megvii.livenessdetection.b_2 goodFace =
                new com.megvii.livenessdetection.b_2(new com.megvii.livenessdetection.a.b_2());
        liveness.a(9000L, goodFace);
        AppRunner.run(500);
        for (int i = 0; i < 10 && liveness.a(goodFace) != Detector.c_2.DONE; i++) {
            AppRunner.run(200);
        }
    }

    /** The input in the row of the label. */
    private static EditText inputBeside(View root, String label) {
        return Ui.views((View) Ui.find(root, label).getParent(), EditText.class).get(0);
    }

    /** Uploads an ID card for the logged-in consultant as the upload screen does; the record id. */
    private long uploadIdCard(String name, String idNumber) throws IOException {
        File front = Ui.photo(PHOTO);
        File back = Ui.photo(PHOTO);
        UploadIDcardInfo info = UploadIDcardInfo.builder().frontImg(front).backImg(back).fullName(name)
                .idcardNum(idNumber).expiredDate("2036-05-01").neverExpired(0).epbocId(null).build();
        Resource<UploadIDcardResult> result = EpbocRepository.getInstance().uploadIdCard(info).blockingLast();
        assertEquals(result.data.getMessage(), 0, result.data.getStatus());
        return result.data.getEpboc_id();
    }

    private static void search(FindAuthorizationActivity find, String keyword) {
        ActivityFindAuthorizationBinding view = Ui.binding(find);
        view.editText.setText(keyword);
        view.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRunner.run(2000);
    }

    private static RecyclerView list(Activity activity) {
        return Ui.views(activity, RecyclerView.class).get(0);
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    private static View row(Activity activity, String text) {
        return rowOf(Ui.find(activity, text));
    }

    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** An ID number (valid check digit) of someone born 18 years and the given days ago. */
    private static String bornEighteenYearsAgo(int days) {
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.add(java.util.Calendar.YEAR, -18);
        birth.add(java.util.Calendar.DAY_OF_MONTH, -days);
        String base = "110105" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(birth.getTime())
                + (100 + Math.floorMod(days, 800));
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (base.charAt(i) - '0') * weights[i];
        }
        return base + "10X98765432".charAt(sum % 11);
    }

    private static String pngBase64() {
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
