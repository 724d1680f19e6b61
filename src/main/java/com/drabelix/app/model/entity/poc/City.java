/*
 * Carries a city's code, name and postcode between Android components as a Parcel. The public
 * fields can also be set directly.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * City entry parcelled as three strings. The Parcel constructor reads them in the order
 * writeToParcel writes them: cityCode, cityName, postCode.
 */
public class City implements Parcelable {

    /**
     * The public fields are not final, so any holder may change them after a parcel is read.
     */
    public String cityCode;//城市代码
    public String cityName;//城市
    public String postCode;//邮编

    public City() {
    }

    protected City(Parcel in) {
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.postCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR forwards each parcel to the protected constructor, which the platform uses to
     * rebuild a City.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public String toString() {
        return "City{" +
                "cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", postCode='" + postCode + '\'' +
                '}';
    }

    /**
     * Any of the strings may be null. writeString and readString keep null, so an unset postcode
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeString(this.postCode);
    }
}
