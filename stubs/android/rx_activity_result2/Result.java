/*
 * Stand-in for rx_activity_result2.Result of the RxActivityResult library (not served by any
 * registry here; the code also reaches it as rx_activity_result2.f_2): the outcome of one started
 * intent (the result code and the data intent the started activity set), with the activity or
 * fragment that started it.
 */
package rx_activity_result2;

import android.content.Intent;

public class Result<T> {

    private final T targetUI;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public Result(T targetUI, int requestCode, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int requestCode() {
        return requestCode;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
