/*
 * Holds the values that OCR read from both sides of an identity card and carries them between
 * Android components as a Parcelable. Instances are assembled with the nested Builder, whose
 * public fields are copied once into final fields. CREATOR rebuilds them from a Parcel, reading
 * values in the same order writeToParcel writes them. The check methods decide whether the
 * portrait side, the emblem side and the holder's age are usable. Each one tests only the stored
 * fields and reads the current year from the device calendar.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.util.StringHelper;

import java.util.Calendar;

public class OCRResultState implements Parcelable {

    /**
     * Rebuilds instances on the receiving side through the protected Parcel constructor.
     */
    public static final Creator<OCRResultState> CREATOR = new Creator<OCRResultState>() {
        @Override
        public OCRResultState createFromParcel(Parcel source) {
            return new OCRResultState(source);
        }

        @Override
        public OCRResultState[] newArray(int size) {
            return new OCRResultState[size];
        }
    };
    public final String name;
    public final Sex sex;
    public final BirthdayResult birthdayResult;
    public final String idCardNum;
    public final String issuingAuthority;
    public final String expiredDate;

    protected OCRResultState(Parcel in) {
        name = in.readString();
        int sexIndex = in.readInt();
        // Index -1 marks a null sex. Any other value is an ordinal of Sex, so reordering that enum
        // changes how earlier parcels are read back.
        sex = sexIndex == -1 ? null : Sex.values()[sexIndex];
        // The birthday may be null; the class loader lets readParcelable find BirthdayResult's
        // CREATOR.
        birthdayResult = in.readParcelable(BirthdayResult.class.getClassLoader());
        idCardNum = in.readString();
        // Reads expiredDate before issuingAuthority to mirror writeToParcel; swapping either side
        // would exchange the two strings.
        expiredDate = in.readString();
        issuingAuthority = in.readString();
    }

    private OCRResultState(Builder builder) {
        this.name = builder.name;
        this.sex = builder.sex;
        this.birthdayResult = builder.birthdayResult;
        this.idCardNum = builder.idCardNum;
        this.expiredDate = builder.expiredDate;
        this.issuingAuthority = builder.issuingAuthority;
    }

    /**
     * @return true:大于等于18，可以下一步。 false: 没有出生年份，年份不大于0，或者小于18岁
     */
    public boolean checkAgeLargerThanEighteen() {
        // Compares years only. A birth year exactly 18 below the current year passes even if the
        // birthday is later this year, and a missing or non-positive year fails.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        return birthdayResult != null && birthdayResult.year > 0 && (thisYear - birthdayResult.year) >= 18;
    }

    /**
     * 检查国徽面是否合法
     *
     * @return true:合法。 false:非法。
     */
    public boolean checkBackValid() {
        String issuingAuthority = this.issuingAuthority;
        // The result rests only on expiredDate being non-empty.
        return StringHelper.isNotEmpty(expiredDate);
    }

    /**
     * 检查人像面是否合法。由于OCR返回的数据有可能为空或者不合法，所以做检查。
     *
     * @return true:合法。 false:非法。
     */
    public boolean checkFrontValid() {
        //姓名：姓名不空且小于等于6个字才算有效
        boolean nameCheck = StringHelper.isNotEmpty(name) && name.length() < 7;

        // The ID number must be non-empty and must not begin with "XXXX".
        boolean idCheck = StringHelper.isNotEmpty(idCardNum) && !idCardNum.startsWith("XXXX");

        // The birth year must be positive and less than 100 years before the current year: a
        // difference of 99 passes and 100 fails. A future year gives a negative difference and
        // also passes.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        boolean birthCheck = false;
        if (birthdayResult != null && birthdayResult.year > 0) {
            if (thisYear - birthdayResult.year < 100) {
                birthCheck = true;
            }
        }

        // All three checks must hold; sex plays no part in the front-side check.
        return nameCheck && idCheck && birthCheck;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Writes -1 for a null sex so the Parcel constructor can restore null.
        dest.writeInt(this.sex == null ? -1 : this.sex.ordinal());
        dest.writeParcelable(this.birthdayResult, flags);
        dest.writeString(this.idCardNum);
        dest.writeString(this.expiredDate);
        dest.writeString(this.issuingAuthority);
    }

    /**
     * Birth date as three plain ints with no range check, parcelled in the order year, month, day.
     */
    public static class BirthdayResult implements Parcelable {

        public static final Parcelable.Creator<BirthdayResult> CREATOR = new Parcelable.Creator<BirthdayResult>() {
            @Override
            public BirthdayResult createFromParcel(Parcel source) {
                return new BirthdayResult(source);
            }

            @Override
            public BirthdayResult[] newArray(int size) {
                return new BirthdayResult[size];
            }
        };
        public final int year;
        public final int monthOfYear;
        public final int dayOfMonth;

        public BirthdayResult(int year, int monthOfYear, int dayOfMonth) {
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        protected BirthdayResult(Parcel in) {
            this.year = in.readInt();
            this.monthOfYear = in.readInt();
            this.dayOfMonth = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.year);
            dest.writeInt(this.monthOfYear);
            dest.writeInt(this.dayOfMonth);
        }

        @Override
        public String toString() {
            return "BirthdayResult{" +
                    "year=" + year +
                    ", monthOfYear=" + monthOfYear +
                    ", dayOfMonth=" + dayOfMonth +
                    '}';
        }
    }

    /**
     * Collects values through public fields or the chaining setters. build() validates nothing, so
     * any field may reach the result as null. Later changes to the builder do not touch an
     * instance already built.
     */
    public static class Builder {
        public String name;
        public Sex sex;
        public BirthdayResult birthdayResult;
        public String idCardNum;
        public String expiredDate;
        public String issuingAuthority;

        /**
         * 设置生日
         *
         * @param result 包含了生日的 result
         */
        public Builder birthdayResult(BirthdayResult result) {
            this.birthdayResult = result;
            return this;
        }

        /**
         * 构造。
         */
        public OCRResultState build() {
            return new OCRResultState(this);
        }

        /**
         * 设置 终止日期
         */
        public Builder expiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
            return this;
        }

        /**
         * 设置身份证号
         */
        public Builder idCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
            return this;
        }

        /**
         * 设置发行机关
         */
        public Builder issuingAuthority(String issuingAuthority) {
            this.issuingAuthority = issuingAuthority;
            return this;
        }

        /**
         * 设置姓名
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * 设置性别
         */
        public Builder sex(Sex sex) {
            this.sex = sex;
            return this;
        }

        /**
         * 根据字符串设置性别
         */
        public Builder sex(String sex) {
            // Only a match with the literal gives MALE; any other string gives FEMALE.
            this.sex = StringHelper.equalsNonNull(sex, "男") ? Sex.MALE : Sex.FEMALE;
            return this;
        }
    }
}
