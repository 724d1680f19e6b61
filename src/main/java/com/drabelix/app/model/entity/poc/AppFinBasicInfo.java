/*
 * Carries the dealer, outlet and salesperson details of a supplementary loan application, and
 * answers whether the dealer flag allows an additional loan. It is passed between components as a
 * Parcelable whose read and write sequences must stay in step.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 补充贷款信息(基本信息部分)
 *
 */
public class AppFinBasicInfo implements Parcelable {

    /**
     * 经销商id
     */
    public int dlrId;
    /**
     * 经销商名称
     */
    public String dlrName;
    /**
     * 是否提示可进行补充信贷
     */
    public String dlrAssetPlusInd;
    /**
     * 专员联系电话
     */
    public String finConsultMobile;
    /**
     * 业务员名称
     */
    public String salesmanName;
    /**
     * 业务员id
     */
    public int salesmanId;
    /**
     * 网点id
     */
    public int subDlrId;
    /**
     * 网点名称
     */
    public String subDlrName;

    public AppFinBasicInfo() {
    }

    /**
     * The parcel order differs from the declaration order: finConsultMobile and salesmanName come
     * before dlrAssetPlusInd here and in writeToParcel, and the two must keep matching.
     */
    protected AppFinBasicInfo(Parcel in) {
        dlrId = in.readInt();
        dlrName = in.readString();
        finConsultMobile = in.readString();
        salesmanName = in.readString();
        dlrAssetPlusInd = in.readString();
        salesmanId = in.readInt();
        subDlrId = in.readInt();
        subDlrName = in.readString();
    }

    public static final Creator<AppFinBasicInfo> CREATOR = new Creator<AppFinBasicInfo>() {
        @Override
        public AppFinBasicInfo createFromParcel(Parcel in) {
            return new AppFinBasicInfo(in);
        }

        @Override
        public AppFinBasicInfo[] newArray(int size) {
            return new AppFinBasicInfo[size];
        }
    };

    /**
     * True only when dlrAssetPlusInd is exactly "T"; TextUtils.equals handles null, so a missing
     * flag, "t" or "F" all yield false.
     */
    public boolean canAdditionLoan() {
        return TextUtils.equals(dlrAssetPlusInd, "T");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppFinBasicInfo{" +
                "dlrId=" + dlrId +
                ", dlrName='" + dlrName + '\'' +
                ", finConsultMobile='" + finConsultMobile + '\'' +
                ", salesmanName='" + salesmanName + '\'' +
                ", dlrAssetPlusInd='" + dlrAssetPlusInd + '\'' +
                ", salesmanId=" + salesmanId +
                ", subDlrId=" + subDlrId +
                ", subDlrName=" + subDlrName +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor: three ints and five strings interleaved in a fixed
        // order, so any change must be made on both sides at the same position.
        dest.writeInt(dlrId);
        dest.writeString(dlrName);
        dest.writeString(finConsultMobile);
        dest.writeString(salesmanName);
        dest.writeString(dlrAssetPlusInd);
        dest.writeInt(salesmanId);
        dest.writeInt(subDlrId);
        dest.writeString(subDlrName);
    }
}
