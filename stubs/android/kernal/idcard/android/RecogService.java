/*
 * Stand-in for kernal.idcard.android.RecogService, the bound service of the Kernal ID-card OCR SDK
 * (not served by any registry here; its binder keeps the code's obfuscated name a_2, and the
 * static switch b, "recognise from a file path", too). Binding gives the binder a_2, whose a(params)
 * recognises the image at params.g. The SDK reads a card only under a valid developer code
 * (params.r), and no code is valid here: every recognition ends with the licence check's code set
 * (e = -10601) and no fields, which the caller treats as a failed recognition.
 */
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    /** The licence check's code for a refused developer code. */
    public static final int LICENCE_REFUSED = -10601;

    /** Whether recognition reads the image from a file path (set before binding). */
    public static boolean b;

    private final a_2 binder = new a_2();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class a_2 extends Binder {

        /** Recognises the image at params.g under the developer code params.r: refused. */
        public f_2 a(e_2 params) {
            f_2 result = new f_2();
            result.e = LICENCE_REFUSED;
            return result;
        }
    }
}
