/*
 * Carries an immutable sub-dealer record as a Parcelable: two int ids and Chinese and English
 * names. The final fields are set only by the Parcel constructor, so in this code instances come
 * only from CREATOR. equals and hashCode both use all four fields, so equal records hash alike and
 * can serve as keys in hash-based collections.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POC 模块
 * 选择经销店实体 <br>
 */
public class SubDealerInfo implements Parcelable {
    /**
     * 经销商ID
     */
    public final int dlrId;
    /**
     * 子经销商ID
     */
    public final int subDlrId;
    /**
     * 中文名
     */
    public final String subDlrNameChs;
    /**
     * 英文名
     */
    public final String subDlrNameEng;

    /**
     * The read order must mirror writeToParcel: two ints, then the two names.
     */
    protected SubDealerInfo(Parcel in) {
        dlrId = in.readInt();
        subDlrId = in.readInt();
        subDlrNameChs = in.readString();
        subDlrNameEng = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dlrId);
        dest.writeInt(subDlrId);
        dest.writeString(subDlrNameChs);
        dest.writeString(subDlrNameEng);
    }

    public static final Parcelable.Creator<SubDealerInfo> CREATOR =
            new Parcelable.Creator<SubDealerInfo>() {
        @Override
        public SubDealerInfo createFromParcel(Parcel in) {
            return new SubDealerInfo(in);
        }

        @Override
        public SubDealerInfo[] newArray(int size) {
            return new SubDealerInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SubDealerInfo) {
            SubDealerInfo that = (SubDealerInfo) o;
            if (this.dlrId != that.dlrId
                    || this.subDlrId != that.subDlrId) {
                return false;
            }
            // Null-safe name comparison: two null names count as equal, and null against non-null
            // does not.
            if (this.subDlrNameChs != null
                    ? !this.subDlrNameChs.equals(that.subDlrNameChs)
                    : that.subDlrNameChs != null) {
                return false;
            }
            if (this.subDlrNameEng != null
                    ? !this.subDlrNameEng.equals(that.subDlrNameEng)
                    : that.subDlrNameEng != null) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier hash over the same fields that equals compares, with a null name
        // adding 0. For example, dlrId 1, subDlrId 2 and both names null give ((1*31+2)*31)*31 =
        // 31713.
        int result = dlrId;
        result = 31 * result + subDlrId;
        result = 31 * result + (subDlrNameChs != null ? subDlrNameChs.hashCode() : 0);
        result = 31 * result + (subDlrNameEng != null ? subDlrNameEng.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SubDealerInfo{"
                + "dlrId=" + dlrId
                + ", subDlrId=" + subDlrId
                + ", subDlrNameChs='" + subDlrNameChs + '\''
                + ", subDlrNameEng='" + subDlrNameEng + '\''
                + '}';
    }
}
