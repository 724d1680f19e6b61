package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.NumberPicker;

import com.drabelix.app.binding.ActivityForgetPswBinding;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.binding.ResetPswBinding;
import com.drabelix.app.ui.activity.ForgetPswActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.activity.MainActivity;
import com.drabelix.app.ui.activity.ResetPswActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: reset a forgotten password by SMS code, from the login screen the start reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AppCase {

    /**
     * Login screen -> forgotten password -> code sent to the phone -> pick the second of the two
     * accounts bound to it -> new password; then the new password logs in and the old one fails.
     */
    @Test
    public void resetWithSmsCodeThenLogInWithNewPassword() {
        LoginActivity login = (LoginActivity) AppRunner.launch();
        ActivityLoginBinding loginView = Ui.binding(login);
        loginView.forgetPasswordButton.performClick();
        ForgetPswActivity forget = (ForgetPswActivity) AppRunner.next(2000);

        ActivityForgetPswBinding forgetView = Ui.binding(forget);
        forgetView.phoneEditText.setText("13800000001");
        forgetView.sendCodeButton.performClick();
        AppRunner.run(1500);
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);
        assertTrue(forgetView.sendCodeButton.getText().toString().endsWith("秒后重发"));
        forgetView.codeEditText.setText(code);
        forgetView.nextButton.performClick();
        AppRunner.run(1500);

        // two accounts share the phone: the picker lists them; choose fc_demo002
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = Ui.first(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals("fc_demo002", wheel.getDisplayedValues()[1]);
        wheel.setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ResetPswActivity reset = (ResetPswActivity) AppRunner.next(2000);

        ResetPswBinding resetView = Ui.binding(reset);
        resetView.etPassword.setText("Reset#2025");
        resetView.etPhone.setText("Reset#2025");
        resetView.btnConfirm.performClick();
        AppRunner.run(1500);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        assertTrue(forget.isFinishing());
        assertTrue(server.passwordMatches("fc_demo002", "Reset#2025"));

        // the old password is refused now, the new one logs in
        loginView.accountInput.setText("fc_demo002");
        loginView.passwordInput.setText("Demo@2024");
        loginView.loginButton.performClick();
        assertNull(nextStarted(2000));
        assertFalse(login.isFinishing());
        loginView.passwordInput.setText("Reset#2025");
        loginView.loginButton.performClick();
        Intent main = nextStarted(3000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** A code other than the one the server sent is refused and the reset does not go on. */
    @Test
    public void wrongCodeIsRefused() {
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        ActivityForgetPswBinding view = Ui.binding(forget);
        view.phoneEditText.setText("13900000002");
        view.sendCodeButton.performClick();
        AppRunner.run(1500);
        String code = server.lastSmsCode("13900000002");
        view.codeEditText.setText(code.equals("000000") ? "111111" : "000000");
        view.nextButton.performClick();
        AppRunner.run(1500);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    /** A password without a symbol is refused by the validator before anything is sent. */
    @Test
    public void weakPasswordIsRefused() {
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class,
                ResetPswActivity.createIntent(RuntimeEnvironment.getApplication(), "13900000002", "123456", "sales_demo"))
                .setup().get();
        ResetPswBinding view = Ui.binding(reset);
        view.etPassword.setText("abc12345");
        view.etPhone.setText("abc12345");
        view.btnConfirm.performClick();
        AppRunner.run(500);
        assertEquals(reset.getString(R.string.password_not_strong), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertTrue(server.passwordMatches("sales_demo", "Demo@2024"));
    }

    /** The next screen the app starts (not opened: the main screen is another job's). */
    private static Intent nextStarted(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            AppRunner.run(50);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
