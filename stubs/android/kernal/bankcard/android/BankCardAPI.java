/*
 * Stand-in for kernal.bankcard.android.BankCardAPI, the recognition kernel of the Kernal bank-card
 * OCR SDK (not served by any registry here). WTInitCardKernal(devcode, ...) starts the kernel only
 * under a valid developer code, and no code is valid here, so it answers the licence error and the
 * kernel stays stopped; the other calls set the scan area and options the kernel would use.
 */
package kernal.bankcard.android;

public class BankCardAPI {

    /** WTInitCardKernal's answer for a refused developer code. */
    public static final int LICENCE_REFUSED = -10601;

    private boolean started;
    private int[] roi;
    private int filterInvalidCard;
    private int expiryDateFlag;

    public int WTInitCardKernal(String devcode, int option) {
        started = false;
        return LICENCE_REFUSED;
    }

    public void WTUnInitCardKernal() {
        started = false;
    }

    public String GetKernalVersion() {
        return "stand-in (no kernel)";
    }

    /** The scan area in preview pixels: left, top, right, bottom. */
    public void WTSetROI(int[] roi, int previewWidth, int previewHeight) {
        this.roi = roi != null ? roi.clone() : null;
    }

    public void SetFilterInvalidCard(int flag) {
        filterInvalidCard = flag;
    }

    public void SetExpiryDateFlag(int flag) {
        expiryDateFlag = flag;
    }
}
