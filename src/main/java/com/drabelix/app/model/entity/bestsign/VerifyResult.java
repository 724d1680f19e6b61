/*
 * Verification outcome holding a result code and a message, passed between Android components as a
 * Parcelable. The public no-argument constructor leaves both fields null.
 */
package com.drabelix.app.model.entity.bestsign;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Description: 验证结果实体
 */
public class VerifyResult implements Parcelable {

  public String result;
  public String msg;

  /**
   * True only when result is exactly "1"; a null result or any other value counts as failure.
   * TextUtils.equals avoids a NullPointerException when result is null.
   */
  public boolean isSuccess() {
    return TextUtils.equals(this.result, "1");
  }

  /**
   * Reads result and then msg, the same order in which writeToParcel writes them.
   */
  protected VerifyResult(final Parcel p) {
    this.result = p.readString();
    this.msg = p.readString();
  }

  public VerifyResult() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "VerifyResult{"
        + "result='" + result + '\''
        + ", msg='" + msg + '\''
        + '}';
  }

  @Override
  public void writeToParcel(final Parcel p, final int flags) {
    p.writeString(this.result);
    p.writeString(this.msg);
  }

  public static final Creator<VerifyResult> CREATOR = new Creator<VerifyResult>() {
    @Override
    public VerifyResult createFromParcel(Parcel p) {
      return new VerifyResult(p);
    }

    @Override
    public VerifyResult[] newArray(int size) {
      return new VerifyResult[size];
    }
  };
}
