/*
 * Robolectric tests that drive the app from its launcher through login, update prompts, ended
 * sessions and server failures, against the server field inherited from AppCase. Each test first
 * sets up the server (version answer, failure status, minimum app version, ended sessions) or a
 * saved session, then launches the app and follows the screens it starts. It then checks the
 * activity reached, the latest dialog or toast, and the login state the user repository reports.
 * After each test the server settings are put back, so one test's version or failure status does
 * not change what the next one launches into.
 */
package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.binding.ActivityMainBinding;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.ui.activity.LaunchActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.UpdateDialogActivity;
import com.drabelix.app.ui.activity.WebViewActivity;

import org.junit.After;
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
public class StartJobsTest extends AppCase {

    private static final String USER = "fc_demo001";
    private static final String PASSWORD = "Demo@2024";

    /**
     * Puts the version answer back to 28 with no forced flag, below the 29 the update tests offer.
     * It also sets the failure status back to 0 and clears the minimum version; otherwise a forced
     * update or a 500 left by one test would change later launches.
     */
    @After
    public void restoreServer() {
        server.setVersion(28, false, null);
        server.setFailureStatus(0);
        server.setMinimumAppVersion(null);
    }

    @Test
    public void launchWithoutSavedUserOpensLogin() {
        assertTrue(AppRunner.launch() instanceof LoginActivity);
    }

    @Test
    public void launchWithSavedUserOpensMainWithItsFourPages() {
        AppRunner.saveSession(USER);
        Activity main = AppRunner.launch();
        assertTrue(main instanceof MainActivity);
        ActivityMainBinding binding = Ui.binding(main);
        // The pager's child count must match the adapter's four, so all four pages are attached as
        // views at once, not just the one shown.
        assertEquals(4, binding.viewPager.getAdapter().getCount());
        assertEquals(4, binding.viewPager.getChildCount());
    }

    @Test
    public void loginWithWrongThenRightPassword() {
        LoginActivity login = (LoginActivity) AppRunner.launch();
        ActivityLoginBinding binding = Ui.binding(login);

        binding.accountInput.setText(USER);
        binding.passwordInput.setText("Wrong@2024");
        binding.loginButton.performClick();
        AppRunner.run(1500);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A null from next(200) shows that the refused login started no screen.
        assertNull(AppRunner.next(200));

        binding.passwordInput.setText(PASSWORD);
        binding.loginButton.performClick();
        assertTrue(AppRunner.next(3000) instanceof MainActivity);
        // Reading the repository's stored user confirms that the session now belongs to the
        // account that logged in.
        assertEquals(USER, UserRepository.getInstance().getUser().blockingGet().loginName);
    }

    @Test
    public void skipLoginOpensMainWithoutUser() {
        ActivityLoginBinding binding = Ui.binding(AppRunner.launch());
        binding.noLoginButton.performClick();
        Activity main = AppRunner.next(2000);
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((ActivityMainBinding) Ui.binding(main)).viewPager.getAdapter().getCount());
        // Skipping login still reaches the main screen, but the repository reports no logged-in
        // user.
        assertFalse(UserRepository.getInstance().isLoggedIn().blockingGet());
    }

    @Test
    public void forcedUpdateOpensUpdateDialogThenDownloadPage() {
        // Version 29 with the forced flag makes the launch stop on UpdateDialogActivity instead of
        // going on to login.
        server.setVersion(29, true, null);
        Activity update = AppRunner.launch();
        assertTrue(update instanceof UpdateDialogActivity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Activity web = AppRunner.next(2000);
        assertTrue(web instanceof WebViewActivity);
        WebView page = Ui.first(web.getWindow().getDecorView(), WebView.class);
        assertEquals(server.baseUrl() + "stockaudit/app/download", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void optionalUpdateOpensDownloadPageThenGoesOnToLogin() {
        server.setVersion(29, false, null);
        // The launch screen is built directly so the test keeps the reference it needs to hand the
        // web screen's result back to it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppRunner.run(1500);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Activity web = AppRunner.next(2000);
        assertTrue(web instanceof WebViewActivity);

        web.onBackPressed();
        assertTrue(web.isFinishing());
        // The finished web screen's result is delivered to the launch screen by hand, as returning
        // to it would; only after that does the launch go on to login.
        shadowOf(launch).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), null);
        assertTrue(AppRunner.next(3000) instanceof LoginActivity);
    }

    @Test
    public void upgradeRequiredAnswerOpensUpdateDialog() {
        // With a minimum version of 29 the server refuses the login as too old. The app then opens
        // the update dialog with the download URL as an extra, not the main screen.
        server.setMinimumAppVersion("29");
        ActivityLoginBinding binding = Ui.binding(AppRunner.launch());
        binding.accountInput.setText(USER);
        binding.passwordInput.setText(PASSWORD);
        binding.loginButton.performClick();
        Activity update = AppRunner.next(3000);
        assertTrue(update instanceof UpdateDialogActivity);
        assertEquals(server.baseUrl() + "stockaudit/app/download", update.getIntent().getStringExtra("extra_update_url"));
    }

    @Test
    public void endedSessionLeadsBackToLogin() {
        AppRunner.saveSession(USER);
        // The locally saved session is kept, so the launch still reaches the main screen. The
        // server then refuses its requests, which brings up the sign-in-again dialog.
        server.endAllSessions();
        Activity main = AppRunner.launch();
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
        LoginActivity login = (LoginActivity) AppRunner.launch();
        // The failure status is set only after the launch, so the start-up version check succeeds
        // and only the login request gets the 500.
        server.setFailureStatus(500);
        ActivityLoginBinding binding = Ui.binding(login);
        binding.accountInput.setText(USER);
        binding.passwordInput.setText(PASSWORD);
        binding.loginButton.performClick();
        AppRunner.run(1500);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.network_error_hint), dialog.getContentView().getText().toString());
        // The error dialog keeps the user on the login screen; no next screen starts.
        assertNull(AppRunner.next(200));
    }

    @Test
    public void failedVersionCheckStillStartsTheApp() {
        // A 503 from the start makes the version check fail, yet the launch still ends on the
        // login screen.
        server.setFailureStatus(503);
        assertTrue(AppRunner.launch() instanceof LoginActivity);
    }
}
