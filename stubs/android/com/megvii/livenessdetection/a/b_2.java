/*
 * Stand-in for the per-frame face details of the Megvii face-liveness SDK that the code names
 * com.megvii.livenessdetection.a.b_2 (not served by any registry here; obfuscated field names
 * kept): x and y are how much the left and the right eye are covered, z how much the mouth is
 * covered (0 to 1), and B whether the eyes blinked in this frame.
 */
package com.megvii.livenessdetection.a;

public class b_2 {

    public float x;
    public float y;
    public float z;
    public boolean B;
}
