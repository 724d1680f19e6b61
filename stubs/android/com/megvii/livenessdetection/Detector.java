/*
 * Stand-in for com.megvii.livenessdetection.Detector of the Megvii face-liveness SDK (not served
 * by any registry here; the nested names are the code's obfuscated ones: a_2 the failure types,
 * b_2 the listener, c_2 the actions). The real detector runs Megvii's face model and needs a valid
 * licence. a(context, model, key) checks the licence with LivenessLicenseManager, which always
 * refuses here, so the detector never starts: frames given to it are not analysed, no listener
 * call follows, and e() gives an empty result.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import java.util.HashMap;

public class Detector {

    /** Why a detection failed. */
    public enum a_2 {
        ACTIONBLEND,
        NOTVIDEO,
        TIMEOUT
    }

    /** The actions a user is asked to do, and DONE when all are done. */
    public enum c_2 {
        BLINK,
        MOUTH,
        POS_PITCH,
        POS_YAW,
        DONE
    }

    /** Told about each analysed frame, each passed action and a failed detection. */
    public interface b_2 {
        void a(long timeLeftMs, com.megvii.livenessdetection.b_2 frame);

        c_2 a(com.megvii.livenessdetection.b_2 frame);

        void a(a_2 failedType);
    }

    private b_2 listener;
    private boolean initialised;

    public Detector(Context context, com.megvii.livenessdetection.a_2 config) {
    }

    /** Loads the model; true only with a valid licence, which this stand-in never has. */
    public boolean a(Context context, byte[] model, String key) {
        initialised = new LivenessLicenseManager(context).b() > 0 && model != null && model.length > 0;
        return initialised;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Analyses one preview frame; false when the detector has not started. */
    public boolean a(byte[] frame, int width, int height, int rotation) {
        return initialised && frame != null && listener != null;
    }

    /** The action to check from now on; the detector never starts, so it checks none. */
    public void a(c_2 action) {
    }

    /** Forgets the current action. */
    public void c() {
    }

    /** Frees the model. */
    public void a() {
        initialised = false;
        listener = null;
    }

    /** The captured data of a passed detection; empty when nothing was captured. */
    public com.megvii.livenessdetection.a.a_2 e() {
        return new com.megvii.livenessdetection.a.a_2("", new HashMap<String, byte[]>());
    }
}
