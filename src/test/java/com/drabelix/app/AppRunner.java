package com.drabelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drabelix.app.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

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
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
