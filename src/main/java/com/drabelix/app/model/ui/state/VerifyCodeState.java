/*
 * Snapshot of a verification-code flow: a request in process, a countdown of remaining seconds,
 * success, or failure. Every factory except fail sets codeValid to true and errorMessage to an
 * empty string, so only fail can mark the code invalid or carry a message. All fields are final.
 */
package com.drabelix.app.model.ui.state;

public class VerifyCodeState {

    public final boolean inProcess;
    public final boolean codeValid;
    public final boolean success;
    public final boolean counting;
    public final int second;
    public final String errorMessage;

    public VerifyCodeState(boolean inProcess, boolean codeValid, boolean success, boolean counting, int second, String errorMessage) {
        this.inProcess = inProcess;
        this.codeValid = codeValid;
        this.success = success;
        this.counting = counting;
        this.second = second;
        this.errorMessage = errorMessage;
    }

    /**
     * Among the factories, only this one sets a non-zero second; for example, counting(60) gives
     * second 60 with counting true.
     */
    public static VerifyCodeState counting(int second) {
        return new VerifyCodeState(false, true, false, true, second, "");
    }

    /**
     * The caller chooses codeValid, passing false to report the code as invalid. second drops back
     * to 0 and counting to false.
     */
    public static VerifyCodeState fail(boolean codeValid, String msg) {
        return new VerifyCodeState(false, codeValid, false, false, 0, msg);
    }

    public static VerifyCodeState idle() {
        return new VerifyCodeState(false, true, false, false, 0, "");
    }

    public static VerifyCodeState inProcess() {
        return new VerifyCodeState(true, true, false, false, 0, "");
    }

    public static VerifyCodeState success() {
        return new VerifyCodeState(false, true, true, false, 0, "");
    }

    @Override
    public String toString() {
        return "VerifyCodeState{" +
                "inProcess=" + inProcess +
                ", codeValid=" + codeValid +
                ", success=" + success +
                ", counting=" + counting +
                ", second=" + second +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
