/*
 * Stand-in for the face quality check of the Megvii face-liveness SDK that the code names
 * com.megvii.livenessdetection.c_2 (not served by any registry here; obfuscated names kept; a_2 is
 * its list of problems). a(frame) lists what is wrong with the face in a frame: FACE_NOT_FOUND
 * when the frame has no face, FACE_NONINTEGRITY when an eye or the mouth is covered more than the
 * limits given at construction; an empty list means the face is good.
 */
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    public enum a_2 {
        FACE_NOT_FOUND,
        FACE_POS_DEVIATED,
        FACE_NONINTEGRITY,
        FACE_TOO_DARK,
        FACE_TOO_BRIGHT,
        FACE_TOO_SMALL,
        FACE_TOO_LARGE,
        FACE_TOO_BLURRY,
        FACE_OUT_OF_RECT
    }

    private final float eyeLimit;
    private final float mouthLimit;

    public c_2(float eyeLimit, float mouthLimit) {
        this.eyeLimit = eyeLimit;
        this.mouthLimit = mouthLimit;
    }

    public List<a_2> a(b_2 frame) {
        List<a_2> problems = new ArrayList<>();
        com.megvii.livenessdetection.a.b_2 face = frame != null ? frame.c() : null;
        if (face == null) {
            problems.add(a_2.FACE_NOT_FOUND);
            return problems;
        }
        if (face.x > eyeLimit || face.y > eyeLimit || face.z > mouthLimit) {
            problems.add(a_2.FACE_NONINTEGRITY);
        }
        return problems;
    }
}
