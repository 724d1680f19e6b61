/*
 * Stand-in for the detection configuration of the Megvii face-liveness SDK that the code names
 * com.megvii.livenessdetection.a_2 (not served by any registry here; obfuscated name kept), made
 * with its builder a_3 (a() builds). The code uses the default configuration, and the stand-in
 * detector, which never starts, reads none of it.
 */
package com.megvii.livenessdetection;

public class a_2 {

    a_2() {
    }

    public static class a_3 {

        public a_2 a() {
            return new a_2();
        }
    }
}
