/*
 * Stand-in for com.megvii.livenessdetection.LivenessLicenseManager of the Megvii face-liveness SDK
 * (not served by any registry here). The SDK only works with a licence from Megvii's licence
 * server; this stand-in has none and can get none, so b() (the expiry time of the cached licence)
 * is always 0: the licence check fails and the code takes its licence-failed branch.
 */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry time of the cached licence; 0: there is no licence. */
    public long b() {
        return 0L;
    }
}
