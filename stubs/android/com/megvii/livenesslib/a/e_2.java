/*
 * Stand-in for the sound helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.e_2 (not served by any registry here; obfuscated name kept). a(res)
 * plays a raw sound resource (0 plays nothing); b(action) gives the raw resource that asks for the
 * action ("meglive_eye_blink", "meglive_mouth_open", "meglive_pitch_down", "meglive_yaw", looked
 * up by name, 0 when the app has none); a(action) plays it; b() stops the sound; a() releases the
 * player.
 */
package com.megvii.livenesslib.a;

import android.content.Context;
import android.media.MediaPlayer;

import com.megvii.livenessdetection.Detector;

public class e_2 {

    private final Context context;
    private MediaPlayer player;

    public e_2(Context context) {
        this.context = context;
    }

    public void a(int rawRes) {
        b();
        if (rawRes == 0) {
            return;
        }
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.start();
        }
    }

    public int b(Detector.c_2 action) {
        String name;
        switch (action) {
            case BLINK:
                name = "meglive_eye_blink";
                break;
            case MOUTH:
                name = "meglive_mouth_open";
                break;
            case POS_PITCH:
                name = "meglive_pitch_down";
                break;
            case POS_YAW:
                name = "meglive_yaw";
                break;
            default:
                return 0;
        }
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public void a(Detector.c_2 action) {
        a(b(action));
    }

    public void b() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void a() {
        b();
    }
}
