/*
 * Holds a dealer attached to a loan application, with ids, names, location codes and a "T"/"F"
 * flag that canAdditionLoan turns into a boolean. getFormattedDlrName builds one string from
 * dlrNameChs and dstName, and the Parcel constructor and writeToParcel move the eleven fields in
 * one fixed order.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

import java.util.Locale;

/**
 * 贷款申请经销商信息
 */
public class DealerInfo implements Parcelable {

    /**
     * 经销商帐户名称
     */
    public String accountName;
    /**
     * 是否可追加贷款(T/F)
     */
    public String assetPlusInd;
    /**
     * 城市代码
     */
    public String cityCode;
    /**
     * 经销商 ID
     */
    public int dlrId;
    /**
     * 经销商中文名称
     */
    public String dlrNameChs;
    /**
     * 经销商英文名称
     */
    public String dlrNameEng;
    /**
     * 经销商代码
     */
    public String dstDlrCode;
    /**
     * 经销商 ID
     */
    public int dstId;
    /**
     * 经销商名称
     */
    public String dstName;
    /**
     * 经销商融资顾问 ID
     */
    public int finConsultId;
    /**
     * 经销商州代码
     */
    public String stateCode;

    public DealerInfo() {
    }

    /**
     * Ints sit at positions four, eight and ten among the eleven values; reading them as strings
     * or moving them breaks every later field.
     */
    protected DealerInfo(Parcel in) {
        accountName = in.readString();
        assetPlusInd = in.readString();
        cityCode = in.readString();
        dlrId = in.readInt();
        dlrNameChs = in.readString();
        dlrNameEng = in.readString();
        dstDlrCode = in.readString();
        dstId = in.readInt();
        dstName = in.readString();
        finConsultId = in.readInt();
        stateCode = in.readString();
    }

    /**
     * 是否可追加贷款
     *
     * @return true if and only if {@link #assetPlusInd} is "T"
     */
    public boolean canAdditionLoan() {
        // TextUtils.equals accepts null, so a missing flag gives false; the match is
        // case-sensitive, so "t" or "TRUE" also give false.
        return TextUtils.equals(assetPlusInd, "T");
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When StringHelper.isNotEmpty accepts dstName, dlrName is followed by dstName in parentheses,
     * e.g. dlrName "North" and dstName "East" give "North(East)"; otherwise dlrName is returned
     * alone.
     */
    public String getFormattedDlrName() {
        String dlrName = StringHelper.nullToEmpty(dlrNameChs);
        return (StringHelper.isNotEmpty(dstName))
                ? String.format(Locale.getDefault(), "%s(%s)", dlrName, dstName)
                : dlrName;
    }

    @Override
    public String toString() {
        return "DealerInfo{" +
                "accountName='" + accountName + '\'' +
                ", assetPlusInd='" + assetPlusInd + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", dlrId=" + dlrId +
                ", dlrNameChs='" + dlrNameChs + '\'' +
                ", dlrNameEng='" + dlrNameEng + '\'' +
                ", dstDlrCode='" + dstDlrCode + '\'' +
                ", dstId=" + dstId +
                ", dstName='" + dstName + '\'' +
                ", finConsultId=" + finConsultId +
                ", stateCode='" + stateCode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(assetPlusInd);
        dest.writeString(cityCode);
        dest.writeInt(dlrId);
        dest.writeString(dlrNameChs);
        dest.writeString(dlrNameEng);
        dest.writeString(dstDlrCode);
        dest.writeInt(dstId);
        dest.writeString(dstName);
        dest.writeInt(finConsultId);
        dest.writeString(stateCode);
    }

    /**
     * Android resolves this field by name when rebuilding a DealerInfo.
     */
    public static final Creator<DealerInfo> CREATOR = new Creator<DealerInfo>() {
        @Override
        public DealerInfo createFromParcel(Parcel in) {
            return new DealerInfo(in);
        }

        @Override
        public DealerInfo[] newArray(int size) {
            return new DealerInfo[size];
        }
    };
}
