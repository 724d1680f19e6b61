/*
 * Holds one financing group (its ID, its name and the FinProductInfo entries in it) and carries it
 * across a Parcel. The product list is written by writeTypedList and rebuilt by
 * createTypedArrayList.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FinGroupInfo implements Parcelable {
    public int finGroupId;
    public String finGroupName;
    public List<FinProductInfo> products;

    public FinGroupInfo() {
    }

    protected FinGroupInfo(Parcel in) {
        finGroupId = in.readInt();
        finGroupName = in.readString();
        // Uses FinProductInfo.CREATOR to rebuild each element. A list written as null comes back
        // as null, not as an empty list.
        products = in.createTypedArrayList(FinProductInfo.CREATOR);
    }

    public static final Creator<FinGroupInfo> CREATOR = new Creator<FinGroupInfo>() {
        @Override
        public FinGroupInfo createFromParcel(Parcel in) {
            return new FinGroupInfo(in);
        }

        @Override
        public FinGroupInfo[] newArray(int size) {
            return new FinGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FinGroupInfo{" +
                "finGroupId=" + finGroupId +
                ", finGroupName='" + finGroupName + '\'' +
                ", products=" + products +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(finGroupId);
        dest.writeString(finGroupName);
        // Must stay last, to match the read order in the Parcel constructor.
        dest.writeTypedList(products);
    }
}
