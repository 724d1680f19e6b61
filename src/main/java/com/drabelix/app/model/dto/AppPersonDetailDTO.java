/*
 * Wraps one AppPersonDetail and makes it Parcelable for passing between components. The parcel
 * holds the nested parcelable alone, written and read in the same single step.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.AppPersonDetail;

public class AppPersonDetailDTO implements Parcelable {
    public AppPersonDetail appPersonDetailDTO;

    public AppPersonDetailDTO() {
    }

    protected AppPersonDetailDTO(Parcel in) {
        // The class loader of AppPersonDetail is needed so the nested type can be rebuilt from the
        // parcel.
        appPersonDetailDTO = in.readParcelable(AppPersonDetail.class.getClassLoader());
    }

    public static final Creator<AppPersonDetailDTO> CREATOR = new Creator<AppPersonDetailDTO>() {
        @Override
        public AppPersonDetailDTO createFromParcel(Parcel in) {
            return new AppPersonDetailDTO(in);
        }

        @Override
        public AppPersonDetailDTO[] newArray(int size) {
            return new AppPersonDetailDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppPersonDetailDTO{" +
                "appPersonDetailDTO=" + appPersonDetailDTO +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the Parcel constructor, which reads back exactly this one value.
        parcel.writeParcelable(appPersonDetailDTO, i);
    }
}
