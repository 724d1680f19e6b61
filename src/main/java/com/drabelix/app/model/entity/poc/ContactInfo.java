/*
 * Holds one contact attached to a loan application, keyed by its own id and by the application id,
 * with the relation to the borrower given as both a code and a name. The last-updated date is kept
 * as a plain string, so no parsing happens here; the Parcel constructor and writeToParcel move two
 * ints then five strings in one fixed order.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贷款申请联系人信息
 */
public class ContactInfo implements Parcelable {

    /**
     * 贷款申请联系人 ID
     */
    public int appContactId;
    /**
     * 贷款申请 ID
     */
    public int appId;
    /**
     * 借款人和联系人关系代码
     */
    public String borrowerRelationCode;
    /**
     * 借款人和联系人关系名称
     */
    public String borrowerRelationName;
    /**
     * 上次更新日期
     */
    public String lastUpdatedDate;
    /**
     * 移动电话号码
     */
    public String mobileNumber;
    /**
     * 姓名
     */
    public String name;

    public ContactInfo() {
    }

    /**
     * Ints come first, then strings, matching writeToParcel; any added field must go to the same
     * position in both methods.
     */
    protected ContactInfo(Parcel in) {
        appContactId = in.readInt();
        appId = in.readInt();
        borrowerRelationCode = in.readString();
        borrowerRelationName = in.readString();
        lastUpdatedDate = in.readString();
        mobileNumber = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints every field, so the output holds mobileNumber and name exactly as stored.
        return "ContactInfo{" +
                "appContactId=" + appContactId +
                ", appId=" + appId +
                ", borrowerRelationCode='" + borrowerRelationCode + '\'' +
                ", borrowerRelationName='" + borrowerRelationName + '\'' +
                ", lastUpdatedDate='" + lastUpdatedDate + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appContactId);
        dest.writeInt(appId);
        dest.writeString(borrowerRelationCode);
        dest.writeString(borrowerRelationName);
        dest.writeString(lastUpdatedDate);
        dest.writeString(mobileNumber);
        dest.writeString(name);
    }

    /**
     * Resolved by name when a ContactInfo is read back from a Parcel.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
