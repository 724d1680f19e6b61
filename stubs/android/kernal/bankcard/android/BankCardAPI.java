/*
 * Stand-in for kernal.bankcard.android.BankCardAPI, the recognition kernel of the Kernal bank-card
 * OCR SDK (not served by any registry here). WTInitCardKernal(devcode, ...) starts the kernel only
 * under a valid developer code, and no code is valid here, so it answers the licence error and the
 * kernel stays stopped; the other calls (the scan area and options the kernel would use) have
 * nothing to act on.
 */
package kernal.bankcard.android;

public class BankCardAPI {

    /** WTInitCardKernal's answer for a refused developer code. */
    public static final int LICENCE_REFUSED = -10601;

    public int WTInitCardKernal(String devcode, int option) {
        return LICENCE_REFUSED;
    }

    public void WTUnInitCardKernal() {
    }

    public String GetKernalVersion() {
        return "stand-in (no kernel)";
    }

    /** The scan area in preview pixels: left, top, right, bottom. */
    public void WTSetROI(int[] roi, int previewWidth, int previewHeight) {
    }

    public void SetFilterInvalidCard(int flag) {
    }

    public void SetExpiryDateFlag(int flag) {
    }
}
