/*
 * Defines two mortgage options, value T or F, each with a display name, that can travel through
 * Parcel. generateMortgageDemands lists both with T first. valueOf maps stored text back to an
 * option and falls back to the F option for anything not matched as T.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class MortgageDemand implements Parcelable {

    public static final String VALUE_TRUE = "T";
    public static final String NAME_TRUE = "免抵押";
    public static final String VALUE_FALSE = "F";
    public static final String NAME_FALSE = "抵押";
    /**
     * The fields are final and equals is not overridden; compare options by value, since every
     * call builds new instances.
     */
    public final String value;
    public final String name;

    /**
     * Reads value and then name, the order writeToParcel writes them.
     */
    protected MortgageDemand(Parcel in) {
        value = in.readString();
        name = in.readString();
    }

    public MortgageDemand(String value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(name);
    }

    @Override
    public String toString() {
        return "MortgageDemand{" +
                "value='" + value + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public static final Creator<MortgageDemand> CREATOR = new Creator<MortgageDemand>() {
        @Override
        public MortgageDemand createFromParcel(Parcel in) {
            return new MortgageDemand(in);
        }

        @Override
        public MortgageDemand[] newArray(int size) {
            return new MortgageDemand[size];
        }
    };

    /**
     * @return 构造抵押需求数据
     */
    public static List<MortgageDemand> generateMortgageDemands() {
        List<MortgageDemand> mortgageDemands = new ArrayList<>(2);
        mortgageDemands.add(new MortgageDemand(VALUE_TRUE, NAME_TRUE));
        mortgageDemands.add(new MortgageDemand(VALUE_FALSE, NAME_FALSE));
        return mortgageDemands;
    }

    /**
     * Never returns null: T gives the T option, while F or any unmatched text gives the F option.
     * LoanInfo filters out empty text before calling.
     */
    public static MortgageDemand valueOf(String string) {
        return StringHelper.equalsNonNull(string, VALUE_TRUE) ? new MortgageDemand(VALUE_TRUE, NAME_TRUE) : new MortgageDemand(VALUE_FALSE, NAME_FALSE);
    }

}
