/*
 * Stand-in for the action-step helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.d_2 (not served by any registry here; obfuscated names kept). b() adds
 * two prompt views (field a) to the screen's root layout; a() and c() choose the actions of an
 * attempt (field c: three of blink, open mouth, nod and shake the head, in random order);
 * a(action, delay) shows the prompt of an action in the next prompt view (field b is the index of
 * the one showing, -1 for none) after the delay; a(blink) tells it whether the last frame showed a
 * blink, which makes the blink prompt show in full; d() removes the prompt views.
 */
package com.megvii.livenesslib.a;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class d_2 {

    public View[] a;
    public int b = -1;
    public volatile ArrayList<Detector.c_2> c;

    private final Activity activity;
    private final View rootView;
    private Detector.c_2 showing;

    public d_2(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /** Chooses the actions of an attempt. */
    public void a() {
        List<Detector.c_2> all = new ArrayList<>(Arrays.asList(Detector.c_2.BLINK, Detector.c_2.MOUTH,
                Detector.c_2.POS_PITCH, Detector.c_2.POS_YAW));
        Collections.shuffle(all);
        c = new ArrayList<>(all.subList(0, 3));
    }

    /** Adds the two prompt views, hidden. */
    public void b() {
        a = new View[2];
        for (int i = 0; i < a.length; i++) {
            TextView prompt = new TextView(activity);
            prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            prompt.setTextColor(Color.BLACK);
            prompt.setGravity(Gravity.CENTER);
            prompt.setVisibility(View.INVISIBLE);
            a[i] = prompt;
            if (rootView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout) rootView).addView(prompt, params);
            } else if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(prompt);
            }
        }
    }

    /** Chooses new actions, for a new attempt. */
    public void c() {
        a();
    }

    /** Shows the prompt of the action in the next prompt view after delayMs. */
    public void a(final Detector.c_2 action, long delayMs) {
        if (a == null) {
            return;
        }
        final int next = b == 0 ? 1 : 0;
        b = next;
        showing = action;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < a.length; i++) {
                    a[i].setVisibility(i == next ? View.VISIBLE : View.INVISIBLE);
                }
                ((TextView) a[next]).setText(prompt(action));
            }
        }, delayMs);
    }

    /** Whether the last frame showed a blink. */
    public void a(boolean blink) {
        if (a != null && b >= 0 && showing == Detector.c_2.BLINK) {
            a[b].setAlpha(blink ? 1f : 0.6f);
        }
    }

    /** Removes the prompt views. */
    public void d() {
        if (a != null && rootView instanceof ViewGroup) {
            for (View view : a) {
                ((ViewGroup) rootView).removeView(view);
            }
        }
        a = null;
    }

    private static String prompt(Detector.c_2 action) {
        switch (action) {
            case BLINK:
                return "请眨眼";
            case MOUTH:
                return "请张嘴";
            case POS_PITCH:
                return "请缓慢点头";
            case POS_YAW:
                return "请左右摇头";
            default:
                return "";
        }
    }
}
