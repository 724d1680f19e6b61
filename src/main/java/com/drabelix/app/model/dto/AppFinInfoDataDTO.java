/*
 * Wraps one AppFinInfoData and makes it Parcelable, so the whole object can travel in an Intent or
 * Bundle. The parcel holds only the nested parcelable.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.AppFinInfoData;

public class AppFinInfoDataDTO implements Parcelable{
    public AppFinInfoData appFinInfoDataDTO;

    public AppFinInfoDataDTO() {
    }

    protected AppFinInfoDataDTO(Parcel in) {
        // Reading with AppFinInfoData's class loader mirrors writeToParcel, which writes only this
        // one value.
        appFinInfoDataDTO = in.readParcelable(AppFinInfoData.class.getClassLoader());
    }

    public static final Creator<AppFinInfoDataDTO> CREATOR = new Creator<AppFinInfoDataDTO>() {
        @Override
        public AppFinInfoDataDTO createFromParcel(Parcel in) {
            return new AppFinInfoDataDTO(in);
        }

        @Override
        public AppFinInfoDataDTO[] newArray(int size) {
            return new AppFinInfoDataDTO[size];
        }
    };

    @Override
    public String toString() {
        return "AppFinInfoDataDTO{" +
                "appFinInfoDataDTO=" + appFinInfoDataDTO +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with the Parcel constructor: one parcelable and nothing else.
        parcel.writeParcelable(appFinInfoDataDTO, i);
    }
}
