package com.drabelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.server.StandInServer;
import com.drabelix.app.ui.activity.LaunchActivity;
import com.drabelix.app.ui.activity.LoginActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the stand-in server, App from the manifest, then the launcher
 * activity; prints the screen it reaches and saves a screenshot of it in target/start-screen.png.
 *
 * Optional system properties act as the user (and the server) would on the first screens:
 * start.savedUser=NAME (a session of that account kept from an earlier login), start.endSessions=true
 * (the server has ended all sessions), start.login=NAME:PASSWORD (typed into the login screen, then
 * the login button), start.skipLogin=true (the "no login" button), start.serverError=STATUS (after
 * the splash the server answers every request with it), start.dialog=ok|cancel (the button pressed
 * on a dialog the screen shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppRunner.server();
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        String savedUser = System.getProperty("start.savedUser");
        if (savedUser != null) {
            AppRunner.saveSession(savedUser);
        }
        if (Boolean.getBoolean("start.endSessions")) {
            server.endAllSessions();
        }
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        screen = follow(screen, 5000);
        server.setFailureStatus(Integer.getInteger("start.serverError", 0));

        String login = System.getProperty("start.login");
        boolean skipLogin = Boolean.getBoolean("start.skipLogin");
        String answer = System.getProperty("start.dialog");
        boolean acted = true;
        while (acted) {
            acted = false;
            if (screen instanceof LoginActivity && (login != null || skipLogin)) {
                ActivityLoginBinding binding = Ui.binding(screen);
                if (login != null) {
                    int colon = login.indexOf(':');
                    binding.accountInput.setText(login.substring(0, colon));
                    binding.passwordInput.setText(login.substring(colon + 1));
                    binding.loginButton.performClick();
                    login = null;
                } else {
                    binding.noLoginButton.performClick();
                    skipLogin = false;
                }
                acted = true;
            } else if (answer != null && Ui.dialog() instanceof MaterialDialog) {
                View button = ((MaterialDialog) Ui.dialog()).getActionButton(
                        "cancel".equals(answer) ? DialogAction.NEGATIVE : DialogAction.POSITIVE);
                if (button.getVisibility() == View.VISIBLE) {
                    button.performClick();
                    acted = true;
                }
                answer = null;
            }
            if (acted) {
                AppRunner.run(1000);
                screen = follow(screen, 3000);
            }
        }

        File shot = new File("target/start-screen.png");
        AppRunner.screenshot(screen, Ui.dialog(), shot);
        System.out.println("Reached screen: " + screen.getClass().getSimpleName());
        Dialog dialog = Ui.dialog();
        if (dialog instanceof MaterialDialog) {
            MaterialDialog d = (MaterialDialog) dialog;
            System.out.println("Dialog: " + text(d.getTitleView()) + " - " + text(d.getContentView()));
        }
        WebView page = Ui.first(screen.getWindow().getDecorView(), WebView.class);
        if (page != null) {
            System.out.println("Page: " + shadowOf(page).getLastLoadedUrl());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    /** Follows the screens the app starts, from the given one; returns the last. */
    private static Activity follow(Activity screen, long firstWait) {
        for (Activity next = AppRunner.next(firstWait); next != null; next = AppRunner.next(2000)) {
            screen = next;
        }
        return screen;
    }

    private static String text(TextView view) {
        return view == null ? "" : view.getText().toString();
    }
}
