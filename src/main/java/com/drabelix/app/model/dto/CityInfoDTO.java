/*
 * Wraps a list of City and makes it Parcelable, writing the list as a typed list so each element
 * goes through City's own parcel code.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.City;

import java.util.List;

public class CityInfoDTO implements Parcelable {
    public List<City> cityInfoDTO;

    public CityInfoDTO() {
    }

    protected CityInfoDTO(Parcel in) {
        // This pairs with writeTypedList. Elements are rebuilt with City.CREATOR, and a list
        // written as null comes back null.
        cityInfoDTO = in.createTypedArrayList(City.CREATOR);
    }

    public static final Creator<CityInfoDTO> CREATOR = new Creator<CityInfoDTO>() {
        @Override
        public CityInfoDTO createFromParcel(Parcel in) {
            return new CityInfoDTO(in);
        }

        @Override
        public CityInfoDTO[] newArray(int size) {
            return new CityInfoDTO[size];
        }
    };

    public List<City> getCityInfoDTO() {
        return cityInfoDTO;
    }

    @Override
    public String toString() {
        return "CityInfoDTO{" +
                "cityInfoDTO=" + cityInfoDTO +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This writes the element count and each City without per-item class names, which is why
        // the reader must name City.CREATOR.
        parcel.writeTypedList(cityInfoDTO);
    }
}
