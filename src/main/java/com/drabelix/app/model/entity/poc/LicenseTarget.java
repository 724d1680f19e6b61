/*
 * Defines four fixed license options, each an id paired with a display name, that can travel
 * through Parcel. generateLicenseTargets builds all four in a fixed order, and valueOf turns a
 * stored id back into its option or null. LoanInfo.toLicenseTarget relies on valueOf.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class LicenseTarget implements Parcelable {


    /**
     * Ids are five-character strings matched exactly by valueOf, and each NAME_ constant is the
     * label for the id declared just above it.
     */
    public static final String ID_NONE = "00000";
    public static final String NAME_NONE = "无";
    public static final String ID_BALLOT = "00001";
    public static final String NAME_BALLOT = "增量中签指标";
    public static final String ID_LOTTERY = "00002";
    public static final String NAME_LOTTERY = "增量摇号资格";
    public static final String ID_UPDATE = "00003";
    public static final String NAME_UPDATE = "更新指标";
    /**
     * The fields are final and equals is not overridden, so two options with the same id are
     * different objects; compare them by id.
     */
    public final String id;
    public final String name;

    /**
     * Reads id and then name, the same order writeToParcel writes them.
     */
    protected LicenseTarget(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public LicenseTarget(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public String toString() {
        return "LicenseTarget{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public static final Creator<LicenseTarget> CREATOR = new Creator<LicenseTarget>() {
        @Override
        public LicenseTarget createFromParcel(Parcel in) {
            return new LicenseTarget(in);
        }

        @Override
        public LicenseTarget[] newArray(int size) {
            return new LicenseTarget[size];
        }
    };



    /**
     * @return 构造牌照选项
     */
    public static List<LicenseTarget> generateLicenseTargets() {
        // Builds a new list of new objects on every call, sized for its four entries; index 0 is
        // the ID_NONE option.
        List<LicenseTarget> licenseTargets = new ArrayList<>(4);
        licenseTargets.add(new LicenseTarget(ID_NONE, NAME_NONE));
        licenseTargets.add(new LicenseTarget(ID_BALLOT, NAME_BALLOT));
        licenseTargets.add(new LicenseTarget(ID_LOTTERY, NAME_LOTTERY));
        licenseTargets.add(new LicenseTarget(ID_UPDATE, NAME_UPDATE));
        return licenseTargets;
    }

    /**
     * Returns a fresh instance on each call. Any string other than the four ids yields null, so
     * callers must check the result before use.
     */
    public static LicenseTarget valueOf(String string) {
        if (StringHelper.equalsNonNull(string, ID_NONE)) {
            return new LicenseTarget(ID_NONE, NAME_NONE);
        } else if (StringHelper.equalsNonNull(string, ID_BALLOT)) {
            return new LicenseTarget(ID_BALLOT, NAME_BALLOT);
        } else if (StringHelper.equalsNonNull(string, ID_LOTTERY)) {
            return new LicenseTarget(ID_LOTTERY, NAME_LOTTERY);
        } else if (StringHelper.equalsNonNull(string, ID_UPDATE)) {
            return new LicenseTarget(ID_UPDATE, NAME_UPDATE);
        } else {
            return null;
        }
    }

}
