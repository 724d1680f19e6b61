/*
 * Stand-in for the detection frame of the Megvii face-liveness SDK that the code names
 * com.megvii.livenessdetection.b_2 (not served by any registry here; obfuscated name kept): one
 * camera frame as the detector saw it. c() gives the face details, or null when no face was found.
 */
package com.megvii.livenessdetection;

public class b_2 {

    private final com.megvii.livenessdetection.a.b_2 faceInfo;

    public b_2(com.megvii.livenessdetection.a.b_2 faceInfo) {
        this.faceInfo = faceInfo;
    }

    public com.megvii.livenessdetection.a.b_2 c() {
        return faceInfo;
    }
}
