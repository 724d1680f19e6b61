/*
 * Parcelable form of BaseCodeResult that inherits code, result and isSuccess. CREATOR builds
 * instances through the Parcel constructor, which reads nothing, in step with writeToParcel, which
 * writes nothing, so neither code nor result travels in the parcel.
 */
package com.drabelix.app.model.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 通用返回。包含：{@code code} and {@code result}
 */
public class CommonResult extends BaseCodeResult implements Parcelable {

  public CommonResult() {
  }

  protected CommonResult(final Parcel p) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel p, final int flags) {
  }

  public static final Creator<CommonResult> CREATOR = new Creator<CommonResult>() {
    @Override
    public CommonResult createFromParcel(final Parcel p) {
      return new CommonResult(p);
    }

    @Override
    public CommonResult[] newArray(final int size) {
      return new CommonResult[size];
    }
  };
}
