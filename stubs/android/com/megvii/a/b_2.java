/*
 * Stand-in for the licence manager of the Megvii SDK that the code names com.megvii.a.b_2 (not
 * served by any registry here; obfuscated name kept, no real name is known for sure). a(manager)
 * registers the liveness licence manager; c(uuid) would fetch a licence for this device from
 * Megvii's licence server. There is no licence server here and no licence is made, so the
 * registered manager stays without one and its check refuses.
 */
package com.megvii.a;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class b_2 {

    public b_2(Context context) {
    }

    public void a(LivenessLicenseManager licenseManager) {
    }

    /** Asks for a licence for the device uuid: refused, no licence is stored. */
    public void c(String uuid) {
    }
}
