/*
 * Holds five values for one entry, three doubles, a string and an int. It carries them between
 * Android components through Parcel, reading in the same order and types that writeToParcel
 * writes.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentPlan implements Parcelable {

    public double benxi;
    public double interest;
    public String monthacive;
    public int numOfPeriod;
    public double principal;

    /**
     * The no-argument constructor leaves the numbers at zero and the string null, for outside code
     * to fill.
     */
    public PaymentPlan(){
    }
    /**
     * numOfPeriod is the only int, and its readInt must stay fourth to pair with writeInt, or
     * every later field is misread.
     */
    protected PaymentPlan(Parcel in) {
        benxi = in.readDouble();
        interest = in.readDouble();
        monthacive = in.readString();
        numOfPeriod = in.readInt();
        principal = in.readDouble();
    }

    public static final Creator<PaymentPlan> CREATOR = new Creator<PaymentPlan>() {
        @Override
        public PaymentPlan createFromParcel(Parcel in) {
            return new PaymentPlan(in);
        }

        @Override
        public PaymentPlan[] newArray(int size) {
            return new PaymentPlan[size];
        }
    };

    @Override
    public String toString() {
        return "PaymentPlan{" +
                "benxi=" + benxi +
                ", interest=" + interest +
                ", monthacive='" + monthacive + '\'' +
                ", numOfPeriod=" + numOfPeriod +
                ", principal=" + principal +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(benxi);
        dest.writeDouble(interest);
        dest.writeString(monthacive);
        dest.writeInt(numOfPeriod);
        dest.writeDouble(principal);
    }
}
