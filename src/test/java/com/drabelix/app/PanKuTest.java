package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.ui.activity.PanKuActivity;
import com.drabelix.app.ui.activity.PanKuDetailActivity;
import com.drabelix.app.ui.activity.PanKuNewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16: inventory checks (PanKu), offered on the home page to users who are not logged in. The
 * device's fix comes from the location settings, photos from the camera answered with a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
public class PanKuTest extends AppCase {

    @Before
    public void placeDevice() {
        System.setProperty("app.location.lat", "23.1291");
        System.setProperty("app.location.lng", "113.2644");
        System.setProperty("app.location.city", "广州市");
        System.setProperty("app.location.address", "广东省广州市天河区体育西路1号");
        System.setProperty("app.location.radius", "30");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * From the start, not logged in: home -> inventory check -> new car check with frame number,
     * outlet, worker, the device's fix and three camera photos -> uploaded; the list shows it and
     * its detail and photos come back from the server.
     */
    @Test
    public void carCheckIsUploadedListedAndReadBack() throws Exception {
        PanKuActivity list = startToPanKu();
        assertNotNull(Ui.find(list, "暂无数据"));
        PanKuNewActivity check = newCheck(list, "新建盘库");

        List<EditText> inputs = Ui.views(check, EditText.class);
        inputs.get(0).setText("LFV3A2");
        inputs.get(1).setText("天河网点");
        inputs.get(2).setText("张三");
        assertNotNull(Ui.find(check, "广东省广州市天河区体育西路1号"));
        takePhoto(check);
        // a retake of the first photo, asked from its preview, is cancelled: the tile still adds
        cancelRetake(check, 0);
        takePhoto(check);
        takePhoto(check);
        assertEquals(3, Ui.views(check, SimpleDraweeView.class).size());
        Ui.find(check, "确认").performClick();
        AppRunner.run(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> saved = lastCheck();
        assertEquals("LFV3A2", saved.get("frameNumber"));
        assertEquals("张三", saved.get("shootName"));
        assertEquals("113.2644,23.1291", saved.get("latitudeLongitude"));
        assertEquals(3, saved.get("imageId").toString().split(",").length);

        list = (PanKuActivity) AppRunner.next(2000);
        AppRunner.run(500);
        assertNotNull(Ui.find(list, "车架号：LFV3A2"));
        Ui.find(list, "查看").performClick();
        PanKuDetailActivity detail = (PanKuDetailActivity) AppRunner.next(2000);
        AppRunner.run(1500);
        assertNotNull(Ui.find(detail, "盘库详情"));
        assertNotNull(Ui.find(detail, "LFV3A2"));
        assertNotNull(Ui.find(detail, "天河网点"));
        assertNotNull(Ui.find(detail, "张三"));
        assertEquals(3, Ui.views(detail, SimpleDraweeView.class).size());
    }

    /**
     * A dealer-site check: the map and the fix are shown, the check goes up with its location, and
     * the photos the server returns are saved on the device.
     */
    @Test
    public void dealerSiteCheckCarriesItsLocation() throws Exception {
        PanKuActivity list = (PanKuActivity) AppRunner.open(PanKuActivity.createIntent(RuntimeEnvironment.getApplication()));
        AppRunner.run(300);
        PanKuNewActivity check = newCheck(list, "新建网点");
        assertEquals(1, Ui.views(check, MapView.class).size());
        assertNotNull(Ui.find(check, "广东省广州市天河区体育西路1号"));

        List<EditText> inputs = Ui.views(check, EditText.class);
        inputs.get(0).setText("番禺4S店");
        inputs.get(1).setText("李四");
        for (int i = 0; i < 3; i++) {
            takePhoto(check);
        }
        Ui.find(check, "确认").performClick();
        AppRunner.run(3000);

        Map<String, Object> saved = lastCheck();
        assertEquals(2, saved.get("type"));
        assertEquals("番禺4S店", saved.get("outlets"));
        assertEquals("广州市", saved.get("position"));
        assertEquals("113.2644,23.1291", saved.get("latitudeLongitude"));
        assertEquals("广东省广州市天河区体育西路1号", saved.get("address"));
        File photos = Environment.getExternalStoragePublicDirectory(check.getString(R.string.app_name));
        assertTrue(photos.list().length > 0);

        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(Ui.find(done.getWindow().getDecorView(), "照片已保存"));
        Ui.find(done.getWindow().getDecorView(), "确定").performClick();
        list = (PanKuActivity) AppRunner.next(2000);
        AppRunner.run(500);
        assertNotNull(Ui.find(list, "经销商网点：番禺4S店"));
    }

    /**
     * Nothing goes up without a fix, nor with a frame number of five characters; a tap on the
     * location row asks for a fix again.
     */
    @Test
    public void checkWithoutFixOrWithShortFrameNumberIsRefused() throws Exception {
        System.clearProperty("app.location.lat");
        PanKuActivity list = (PanKuActivity) AppRunner.open(PanKuActivity.createIntent(RuntimeEnvironment.getApplication()));
        AppRunner.run(300);
        PanKuNewActivity check = newCheck(list, "新建盘库");
        int before = server.pankuChecks().size();

        List<EditText> inputs = Ui.views(check, EditText.class);
        inputs.get(0).setText("A1234");
        inputs.get(1).setText("天河网点");
        inputs.get(2).setText("张三");
        Ui.find(check, "确认").performClick();
        AppRunner.run(300);
        assertEquals("请打开定位", ShadowToast.getTextOfLatestToast());

        System.setProperty("app.location.lat", "23.1291");
        ((View) Ui.find(check, "暂无定位").getParent()).performClick();
        AppRunner.run(500);
        assertNotNull(Ui.find(check, "广东省广州市天河区体育西路1号"));
        Ui.find(check, "确认").performClick();
        AppRunner.run(300);
        assertEquals("车架号长度不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.pankuChecks().size());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    /** Launch -> login screen -> "no login" -> home -> the inventory-check tile. */
    private static PanKuActivity startToPanKu() {
        Ui.<ActivityLoginBinding>binding(AppRunner.launch()).noLoginButton.performClick();
        Activity home = AppRunner.next(3000);
        AppRunner.run(1000);
        Ui.tap(home, "盘库及网点");
        PanKuActivity list = (PanKuActivity) AppRunner.next(2000);
        AppRunner.run(300);
        return list;
    }

    /** Opens the "new" sheet on the list and picks one of its buttons. */
    private static PanKuNewActivity newCheck(PanKuActivity list, String button) {
        Ui.find(list, "新建").performClick();
        AppRunner.run(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Ui.find(sheet.getWindow().getDecorView(), button).performClick();
        PanKuNewActivity check = (PanKuNewActivity) AppRunner.next(2000);
        AppRunner.run(500);
        return check;
    }

    /** Taps the add-photo tile and answers the camera with a JPEG written to its output. */
    private static void takePhoto(PanKuNewActivity check) throws IOException {
        List<ImageView> images = Ui.views(check, ImageView.class);
        images.get(images.size() - 1).performClick();
        AppRunner.run(200);
        Intent camera = shadowOf(check).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(check.getContentResolver()).registerInputStream(output, new FileInputStream(Ui.photo(Color.BLACK)));
        shadowOf(check).receiveResult(camera, Activity.RESULT_OK, null);
        AppRunner.run(1000);
    }

    /** Taps the photo, asks its preview to replace it, and cancels the camera that opens. */
    private static void cancelRetake(PanKuNewActivity check, int photo) {
        Ui.views(check, SimpleDraweeView.class).get(photo).performClick();
        AppRunner.run(200);
        Intent preview = shadowOf(check).getNextStartedActivity();
        shadowOf(check).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("position", photo));
        AppRunner.run(200);
        Intent camera = shadowOf(check).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(check).receiveResult(camera, Activity.RESULT_CANCELED, null);
        AppRunner.run(200);
    }

    private static Map<String, Object> lastCheck() {
        List<Map<String, Object>> checks = server.pankuChecks();
        return checks.get(checks.size() - 1);
    }
}
