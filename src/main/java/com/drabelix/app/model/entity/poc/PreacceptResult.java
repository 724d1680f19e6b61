/*
 * Carries the answer to a pre-approval request: a request id, a list of Solution entries, a
 * numeric status code with a text result and suggestion, and a product name. Instances cross
 * process boundaries as a Parcel written and read in the same order, and CREATOR rebuilds them.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreacceptResult implements Parcelable {

    public String reqId;
    public List<Solution> solutionList;
    public int code;
    public String result;
    public String suggestion;
    public String finProductName;

    public PreacceptResult() {
    }

    protected PreacceptResult(Parcel in) {
        this.reqId = in.readString();
        // createTypedArrayList rebuilds each element through Solution.CREATOR and returns null
        // when writeTypedList was given a null list, so solutionList can come back null.
        this.solutionList = in.createTypedArrayList(Solution.CREATOR);
        this.code = in.readInt();
        this.result = in.readString();
        this.suggestion = in.readString();
        this.finProductName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Success means code is exactly 0; any other value, including a negative one, is a failure. A
     * freshly constructed result reports success because an int field starts at 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reqId);
        dest.writeTypedList(this.solutionList);
        dest.writeInt(this.code);
        dest.writeString(this.result);
        dest.writeString(this.suggestion);
        dest.writeString(this.finProductName);
    }

    public static final Creator<PreacceptResult> CREATOR = new Creator<PreacceptResult>() {
        @Override
        public PreacceptResult createFromParcel(Parcel source) {
            return new PreacceptResult(source);
        }

        @Override
        public PreacceptResult[] newArray(int size) {
            return new PreacceptResult[size];
        }
    };

    @Override
    public String toString() {
        return "PreacceptResult{" +
                "reqId='" + reqId + '\'' +
                ", solutionList=" + solutionList +
                ", code=" + code +
                ", result='" + result + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", finProductName='" + finProductName + '\'' +
                '}';
    }
}
