/*
 * Stand-in for the detection configuration of the Megvii face-liveness SDK that the code names
 * com.megvii.livenessdetection.a_2 (not served by any registry here; obfuscated name kept), made
 * with its builder a_3 (a() builds). The code uses the default configuration: the time allowed for
 * each action.
 */
package com.megvii.livenessdetection;

public class a_2 {

    /** Milliseconds allowed for each action. */
    public final long timeout;

    a_2(long timeout) {
        this.timeout = timeout;
    }

    public static class a_3 {
        private long timeout = 10000L;

        public a_2 a() {
            return new a_2(timeout);
        }
    }
}
