/*
 * Holds a list of SubDealerInfo entries, which Moshi maps to the JSON key subDealerInfoDTO, and
 * passes it between Android components as a Parcelable. The list is final and is set only by the
 * Parcel constructor, which CREATOR calls.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.drabelix.app.model.entity.poc.SubDealerInfo;

import java.util.List;

/**
 * Describe: 子经销商信息列表
 */
public class SubDealerInfoDTO implements Parcelable {

  @Json(name = "subDealerInfoDTO")
  public final List<SubDealerInfo> subDealerInfoDTO;

  protected SubDealerInfoDTO(final Parcel p) {
    // Reads back what writeToParcel wrote, using SubDealerInfo.CREATOR for each entry; a null list
    // written there comes back as null rather than empty.
    this.subDealerInfoDTO = p.createTypedArrayList(SubDealerInfo.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "SubDealerInfoDTO{"
        + "subDealerInfoDTO=" + subDealerInfoDTO
        + '}';
  }

  @Override
  public void writeToParcel(final Parcel p, final int flags) {
    p.writeTypedList(this.subDealerInfoDTO);
  }

  public static final Creator<SubDealerInfoDTO> CREATOR = new Creator<SubDealerInfoDTO>() {
    @Override
    public SubDealerInfoDTO createFromParcel(final Parcel p) {
      return new SubDealerInfoDTO(p);
    }

    @Override
    public SubDealerInfoDTO[] newArray(final int size) {
      return new SubDealerInfoDTO[size];
    }
  };
}
