/*
 * Wraps a list of IndustryType and makes it Parcelable as a typed list, with each element rebuilt
 * through IndustryType.CREATOR.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.IndustryType;

import java.util.List;

public class IndustryTypeDTO implements Parcelable {
    public List<IndustryType> industryTypeDTO;

    public IndustryTypeDTO() {
    }

    protected IndustryTypeDTO(Parcel in) {
        // This must match writeTypedList below. A list written as null is read back as null, not
        // as an empty list.
        industryTypeDTO = in.createTypedArrayList(IndustryType.CREATOR);
    }

    public static final Creator<IndustryTypeDTO> CREATOR = new Creator<IndustryTypeDTO>() {
        @Override
        public IndustryTypeDTO createFromParcel(Parcel in) {
            return new IndustryTypeDTO(in);
        }

        @Override
        public IndustryTypeDTO[] newArray(int size) {
            return new IndustryTypeDTO[size];
        }
    };

    @Override
    public String toString() {
        return "IndustryTypeDTO{" +
                "industryTypeDTO=" + industryTypeDTO +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the count and the elements are written, with no class names, so the reader depends
        // on IndustryType.CREATOR.
        parcel.writeTypedList(industryTypeDTO);
    }
}
