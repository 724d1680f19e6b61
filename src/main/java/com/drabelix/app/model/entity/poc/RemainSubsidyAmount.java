/*
 * Wraps one remaining subsidy amount so it can be passed through a Parcel as a single float.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class RemainSubsidyAmount implements Parcelable {

    /**
     * A primitive float is never null: it starts at 0.0f, so an amount that was never set cannot
     * be told apart from zero.
     */
    public float remainSubsidyAmt;

    public RemainSubsidyAmount() {
    }

    protected RemainSubsidyAmount(Parcel in) {
        // Must stay paired with the single writeFloat in writeToParcel.
        this.remainSubsidyAmt = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.remainSubsidyAmt);
    }

    public static final Creator<RemainSubsidyAmount> CREATOR = new Creator<RemainSubsidyAmount>() {
        @Override
        public RemainSubsidyAmount createFromParcel(Parcel source) {
            return new RemainSubsidyAmount(source);
        }

        @Override
        public RemainSubsidyAmount[] newArray(int size) {
            return new RemainSubsidyAmount[size];
        }
    };

    @Override
    public String toString() {
        return "SubsidyAmount{" +
                "remainSubsidyAmt=" + remainSubsidyAmt +
                '}';
    }
}
