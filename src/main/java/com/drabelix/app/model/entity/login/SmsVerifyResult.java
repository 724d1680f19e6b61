/*
 * Holds the response to an SMS verification code request: a list of User records and the numeric
 * code, added to the BaseCodeResult fields. Moshi reads the code from the JSON key verifycode. As
 * a Parcelable, writeToParcel writes only userInfoList and verifyCode.
 */
package com.drabelix.app.model.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.drabelix.app.model.entity.base.BaseCodeResult;
import com.drabelix.app.model.entity.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取短信验证码返回数据
 */
public class SmsVerifyResult extends BaseCodeResult implements Parcelable {

    public List<User> userInfoList;

    @Json(name = "verifycode")
    public int verifyCode;

    public SmsVerifyResult() {
    }

    @Override
    public String toString() {
        return "SmsVerifyResult{" +
                "userInfoList=" + userInfoList +
                ", verifyCode=" + verifyCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.userInfoList);
        dest.writeInt(this.verifyCode);
    }

    protected SmsVerifyResult(Parcel in) {
        // readList fills an existing list instead of returning a new one, so an empty ArrayList
        // must exist first. User's class loader is used to rebuild each element.
        this.userInfoList = new ArrayList<>();
        in.readList(this.userInfoList, User.class.getClassLoader());
        this.verifyCode = in.readInt();
    }

    public static final Parcelable.Creator<SmsVerifyResult> CREATOR = new Parcelable.Creator<SmsVerifyResult>() {
        @Override
        public SmsVerifyResult createFromParcel(Parcel source) {
            return new SmsVerifyResult(source);
        }

        @Override
        public SmsVerifyResult[] newArray(int size) {
            return new SmsVerifyResult[size];
        }
    };
}
