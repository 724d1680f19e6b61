/*
 * Stand-in for rx_activity_result2.Result of the RxActivityResult library (not served by any
 * registry here): the outcome of one started intent, the result code and the data intent the
 * started activity set. T is the activity or fragment that started it.
 */
package rx_activity_result2;

import android.content.Intent;

public class Result<T> {

    private final int resultCode;
    private final Intent data;

    Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
