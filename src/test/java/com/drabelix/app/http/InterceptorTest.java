/*
 * Checks how ErrorDialogInterceptor answers server errors: it passes every response through with
 * its status code unchanged, opens a dialog for 503 but not for 506, and opens no second dialog
 * for a later 500. Each check sends one request through a new OkHttpClient to a local
 * MockWebServer. It then drains the main looper and reads Robolectric's record of the dialogs that
 * were shown.
 */
package com.drabelix.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The interceptors' answers to server errors. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick any free port on the loopback address; server.url() supplies
        // that port to each request.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Enqueues exactly one reply per call, so each request receives the status queued for it;
     * try-with-resources closes the response after its code is read.
     */
    private int call(okhttp3.Interceptor interceptor, int code) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            // Idling the main looper runs anything the interceptor posted to the UI thread, so the
            // dialog assertions that follow can see it.
            shadowOf(Looper.getMainLooper()).idle();
            return response.code();
        }
    }

    @Test
    public void serverErrorsFrom500To505ShowOneDialog() throws Exception {
        // Builds an activity through setup() so that a resumed activity exists before any error
        // arrives.
        Robolectric.buildActivity(Activity.class).setup();
        ErrorDialogInterceptor interceptor = new ErrorDialogInterceptor();

        // 506 lies just above the 500–505 range, so it passes through and no dialog is recorded.
        assertEquals(506, call(interceptor, 506));
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals(503, call(interceptor, 503));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // A second in-range error arrives while the first dialog is still showing; the count of
        // shown dialogs stays at 1.
        call(interceptor, 500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
