/*
 * Holds a response code and message together with two lists: frequent contacts and persons related
 * to the applicant by contract. Both lists are parceled as typed lists through their element
 * types' CREATORs, so ContactInfo and PersonInfo must themselves be Parcelable.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 联系人
 *
 */
public class AppPersonDetail implements Parcelable {

    public int code;
    /**
     * 显示信息
     */
    public String result;
    /**
     * 常用联系人综合信息列表
     */
    public List<ContactInfo> contactsList;
    /**
     * 申请人契约关系人列表
     */
    public List<PersonInfo> personList;

    public AppPersonDetail() {
    }

    protected AppPersonDetail(Parcel in) {
        code = in.readInt();
        result = in.readString();
        // createTypedArrayList returns null when the list was written as null, so a null list
        // survives the round trip as null rather than becoming empty; the two lists must be read
        // in the order they were written.
        contactsList = in.createTypedArrayList(ContactInfo.CREATOR);
        personList = in.createTypedArrayList(PersonInfo.CREATOR);
    }

    public static final Creator<AppPersonDetail> CREATOR = new Creator<AppPersonDetail>() {
        @Override
        public AppPersonDetail createFromParcel(Parcel in) {
            return new AppPersonDetail(in);
        }

        @Override
        public AppPersonDetail[] newArray(int size) {
            return new AppPersonDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppPersonDetail{" +
                "code=" + code +
                ", result='" + result + '\'' +
                ", contactsList=" + contactsList +
                ", personList=" + personList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(result);
        dest.writeTypedList(contactsList);
        dest.writeTypedList(personList);
    }
}
