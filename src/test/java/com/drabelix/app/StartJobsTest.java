package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.binding.ActivityMainBinding;
import com.drabelix.app.data.remote.LocalDataCache;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.server.StandInServer;
import com.drabelix.app.ui.activity.LaunchActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.UpdateDialogActivity;
import com.drabelix.app.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1, 2, 17 and 18: start the app, log in, update it, recover from session and server
 * errors; each from the screen a user starts it on, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static final String USER = "fc_demo001";
    private static final String PASSWORD = "Demo@2024";

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppRunner.freshServer();
    }

    @Before
    public void newProcess() {
        AppRunner.newProcess();
    }

    @After
    public void restoreServer() {
        server.setVersion(28, false, null);
        server.setFailureStatus(0);
        server.setMinimumAppVersion(null);
    }

    @Test
    public void launchWithoutSavedUserOpensLogin() {
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void launchWithSavedUserOpensMainWithItsFourPages() {
        saveSession(USER);
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        ActivityMainBinding binding = binding(main);
        assertEquals(4, binding.viewPager.getAdapter().getCount());
        assertEquals(4, binding.viewPager.getChildCount());
    }

    @Test
    public void loginWithWrongThenRightPassword() {
        LoginActivity login = (LoginActivity) launch();
        ActivityLoginBinding binding = binding(login);

        binding.accountInput.setText(USER);
        binding.passwordInput.setText("Wrong@2024");
        binding.loginButton.performClick();
        AppRunner.run(1500);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.next(200));

        binding.passwordInput.setText(PASSWORD);
        binding.loginButton.performClick();
        assertTrue(AppRunner.next(3000) instanceof MainActivity);
        assertEquals(USER, UserRepository.getInstance().getUser().blockingGet().loginName);
    }

    @Test
    public void skipLoginOpensMainWithoutUser() {
        ActivityLoginBinding binding = binding(launch());
        binding.noLoginButton.performClick();
        Activity main = AppRunner.next(2000);
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((ActivityMainBinding) binding(main)).viewPager.getAdapter().getCount());
        assertFalse(UserRepository.getInstance().isLoggedIn().blockingGet());
    }

    @Test
    public void forcedUpdateOpensUpdateDialogThenDownloadPage() {
        server.setVersion(29, true, null);
        Activity update = launch();
        assertTrue(update instanceof UpdateDialogActivity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Activity web = AppRunner.next(2000);
        assertTrue(web instanceof WebViewActivity);
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(server.baseUrl() + "stockaudit/app/download", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void optionalUpdateOpensDownloadPageThenGoesOnToLogin() {
        server.setVersion(29, false, null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppRunner.run(1500);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Activity web = AppRunner.next(2000);
        assertTrue(web instanceof WebViewActivity);

        web.onBackPressed();
        assertTrue(web.isFinishing());
        shadowOf(launch).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), null);
        assertTrue(AppRunner.next(3000) instanceof LoginActivity);
    }

    @Test
    public void upgradeRequiredAnswerOpensUpdateDialog() {
        server.setMinimumAppVersion("29");
        ActivityLoginBinding binding = binding(launch());
        binding.accountInput.setText(USER);
        binding.passwordInput.setText(PASSWORD);
        binding.loginButton.performClick();
        Activity update = AppRunner.next(3000);
        assertTrue(update instanceof UpdateDialogActivity);
        assertEquals(server.baseUrl() + "stockaudit/app/download", update.getIntent().getStringExtra("extra_update_url"));
    }

    @Test
    public void endedSessionLeadsBackToLogin() {
        saveSession(USER);
        server.endAllSessions();
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        AppRunner.run(1500);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.please_resign_in), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Activity login = AppRunner.next(3000);
        assertTrue(login instanceof LoginActivity);
        assertFalse(UserRepository.getInstance().isLoggedIn().blockingGet());
    }

    @Test
    public void serverErrorShowsErrorDialog() {
        LoginActivity login = (LoginActivity) launch();
        server.setFailureStatus(500);
        ActivityLoginBinding binding = binding(login);
        binding.accountInput.setText(USER);
        binding.passwordInput.setText(PASSWORD);
        binding.loginButton.performClick();
        AppRunner.run(1500);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.network_error_hint), dialog.getContentView().getText().toString());
        assertNull(AppRunner.next(200));
    }

    @Test
    public void failedVersionCheckStillStartsTheApp() {
        server.setFailureStatus(503);
        assertTrue(launch() instanceof LoginActivity);
    }

    /** Starts the app from its launcher and follows it to the first screen after the splash. */
    private static Activity launch() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return AppRunner.next(5000);
    }

    /** Stores a session as the app does after a login: the token, the account and the user. */
    private static void saveSession(String loginName) {
        LocalDataCache cache = App.getLocalCache();
        cache.getCachedValue(server.issueToken(loginName)).blockingGet();
        cache.deleteCache(loginName);
        User user = new c.b.a.a_2().a(server.userJson(loginName), User.class);
        cache.saveUser(user).blockingGet();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T binding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) DataBindingUtil.getBinding(content.getChildAt(0));
    }
}
