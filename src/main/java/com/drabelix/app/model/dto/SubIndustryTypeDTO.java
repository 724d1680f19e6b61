/*
 * Holds a list of SubIndustryType entries for a response and passes it between Android components
 * as a Parcelable. The public no-argument constructor leaves the list null, and the Parcel
 * constructor, used by CREATOR, rebuilds it.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.poc.SubIndustryType;

import java.util.List;

/**
 * Description: 子行业类型列表（返回）
 */
public class SubIndustryTypeDTO implements Parcelable {

  public List<SubIndustryType> subIndustryTypeDTO;

  public SubIndustryTypeDTO() {
  }

  protected SubIndustryTypeDTO(final Parcel p) {
    // Reads the list in the typed form that writeTypedList wrote, using SubIndustryType.CREATOR
    // for each entry; a null list stays null.
    this.subIndustryTypeDTO = p.createTypedArrayList(SubIndustryType.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "SubIndustryTypeDTO{"
        + "subIndustryTypeDTO=" + subIndustryTypeDTO
        + '}';
  }

  @Override
  public void writeToParcel(final Parcel p, final int flags) {
    p.writeTypedList(this.subIndustryTypeDTO);
  }

  public static final Creator<SubIndustryTypeDTO> CREATOR = new Creator<SubIndustryTypeDTO>() {
    @Override
    public SubIndustryTypeDTO createFromParcel(final Parcel p) {
      return new SubIndustryTypeDTO(p);
    }

    @Override
    public SubIndustryTypeDTO[] newArray(final int size) {
      return new SubIndustryTypeDTO[size];
    }
  };
}
