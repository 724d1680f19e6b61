/*
 * Holds a customer's personal and financial details for a loan application, most as code and name
 * string pairs, plus a birth date and a nullable monthly income. Fields are public and written
 * directly; the Parcel constructor and writeToParcel must stay in lockstep over nineteen values,
 * using special encodings for the two non-string fields. getBirthDateStr turns the birth date into
 * day-level text, yielding an empty string when no date is set.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomerInfo implements Parcelable {

    /**
     * 顾客出生日期
     */
    public Date birthDate;
    /**
     * 顾客姓名-中文名称
     */
    public String customerName;
    /**
     * 顾客教育程度代码
     */
    public String educationCode;
    /**
     * 顾客教育等级名称
     */
    public String educationName;
    /**
     * 性别代码
     */
    public String gender;
    /**
     * 性别名称
     */
    public String genderName;
    /**
     * 顾客住房类别代码
     */
    public String houseOwnerCode;
    /**
     * 顾客住房类别名称
     */
    public String houseOwnerName;
    /**
     * 证件号码
     *
     * @see #idCardTypeCode
     */
    public String idCardNumber;
    /**
     * 证件类别
     */
    public String idCardTypeCode;
    /**
     * 证件类别名称
     */
    public String idCardTypeName;
    /**
     * 婚姻状况代码
     */
    public String maritalStatusCode;
    /**
     * 婚姻状况名称
     */
    public String maritalStatusName;
    /**
     * 移动电话号码
     */
    public String mobileNumber;
    /**
     * 顾客月税后收入
     */
    public Double mthAftTaxIncomeAmt;
    /**
     * 职业代码
     */
    public String occupationCode;
    /**
     * 职业名称
     */
    public String occupationName;
    /**
     * 房产类别代码
     */
    public String propertyTypeCode;
    /**
     * 房产类别名称
     */
    public String propertyTypeName;

    public CustomerInfo() {
    }

    protected CustomerInfo(Parcel in) {
        // The birth date travels as epoch milliseconds with -1 standing for null, matching
        // writeToParcel; a Date whose time is exactly -1 ms also comes back as null.
        long tmpBirthDate = in.readLong();
        birthDate = tmpBirthDate == -1 ? null : new Date(tmpBirthDate);
        customerName = in.readString();
        educationCode = in.readString();
        educationName = in.readString();
        gender = in.readString();
        genderName = in.readString();
        houseOwnerCode = in.readString();
        houseOwnerName = in.readString();
        idCardNumber = in.readString();
        idCardTypeCode = in.readString();
        idCardTypeName = in.readString();
        maritalStatusCode = in.readString();
        maritalStatusName = in.readString();
        mobileNumber = in.readString();
        // readValue returns the type tagged by writeValue, so a null income stays null and a
        // present one comes back as a Double; a plain readDouble here would desync every later
        // read.
        mthAftTaxIncomeAmt = (Double) in.readValue(Double.class.getClassLoader());
        occupationCode = in.readString();
        occupationName = in.readString();
        propertyTypeCode = in.readString();
        propertyTypeName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Formats with the device's default locale and time zone, so the same Date can print as a
     * different day in different zones; e.g. a Date at midnight UTC prints as the previous day in
     * a zone west of UTC.
     */
    public String getBirthDateStr() {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // across threads.
        return birthDate != null
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(birthDate)
                : "";
    }

    @Override
    public String toString() {
        // Output includes idCardNumber, mobileNumber and the income as stored.
        return "CustomerInfo{" +
                "birthDate=" + birthDate +
                ", customerName='" + customerName + '\'' +
                ", educationCode='" + educationCode + '\'' +
                ", educationName='" + educationName + '\'' +
                ", gender='" + gender + '\'' +
                ", genderName='" + genderName + '\'' +
                ", houseOwnerCode='" + houseOwnerCode + '\'' +
                ", houseOwnerName='" + houseOwnerName + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", idCardTypeCode='" + idCardTypeCode + '\'' +
                ", idCardTypeName='" + idCardTypeName + '\'' +
                ", maritalStatusCode='" + maritalStatusCode + '\'' +
                ", maritalStatusName='" + maritalStatusName + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", mthAftTaxIncomeAmt=" + mthAftTaxIncomeAmt +
                ", occupationCode='" + occupationCode + '\'' +
                ", occupationName='" + occupationName + '\'' +
                ", propertyTypeCode='" + propertyTypeCode + '\'' +
                ", propertyTypeName='" + propertyTypeName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first value written, because the constructor reads this long before any
        // string.
        dest.writeLong(birthDate != null ? birthDate.getTime() : -1);
        dest.writeString(customerName);
        dest.writeString(educationCode);
        dest.writeString(educationName);
        dest.writeString(gender);
        dest.writeString(genderName);
        dest.writeString(houseOwnerCode);
        dest.writeString(houseOwnerName);
        // idCardNumber is written before idCardTypeCode, and the constructor reads them in that
        // same order.
        dest.writeString(idCardNumber);
        dest.writeString(idCardTypeCode);
        dest.writeString(idCardTypeName);
        dest.writeString(maritalStatusCode);
        dest.writeString(maritalStatusName);
        dest.writeString(mobileNumber);
        // the income may be null, so it is written as a nullable value
        dest.writeValue(mthAftTaxIncomeAmt);
        dest.writeString(occupationCode);
        dest.writeString(occupationName);
        dest.writeString(propertyTypeCode);
        dest.writeString(propertyTypeName);
    }

    /**
     * Android resolves this field by name when restoring a CustomerInfo.
     */
    public static final Creator<CustomerInfo> CREATOR = new Creator<CustomerInfo>() {
        @Override
        public CustomerInfo createFromParcel(Parcel in) {
            return new CustomerInfo(in);
        }

        @Override
        public CustomerInfo[] newArray(int size) {
            return new CustomerInfo[size];
        }
    };
}
