package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.binding.ActivityApprovalMessageBinding;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.binding.SystemMessageBinding;
import com.drabelix.app.ui.activity.ApprovalMessageActivity;
import com.drabelix.app.ui.activity.CreditGuideActivity;
import com.drabelix.app.ui.activity.FindAuthorizationActivity;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.PanKuActivity;
import com.drabelix.app.ui.activity.PocActivity;
import com.drabelix.app.ui.activity.SystemMessageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.moshi.Moshi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 4-7: the main screen's pages (home, services, messages, user centre), the bottom tabs, the
 * tiles and shortcuts, the approval messages and logout, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest extends AppCase {

    /** Leaves no logged-in repositories behind for the tests of other classes. */
    @After
    public void endProcess() {
        AppRunner.newProcess();
    }

    /**
     * A new install: "no login" shows the logged-out pages (inventory tile only, sign-in prompts for
     * messages and user); the tile opens the inventory check. Signing in from the message prompt
     * brings the same main screen back with the business tiles and the message tab selected.
     */
    @Test
    public void homeTilesLoggedOutThenLoggedIn() throws Exception {
        LoginActivity login = (LoginActivity) AppRunner.launch();
        ActivityLoginBinding loginView = Ui.binding(login);
        loginView.noLoginButton.performClick();
        MainActivity main = (MainActivity) AppRunner.next(3000);
        AppRunner.run(1000);

        List<String> home = Ui.shown(main);
        assertTrue(home.contains("盘库及网点"));
        assertFalse(home.contains("快速申请"));
        Ui.tap(main, "盘库及网点");
        assertNextStarted(PanKuActivity.class);

        Ui.tap(main, "服务");
        assertTrue(Ui.shown(main).contains("盘库及网点"));
        Ui.tap(main, "我的");
        assertTrue(Ui.shown(main).contains("登录"));
        Ui.tap(main, "消息");
        assertTrue(Ui.shown(main).contains("登录"));
        Ui.tap(main, "登录");
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("MESSAGE", toLogin.getStringExtra("extra_tab"));

        LoginActivity signIn = (LoginActivity) AppRunner.open(toLogin);
        loginView = Ui.binding(signIn);
        loginView.accountInput.setText("fc_demo001");
        loginView.passwordInput.setText("Demo@2024");
        loginView.loginButton.performClick();
        assertSame(main, nextScreen(main, 3000));
        AppRunner.run(1500);

        // the message tab is selected and shows the newest approval result from the server
        Map<String, Object> newest = approvalMessages("fc_demo001").get(0);
        List<String> messages = Ui.shown(main);
        assertTrue(messages.toString(), messages.contains("审批通知"));
        assertTrue(messages.contains("from_condition".equals(newest.get("fromData"))
                ? newest.get("conditionComment") : newest.get("reasonComments")));
        Ui.tap(main, "首页");
        List<String> tiles = Ui.shown(main);
        for (String tile : new String[] {"快速申请", "已保存申请", "已提交申请", "征信授权", "征信查询"}) {
            assertTrue(tile + " in " + tiles, tiles.contains(tile));
        }
        assertFalse(tiles.contains("盘库及网点"));
        Ui.tap(main, "快速申请");
        assertNextStarted(PocActivity.class);
        Ui.tap(main, "已保存申请");
        assertEquals(3, assertNextStarted(FormsActivity.class).getIntExtra("extra_form_type", 0));
        Ui.tap(main, "已提交申请");
        assertEquals(2, assertNextStarted(FormsActivity.class).getIntExtra("extra_form_type", 0));
        Ui.tap(main, "征信授权");
        assertNextStarted(CreditGuideActivity.class);
        Ui.tap(main, "征信查询");
        assertNextStarted(FindAuthorizationActivity.class);
        Ui.tap(main, "服务");
        Ui.tap(main, "征信授权");
        assertNextStarted(CreditGuideActivity.class);
    }

    /**
     * The message tab shows the newest approval result of the user's applications; the approval
     * entry lists every result the server has for them (two on a fresh server: the seeded approval
     * and the one decided here), newest first; the system entry opens its page.
     */
    @Test
    public void messageListWithTwoMessages() throws Exception {
        String appNumber = server.appNumbers("fc_demo001").get(0);
        assertTrue(server.decide(appNumber, "09", "需补充近6个月银行流水;<br />需增加一名担保人"));
        int count = approvalMessages("fc_demo001").size();
        MainActivity main = AppRunner.startLoggedIn("fc_demo001");

        Ui.tap(main, "消息");
        assertTrue(Ui.shown(main).contains("需补充近6个月银行流水;<br />需增加一名担保人"));
        Ui.tap(main, "审批通知");
        Activity approvals = AppRunner.open(assertNextStarted(ApprovalMessageActivity.class));
        AppRunner.run(1500);
        ActivityApprovalMessageBinding list = Ui.binding(approvals);
        assertEquals(count, list.recyclerView.getAdapter().getItemCount());
        List<String> rows = Ui.shown(approvals);
        assertEquals(Arrays.asList("审批通知", "审批通过", "测试客户甲", "需补充近6个月银行流水\n需增加一名担保人"),
                rows.subList(0, 4));
        list.backButton.performClick();
        assertTrue(approvals.isFinishing());

        Ui.tap(main, "系统通知");
        Activity system = AppRunner.open(assertNextStarted(SystemMessageActivity.class));
        Ui.<SystemMessageBinding>binding(system).btnBack.performClick();
        assertTrue(system.isFinishing());
    }

    /**
     * The user page shows the logged-in user and its shortcuts; logout (after the confirmation)
     * ends the session on the server, clears token and user, and goes to login, where "no login"
     * shows the logged-out pages again.
     */
    @Test
    public void logout() throws Exception {
        MainActivity main = AppRunner.startLoggedIn("fc_demo002");
        String token = prefs().getString("cache_token", "");
        assertEquals(200, userInfoStatus(token));

        Ui.tap(main, "我的");
        assertTrue(Ui.shown(main).contains("fc_demo002(赵磊)"));
        // the user has no picture: the avatar shows its placeholder
        View member = (View) Ui.find(main, "fc_demo002(赵磊)").getParent();
        assertTrue(Ui.first(member, SimpleDraweeView.class).getHierarchy().hasPlaceholderImage());
        Ui.tap(main, "已提交申请");
        assertEquals(2, assertNextStarted(FormsActivity.class).getIntExtra("extra_form_type", 0));

        Ui.tap(main, "退出登录");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.run(1500);

        assertEquals(401, userInfoStatus(token));
        assertEquals("", prefs().getString("cache_token", ""));
        assertEquals("", prefs().getString("cache_user", ""));
        LoginActivity login = (LoginActivity) nextScreen(main, 2000);
        assertNotNull(login);
        assertTrue(main.isFinishing());
        Ui.<ActivityLoginBinding>binding(login).noLoginButton.performClick();
        MainActivity loggedOut = (MainActivity) nextScreen(null, 2000);
        AppRunner.run(1000);
        assertTrue(Ui.shown(loggedOut).contains("盘库及网点"));
        Ui.tap(loggedOut, "我的");
        assertTrue(Ui.shown(loggedOut).contains("登录"));
    }

    /**
     * Turning the phone makes Android recreate the main screen, whose tabs live on in their view
     * model: it stays on the home page.
     */
    @Test
    public void homePageStaysWhenThePhoneTurns() {
        AppRunner.saveSession("fc_demo001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        AppRunner.run(1500);
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric recreates the screen without showing its new window, as Android does
        screen.configurationChange().visible();
        AppRunner.run(1500);
        MainActivity main = screen.get();
        assertEquals(0, Ui.first(main.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        assertTrue(Ui.shown(main).toString(), Ui.shown(main).contains("快速申请"));
    }

    // ------------------------------------------------------------------ helpers

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    /** HTTP status of the token's user info request on the server. */
    private static int userInfoStatus(String token) throws Exception {
        HttpURLConnection c = get("kst/preacceptServer/rest/api/SysUserInfo/findByLoginName", token);
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** The user's approval messages as the server lists them to the app, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> approvalMessages(String loginName) throws Exception {
        HttpURLConnection c = get("kst/preacceptServer/rest/api/AppRovalResult/findAllNotDeleteList",
                server.issueToken(loginName));
        try (Scanner body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            Map<String, Object> result = new Moshi.Builder().build().adapter(Map.class).fromJson(body.next());
            return (List<Map<String, Object>>) result.get("appRovalResultDTO");
        } finally {
            c.disconnect();
        }
    }

    private static HttpURLConnection get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("x-auth-token", token);
        return c;
    }

    /**
     * The next screen some screen starts. MainActivity is singleTask (manifest): when it is running,
     * Android hands it the intent through onNewIntent instead of creating another one.
     */
    private static Activity nextScreen(MainActivity running, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                if (running != null && !running.isFinishing()
                        && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
                    return running;
                }
                return AppRunner.open(intent);
            }
            AppRunner.run(50);
        }
        return null;
    }

    private static Intent assertNextStarted(Class<? extends Activity> screen) {
        AppRunner.run(200);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
