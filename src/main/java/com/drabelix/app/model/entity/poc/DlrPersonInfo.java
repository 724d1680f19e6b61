/*
 * Pairs a dealer staff member's numeric id with a name string and moves both through a Parcel as
 * an int followed by a string.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class DlrPersonInfo implements Parcelable {

    /**
     * 经销商人员 ID
     */
    public int personId;
    /**
     * 经销商人员中文名称
     */
    public String personNameChs;

    public DlrPersonInfo() {
    }

    /**
     * Reads the id before the name, mirroring writeToParcel; swapping either side misreads both
     * values.
     */
    protected DlrPersonInfo(Parcel in) {
        personId = in.readInt();
        personNameChs = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DlrPersonInfo{" +
                "personId=" + personId +
                ", personNameChs='" + personNameChs + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(personId);
        dest.writeString(personNameChs);
    }

    /**
     * Android resolves this field by name when rebuilding a DlrPersonInfo.
     */
    public static final Creator<DlrPersonInfo> CREATOR = new Creator<DlrPersonInfo>() {
        @Override
        public DlrPersonInfo createFromParcel(Parcel in) {
            return new DlrPersonInfo(in);
        }

        @Override
        public DlrPersonInfo[] newArray(int size) {
            return new DlrPersonInfo[size];
        }
    };
}
