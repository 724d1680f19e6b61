/*
 * Groups the asset, basic and loan parts of a supplementary loan application with its identifiers,
 * last-update time and status code, and decides from that status code whether approval has passed.
 * The three parts are nested Parcelables written and read through writeParcelable and
 * readParcelable, so each keeps its own format while this class fixes only their order.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

/**
 * 补充贷款信息
 *
 */
public class AppFinInfoData implements Parcelable {

    /**
     * 补充贷款信息(资产信息部分)
     */
    public AppFinAssetInfo assetInfo;
    /**
     * 补充贷款信息(基本信息部分)
     */
    public AppFinBasicInfo basicInfo;
    /**
     * 补充贷款信息(贷款信息部分)
     */
    public AppFinLoanInfo loanInfo;
    /**
     * 申请编号
     */
    public String appNumber;
    public Date preLastUpdatedTime;
    public String reqId;
    /**
     * 申请单id
     */
    public int appId;
    /**
     * 申请件状态码
     */
    public String appStatusCode;

    public AppFinInfoData() {
    }

    protected AppFinInfoData(Parcel in) {
        // Each nested part is loaded with its own class's loader; a part written as null comes
        // back as null.
        assetInfo = in.readParcelable(AppFinAssetInfo.class.getClassLoader());
        basicInfo = in.readParcelable(AppFinBasicInfo.class.getClassLoader());
        loanInfo = in.readParcelable(AppFinLoanInfo.class.getClassLoader());
        appNumber = in.readString();
        long tmpPreLastUpdatedTime = in.readLong();
        // Date has no Parcel method of its own, so it travels as epoch milliseconds with -1
        // standing for a null date.
        preLastUpdatedTime = tmpPreLastUpdatedTime == -1 ? null : new Date(tmpPreLastUpdatedTime);
        reqId = in.readString();
        appId = in.readInt();
        appStatusCode = in.readString();
    }

    public static final Creator<AppFinInfoData> CREATOR = new Creator<AppFinInfoData>() {
        @Override
        public AppFinInfoData createFromParcel(Parcel in) {
            return new AppFinInfoData(in);
        }

        @Override
        public AppFinInfoData[] newArray(int size) {
            return new AppFinInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when the status is exactly "09" or begins with '5', e.g. "09" and "51" pass while "9"
     * and "0" do not. The isEmpty check runs first, so charAt(0) is never reached on a null or
     * empty code.
     */
    public boolean isApprovalPass() {
        return !TextUtils.isEmpty(appStatusCode) && (TextUtils.equals(appStatusCode, "09") || appStatusCode.charAt(0) == '5');
    }

    @Override
    public String toString() {
        return "AppFinInfoData{" +
                "assetInfo=" + assetInfo +
                ", basicInfo=" + basicInfo +
                ", loanInfo=" + loanInfo +
                ", appNumber='" + appNumber + '\'' +
                ", preLastUpdatedTime=" + preLastUpdatedTime +
                ", reqId='" + reqId + '\'' +
                ", appId=" + appId +
                ", appStatusCode='" + appStatusCode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(assetInfo, flags);
        dest.writeParcelable(basicInfo, flags);
        dest.writeParcelable(loanInfo, flags);
        dest.writeString(appNumber);
        dest.writeLong(preLastUpdatedTime != null ? preLastUpdatedTime.getTime() : -1);
        dest.writeString(reqId);
        dest.writeInt(appId);
        dest.writeString(appStatusCode);
    }
}
