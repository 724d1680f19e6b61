/*
 * Wraps one CommonResult and makes it Parcelable so it can be put in an Intent or Bundle. The
 * parcel holds only that nested value.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.entity.base.CommonResult;

public class CommonResultDTO implements Parcelable {
  public CommonResult commonResult;

  public CommonResultDTO() {
  }

  protected CommonResultDTO(Parcel in) {
    // The CommonResult class loader lets the nested value be rebuilt, and this single read matches
    // the single write in writeToParcel.
    commonResult = in.readParcelable(CommonResult.class.getClassLoader());
  }

  public static final Creator<CommonResultDTO> CREATOR = new Creator<CommonResultDTO>() {
    @Override
    public CommonResultDTO createFromParcel(Parcel in) {
      return new CommonResultDTO(in);
    }

    @Override
    public CommonResultDTO[] newArray(int size) {
      return new CommonResultDTO[size];
    }
  };

  @Override
  public String toString() {
    return "CommonResultDTO{" +
        "commonResult=" + commonResult +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(commonResult, flags);
  }
}
