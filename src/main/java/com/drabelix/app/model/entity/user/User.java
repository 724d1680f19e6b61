/*
 * Describes the logged-in user and moves it between Android components as a Parcel. The fifteen
 * public fields are the user's data. writeToParcel and the Parcel constructor carry them in the
 * same order, and CREATOR rebuilds instances. getName and isFinancial derive the display name and
 * role from the fields. equals and hashCode use all fifteen fields, so two users match only when
 * every value matches.
 */
package com.drabelix.app.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * 登录用户. Read from the server's user info (sysUserInfoDTO / userInfoList) and kept as JSON in
 * the local cache, so the field names are the JSON keys.
 */
public class User implements Parcelable {

    /** userType of a financial consultant */
    private static final int TYPE_FINANCIAL = 1;

    /**
     * Ints default to 0 and strings to null when the source gave no value; nothing here checks
     * them.
     */
    public int userId;
    public String loginName;
    public String userName;
    public int userType;
    public String roleCode;
    public String roleName;
    public int finConsultId;
    public String finConsultNameChs;
    public int salesPersonId;
    public String assetMakeCode;
    public String idCardNumber;
    public String mobilePhone;
    public String preference;
    public int status;
    public int firstLogin;

    public User() {
    }

    /**
     * Reads six int and nine string values in exactly writeToParcel's order. Swapping an int slot
     * with a string slot would misread every field that follows.
     */
    protected User(Parcel in) {
        this.userId = in.readInt();
        this.loginName = in.readString();
        this.userName = in.readString();
        this.userType = in.readInt();
        this.roleCode = in.readString();
        this.roleName = in.readString();
        this.finConsultId = in.readInt();
        this.finConsultNameChs = in.readString();
        this.salesPersonId = in.readInt();
        this.assetMakeCode = in.readString();
        this.idCardNumber = in.readString();
        this.mobilePhone = in.readString();
        this.preference = in.readString();
        this.status = in.readInt();
        this.firstLogin = in.readInt();
    }

    /**
     * 显示用的名字: userName when the server sent one, else the login name.
     */
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty userName also falls back. When
        // both are empty the login name is still returned, possibly null.
        return !TextUtils.isEmpty(userName) ? userName : loginName;
    }

    /**
     * 是否为金融顾问
     */
    public boolean isFinancial() {
        // Only userType 1 counts; any other value, including the default 0, gives false.
        return userType == TYPE_FINANCIAL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        // Primitives are compared with ==, and strings with Objects.equals, so two null values
        // count as equal.
        return userId == user.userId
                && userType == user.userType
                && finConsultId == user.finConsultId
                && salesPersonId == user.salesPersonId
                && status == user.status
                && firstLogin == user.firstLogin
                && Objects.equals(loginName, user.loginName)
                && Objects.equals(userName, user.userName)
                && Objects.equals(roleCode, user.roleCode)
                && Objects.equals(roleName, user.roleName)
                && Objects.equals(finConsultNameChs, user.finConsultNameChs)
                && Objects.equals(assetMakeCode, user.assetMakeCode)
                && Objects.equals(idCardNumber, user.idCardNumber)
                && Objects.equals(mobilePhone, user.mobilePhone)
                && Objects.equals(preference, user.preference);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares, so equal users get equal hash
        // codes, as hash-based sets and maps require.
        return Objects.hash(userId, loginName, userName, userType, roleCode, roleName, finConsultId,
                finConsultNameChs, salesPersonId, assetMakeCode, idCardNumber, mobilePhone,
                preference, status, firstLogin);
    }

    @Override
    public String toString() {
        // Leaves out idCardNumber, mobilePhone, preference and firstLogin, so the printed text
        // carries none of them.
        return "User{" +
                "userId=" + userId +
                ", loginName='" + loginName + '\'' +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", roleCode='" + roleCode + '\'' +
                ", roleName='" + roleName + '\'' +
                ", finConsultId=" + finConsultId +
                ", finConsultNameChs='" + finConsultNameChs + '\'' +
                ", salesPersonId=" + salesPersonId +
                ", assetMakeCode='" + assetMakeCode + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is userId, loginName, userName, userType, roleCode, roleName, finConsultId,
        // finConsultNameChs, salesPersonId, assetMakeCode, idCardNumber, mobilePhone, preference,
        // status, firstLogin.
        dest.writeInt(this.userId);
        dest.writeString(this.loginName);
        dest.writeString(this.userName);
        dest.writeInt(this.userType);
        dest.writeString(this.roleCode);
        dest.writeString(this.roleName);
        dest.writeInt(this.finConsultId);
        dest.writeString(this.finConsultNameChs);
        dest.writeInt(this.salesPersonId);
        dest.writeString(this.assetMakeCode);
        dest.writeString(this.idCardNumber);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.preference);
        dest.writeInt(this.status);
        dest.writeInt(this.firstLogin);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
