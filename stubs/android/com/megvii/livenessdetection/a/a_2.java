/*
 * Stand-in for the result data of the Megvii face-liveness SDK that the code names
 * com.megvii.livenessdetection.a.a_2 (not served by any registry here; obfuscated field names
 * kept): a is the "delta" string for the verification server, b the captured face images by name.
 */
package com.megvii.livenessdetection.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    public String a;
    public Map<String, byte[]> b;

    public a_2(String delta, Map<String, byte[]> images) {
        this.a = delta;
        this.b = images != null ? images : new HashMap<String, byte[]>();
    }
}
