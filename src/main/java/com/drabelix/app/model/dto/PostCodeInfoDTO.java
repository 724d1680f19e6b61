/*
 * Wraps a single City, not a list, and makes it Parcelable. The parcel holds only that nested
 * value, written and read in one step with City's class loader.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.City;

public class PostCodeInfoDTO implements Parcelable {
    public City cityInfoDTO;

    public PostCodeInfoDTO() {
    }

    protected PostCodeInfoDTO(Parcel in) {
        // This single read mirrors writeToParcel. The field stays null if null was written.
        cityInfoDTO = in.readParcelable(City.class.getClassLoader());
    }

    public static final Creator<PostCodeInfoDTO> CREATOR = new Creator<PostCodeInfoDTO>() {
        @Override
        public PostCodeInfoDTO createFromParcel(Parcel in) {
            return new PostCodeInfoDTO(in);
        }

        @Override
        public PostCodeInfoDTO[] newArray(int size) {
            return new PostCodeInfoDTO[size];
        }
    };

    @Override
    public String toString() {
        return "PostCodeInfoDTO{" +
                "cityInfoDTO=" + cityInfoDTO +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the Parcel constructor, which expects exactly this one parcelable.
        parcel.writeParcelable(cityInfoDTO, i);
    }
}
