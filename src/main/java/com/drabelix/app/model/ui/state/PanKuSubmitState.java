/*
 * Describes a submit attempt with five per-field validity flags, in-progress, success and failure
 * flags, and a message. It is built only through the four static factories.
 */
package com.drabelix.app.model.ui.state;

public class PanKuSubmitState {

    public boolean carId;
    public boolean place;
    public boolean worker;
    public boolean location;
    public boolean image;
    public boolean inProcess;
    public boolean isSuccess;
    public boolean isFail;
    public String message;

    private PanKuSubmitState(boolean carId, boolean place, boolean worker,
                             boolean location, boolean image, boolean inProcess, boolean isSuccess, boolean isFail, String message) {
        this.carId = carId;
        this.place = place;
        this.worker = worker;
        this.location = location;
        this.image = image;
        this.inProcess = inProcess;
        this.isSuccess = isSuccess;
        this.isFail = isFail;
        this.message = message;
    }

    /**
     * Only the failure state lets the caller mark individual fields invalid; the error message is
     * carried as given.
     */
    public static PanKuSubmitState fail(boolean carId, boolean place, boolean worker,
                                        boolean location, boolean image, String errorMessage) {
        return new PanKuSubmitState(carId, place, worker, location, image, false, false, true, errorMessage);
    }

    /**
     * Every field flag is true outside fail(). Idle and processing carry a null message, and
     * success carries an empty one.
     */
    public static PanKuSubmitState idle() {
        return new PanKuSubmitState(true, true, true, true, true, false,false, false, null);
    }

    public static PanKuSubmitState processing() {
        return new PanKuSubmitState(true, true, true, true, true, true, false, false, null);
    }

    public static PanKuSubmitState success() {
        return new PanKuSubmitState(true, true, true, true, true, false, true, false, "");
    }

    /**
     * True whenever no request is running, so failed and successful states also count as idle.
     */
    public boolean isIdle() {
        return !inProcess;
    }

}
