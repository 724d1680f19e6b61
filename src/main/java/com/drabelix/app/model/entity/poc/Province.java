/*
 * Holds one province's code, id and name and carries them through a Parcel as three strings in the
 * order code, id, name. The getters return the public fields as they are.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class Province implements Parcelable {

    public String stateCode;//省份代码
    public String stateId;//省份编号
    public String stateName;//省份

    public Province() {
    }

    protected Province(Parcel in) {
        this.stateCode = in.readString();
        this.stateId = in.readString();
        this.stateName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };

    @Override
    public String toString() {
        return "Province{" +
                "stateCode='" + stateCode + '\'' +
                ", stateId='" + stateId + '\'' +
                ", stateName='" + stateName + '\'' +
                '}';
    }

    /**
     * Writes the same sequence the Parcel constructor reads; a null string is written and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stateCode);
        dest.writeString(this.stateId);
        dest.writeString(this.stateName);
    }
}
