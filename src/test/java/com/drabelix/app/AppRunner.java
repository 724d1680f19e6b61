package com.drabelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drabelix.app.data.remote.LocalDataCache;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.server.StandInServer;
import com.drabelix.app.ui.activity.LaunchActivity;
import com.drabelix.app.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import kernal.idcard.android.RecogService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as Android would under Robolectric: the stand-in server on a loopback port, App from
 * the manifest, then screens started by the screens before them.
 */
public final class AppRunner {

    private static StandInServer server;

    private AppRunner() {
    }

    /**
     * A new stand-in server with its starting data, for a test class that changes the server's
     * state (call in @BeforeClass): the classes before it leave theirs behind.
     */
    public static StandInServer freshServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** Starts the stand-in server once and points the app's base URL at it; call before App starts. */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        // Each Robolectric sandbox (another @GraphicsMode, say) has its own AppRunner and server;
        // the app of this one must reach this one's.
        System.setProperty("app.base_url", server.baseUrl());
        return server;
    }

    /**
     * Robolectric runs all tests in one class loader, so the app's own static state (repositories
     * and api providers holding the cache of the test before, the dialogs the interceptors keep,
     * the activity count and stack) outlives the App of a test. Call in @Before to start it afresh,
     * as a new process of the app would.
     */
    public static void newProcess() {
        String[] fields = {"repository.UserRepository#instance", "repository.EpbocRepository#instance",
                "data.remote.AccountApiProvider#instance", "data.remote.PocApiProvider#instance",
                "data.remote.EpbocApiProvider#instance", "data.remote.PanKuApiProvider#instance",
                "http.ErrorDialogInterceptor#dialogRef", "http.UnauthorizedInterceptor#dialogRef",
                "diff.LoadingDialogUtils#dialogRef", "diff.ToastUtils#toast", "util.ActivityTracker#resumed"};
        try {
            for (String name : fields) {
                String[] parts = name.split("#");
                java.lang.reflect.Field field = Class.forName("com.drabelix.app." + parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            java.lang.reflect.Field count = com.drabelix.app.ui.activity.BaseUserActivity.class.getDeclaredField("activeCount");
            count.setAccessible(true);
            count.setInt(null, 0);
            for (Class<?> type : new Class<?>[] {ActivityStack.class, com.drabelix.app.util.ActivityTracker.class}) {
                java.lang.reflect.Field list = type.getDeclaredField("activities");
                list.setAccessible(true);
                ((java.util.List<?>) list.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        timber.log.Timber.uprootAll();
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    }

    /** Starts the app from its launcher and opens the first screen it starts after the splash. */
    public static Activity launch() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return next(5000);
    }

    /** Stores a session as the app does after a login: the token, the account and the user. */
    public static void saveSession(String loginName) {
        LocalDataCache cache = App.getLocalCache();
        cache.getCachedValue(server.issueToken(loginName)).blockingGet();
        cache.deleteCache(loginName);
        cache.saveUser(new c.b.a.a_2().a(server.userJson(loginName), User.class)).blockingGet();
    }

    /** A session kept from an earlier login, then the start: the main screen, its pages loaded. */
    public static MainActivity startLoggedIn(String loginName) {
        saveSession(loginName);
        MainActivity main = (MainActivity) launch();
        run(1500);
        return main;
    }

    /** Logs the user in through the app's repository, as the login screen does; fails if refused. */
    public static void logIn(String loginName, String password) {
        Resource<?> login = UserRepository.getInstance().login(loginName, password).blockingLast();
        if (login.message != null) {
            throw new AssertionError("login refused: " + login.message);
        }
        run(300);
    }

    /**
     * Binds the ID-card OCR SDK's service as Android does from the manifest (and, unlike
     * Robolectric's default, reports no disconnection on unbinding).
     */
    public static void bindOcrService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        RecogService ocr = Robolectric.setupService(RecogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                ocr.onBind(new Intent(app, RecogService.class)));
    }

    /** Lets the main looper and the app's background threads work for about the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits for the next screen some screen starts, and opens it; null when none comes in time. */
    public static Activity next(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return open(intent);
            }
            run(50);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves what the screen shows as a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        screenshot(activity, null, file);
    }

    /** Saves what the screen shows as a PNG, with the dialog it shows (if any) drawn in its middle. */
    public static void screenshot(Activity activity, Dialog dialog, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            canvas.drawARGB(0x80, 0, 0, 0);
            View box = dialog.getWindow().getDecorView();
            canvas.translate((width - box.getWidth()) / 2f, (height - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** All the bytes of the stream, closed after. */
    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
