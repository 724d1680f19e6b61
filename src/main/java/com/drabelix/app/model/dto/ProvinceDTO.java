/*
 * Wraps a list of Province and makes it Parcelable with the untyped writeList and readList. Each
 * element goes through writeValue with a type marker, instead of a typed CREATOR, and comes back
 * through Province's class loader.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDTO implements Parcelable {
    public List<Province> provinceDTO;

    public ProvinceDTO() {
    }

    protected ProvinceDTO(Parcel in) {
        // readList fills a list that already exists, so one is created first. The field is
        // therefore a fresh ArrayList after unparcelling.
        provinceDTO = new ArrayList<>();
        // The Province class loader is needed to rebuild each element from the type markers that
        // writeList wrote.
        in.readList(provinceDTO, Province.class.getClassLoader());
    }

    public static final Creator<ProvinceDTO> CREATOR = new Creator<ProvinceDTO>() {
        @Override
        public ProvinceDTO createFromParcel(Parcel in) {
            return new ProvinceDTO(in);
        }

        @Override
        public ProvinceDTO[] newArray(int size) {
            return new ProvinceDTO[size];
        }
    };

    public List<Province> getProvinceDTO() {
        return provinceDTO;
    }

    @Override
    public String toString() {
        return "ProvinceDTO{" +
                "provinceDTO=" + provinceDTO +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This pairs with readList in the Parcel constructor. A typed read would not match the
        // markers written here.
        parcel.writeList(provinceDTO);
    }
}
